package com.prirelin.ui.customView.swipeableListView;

/**
 * Fills the swipe menu of a SwipeMenuListView row; called once for each row view created.
 */
public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
