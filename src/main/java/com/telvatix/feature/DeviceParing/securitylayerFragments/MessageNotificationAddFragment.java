/*
 * Lets the user choose the phone number for alert notifications, either by checking one of the
 * numbers from the stored asset details or by typing a new one. Picking from the list clears the
 * typed text, and touching the text box clears the list's checked state, so only one source is
 * active at a time. Continue or Enter runs saveNumberAndOpenMenu, which prefers a checked list
 * entry over typed text, strips the number and accepts it only at ten characters. An accepted
 * number is saved to preferences and the activity finishes with ALERT_PHONE_NUMBER_SAVED.
 */
package com.telvatix.feature.DeviceParing.securitylayerFragments;

import com.telvatix.common.MBraceConstants;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.phoneNumberFormat.UsPhoneNumberFormatter;
import com.telvatix.preference.MBPreferenceManager;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageNotificationAddFragment  extends BaseFragment
{
    private FragmentTransactionManager mTransactionManager = null;
    private ListView deliveryMethodList = null;
    private Button continueBtn = null;
    private EditText mEnterPhoneTextBox = null;
    private  ArrayAdapter<String> mPhonesAdapter = null;
    private MBPreferenceManager mPreferenceManager                        = MBPreferenceManager.getInstance();
    /**
     * Text of the last tapped list row; set on item click and read when a row is checked.
     */
    private  String selectedNumber=null;

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        mTransactionManager = (FragmentTransactionManager) activity;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        return inflater.inflate( R.layout.layout_notification_phone, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        deliveryMethodList = (ListView)view.findViewById( R.id.mobile_number_registeredNumbersList );
        deliveryMethodList.setSmoothScrollbarEnabled( true );

        deliveryMethodList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {

                // The row view is read as a TextView, which holds for the checked list item layout
                // the adapter uses.
                selectedNumber=((TextView) view).getText().toString();
                hideSoftKeyboard(mEnterPhoneTextBox, getActivity());

                mEnterPhoneTextBox.setText("");
                mEnterPhoneTextBox.clearFocus();
                deliveryMethodList.requestFocus();
            }
        });

        ArrayList<String> valuesPhone = new ArrayList<String>();

        GetAssetDetailsResponse assetDetailsResponse = MBPreferenceManager.getInstance().getAssetDetailDataInstance();

        // The phones block or its list may be absent or empty; then no adapter is set and the list
        // is hidden.
        if ( ( assetDetailsResponse.getData().getPhones() != null)
                && (assetDetailsResponse.getData().getPhones().getPhone() != null )
                && ( assetDetailsResponse.getData().getPhones().getPhone().size() > 0) )
        {
            List<Phone> phoneList = assetDetailsResponse.getData().getPhones().getPhone();

            for (Phone phone : phoneList)
            {
                valuesPhone.add(phone.getNumber());
            }

            mPhonesAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),android.R.layout.simple_list_item_checked
                    ,valuesPhone.toArray(new String[valuesPhone.size()]));

            deliveryMethodList.setAdapter( mPhonesAdapter );
        }
        else
        {
            deliveryMethodList.setVisibility(View.GONE);
        }

        // With no adapter set, the height helper returns at once and the hidden list keeps its
        // layout height.
        setListViewHeightBasedOnChildren(deliveryMethodList);


        mEnterPhoneTextBox = (EditText)view.findViewById( R.id.mobile_number );
        mEnterPhoneTextBox.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View view, int i, KeyEvent keyEvent )
            {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (i)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            saveNumberAndOpenMenu();
                            return true;
                    }
                }
                return false;
            }
        } );

        WeakReference<EditText> weakEditText = new WeakReference<>(mEnterPhoneTextBox);
        mEnterPhoneTextBox.addTextChangedListener(new UsPhoneNumberFormatter(weakEditText));
        mEnterPhoneTextBox.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent motionEvent ) {
                // Clearing the checked row makes saveNumberAndOpenMenu fall back to the typed
                // text; returning true consumes the touch, so focus and the keyboard are requested
                // by hand in showSoftKeyboard.
                deliveryMethodList.clearChoices();
                showSoftKeyboard(v);
                return true;
            }
        } );

        continueBtn = (Button)view.findViewById( R.id.mobile_number_continue );
        continueBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                saveNumberAndOpenMenu();
            }
        } );
    }
    private void showSoftKeyboard(View view)
    {
        // The keyboard is shown only if the view actually takes focus.
        if(view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    private void saveNumberAndOpenMenu()
    {
        String phoneNumber = mEnterPhoneTextBox.getText().toString();

        phoneNumber=phoneNumber.trim();

        // A checked row wins over typed text: selectedNumber is used first, and if no row was
        // tapped yet, the text at the checked position is used.
        if(deliveryMethodList.getCheckedItemCount()>0){
            phoneNumber=selectedNumber;
            if(phoneNumber==null) {
                phoneNumber=(String) deliveryMethodList.getItemAtPosition(deliveryMethodList.getCheckedItemPosition());
            }
        }

        // Empty or null input becomes an empty string so the length test below rejects it without
        // a null check.
        if(!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = MBraceCommon.getStrippedNumber(phoneNumber);
        } else {
            phoneNumber = "";
        }

        // Only a stripped number of exactly ten characters is accepted; nine or eleven characters
        // bring up the invalid-number dialog and clear the text box.
        boolean isValidPhoneNumber = (phoneNumber.length() == 10);
        if(isValidPhoneNumber) {
            mPreferenceManager.setAlertPhoneNumber(phoneNumber);
            getActivity().setResult(MBraceConstants.ResultCode.ALERT_PHONE_NUMBER_SAVED);
            getActivity().finish();
        } else {
            launchCustomMessageDialog(getString(R.string.enter_valid_notification_alert_phone_number),
                    getString(R.string.OK), closeListener, null);
            mEnterPhoneTextBox.setText("");
        }
    }


    /**
     * Sizes the list to show every row without scrolling, by measuring each row and adding the
     * dividers between them. For example, three rows of 48 pixels with a 2-pixel divider give 3 ×
     * 48 + 2 × 2 = 148.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Rows are measured with an unspecified width and height, so each reports its natural
        // height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView so the adapter can reuse it for
            // the next measurement.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
