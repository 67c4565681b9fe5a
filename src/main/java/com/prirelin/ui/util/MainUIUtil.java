package com.prirelin.ui.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class MainUIUtil {

    private MainUIUtil() {
    }

    public static void launchHomeScreen(FragmentActivity  parentActivity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parentActivity.startActivity(intent);
    }

    /**
     * Static method to set scale animation for backward compatibility
     *
     * @param xScale x scale factor
     * @param yScale y scale factor
     */
    public static void setBackwardCompatibleScaleAnimation(View view, float xScale, float yScale) {
        /* from x, to x, from y, to y, pivot around the view center  */
        ScaleAnimation scale = new ScaleAnimation(xScale, xScale, yScale, yScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With a zero duration and fillAfter, the scale applies at once and stays after the
        // animation ends. Because from and to are equal, nothing visibly moves.
        scale.setDuration(0);
        scale.setFillAfter(true);
        view.startAnimation(scale);
    }

}
