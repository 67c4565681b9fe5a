/*
 * Hosts the device-pairing security screens and keeps a session running while they are shown. When
 * the base class asks for its launch fragment, a boolean extra on the launching intent selects
 * either the alert phone number screen or the registration screen. Session handling follows the
 * activity lifecycle: the session starts in onCreate, each user interaction marks it active, and
 * it is released in onDestroy.
 */
package com.telvatix.feature.DeviceParing;

import android.os.Bundle;

import com.telvatix.feature.DeviceParing.securitylayerFragments.MessageNotificationAddFragment;
import com.telvatix.feature.DeviceParing.securitylayerFragments.SecurityRegistrationFragment;
import com.telvatix.session.SessionManager;

public class SecurityLayerActivity extends MbraceActivity implements SessionManager.SessionTimeoutListener {

    public static final String SECURITY_LAYER_STACK                      = "security_layer_stack";
    private SessionManager     mSessionManager                           = SessionManager.getInstance();
    public static final String KEY_SHOW_ALERT_PHONE_NUMBER_SCREEN       = "show_alert_phone_number_screen";


    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mSessionManager.initializeSession(this, this);
    }

    @Override
    public void onCommitActivityLaunchFragment() {
        super.onCommitActivityLaunchFragment();
        // Without extras, or without this key, the flag stays false and the registration screen is
        // shown.
        boolean isShowAlertPhoneNumberScreen=false;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
             isShowAlertPhoneNumberScreen=bundle.getBoolean(KEY_SHOW_ALERT_PHONE_NUMBER_SCREEN,false);
        }
        if(isShowAlertPhoneNumberScreen)
        {
            MessageNotificationAddFragment messageNotificationAddFragment = new MessageNotificationAddFragment();
            add( messageNotificationAddFragment, MessageNotificationAddFragment.class.getSimpleName() );
        }else
        {
            SecurityRegistrationFragment securityRegistration = new SecurityRegistrationFragment();
            add( securityRegistration, SecurityRegistrationFragment.class.getSimpleName() );
        }
    }


    @Override
    public void onSessionTimedOut() {

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Marks the session active on each interaction the activity receives.
        mSessionManager.setActive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSessionManager.release();
    }
}
