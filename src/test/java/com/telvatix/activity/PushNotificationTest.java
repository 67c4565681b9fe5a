/*
 * Checks how the app handles push messages. push broadcasts a RECEIVE intent with the message
 * extras, notification reads what was posted under GcmBroadcastReceiver.NOTIFICATION_ID, and tap
 * sends its content intent and returns the activity intent that results, which
 * AccountScreens.newIntent hands to a running activity. Further tests check push registration on
 * the back end with remember-me on and off, and a token refresh. Another checks that message
 * events logged on the phone are reported by MessageReportingService at the next login and then
 * removed.
 */
package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telvatix.AccountScreens;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.services.MessageReportingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashSet;

import standin.backend.MoreBackend;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public final App app = new App();

    @Test
    public void aPushForTheLoggedInAccountIsNotifiedRefreshesTheListAndOpensTheMessage() throws Exception {
        // Before any push arrives, the message tab already lists a message the back end holds.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        Screens.waitFor("the message list", () -> Screens.texts(menu).contains("Oil change due"));

        // The message is added to the back end before the push, so the list refresh the push
        // causes can find it.
        app.backend().addMessage("1000000003", "7004", "Recall notice", "A recall applies to your coupe.");
        push("1000000003", "7004", "Recall notice");

        Notification notification = notification();
        // The content text is Message: followed by the key1 extra and a newline.
        assertEquals("Message: Recall notice\n", shadowOf(notification).getContentText().toString());
        Screens.waitFor("the refreshed list", () -> Screens.texts(menu.findViewById(R.id.results)).contains("Recall notice"));

        // The tapped notification starts MenuActivity. Its intent is delivered to the running
        // menu, which then opens the message, showing the title on one line and the body on the
        // next.
        Intent tapped = tap(notification);
        assertEquals(MenuActivity.class.getName(), tapped.getComponent().getClassName());
        AccountScreens.newIntent(menu, tapped);
        Screens.waitFor("the pushed message", () -> menu.findViewById(R.id.messageBodyText) != null);
        assertTrue(Screens.texts(menu), Screens.texts(menu).contains("Recall notice\nA recall applies to your coupe."));
    }

    @Test
    public void anAccountWithoutTelematicsOpensItsOwnPushWithoutTabs() throws Exception {
        // The account's product is set to NO_TELEMATICS before login. A tap on its own push then
        // leaves the menu open.
        MoreBackend.setSubscriberProduct(app.backend(), "1000000003", "NO_TELEMATICS");
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");

        push("1000000003", "7004", "Recall notice");
        AccountScreens.newIntent(menu, tap(notification()));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void tappingAnotherAccountsPushLeadsToTheLoginScreen() throws Exception {
        Activity login = SignIn.loginScreen();
        // 1000000003 is logged in while the push is for 1000000001. The tap finishes the menu and
        // starts the login screen, whose intent goes to the kept login. Login then shows the
        // pushed account masked: 7 asterisks and 001.
        Activity menu = firstLogin(login, "1000000003", "3456");

        push("1000000001", "5001", "Service reminder");
        AccountScreens.newIntent(menu, tap(notification()));

        assertTrue(menu.isFinishing());
        Intent toLogin = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), toLogin.getComponent().getClassName());
        AccountScreens.newIntent(login, toLogin);
        AccountScreens.finished(menu, login);
        assertEquals("*******001", ((EditText) login.findViewById(R.id.account_no)).getText().toString());
    }

    @Test
    public void loggingInWithRememberMeRegistersThePhoneForPushAndWithoutItDeregisters() {
        Activity login = SignIn.loginScreen();
        Activity menu = firstLogin(login, "1000000003", "3456");
        // With remember-me checked, one token is registered for the account after login.
        Screens.waitFor("the push registration", () -> app.backend().getAccount("1000000003").getPushTokens().size() == 1);
        logout(menu, login);

        ((CheckBox) login.findViewById(R.id.remember)).setChecked(false);
        SignIn.submit(login, "1000000003", "3456");
        SignIn.awaitStart(login);
        AccountScreens.covered(login);
        Screens.next(login);
        Screens.waitFor("the push deregistration", () -> app.backend().getAccount("1000000003").getPushTokens().isEmpty());
    }

    @Test
    public void aRefreshedTokenReplacesTheRegisteredOne() {
        SignIn.firstLogin(app.backend(), "1000000003", "3456");
        Screens.waitFor("the push registration", () -> app.backend().getAccount("1000000003").getPushTokens().size() == 1);

        // A registration broadcast carries a new registration_id. The back end must end with
        // exactly that one token, so it replaces the old token and is not added next to it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory("com.telvatix.activity")
                .setPackage("com.telvatix.activity")
                .putExtra("registration_id", "refreshed-token"));
        Screens.waitFor("the new token", () -> app.backend().getAccount("1000000003").getPushTokens()
                .equals(Arrays.asList("refreshed-token")));
    }

    @Test
    public void loggedMessageEventsAreReportedAtTheNextLoginAndThenCleared() throws Exception {
        Activity login = SignIn.loginScreen();
        Activity menu = firstLogin(login, "1000000003", "3456");
        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        Screens.waitFor("the message list", () -> Screens.texts(menu).contains("Spring service offer"));
        // Row 1, the second row, opens a rich-text message in a web view. The link tap starts a
        // view intent whose data is that link.
        AccountScreens.tapRow(menu.findViewById(R.id.results), 1);
        Screens.waitFor("the rich text message", () -> menu.findViewById(R.id.messageWebView) != null);
        tapLink(menu.findViewById(R.id.messageWebView), "http://perimeter.dealer.example.com/service"); // logs "C" for 7002
        assertEquals("http://perimeter.dealer.example.com/service", shadowOf(menu).getNextStartedActivity().getDataString());

        push("1000000003", "7001", "Oil change due");
        AccountScreens.newIntent(menu, tap(notification())); // logs "CP" for 7001
        Screens.waitFor("the pushed message", () -> menu.findViewById(R.id.messageBodyText) != null);
        logout(menu, login);

        // Login starts MessageReportingService, but Robolectric does not run it. The test builds
        // the service from the started intent, creates it, starts it and waits until it stops
        // itself.
        SignIn.submit(login, "1000000003", "3456");
        SignIn.awaitStart(login);
        Intent reporting = startedService(login, MessageReportingService.class);
        MessageReportingService service = Robolectric.buildService(MessageReportingService.class, reporting)
                .create().startCommand(0, 1).get();
        Screens.waitFor("the report", () -> shadowOf(service).isStoppedBySelf());
        // Both message IDs must be reported, compared as sets so the order does not matter, and
        // the phone's message log must be empty afterwards.
        assertEquals(new HashSet<>(Arrays.asList("7001", "7002")),
                new HashSet<>(app.backend().getAccount("1000000003").getReportedMessageIds()));
        assertEquals(0, new DataBaseAdapter(login).getMessageLogs().length);
    }

    /** A tap on a link of a web page: the web view reports the anchor under the finger and asks its client. */
    private static void tapLink(WebView web, String url) {
        // The hit test must report an anchor for the client's check, so it is set first. The
        // client is then called directly, as a tap would call it.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Screens.idle();
    }

    /** Hands the app a GCM message as Google Play services delivers it. */
    private static void push(String account, String messageId, String text) {
        // Category and package aim the broadcast at the app's own receiver. key1 is the text, and
        // msgID and account_id say which message and account it belongs to.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.telvatix.activity")
                .setPackage("com.telvatix.activity")
                .putExtra("key1", text)
                .putExtra("msgID", messageId)
                .putExtra("account_id", account)
                .putExtra("badge", "1");
        RuntimeEnvironment.getApplication().sendBroadcast(receive);
        Screens.idle();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification under the receiver's ID is read. If nothing was posted there, the
        // test fails with a clear message.
        Notification notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
        if (notification == null) {
            throw new AssertionError("no notification was posted");
        }
        return notification;
    }

    /** Taps a notification: its intent is sent, and the activity it starts is returned. */
    private static Intent tap(Notification notification) throws PendingIntent.CanceledException {
        // Sending the content intent starts its activity from the application, so that is where
        // the started intent is read.
        notification.contentIntent.send();
        Application application = RuntimeEnvironment.getApplication();
        return shadowOf(application).getNextStartedActivity();
    }

    /** SignIn.firstLogin from a login screen the test keeps: the menu covers it. */
    private Activity firstLogin(Activity login, String account, String pin) {
        // Unlike SignIn.firstLogin, the login screen is the caller's and is marked covered before
        // the menu is started, so it can come back after logout.
        SignIn.submit(login, account, pin);
        SignIn.pair(login, app.backend(), account);
        SignIn.giveAlertPhone(login, "2125550123");
        SignIn.awaitStart(login);
        AccountScreens.covered(login);
        return Screens.next(login);
    }

    /** Menu Logout: the menu finishes and is destroyed, and the login screen under it comes back. */
    private static void logout(Activity menu, Activity login) {
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);
        AccountScreens.finished(menu, login);
    }

    /** The last start of that service the app asked for (Robolectric runs none by itself). */
    private static Intent startedService(Activity from, Class<?> service) {
        Intent found = null;
        // Drains every service start recorded on login and keeps the last one for the requested
        // class. The queue is empty afterwards, and earlier starts of the same service are passed
        // over.
        for (Intent started; (started = shadowOf(from).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                found = started;
            }
        }
        if (found == null) {
            throw new AssertionError(service.getSimpleName() + " was not started");
        }
        return found;
    }
}
