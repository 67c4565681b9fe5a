/*
 * Tests the Locate feature, reached from Home's locate button or from tab 3. Each start asks to
 * use the current location. After the OK, the phone's fix is moved and the app brings up a map
 * fragment tagged tag_locate_map_fragment, whose markers and map type are read from its MapView's
 * GoogleMap. startLocateFromHome does the steps up to the phone's fix, and locateFromHome also
 * waits for the map. Backend settings for distance limit and answer delay drive the error and
 * polling cases, and runClockUntil advances the clock for the polling timers.
 */
package com.telvatix.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocateTest {

    @Rule
    public final App app = new App();

    @Test
    public void locateAsksToUseTheLocationThenShowsTheCarOnTheMap() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        List<Marker> markers = markers(locateFromHome(menu));

        Marker car = markers.get(markers.size() - 1);
        assertEquals(menu.getString(R.string.vehicle_location), car.getTitle());
        // The car's coordinates are checked to within 1e-6 degrees.
        assertEquals(41.0468, car.getPosition().latitude, 1e-6);
        assertEquals(-74.0229, car.getPosition().longitude, 1e-6);
    }

    @Test
    public void locateTabOnAGen2CarShowsTheDistanceErrorWhenTheCarIsFarFromThePhone() {
        // With a one-mile limit, this account's car counts as too far from the phone, and the test
        // expects the distance error from that.
        app.backend().setLocateDistanceLimitMiles(1);
        HomeScreens.sounds();
        Screens.phoneAt(33.8000, -84.4000);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");

        ((ActionBarActivity) menu).getSupportActionBar().getTabAt(3).select();
        // The tab asks its own location question, separate from the Home button's.
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        // This fix only arrives after the OK.
        Screens.phoneAt(33.8001, -84.4001);

        Screens.waitFor("the distance error", () -> Screens.dialogTexts().contains(
                menu.getString(R.string.UNABLE_TO_LOCATE_DISTANCE_ERROR)));
    }

    @Test
    public void refreshFromTheMapMenuLocatesTheCarAgain() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        Fragment first = locateFromHome(menu);

        // Refresh comes from the options menu while the map is shown.
        HomeScreens.tapOptionsMenu(menu, R.string.refresh);
        Screens.phoneAt(41.0502, -74.0302);

        // The first map is still shown under the same tag, so the wait is for a different fragment
        // instance, not just any map.
        Screens.waitFor("a new map", () -> {
            Fragment shown = HomeScreens.shown(menu, "tag_locate_map_fragment");
            return shown != null && shown != first;
        });
        // The phone's marker is first and carries the fix set after the refresh.
        Marker phone = markers(HomeScreens.shown(menu, "tag_locate_map_fragment")).get(0);
        assertEquals(menu.getString(R.string.current_location), phone.getTitle());
        assertEquals(41.0502, phone.getPosition().latitude, 1e-6);
    }

    @Test
    public void declinedLocationUseLocatesNothingAndReturnsHome() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");
        ActionBar tabs = ((ActionBarActivity) menu).getSupportActionBar();
        tabs.getTabAt(3).select();

        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.cancelBtn);

        // Cancelling selects Home again and sends no command.
        assertEquals(0, tabs.getSelectedNavigationIndex());
        assertNull(app.backend().getAccount("1000000001").getLastCarCommand());
    }

    @Test
    public void carThatAnswersLateIsPolledAgainUntilItIsOnTheMap() {
        // The car answers after 1.5 seconds, so the first look misses it. The clock then runs a
        // second at a time until a later poll shows the map.
        app.backend().setLocateDelayMillis(1500);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        startLocateFromHome(menu);

        HomeScreens.runClockUntil("the map", () -> HomeScreens.shown(menu, "tag_locate_map_fragment") != null);
    }

    @Test
    public void carThatNeverAnswersShowsUnableToLocateWhoseHelpOpensLocateHelp() {
        // An hour's delay means the car never answers within the test. runClockUntil runs the
        // clock until the polling gives up, within 60 real seconds.
        app.backend().setLocateDelayMillis(60 * 60 * 1000L);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");

        startLocateFromHome(menu);

        HomeScreens.runClockUntil("the locate failure", () -> Screens.dialogTexts().contains(
                menu.getString(R.string.UNABLE_TO_LOCATE_VEHICLE)));
        Screens.tapDialogButton(R.id.okBtn);
        // The failure's OK opens the locate help screen.
        assertNotNull(HomeScreens.shown(menu, "tag_locate_help_fragment"));
    }

    @Test
    public void mapOptionsMenuSwitchesBetweenSatelliteAndNormal() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        GoogleMap map = map(locateFromHome(menu));
        // The map opens in normal mode.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        HomeScreens.tapOptionsMenu(menu, R.string.satellite);
        // The type changes on the same GoogleMap instance read before.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        List<String> items = HomeScreens.optionsMenuTitles(menu);
        // The menu now offers Normal in place of Satellite. The titles are printed on failure.
        assertTrue(items.toString(), items.contains(menu.getString(R.string.normal)));
        assertFalse(items.toString(), items.contains(menu.getString(R.string.satellite)));

        HomeScreens.tapOptionsMenu(menu, R.string.normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    /** Home's Locate with the phone's location, allowed on the way; returns the map it opens. */
    private static Fragment locateFromHome(Activity menu) {
        // Starts Locate from Home up to the phone's fix.
        startLocateFromHome(menu);
        // The map arrives later, so this waits until the fragment is shown under its tag.
        Screens.waitFor("the map", () -> HomeScreens.shown(menu, "tag_locate_map_fragment") != null);
        // Looks the fragment up again, because the wait only checks that it exists.
        return HomeScreens.shown(menu, "tag_locate_map_fragment");
    }

    /** Home's Locate, opened by the OK that allows the phone's location, up to the phone's fix. */
    private static void startLocateFromHome(Activity menu) {
        // Registers the sound Locate plays.
        HomeScreens.sounds();
        Screens.phoneAt(41.0500, -74.0300);
        menu.findViewById(R.id.locate_button).performClick();
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        // Idling lets the OK's work run before the new fix arrives.
        Screens.idle();
        Screens.phoneAt(41.0501, -74.0301);
    }

    private static GoogleMap map(Fragment shown) {
        // Reads the GoogleMap from the MapView with id map in the fragment's view.
        return ((MapView) shown.getView().findViewById(R.id.map)).getMap();
    }

    /**
     * Package-private, so other tests in this package can read a map's markers.
     */
    static List<Marker> markers(Fragment map) {
        return map(map).getMarkers();
    }
}
