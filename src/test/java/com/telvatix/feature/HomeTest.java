/*
 * Exercises the Home tab: the location question after login, the door, horn and lights commands,
 * their behaviour without a network, and About from the options menu. A command test clicks a
 * command button, idles the looper so the confirmation appears, then presses its top button. It
 * then waits for the success dialog and reads the command name the backend recorded last. Tests
 * that play sounds register them through HomeScreens.sounds before logging in.
 */
package com.telvatix.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;
import com.telvatix.preference.MBPreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's location question, door, horn and About buttons, and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final App app = new App();

    @Test
    public void homeAsksForThePhonesLocationAfterLogin() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        // The OK stores the permission flag in the preference singleton.
        assertTrue(MBPreferenceManager.getInstance().isLocationPermissionGranted());
    }

    @Test
    public void lockTheDoors() {
        // Registers the lock sound so MediaPlayer.create finds it when the command plays it.
        HomeScreens.sounds();
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        menu.findViewById(R.id.lock_button).performClick();
        // Idling lets the confirmation appear before its top button is pressed.
        Screens.idle();
        menu.findViewById(R.id.customTopButton).performClick();

        // The result arrives later, so the dialog is polled rather than checked once.
        Screens.waitFor("the lock message", () -> Screens.dialogTexts().contains(menu.getString(R.string.lock_success)));
        assertEquals("DOOR_LOCK", app.backend().getAccount("1000000002").getLastCarCommand());
    }

    @Test
    public void lockOnACarWithoutRemoteDoorLockShowsItUnavailableAndSendsNothing() {
        // On this account the same steps open the unavailable screen instead of sending the
        // command.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");

        menu.findViewById(R.id.lock_button).performClick();
        Screens.idle();
        menu.findViewById(R.id.customTopButton).performClick();
        Screens.idle();

        assertNotNull(HomeScreens.shown(menu, "tag_door_lock_unavailable_fragment"));
        assertTrue(Screens.texts(menu).contains(menu.getString(R.string.lya_door_lock_unavailable_text)));
        // Null means no command reached the backend.
        assertNull(app.backend().getAccount("1000000003").getLastCarCommand());
    }

    @Test
    public void unlockTheDoors() {
        HomeScreens.sounds();
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        menu.findViewById(R.id.unlock_button).performClick();
        Screens.idle();
        menu.findViewById(R.id.customTopButton).performClick();

        Screens.waitFor("the unlock message", () -> Screens.dialogTexts().contains(menu.getString(R.string.unlock_success)));
        assertEquals("DOOR_UNLOCK", app.backend().getAccount("1000000002").getLastCarCommand());
    }

    @Test
    public void hornAndLights() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        // On this account the assistance button leads to horn and lights once the top button
        // confirms.
        menu.findViewById(R.id.call_assistance).performClick();
        Screens.idle();
        menu.findViewById(R.id.customTopButton).performClick();

        Screens.waitFor("the horn message", () -> Screens.dialogTexts().contains(menu.getString(R.string.hornRequestSuccess)));
        assertEquals("HORN_LIGHTS", app.backend().getAccount("1000000002").getLastCarCommand());
    }

    @Test
    public void withoutNetworkEveryCarCommandShowsNetworkFailureAndSendsNothing() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");
        // The network goes off only after login, so login itself still succeeds.
        Screens.online(false);
        String networkFailure = menu.getString(R.string.NETWORK_FAILURE);

        // Each command in turn goes through its confirmation's top button and must fail the same
        // way.
        for (int command : new int[] {R.id.lock_button, R.id.unlock_button, R.id.call_assistance}) {
            menu.findViewById(command).performClick();
            Screens.idle();
            menu.findViewById(R.id.customTopButton).performClick();
            // Only the dialog's first line is compared. The button's resource name is the
            // assertion message, so a failure names the command.
            assertEquals(menu.getResources().getResourceEntryName(command), networkFailure, Screens.dialogTexts().trim().split("\n")[0]);
            Screens.tapDialogButton(R.id.customDialogOkButton);
            // Unlock alone also gets its confirmation's bottom button pressed, followed by an
            // idle, before the next command.
            if (command == R.id.unlock_button) {
                menu.findViewById(R.id.customBotomButton).performClick();
                Screens.idle();
            }
        }
        // Remote start shows the failure straight after the click, with no confirmation step.
        menu.findViewById(R.id.remotestart_button).performClick();
        assertTrue(Screens.dialogTexts().contains(networkFailure));

        // None of the four commands reached the backend.
        assertNull(app.backend().getAccount("1000000001").getLastCarCommand());
    }

    @Test
    public void aboutFromTheOptionsMenu() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        // The menu is built as the activity and its fragments build it, and About is picked by its
        // title.
        HomeScreens.tapOptionsMenu(menu, R.string.about);

        assertNotNull(HomeScreens.shown(menu, "tag_about_fragment"));
        assertTrue(Screens.texts(menu).contains("Terms of Service"));
        // While About is shown, the menu no longer offers About.
        assertFalse(HomeScreens.optionsMenuTitles(menu).contains(menu.getString(R.string.about)));
    }
}
