package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

import java.lang.ref.WeakReference;

/**
 * Dialog fragment showing a message with a single button.
 */
public class MessageDialogFragment extends DialogFragment implements
		View.OnClickListener, DialogInterface.OnKeyListener, View.OnTouchListener {

	/**
	 * Last instance created through createInstance
	 */
	private static MessageDialogFragment dialogFragment;

	/** Weak reference of the caller fragment OnClickListener **/
	private WeakReference<View.OnClickListener> mListener;
	
	/** Weak reference of the caller fragment **/
	private WeakReference<Fragment> mCallbackFragment;

	/**
	 * Message to be shown on the alert dialog
	 */
	private String mMessage;

	/**
	 * Title of the Button on the dialog
	 */
	private String mButtonText;

	/**
	 * Title of the message to be shown
	 */
	private String mMessageTitle;

	protected HtiLogger mLogger = new HtiLogger(MessageDialogFragment.class);

	public static MessageDialogFragment createInstance(Context context) {

		// Replaces the last stored instance; the context argument is not used.
		dialogFragment = new MessageDialogFragment();
		return dialogFragment;
	}

	public void setParams(String message, String buttonText,
			View.OnClickListener listener,Fragment argFragment) {

		this.mMessage = message;
		this.mButtonText = buttonText;

		// Set the click listener as a weak reference
		this.mListener = new WeakReference<View.OnClickListener>(listener);
		// The caller fragment is also held weakly; onKey forwards back-key events to its view.
		this.mCallbackFragment = new WeakReference<Fragment>(argFragment);
	}

	/**
	 * This overload leaves mMessageTitle and mCallbackFragment as they were, so values from an
	 * earlier call on the same instance remain.
	 */
	public void setParams(String message, String buttonText,View.OnClickListener listener) {
		this.mMessage = message;
		this.mButtonText = buttonText;
		this.mListener = new WeakReference<View.OnClickListener>(
				listener);
	}

	public void setParams(String messageTItle, String message,
			String buttonText, View.OnClickListener listener,Fragment argFragment) {
		this.mMessageTitle = messageTItle;
		this.mMessage = message;
		this.mButtonText = buttonText;
		this.mListener = new WeakReference<View.OnClickListener>(
				listener);
		this.mCallbackFragment = new WeakReference<Fragment>(argFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Theme 0 leaves the theme chosen in onCreate unchanged.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.customdialog,
				container, false);

		TextView tv = (TextView) root.findViewById(R.id.customDialogText);
		tv.setText(mMessage);
		tv.setGravity(Gravity.LEFT);

		// The title is set only when non-empty; otherwise the layout's own title text stays.
		if (mMessageTitle != null && (mMessageTitle.length()) > 0) {
			TextView tv1 = (TextView) root.findViewById(R.id.customDialogTitle);
			tv1.setText(mMessageTitle);
		}

		Button b = (Button) root.findViewById(R.id.customDialogOkButton);
		b.setText(mButtonText);

		mLogger.verbose("The value of the onClickListener in onCreateView of Message Dialog is " + mListener);
		mLogger.verbose("The value of the button in onCreateView of Message Dialog is " + b);
		// The button gets the caller's listener when one was set, not this fragment's onClick, so
		// pressing it does not dismiss unless the caller's listener does.
		b.setOnClickListener(mListener != null ? mListener.get() : this);

		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}

	/**
	 * To dismiss the dialog of this fragment
	 */
	public void dialogDismiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dialogDismiss();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		/*
		 * To set the on key listener, which consumes the search key event
		 */
		if (getDialog() != null) {
			getDialog().setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							boolean result = false;
							// Only the search key is consumed; other keys keep their default
							// handling.
							if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								mLogger.verbose("On Search button Click ");
								result = true;
							}
							return result;
						}
					});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		mLogger.verbose("THE ONTOUCH EVENT OF CUSTOMMESSAGEDIALOG IS CALLED");
		// Returning true consumes every touch event passed to this listener.
		return true;
	}

	@Override
	public void onDestroy() {
		mLogger.verbose("THE onDestroy  OF CUSTOMMESSAGEDIALOG IS CALLED");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		mLogger.verbose("THE onDestroyView OF CUSTOMMESSAGEDIALOG IS CALLED");
		super.onDestroyView();

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The back key is always consumed here, whether or not a callback fragment was given.
		boolean result = false;

		/**
		 * Forward the back key event to the view of the callback fragment
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Non-null only after a setParams overload that takes a fragment.
			if( mCallbackFragment != null ){
				mCallbackFragment.get().getView().dispatchKeyEvent(event);
			}
			result = true;
		}
		return result;

	}

}
