/*
 * Robolectric tests that drive the send-to-car tab through the menu activity, each one starting
 * with a first login against the back end held by the App rule. The SendToCar helpers set the
 * phone's location, open the tab and its screens, type and tap, and wait until a given fragment is
 * resumed; Screens reads and taps dialogs and idles the looper. Each test then reads what the back
 * end recorded for the signed-in account, such as its last destination or drive-to-friend number,
 * to show what the app actually sent. The contacts tests install PhoneContacts before login so
 * that the picker's answer resolves against its rows.
 */
package com.telvatix.feature.send2benz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.feature.dealer.DealerScreens;
import com.telvatix.feature.send2benz.searchAddress.EnterAddressFragment;
import com.telvatix.feature.send2benz.searchAddress.SearchAddressFragment;
import com.telvatix.feature.send2benz.searchDestination.DetailsMapFragment;
import com.telvatix.feature.send2benz.searchDestination.SearchDestinationFragment;
import com.telvatix.feature.send2benz.searchDestination.SearchDetailsFragment;
import com.telvatix.feature.send2benz.searchDestination.SearchFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SendToCarTest {

    /**
     * JUnit builds a new test instance, and so a new App, for every test method.
     */
    @Rule
    public final App app = new App();

    @Test
    public void searchNearMeByZipAndByCityOpensAResultAndSendsItToTheCar() {
        // The location fix and the enabled provider are set before login, so they are already in
        // place when the tab is opened.
        SendToCar.phoneAt(33.7820, -84.3800);
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000001", "1234");
        SendToCar.openTab(menu);
        SendToCar.tap(menu, R.id.search_destination);

        SendToCar.type(menu, R.id.search_text, "coffee");
        SendToCar.tap(menu, R.id.submit_text);
        // A term with no zip or city makes the app ask to use the current location; after OK, the
        // new fix delivered next is what the search runs on.
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        // phoneMoves idles both before and after the fix, so work queued by the OK tap runs before
        // the fix arrives, and the work the fix triggers runs before the next step.
        SendToCar.phoneMoves(33.7821, -84.3801);
        SendToCar.await(menu, SearchFragment.class);
        // results joins the business names in adapter order with ", ", so this assert checks both
        // the two matches and their order.
        assertEquals("Midtown Coffee Roasters, Five Points Coffee Bar", SendToCar.results(menu));
        ListView results = SendToCar.view(menu, R.id.result);

        // performItemClick with a freshly built row view fires the list's item listener for
        // position 0, as a tap on that row would.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        SendToCar.await(menu, SearchDetailsFragment.class);
        assertTrue(Screens.texts(menu).contains("Midtown Coffee Roasters"));
        SendToCar.tap(menu, R.id.send2benz);
        SendToCar.awaitDialog(menu.getString(R.string.dest_successful2));
        // The asserts read the request the back end stored rather than the screen text, so they
        // check the fields actually sent.
        JsonObject sent = app.backend().getAccount("1000000001").getLastDestination();
        assertEquals("Midtown Coffee Roasters", sent.get("poiName").getAsString());
        assertEquals("980 Piedmont Ave NE", sent.get("poiAddress").getAsString());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // from the map, the car gets the full name that the marker shortens
        menu.onBackPressed();
        SendToCar.await(menu, SearchFragment.class);
        SendToCar.tap(menu, R.id.map01);
        SendToCar.await(menu, DetailsMapFragment.class);
        // The title matched here is the name's first 20 characters followed by "...".
        GoogleMap map = ((MapView) SendToCar.view(menu, R.id.map)).getMap();
        Marker midtown = map.getMarkers().stream()
                .filter(marker -> "Midtown Coffee Roast...".equals(marker.getTitle())).findFirst().get();
        // The marker is clicked first, and that click's result goes to tapInInfoWindow together
        // with the id of the send button to tap inside the info window.
        DealerScreens.tapInInfoWindow(menu, map, midtown, map.clickMarker(midtown), R.id.send_benz);
        SendToCar.awaitDialog(menu.getString(R.string.dest_successful2));
        assertEquals("Midtown Coffee Roasters", app.backend().getAccount("1000000001").getLastDestination().get("poiName").getAsString());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // Two back presses leave the details map and then the results list, returning to the
        // search form.
        menu.onBackPressed();
        menu.onBackPressed();
        SendToCar.await(menu, SearchDestinationFragment.class);
        // location_text1 switches the search to a zip code, and the test goes straight to the
        // results with no location dialog; the zip narrows the results to one place.
        SendToCar.tap(menu, R.id.location_text1);
        SendToCar.type(menu, R.id.search_text, "coffee");
        SendToCar.type(menu, R.id.zip_code, "30303");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.await(menu, SearchFragment.class);
        assertEquals("Five Points Coffee Bar", SendToCar.results(menu));

        menu.onBackPressed();
        SendToCar.await(menu, SearchDestinationFragment.class);
        // location_text2 switches to city and state; chooseState selects the spinner entry whose
        // text equals the given state and fails if there is none.
        SendToCar.tap(menu, R.id.location_text2);
        SendToCar.type(menu, R.id.search_text, "coffee");
        SendToCar.type(menu, R.id.city, "Montvale");
        SendToCar.chooseState(menu, "NJ");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.await(menu, SearchFragment.class);
        assertEquals("Chestnut Ridge Coffee", SendToCar.results(menu));
    }

    @Test
    public void searchRefusesAnEmptyTermABadZipAnEmptyCityAndSaysWhenNothingMatches() {
        SendToCar.phoneAt(33.7820, -84.3800);
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000001", "1234");
        SendToCar.openTab(menu);
        SendToCar.tap(menu, R.id.search_destination);

        // An empty term must be refused. dismissDialog checks the dialog's text before tapping OK,
        // so any other dialog fails the test.
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.dismissDialog(menu.getString(R.string.search_field_cannot_empty));

        SendToCar.type(menu, R.id.search_text, "pizza");
        SendToCar.tap(menu, R.id.submit_text);
        // The location dialog is accepted without checking its text, and the fix that follows
        // produces the no-match dialog.
        Screens.tapDialogButton(R.id.okBtn);
        SendToCar.phoneMoves(33.7821, -84.3801);
        SendToCar.awaitDialog(menu.getString(R.string.no_match));
        SendToCar.dismissDialog(menu.getString(R.string.no_match));

        SendToCar.tap(menu, R.id.location_text1);
        // Four digits is one short of a five-digit zip, so the zip error must show.
        SendToCar.type(menu, R.id.zip_code, "3030");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.dismissDialog(menu.getString(R.string.enter_valid_zip_code));

        SendToCar.tap(menu, R.id.location_text2);
        // A city made of a single space counts as empty.
        SendToCar.type(menu, R.id.city, " ");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.dismissDialog(menu.getString(R.string.please_enter_city));
        // After all the refusals the search form is still the current screen, so none of them
        // navigated away.
        assertEquals(SearchDestinationFragment.class, SendToCar.current(menu).getClass());
    }

    @Test
    public void typedAddressIsRecognisedAndSentToTheCarWithItsNickname() {
        // This test sets no location fix, since typing an address does not use one.
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000003", "3456");
        SendToCar.openTab(menu);
        SendToCar.tap(menu, R.id.enter_address);
        SendToCar.await(menu, EnterAddressFragment.class);

        SendToCar.type(menu, R.id.enter_search, "905 Birch St, Decatur, GA 30030");
        SendToCar.type(menu, R.id.nick_name, "Grandma");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.await(menu, SearchAddressFragment.class);
        ListView addresses = SendToCar.view(menu, R.id.results);
        View first = addresses.getAdapter().getView(0, null, addresses);
        // The expected text keeps a space after the city and after the state, so any change to the
        // row's formatting breaks this assert.
        assertEquals("905 Birch St\nDecatur \nGA \n30030\n", Screens.texts(first));

        // Tapping the row view itself sends the address: the nickname becomes poiName, and the
        // parsed parts fill the street, city, state and zip fields.
        first.performClick();
        SendToCar.awaitDialog(menu.getString(R.string.address_successful));
        JsonObject sent = app.backend().getAccount("1000000003").getLastDestination();
        assertEquals("Grandma", sent.get("poiName").getAsString());
        assertEquals("905 Birch St", sent.get("poiAddress").getAsString());
        assertEquals("Decatur", sent.get("poiCity").getAsString());
        assertEquals("GA", sent.get("poiState").getAsString());
        assertEquals("30030", sent.get("poiZip").getAsString());
    }

    @Test
    public void anEmptyAddressIsRefused() {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000003", "3456");
        SendToCar.openTab(menu);
        SendToCar.tap(menu, R.id.enter_address);
        SendToCar.await(menu, EnterAddressFragment.class);

        // Input holding only spaces, a comma and a period counts as having no street, so the error
        // shows and the form stays.
        SendToCar.type(menu, R.id.enter_search, " ,. ");
        SendToCar.tap(menu, R.id.submit_text);
        SendToCar.dismissDialog(menu.getString(R.string.enter_street_addr));
        assertEquals(EnterAddressFragment.class, SendToCar.current(menu).getClass());
    }

    @Test
    public void aContactsPostalAddressIsChosenAndSentToTheCar() {
        // The provider is installed and filled before login, so the app's contact queries reach
        // these rows; the postal value is a two-line formatted address.
        PhoneContacts contacts = PhoneContacts.install();
        Uri lee = contacts.add("Lee Whitfield");
        contacts.addPostal(lee, "980 Piedmont Ave NE\nAtlanta, GA 30309");
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000002", "2345");
        SendToCar.openTab(menu);

        SendToCar.tap(menu, R.id.findInContactsBtn);
        SendToCar.pickContact(menu, lee);
        // The confirmation dialog lists one address, matching the contact's single postal row.
        ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.addressConfirmation_addressList);
        assertEquals(1, addresses.getAdapter().getCount());
        addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
        // Choosing that address leads to the address search, where tapping the first result sends
        // it; the asserts show the street, city and zip split out of the formatted text.
        SendToCar.await(menu, SearchAddressFragment.class);
        ListView found = SendToCar.view(menu, R.id.results);
        found.getAdapter().getView(0, null, found).performClick();

        SendToCar.awaitDialog(menu.getString(R.string.address_successful2));
        JsonObject sent = app.backend().getAccount("1000000002").getLastDestination();
        assertEquals("980 Piedmont Ave NE", sent.get("poiAddress").getAsString());
        assertEquals("Atlanta", sent.get("poiCity").getAsString());
        assertEquals("30309", sent.get("poiZip").getAsString());
    }

    @Test
    public void contactsWithoutAnAddressAreRefusedAndThePickerReopens() {
        PhoneContacts contacts = PhoneContacts.install();
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000002", "2345");
        SendToCar.openTab(menu);

        SendToCar.tap(menu, R.id.findInContactsBtn);
        // With the provider still empty, tapping the contacts button shows the no-contacts dialog.
        SendToCar.dismissDialog(menu.getString(R.string.no_contacts_on_phone));

        Uri sam = contacts.add("Sam Phone-Only");
        // This contact has only a phone row and no postal data.
        contacts.addPhone(sam, "2125550199");
        SendToCar.tap(menu, R.id.findInContactsBtn);
        SendToCar.pickContact(menu, sam);
        SendToCar.dismissDialog(menu.getString(R.string.address_not_available_in_contact));
        // After the refusal the app starts the picker again, so the next activity started for a
        // result is another pick intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());

        Uri kim = contacts.add("Kim Blank-Address");
        // A postal row whose value is null is refused just like a contact with no postal row.
        contacts.addPostal(kim, null);
        SendToCar.tap(menu, R.id.findInContactsBtn);
        SendToCar.pickContact(menu, kim);
        SendToCar.dismissDialog(menu.getString(R.string.address_not_available_in_contact));
    }

    @Test
    public void thePhonesCurrentLocationIsSentToTheCarUnderANickname() {
        SendToCar.phoneAt(41.0460, -74.0220);
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000002", "2345");
        SendToCar.openTab(menu);

        SendToCar.tap(menu, R.id.current_location);
        Screens.tapDialogButton(R.id.okBtn);
        // The sent coordinates must equal this second fix, not the one set before login.
        SendToCar.phoneMoves(41.0468, -74.0229);
        SendToCar.await(menu, LocationFragment.class);
        assertTrue(Screens.texts(SendToCar.current(menu).getView()).contains(menu.getString(R.string.successfully_acquired)));

        SendToCar.type(menu, R.id.nick_name, "Soccer field");
        SendToCar.tap(menu, R.id.send2benz_loc);
        SendToCar.awaitDialog(menu.getString(R.string.current_location_successfully_sent));
        JsonObject sent = app.backend().getAccount("1000000002").getLastDestination();
        assertEquals("Soccer field", sent.get("poiName").getAsString());
        // The values are read as strings, parsed, and compared within 1e-9, so different text
        // forms of the same number still pass.
        assertEquals(41.0468, Double.parseDouble(sent.get("latitude").getAsString()), 1e-9);
        assertEquals(-74.0229, Double.parseDouble(sent.get("longitude").getAsString()), 1e-9);
    }

    @Test
    public void theCurrentLocationIsNotSentWithoutANickname() {
        SendToCar.phoneAt(41.0460, -74.0220);
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000002", "2345");
        SendToCar.openTab(menu);
        SendToCar.tap(menu, R.id.current_location);
        Screens.tapDialogButton(R.id.okBtn);
        SendToCar.phoneMoves(41.0468, -74.0229);
        SendToCar.await(menu, LocationFragment.class);

        // A nickname of two spaces counts as empty.
        SendToCar.type(menu, R.id.nick_name, "  ");
        SendToCar.tap(menu, R.id.send2benz_loc);
        SendToCar.dismissDialog(menu.getString(R.string.enter_nickname_for_location));
        // Advancing two seconds gives any delayed send time to reach the back end, so the null
        // that follows means nothing was sent at all, not just nothing yet.
        Screens.advance(Duration.ofSeconds(2));
        assertNull(app.backend().getAccount("1000000002").getLastDestination());
    }

    @Test
    public void driveToFriendSendsTheInvitationOnceOpened() {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000001", "1234");
        SendToCar.openTab(menu);
        // The drive-to-friend button is present but invisible, so openDriveToFriend opens the
        // screen the way the button would instead of tapping it.
        assertEquals(View.INVISIBLE, SendToCar.view(menu, R.id.driveToFriendBtn).getVisibility());
        SendToCar.openDriveToFriend(menu);

        // The number is typed with punctuation, and the assert expects the back end to receive
        // only its ten digits.
        SendToCar.type(menu, R.id.id_phno_txt, "(404) 555-0177");
        SendToCar.type(menu, R.id.id_name_txt, "Dana");
        SendToCar.tap(menu, R.id.id_submit_btn);
        SendToCar.awaitDialog(menu.getString(R.string.drive2friend_sent));
        assertEquals("4045550177", app.backend().getAccount("1000000001").getLastDriveToFriendNumber());
    }

    @Test
    public void driveToFriendRefusesANumberThatIsNotTenDigits() {
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000001", "1234");
        SendToCar.openTab(menu);
        SendToCar.openDriveToFriend(menu);

        // With the punctuation dropped this number has nine digits, one short of the ten required.
        SendToCar.type(menu, R.id.id_phno_txt, "(404) 555-017");
        SendToCar.type(menu, R.id.id_name_txt, "Dana");
        SendToCar.tap(menu, R.id.id_submit_btn);
        SendToCar.dismissDialog(menu.getString(R.string.enter_mobile_number));
        Screens.advance(Duration.ofSeconds(2));
        assertNull(app.backend().getAccount("1000000001").getLastDriveToFriendNumber());
    }

    @Test
    public void aCarThatCannotTakeDestinationsGetsADisabledTab() {
        // This account's car cannot take destinations, so the tab's screen text begins with the
        // not-supported message.
        MenuActivity menu = (MenuActivity) SignIn.firstLogin(app.backend(), "1000000005", "5678");
        SendToCar.openTab(menu);
        String notSupported = menu.getString(R.string.send2benz_not_supported);
        assertTrue(Screens.texts(SendToCar.current(menu).getView()).startsWith(notSupported));

        SendToCar.dismissDialog(notSupported);
        // Dismissing the message moves the action bar back to tab 0; after the tab is reopened,
        // tapping two entries leaves the tab's main fragment showing, so neither button navigates.
        assertEquals(0, menu.getSupportActionBar().getSelectedNavigationIndex());
        menu.displayTab(SendToCar.TAB);
        Screens.idle();
        SendToCar.tap(menu, R.id.enter_address);
        SendToCar.tap(menu, R.id.search_destination);
        assertEquals(Send2BenzFragment.class, SendToCar.current(menu).getClass());
    }
}
