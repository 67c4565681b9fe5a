/*
 * Shows a one-button message dialog with an optional title, configured through one of the
 * setParams overloads before the view is built. onCreateView copies the message, title, button
 * text and listener into the inflated layout. onResume installs a key listener that swallows
 * SEARCH and, when a callback fragment is set, routes BACK through onKey to that fragment's view.
 * dismiss and dismissAllowingStateLoss notify an OnDismissingListener before dismissing, while
 * onDismiss and onCancel forward to the optional dismiss and cancel listeners. A static field
 * holds the most recently created instance.
 */
package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

import java.lang.ref.WeakReference;

public class CustomMessageDialogFragment extends DialogFragment implements OnClickListener,
		OnKeyListener {
	private String mMessage;
	private String mButtonText;
	private OnClickListener mListener;
	/**
	 * Static, so it is shared by all instances; createInstance overwrites it, and onResume refills
	 * it only when it is null.
	 */
	private static CustomMessageDialogFragment dialogFragment = null;
	private String mMessageTitle;
	private DialogInterface.OnCancelListener mDialogCancelListener = null;
	private DialogInterface.OnDismissListener dListener;
	private OnDismissingListener onDismissingListener;

	protected HtiLogger mLogger = new HtiLogger(CustomMessageDialogFragment.class);
	private WeakReference<Fragment> mCallbackFragment;

	/**
	 * Each call replaces the static reference, so only the newest instance is kept there.
	 */
	public static CustomMessageDialogFragment createInstance(Context context) {
		dialogFragment = new CustomMessageDialogFragment();
		return dialogFragment;
	}

	/**
	 * The fragment is held weakly, so the dialog does not keep it alive; BACK is forwarded only
	 * while it still exists and has a view.
	 */
	public void setParams(String message, String buttonText, OnClickListener listener,
			Fragment argFragment) {
		mMessage = message;
		mButtonText = buttonText;
		mListener = listener;
		mCallbackFragment = new WeakReference<Fragment>(argFragment);
	}
	/**
	 * Same as the four-argument form, plus a dismiss listener that onDismiss calls after the
	 * default handling; it overwrites any listener set through setOnDismissListener.
	 */
	public void setParams(String message, String buttonText, OnClickListener listener,
			Fragment argFragment,DialogInterface.OnDismissListener dismissListener) {
		mMessage = message;
		mButtonText = buttonText;
		mListener = listener;
		mCallbackFragment = new WeakReference<Fragment>(argFragment);
		dListener=dismissListener;
	}
	/**
	 * Leaves any earlier title, callback fragment and dismiss listener unchanged; without a
	 * callback fragment, the key listener from onResume consumes only SEARCH.
	 */
	public void setParams(String message, String buttonText, OnClickListener listner) {
		mMessage = message;
		mButtonText = buttonText;
		mListener = listner;
	}

	/**
	 * Only this overload sets the title, which onCreateView shows only when it is non-empty.
	 */
	public void setParams(String messageTitle, String message, String buttonText,
			OnClickListener listener, Fragment argFragment) {
		mMessageTitle = messageTitle;
		mMessage = message;
		mButtonText = buttonText;
		mListener = listener;
		mCallbackFragment = new WeakReference<Fragment>(argFragment);
		if (mButtonText != null) {
			mLogger.info("Message Dialog text: " + mButtonText);
		}
	}
	
	public void setCancelListener(OnCancelListener cancelListener) {
		// The weak reference is dereferenced at once, so the field ends up holding the listener
		// strongly, exactly as a plain assignment would.
		mDialogCancelListener = new WeakReference<DialogInterface.OnCancelListener>(
				cancelListener).get();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//set by default dialog style without title.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0); 
		ViewGroup root;
		root = (ViewGroup) inflater.inflate(R.layout.customdialog, container, false);
		TextView tv = (TextView) root.findViewById(R.id.customDialogText);
		tv.setText(mMessage);
		// For a null or empty title, the title view keeps whatever text the layout gives it.
		if (mMessageTitle != null && mMessageTitle.length() > 0) {
			TextView tv1 = (TextView) root.findViewById(R.id.customDialogTitle);
			tv1.setText(mMessageTitle);
		}
		Button b = (Button) root.findViewById(R.id.customDialogOkButton);
		b.setText(mButtonText);
		mLogger.verbose("The value of the onClickListener in onCreateView of Message Dialog is "
				+ mListener);
		mLogger.verbose("The value of the button in onCreateView of Message Dialog is " + b);
		// With no setParams call the button gets no listener. The listener is held strongly: callers
		// often pass one that nothing else keeps until this view exists.
		if (mListener != null) {
			b.setOnClickListener(mListener);
		}
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}
	
	/**
	 * Goes through the overridden dismiss, so the dismissing listener is notified first.
	 */
	public void dialogDismiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Closing from a click takes the same path as dialogDismiss, including the
		// dismissing-listener notification.
		dialogDismiss();
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		dListener=onDismissListener;
	}

	public void setOnDismissingListener(OnDismissingListener onDismissingListener) {
		this.onDismissingListener = onDismissingListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The default handling runs first, then the caller's dismiss listener receives the same
		// dialog.
		super.onDismiss(dialog);
		if (dListener != null) {
			dListener.onDismiss(dialog);
		}
	}

	public void onResume()	{
		super.onResume();
		// Acts on this instance's own dialog; the key listener is skipped while it has none.
		if (dialogFragment == null) {
			dialogFragment = new CustomMessageDialogFragment();
		}

		if (getDialog() != null) {
			// Consumes SEARCH so it goes no further. With a callback fragment set, every other key
			// is passed to this class's onKey, which forwards BACK to it; otherwise keys return
			// false and are handled normally.
			getDialog().setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						mLogger.verbose("On Search button Click ");
						flag = true;
					} else if (mCallbackFragment != null && mCallbackFragment.get() != null) {
						flag = CustomMessageDialogFragment.this.onKey(dialog, keyCode, event);
					}
					return flag;
				}
			});
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only BACK is handled here. It is consumed even when the fragment or its view is gone, so
		// the dialog's default BACK cancel never runs. For example, BACK with a callback fragment
		// whose view is null dispatches nothing, returns true, and the dialog stays open. Every
		// other key returns false.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mCallbackFragment != null
					&& mCallbackFragment.get() != null
					&& mCallbackFragment.get().getView() != null) {
				// A dialog key listener sees both the down and the up event, so the fragment's
				// view receives both of them.
				mCallbackFragment.get().getView().dispatchKeyEvent(event);
			}
			flag = true;
			break;
		}
		return flag;
	}
	@Override
  	public void onCancel(DialogInterface dialog) {
		// The default cancel handling runs before the optional cancel listener.
		super.onCancel(dialog);
		if(mDialogCancelListener != null) {
			mDialogCancelListener.onCancel(dialog);
		}
	}
	@Override
	public void dismiss() {
		if(onDismissingListener != null) {
			// Notified before super.dismiss, while the dialog is still showing.
			onDismissingListener.onDismissing();
		}
		super.dismiss();
	}
	@Override
	public void dismissAllowingStateLoss() {
		if(onDismissingListener != null) {
			// Same ordering as dismiss: the listener runs before the state-loss-tolerant
			// dismissal.
			onDismissingListener.onDismissing();
		}
		super.dismissAllowingStateLoss();
	}
}
