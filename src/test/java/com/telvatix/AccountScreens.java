package com.telvatix;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * An intent for a singleTop activity goes to the running instance. One on top is paused, given
     * the intent and resumed, unless it finished meanwhile; a stopped one is only given the intent
     * (it comes to the front afterwards, see {@link #finished}).
     */
    public static void newIntent(Activity activity, Intent intent) {
        boolean onTop = isResumed(activity);
        if (onTop) {
            call(activity, "performPause");
        }
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, intent);
        if (onTop && !activity.isFinishing()) {
            resume(activity);
        }
        Screens.idle();
    }

    /** Another activity started on top of this one: it is paused and stopped. */
    public static void covered(Activity activity) {
        call(activity, "performPause");
        call(activity, "performStop", from(boolean.class, false), from(String.class, "covered"));
        Screens.idle();
    }

    /**
     * The top activity finished: it is paused, the stopped one under it comes back to the front,
     * and then the finished one is stopped and destroyed.
     */
    public static void finished(Activity top, Activity below) {
        if (!top.isFinishing()) {
            throw new AssertionError(top.getClass().getSimpleName() + " has not finished");
        }
        if (isResumed(top)) {
            call(top, "performPause");
        }
        call(below, "performRestart", from(boolean.class, true));
        resume(below);
        Screens.idle();
        call(top, "performStop", from(boolean.class, false), from(String.class, "finished"));
        call(top, "performDestroy");
        Screens.idle();
    }

    private static boolean isResumed(Activity activity) {
        return ReflectionHelpers.getField(activity, "mResumed");
    }

    private static void resume(Activity activity) {
        call(activity, "performResume", from(boolean.class, false), from(String.class, "front"));
    }

    private static void call(Activity activity, String method, ReflectionHelpers.ClassParameter<?>... parameters) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, method, parameters);
    }
}
