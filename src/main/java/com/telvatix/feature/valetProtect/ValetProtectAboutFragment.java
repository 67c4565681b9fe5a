/*
 * Shows the valet protect about screen from the valet_protect_about layout. Its one cancel button
 * is wired through clickListener to onValetProtectAbtCanBtnClk, which closes the screen by calling
 * the base class removeFragment.
 */
package com.telvatix.feature.valetProtect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.HtiLogger;

public class ValetProtectAboutFragment extends BaseFragment {

	private final HtiLogger mLogger =new HtiLogger(ValetProtectAboutFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		super.onCreateView(inflater, container, savedState);
		mLogger.verbose("OnCreateView");
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.valet_protect_about, container, false);
		setOnClickListener(view);
		return view;
	}
	
	private void setOnClickListener(View view)
	{
		Button btn = (Button) view.findViewById(R.id.valet_protect_abt_can_btn);
		btn.setOnClickListener(clickListener);
	}
	
	/**
	 * Dispatches on the clicked view's id. Any id other than the cancel button reaches the default
	 * branch and does nothing, so the listener is harmless if attached to other views.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.valet_protect_abt_can_btn:
				onValetProtectAbtCanBtnClk(v);
				break;

			default:
				break;
			}
			
		}
	};
	
	public void onValetProtectAbtCanBtnClk(View target) {
		mLogger.verbose("THE TRY AGAIN BUTTON HAS BEEN CLICKED IN THE VALET PROTECT HELP SCREEN.");
		removeFragment();		
	}

}
