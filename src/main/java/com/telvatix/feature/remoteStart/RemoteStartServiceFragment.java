/*
 * Fragment that gets the remote-start status before the remote-start screen is shown. When the
 * view is created it checks the network. It then either shows a progress dialog and asks the host
 * activity, acting as RemoteStartManager, for the status, or, if polling is already running,
 * replaces itself with RemoteStartFragment at once. While its view exists it observes RsResponse
 * through the manager, and it handles each update on the UI thread by branching on the status code
 * passed as data. An error leads to a dialog, to RemoteStartFragment when the RS_ERROR_FLAG
 * preference is set, or to an error fragment that then sets that flag. Closing a dialog removes
 * this fragment.
 */
package com.telvatix.feature.remoteStart;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.remoteStart.delegate.RsResponse;
import com.telvatix.feature.remoteStart.error.RSErrorMapper;
import com.telvatix.feature.remoteStart.manager.RemoteStartManager;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBUSAPreference;

import java.util.Observable;
import java.util.Observer;

public class RemoteStartServiceFragment extends BaseFragment implements Observer, DialogInterface.OnDismissListener {

	private static HtiLogger mLogger = new HtiLogger(RemoteStartServiceFragment.class);
    private RemoteStartManager mRsManager = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement RemoteStartManager; other hosts fail on this cast.
        mRsManager = (RemoteStartManager) activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_remotestartservice, container, false);

        // When offline the fragment only shows the failure dialog, and it neither sends a request
        // nor registers for responses.
        if(!isNetworkAvailable()){
            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, this, this);
        }else {
            if (!mRsManager.isPollingActiveNow()) {
                launchProgressDialog(getString(R.string.rs_acquiring_status));
                // If a status request is already in progress, no second request is sent, and the
                // response to the pending one is awaited through the listener registered below.
                if(!mRsManager.getStatusRequest().isInProgress())
                    mRsManager.sendStatusRequest();
            } else {
                replaceRemoteStartFragment();
            }
            // Registered in both online branches and unregistered in onDestroyView, so updates
            // only arrive while the view exists.
            mRsManager.registerResponseListener(this);
        }
		return mView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRsManager.unregisterResponseListener(this);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Observable delivers update on whichever thread called notifyObservers, so dialog and
        // fragment work is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (observable instanceof RsResponse) {
                    RsResponse rsResponseObject = (RsResponse) observable;
                    // The data argument is the status code given to notifyObservers, and it must
                    // be an Integer for this unboxing cast.
                    int status = (int) data;

                    rsResponseObject.getRsStatusResponse();

                    switch (status) {
                        case RemoteStartManager.RS_STATUS_SUCCESS:
                            String cycleDuration = SessionClass.getRSCycleDuration();

                            // A cycle duration that is empty or only whitespace counts as failure:
                            // polling stops and the unsuccess dialog is shown instead of the
                            // remote-start screen.
                            if (cycleDuration.equalsIgnoreCase("") || cycleDuration.trim().length() == 0) {
                                mRsManager.stopPolling();
                                launchCustomMessageDialog(getString(R.string.rs_unsuccess), getString(R.string.OK), closeListener, RemoteStartServiceFragment.this, RemoteStartServiceFragment.this);
                            } else {
                                mLogger.error("replace RemoteStart Fragment");
                                replaceRemoteStartFragment();
                            }
                            break;
                        case RemoteStartManager.RS_STATUS_ERROR:
                            RSErrorMapper.ErrorInfo errorInfo = rsResponseObject.getErrorInfo();
                            RSErrorMapper.RS_ERROR_TYPE errorTYPE = rsResponseObject.getErrorType();
                            mLogger.error("Error Flag: "+ MBUSAPreference.getBoolean("RS_ERROR_FLAG",false));
                            // Checks run in order. A communication error always shows a dialog;
                            // otherwise, if an earlier error screen set the flag, the flow moves
                            // on to RemoteStartFragment, and only the first error of this kind
                            // shows an error fragment.
                            if(errorTYPE == RSErrorMapper.RS_ERROR_TYPE.COMMUNICATION_ERROR) {
                                launchCustomMessageDialog(getString(R.string.rs_unsuccess), getString(R.string.OK), closeListener, RemoteStartServiceFragment.this, RemoteStartServiceFragment.this);
                            } else if(MBUSAPreference.getBoolean("RS_ERROR_FLAG", false)){
                                replaceRemoteStartFragment();
                            }else {
                                handleRemoteStartError(errorInfo, errorTYPE);
                            }
                            break;
                        case RemoteStartManager.RS_SERVER_ERROR:
                            launchSecurityErrorMessageDialog(rsResponseObject.getSecurityExceptionModel(), RemoteStartServiceFragment.this);
                            break;
                        default:
                            // Unknown status codes pass two nulls, which ends in the generic
                            // unsuccess dialog.
                            handleRemoteStartError(null, null);
                            break;
                    }
                }
            }
        });
	}

	/**
	 * Used when polling is already active and when a successful status carries a non-blank cycle
	 * duration.
	 */
	private void replaceRemoteStartFragment() {
        removeFragment();
        RemoteStartFragment remoteStartFragment = new RemoteStartFragment();
        replaceFragment(remoteStartFragment, "tag_remote_start_fragment");
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeFragment();
    }

    /**
     * The error type takes precedence over the error info, and RS_ERROR_FLAG is set only when an
     * error fragment is actually displayed.
     */
    private void handleRemoteStartError(RSErrorMapper.ErrorInfo errorInfo, RSErrorMapper.RS_ERROR_TYPE errorTYPE) {
        RemoteStartErrorFragmentController controller = RemoteStartErrorFragmentController.create(this);
        if(errorTYPE != null){
            controller.displayDefaultErrorFragmentAccordingly(errorTYPE);
            MBUSAPreference.setBoolean("RS_ERROR_FLAG", true);
        }else if(errorInfo != null){
            controller.displayErrorFragmentAccordingly(errorInfo);
            MBUSAPreference.setBoolean("RS_ERROR_FLAG", true);
        }else{
            launchCustomMessageDialog(getString(R.string.rs_unsuccess), getString(R.string.OK), closeListener, this, this);
        }
    }

}
