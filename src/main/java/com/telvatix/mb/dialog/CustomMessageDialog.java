/*
 * A title-less, transparent-backed message dialog with one button, built by six constructors that
 * differ in layout and in who handles the click. When no listener is passed, the dialog acts as
 * its own listener and dismisses itself; otherwise the caller's listener gets the click and
 * closing is left to it. Back keeps its default handling, other keys and all touches are consumed,
 * and one constructor also forwards back presses to an activity.
 */
package com.telvatix.mb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CustomMessageDialog extends Dialog implements View.OnClickListener {

    protected HtiLogger mLogger = new HtiLogger(CustomMessageDialog.class);

    /**
     * Set only by the constructor that takes an Activity; it is null otherwise, so onBackPressed
     * forwards nothing.
     */
    private Activity callingActivity;

    /**
     * @param context : Activity from which we need to show a dialog.
     * @param message : message to show on the dialog
     */
    public CustomMessageDialog(Context context, CharSequence message, String buttonText) {
        super(context);

        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning false passes back to Dialog's default handling, which cancels a
                // cancelable dialog; true swallows every other key, on both down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.customdialog);
        TextView tv = (TextView) findViewById(R.id.customDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.customDialogOkButton);
        // A null buttonText hides the button, leaving the back key as the user's only way to close
        // the dialog.
        if (buttonText != null) {
            b.setText(buttonText);
        } else {
            b.setVisibility(View.GONE);
        }
        // The dialog is its own listener here, so a click runs onClick and dismisses it.
        b.setOnClickListener(this);

    }

    /**
     * Like the first constructor, but the button is always shown and clicks go only to the
     * caller's listener, which must dismiss the dialog itself.
     */
    public CustomMessageDialog(Context context, CharSequence message, String buttonText, View.OnClickListener listener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        // Unlike the other constructors, this one uses the activitydialog layout, which must
        // contain the same text and button ids.
        setContentView(R.layout.activitydialog);
        TextView tv = (TextView) findViewById(R.id.customDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.customDialogOkButton);
        b.setText(buttonText);
        b.setOnClickListener(listener);

    }

    public CustomMessageDialog(Context context, CharSequence message, String buttonText, View.OnClickListener listener, Activity acivity) {
        super(context);
        // Kept so onBackPressed can pass the back press on to this activity.
        this.callingActivity = acivity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.customdialog);
        TextView tv = (TextView) findViewById(R.id.customDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.customDialogOkButton);
        b.setText(buttonText);
        b.setOnClickListener(listener);

    }

    /**
     * Uses the session inactivity layout, with its own text and button ids.
     */
    public CustomMessageDialog(Context context, CharSequence message, String buttonText, View.OnClickListener listener, String string1,
                               String string2) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.session_inactivity_dialog);
        TextView tv = (TextView) findViewById(R.id.sessionDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.sessionDialogOkButton);
        b.setText(buttonText);
        b.setOnClickListener(listener);

    }

    /**
     * Behaves like the CharSequence version; Java picks this overload when the message is a
     * String.
     */
    public CustomMessageDialog(Context context, String message, String buttonText) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.customdialog);
        TextView tv = (TextView) findViewById(R.id.customDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.customDialogOkButton);
        if (buttonText != null) {
            b.setText(buttonText);
        } else {
            b.setVisibility(View.GONE);
        }
        b.setOnClickListener(this);


    }

    /**
     * Same as the CharSequence overload with a listener, and keeps the customdialog layout.
     */
    public CustomMessageDialog(Context context, String message, String buttonText, View.OnClickListener listener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });

        setContentView(R.layout.customdialog);
        TextView tv = (TextView) findViewById(R.id.customDialogText);
        tv.setText(message);
        Button b = (Button) findViewById(R.id.customDialogOkButton);
        b.setText(buttonText);
        b.setOnClickListener(listener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Consumes every touch without calling Dialog's implementation, which is where a touch outside
     * would cancel the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLogger.verbose("................................................THE ONTOUCH EVENT OF CUSTOMMESSAGEDIALOG IS CALLED.............................");
        //Here Dailog won't be closed if use click outside Dialog
        return true;

    }

    /**
     * Lets callers close the dialog; it does the same as onClick.
     */
    public void dialogDismiss() {

        this.dismiss();

    }

    public void onClick(View v) {

        this.dismiss();

    }

    /**
     * super cancels the dialog first, and then the stored activity, if any, gets its own back
     * press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callingActivity != null) {
            callingActivity.onBackPressed();
        }

    }
}
