package com.telvatix.feature.valetProtect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

/**
 * Description : {@link BaseFragment} This fragment class is responsible for the different UI of the Valet Protect Module
 * i.e . when any exception is occurred during the Valet create/update Process It will show UI accordingly. Depending upon the case
 * and there is different button that ll perform action according to it.
 **/

public class ValetProtectUnSuccessfulFragment extends BaseFragment {
    private final HtiLogger mLogger = new HtiLogger(
            ValetProtectUnSuccessfulFragment.class);
    /**
     * Request codes for buttonClicked(); they only need to differ from each other so the switch
     * there can tell them apart.
     */
    private static final int RESULT_HELP_CLICKED = 3;
    private static final int TRY_AGAIN_CLICKED = 4;
    private static final int ABOUT_CLICKED = 5;

    private String mParentActivity = "";
    private TextView mTextView;
    private Button mButton;
    /**
     * One listener serves all three buttons and dispatches on the view id. Each log line is
     * written after its handler has run.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.valet_protect_Bt1:
                    onValetProtectFirstBtnClk(v);
                    mLogger.info("valet_protect_Bt1 onClick");
                    break;

                case R.id.valet_protect_Bt2:
                    onValetProtectSecondBtnClk(v);
                    mLogger.info("valet_protect_Bt2 onClick");
                    break;

                case R.id.valet_protect_Bt3:
                    onValetCancelBtnClk(v);
                    mLogger.info("valet_protect_Bt3 onClick");
                    break;

            }

        }

    };

    // Whether cancelling from this screen should switch to the home tab
    private boolean mShowHomeTabOnBackPressed = false;

    /**
     * Read in onViewCreated and again on every cancel click, so it must be set before the view is
     * created to change the back-press behaviour.
     */
    public void setShowHomeTabOnBackPressed(boolean showHomeTabOnBackPressed) {
        this.mShowHomeTabOnBackPressed = showHomeTabOnBackPressed;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {

        super.onCreateView(inflater, container, savedState);
        mLogger.verbose("OnCreateView");
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.valet_protect_unsuccessful,container, false);

        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_valet_protect));

        // The reason comes from the "ExtraFrom" argument. The branches below match it ignoring
        // case against four values. Any other value leaves the layout's default text and buttons.
        if (getArguments() != null) {
            mParentActivity = getArguments().getString("ExtraFrom", "");
        }

        // This is the condition check according to the Unsuccessful reason it will show accordingly.

        if (mParentActivity.equalsIgnoreCase("CreateValetProtect")) {
            mLogger.info("CreateValetProtect");
            mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
            mTextView.setText(getResources().getString(R.string.valet_protect_unsuccessful));

            // In every case except NeedPlusForValetProtect the first button is hidden, because its
            // only action is the upgrade call.
            mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
            mButton.setVisibility(View.GONE);

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
            // Create and Update differ only in the message text; both turn the second button into
            // Help.
            mButton.setText(getResources().getString(R.string.help));

        } else if (mParentActivity.equalsIgnoreCase("UpdateValetProtect")) {
            mLogger.info("UpdateValetProtect");
            mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
            mTextView.setText(getResources().getString(R.string.valet_protect_update_unsuccessful));

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
            mButton.setVisibility(View.GONE);

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
            mButton.setText(getResources().getString(R.string.help));

        } else if (mParentActivity.equalsIgnoreCase("FetchValetProtect")) {
            mLogger.info("FetchValetProtect");
            mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
            mTextView.setText(getResources().getString(R.string.valet_protect_unsuccessful));

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
            mButton.setVisibility(View.GONE);

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
            // A failed fetch offers a retry instead of help.
            mButton.setText(getResources().getString(R.string.try_again));

        } else if (mParentActivity.equalsIgnoreCase("NeedPlusForValetProtect")) {
            mLogger.info("NeedPlusForValetProtect");

            mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
            mTextView.setText(getResources().getString(R.string.valet_protect_upgrade_required));

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
            mButton.setText(getResources().getString(R.string.valet_protect_call_to_upgrade));

            mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
            mButton.setText(getResources().getString(R.string.valet_protect_abt));
        }

        // Listeners go on after the per-case setup. A button set to GONE still gets one but cannot
        // be tapped.
        setOnClickListener(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home-tab back handling applies only outside the More tab, the same rule the cancel
        // button follows.
        if (!isAttachedToMoreTab()) {
            if (mShowHomeTabOnBackPressed) {
                displayHomeTabOnBackPressed(view);
            }
        }
    }

    // The Click Listener is set for all the Button Present In the Screen As per the different cases.
    private void setOnClickListener(View view) {
        Button button = (Button) view.findViewById(R.id.valet_protect_Bt1);
        button.setOnClickListener(clickListener);

        button = (Button) view.findViewById(R.id.valet_protect_Bt2);
        button.setOnClickListener(clickListener);

        button = (Button) view.findViewById(R.id.valet_protect_Bt3);
        button.setOnClickListener(clickListener);

    }


    // Button to perform click if the Unsuccessful reason is NeedPlusForValetProtect
    // It will put a call to MBCustomer care Center.
    public void onValetProtectFirstBtnClk(View target) {
        mLogger.verbose("THE CallUPGRADE BUTTON HAS BEEN CLICKED IN THE VALET PROTECT PLUS SCREEN.");

        // Dials the stored customer contact directly through ACTION_CALL. A null or empty number
        // shows a toast instead of placing a call.
        String uri = "tel://";
        String phno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBCustomerContact();
        if (!(phno == null || phno.length() <= 0)) {
            uri = uri.concat(phno);
            Intent mintent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            startActivity(mintent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.phone_number_not_exist), Toast.LENGTH_SHORT).show();

        }
    }

    // For Some cases the functionality is different for the case if the Unsuccessful reason is CreateValetProtect it perform
    // the help ,if it is FetchValetProtectStatus  it will perform the tryAgain and if it is NeedPlusForValetProtect it
    // will perform the About of valet protect.

    public void onValetProtectSecondBtnClk(View target) {
        // Must branch the same way as onCreateView, which labelled the second button from the same
        // reason string.
        if (mParentActivity.equalsIgnoreCase("CreateValetProtect") || mParentActivity.equalsIgnoreCase("UpdateValetProtect")) {
            {
                mLogger.verbose("THE HELP BUTTON HAS BEEN CLICKED IN THE VALET PROTECT UNSUCCESSFUL SCREEN.");
                buttonClicked(RESULT_HELP_CLICKED);
            }
        } else if (mParentActivity.equalsIgnoreCase("FetchValetProtect")) {
            {
                mLogger.verbose("THE TRY AGAIN BUTTON HAS BEEN CLICKED IN THE VALET PROTECT FETCH UNSUCCESSFUL SCREEN.");
                buttonClicked(TRY_AGAIN_CLICKED);
            }
        } else if (mParentActivity.equalsIgnoreCase("NeedPlusForValetProtect")) {
            {
                mLogger.verbose("THE ABOUT BUTTON HAS BEEN CLICKED IN THE UPGRADE FOR VALET PROTECT UNSUCCESSFUL SCREEN.");
                buttonClicked(ABOUT_CLICKED);
            }
        }
    }

    // If mShowHomeTabOnBackPressed is set and the fragment is not attached to the More tab,
    // the cancel button switches to the home tab; otherwise it clears the back stack.

    public void onValetCancelBtnClk(View target) {
        // The cast assumes the host activity is a MenuActivity.
        if (!isAttachedToMoreTab()) {
            if (mShowHomeTabOnBackPressed) {
                ((MenuActivity) getActivity()).displayTab(TAB_HOME);
            } else {
                clearBackStack(getActivity().getSupportFragmentManager());
            }
        } else {
            clearBackStack(getActivity().getSupportFragmentManager());
        }
    }

    // For implementing different case on the basis of key which ll tell which button has been clicked for
    // the fetch status which may be Help,TryAgain or for About.

    public void buttonClicked(int btn) {

        mLogger.verbose("THE BUTTON HAS BEEN CLICKED IN THE VALET PROTECT UNSUCCESSFUL SCREEN IS:" + btn);

        switch (btn) {
            case TRY_AGAIN_CLICKED:
                // Inside the More tab the stack is cleared and the status screen is pushed again.
                // Elsewhere the stack is only cleared.
                if (isAttachedToMoreTab()) {
                    clearBackStack(getActivity().getSupportFragmentManager());
                    ValetProtectStatusFragment valetProtectStatusFragment = new ValetProtectStatusFragment();
                    replaceFragment(valetProtectStatusFragment, "tag_valet_protect_status_fragment");
                } else {
                    clearBackStack(getActivity().getSupportFragmentManager());
                }
                break;

            case RESULT_HELP_CLICKED:

                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_valet_protect),
                        getString(R.string.action_button_press), getString(R.string.label_help));
                mLogger.info("HelpButtonClicked");
                // This screen is removed before Help is shown, whereas About is pushed with this
                // screen left in place.
                removeFragment();
                ValetProtectHelpFragment valetProtectHelpFragment = new ValetProtectHelpFragment();
                Bundle bundle = new Bundle();
                // Help receives the reason under the key "extra", not "ExtraFrom".
                bundle.putString("extra", mParentActivity);
                valetProtectHelpFragment.setArguments(bundle);
                replaceFragment(valetProtectHelpFragment, "tag_valet_protect_help_fragment");
                break;

            case ABOUT_CLICKED:
                mLogger.info("ABOUT_CLICKED");
                ValetProtectAboutFragment aboutFragment = new ValetProtectAboutFragment();
                replaceFragment(aboutFragment, "tag_valet_protect_about_fragment");
                break;
        }
    }

}
