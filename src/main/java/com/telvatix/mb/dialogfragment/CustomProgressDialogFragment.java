/*
 * Shows a titleless progress dialog with a spinning animation and one text line. The message and
 * its TextView live in static fields, so setMessage and updateMessage on any instance affect
 * whichever instance last created its view. onResume starts the animation, dismisses at once on an
 * empty message, and otherwise shows the text and installs a key listener that swallows SEARCH and
 * long-pressed MENU. Dismissing and cancelling notify an OnDismissingListener first, and onDismiss
 * forwards to an optional dismiss listener.
 */
package com.telvatix.mb.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CustomProgressDialogFragment extends DialogFragment {
	protected HtiLogger mLogger = new HtiLogger(CustomProgressDialogFragment.class);
	private ViewGroup root;
	private ProgressBar progress;
	/**
	 * Static, so it points at the text view of the last instance whose view was created, whatever
	 * instance is being used.
	 */
	private static TextView dialogText;
	/**
	 * Static, so setMessage on one instance changes the text that any instance shows at its next
	 * view creation or resume.
	 */
	private static String mMessageText;
	private Activity mActivity;
	private static CustomProgressDialogFragment progressFragment;
	private DialogInterface.OnDismissListener mOnDismissListener;
	private OnDismissingListener onDismissingListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}

	/**
	 * Stores the instance in a static field.
	 */
	public static CustomProgressDialogFragment newInstance(Context context) {
		progressFragment = new CustomProgressDialogFragment();
		return progressFragment;
	}

	/**
	 * Only stores the text; it reaches the screen in onCreateView and again in onResume.
	 */
	public void setMessage(String message) {
		mMessageText = message;
	}
	public void setOndismissListener(DialogInterface.OnDismissListener onDismissListener){
		mOnDismissListener=onDismissListener;
	}

	public void setOnDismissingListener(OnDismissingListener onDismissingListener) {
		this.onDismissingListener = onDismissingListener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Compares against this instance's own text view, so a newer instance's view is kept. For
		// example, A creates its view, B creates its view, then A's view is destroyed: dialogText
		// is B's, the check fails, and nothing is cleared.
		if (root != null && dialogText == root.findViewById(R.id.progressBarText)) {
			dialogText = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDismiss(DialogInterface dialog){
		super.onDismiss(dialog);
		if(mOnDismissListener!=null){
			mOnDismissListener.onDismiss(dialog);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.progressdialog, container, false);
		// Kept for onResume, which loads the spinner animation from the application context.
		mActivity = getActivity();
		progress = (ProgressBar) root.findViewById(R.id.ProgressBar01);
		dialogText = (TextView) root.findViewById(R.id.progressBarText);
		dialogText.setText(mMessageText);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires onCreateView to have run, since progress and mActivity are set there.
		progress.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
				R.anim.spinner_splash));
		// An empty message, as opposed to null, dismisses this instance at once. A
		// null message falls through and shows no text.
		if (mMessageText != null && mMessageText.length() == 0) {
			dismissAllowingStateLoss();
		} else {
			// Applied again because the static message may have changed since the view was
			// created.
			dialogText.setText(mMessageText);
			if (getDialog() != null) {
				getDialog().setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// True consumes the key; every other key, BACK included, returns false and
						// gets the default handling, so BACK still cancels.
						boolean flag = false;
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							mLogger.info("Search Button is clicked");
							flag = true;
						} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
							mLogger.info("menu Button is long clicked");
							flag = true;
						}
						return flag;
					}
				});
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog does not pass through this class's dismiss methods, so the
		// listener is notified here as well.
		if(onDismissingListener != null) {
			onDismissingListener.onDismissing();
		}
		super.onCancel(dialog);
	}
	@Override
	public void dismiss() {
		if(onDismissingListener != null) {
			onDismissingListener.onDismissing();
		}
		super.dismiss();
	}
	@Override
	public void dismissAllowingStateLoss() {
		if(onDismissingListener != null) {
			onDismissingListener.onDismissing();
		}
		super.dismissAllowingStateLoss();
	}
	/**
	 * Does nothing while no instance has its view. Then the message is dropped,
	 * not stored.
	 */
	public void updateMessage(String message){
		// When a view exists it may belong to another instance, since dialogText is shared.
		if(dialogText != null) {
			mMessageText = message;
			dialogText.setText(message);
		}
	}
}
