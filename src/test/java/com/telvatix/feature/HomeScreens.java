package com.telvatix.feature;


import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telvatix.Screens;
import com.telvatix.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone around the Home tab's jobs, as Robolectric lets a test set it: the device's location,
 * its network, the app's sounds, and the screen the current tab shows.
 */
final class HomeScreens {

    private HomeScreens() {
    }

    /** The app's raw sounds, so MediaPlayer.create finds them as on a device. */
    static void sounds() {
        Context app = RuntimeEnvironment.getApplication();
        for (int sound : new int[] {R.raw.door_lock_sound, R.raw.dualding_locate}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    /** The options menu as the activity and its fragments build it when the user opens it. */
    static Menu optionsMenu(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** The titles the options menu shows, in order. */
    static List<String> optionsMenuTitles(Activity activity) {
        Menu menu = optionsMenu(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    /** Opens the options menu and taps the item with that title. */
    static void tapOptionsMenu(Activity activity, int title) {
        Menu menu = optionsMenu(activity);
        String wanted = activity.getString(title);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (wanted.contentEquals(item.getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + wanted + " in " + optionsMenuTitles(activity));
    }

    /** Taps the shown view whose text is exactly that (a button a screen builds in code). */
    static void tapText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in\n" + Screens.texts(activity));
        }
        view.performClick();
        Screens.idle();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the app's clock run, a second at a time, with the stand-in answering in between, until
     * the condition holds: for the app's polling timers.
     */
    static void runClockUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 60_000_000_000L;
        while (true) {
            Screens.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Screens.advance(Duration.ofSeconds(1));
        }
    }

    /** The fragment the menu shows under that tag, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity menu, String tag) {
        return (T) ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
