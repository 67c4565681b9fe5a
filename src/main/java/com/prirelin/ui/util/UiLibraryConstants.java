/*
 * Holds shared constants for the UI library: single-letter and digit strings, keys for an
 * about-menu detail title and description, a fragment name, a progress animation duration in
 * milliseconds, and two integer codes grouped in the nested RequestCode class.
 */
package com.prirelin.ui.util;

public class UiLibraryConstants {

    public static final String Y_STR = "y";
    public static final String N_STR = "n";
    public static final String ONE_STR = "1";
    public static final String THREE_STR = "3";
    public static final String EXTRA_KEY_ABOUT_MENU_DETAIL_PAGE_TITLE = "key_about_detail_menu_title";
    public static final String EXTRA_KEY_ABOUT_MENU_DETAIL_PAGE_DESCRIPTION = "key_about_detail_menu_description";
    public static final String FRAGMENT_ABOUT_PHEV_SCREEN = "AboutPhevFragment";
    // the duration of progress bar animation
    public static final int PROGRESS_ANIMATION_DURATION = 1000;

    public static class RequestCode {
        public static final int LAUNCH_SECURITY_LAYER_ACTIVITY = 1000;
        public static final int LAUNCH_SECURITY_LAYER_ACTIVITY_ALERT_PHONE_NUMBER = 1001;
    }
}
