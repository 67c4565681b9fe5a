/*
 * Shows a titleless progress dialog whose cancel button stays invisible until a delayed handler
 * message reveals it, 70000 ms after each view creation. newInstance sets a static click listener
 * that is used by the button of every view created afterwards. onResume starts the spinner and
 * installs a key listener that swallows SEARCH and long-pressed MENU. dismiss and onDestroyView
 * remove pending messages, the dismissing paths notify an OnDismissingListener, and onDismiss
 * forwards to an optional dismiss listener.
 */
package com.telvatix.mb.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

public class CustomProgressDialogFragmentButton extends DialogFragment implements OnClickListener{
	protected HtiLogger mLogger = new HtiLogger(CustomProgressDialogFragmentButton.class);
	private ProgressBar mProgressBar;
	private Button mCancelButton;
	private String mMessageText;
	private Activity mActivity;
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mCancelButton.setVisibility(View.VISIBLE);
		};
	};
	private static CustomProgressDialogFragmentButton progressDialogBtn;
	private DialogInterface.OnDismissListener mOnDismissListener;
	/**
	 * Milliseconds, as passed to sendEmptyMessageDelayed: 70000 ms means the cancel button appears
	 * 70 seconds after the view is created.
	 */
	int delayTime=70000;
	private static OnClickListener mOnClickListener;
	private OnDismissingListener onDismissingListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}
	/**
	 * Also replaces the static instance reference with the new instance.
	 */
	public static CustomProgressDialogFragmentButton newInstance(Context context) {
		progressDialogBtn = new CustomProgressDialogFragmentButton();
		mOnClickListener = null;
		return progressDialogBtn;
	}
	
	/**
	 * The click listener is static and applies to every view created afterwards. The one-argument
	 * newInstance clears the previous listener.
	 */
	public static CustomProgressDialogFragmentButton newInstance(Context context,
			OnClickListener clickListener){
		progressDialogBtn = new CustomProgressDialogFragmentButton();
		mOnClickListener = clickListener;
		return progressDialogBtn;
	}

	public void setMessage(String message) {
		// Applied only in onCreateView, so calling it after the view exists does not change the
		// shown text.
		mMessageText = message;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.new_progress_dialog, container, false);		
		mActivity = getActivity();
		mProgressBar = (ProgressBar) root.findViewById(R.id.new_ProgressBar01);
		mCancelButton = (Button) root.findViewById(R.id.new_progress_cancel);
		// The button runs the supplied listener, not this class's onClick. With none supplied,
		// this class's onClick handles clicks.
		mCancelButton.setOnClickListener(mOnClickListener != null ? mOnClickListener : this);
		// Stays hidden until the delayed message arrives; each new view starts hidden again and
		// waits its own delay.
		mCancelButton.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) root.findViewById(R.id.new_progressBarText);
		tv.setText(mMessageText);
		// Every view creation queues another message with what 0 on this instance's handler.
		mHandler.sendEmptyMessageDelayed(0, delayTime);
		return root;
	}
	@Override
	public void onDestroyView() {
		// Removed before the view goes, so the handler cannot touch the button of a destroyed
		// view.
		mHandler.removeMessages(0);
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		// Clears the static reference only while it still points here, so a newer instance created
		// by newInstance stays.
		if (progressDialogBtn == this) {
			progressDialogBtn = null;
		}
		super.onDestroy();
	}
	@Override
	public void onDismiss(DialogInterface dialog){
		super.onDismiss(dialog);
		if(mOnDismissListener!=null){
			mOnDismissListener.onDismiss(dialog);
		}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if(onDismissingListener != null) {
			// Cancelling the dialog does not go through dismiss, so the listener is notified here
			// too.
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
		// Removes this instance's pending what-0 messages; they are also removed when the view is destroyed.
		mHandler.removeMessages(0);
	}
	@Override
	public void dismissAllowingStateLoss() {
		if(onDismissingListener != null) {
			onDismissingListener.onDismissing();
		}
		// Pending messages are not removed on this path; they remain until onDestroyView.
		super.dismissAllowingStateLoss();
	}

	public void onResume() {
		super.onResume();
		// Depends on onCreateView having set mProgressBar and mActivity.
		mProgressBar.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), 
				R.anim.spinner_splash));

		// The key filter goes on this instance's dialog.
		if (getDialog() != null) {
			getDialog().setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// BACK is not consumed, so it cancels the dialog and reaches onCancel.
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						mLogger.verbose("On Search Button is clicked");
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

	@Override
	public void onClick(View v) {
		// This instance is the button's listener only when no static listener was given, and it
		// reacts only to the cancel button's id.
		if (v.getId() == R.id.new_progress_cancel) {
			dismiss();
			mLogger.info("Cancel button is clicked");
		}
	}

	public void setOndismissListener(DialogInterface.OnDismissListener onDismissListener){
		// Called by onDismiss after the default dismiss handling.
		mOnDismissListener=onDismissListener;
	}
	public void setOnDismissingListener(OnDismissingListener onDismissingListener) {
		this.onDismissingListener = onDismissingListener;
	}
}
