/*
 * Permission name strings for this application package, exposed as constants for code that refers
 * to them.
 */
package com.telvatix.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telvatix.activity.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.telvatix.activity.permission.MAPS_RECEIVE";
    }
}
