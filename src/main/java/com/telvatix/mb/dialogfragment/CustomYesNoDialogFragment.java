package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
 * Dialog fragment showing a message with a yes and a no button that share
 * one click listener; the buttons are told apart by their tags.
 */
public class CustomYesNoDialogFragment extends DialogFragment implements
		View.OnTouchListener {

	private DialogInterface.OnDismissListener dListener;
	/**
	 * Holds the last instance made by createInstance; every call replaces it.
	 */
	private static CustomYesNoDialogFragment YesNoDialogFragment;
	/**
	 * To hold the button tag
	 */
	public static String YES_BUTTON = "YES_BUTTON_TAG";
	public static String NO_BUTTON = "NO_BUTTON_TAG";

	/** Weak reference of the click listener **/
	private WeakReference<android.view.View.OnClickListener> mListener;
	
	protected HtiLogger mLogger = new HtiLogger(CustomYesNoDialogFragment.class);

	/** Cancel Listener */
	private DialogInterface.OnCancelListener mDialogCancelListener = null;
	
	/**
	 * Title of the OK button
	 */
	private String mYesBtnTitle;

	/**
	 * Title of the Cancel button
	 */
	private String mNoBtnTitle;

	/**
	 * Message to be displayed on the alert dialog box
	 */
	private String mMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so the style is in place before the dialog is built; no title bar, so
		// only the inflated layout shows.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}

	/**
	 * The context argument is not used. setParams must be called on the result before the view is
	 * created.
	 */
	public static CustomYesNoDialogFragment createInstance(Context context) {
		YesNoDialogFragment = new CustomYesNoDialogFragment();
		return YesNoDialogFragment;
	}

	/***
	 * Method for setting Parameters for this Dialog.
	 * 
	 * @param yesBtnTitle
	 * @param noBtnTitle
	 * @param message
	 * @param ocl
	 */
	public void setParams(String yesBtnTitle, String noBtnTitle, String message,
			android.view.View.OnClickListener ocl) {
		this.mYesBtnTitle = yesBtnTitle;
		this.mNoBtnTitle = noBtnTitle;
		this.mMessage = message;
		// Only a weak reference is kept, so the caller must keep the listener alive; once it is
		// collected, get() returns null and the buttons get no click listener.
		this.mListener = new WeakReference<View.OnClickListener>(ocl);
	}

	public void setParams(String yesBtnTitle, String noBtnTitle, String message,
			android.view.View.OnClickListener ocl,
			DialogInterface.OnDismissListener dismissListener) {
		this.mYesBtnTitle = yesBtnTitle;
		this.mNoBtnTitle = noBtnTitle;
		this.mMessage = message;
		this.mListener = new WeakReference<View.OnClickListener>(ocl);
		// Replaces any listener given earlier through setOnDismissListener; whichever setter runs
		// last wins.
		this.dListener = dismissListener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The base class handles the dismiss first; the caller's listener runs after it.
		super.onDismiss(dialog);
		if (dListener != null) {
			dListener.onDismiss(dialog);
		}

	}
	
	public void setCancelListener(final DialogInterface.OnCancelListener cancelListener){
		mDialogCancelListener = new WeakReference<DialogInterface.OnCancelListener>(cancelListener).get();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/**
		 * To hold the root view
		 */
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.custom_yesno_dialog, container, false);

		// Get the view references
		Button yesBtn = (Button) root.findViewById(R.id.okBtn);
		Button noBtn = (Button) root.findViewById(R.id.cancelBtn);

		TextView textView = (TextView) root.findViewById(R.id.customDialogText);

		// Set the title for the buttons and the message
		yesBtn.setText(mYesBtnTitle);
		// Both buttons share one listener, which can tell them apart only by these tags.
		yesBtn.setTag(YES_BUTTON);
		noBtn.setText(mNoBtnTitle);
		noBtn.setTag(NO_BUTTON);
		textView.setText(mMessage);

		// Set OnClickListener for the buttons
		View.OnClickListener listener = mListener != null ? mListener.get() : null;
		yesBtn.setOnClickListener(listener);
		// mListener is null until setParams is called; the buttons then get no click listener.
		noBtn.setOnClickListener(listener);

		return root;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		mLogger.verbose("THE ONTOUCH EVENT OF CUSTOMYESNODIALOG IS CALLED");
		// Returning true consumes every touch event passed to this listener.
		return true;
	}

	public void setOnDismissListener(
			DialogInterface.OnDismissListener onDismissListener) {
		this.dListener = onDismissListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		/*
		 * To set the on key listener, which consumes the search key event
		 */
		if (getDialog() != null) {
			// Set in onResume because the dialog exists by then; it is set again on every resume.
			getDialog().setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							boolean result = false;

							// Only the search key is consumed; other keys, back included, go on to
							// the dialog's default handling.
							if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								mLogger.verbose("On search button is clicked");
								result = true;
							}
							return result;
						}
					});
		}

	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// The caller's cancel listener runs after the base class has handled the cancel.
		super.onCancel(dialog);
		if(mDialogCancelListener != null){
			mDialogCancelListener.onCancel(dialog);
		}
	}

}
