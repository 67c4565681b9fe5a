/*
 * A title-less confirmation dialog with a message and two buttons sharing one click listener; each
 * button carries a tag so the listener can tell which was pressed, and all touches are consumed.
 */
package com.telvatix.mb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CustomYesNoDialog extends Dialog {

    /**
     * The listener tells the buttons apart by comparing the clicked view's tag with these values.
     */
    public static String YES_BUTTON = "YES_BUTTON_TAG";
    public static String NO_BUTTON = "NO_BUTTON_TAG";
    protected HtiLogger mLogger = new HtiLogger(CustomYesNoDialog.class);

    public CustomYesNoDialog(Context context, String yesButtonTitle, String noButtonTitle, String message, View.OnClickListener onClkListener) {
        super(context);

        // Must run before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setOnKeyListener(new OnKeyListener() {

            // Back keeps its default handling, and other keys are
            // consumed.
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.custom_yesno_dialog);

        final Button okButton = (Button) findViewById(R.id.okBtn);
        final Button cancelButton = (Button) findViewById(R.id.cancelBtn);
        final TextView msgTxtView = (TextView) findViewById(R.id.customDialogText);
        okButton.setText(yesButtonTitle);
        okButton.setTag(YES_BUTTON);
        cancelButton.setText(noButtonTitle);
        cancelButton.setTag(NO_BUTTON);
        msgTxtView.setText(message);

        // The dialog never dismisses itself on click; the shared listener decides and must dismiss
        // it.
        okButton.setOnClickListener(onClkListener);
        cancelButton.setOnClickListener(onClkListener);

    }

    /**
     * Skipping Dialog's implementation means a touch outside does not cancel the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLogger.verbose("................................................THE ONTOUCH EVENT OF CUSTOMYESNODIALOG IS CALLED.............................");
        return true;
    }

}
