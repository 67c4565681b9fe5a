package com.telvatix.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.feature.DeviceParing.SecurityLayerActivity;
import com.telvatix.preference.MBPreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

import standin.backend.StandInBackend;

/**
 * The login area's steps that need the screens login opens to end as Android ends them: a
 * finished activity is destroyed once its result is back (Robolectric keeps it alive otherwise,
 * with the dialogs it showed still attached).
 */
final class LoginFlow {

    private final Map<Activity, ActivityController<? extends Activity>> started = new IdentityHashMap<>();

    /** The activity that {@code from} started last, started in turn. */
    @SuppressWarnings("unchecked")
    Activity next(Activity from) {
        SignIn.awaitStart(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished activity's result back to its parent and destroys it. */
    void finished(Activity child, Activity parent) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        Screens.returnResult(child, parent);
        started.remove(child).pause().stop().destroy();
        Screens.idle();
    }

    /** Destroys an activity that finished without a result for anyone, as Android does once it is gone. */
    void end(Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        started.remove(finished).pause().stop().destroy();
        Screens.idle();
    }

    /** The login screen, reached from the launcher with the licence accepted (as SignIn.loginScreen). */
    Activity loginScreen() {
        MBPreferenceManager.getInstance().setUserAcceptedEula(true);
        Activity splash = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        return next(splash);
    }

    /**
     * Logs in on the login screen, pairing the phone and giving the alert phone when the app asks
     * for them, and returns the menu, with the login screen stopped under it.
     */
    Activity login(Activity login, StandInBackend backend, String account, String pin) {
        SignIn.submit(login, account, pin);
        SignIn.awaitStart(login);
        if (SecurityLayerActivity.class.getName().equals(nextName(login))
                && !shadowOf(login).peekNextStartedActivity().hasExtra("show_alert_phone_number_screen")) {
            pair(login, backend, account);
            SignIn.awaitStart(login);
        }
        if (shadowOf(login).peekNextStartedActivity().hasExtra("show_alert_phone_number_screen")) {
            Activity alert = next(login);
            ((EditText) alert.findViewById(R.id.mobile_number)).setText("2125550123");
            alert.findViewById(R.id.mobile_number_continue).performClick();
            finished(alert, login);
        }
        Activity menu = next(login);
        started.get(login).pause().stop();
        return menu;
    }

    /** The menu has finished: it is destroyed and the login screen under it comes back. */
    void backTo(Activity login, Activity menu) {
        end(menu);
        started.get(login).restart().resume();
        Screens.idle();
    }

    private static String nextName(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The security layer from login, with a registration code sent by text to the first listed phone. */
    Activity requestRegistrationCode(Activity login) {
        Activity security = next(login);
        security.findViewById(R.id.sr_label_textMessage).performClick();
        Screens.idle();
        ListView phones = security.findViewById(R.id.rn_lv_registeredNumbersList);
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        security.findViewById(R.id.rn_btn_requestCode).performClick();
        Screens.waitFor("the registration code screen", () -> {
            View code = security.findViewById(R.id.cr_et_enterRequestCode);
            return code != null && code.isShown();
        });
        return security;
    }

    static void enterCode(Activity security, String code) {
        ((EditText) security.findViewById(R.id.cr_et_enterRequestCode)).setText(code);
        security.findViewById(R.id.register_button).performClick();
    }

    /** Pairs the phone as SignIn.pair does, the security layer then ending. */
    void pair(Activity login, StandInBackend backend, String account) {
        Activity security = requestRegistrationCode(login);
        enterCode(security, backend.getRegistrationCode(account));
        awaitDialog(security, R.string.ADD_SELECT_ALERT_NOTIFICTION_NUMBER_TEXT_ONE);
        Screens.tapDialogButton(R.id.customDialogOkButton);
        finished(security, login);
    }

    static void awaitDialog(Activity activity, int text) {
        String shown = activity.getString(text);
        Screens.waitFor("the dialog \"" + shown + "\"", () -> Screens.dialogTexts().contains(shown));
    }
}
