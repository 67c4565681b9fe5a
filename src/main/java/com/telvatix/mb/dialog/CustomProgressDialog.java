/*
 * A title-less progress dialog showing a spinning bar and a message; it consumes every key and
 * touch, so only code can dismiss it.
 */
package com.telvatix.mb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CustomProgressDialog extends Dialog {
	
	protected HtiLogger mLogger = new HtiLogger(CustomProgressDialog.class);

    /**
     * @param context :	Activity from which we need to show a dialog.
     * @param message : message to show on the dialog
     * 
     *  
     */

    public CustomProgressDialog(Context context,
	    String message) {
	super(context);

	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// Returning true for every key, back included, means the user cannot cancel the dialog with
	// the back key.
	this.setOnKeyListener(new OnKeyListener() {

	    public boolean onKey(DialogInterface arg0, int keyCode,
		    KeyEvent event) {
		
			return true;

	    }
	});
	setContentView(R.layout.progressdialog);
	ProgressBar progress = (ProgressBar) findViewById(R.id.ProgressBar01);
	// Runs the spinner_splash animation on the bar view as soon as the dialog is built, before it
	// is shown.
	progress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.spinner_splash));
	TextView tv = (TextView) findViewById(R.id.progressBarText);
	tv.setText(message);
	
    }

    /**
     * Returns true without calling Dialog's version, so a touch outside never cancels the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	mLogger.verbose("................................................THE ONTOUCH EVENT OF CUSTOMPROGRESSDIALOG IS CALLED.............................");
    	//Here Dailog won't be closed if use click outside Dialog 
    	return true;
	    
	}
    


}
