package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telvatix.AccountScreens;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public final App app = new App();

    @Test
    public void aPushForTheLoggedInAccountIsNotifiedRefreshesTheListAndOpensTheMessage() throws Exception {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        Screens.waitFor("the message list", () -> Screens.texts(menu).contains("Oil change due"));

        app.backend().addMessage("1000000003", "7004", "Recall notice", "A recall applies to your coupe.");
        push("1000000003", "7004", "Recall notice");

        Notification notification = notification();
        assertEquals("Message: Recall notice\n", shadowOf(notification).getContentText().toString());
        Screens.waitFor("the refreshed list", () -> Screens.texts(menu.findViewById(R.id.results)).contains("Recall notice"));

        Intent tapped = tap(notification);
        assertEquals(MenuActivity.class.getName(), tapped.getComponent().getClassName());
        newIntent(menu, tapped);
        Screens.waitFor("the pushed message", () -> menu.findViewById(R.id.messageBodyText) != null);
        assertTrue(Screens.texts(menu), Screens.texts(menu).contains("Recall notice\nA recall applies to your coupe."));
    }

    @Test
    public void tappingAnotherAccountsPushLeadsToTheLoginScreen() throws Exception {
        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        SignIn.pair(login, app.backend(), "1000000003");
        SignIn.giveAlertPhone(login, "2125550123");
        SignIn.awaitStart(login);
        Activity menu = Screens.next(login);

        push("1000000001", "5001", "Service reminder");
        newIntent(menu, tap(notification()));

        assertTrue(menu.isFinishing());
        Intent toLogin = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), toLogin.getComponent().getClassName());
        newIntent(login, toLogin);
        assertEquals("*******001", ((EditText) login.findViewById(R.id.account_no)).getText().toString());
    }

    /** Hands the app a GCM message as Google Play services delivers it. */
    private static void push(String account, String messageId, String text) {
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
        Notification notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
        if (notification == null) {
            throw new AssertionError("no notification was posted");
        }
        return notification;
    }

    /** Taps a notification: its intent is sent, and the activity it starts is returned. */
    private static Intent tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
        Application application = RuntimeEnvironment.getApplication();
        return shadowOf(application).getNextStartedActivity();
    }

    /**
     * An intent for a singleTop activity that is on top goes to the running instance: it is paused,
     * given the intent and resumed, unless it finished meanwhile.
     */
    private static void newIntent(Activity activity, Intent intent) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, intent);
        if (!activity.isFinishing()) {
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false),
                    ReflectionHelpers.ClassParameter.from(String.class, "newIntent"));
        }
        Screens.idle();
    }
}
