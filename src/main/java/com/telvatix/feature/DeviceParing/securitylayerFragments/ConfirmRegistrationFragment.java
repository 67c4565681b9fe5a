/*
 * Collects a registration code and sends it, together with a freshly generated certificate signing
 * request, to the validate-registration service. The fragment observes its MbServiceRequest from
 * view creation until view destruction; execute() starts the call and the outcome arrives in
 * update() as a status string. On success a CertificateLoaderTask stores the returned certificate
 * data, and only after that task finishes is the progress dialog dismissed and the success dialog
 * shown, whose button finishes the activity with the success result. Each failure path instead
 * dismisses the progress dialog and shows a message dialog.
 */
package com.telvatix.feature.DeviceParing.securitylayerFragments;

import com.telvatix.common.MBraceConstants;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.authentication.CertificateLoaderTask;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.csr.GenerateCSR;
import com.prirelin.serviceslibrary.database.ServiceLibOpenhelper;
import com.prirelin.serviceslibrary.feature.Layer7.validateRegService.ValidateRegistrationResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class ConfirmRegistrationFragment extends BaseFragment implements Observer
{
    private FragmentTransactionManager mTransactionManager                          = null;
    private EditText                   mRegistrationCodeTextBox                     = null;
    private Button                     registerButton                               = null;
    private SQLiteDatabase             mServiceDatabase;
    private ServiceLibOpenhelper       serviceOpenHelper;
    /**
     * Read once, when the fragment object is built; the success path uses this copy, while the
     * request path reads the session value again.
     */
    private String                     mAccountNumber = SessionClass.getAccountNumber();

    private ValidateRegistrationResponse     mValidateResgistrationResponse;
    /**
     * The same request object carries the body, runs the call and later hands back the parsed
     * response to update().
     */
    private MbServiceRequest mValidateRegistrationAdapter = new MbServiceRequest(ServiceLibraryConst.serviceName.VALIDATE_REGISTRATION);

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        // The host activity must implement FragmentTransactionManager, otherwise this cast throws
        // ClassCastException on attach.
        mTransactionManager = (FragmentTransactionManager) activity;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Paired with deleteObserver in onDestroyView, so each view lifetime registers this
        // fragment once.
        mValidateRegistrationAdapter.addObserver(this);
        return inflater.inflate( R.layout.fragment_confirm_registration, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        mRegistrationCodeTextBox = (EditText)view.findViewById( R.id.cr_et_enterRequestCode );
        mRegistrationCodeTextBox.requestFocus();

        mRegistrationCodeTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mRegistrationCodeTextBox.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View view, int i, KeyEvent keyEvent )
            {
                // Only the key-down event triggers, so one Enter press sends one request rather
                // than one per down and up event; returning true consumes it.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (i)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            verifyRegistrationCode();
                            return true;
                    }
                }
                return false;
            }
        } );

        registerButton = (Button)view.findViewById( R.id.register_button );
        registerButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                verifyRegistrationCode();
            }
        } );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mValidateRegistrationAdapter.deleteObserver(this);
    }

    public void verifyRegistrationCode()
    {
        // Trimmed first, so input made only of spaces counts as empty and gets the invalid-code
        // dialog.
        String registrationCode = mRegistrationCodeTextBox.getText().toString().trim();

        final boolean isRegistrationCode = !TextUtils.isEmpty( registrationCode );
        if( isRegistrationCode )
        {
            // The progress dialog opened here stays up until update() or the CSR failure path
            // dismisses it.
            launchProgressDialog( getString( R.string.progress_registering_device ) );
            sendValidateRegisrationRequest(registrationCode);
        }
        else
        {
            launchCustomMessageDialog( getString( R.string.invalid_registration_code ), getString(R.string.OK), closeListener, null );
            mRegistrationCodeTextBox.setText("");
        }
    }

    private void sendValidateRegisrationRequest(String registrationCode) {
        String DeviceName = "Android";
        GenerateCSR generateCSR=GenerateCSR.getInstance();
        // The account number is set on the shared generator before getCSRString is called with the
        // certificate ID, a slash and the account number.
        generateCSR.setmAccountNumber(SessionClass.getAccountNumber());
        // If CSR generation throws, no request is sent and the user is shown the failure dialog.
        String csr="";
        try
        {
            csr=generateCSR.getCSRString(SessionClass.getCertID()+"/"+SessionClass.getAccountNumber());
        }catch (Exception e)
        {
            e.printStackTrace();
            dismissProgressDialog();
            launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString( R.string.OK ), closeListener, null);
            return;
        }

        // The body holds the trimmed code, the fixed device name and the CSR text, in the order
        // getBody receives them.
        mValidateRegistrationAdapter.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.VALIDATE_REGISTRATION,
                registrationCode,DeviceName,csr));
        mValidateRegistrationAdapter.execute();
    }

    @Override
    public void update(final Observable observable, final Object errorText)
    {
        // Work is posted to the UI thread because every branch touches views or dialogs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // The second argument is read as a status string; the case labels below are the only
        // values handled specially, and anything else falls to default.
        String responseText =(String) errorText;
        mRegistrationCodeTextBox.setText("");
        switch(responseText)
        {
            case "Response Success":

                 View.OnClickListener mdpSuccessDialogClick = new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         getActivity().setResult(MBraceConstants.ResultCode.MDP_SUCCESS);
                         getActivity().finish();
                     }
                 };
                // The parsed response supplies the CSR data that the certificate task stores with
                // ADD_CERT under the account number read at construction.
                mValidateResgistrationResponse=(ValidateRegistrationResponse) mValidateRegistrationAdapter.getResponse();
                CertificateLoaderTask certificateLoaderTask=new CertificateLoaderTask(getActivity().getApplicationContext(),
                        mAccountNumber,mValidateResgistrationResponse.getData().getCsr(), ServiceLibraryConst.database.ADD_CERT)
                {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        dismissProgressDialog();
                        launchCustomMessageDialog(
                                getString(R.string.ADD_SELECT_ALERT_NOTIFICTION_NUMBER_TEXT_ONE),
                                getString(R.string.OK),
                                mdpSuccessDialogClick, null, false);

                    }
                };
                certificateLoaderTask.execute();
                break;

                case "Response Failure":
                    mValidateResgistrationResponse=(ValidateRegistrationResponse) mValidateRegistrationAdapter.getResponse();
                    // A null parsed response is reported as a network failure.
                    if( mValidateResgistrationResponse != null )
                    {
                        dismissProgressDialog();
                        // Response code 1415 selects the expired-code text; any other code selects
                        // the invalid-code text.
                        if( mValidateResgistrationResponse.getResponse().getResponseCode().equalsIgnoreCase("1415") )
                            launchCustomMessageDialog(getText(R.string.expired_registration_code).toString(), getString( R.string.OK ), closeListener, null );
                            else
                            launchCustomMessageDialog(getText(R.string.invalid_registration_code).toString(), getString( R.string.OK ), closeListener, null );
                    }
                    else
                    {
                        dismissProgressDialog();
                        launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString( R.string.OK ), closeListener, null );
                    }
                    break;
                case "Network Error":
                case "Timeout":
                // Network Error, Timeout and any unlisted status share this network failure
                // dialog; a switch matches labels wherever default sits, so Server error still
                // reaches its own case.
                default:
                    dismissProgressDialog();
                    launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString( R.string.OK ), closeListener, null);
                    break;
                case "Server error":
                    dismissProgressDialog();
                    // This cast requires the notifying Observable to be a ServiceModel, which
                    // carries the security exception details shown in the dialog.
                    ServiceModel serviceModel=(ServiceModel)observable;
                    launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                    break;
            }
            }
        });
    }
}
