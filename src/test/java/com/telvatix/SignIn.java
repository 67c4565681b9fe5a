package com.telvatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvatix.activity.R;
import com.telvatix.preference.MBPreferenceManager;

import java.time.Duration;

import standin.backend.StandInBackend;

/** A user's way from the launcher through login (and the phone's pairing) to the main menu. */
public final class SignIn {

    private SignIn() {
    }

    /** The login screen, reached from the launcher with the licence accepted. */
    public static Activity loginScreen() {
        MBPreferenceManager.getInstance().setUserAcceptedEula(true);
        Activity splash = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        return Screens.next(splash);
    }

    /** Types the account number and the PIN (one key at a time, as the PIN field masks each) and taps Login. */
    public static void submit(Activity login, String account, String pin) {
        ((EditText) login.findViewById(R.id.account_no)).setText(account);
        EditText pinField = login.findViewById(R.id.pin_no);
        for (char key : pin.toCharArray()) {
            pinField.append(String.valueOf(key));
        }
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Waits until the activity has started another one. */
    public static void awaitStart(Activity from) {
        Screens.waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Pairs the phone on the security layer by text message to the first listed phone. */
    public static void pair(Activity login, StandInBackend backend, String account) {
        awaitStart(login);
        Activity security = Screens.next(login);
        security.findViewById(R.id.sr_label_textMessage).performClick();
        Screens.idle();
        ListView phones = security.findViewById(R.id.rn_lv_registeredNumbersList);
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        security.findViewById(R.id.rn_btn_requestCode).performClick();
        Screens.waitFor("the registration code screen", () -> visible(security, R.id.cr_et_enterRequestCode));
        ((EditText) security.findViewById(R.id.cr_et_enterRequestCode)).setText(backend.getRegistrationCode(account));
        security.findViewById(R.id.register_button).performClick();
        Screens.waitFor("the certificate", () -> Screens.dialogTexts().contains(
                security.getString(R.string.ADD_SELECT_ALERT_NOTIFICTION_NUMBER_TEXT_ONE)));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        Screens.returnResult(security, login);
    }

    /** Gives the alert phone number on the screen login opens when none is stored. */
    public static void giveAlertPhone(Activity login, String number) {
        awaitStart(login);
        Activity security = Screens.next(login);
        ((EditText) security.findViewById(R.id.mobile_number)).setText(number);
        security.findViewById(R.id.mobile_number_continue).performClick();
        Screens.returnResult(security, login);
    }

    /** The whole first login of a phone: pairing, alert phone, then the main menu. */
    public static Activity firstLogin(StandInBackend backend, String account, String pin) {
        Activity login = loginScreen();
        submit(login, account, pin);
        pair(login, backend, account);
        giveAlertPhone(login, "2125550123");
        awaitStart(login);
        return Screens.next(login);
    }

    static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
