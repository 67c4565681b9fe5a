package com.prirelin.ui.customView.swipeableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns null when there is no item at that index.
     */
    public SwipeMenuItem getMenuItem(int index) {
        return (index >= 0 && index < mItems.size()) ? mItems.get(index) : null;
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
