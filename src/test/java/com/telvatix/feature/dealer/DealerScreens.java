package com.telvatix.feature.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseMapFragment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInBackend;

/** The Dealer tab's screens as a user reaches and works them, for DealerTest. */
public final class DealerScreens {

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

    /**
     * The phone at that place (GPS on, location permission granted), then Search Local Dealers,
     * consent to the use of the current location, and the location fixes the app waits for.
     */
    static void searchNear(MenuActivity menu, double latitude, double longitude) {
        Screens.phoneAt(latitude, longitude);

        tap(menu, R.id.search_dealer);
        if (!Screens.dialogTexts().contains(menu.getString(R.string.use_current_location))) {
            throw new AssertionError("no location consent asked: " + Screens.dialogTexts());
        }
        Screens.tapDialogButton(R.id.okBtn);
        // the app takes the second fix it is given: the last known one comes first
        Screens.phoneAt(latitude, longitude);
        Screens.waitFor("the dealer list", () -> top(menu) instanceof SearchDealerFragment);
    }

    /** The rows of the dealer list, each row's texts. */
    static List<String> listedDealers(MenuActivity menu) {
        ListView list = top(menu).getView().findViewById(R.id.result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Screens.texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    /** Taps a row of the dealer list. */
    static void tapRow(MenuActivity menu, int position) {
        ListView list = top(menu).getView().findViewById(R.id.result);
        list.getAdapter().getView(position, null, list).performClick();
        Screens.idle();
    }

    /**
     * Taps a button of a marker's open info window where the map draws it: above the marker, on
     * the map's wrapper layout, which hands the touch on to the info window's view.
     */
    public static void tapInInfoWindow(MenuActivity menu, GoogleMap map, Marker marker, View window, int id) {
        View button = window.findViewById(id);
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        for (View view = button; view != window; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        Point anchor = map.getProjection().toScreenLocation(marker.getPosition());
        x += anchor.x - window.getWidth() / 2f;
        y += anchor.y - window.getHeight() - BaseMapFragment.getPixelsFromDp(menu, 39 + 20);
        View wrapper = menu.findViewById(R.id.map_relative_layout);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            wrapper.dispatchTouchEvent(event);
            event.recycle();
        }
        Screens.idle();
    }
}
