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

/**
 * Titled one-button dialog on the customdialog layout. The button runs only the given listener.
 */
public class CustomTitleMessageDialog extends Dialog {
	
	protected HtiLogger mLogger = new HtiLogger(CustomTitleMessageDialog.class);

    /**
     * @param context :	Activity from which we need to show a dialog.
     * @param title : Title of the dialog
     * @param message : message to show on the dialog
     * @param buttonText : text to show on the button
     * @param listener : click listener of the button
     * 
     *  
     */

    public CustomTitleMessageDialog(Context context,
	    String title, String message, String buttonText, View.OnClickListener listener) {
	super(context);

	requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setOnKeyListener(new OnKeyListener() {

	    // Consumes every key, back included, so only the listener or calling code can close it.
	    public boolean onKey(DialogInterface arg0, int keyCode,
		    KeyEvent event) {
		
			return true;

	    }
	});
	setContentView(R.layout.customdialog);
	TextView tv = (TextView) findViewById(R.id.customDialogText);
	tv.setText(message);	
	// FEATURE_NO_TITLE removes the window title; the title shown comes from the layout's
	// customDialogTitle view.
	TextView tv1 = (TextView) findViewById(R.id.customDialogTitle);
	tv1.setText(title);
	Button b = (Button) findViewById(R.id.customDialogOkButton);
	b.setText(buttonText);
	b.setOnClickListener(listener);
	
    }
   
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	mLogger.verbose("................................................THE ONTOUCH EVENT OF CUSTOMTITLEMESSAGEDIALOG IS CALLED.............................");
    	//Here Dailog won't be closed if use click outside Dialog 
    	return true;
	    
	}
    


}
