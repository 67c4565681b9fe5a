package com.telvatix.mb.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picker for an int in a range: a "+" button, the current value and a "-" button, stacked.
 * The buttons wrap around at the ends of the range. Used below API 11, where the platform
 * NumberPicker does not exist.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    private final Button mIncrementButton;
    private final Button mDecrementButton;
    private final TextView mText;
    private int mStart = 0;
    private int mEnd = 0;
    private int mCurrent = 0;
    private String[] mDisplayedValues;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIncrementButton = new Button(context);
        mIncrementButton.setText("+");
        mIncrementButton.setOnClickListener(this);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mDecrementButton = new Button(context);
        mDecrementButton.setText("-");
        mDecrementButton.setOnClickListener(this);
        addView(mIncrementButton);
        addView(mText);
        addView(mDecrementButton);
    }

    /**
     * @param start first value
     * @param end last value
     * @param displayedValues text shown for each value from start to end, or null to show the
     *                        numbers themselves
     */
    public void setRange(int start, int end, String[] displayedValues) {
        mStart = start;
        mEnd = end;
        mDisplayedValues = displayedValues;
        setCurrent(start);
    }

    /**
     * Values outside the range are ignored.
     */
    public void setCurrent(int current) {
        if (current < mStart || current > mEnd) {
            return;
        }
        mCurrent = current;
        mText.setText(getDisplayedValue());
    }

    public int getCurrent() {
        return mCurrent;
    }

    /**
     * Text shown for the current value.
     */
    String getDisplayedValue() {
        if (mDisplayedValues != null && mCurrent - mStart < mDisplayedValues.length) {
            return mDisplayedValues[mCurrent - mStart];
        }
        return String.valueOf(mCurrent);
    }

    @Override
    public void onClick(View v) {
        int next = mCurrent + (v == mIncrementButton ? 1 : -1);
        if (next > mEnd) {
            next = mStart;
        } else if (next < mStart) {
            next = mEnd;
        }
        setCurrent(next);
    }
}
