/*
 * A title-less dialog with two buttons that both report to one caller-supplied click listener; it
 * ignores touches and every key except back.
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

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CallToUpgradeDialog extends Dialog {

    protected HtiLogger mLogger = new HtiLogger(CallToUpgradeDialog.class);

    private Button mOkButton = null;

    public CallToUpgradeDialog(Context context, View.OnClickListener onClkListener) {
        super(context);

        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // 4 is the value of KeyEvent.KEYCODE_BACK: back goes to the default handling, and
                // every other key is consumed.
                if (keyCode == 4)
                    return false;
                else
                    return true;
            }
        });
        setContentView(R.layout.cust2btn_dialog);

        mOkButton = (Button) findViewById(R.id.call2ButtonLeft);
        mOkButton.setOnClickListener(onClkListener);

        // The field is reused, so after this line it holds the right button.
        mOkButton = (Button) findViewById(R.id.call2ButtonRight);
        mOkButton.setOnClickListener(onClkListener);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLogger.verbose("................................................THE ONTOUCH EVENT OF CallToUpgradeDialog IS CALLED.............................");
        return true;
    }

}
