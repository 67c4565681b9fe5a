/*
 * Drives the login screen, the phone's pairing and the app-version check through inputs the app
 * turns away, and asserts after each one the dialog text it shows and that no further screen was
 * started. Each test first tunes the back end from the App rule (code or certificate lifetime,
 * upgrade values), then walks the screens. SignIn is used where the test only reads the next
 * started intent. LoginFlow is used where a started security screen must be created by the test
 * and later ended, with its result handed back to login.
 */
package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telvatix.activity.LoginFlow.awaitDialog;
import static com.telvatix.activity.LoginFlow.enterCode;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.feature.DeviceParing.SecurityLayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the login screen and the phone's pairing refuse, and the app-version gate before login. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    /**
     * The back end every test tunes and reads through app.backend() comes from this rule.
     */
    @Rule
    public final App app = new App();

    /**
     * JUnit creates a new instance for each test method, so the activity controllers this
     * LoginFlow records belong to one test only.
     */
    private final LoginFlow flow = new LoginFlow();

    @Test
    public void missingWrongAndUnknownCredentialsAreRefused() {
        // This is the first case: the account is left empty and a PIN is given, which must raise
        // the invalid account dialog.
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "", "3456");
        awaitDialog(login, R.string.invalid_accountnumber);
        Screens.tapDialogButton(R.id.customDialogOkButton);
        ((EditText) login.findViewById(R.id.pin_no)).setText("");
        // setText replaces the account, so here only the PIN is missing.
        SignIn.submit(login, "1000000003", "");
        awaitDialog(login, R.string.invalid_pin);
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // The field is empty after the step above, so exactly 9999 is sent: a wrong PIN for a
        // known account. The dialog shows the user_lock string, whose shown text must not contain
        // the word lock in any case.
        SignIn.submit(login, "1000000003", "9999");
        awaitDialog(login, R.string.user_lock);
        assertFalse(Screens.dialogTexts().toLowerCase().contains("lock"));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        // A null next name means login started no activity after the refusal.
        assertNull(Screens.nextName(login));

        SignIn.submit(login, "1999999999", "1111");
        awaitDialog(login, R.string.invalid_user);
        assertNull(Screens.nextName(login));
    }

    @Test
    public void wrongEmptyAndExpiredRegistrationCodesAreRefused() {
        // A validity of -1 is set before the code is requested, so that even the correct code,
        // entered below, draws the expired dialog.
        app.backend().setRegistrationCodeValidityMillis(-1);
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        // This leaves the security layer, created by LoginFlow.next, on its code-entry field.
        Activity security = flow.requestRegistrationCode(login);

        // An empty code and then a wrong five-digit code both give the same invalid-code dialog.
        // Each dialog is dismissed before the next entry.
        enterCode(security, "");
        awaitDialog(security, R.string.invalid_registration_code);
        Screens.tapDialogButton(R.id.customDialogOkButton);

        enterCode(security, "00000");
        awaitDialog(security, R.string.invalid_registration_code);
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // The code the back end issued for this account is entered, and the expiry check refuses
        // it.
        enterCode(security, app.backend().getRegistrationCode("1000000003"));
        awaitDialog(security, R.string.expired_registration_code);
        Screens.tapDialogButton(R.id.customDialogOkButton);
        // After the expired code, the security layer is not finishing, so the user stays on it.
        assertFalse(security.isFinishing());
    }

    @Test
    public void expiredCertificateIsDeletedAndThePhoneIsPairedAgain() {
        // Here the certificate lifetime is set to -1. Pairing below completes, but login then
        // reports a repairing error and, after OK, starts the security layer again.
        app.backend().setCertificateValidityMillis(-1);
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        // SignIn.pair hands the security layer's result back to login without destroying that
        // screen.
        SignIn.pair(login, app.backend(), "1000000003");

        awaitDialog(login, R.string.DEVICE_REPAIRING_ERROR);
        Screens.tapDialogButton(R.id.customDialogOkButton);
        SignIn.awaitStart(login);
        assertEquals(SecurityLayerActivity.class.getName(), Screens.nextName(login));
    }

    @Test
    public void alertPhoneMustHaveTenDigits() {
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        // flow.pair ends the security layer. flow.next then creates the alert phone screen that
        // login started next.
        flow.pair(login, app.backend(), "1000000003");
        Activity security = flow.next(login);

        ((EditText) security.findViewById(R.id.mobile_number)).setText("212555012");
        security.findViewById(R.id.mobile_number_continue).performClick();
        awaitDialog(security, R.string.enter_valid_notification_alert_phone_number);
        assertFalse(security.isFinishing());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        ((EditText) security.findViewById(R.id.mobile_number)).setText("2125550123");
        security.findViewById(R.id.mobile_number_continue).performClick();
        flow.finished(security, login);
        SignIn.awaitStart(login);
        assertEquals(MenuActivity.class.getName(), Screens.nextName(login));
    }

    @Test
    public void carOfAnotherDeviceTypeOpensNoMenu() {
        Activity login = SignIn.loginScreen();
        // Account 1000000004 gets through pairing and the alert phone, yet ends on the user_lock
        // dialog with no menu started.
        SignIn.submit(login, "1000000004", "4567");
        SignIn.pair(login, app.backend(), "1000000004");
        SignIn.giveAlertPhone(login, "2125550123");

        awaitDialog(login, R.string.user_lock);
        assertNull(Screens.nextName(login));
    }

    @Test
    public void unsupportedAppVersionMustBeUpdatedBeforeLogin() {
        // These two values make login show the forced-upgrade dialog.
        app.backend().setForceUpgradeDates(20160601, 20160601);
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");

        awaitDialog(login, R.string.force_upgrade_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A back press must not dismiss the forced-upgrade dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // getNextStartedActivity consumes the store intent, so the nextName check below sees
        // whatever came after it: nothing.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(login.isFinishing());
        assertNull(Screens.nextName(login));
    }

    @Test
    public void optionalUpdateIsOfferedUntilTheUserSaysDontShowAgain() {
        // These values lead instead to the optional-upgrade dialog, which has three buttons.
        app.backend().setForceUpgradeDates(20150101, 20170101);
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");

        awaitDialog(login, R.string.optional_upgrade_text);
        // The first button opens the store with ACTION_VIEW while login stays, and nothing else is
        // started.
        Screens.tapDialogButton(R.id.three_button_dialog_first);
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
        assertNull(Screens.nextName(login));

        // The account and PIN are still in their fields, so a plain click on Login submits them
        // again.
        login.findViewById(R.id.loginButton).performClick();
        awaitDialog(login, R.string.optional_upgrade_text);
        // After the third button, login goes on to the security layer.
        Screens.tapDialogButton(R.id.three_button_dialog_third);
        SignIn.awaitStart(login);
        assertEquals(SecurityLayerActivity.class.getName(), Screens.nextName(login));

        // A second launch of the login screen goes straight to the security layer, with no tap on
        // any dialog.
        Activity again = SignIn.loginScreen();
        SignIn.submit(again, "1000000003", "3456");
        SignIn.awaitStart(again);
        assertEquals(SecurityLayerActivity.class.getName(), Screens.nextName(again));
    }
}
