/*
 * Shows a titleless dialog listing address strings from the "address_from_contacts" argument
 * array, and reports the tapped entry to a registered listener. onCreate fills the array and
 * onViewCreated binds it to the list through an ArrayAdapter. The click handler dismisses the
 * dialog before it decides whether to call back. Arguments must be in place before onCreate runs,
 * and the listener must be set before a tap for the choice to be delivered.
 */
package com.telvatix.feature.send2benz.searchAddress;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvatix.activity.R;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.lang.ref.WeakReference;

public class AddressConfirmationDialogFragment extends DialogFragment {

    private final LibraryLogger mLogger = LibraryLoggerFactory.getInstance(AddressConfirmationDialogFragment.class);
    /**
     * Rows of the list keep this array's order, so a clicked position indexes straight into it.
     */
    private String[] mAddressesList;
    private OnAddressSelectedListener mOnAddressSelectedListener;

    public interface OnAddressSelectedListener {
        void onAddressSelected(String address);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        WeakReference<OnAddressSelectedListener> weakReference = new WeakReference<>(onAddressSelectedListener);
        mOnAddressSelectedListener = weakReference.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAddressesList = bundle.getStringArray("address_from_contacts");
        } else {
            // Without arguments the dialog still shows one row holding the no-network text, which
            // the click handler later recognises and ignores.
            mAddressesList = new String[]{getString(R.string.no_network_string)};
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView addressesListView = (ListView) view.findViewById(R.id.addressConfirmation_addressList);

        // Each row inflates select_address and writes its string into the view with id address.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.select_address, R.id.address, mAddressesList);
        addressesListView.setAdapter(adapter);
        addressesListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLogger.info("Address has been selected");
                mLogger.verbose("Address : " + position + " : " + mAddressesList[position]);
                dismiss();

                // if no address found, then text will be "no_network_string" then action should not be taken.
                String address = mAddressesList[position];
                // A null listener, a null entry or the placeholder text (matched ignoring case)
                // ends the tap with only the dismissal.
                if (address != null && mOnAddressSelectedListener!=null &&
                        (!address.equalsIgnoreCase(getString(R.string.no_network_string)))) {
                    mOnAddressSelectedListener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
