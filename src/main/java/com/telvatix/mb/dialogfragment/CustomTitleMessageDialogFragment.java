/*
 * Shows a titleless dialog with its own title text, a message and one button, all configured by
 * setParams before the view is built. onCreateView writes the three strings into the layout and
 * attaches the weakly held listener, which may be null by then. onResume installs a key listener
 * on the dialog that swallows SEARCH. onTouch logs and consumes touches, but the class does not
 * register itself for them.
 */
package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

import java.lang.ref.WeakReference;

public class CustomTitleMessageDialogFragment extends DialogFragment implements OnTouchListener{
	private String mTitle;
	private  String mMessage;
	private  String mBtnText;
	private  WeakReference<OnClickListener> mListener; 
	protected HtiLogger mLogger = new HtiLogger(CustomTitleMessageDialogFragment.class);
	
	/**
	 * Static, so it is shared by every instance and holds only the one most recently created by
	 * createInstance.
	 */
	private static CustomTitleMessageDialogFragment dialogFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE,android.R.style.Theme_Dialog);
	}

	/**
	 * Stores the instance in a static field.
	 */
	public static CustomTitleMessageDialogFragment createInstance(Context context) {
		// Each call overwrites the static reference with the new instance.
		dialogFragment = new CustomTitleMessageDialogFragment();
		return dialogFragment;
	}

	/**
	 * Must be called before onCreateView, or the button gets no listener. The listener
	 * is held weakly, so the caller must keep it alive.
	 */
	public void setParams(String title, String message, String btnText, OnClickListener listener) {
		mTitle = title;
		mMessage = message;
		mBtnText = btnText;
		mListener = new WeakReference<OnClickListener>(listener);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root;
		root = (ViewGroup) inflater.inflate(R.layout.customdialog, container, false);
		TextView tv = (TextView) root.findViewById(R.id.customDialogText);
		tv.setText(mMessage);
		TextView tv1 = (TextView) root.findViewById(R.id.customDialogTitle);
		// Set every time, so a null title clears the layout's title text.
		tv1.setText(mTitle);
		Button b = (Button) root.findViewById(R.id.customDialogOkButton);
		b.setText(mBtnText);
		// Gets null when setParams was never called or when the listener has already been
		// collected.
		b.setOnClickListener(mListener != null ? mListener.get() : null);
		return root;
	}
	
	@Override
  	public boolean onTouch(View v, MotionEvent event) {
		mLogger.verbose("THE ONTOUCH EVENT OF CUSTOMTITLEMESSAGEDIALOG IS CALLED");
    	// Returning true marks every touch passed here as consumed.
    	return true;
	}
	
	public void onResume()	{
		super.onResume();
		// Requires this instance to have a dialog by now. Only
		// SEARCH is consumed.
		getDialog().setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Every key except SEARCH, BACK included, returns false and gets the dialog's
				// default handling.
				boolean flag = false;
				if(keyCode == KeyEvent.KEYCODE_SEARCH) {
					mLogger.verbose("On Search button Click ");
					flag = true;
				}
				return flag;
			}
		});
	}
}
