package com.telvatix.mb.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * NumberPicker whose value is the text shown: setRange and setCurrent take positions, getCurrent
 * returns the displayed string of the current position.
 */
public class StringPicker extends FrameLayout {

    private final NumberPicker mPicker;

    public StringPicker(Context context) {
        this(context, null);
    }

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        addView(mPicker);
    }

    public void setRange(int start, int end, String[] displayedValues) {
        mPicker.setRange(start, end, displayedValues);
    }

    public void setCurrent(int current) {
        mPicker.setCurrent(current);
    }

    public String getCurrent() {
        return mPicker.getDisplayedValue();
    }
}
