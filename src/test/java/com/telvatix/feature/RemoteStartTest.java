/*
 * Drives the remote start screen end to end against the App rule's back end. Each test signs in
 * and opens the screen through remoteStartScreen or openRemoteStart, taps its buttons, and then
 * advances the simulated clock with HomeScreens.runClockUntil until an expected text appears.
 * Results are checked on screen and as the last car command the back end recorded for account
 * 1000000001. The back end's remote start step time is set before the start is tapped: 300 ms by
 * default here, and 3000 ms where a test must catch a stage in the middle of the start.
 */
package com.telvatix.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


/** Remote start from the Home tab of a capable TCU2 car. */
@RunWith(RobolectricTestRunner.class)
public class RemoteStartTest {

    /**
     * A fresh rule per test supplies the one back end shared by sign-in, the screen and the
     * command assertions.
     */
    @Rule
    public final App app = new App();

    /**
     * After navigating away and back, the same button produces REMOTE_STOP_COMMAND_MSG, so the
     * reopened screen must pick up the running engine instead of offering a new start.
     */
    @Test
    public void startSeeTheMinutesLeftRefreshTheTemperatureLeaveAndComeBackThenStop() {
        Activity menu = remoteStartScreen();
        // The start prompt is assembled from two string resources around the number 10. The same
        // 10 must later appear as the remaining minutes.
        assertTrue(Screens.texts(menu).contains(menu.getString(R.string.rs_start_1) + "10" + menu.getString(R.string.rs_start_2)));

        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        HomeScreens.runClockUntil("the engine started", () -> Screens.texts(menu).contains(menu.getString(R.string.engine_started_title)));
        // The back end keeps only the latest command, so it is read right after the start and
        // again after the stop.
        assertEquals("REMOTE_START_COMMAND_MSG", app.backend().getAccount("1000000001").getLastCarCommand());
        assertEquals("10", text(menu, R.id.remotestart_remainingMinutes));
        // The temperature stays "--" until refresh is tapped. The refresh below then waits for the
        // back end's 70.
        assertEquals("--", text(menu, R.id.remotestart_tv_temperature));

        menu.findViewById(R.id.remotestart_btn_refresh).performClick();
        HomeScreens.runClockUntil("the temperature", () -> "70".equals(text(menu, R.id.remotestart_tv_temperature)));

        // Back from the screen leads to Home, where the remote start status view must be visible
        // while the engine runs.
        menu.onBackPressed();
        Screens.idle();
        assertTrue(menu.findViewById(R.id.rshome_tv_remotestartstatus).isShown());
        openRemoteStart(menu);

        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        HomeScreens.runClockUntil("the engine stopped", () -> Screens.texts(menu).contains(menu.getString(R.string.rs_stopped_title)));
        assertEquals("REMOTE_STOP_COMMAND_MSG", app.backend().getAccount("1000000001").getLastCarCommand());
    }

    /**
     * Checks that losing the network does not end a running start on screen, and that a stop still
     * works once the network returns.
     */
    @Test
    public void losingTheNetworkWhileTheEngineRunsShowsABannerAndPollingResumesWhenItIsBack() {
        Activity menu = remoteStartScreen();
        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        HomeScreens.runClockUntil("the engine started", () -> Screens.texts(menu).contains(menu.getString(R.string.engine_started_title)));

        Screens.online(false);
        // Each Screens.online change is followed by a CONNECTIVITY_ACTION broadcast and an idle,
        // so the banner is up before banner() reads it.
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        assertEquals(menu.getString(R.string.no_network_string), banner(menu));
        // Thirty offline seconds on the simulated clock must not replace the started title.
        Screens.advance(Duration.ofSeconds(30));
        assertTrue(Screens.texts(menu).contains(menu.getString(R.string.engine_started_title)));

        Screens.online(true);
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        assertEquals(menu.getString(R.string.network_available_string), banner(menu));
        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        HomeScreens.runClockUntil("the engine stopped", () -> Screens.texts(menu).contains(menu.getString(R.string.rs_stopped_title)));
    }

    /**
     * Returns the text of the application's latest popup window. It returns null when no popup
     * exists or the latest one has been dismissed, so the assertEquals against a banner string
     * fails instead of throwing.
     */
    private static String banner(Activity menu) {
        PopupWindow popup = shadowOf(menu.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null
                : ((TextView) popup.getContentView().findViewById(R.id.notificationText)).getText().toString();
    }

    @Test
    public void cancelWhileTheCarAuthorisesTheStartStopsIt() {
        Activity menu = remoteStartScreen();
        // A step time of 3000 ms instead of 300 keeps the start in its intermediate stages long
        // enough to tap cancel during one of them.
        app.backend().setRemoteStartStepMillis(3000);

        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        View cancel = menu.findViewById(R.id.remotestart_btn_cancel);
        // The horizontal progress image's background drawable level serves as the stage marker,
        // and the wait ends when it reaches level 3.
        HomeScreens.runClockUntil("the start being authorised", () -> ((ImageView) menu.findViewById(
                R.id.remotestart_progressbar_horizontal)).getBackground().getLevel() == 3);
        // Cancel must be visible and enabled at this stage, as it would be for a user, before the
        // click below.
        assertTrue(cancel.isShown() && cancel.isEnabled());
        cancel.performClick();

        HomeScreens.runClockUntil("the engine stopped", () -> Screens.texts(menu).contains(menu.getString(R.string.rs_stopped_title)));
        // Cancelling part-way through a start reaches the car as a stop command.
        assertEquals("REMOTE_STOP_COMMAND_MSG", app.backend().getAccount("1000000001").getLastCarCommand());
    }

    @Test
    public void carWithUnlockedDoorsDeniesTheStartAndItsErrorPageLocksThem() {
        // The step time is set before sign-in, as in remoteStartScreen, but the doors are first
        // unlocked from Home through its confirmation screen and success dialog.
        app.backend().setRemoteStartStepMillis(300);
        HomeScreens.sounds();
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");
        menu.findViewById(R.id.unlock_button).performClick();
        Screens.idle();
        menu.findViewById(R.id.customTopButton).performClick();
        Screens.waitFor("the unlock message", () -> Screens.dialogTexts().contains(menu.getString(R.string.unlock_success)));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        openRemoteStart(menu);

        menu.findViewById(R.id.remotestart_btn_startstop).performClick();
        // The door message is taken from position 2 of the precondition error array, so reordering
        // that array changes which message this waits for.
        String doorsUnlocked = menu.getResources().getStringArray(R.array.rs_precondition_error_message_array)[2];
        HomeScreens.runClockUntil("the door error page", () -> Screens.texts(menu).contains(doorsUnlocked));

        HomeScreens.tapText(menu, menu.getString(R.string.rs_door_unlock_lock_door_button_text));
        // The error page's lock button opens the lock confirmation screen; that screen's top
        // button sends DOOR_LOCK.
        assertTrue(Screens.texts(menu).contains(menu.getString(R.string.lockString)));
        menu.findViewById(R.id.customTopButton).performClick();
        Screens.waitFor("the lock message", () -> Screens.dialogTexts().contains(menu.getString(R.string.lock_success)));
        assertEquals("DOOR_LOCK", app.backend().getAccount("1000000001").getLastCarCommand());
    }

    @Test
    public void helpOpensThePagerWhoseListAndIndicatorTurnThePages() {
        Activity menu = remoteStartScreen();

        menu.findViewById(R.id.remotestart_imagebtn_help).performClick();
        Screens.idle();
        ViewPager pager = menu.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // The help pager opens on page 0 of 7.
        assertEquals(7, pager.getAdapter().getCount());

        ListView topics = menu.findViewById(R.id.info_listview);
        // Tapping list row 1 turns the pager to page 2, and tapping the indicator then moves it
        // one page further, to 3.
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        Screens.idle();
        assertEquals(2, pager.getCurrentItem());
        menu.findViewById(R.id.indicator).performClick();
        Screens.idle();
        assertEquals(3, pager.getCurrentItem());
    }

    /**
     * Sets the 300 ms step time, signs in account 1000000001 with PIN 1234, and opens remote
     * start. A test that needs another step time sets it after this call, and the start it taps
     * still uses the new value.
     */
    private Activity remoteStartScreen() {
        app.backend().setRemoteStartStepMillis(300);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");
        openRemoteStart(menu);
        return menu;
    }

    private static void openRemoteStart(Activity menu) {
        menu.findViewById(R.id.remotestart_button).performClick();
        // Waits until a fragment tagged tag_remote_start_fragment is shown, then idles so pending
        // work finishes before its views are clicked.
        Screens.waitFor("the remote start screen", () -> HomeScreens.shown(menu, "tag_remote_start_fragment") != null);
        Screens.idle();
    }

    /**
     * Casts the view to TextView, so the id must name a TextView in the current hierarchy. A
     * missing view makes this throw NullPointerException.
     */
    private static String text(Activity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }
}
