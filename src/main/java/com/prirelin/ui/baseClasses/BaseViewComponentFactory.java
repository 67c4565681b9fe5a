/*
 * Builds buttons from a clickable-button layout, using a Context that this class reads but never
 * assigns, so subclasses must store it in the field. createButton takes its text and click
 * listener from a ButtonAttributeHolder.
 */
package com.prirelin.ui.baseClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prirelin.ui.R;

public abstract class BaseViewComponentFactory {
    protected Context context;

    /**
     * Method that will take a buttonAttributeHolder and create a button
     */
    @SuppressLint("InflateParams")
    public Button createButton(ButtonAttributeHolder buttonAttributeHolder) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With no root, the layout params from the XML root are dropped; the parent the button is
        // later added to supplies its own defaults.
        Button button = (Button) layoutInflater.inflate(R.layout.component_mb_clickable_button, null);
        button.setText(buttonAttributeHolder.buttonText);
        // The listener is set as given, so a null listener in the holder leaves the button without
        // a click action.
        button.setOnClickListener(buttonAttributeHolder.onClickListener);
        return button;
    }

    /**
     * Object that holds all required fields for createButton method
     */
    public static class ButtonAttributeHolder {
        /**
         * Public, mutable fields that createButton reads directly, with no checks.
         */
        public String buttonText;
        public View.OnClickListener onClickListener;

        public ButtonAttributeHolder(String buttonText, View.OnClickListener onClickListener) {
            this.buttonText = buttonText;
            this.onClickListener = onClickListener;
        }
    }

}
