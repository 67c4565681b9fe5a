package com.telvatix.feature.more;


import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.widget.NumberPicker;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;
import com.telvatix.services.MbServiceRequest;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.backend.StandInBackend;

/** The More tab of the Gen2 menu as a user reaches it, and the pickers its screens open. */
final class MoreScreens {

    private MoreScreens() {
    }

    /** First login, the statuses the login asks for answered, then the More tab (fifth) selected. */
    static Activity moreTab(StandInBackend backend, String account, String pin,
            ServiceLibraryConst.serviceName... statuses) {
        Activity menu = SignIn.firstLogin(backend, account, pin);
        for (ServiceLibraryConst.serviceName status : statuses) {
            Screens.waitFor(status + " answer", () -> MbServiceRequest.getResponse(status, Object.class) != null);
        }
        ((ActionBarActivity) menu).getSupportActionBar().getTabAt(4).select();
        Screens.idle();
        return menu;
    }

    static void tap(Activity menu, int id) {
        menu.findViewById(id).performClick();
        Screens.idle();
    }

    /** Taps a date field and sets that day in the date picker it opens. */
    static void pickDate(Activity menu, int field, Calendar day) {
        tap(menu, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Taps a time field and sets hour (1-12), quarter (0-3) and AM/PM in the time picker it opens. */
    static void pickTime(Activity menu, int field, int hour, int quarter, boolean pm) {
        tap(menu, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.customnumberpicker_hrs)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.customnumberpicker_mins)).setValue(quarter);
        ((NumberPicker) picker.findViewById(R.id.customnumberpicker_am_pm)).setValue(pm ? 1 : 0);
        picker.findViewById(R.id.customnumberpicker_button).performClick();
        Screens.idle();
    }

    /** A day counted from today. */
    static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    /** The fragment the menu shows under that tag, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity menu, String tag) {
        Fragment fragment = ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? (T) fragment : null;
    }
}
