package com.telvatix.feature.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;

import java.util.List;

import standin.backend.StandInBackend;

/** The Dealer tab's screens as a user reaches and works them, for DealerTest. */
final class DealerScreens {

    private DealerScreens() {
    }

    /** First login, then the menu's dealer tab with the account's preferred dealer shown. */
    static MenuActivity dealerTab(StandInBackend backend, String account, String pin, int tab) {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(backend, account, pin);
        menu.displayTab(tab);
        Screens.waitFor("the dealer screen", () -> top(menu) instanceof DealerFragment);
        Screens.waitFor("the dealer request", () -> !Screens.dialogTexts().contains(menu.getString(R.string.retrieve)));
        return menu;
    }

    /** Waits until the dealer screen shows that dealer's name. */
    static void awaitDealer(MenuActivity menu, String name) {
        Screens.waitFor(name, () -> top(menu) instanceof DealerFragment
                && name.contentEquals(((TextView) top(menu).getView().findViewById(R.id.d_name)).getText()));
    }

    /** The fragment on top of the dealer tab's stack. */
    static Fragment top(MenuActivity menu) {
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.dealer_fragment);
        return shown != null && shown.isResumed() ? shown : null;
    }

    /** The texts the dealer tab's top screen shows. */
    static String texts(MenuActivity menu) {
        return Screens.texts(top(menu).getView());
    }

    /** Taps a view of the dealer tab's top screen. */
    static void tap(MenuActivity menu, int id) {
        View view = top(menu).getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + menu.getResources().getResourceEntryName(id) + " on "
                    + top(menu).getClass().getSimpleName());
        }
        view.performClick();
        Screens.idle();
    }

    /** The activity intent the action starts (from the menu or the application context). */
    static Intent startedBy(Activity menu, Runnable action) {
        while (shadowOf(menu).getNextStartedActivity() != null
                || shadowOf(menu.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        action.run();
        Intent started = shadowOf(menu).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(menu.getApplication()).getNextStartedActivity();
        }
        if (started == null) {
            throw new AssertionError("nothing was started");
        }
        return started;
    }

    /** The map of the map screen on top of the dealer tab, after it has been waited for. */
    static GoogleMap map(MenuActivity menu, Class<? extends Fragment> screen) {
        Screens.waitFor(screen.getSimpleName(), () -> screen.isInstance(top(menu)));
        return ((MapView) top(menu).getView().findViewById(R.id.map)).getMap();
    }

    static List<Marker> markers(MenuActivity menu, Class<? extends Fragment> screen) {
        return map(menu, screen).getMarkers();
    }
}
