/*
 * Shows a titleless dialog with two buttons that share a single click listener. The caller creates
 * it with createInstance and calls setListener before the view is built. onCreateView then reads
 * the weakly held listener once and attaches it to both buttons. onTouch logs and consumes every
 * touch it receives, but the class does not register itself for touches.
 */
package com.telvatix.mb.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;

import java.lang.ref.WeakReference;

public class CallToUpgradeDialogFragment extends DialogFragment implements OnTouchListener{
	protected HtiLogger mLogger = new HtiLogger(CallToUpgradeDialogFragment.class);
	private Button mLeftButton;
	private Button mRightButton;
	private WeakReference<OnClickListener> mListener; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, before the dialog is built, so the dialog gets no title bar and uses
		// the platform dialog theme.
		setStyle(STYLE_NO_TITLE,android.R.style.Theme_Dialog);
	}

	/**
	 * Returns a bare instance with no listener, so setListener has to follow before the fragment
	 * is shown.
	 */
	public static CallToUpgradeDialogFragment createInstance(Context context) {
		CallToUpgradeDialogFragment dialogFragment = new CallToUpgradeDialogFragment();
		return dialogFragment;
	}

	/**
	 * Should be called before onCreateView; if it was not, the buttons get no listener. Only a weak
	 * reference is kept, so the caller has to hold the listener itself; once it is collected, the
	 * buttons get a null listener.
	 */
	public void setListener(OnClickListener listener) {
		mListener = new WeakReference<View.OnClickListener>(listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLogger.info("On Create View of CallToUpgradeDialog.");
		ViewGroup root;
		root = (ViewGroup) inflater.inflate(R.layout.cust2btn_dialog, container, false);
		mLeftButton = (Button) root.findViewById(R.id.call2ButtonLeft);
		mRightButton = (Button) root.findViewById(R.id.call2ButtonRight);
		OnClickListener listener = mListener != null ? mListener.get() : null;
		// Both buttons receive the same listener object, so a listener that must tell left from
		// right has to check the clicked view's id.
		mLeftButton.setOnClickListener(listener);
		mRightButton.setOnClickListener(listener);
		return root;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mLogger.verbose("THE ONTOUCH EVENT OF CallToUpgradeDialog IS CALLED.");
		// Returning true marks every touch passed here as consumed.
		return true;
	}
}
