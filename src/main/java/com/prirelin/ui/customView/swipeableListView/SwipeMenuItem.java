/*
 * Holds the settings of one swipe menu button. The app sets them through the public setters inside
 * its SwipeMenuCreator, and the package-private getters are read once, when a row turns the item
 * into a TextView.
 */
package com.prirelin.ui.customView.swipeableListView;

import android.content.Context;

/**
 * One button of a swipe menu. Sizes are in pixels, the title size in sp; the background is a
 * drawable resource id.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int mId;
    private String mTitle;
    private int mBackground;
    /**
     * Used as the button's layout width exactly as given, so an item left at 0 takes no space in
     * the menu.
     */
    private int mWidth;
    /**
     * A height of 0 or less makes the button match the row's height; a title size of 0 keeps the
     * TextView's default.
     */
    private int mHeight;
    private int mTitleSize;
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    int getBackground() {
        return mBackground;
    }

    public void setBackground(int resId) {
        mBackground = resId;
    }

    int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
