/*
 * Exercises the More tab of the signed-in menu under Robolectric: Curfew Minder, Driving Journal,
 * Valet Protect, the language choice and the account, message and dealer entries. Each test enters
 * through MoreScreens.moreTab and names the service statuses whose answers must arrive before the
 * tab is used. It then taps and fills the screens with MoreScreens' date and time pickers, and
 * checks the dialogs shown against what MoreBackend and the account record on the back end. The
 * phoneLocale field and the @After method share state with the language test: together they put
 * the JVM's default locale back after the test changes it.
 */
package com.telvatix.feature.more;

import static com.telvatix.feature.more.MoreScreens.day;
import static com.telvatix.feature.more.MoreScreens.pickDate;
import static com.telvatix.feature.more.MoreScreens.pickTime;
import static com.telvatix.feature.more.MoreScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.activity.R;
import com.telvatix.preference.LanguagePreference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.backend.MoreBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Rule
    public final App app = new App();

    @Test
    public void curfewMinderIsSetSavedTurnedOnAndOff() {
        // Waiting for the curfew status answer before the tab opens keeps the Curfew Minder screen
        // from starting without it.
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.CURFEW_MINDER_STATUS);
        tap(menu, R.id.more_curfew_minder);
        tap(menu, R.id.curfew_minder_confg_settings_btn);
        pickDate(menu, R.id.curfew_minder_start_date, day(1));
        pickTime(menu, R.id.curfew_minder_start_time, 10, 0, true);
        pickDate(menu, R.id.curfew_minder_end_date, day(2));
        // Hour 6, quarter 2 with AM is 06:30, since each quarter step adds 15 minutes; utc(day(2),
        // 6, 30) expects this value.
        pickTime(menu, R.id.curfew_minder_end_time, 6, 2, false);
        EditText phone = menu.findViewById(R.id.curfew_minder_phone_edit);
        phone.setText("4045550177");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        // The whole dialog text is compared, including the OK button's label on its own line.
        assertEquals("Curfew Minder settings have been saved.\nOK\n", Screens.dialogTexts());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // Saving alone does not turn the minder on, and this button turns it on in a separate
        // step.
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        Screens.waitFor("turned on", () -> Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_successful)));
        assertEquals("ON", app.backend().getAccount("1000000001").getCurfewMinderStatus());
        // The back end stores the start and end as UTC strings built by utc(), followed by the
        // phone number entered above.
        assertArrayEquals(new String[] {utc(day(1), 22, 0), utc(day(2), 6, 30), "4045550177"},
                MoreBackend.curfewSettings(app.backend(), "1000000001"));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        assertEquals("ON", ((TextView) menu.findViewById(R.id.curfew_minder_on_off_text)).getText().toString());

        // The same button that turned the minder on now turns it off.
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        Screens.waitFor("turned off", () -> Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_deactivated)));
        assertEquals("OFF", app.backend().getAccount("1000000001").getCurfewMinderStatus());
    }

    @Test
    public void curfewMinderTakesOnlyCompleteSettingsWithATenDigitPhoneAndAnEndAfterStartAndNow() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.CURFEW_MINDER_STATUS);
        tap(menu, R.id.more_curfew_minder);
        // Turning the minder on before any settings are saved shows the settings error instead of
        // a call to the back end.
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_settings_error)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        tap(menu, R.id.curfew_minder_confg_settings_btn);
        pickDate(menu, R.id.curfew_minder_start_date, day(1));
        pickTime(menu, R.id.curfew_minder_start_time, 10, 0, true);
        tap(menu, R.id.btn_curfew_minder_setting_save);
        String missing = Screens.dialogTexts();
        // With only the start date and time set, the missing-fields dialog names the end fields
        // and neither the start date nor the phone number.
        assertTrue(missing, missing.contains("End Date") && missing.contains("End Time"));
        assertTrue(missing, !missing.contains("Start Date") && !missing.contains("Phone Number"));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        pickDate(menu, R.id.curfew_minder_end_date, day(1));
        // The end is now day(1) at 21:00, which is before the start at day(1) 22:00.
        pickTime(menu, R.id.curfew_minder_end_time, 9, 0, true);
        ((EditText) menu.findViewById(R.id.curfew_minder_phone_edit)).setText("404555017");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        // Only nine digits were entered, and the phone message appears even though the end is also
        // before the start, so the phone check runs before the date checks.
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.enter_mobile_number)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        ((EditText) menu.findViewById(R.id.curfew_minder_phone_edit)).setText("4045550177");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        // With ten digits, the end-before-start check is the next one to fail.
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_end_start_validation)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // Start on day(-2) at 22:00 and end on day(-1) at 21:00 puts the end after the start but
        // in the past, which triggers the end-before-now check.
        pickDate(menu, R.id.curfew_minder_start_date, day(-2));
        pickDate(menu, R.id.curfew_minder_end_date, day(-1));
        tap(menu, R.id.btn_curfew_minder_setting_save);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_end_current_validation)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        // After cancel, turning the minder on still gives the settings error, so none of the
        // rejected saves were stored.
        tap(menu, R.id.btn_curfew_minder_setting_cancel);
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_settings_error)));
    }

    @Test
    public void drivingJournalIsTurnedOnForTwelveHoursAndOff() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.DRIVING_JOURNAL_STATUS);
        tap(menu, R.id.more_driving_journal);
        Spinner interval = menu.findViewById(R.id.driving_journal_spinner);
        // Spinner position 1 is the interval shown as "12 Hours" after the journal is switched on.
        interval.setSelection(1);
        tap(menu, R.id.driving_journal_turn_on_off);
        Screens.waitFor("turned on", () -> Screens.dialogTexts().contains(menu.getString(R.string.driving_journal_activated)));
        // Turning the journal on sets the account's mode to START, and turning it off sets it to
        // STOP.
        assertEquals("START", app.backend().getAccount("1000000001").getDrivingJournalMode());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        Spinner shown = menu.findViewById(R.id.driving_journal_spinner);
        assertEquals("12 Hours", shown.getSelectedItem().toString());
        // The interval spinner is disabled while the journal is on.
        assertFalse(shown.isEnabled());
        assertEquals("ON", ((TextView) menu.findViewById(R.id.state_driving_new_journal)).getText().toString());

        tap(menu, R.id.driving_journal_turn_on_off);
        Screens.waitFor("turned off", () -> Screens.dialogTexts().contains(menu.getString(R.string.driving_journal_deactivated)));
        assertEquals("STOP", app.backend().getAccount("1000000001").getDrivingJournalMode());
    }

    @Test
    public void withoutTheSubscriptionCurfewMinderAndDrivingJournalOfferACallToUpgrade() {
        // Sets a subscriber product on account 1000000002 for which the curfew and journal buttons
        // offer an upgrade call instead of switching the service on.
        MoreBackend.setSubscriberProduct(app.backend(), "1000000002", "Mbrace");
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000002", "2345");
        Screens.tapDialogButton(R.id.cancelBtn); // Home's location question
        assertEquals(View.GONE, menu.findViewById(R.id.more_dealer).getVisibility());
        tap(menu, R.id.more_curfew_minder);
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.call2upgrade_curfewminder)));
        Screens.tapDialogButton(R.id.okBtn);
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://8005550120", call.getDataString());
        assertEquals("", Screens.dialogTexts());

        backToMore(menu);
        tap(menu, R.id.more_driving_journal);
        tap(menu, R.id.driving_journal_turn_on_off);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.drivingjournal_nonplus_text)));
        // Cancelling the journal's upgrade offer keeps the More list shown and leaves the back
        // end's journal mode at START.
        Screens.tapDialogButton(R.id.cancelBtn);
        assertEquals("", Screens.dialogTexts());
        assertNotNull(MoreScreens.shown(menu, "tag_more_fragment"));
        assertEquals("START", app.backend().getAccount("1000000002").getDrivingJournalMode());
    }

    @Test
    public void valetProtectIsSetArmedAroundTheLocatedCarShownOnTheMapAndDisarmed() {
        // The phone's position is set before sign-in, so the location is available when the Valet
        // Protect screen asks for it.
        Screens.phoneAt(33.7500, -84.3900);
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.VALET_PROTECT_STATUS);
        tap(menu, R.id.more_valet_protect);
        assertEquals("OFF", ((TextView) menu.findViewById(R.id.valet_protect_off_text)).getText().toString());

        tap(menu, R.id.valet_protect_confg_settings_btn);
        ((EditText) menu.findViewById(R.id.valiet_set_phnEdit)).setText("4045550177");
        tap(menu, R.id.alert_ignition_on);
        ((Spinner) menu.findViewById(R.id.valet_setting_spinner)).setSelection(2);
        Screens.idle();
        tap(menu, R.id.valet_setting_saveBtn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.save_change_sucess)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        tap(menu, R.id.Valet_protect_turnOn_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.use_current_location)));
        Screens.tapDialogButton(R.id.okBtn);
        Screens.phoneAt(33.7501, -84.3901);
        Screens.waitFor("armed", () -> Screens.dialogTexts().contains(menu.getString(R.string.valet_protect_sucess)));
        assertEquals("T", app.backend().getAccount("1000000001").getValetProtectStatus());
        JsonObject fence = MoreBackend.lastValetUpdate(app.backend(), "1000000001");
        assertEquals("4828", fence.get("radius").getAsString());
        assertEquals("ignitionOffToRunTrigger", fence.get("ignitionTrigger").getAsString());
        assertEquals("4045550177", fence.get("alertsmsNumber").getAsString());
        assertEquals("33.7501", fence.getAsJsonObject("circleCenter").get("latitude").getAsString());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        Fragment map = MoreScreens.shown(menu, "tag_valet_protect_map_fragment");
        // Marker 0 sits on the fence center at the phone's latitude, and marker 1, titled with the
        // vehicle-location string, sits at the car's own position, 33.7490, -84.3880.
        List<Marker> markers = ((MapView) map.getView().findViewById(R.id.map)).getMap().getMarkers();
        assertEquals(33.7501, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(menu.getString(R.string.vehicle_location), markers.get(1).getTitle());
        assertEquals(33.7490, markers.get(1).getPosition().latitude, 1e-6);
        assertEquals(-84.3880, markers.get(1).getPosition().longitude, 1e-6);

        backToMore(menu);
        tap(menu, R.id.more_valet_protect);
        // Returning to Valet Protect shows ON, and the same button then disarms it, setting the
        // account status from T to F.
        assertEquals("ON", ((TextView) menu.findViewById(R.id.valet_protect_off_text)).getText().toString());
        tap(menu, R.id.Valet_protect_turnOn_btn);
        Screens.waitFor("disarmed", () -> Screens.dialogTexts().contains(menu.getString(R.string.valet_protect_deactivated)));
        assertEquals("F", app.backend().getAccount("1000000001").getValetProtectStatus());
    }

    @Test
    public void languageChosenInMoreIsStoredAndAppliedNowAndAtTheNextStart() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000002", "2345");
        assertTrue(Screens.texts(MoreScreens.shown(menu, "tag_more_fragment").getView()).contains("Language"));
        tap(menu, R.id.more_language);
        ListView languages = menu.findViewById(R.id.languageList);
        // Row 0 is checked before any choice, and tapping row 1 picks the language the assertions
        // below see as "es".
        assertTrue(checked(languages, 0));
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        Screens.idle();

        assertEquals("es", LanguagePreference.getLanguageName(menu));
        // The choice is stored in LanguagePreference and also applied to both the activity's and
        // the application's resources, so the More list relabels at once.
        assertEquals("es", menu.getResources().getConfiguration().locale.getLanguage());
        Application application = RuntimeEnvironment.getApplication();
        assertEquals("es", application.getResources().getConfiguration().locale.getLanguage());
        assertTrue(Screens.texts(MoreScreens.shown(menu, "tag_more_fragment").getView()).contains("Idioma"));
        tap(menu, R.id.more_language);
        ListView again = menu.findViewById(R.id.languageList);
        assertTrue(checked(again, 1) && !checked(again, 0));

        // The next start: the process comes up in the phone's language, then the application applies the stored one.
        Locale.setDefault(phoneLocale);
        // Simulates a fresh start by resetting the application's configuration to the phone locale
        // before onCreate runs again; onCreate must put "es" back from the stored preference.
        Configuration phone = new Configuration(application.getResources().getConfiguration());
        phone.setLocale(phoneLocale);
        application.getResources().updateConfiguration(phone, application.getResources().getDisplayMetrics());
        application.onCreate();
        assertEquals("es", application.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Initialized when the test instance is built, before any test body changes Locale's default,
     * so it holds the locale the test began with.
     */
    private final Locale phoneLocale = Locale.getDefault();

    @After
    public void phoneLanguage() {
        // Restores the default locale even when the language test fails midway, so later tests
        // format and read strings in the original locale.
        Locale.setDefault(phoneLocale);
    }

    private static boolean checked(ListView languages, int row) {
        // Builds a new view for that row from the adapter and reads its checkbox, so the result
        // reflects the adapter's current state and not a stale on-screen view.
        return ((CheckBox) languages.getAdapter().getView(row, null, languages).findViewById(R.id.checkLanguage)).isChecked();
    }

    @Test
    public void myAccountMessagesAndDealerOfARemoteStartCarOpenInTheMoreTab() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.more_dealer).getVisibility());

        tap(menu, R.id.more_my_account);
        // Each sub-screen is polled until its fragment is visible and shows data loaded from the
        // back end, and backToMore returns to the list between sub-screens.
        Screens.waitFor("the account", () -> shows(menu, "tag_account_detail_fragment", "Dana Whitfield"));
        backToMore(menu);
        tap(menu, R.id.more_messages);
        Screens.waitFor("the messages", () -> shows(menu, "tag_message_fragment", "Winter tire offer"));
        backToMore(menu);
        tap(menu, R.id.more_dealer);
        Screens.waitFor("the dealer", () -> shows(menu, "tag_dealer_fragment", "Peachtree Example Motors"));
    }

    private static boolean shows(Activity menu, String tag, String text) {
        Fragment screen = MoreScreens.shown(menu, tag);
        // Returns false while the fragment is missing or hidden, so the callers' waitFor keeps
        // polling until the screen appears.
        return screen != null && Screens.texts(screen.getView()).contains(text);
    }

    /** Taps the More tab again, which takes it back to its list. */
    private static void backToMore(Activity menu) {
        ((ActionBarActivity) menu).getSupportActionBar().getTabAt(4).select();
        // Idle lets the tab change finish before the caller taps a row of the list.
        Screens.idle();
    }

    @Test
    public void valetProtectOfflineOffersTryAgainWhichShowsTheStatusOnceOnline() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000002", "2345", serviceName.VALET_PROTECT_STATUS);
        // Going offline after sign-in makes opening Valet Protect show the unsuccessful screen
        // instead of the status.
        Screens.online(false);
        tap(menu, R.id.more_valet_protect);
        Fragment failed = MoreScreens.shown(menu, "tag_valet_protect_unsuccessful_fragment");
        // The failure screen's text is exactly its message followed by the try-again and cancel
        // labels.
        assertEquals(menu.getString(R.string.valet_protect_unsuccessful) + "\n" + menu.getString(R.string.try_again) + "\n"
                + menu.getString(R.string.cancel) + "\n", Screens.texts(failed.getView()));
        Screens.online(true);
        // Once back online, try again (valet_protect_Bt2) loads the status, and account 1000000002
        // reads ON.
        tap(menu, R.id.valet_protect_Bt2);
        assertEquals("ON", ((TextView) menu.findViewById(R.id.valet_protect_off_text)).getText().toString());
    }

    @Test
    public void settingsSavedWhileCurfewMinderAndValetProtectAreOnGoToTheCarFirst() {
        // Account 1000000002 already has both Curfew Minder and Valet Protect on, so saving
        // settings sends them to the car at once.
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000002", "2345",
                serviceName.CURFEW_MINDER_STATUS, serviceName.VALET_PROTECT_STATUS);
        tap(menu, R.id.more_curfew_minder);
        tap(menu, R.id.curfew_minder_confg_settings_btn);
        pickDate(menu, R.id.curfew_minder_start_date, day(1));
        pickTime(menu, R.id.curfew_minder_start_time, 11, 1, true);
        pickDate(menu, R.id.curfew_minder_end_date, day(2));
        pickTime(menu, R.id.curfew_minder_end_time, 5, 0, false);
        tap(menu, R.id.btn_curfew_minder_setting_save);
        // Saving while the minder is on shows the save-changes message instead of the plain saved
        // message, and the status stays ON.
        Screens.waitFor("saved", () -> Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_save_changes)));
        assertEquals("ON", app.backend().getAccount("1000000002").getCurfewMinderStatus());
        // No phone was typed, and the stored number is the one the account already had.
        assertArrayEquals(new String[] {utc(day(1), 23, 15), utc(day(2), 5, 0), "2125550123"},
                MoreBackend.curfewSettings(app.backend(), "1000000002"));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        backToMore(menu);
        tap(menu, R.id.more_valet_protect);
        tap(menu, R.id.valet_protect_confg_settings_btn);
        ((Spinner) menu.findViewById(R.id.valet_setting_spinner)).setSelection(0);
        Screens.idle();
        tap(menu, R.id.valet_setting_saveBtn);
        Screens.waitFor("saved", () -> Screens.dialogTexts().contains(menu.getString(R.string.save_change_sucess)));
        JsonObject fence = MoreBackend.lastValetUpdate(app.backend(), "1000000002");
        // The valet update saved while the service is on carries armStatus "armed", and the status
        // stays T.
        assertEquals("armed", fence.get("armStatus").getAsString());
        assertEquals("805", fence.get("radius").getAsString());
        assertEquals("T", app.backend().getAccount("1000000002").getValetProtectStatus());
    }

    /** That day at that local time, as the back end takes it: UTC, yyyy-MM-ddTHH:mm:ss. */
    private static String utc(Calendar day, int hour, int minute) {
        // Works on a clone, so setting the time does not change the caller's Calendar, which is
        // often shared, as with day(1) passed twice.
        Calendar time = (Calendar) day.clone();
        // Keeps the day's date and replaces only the hour and minute, with seconds at 0; leftover
        // milliseconds are not in the format and do not show.
        time.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        // Locale.US keeps the digits and separators fixed even while the language test has changed
        // the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Converts from the default time zone to UTC; for example, in a UTC-5 zone, 22:00 on one
        // day comes out as 03:00 on the next.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time.getTime());
    }
}
