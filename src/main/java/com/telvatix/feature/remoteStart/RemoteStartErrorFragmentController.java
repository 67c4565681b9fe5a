/*
 * Builds and shows remote-start error screens as RSBaseErrorFragment instances. create() is the
 * only place the activity, calling fragment and customer phone number are set, so instances must
 * come from it. displayDefaultErrorFragmentAccordingly works from an error type alone.
 * displayErrorFragmentAccordingly works from a mapped ErrorInfo that carries a description or an
 * array index. The construct methods set the titles and messages. add*Button attaches OK (open a
 * new RemoteStartFragment), Close (clear the back stack) or the lock-door action. replaceFragment
 * passes the finished page to RemoteStartErrorFragmentHelper and then swaps it in for the calling
 * fragment.
 */
package com.telvatix.feature.remoteStart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.baseClasses.BaseFragmentHelper;
import com.telvatix.common.MBraceCommon;
import com.telvatix.feature.doorLock.DoorLockFragment;
import com.telvatix.feature.remoteStart.error.RSErrorMapper;
import com.telvatix.preference.MBPreferenceManager;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.ui.baseClasses.BaseFragmentUtil;
import com.prirelin.ui.customView.ViewComponentFactory;
import com.prirelin.ui.customView.remote_start_fragments.error_fragement.RSBaseErrorFragment;

import java.lang.ref.WeakReference;

/**
 * This is used to display different kind of Error fragment according to the error types.
 */
public class RemoteStartErrorFragmentController {
    private static final LibraryLogger LOGGER = LibraryLoggerFactory.getInstance(RemoteStartErrorFragmentController.class);

    /**
     * All three fields are filled only by create() and are read by every builder and button
     * listener.
     */
    protected FragmentActivity fragmentActivity;
    protected BaseFragment incommingFragment;
    protected String customerPhoneNumber;

    /**
     * The fragment should be attached when this runs, because its getActivity() result is stored
     * and used for every string lookup, dial intent and back-stack pop.
     */
    public static RemoteStartErrorFragmentController create(BaseFragment incommingFragment) {
        RemoteStartErrorFragmentController controller = new RemoteStartErrorFragmentController();
        controller.fragmentActivity = incommingFragment.getActivity();
        controller.incommingFragment = incommingFragment;
        // The phone number is read once here, so a later preference change is not seen by this
        // controller.
        controller.customerPhoneNumber = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBCustomerContact();
        return controller;
    }

    public void displayDefaultErrorFragmentAccordingly(RSErrorMapper.RS_ERROR_TYPE error_TYPE) {
        LOGGER.debug("display default " + error_TYPE.toString() + " fragment");
        // Only communication and engine timeout have default pages; any other type shows nothing.
        switch (error_TYPE) {
            case COMMUNICATION_ERROR:
                displayDefaultCommunicationErrorPage();
                break;
            case ENGINE_TIME_OUT_ERROR:
                displayDefaultEngineTimeoutErrorPage();
                break;
            default:
                break;
        }
    }

    public void displayErrorFragmentAccordingly(RSErrorMapper.ErrorInfo errorInfo) {
        LOGGER.debug("display " + errorInfo.errorType.toString() + " fragment");
        LOGGER.debug("errorInfo::: " + errorInfo.toString());
        RSBaseErrorFragment errorFragment = null;
        switch (errorInfo.errorType) {
            case COMMUNICATION_ERROR:
                errorFragment = constructCommunciationErrorPage(errorInfo.rsDescription);
                addOKButton(errorFragment);
                break;
            case ENGINE_TIME_OUT_ERROR:
                errorFragment = constructDefaultEngineTimeoutErrorPage(false);
                break;
            case ABORTED_ERROR:
                String[] abortedErrors = fragmentActivity.getResources().getStringArray(R.array.rs_aborted_error_message_array);
                // The indexed entry becomes the main error and all other entries are listed as
                // possible errors.
                errorFragment = constructAbortedErrorPage(abortedErrors, errorInfo.rsDescriptionArrayIndex);
                addOKButton(errorFragment);
                break;
            case ACCOUNT_ERROR:
                errorFragment = constructPhoneNumberErrorPage(fragmentActivity.getString(R.string.rs_account_error_solution_message), customerPhoneNumber);
                // Account errors get the customer phone solution and the mapped description, but
                // no OK button, only Close.
                errorFragment.addErrorMessage(errorInfo.rsDescription);
                break;
            case DOOR_UNLOCK_ERROR:
                // Door-unlock pages use the same message array as precondition errors; only their
                // button differs.
                String[] doorUnlockErrors = fragmentActivity.getResources().getStringArray(R.array.rs_precondition_error_message_array);
                errorFragment = constructDoorUnlockErrorPage(doorUnlockErrors, errorInfo.rsDescriptionArrayIndex);
                // The listener holds the page weakly so it does not keep the fragment alive; get()
                // may return null once the fragment is collected.
                final WeakReference<RSBaseErrorFragment> weakErrorFragment = new WeakReference<>(errorFragment);
                errorFragment.addButton(fragmentActivity.getString(R.string.rs_door_unlock_lock_door_button_text), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        LOGGER.debug("on rserror door unlock button click");
                        DoorLockFragment doorLockFragment = new DoorLockFragment();
                        BaseFragmentUtil.replaceFragment(weakErrorFragment.get(), doorLockFragment, true);
                    }
                });
                break;
            case MAX_NUMBER_ERROR:
                errorFragment = new RSBaseErrorFragment();
                errorFragment.addErrorMessage(errorInfo.rsDescription);
                errorFragment.setSolutionMessage(fragmentActivity.getString(R.string.rs_max_number_error_solution_message));
                addOKButton(errorFragment);
                break;
            case PRECONDITION_ERROR:
                String[] preconditionErrors = fragmentActivity.getResources().getStringArray(R.array.rs_precondition_error_message_array);
                errorFragment = constructPreconditionErrorPage(preconditionErrors, errorInfo.rsDescriptionArrayIndex);
                addOKButton(errorFragment);
                break;
            default:
                break;
        }
        // Close is added after each case's own buttons, so it comes after OK or the lock-door
        // button.
        addCloseButton(errorFragment);
        replaceFragment(errorFragment);
    }

    // ======================== default error page================================

    public void displayDefaultCommunicationErrorPage() {
        LOGGER.debug("displayDefaultCommunicationErrorPage");
        // Same layout as constructCommunciationErrorPage, but with the fixed communication message
        // instead of a mapped description.
        RSBaseErrorFragment errorFragment = constructPhoneNumberErrorPage(fragmentActivity.getString(R.string.rs_communication_error_solution_message), customerPhoneNumber);
        errorFragment.addErrorMessage(fragmentActivity.getResources().getString(R.string.rs_communication_error_message));
        addOKButton(errorFragment);
        addCloseButton(errorFragment);
        replaceFragment(errorFragment);
    }

    public void displayDefaultEngineTimeoutErrorPage() {
        LOGGER.debug("displayDefaultEngineTimeoutErrorPage");
        // true because this path has no later Close step.
        replaceFragment(constructDefaultEngineTimeoutErrorPage(true));
    }

    //construct Precondition Error Page
    protected RSBaseErrorFragment constructPreconditionErrorPage(String[] preconditionErrorMessages, int errorIndex) {
        RSBaseErrorFragment errorFragment = new RSBaseErrorFragment();
        addErrorMessages(errorFragment, preconditionErrorMessages, errorIndex);
        return errorFragment;
    }

    //construct DefaultEngineTimeoutErrorPage
    protected RSBaseErrorFragment constructDefaultEngineTimeoutErrorPage(boolean addCloseButton) {
        RSBaseErrorFragment errorFragment = new RSBaseErrorFragment();
        errorFragment.setSubTitle(fragmentActivity.getString(R.string.rs_engine_timeout_error_sub_title_message));
        errorFragment.addErrorMessage(fragmentActivity.getString(R.string.rs_engine_timeout_error_message));
        errorFragment.setSolutionMessage(fragmentActivity.getString(R.string.rs_engine_timeout_error_solution_message));
        // The main title is set to an empty string, so the timeout page shows none.
        errorFragment.setMainErrorTitle("");
        if(addCloseButton){
            addCloseButton(errorFragment);
        }
        return errorFragment;
    }
    protected RSBaseErrorFragment constructDoorUnlockErrorPage(String[] doorUnlockErrorMessages, int errorIndex) {
        RSBaseErrorFragment errorFragment = new RSBaseErrorFragment();
        addErrorMessages(errorFragment, doorUnlockErrorMessages, errorIndex);
        return errorFragment;
    }

    protected RSBaseErrorFragment constructCommunciationErrorPage(String errorMessage) {
        RSBaseErrorFragment errorFragment = constructPhoneNumberErrorPage(fragmentActivity.getString(R.string.rs_communication_error_solution_message), customerPhoneNumber);
        errorFragment.addErrorMessage(errorMessage);
        return errorFragment;
    }

    protected RSBaseErrorFragment constructAbortedErrorPage(String[] abortedErrorMessages, int errorIndex) {
        final RSBaseErrorFragment errorFragment = new RSBaseErrorFragment();
        errorFragment.setSubTitle(fragmentActivity.getString(R.string.rs_error_general_sub_title));
        errorFragment.setMainErrorTitle(fragmentActivity.getString(R.string.rs_aborted_error_main_error_title));
        errorFragment.setPossibleErrorTitle(fragmentActivity.getString(R.string.rs_aborted_error_possible_error_title));
        addErrorMessages(errorFragment, abortedErrorMessages, errorIndex);
        return errorFragment;
    }

    protected RSBaseErrorFragment constructPhoneNumberErrorPage(String message, final String phoneNumber) {
        // A leading 1 is added only to the displayed number; the dial URI below uses the raw
        // phoneNumber.
        String formattedNumber = "1" + MBraceCommon.getFormattedNumber(phoneNumber);
        RSBaseErrorFragment errorFragment = new RSBaseErrorFragment();
        SpannableString ss = ViewComponentFactory.newInstance(fragmentActivity).createMessageWithClickablePhoneNumber(message, formattedNumber, ".", new ClickableSpan() {
            @Override public void onClick(View widget) {
                LOGGER.debug("on rserror phone number: " + phoneNumber + " click");
                String sUri = "tel://";
                // A null or empty number makes the tap do nothing; otherwise ACTION_CALL dials at
                // once, which Android allows only with the CALL_PHONE permission.
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    sUri = sUri.concat(phoneNumber);
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(sUri));
                    fragmentActivity.startActivity(mIntent);
                }
            }
        });
        errorFragment.setSolutionMessage(ss);
        return errorFragment;
    }

    // ================== dynamic error page creation related methods ========================


    protected void addErrorMessages(RSBaseErrorFragment errorFragment, String[] errorMessages, int errorIndex) {
        // Example: for four messages and errorIndex 2, message 2 is the main error and 0, 1 and 3
        // are possible errors. An index outside the array lists all of them as possible.
        for (int i = 0; i < errorMessages.length; i++) {
            String errorMessage = errorMessages[i];
            if (i == errorIndex)
                errorFragment.addErrorMessage(errorMessage);
            else
                errorFragment.addPossibleErrorMessage(errorMessage);
        }
    }


    protected void addOKButton(RSBaseErrorFragment errorFragment) {
        final WeakReference<RSBaseErrorFragment> weakErrorFragment = new WeakReference<>(errorFragment);
        errorFragment.addButton(fragmentActivity.getString(R.string.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGGER.debug("on rserror OK button click");
                RemoteStartFragment remoteStartFragment = new RemoteStartFragment();
                Bundle mBundle = new Bundle();
                // The new RemoteStartFragment gets the argument RS_ERROR_FLAG set to "Error".
                mBundle.putString("RS_ERROR_FLAG", "Error");
                remoteStartFragment.setArguments(mBundle);
                BaseFragmentUtil.replaceFragment(weakErrorFragment.get(), remoteStartFragment, true);
            }
        });
    }

    protected void addCloseButton(RSBaseErrorFragment errorFragment) {
        errorFragment.addButton(fragmentActivity.getString(R.string.close), new View.OnClickListener() {
            @Override public void onClick(View v) {
                LOGGER.debug("on rserror Close button click");
                // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every entry
                // on the activity's back stack.
                fragmentActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    protected void replaceFragment(RSBaseErrorFragment errorFragment) {
        // The helper handles the page before the transaction that replaces the calling fragment.
        RemoteStartErrorFragmentHelper.handleRemoteStartErrorFragment(errorFragment);
        BaseFragmentHelper.replaceFragment(incommingFragment, errorFragment, true);
    }
}
