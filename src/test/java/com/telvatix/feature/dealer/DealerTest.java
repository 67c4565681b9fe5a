/*
 * Tests the Dealer tab for two seeded accounts: GEN2, whose Dealer tab is index 3, and LCT, whose
 * Dealer tab is index 2. It works through the DealerScreens helpers. dealerTab signs in and waits
 * for the first dealer request to finish, tap and texts act on the fragment on top of the dealer
 * container, startedBy captures the intent an action launches, and searchNear places the phone and
 * gives location consent before the list appears. Assertions compare screen text, launched
 * intents, map markers and the destination the back end last received. The failure tests turn the
 * network off, stop the back end or expire certificates, then check the dialog and that the shown
 * dealer and the toggle are unchanged.
 */
package com.telvatix.feature.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Certificates;

/** The Dealer tab: the account's preferred and selling dealer, and dealers near the phone. */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {

    /**
     * A fresh back end per test lets one test stop it or expire its certificates without affecting
     * the others.
     */
    @Rule
    public final App app = new App();

    /** TCU3 car that cannot remote start: Dealer is tab 3 of the Gen2 menu. */
    private static final String GEN2 = "1000000002";
    /** The LCT car: Dealer is tab 2 of the menu. It has a preferred dealer but no selling dealer. */
    private static final String LCT = "1000000003";

    /**
     * Covers the preferred dealer's call and homepage actions, then switching to the selling
     * dealer on the same screen.
     */
    @Test
    public void preferredDealerIsCalledAndItsHomepageOpenedThenTheSellingDealerIsShown() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);
        String shown = DealerScreens.texts(menu);
        // texts joins the visible texts with newlines: the title, then name, street, city, state,
        // zip and homepage. startsWith leaves the texts after the homepage unchecked.
        assertTrue(shown, shown.startsWith(menu.getString(R.string.preferred_dealer)
                + "\nBergen Example Motors\n40 Chestnut Ridge Rd\nMontvale\nNJ\n07645\nhttp://bergen.dealer.example.com\n"));

        // startedBy drops intents started earlier before running the tap, so each intent here is
        // the one that this tap launched.
        Intent call = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.call_01));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://2015552000", call.getDataString());
        Intent homepage = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.d_homepage));
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("http://bergen.dealer.example.com", homepage.getDataString());

        // The toggle replaces the dealer shown in the same DealerFragment. awaitDealer waits until
        // the name view shows the new dealer before the texts are read.
        DealerScreens.tap(menu, R.id.selling_dealer);
        DealerScreens.awaitDealer(menu, "Ramsey Example Motors");
        shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith(menu.getString(R.string.selling_dealer)
                + "\nRamsey Example Motors\n550 Route 17 N\nRamsey\nNJ\n07446\nramsey.dealer.example.com\n"));
        // this dealer's homepage comes without a scheme: the app adds one
        homepage = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.d_homepage));
        assertEquals("http://ramsey.dealer.example.com", homepage.getDataString());
    }

    /**
     * Checks the preferred dealer's map marker, then sending that dealer to the car as a
     * destination.
     */
    @Test
    public void preferredDealerIsShownOnTheMapAndSentToTheCar() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);

        DealerScreens.tap(menu, R.id.map01);
        List<Marker> markers = DealerScreens.markers(menu, MapsFragment.class);
        // The map shows one marker, titled with the dealer's name, and its coordinates must match
        // within 1e-9.
        assertEquals(1, markers.size());
        assertEquals("Bergen Example Motors", markers.get(0).getTitle());
        assertEquals(41.0510, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-74.0390, markers.get(0).getPosition().longitude, 1e-9);
        // Back returns from the map to the DealerFragment, whose send button is tapped next.
        menu.onBackPressed();
        Screens.idle();

        DealerScreens.tap(menu, R.id.send2benz);
        Screens.waitFor("the send result", () -> Screens.dialogTexts().contains(menu.getString(R.string.successful2)));
        // The back end keeps the last destination sent to the car as JSON. Coordinates are
        // compared as strings, so "41.0510" with its trailing zero must be sent exactly so.
        JsonObject sent = app.backend().getAccount(GEN2).getLastDestination();
        assertEquals("Bergen Example Motors", sent.get("poiName").getAsString());
        assertEquals("40 Chestnut Ridge Rd", sent.get("poiAddress").getAsString());
        assertEquals("Montvale", sent.get("poiCity").getAsString());
        assertEquals("NJ", sent.get("poiState").getAsString());
        assertEquals("07645", sent.get("poiZip").getAsString());
        assertEquals("41.0510", sent.get("latitude").getAsString());
        assertEquals("-74.0390", sent.get("longitude").getAsString());
    }

    /**
     * Covers searching near the phone, opening one result's details and map, and sending that
     * dealer from the details screen.
     */
    @Test
    public void dealersNearMeAreListedAndOneIsShownOnItsMapAndSentToTheCar() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), LCT, "3456", 2);
        // The phone is placed in Atlanta at 33.7816, -84.3830; searchNear returns once
        // SearchDealerFragment is on top.
        DealerScreens.searchNear(menu, 33.7816, -84.3830);

        List<String> listed = DealerScreens.listedDealers(menu);
        // Each row reads distance in miles with one decimal, then name, city and state. The rows
        // are nearest first, from 0.3 mi to the New Jersey dealer at 756.9 mi.
        assertEquals(List.of("0.3 mi\nPeachtree Example Motors\nAtlanta\nGA",
                "9.0 mi\nPerimeter Example Motors\nSandy Springs\nGA",
                "13.0 mi\nMarietta Example Motors\nMarietta\nGA",
                "756.9 mi\nBergen Example Motors\nMontvale\nNJ"), listed);

        // Position 1 is the second row, Perimeter at 9.0 mi, which opens DealerDetailsFragment.
        DealerScreens.tapRow(menu, 1);
        Screens.waitFor("the dealer's details", () -> DealerScreens.top(menu) instanceof DealerDetailsFragment);
        String shown = DealerScreens.texts(menu);
        // The details texts run title, name, street, city, state, zip, homepage and then the phone
        // formatted as (404) 555-1100.
        assertTrue(shown, shown.startsWith("Dealer Details\nPerimeter Example Motors\n5800 Roswell Rd\nSandy Springs\nGA\n"
                + "30328\nhttp://perimeter.dealer.example.com\n(404) 555-1100\n"));

        DealerScreens.tap(menu, R.id.map01);
        List<Marker> markers = DealerScreens.markers(menu, DealerMapsFragment.class);
        // The details map holds two markers: the phone's current location first, then the chosen
        // dealer at its stored coordinates.
        assertEquals(2, markers.size());
        assertEquals(menu.getString(R.string.current_location), markers.get(0).getTitle());
        assertEquals(33.7816, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("Perimeter Example Motors", markers.get(1).getTitle());
        assertEquals(33.9129, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(-84.3796, markers.get(1).getPosition().longitude, 1e-9);
        menu.onBackPressed();
        Screens.idle();

        DealerScreens.tap(menu, R.id.send2benz);
        // Sending from the details screen confirms with the successful string, while the preferred
        // dealer screen uses successful2.
        Screens.waitFor("the send result", () -> Screens.dialogTexts().contains(menu.getString(R.string.successful)));
        JsonObject sent = app.backend().getAccount(LCT).getLastDestination();
        assertEquals("Perimeter Example Motors", sent.get("poiName").getAsString());
        assertEquals("5800 Roswell Rd", sent.get("poiAddress").getAsString());
        assertEquals("Sandy Springs", sent.get("poiCity").getAsString());
        assertEquals("33.9129", sent.get("latitude").getAsString());
    }

    /**
     * Covers the map of all search results, sending a dealer from its info window, and opening its
     * details from that window.
     */
    @Test
    public void dealersNearMeOnTheMapAreSentToTheCarAndOpenedFromTheirInfoWindows() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), LCT, "3456", 2);
        DealerScreens.searchNear(menu, 33.7816, -84.3830);

        DealerScreens.tap(menu, R.id.map01);
        // From the results list, the map button opens DealerDetailsMapFragment, holding the
        // current location and every listed dealer.
        GoogleMap map = DealerScreens.map(menu, DealerDetailsMapFragment.class);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // names over 20 characters are shortened on the map
        assertEquals(List.of(menu.getString(R.string.current_location), "Peachtree Example Mo...",
                "Perimeter Example Mo...", "Marietta Example Mot...", "Bergen Example Motor..."), titles);

        // Index 3 is Marietta: index 0 is the current location, and the dealers follow in list
        // order.
        Marker marietta = map.getMarkers().get(3);
        // clickMarker returns the info window view. Its texts are the shortened title, the street,
        // and the send and details buttons.
        View window = map.clickMarker(marietta);
        assertEquals("Marietta Example Mot...\n750 Cobb Pkwy S\n" + menu.getString(R.string.lya_send_to_vehicle) + "\n"
                + menu.getString(R.string.lya_details) + "\n", Screens.texts(window));
        // tapInInfoWindow works out where the map draws the window above the marker and dispatches
        // a down and an up touch there on the map wrapper. The wrapper passes the touch to the
        // send button.
        DealerScreens.tapInInfoWindow(menu, map, marietta, window, R.id.send_benz);
        Screens.waitFor("the send result", () -> Screens.dialogTexts().contains(menu.getString(R.string.dest_successful)));
        JsonObject sent = app.backend().getAccount(LCT).getLastDestination();
        assertEquals("Marietta Example Motors", sent.get("poiName").getAsString());
        assertEquals("750 Cobb Pkwy S", sent.get("poiAddress").getAsString());
        // The sent latitude and longitude are checked as the exact strings the back end received:
        // "33.936" and "-84.513".
        assertEquals("33.936", sent.get("latitude").getAsString());
        assertEquals("-84.513", sent.get("longitude").getAsString());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // A window view is taken again from clickMarker before Details is tapped. That button
        // opens DealerDetailsFragment with the name in full.
        window = map.clickMarker(marietta);
        DealerScreens.tapInInfoWindow(menu, map, marietta, window, R.id.displayDetails);
        Screens.waitFor("the dealer's details", () -> DealerScreens.top(menu) instanceof DealerDetailsFragment);
        String shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith("Dealer Details\nMarietta Example Motors\n750 Cobb Pkwy S\nMarietta\nGA\n30060\n"));
    }

    /**
     * Covers the dealer actions offline, and then the back end stopping while the network is up.
     */
    @Test
    public void withoutNetworkOrBackEndTheDealerActionsShowNetworkFailure() {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), GEN2, "2345");
        Screens.online(false);
        String networkFailure = menu.getString(R.string.NETWORK_FAILURE);

        menu.displayTab(3);
        Screens.waitFor("the dealer screen", () -> DealerScreens.top(menu) instanceof DealerFragment);
        // Opening the tab offline shows exactly the NETWORK_FAILURE text and one OK button. The
        // screen body says the dealer is unavailable.
        assertEquals(networkFailure + "\n" + menu.getString(R.string.OK) + "\n", Screens.dialogTexts());
        assertTrue(DealerScreens.texts(menu).contains(menu.getString(R.string.lya_dealer_unavailable)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // The selling dealer toggle, and the search after location consent, each give the same
        // failure dialog while offline.
        DealerScreens.tap(menu, R.id.selling_dealer);
        assertTrue(Screens.dialogTexts().startsWith(networkFailure));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        DealerScreens.tap(menu, R.id.search_dealer);
        Screens.tapDialogButton(R.id.okBtn); // consent to the current location
        assertTrue(Screens.dialogTexts().startsWith(networkFailure));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // back online the preferred dealer loads; then the back end goes away during the switch
        Screens.online(true);
        // Switching to tab 0 and back to 3 opens the dealer screen again, now online, so the
        // preferred dealer loads.
        menu.displayTab(0);
        menu.displayTab(3);
        DealerScreens.awaitDealer(menu, "Bergen Example Motors");
        // Stopping the back end after the preferred dealer has loaded makes the selling dealer
        // request fail while the network is still up.
        app.backend().stop();
        DealerScreens.tap(menu, R.id.selling_dealer);
        Screens.waitFor("the network failure", () -> Screens.dialogTexts().startsWith(networkFailure));
        // the switch is undone: the button still offers the selling dealer
        Button toggle = DealerScreens.top(menu).getView().findViewById(R.id.selling_dealer);
        // The label and the tag must both still name the selling dealer.
        assertEquals(menu.getString(R.string.view_selling_dealer), toggle.getText().toString());
        assertEquals(menu.getString(R.string.selling_dealer), toggle.getTag());
    }

    @Test
    public void aFailedFirstDealerRequestKeepsThePreferredDealer() {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), GEN2, "2345");
        app.backend().stop();
        menu.displayTab(3);
        Screens.waitFor("the network failure", () -> Screens.dialogTexts().startsWith(menu.getString(R.string.NETWORK_FAILURE)));
        Button toggle = DealerScreens.top(menu).getView().findViewById(R.id.selling_dealer);
        assertEquals(menu.getString(R.string.view_selling_dealer), toggle.getText().toString());
    }

    @Test
    public void aSecurityErrorOnSendingTheDealerKeepsItShown() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);
        // Once GEN2's certificates are expired, sending the dealer ends in a dialog other than the
        // address_send progress dialog. The wait accepts any such dialog, then the preferred
        // dealer and the toggle must be unchanged.
        Certificates.expire(app.backend(), GEN2);
        DealerScreens.tap(menu, R.id.send2benz);
        Screens.waitFor("the security error", () -> !Screens.dialogTexts().isEmpty()
                && !Screens.dialogTexts().contains(menu.getString(R.string.address_send)));
        String shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith(menu.getString(R.string.preferred_dealer) + "\nBergen Example Motors\n"));
        Button toggle = DealerScreens.top(menu).getView().findViewById(R.id.selling_dealer);
        assertEquals(menu.getString(R.string.view_selling_dealer), toggle.getText().toString());
    }

    @Test
    public void aSellingDealerWithoutCoordinatesCannotBeShownOnTheMap() {
        // Switches GEN2 to its selling dealer, Ramsey, before the map button is tried.
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);
        DealerScreens.tap(menu, R.id.selling_dealer);
        DealerScreens.awaitDealer(menu, "Ramsey Example Motors");

        DealerScreens.tap(menu, R.id.map01);
        // The map button shows the couldnt_load dialog instead of a map. After OK, DealerFragment
        // is still on top.
        assertTrue(Screens.dialogTexts().startsWith(menu.getString(R.string.couldnt_load)));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        assertTrue(DealerScreens.top(menu) instanceof DealerFragment);
    }

    @Test
    public void anAccountWithoutSellingDealerGetsTheDealerUnavailableDialog() {
        // LCT has no selling dealer; its preferred dealer, Perimeter, loads first.
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), LCT, "3456", 2);
        DealerScreens.awaitDealer(menu, "Perimeter Example Motors");

        DealerScreens.tap(menu, R.id.selling_dealer);
        // The wait skips the retrieve progress dialog and stops at the next non-empty dialog.
        Screens.waitFor("the unavailable dialog", () -> !Screens.dialogTexts().isEmpty()
                && !Screens.dialogTexts().contains(menu.getString(R.string.retrieve)));
        // That dialog has the selling dealer title, the sale_dealer_popup message and OK.
        // Meanwhile the screen body switches to dealer unavailable, with no trace of Perimeter.
        assertEquals(menu.getString(R.string.selling_dealer) + "\n" + menu.getString(R.string.sale_dealer_popup) + "\n"
                + menu.getString(R.string.OK) + "\n", Screens.dialogTexts());
        String shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith(menu.getString(R.string.lya_dealer_unavailable) + "\n"));
        assertFalse(shown, shown.contains("Perimeter"));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // the preferred dealer is still at hand
        DealerScreens.tap(menu, R.id.selling_dealer);
        // A second tap on the toggle brings Perimeter back, so the first tap flipped the toggle
        // even though no selling dealer was found.
        DealerScreens.awaitDealer(menu, "Perimeter Example Motors");
    }
}
