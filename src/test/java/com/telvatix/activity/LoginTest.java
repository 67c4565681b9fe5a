/*
 * Covers logins that succeed and what follows them. It checks the first login, which includes
 * pairing and the alert phone, and a second login that starts the menu directly. It also checks
 * the menu picked for each account type, the remembered accounts list, the forgotten-PIN call, the
 * ways out of the menu and the session timeout. Tests that return to the same login screen use
 * LoginFlow, whose recorded controllers let it destroy the menu and restart login between logins.
 * The others use SignIn and only inspect the next started intent.
 */
package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.app.ActionBarActivity;

import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.mb.accounts.AccountsInfo;
import com.telvatix.preference.AuthenticationDataPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final App app = new App();

    private final LoginFlow flow = new LoginFlow();

    @Test
    public void firstLoginPairsThePhoneAndASecondLoginSkipsPairing() {
        // Account 1000000003 reaches MenuActivity, whose action bar must hold five tabs.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals(5, ((ActionBarActivity) menu).getSupportActionBar().getTabCount());
        // Logging out here leaves the phone paired, which the second login relies on.
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);

        // The login screen is launched again, and its login must start the menu directly, with no
        // security layer in between.
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        SignIn.awaitStart(login);
        assertEquals(MenuActivity.class.getName(), Screens.nextName(login));
    }

    @Test
    public void gen2CarOpensTheGen2MenuWithFiveTabs() {
        // Account 1000000002 leads to the Gen2 menu class, which also has five tabs.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        assertEquals(MenuActivityGen2.class, menu.getClass());
        assertEquals(5, ((ActionBarActivity) menu).getSupportActionBar().getTabCount());
    }

    @Test
    public void rememberedAccountsArePickedRenamedAndForgottenFromTheLoginScreen() {
        // Two full logins go through the same login screen, each followed by logout and backTo, so
        // both accounts are remembered on that screen.
        Activity login = flow.loginScreen();
        Activity menu = flow.login(login, app.backend(), "1000000003", "3456");
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);
        flow.backTo(login, menu);
        menu = flow.login(login, app.backend(), "1000000002", "2345");
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);
        flow.backTo(login, menu);
        // The token is awaited here because the delete below is checked by this token
        // disappearing, so it must exist first.
        Screens.waitFor("the push token of 1000000002", () -> !app.backend().getAccount("1000000002").getPushTokens().isEmpty());

        login.findViewById(R.id.accountNoBtn).performClick();
        Activity accounts = flow.next(login);
        assertEquals(AccountNumbersActivity.class, accounts.getClass());
        // Both accounts must be listed, in this order.
        assertEquals(Arrays.asList("1000000002", "1000000003"), savedAccounts(accounts));

        // Rename steps: edit the row, type a nickname and tap Done. A row rebuilt from the adapter
        // must then show the nickname.
        accountRow(accounts, "1000000003").findViewById(R.id.account_edit_button).performClick();
        Screens.idle();
        ((EditText) accounts.findViewById(R.id.accountEditNickname)).setText("Family car");
        accounts.findViewById(R.id.accountEditDone).performClick();
        Screens.idle();
        assertTrue(Screens.texts(accountRow(accounts, "1000000003")).contains("Family car"));

        // Delete asks for confirmation with the account number followed by a question mark. After
        // okBtn the row is gone and the back end drops its push token.
        accountRow(accounts, "1000000002").findViewById(R.id.accountDeleteBtn).performClick();
        assertTrue(Screens.dialogTexts().contains("1000000002?"));
        Screens.tapDialogButton(R.id.okBtn);
        assertEquals(Arrays.asList("1000000003"), savedAccounts(accounts));
        Screens.waitFor("the push token of 1000000002 to be dropped",
                () -> app.backend().getAccount("1000000002").getPushTokens().isEmpty());

        ListView list = accounts.findViewById(R.id.accountsTabList);
        // Picking a row finishes the accounts screen with its result, and login then shows the
        // 10-digit account masked: 7 asterisks followed by the last 3 digits, 003.
        list.performItemClick(accountRow(accounts, "1000000003"), 0, 0);
        flow.finished(accounts, login);
        assertEquals("*******003", ((EditText) login.findViewById(R.id.account_no)).getText().toString());
        // The PIN is typed key by key as SignIn.submit does, but the account field is left alone:
        // submit would overwrite the picked, masked account with setText.
        EditText pin = login.findViewById(R.id.pin_no);
        for (char key : "3456".toCharArray()) {
            pin.append(String.valueOf(key));
        }
        login.findViewById(R.id.loginButton).performClick();
        SignIn.awaitStart(login);
        assertEquals(MenuActivity.class.getName(), Screens.nextName(login));
    }

    @Test
    public void forgottenPinCallsCustomerCare() {
        Activity login = SignIn.loginScreen();
        login.findViewById(R.id.forgotPinPhoneNumber).performClick();

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://" + login.getString(R.string.FORGOT_PASSWORD_PHONE_NUMBER), call.getDataString());
    }

    @Test
    public void logoutBackOnHomeAndExitLeaveTheMenu() {
        // Logout finishes the menu without starting anything. backTo then destroys the menu and
        // restarts login, which still shows the masked account.
        Activity login = flow.loginScreen();
        Activity menu = flow.login(login, app.backend(), "1000000003", "3456");
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);
        assertTrue(menu.isFinishing());
        assertNull(Screens.nextName(menu));
        flow.backTo(login, menu);
        assertEquals("*******003", ((EditText) login.findViewById(R.id.account_no)).getText().toString());

        menu = flow.login(login, app.backend(), "1000000003", "3456");
        // The back key also finishes the menu, the second way out.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
        flow.backTo(login, menu);

        menu = flow.login(login, app.backend(), "1000000003", "3456");
        // Exit finishes the menu and starts the home screen: ACTION_MAIN with CATEGORY_HOME.
        shadowOf(menu).clickMenuItem(R.id.mbraceExit);
        assertTrue(menu.isFinishing());
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void sessionExpiresAfterTenMinutesWithoutInteraction() {
        Activity menu = flow.login(flow.loginScreen(), app.backend(), "1000000003", "3456");
        String expired = menu.getString(R.string.session);

        // Worked times: 9 minutes, then a touch, then 9 more, which is 18 in all but only 9 since
        // the touch, so no dialog yet. One minute and one second more makes 10:01 since the touch,
        // and the session dialog appears.
        Screens.advance(Duration.ofMinutes(9));
        touch(menu);
        Screens.advance(Duration.ofMinutes(9));
        assertFalse(Screens.dialogTexts().contains(expired));

        Screens.advance(Duration.ofMinutes(1).plusSeconds(1));
        assertTrue(Screens.dialogTexts().contains(expired));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A back press leaves the session dialog open. The logout flag is already set before OK,
        // and OK finishes the menu.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(AuthenticationDataPreference.getIsLogout(menu));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        assertTrue(menu.isFinishing());
    }

    /**
     * Sends a down event and an up event 50 ms apart at point (10, 10), then runs the posted work
     * so the activity reacts before the clock moves on.
     */
    private static void touch(Activity activity) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        activity.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        activity.dispatchTouchEvent(up);
        Screens.idle();
    }

    /**
     * Reads the account numbers from the adapter's AccountsInfo items in position order, without
     * building any views.
     */
    private static List<String> savedAccounts(Activity accounts) {
        ListView list = accounts.findViewById(R.id.accountsTabList);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((AccountsInfo) list.getAdapter().getItem(i)).getAccountNumber());
        }
        return numbers;
    }

    /** The row of the remembered accounts list that shows the account. */
    private static View accountRow(Activity accounts, String account) {
        ListView list = accounts.findViewById(R.id.accountsTabList);
        // An account that is not listed gives -1 and fails the assertion. getView with a null
        // convertView builds a new row for that position rather than returning the one on screen.
        int position = savedAccounts(accounts).indexOf(account);
        assertTrue(account + " listed", position >= 0);
        return list.getAdapter().getView(position, null, list);
    }
}
