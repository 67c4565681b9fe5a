/*
 * Checks the call buttons on Home's assistance screen and on the concierge tab. A call that shares
 * the location first asks to use the current location. After the user allows it, the phone's new
 * fix is reported to the backend with a service type and two timestamps, then an ACTION_CALL
 * intent is started. awaitCall waits for that intent and removes it, and assertTimes checks the
 * timestamp format. Upgrade offers end in a call without any location, and cancelling the offer
 * returns to the Home tab.
 */
package com.telvatix.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.google.gson.JsonObject;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls for assistance (LCT Home) and to the concierge (Gen2 tab), with the phone's location sent first. */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {

    @Rule
    public final App app = new App();

    @Test
    public void roadsideCallSendsThePhonesLocationThenCalls() {
        Screens.phoneAt(33.9000, -84.3700);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        // On this account the assistance button opens a list of calls. On account 1000000002 in
        // the Home tests, the same button sends horn and lights instead.
        menu.findViewById(R.id.call_assistance).performClick();
        Screens.idle();

        menu.findViewById(R.id.call01).performClick();
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        Screens.phoneAt(33.9001, -84.3701);

        Intent call = awaitCall(menu);
        assertEquals("tel://8005550140", call.getDataString());
        JsonObject sent = app.backend().getAccount("1000000003").getLastPassedLocation();
        // Roadside reports RCALL, while the concierge tab reports ICALL.
        assertEquals("RCALL", sent.get("serviceType").getAsString());
        // Coordinates arrive as strings, so they are parsed and compared within 1e-6 degrees.
        assertEquals(33.9001, Double.parseDouble(sent.get("currentLatitude").getAsString()), 1e-6);
        assertEquals(-84.3701, Double.parseDouble(sent.get("currentLongitude").getAsString()), 1e-6);
        assertTimes(sent);
    }

    @Test
    public void roadsideCallWithGpsOffCallsAtOnceAndClosesTheProgress() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        // Home's question is dismissed first so it does not sit among the dialogs checked below.
        Screens.tapDialogButton(R.id.okBtn); // Home's location question
        LocationManager locationManager = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off through the shadow, the call goes ahead without waiting for a
        // fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        menu.findViewById(R.id.call_assistance).performClick();
        Screens.idle();

        menu.findViewById(R.id.call01).performClick();
        assertEquals("tel://8005550140", awaitCall(menu).getDataString());
        // The syncing progress is already gone when the call starts.
        assertFalse(Screens.dialogTexts().contains(menu.getString(R.string.synching)));
    }

    @Test
    public void conciergeWithoutThePlusSubscriptionOffersACallToUpgrade() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        menu.findViewById(R.id.call_assistance).performClick();
        Screens.idle();

        // This entry shows the upgrade offer instead of asking for the location.
        menu.findViewById(R.id.call04).performClick();
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.call2upgrade_text1)));
        Screens.tapDialogButton(R.id.okBtn);

        Intent call = awaitCall(menu);
        // Only the ending digits are checked, and the failure message shows the whole URI.
        assertTrue(call.getDataString(), call.getDataString().endsWith("8005550120"));
        // Null means the upgrade call reported no location.
        assertNull(app.backend().getAccount("1000000003").getLastPassedLocation());
    }

    @Test
    public void conciergeTabOfACarWithoutPlusOffersTheUpgradeAndCancelReturnsHome() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000001", "1234");
        // Home's question is declined here rather than accepted.
        Screens.tapDialogButton(R.id.cancelBtn); // Home's location question
        ActionBar tabs = ((ActionBarActivity) menu).getSupportActionBar();
        // Index 2 is the concierge tab.
        tabs.getTabAt(2).select();
        Screens.idle();

        menu.findViewById(R.id.concierge_call_btn).performClick();
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.call2upgrade_text1)));
        Screens.tapDialogButton(R.id.cancelBtn);

        // Cancelling the offer selects tab 0 again, starts no activity and sends no location.
        assertEquals(0, tabs.getSelectedNavigationIndex());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(app.backend().getAccount("1000000001").getLastPassedLocation());
    }

    @Test
    public void conciergeTabCallsWithThePhonesLocation() {
        Screens.phoneAt(41.0500, -74.0300);
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        ((ActionBarActivity) menu).getSupportActionBar().getTabAt(2).select();
        Screens.idle();

        menu.findViewById(R.id.concierge_call_btn).performClick();
        Screens.tapDialogButton(R.id.okBtn);
        // The fix after the OK is the one expected in the report.
        Screens.phoneAt(41.0501, -74.0301);

        Intent call = awaitCall(menu);
        assertEquals("tel://8005550110", call.getDataString());
        JsonObject sent = app.backend().getAccount("1000000002").getLastPassedLocation();
        assertEquals("ICALL", sent.get("serviceType").getAsString());
        assertEquals(41.0501, Double.parseDouble(sent.get("currentLatitude").getAsString()), 1e-6);
        assertTimes(sent);
    }

    /**
     * matches checks the whole string, so each timestamp must be exactly yyyy-MM-ddTHH:mm:ss. A
     * zone suffix or fractional seconds fails, and the failure message shows the actual value.
     */
    private static void assertTimes(JsonObject sent) {
        String time = "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d";
        assertTrue(sent.get("messageCreationTime").getAsString(), sent.get("messageCreationTime").getAsString().matches(time));
        assertTrue(sent.get("dataReceivedTime").getAsString(), sent.get("dataReceivedTime").getAsString().matches(time));
    }

    private static Intent awaitCall(Activity menu) {
        Screens.waitFor("a phone call", () -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent call = shadowOf(menu).getNextStartedActivity();
        // The intent must place the call, not just open the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }
}
