package com.telvatix.feature.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.Marker;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Dealer tab: the account's preferred and selling dealer, and dealers near the phone. */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {

    @Rule
    public final App app = new App();

    /** TCU3 car that cannot remote start: Dealer is tab 3 of the Gen2 menu. */
    private static final String GEN2 = "1000000002";

    @Test
    public void preferredDealerIsCalledAndItsHomepageOpenedThenTheSellingDealerIsShown() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);
        String shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith(menu.getString(R.string.preferred_dealer)
                + "\nBergen Example Motors\n40 Chestnut Ridge Rd\nMontvale\nNJ\n07645\nhttp://bergen.dealer.example.com\n"));

        Intent call = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.call_01));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://2015552000", call.getDataString());
        Intent homepage = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.d_homepage));
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("http://bergen.dealer.example.com", homepage.getDataString());

        DealerScreens.tap(menu, R.id.selling_dealer);
        DealerScreens.awaitDealer(menu, "Ramsey Example Motors");
        shown = DealerScreens.texts(menu);
        assertTrue(shown, shown.startsWith(menu.getString(R.string.selling_dealer)
                + "\nRamsey Example Motors\n550 Route 17 N\nRamsey\nNJ\n07446\nramsey.dealer.example.com\n"));
        // this dealer's homepage comes without a scheme: the app adds one
        homepage = DealerScreens.startedBy(menu, () -> DealerScreens.tap(menu, R.id.d_homepage));
        assertEquals("http://ramsey.dealer.example.com", homepage.getDataString());
    }

    @Test
    public void preferredDealerIsShownOnTheMapAndSentToTheCar() {
        MenuActivity menu = DealerScreens.dealerTab(app.backend(), GEN2, "2345", 3);

        DealerScreens.tap(menu, R.id.map01);
        List<Marker> markers = DealerScreens.markers(menu, MapsFragment.class);
        assertEquals(1, markers.size());
        assertEquals("Bergen Example Motors", markers.get(0).getTitle());
        assertEquals(41.0510, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-74.0390, markers.get(0).getPosition().longitude, 1e-9);
        menu.onBackPressed();
        Screens.idle();

        DealerScreens.tap(menu, R.id.send2benz);
        Screens.waitFor("the send result", () -> Screens.dialogTexts().contains(menu.getString(R.string.successful2)));
        JsonObject sent = app.backend().getAccount(GEN2).getLastDestination();
        assertEquals("Bergen Example Motors", sent.get("poiName").getAsString());
        assertEquals("40 Chestnut Ridge Rd", sent.get("poiAddress").getAsString());
        assertEquals("Montvale", sent.get("poiCity").getAsString());
        assertEquals("NJ", sent.get("poiState").getAsString());
        assertEquals("07645", sent.get("poiZip").getAsString());
        assertEquals("41.0510", sent.get("latitude").getAsString());
        assertEquals("-74.0390", sent.get("longitude").getAsString());
    }
}
