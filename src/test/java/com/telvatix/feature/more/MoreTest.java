package com.telvatix.feature.more;

import static com.telvatix.feature.more.MoreScreens.day;
import static com.telvatix.feature.more.MoreScreens.pickDate;
import static com.telvatix.feature.more.MoreScreens.pickTime;
import static com.telvatix.feature.more.MoreScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import standin.backend.MoreBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Rule
    public final App app = new App();

    @Test
    public void curfewMinderIsSetSavedTurnedOnAndOff() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.CURFEW_MINDER_STATUS);
        tap(menu, R.id.more_curfew_minder);
        tap(menu, R.id.curfew_minder_confg_settings_btn);
        pickDate(menu, R.id.curfew_minder_start_date, day(1));
        pickTime(menu, R.id.curfew_minder_start_time, 10, 0, true);
        pickDate(menu, R.id.curfew_minder_end_date, day(2));
        pickTime(menu, R.id.curfew_minder_end_time, 6, 2, false);
        EditText phone = menu.findViewById(R.id.curfew_minder_phone_edit);
        phone.setText("4045550177");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        assertEquals("Curfew Minder settings have been saved.\nOK\n", Screens.dialogTexts());
        Screens.tapDialogButton(R.id.customDialogOkButton);

        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        Screens.waitFor("turned on", () -> Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_successful)));
        assertEquals("ON", app.backend().getAccount("1000000001").getCurfewMinderStatus());
        assertArrayEquals(new String[] {utc(day(1), 22, 0), utc(day(2), 6, 30), "4045550177"},
                MoreBackend.curfewSettings(app.backend(), "1000000001"));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        assertEquals("ON", ((TextView) menu.findViewById(R.id.curfew_minder_on_off_text)).getText().toString());

        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        Screens.waitFor("turned off", () -> Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_deactivated)));
        assertEquals("OFF", app.backend().getAccount("1000000001").getCurfewMinderStatus());
    }

    @Test
    public void curfewMinderTakesOnlyCompleteSettingsWithATenDigitPhoneAndAnEndAfterStartAndNow() {
        Activity menu = MoreScreens.moreTab(app.backend(), "1000000001", "1234", serviceName.CURFEW_MINDER_STATUS);
        tap(menu, R.id.more_curfew_minder);
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_settings_error)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        tap(menu, R.id.curfew_minder_confg_settings_btn);
        pickDate(menu, R.id.curfew_minder_start_date, day(1));
        pickTime(menu, R.id.curfew_minder_start_time, 10, 0, true);
        tap(menu, R.id.btn_curfew_minder_setting_save);
        String missing = Screens.dialogTexts();
        assertTrue(missing, missing.contains("End Date") && missing.contains("End Time"));
        assertTrue(missing, !missing.contains("Start Date") && !missing.contains("Phone Number"));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        pickDate(menu, R.id.curfew_minder_end_date, day(1));
        pickTime(menu, R.id.curfew_minder_end_time, 9, 0, true);
        ((EditText) menu.findViewById(R.id.curfew_minder_phone_edit)).setText("404555017");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.enter_mobile_number)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        ((EditText) menu.findViewById(R.id.curfew_minder_phone_edit)).setText("4045550177");
        tap(menu, R.id.btn_curfew_minder_setting_save);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_end_start_validation)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        pickDate(menu, R.id.curfew_minder_start_date, day(-2));
        pickDate(menu, R.id.curfew_minder_end_date, day(-1));
        tap(menu, R.id.btn_curfew_minder_setting_save);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_end_current_validation)));
        Screens.tapDialogButton(R.id.customDialogOkButton);

        tap(menu, R.id.btn_curfew_minder_setting_cancel);
        tap(menu, R.id.curfew_minder_turn_On_Off_btn);
        assertTrue(Screens.dialogTexts().contains(menu.getString(R.string.curfew_minder_settings_error)));
    }

    /** That day at that local time, as the back end takes it: UTC, yyyy-MM-ddTHH:mm:ss. */
    private static String utc(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time.getTime());
    }
}
