package com.telvatix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** The Account and Messages tabs of the LCT menu, as a user reaches them. */
public final class AccountScreens {

    public static final int ACCOUNT_TAB = 3;
    public static final int MESSAGE_TAB = 4;

    private AccountScreens() {
    }

    /** Taps a tab of the menu's action bar. */
    public static void tapTab(Activity menu, int index) {
        ActionBar bar = ((ActionBarActivity) menu).getSupportActionBar();
        bar.selectTab(bar.getTabAt(index));
        Screens.idle();
    }

    /** Taps a row of a list as a finger would, through the list's own click handling. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        Screens.idle();
    }

    /** Drags a shown row of a list from its right edge to its left edge, as a finger swipes it. */
    public static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    from - step * (from - 10) / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 10, y, 0));
        Screens.idle();
    }

    /** The button a swiped row shows behind its right edge: the index-th item of its swipe menu. */
    public static View swipeMenuItem(ListView list, int position, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        if (row.getScrollX() == 0) {
            throw new AssertionError("row " + position + " is not open");
        }
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        return menu.getChildAt(index);
    }

    /** The fragment the menu shows under that tag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity menu, String tag) {
        return (T) ((ActionBarActivity) menu).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
