package com.telvatix.feature.send2benz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatix.Screens;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.send2benz.drive2friend.DriveToFriendFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The send-to-car tab as a user reaches it from the menu, and what the phone gives it: its location
 * (a permission, GPS on, fixes) and the contacts picker's answer.
 */
final class SendToCar {

    static final int TAB = 1;

    private SendToCar() {
    }

    /** The phone has a location permission, GPS on and a last fix at this point. */
    static void phoneAt(double latitude, double longitude) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Screens.phoneAt(latitude, longitude);
    }

    /** A new GPS fix arrives, as it does while the app listens for updates. */
    static void phoneMoves(double latitude, double longitude) {
        Screens.idle();
        Screens.phoneAt(latitude, longitude);
        Screens.idle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Selects the send-to-car tab. */
    static void openTab(MenuActivity menu) {
        Screens.idle();
        menu.displayTab(TAB);
        Screens.idle();
        await(menu, Send2BenzFragment.class);
    }

    /**
     * Opens drive-to-friend as the tab's hidden button would: the tab's screen replaces itself with
     * it on the tab's stack.
     */
    static void openDriveToFriend(MenuActivity menu) {
        ((BaseFragment) current(menu)).replaceFragment(new DriveToFriendFragment(), "tag_drive_to_friend_fragment");
        Screens.idle();
        await(menu, DriveToFriendFragment.class);
    }

    /** The screen the tab shows now. */
    static Fragment current(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.send_benz_fragment);
    }

    static void await(MenuActivity menu, Class<? extends Fragment> screen) {
        Screens.waitFor(screen.getSimpleName() + " (showing " + current(menu) + ")", () -> {
            Fragment shown = current(menu);
            return shown != null && shown.getClass() == screen && shown.isResumed();
        });
    }

    static void awaitDialog(String text) {
        Screens.waitFor("a dialog saying " + text, () -> Screens.dialogTexts().contains(text));
    }

    /** A view of the screen the tab shows now. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(MenuActivity menu, int id) {
        return (T) current(menu).getView().findViewById(id);
    }

    /** Checks the message dialog shows the text, then taps its OK. */
    static void dismissDialog(String text) {
        String shown = Screens.dialogTexts();
        if (!shown.contains(text)) {
            throw new AssertionError("expected a dialog saying \"" + text + "\" but saw: " + shown);
        }
        Screens.tapDialogButton(R.id.customDialogOkButton);
    }

    /** Answers the contacts picker the app opened with the contact the user picks. */
    static void pickContact(MenuActivity menu, Uri contact) {
        ShadowActivity.IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        if (picker == null || !Intent.ACTION_PICK.equals(picker.intent.getAction())) {
            throw new AssertionError("the contacts picker did not open");
        }
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Screens.idle();
    }

    static void tap(MenuActivity menu, int id) {
        view(menu, id).performClick();
        Screens.idle();
    }

    /** The business names the search results list, in order. */
    static String results(MenuActivity menu) {
        ListView list = view(menu, R.id.result);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.business_name)).getText());
        }
        return names.toString();
    }

    static void chooseState(MenuActivity menu, String state) {
        Spinner states = view(menu, R.id.spinner);
        for (int i = 0; i < states.getCount(); i++) {
            if (state.equals(states.getItemAtPosition(i).toString())) {
                states.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no state " + state);
    }

    static void type(MenuActivity menu, int id, String text) {
        ((EditText) current(menu).getView().findViewById(id)).setText(text);
    }
}
