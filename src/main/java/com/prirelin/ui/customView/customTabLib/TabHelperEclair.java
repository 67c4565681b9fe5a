/*
 * Empty class with no members; it does not extend TabHelper.
 */
package com.prirelin.ui.customView.customTabLib;

public class TabHelperEclair {
}
