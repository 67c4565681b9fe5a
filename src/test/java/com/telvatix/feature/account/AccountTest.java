/*
 * Exercises the Account tab for account 1000000003: showing the profile, calling customer service,
 * editing and validating contact details, and removing the account. Each test starts from
 * accountTab, which signs in, waits until the push token reaches the back end, switches to the tab
 * and waits for a non-empty name. Edits set EditText text directly and then tap Done. Outcomes are
 * read from dialogs, from the back end's stored profile JSON, and from the local saved-accounts
 * database. The options menu items are triggered through the shadow activity by their item ids.
 */
package com.telvatix.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvatix.AccountScreens;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.accounts.AccountsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** AccountDetailFragment's own options menu items. */
    private static final int EDIT = 6;
    /**
     * clickMenuItem finds items by these ids, so they must equal the ids the detail fragment gives
     * its menu items.
     */
    private static final int DELETE = 7;

    /**
     * Each test gets its own back end, so profile edits and account removal do not carry over
     * between tests.
     */
    @Rule
    public final App app = new App();

    @Test
    public void accountTabShowsTheProfileAndCallsCustomerService() {
        Activity menu = accountTab();

        // The expected values are the back end's seeded profile for this account. The vehicle view
        // joins two values with a newline.
        assertEquals("Robin Castillo", text(menu, R.id.accountInfoName));
        assertEquals("Active", text(menu, R.id.accountInfoAccountStatus));
        assertEquals("1000000003", text(menu, R.id.accountInfoAccountNum));
        assertEquals("2012 Coupe\nIridium Silver", text(menu, R.id.accountInfoVehicle));
        assertEquals("4JGTEST00C0000003", text(menu, R.id.accountInfoVIN));
        assertEquals("(678) 555-0301", text(menu, R.id.accountInfoPhone));

        menu.findViewById(R.id.customerServiceCall).performClick();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://" + menu.getString(R.string.CALL_FOR_ASSISTANCE), call.getDataString());
    }

    @Test
    public void editedContactDetailsAreSavedAndShownAgain() {
        Activity menu = accountTab();
        shadowOf(menu).clickMenuItem(EDIT);
        Screens.idle();

        // The fields are set through setText and Done is tapped afterwards, so only the Done
        // handler's validation decides what is sent.
        type(menu, R.id.accountEditEmail, "robin@castillo-studio.example");
        type(menu, R.id.accountEditPhone, "4045550177");
        type(menu, R.id.accountEditEmerContactFN, "Alex");
        type(menu, R.id.accountEditEmerContactLN, "Lindqvist-Berg");
        type(menu, R.id.accountEditEmerContactNum, "(404) 555-0188");
        type(menu, R.id.accountEditNickname, "Silver");
        menu.findViewById(R.id.accountEditDone).performClick();
        Screens.waitFor("the update", () -> Screens.dialogTexts().contains(menu.getString(R.string.account_update_successful)));

        JsonObject profile = app.backend().getAccount("1000000003").getProfile();
        assertEquals("robin@castillo-studio.example", profile.get("email").getAsString());
        // The primary phone is stored as typed, ten digits. The emergency number typed as "(404)
        // 555-0188" is stored as "4045550188", with its punctuation removed.
        assertEquals("4045550177", profile.get("primaryNumber").getAsString());
        assertEquals("Alex", profile.get("emergencyContactFirstName").getAsString());
        assertEquals("Lindqvist-Berg", profile.get("emergencyContactLastName").getAsString());
        assertEquals("4045550188", profile.get("emergencyNumber").getAsString());

        Screens.tapDialogButton(R.id.customDialogOkButton);
        // After the dialog is dismissed the details reload. The null check covers the moment
        // before the detail views exist, and the email must match before the other fields are
        // compared.
        Screens.waitFor("the account details again", () -> menu.findViewById(R.id.accountInfoEmail) != null
                && "robin@castillo-studio.example".equals(text(menu, R.id.accountInfoEmail)));
        // Stored digits are displayed formatted: "4045550177" shows as "(404) 555-0177".
        assertEquals("(404) 555-0177", text(menu, R.id.accountInfoPhone));
        assertEquals("Alex", text(menu, R.id.accountInfoEmerContactFN));
        assertEquals("Lindqvist-Berg", text(menu, R.id.accountInfoEmerContactLN));
        assertEquals("(404) 555-0188", text(menu, R.id.accountInfoEmerContactNum));
        assertEquals("Silver", text(menu, R.id.accountNickname));
    }

    @Test
    public void badContactDetailsAreListedInOneDialogAndNotSent() {
        Activity menu = accountTab();
        shadowOf(menu).clickMenuItem(EDIT);
        Screens.idle();

        // The three bad values are "robin@mail", the nine-digit phone "404555017" and "404-555".
        // All three messages must appear together in the one dialog.
        type(menu, R.id.accountEditEmail, "robin@mail");
        type(menu, R.id.accountEditPhone, "404555017");
        type(menu, R.id.accountEditEmerContactNum, "404-555");
        menu.findViewById(R.id.accountEditDone).performClick();
        String shown = Screens.dialogTexts();
        assertTrue(shown, shown.contains(menu.getString(R.string.invalid_email)));
        assertTrue(shown, shown.contains(menu.getString(R.string.invalid_phonenumber)));
        assertTrue(shown, shown.contains(menu.getString(R.string.invalid_emergency_phonenumber)));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        // The stored email is still the seeded empty string, so nothing was sent to the back end.
        assertEquals("", app.backend().getAccount("1000000003").getProfile().get("email").getAsString());

        // An empty emergency phone is allowed.
        type(menu, R.id.accountEditEmail, "robin@mail.example");
        type(menu, R.id.accountEditPhone, "4045550177");
        type(menu, R.id.accountEditEmerContactNum, "");
        menu.findViewById(R.id.accountEditDone).performClick();
        Screens.waitFor("the update", () -> Screens.dialogTexts().contains(menu.getString(R.string.account_update_successful)));
        // The second attempt sends a valid email and phone with an empty emergency number, and the
        // new email reaches the back end.
        assertEquals("robin@mail.example", app.backend().getAccount("1000000003").getProfile().get("email").getAsString());
    }

    @Test
    public void removingTheAccountForgetsItDeregistersPushAndLogsOut() {
        Activity menu = accountTab();
        // Sign-in leaves exactly one push token and a local saved entry for the account; removal
        // must clear both.
        assertEquals(1, app.backend().getAccount("1000000003").getPushTokens().size());
        assertTrue(savedAccounts(menu).contains("1000000003"));

        shadowOf(menu).clickMenuItem(DELETE);
        // The confirmation text is the accountDelete string followed by " 1000000003?".
        assertTrue(Screens.dialogTexts(), Screens.dialogTexts().contains(menu.getString(R.string.accountDelete) + " 1000000003?"));
        Screens.tapDialogButton(R.id.cancelBtn); // the "Yes" button

        // The finish and the local removal are checked at once, with no wait. Push deregistration
        // reaches the back end later, so it is waited for.
        assertTrue(menu.isFinishing());
        assertFalse(savedAccounts(menu).contains("1000000003"));
        Screens.waitFor("the push deregistration", () -> app.backend().getAccount("1000000003").getPushTokens().isEmpty());

        Activity login = SignIn.loginScreen();
        // The login screen that follows has an empty account field, so the removed number is not
        // prefilled.
        assertEquals("", ((EditText) login.findViewById(R.id.account_no)).getText().toString());
    }

    private Activity accountTab() {
        // Signs in 1000000003 with PIN 3456. The push registration wait ensures the token count
        // checked by the removal test is already settled.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        Screens.waitFor("the push registration", () -> !app.backend().getAccount("1000000003").getPushTokens().isEmpty());
        AccountScreens.tapTab(menu, AccountScreens.ACCOUNT_TAB);
        // The name view can be absent or still empty while the profile loads. Both conditions must
        // clear before any field is read.
        Screens.waitFor("the account details", () -> menu.findViewById(R.id.accountInfoName) != null
                && !text(menu, R.id.accountInfoName).isEmpty());
        return menu;
    }

    /**
     * Collects account numbers from the app's local database through a new DataBaseAdapter on each
     * call. The list is empty when nothing is saved.
     */
    private static List<String> savedAccounts(Activity activity) {
        List<String> numbers = new ArrayList<>();
        for (AccountsInfo info : new DataBaseAdapter(activity).getSavedAccounts()) {
            numbers.add(info.getAccountNumber());
        }
        return numbers;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The same TextView read as in the other tests: a wrong or missing id throws instead of
     * returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
