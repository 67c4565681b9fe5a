/*
 * Shows the vehicle locate screen: it inflates a container layout and, once that view exists, adds
 * a NewVehicleLocateFragment through the activity's fragment manager with slide animations and a
 * back stack entry.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.locateVehicle.NewVehicleLocateFragment;

public class VehicleLocateFragmentStack extends Fragment {


    public VehicleLocateFragmentStack() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.locatevehicle_tab, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showVehicleLocateServiceFragment();

    }

    private void showVehicleLocateServiceFragment() {
        Fragment fragment = new NewVehicleLocateFragment();
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
        transaction.add(R.id.locatevehicle_fragment, fragment, "tag_locate_vehicle");
        transaction.addToBackStack(null);
        // Does not throw if the activity's state is already saved, but the add may then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

}
