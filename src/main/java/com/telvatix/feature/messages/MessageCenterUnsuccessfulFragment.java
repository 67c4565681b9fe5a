/*
 * Shows the failure screen for a message request, choosing its text from the "error" argument and
 * remembering in messages which request failed. The reused layout has three buttons: the first is
 * hidden, the second is relabelled Help and swaps in MessageCenterHelpFragment, and the third runs
 * the cancel path. Cancel looks at the remembered request kind and the push-notification
 * preference before it falls back to device-type navigation. Both handled clicks clear the
 * session's push-clicked flag after their handler runs.
 */
package com.telvatix.feature.messages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;

/****************************************************************************************************************************
 * Description
 *
 * This fragment is displayed if a message request is unsuccessful. 'Help' and 'Cancel' are the options available
 * to the user; the first button is hidden.
 ****************************************************************************************************************************
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class MessageCenterUnsuccessfulFragment extends BaseFragment {

    private final HtiLogger mLogger = new HtiLogger(MessageCenterUnsuccessfulFragment.class);

    private Button mButton;

    // Codes stored in messages. They only need to be distinct, and ACQUIRE_MESSAGE is the one the
    // cancel handler tests.
    private static final int ACQUIRE_MESSAGES = 1;
    private static final int ACQUIRE_MESSAGE = 2;
    private static final int DELETE_MESSAGE = 3;
    private TextView mTextView;
    // Holds one of the codes above. It stays 0 when there is no argument bundle or the error
    // string matches no case, and then the text view keeps the layout's own text.
    private int messages;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_messages));
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.valet_protect_unsuccessful, container, false);

        mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);

        // Example: error "delete_message" sets messages to 3 and shows the delete-failure text.
        // The comparisons ignore case.
        Bundle bundle = getArguments();
        if(bundle != null){
            String error = bundle.getString("error");
            if(error.equalsIgnoreCase("acquire_message")){
                messages = ACQUIRE_MESSAGE;
                mTextView.setText(getResources().getString(R.string.acquire_message_error));
            }
            else if(error.equalsIgnoreCase("acquire_messages")){
                messages = ACQUIRE_MESSAGES;
                mTextView.setText(getResources().getString(R.string.acquire_messages_error));
            }
            else if(error.equalsIgnoreCase("delete_message")){
                messages = DELETE_MESSAGE;
                mTextView.setText(getResources().getString(R.string.delete_message_unsuccess));
            }
        }

        // The same field is reassigned, so after this block mButton refers to the second button.
        // The first button is only hidden, not removed.
        mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
        mButton.setVisibility(View.GONE);
        mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
        mButton.setText(getResources().getString(R.string.help));
        // Attaches the shared listener to all three buttons, including the hidden one.
        setOnClickListener(view);
        // The home-tab back handling is installed on the view only when isAttachedToMoreTab is
        // false.
        if(!isAttachedToMoreTab()){
            displayHomeTabOnBackPressed(view);
        }
        return view;
    }

    private void setOnClickListener(View v){
        Button firstButton = (Button)v.findViewById(R.id.valet_protect_Bt1);
        firstButton.setOnClickListener(clickListener);
        Button secondButton = (Button) v.findViewById(R.id.valet_protect_Bt2);
        secondButton.setOnClickListener(clickListener);
        Button thirdButton = (Button)v.findViewById(R.id.valet_protect_Bt3);
        thirdButton.setOnClickListener(clickListener);
    }

    // One listener serves every button, but only the second and third ids have a case.
    View.OnClickListener clickListener = new View.OnClickListener(){
        public void onClick(View v){
            switch(v.getId()){
                case R.id.valet_protect_Bt2:
                    AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_messagecenter),
                           getString(R.string.action_button_press), getString(R.string.label_help));
                    // The navigation handler runs before the push-clicked flag is cleared, so it
                    // still sees the flag's earlier value.
                    onValetProtectSecondBtnClk(v);
                    SessionClass.setPushClicked(false);
                    mLogger.info("valet_protect_Bt2 onClick");
                    break;
                case R.id.valet_protect_Bt3:
                    onValetCancelBtnClk(v);
                    SessionClass.setPushClicked(false);
                    mLogger.info("valet_protect_Bt3 onClick");
                    break;
            }
        }
    };

    // Removes this fragment first, then places the help fragment under its tag, so the help screen
    // takes this screen's place.
    public void onValetProtectSecondBtnClk(View v){
        removeFragment();
        Fragment mHelpFragment = new MessageCenterHelpFragment();
        replaceFragment(mHelpFragment, "tag_message_center_help_fragment");
    }

    public void onValetCancelBtnClk(View v){
        String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();

        mLogger.info("PushNotificationPreference.isPNClkd(getActivity()); "+PushNotificationPreference.isPushNotificationClkd(getActivity()));

        // A failed single-message fetch that was not opened from a push notification just closes
        // this screen. Otherwise the device type decides, as in the help fragment's cancel.
        // Example: messages 2 with the preference false removes the fragment, while messages 2
        // with the preference true on an LCT device shows the home tab.
        if(messages == ACQUIRE_MESSAGE && !PushNotificationPreference.isPushNotificationClkd(getActivity())){
            removeFragment();
        }
        else if(deviceType.equalsIgnoreCase("LCT")){
            ((MenuActivity) getActivity()).displayTab(TAB_HOME);
        }
        else if(deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")){
            // Reached only for TCU2 or TCU3 devices when the single-message early exit did not
            // apply.
            mLogger.error("clearbackstack");
            clearBackStack(getActivity().getSupportFragmentManager());
        }
    }
}
