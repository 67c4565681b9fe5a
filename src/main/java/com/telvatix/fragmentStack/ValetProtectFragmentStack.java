/*
 * Hosts the Valet Protect tab inside the locatevehicle_tab layout: once the view exists, it adds a
 * valet protect status fragment to that layout's container through the activity's fragment
 * manager, sends no analytics event, and records the change on the back stack.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.valetProtect.ValetProtectStatusFragment;

public class ValetProtectFragmentStack extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View stackView = inflater.inflate(R.layout.locatevehicle_tab,
				container, false);

		return stackView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showValetProtectFragment();
	}

	/**
	 * Method to show Initial valet protect status Fragment for this fragment stack
	 */
	private void showValetProtectFragment() {

		Fragment newFragment = new ValetProtectStatusFragment();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// set animation
		ft.setCustomAnimations(R.anim.slide_in_right_alone,
				R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
				R.anim.slide_out_right_alone);

		// This uses add, not replace, so whatever already sits in the container stays underneath
		// and each view creation stacks another status fragment. The tag matches the one the
		// unsuccessful screen's try-again path uses.
		ft.add(R.id.locatevehicle_fragment, newFragment,
				"tag_valet_protect_status_fragment");

		// for back stack navigation
		ft.addToBackStack(null);

		// commit the changes
		ft.commitAllowingStateLoss();

	}
}
