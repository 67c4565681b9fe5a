/*
 * Tracks one user session through a singleton. It schedules a timeout message ten minutes after
 * the latest setActive. When the handler delivers that message, it notifies the listener, shows a
 * non-cancelable expiry dialog and marks the user as logged out in preferences. Tapping the dialog
 * button dismisses it and finishes the current activity. Callers obtain the instance, call
 * initializeSession, and call setActive to push the deadline back; release stops the timer and
 * drops the activity and listener. The class also wraps stored account-number preferences and
 * masks account numbers for display.
 */
package com.telvatix.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.telvatix.activity.R;
import com.telvatix.common.MBraceConstants;
import com.telvatix.mb.dialogfragment.CustomMessageDialogFragment;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.AuthenticationDataPreference;
import com.telvatix.preference.MBPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SessionManager implements View.OnClickListener {

    /**
     * 10 * 60000 ms = 600000 ms, that is ten minutes of inactivity.
     */
    private static final long TIMEOUT_DURATION           = 10 * 60000;
    /**
     * The handler and showSessionTimedOutDialog both switch on this what-code, so the two must
     * stay in step.
     */
    private static final int MSG_SESSION_TIMED_OUT       = 0;

    /**
     * Created lazily on the first getInstance call.
     */
    private static SessionManager sINSTANCE              = null;
    private ActionBarActivity mCurrentActivity           = null;
    private Context mApplicationContext                  = null;
    private Date mStartTime                              = null;
    private CustomMessageDialogFragment mSessionExpiredDialog         = null;
    private HtiLogger mLogger                            = new HtiLogger(SessionManager.class);
    private SessionTimeoutListener mSessionTimeOutCallBack     = null;
    private SessionTimeOutHandler mTimeOutHandler         = null;
    private MBPreferenceManager mbPreferenceManager        = null;

    private SessionManager() { }

    public static SessionManager getInstance(){
        if(null == sINSTANCE){
            sINSTANCE                                         = new SessionManager();
            // Handler's no-argument constructor binds to the calling thread's Looper, so the first
            // getInstance must run on a Looper thread, and timeouts are delivered there.
            sINSTANCE.mTimeOutHandler                         = new SessionTimeOutHandler(sINSTANCE);
            sINSTANCE.mbPreferenceManager                     = MBPreferenceManager.getInstance();
        }
        return sINSTANCE;
    }

    /**
     * Initializing the Session Management with Session TimeOut Handling and Current Activity
     * @param currentActivity
     * @param sessionTimeOutCallBack
     */
    public void initializeSession(ActionBarActivity currentActivity, SessionTimeoutListener sessionTimeOutCallBack){
        mLogger.info("Initializing the Session Management");
        setCurrentActivity(currentActivity);
        setTimeOutCallBack(sessionTimeOutCallBack);
        setActive();
    }

    /**
     * Set the Current Activity
     * @param currentActivity
     */
    public void setCurrentActivity(ActionBarActivity currentActivity){
        // get() is called immediately, so mCurrentActivity holds the activity directly until it is
        // replaced or cleared by release.
        WeakReference<ActionBarActivity> currentActivityReference = new WeakReference<>(currentActivity);
        mCurrentActivity                                          = currentActivityReference.get();
        if(null != mCurrentActivity) {
            // The application context is kept for string lookups and for the logout preference
            // when the timeout fires.
            mApplicationContext                                   = mCurrentActivity.getApplicationContext();
        }
    }

    /**
     * The callback Object where the implementation of clear logic takes place
     * @param sessionTimeOutCallBack
     */
    public void setTimeOutCallBack(SessionTimeoutListener sessionTimeOutCallBack){
        mSessionTimeOutCallBack                                   = sessionTimeOutCallBack;
    }

    @Override
    public void onClick(View v) {
        mLogger.info("Session Dialog is dismissed");
        // This listener is registered only right after mSessionExpiredDialog is assigned, so the
        // dialog field is set whenever this runs.
        mSessionExpiredDialog.dismiss();
        if(null != mCurrentActivity){
            mCurrentActivity.finish();
        }
    }

    /**
     * Reactivating the session
     */
    public void setActive(){
        // Removing any pending message before sending a new one keeps at most one timeout queued.
        // For example, calls at minute 0 and minute 4 make it fire at minute 14.
        mStartTime                                                = new Date();
        mLogger.debug("Current Session Start Time : " + mStartTime.toString());
        mTimeOutHandler.removeMessages(MSG_SESSION_TIMED_OUT);
        mTimeOutHandler.sendEmptyMessageDelayed(MSG_SESSION_TIMED_OUT, TIMEOUT_DURATION);
    }

    public void showSessionTimedOutDialog(Message msg){
        // After release the activity is null, so a delivered timeout does nothing and schedules
        // nothing further.
        if(null != mCurrentActivity){
            switch (msg.what){
                case MSG_SESSION_TIMED_OUT:
                    mLogger.info("on Session Time out");
                    mLogger.debug("Session Started at : " + mStartTime + " and Session finished at " + System.currentTimeMillis());
                    // The listener runs before the dialog is created, so its clean-up happens even
                    // if showing the dialog fails.
                    if(null != mSessionTimeOutCallBack){
                        mSessionTimeOutCallBack.onSessionTimedOut();
                    }
                    // Skips creating a second dialog while one is already visible, which also
                    // skips the logout write below.
                    if(!isDialogShowing(mSessionExpiredDialog)){
                        try {
                            mSessionExpiredDialog             = new CustomMessageDialogFragment();
                            mSessionExpiredDialog.setParams(mApplicationContext.getString(R.string.session), mApplicationContext.getString(R.string.OK), this, null);
                            mSessionExpiredDialog.setCancelable(false);
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state.
                            mCurrentActivity.getSupportFragmentManager().beginTransaction().add(mSessionExpiredDialog, MBraceConstants.MSG_SESSION_EXPIRED).commitAllowingStateLoss();
                        } catch(WindowManager.BadTokenException e) {
                            mLogger.warn("on Session Time out exception");
                            e.printStackTrace();
                            // If the window token is bad, the session is restarted, so another
                            // timeout is attempted ten minutes later.
                            setActive();
                        }
                        // This sits after the try, so the logout flag is written even when adding
                        // the dialog threw.
                        AuthenticationDataPreference.setIsLogOut(mApplicationContext, true);
                    }
                    break;
            }
        }
    }

    private boolean isDialogShowing(DialogFragment dialogFragment){
        // True only when the fragment exists, has a created dialog, and that dialog is visible.
        return null != dialogFragment && null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing();
    }

    /**
     * Release the session all listenrs. if need to kill the entire session
     */
    public void release(){
        // Only the pending timeout and the references are cleared; a later setActive re-arms the
        // timer, but no dialog appears until setCurrentActivity is called again.
        if(null != mTimeOutHandler){
            mTimeOutHandler.removeMessages(MSG_SESSION_TIMED_OUT);
        }
        mSessionTimeOutCallBack                                   = null;
        mCurrentActivity                                          = null;
        mApplicationContext                                       = null;
    }

    /**
     * To save the last used account number
     * @param currentAccountNumber
     * @param isRememberThisAccount
     */
    public void setExtras(String currentAccountNumber, boolean isRememberThisAccount){
        mbPreferenceManager.setAccountNumber(currentAccountNumber);
        mbPreferenceManager.setRememberAccountChecked(isRememberThisAccount);
    }

    /**
     * To replace the existing account number with given account number
     * @param currentAccountNumber
     */
    public void replaceLastKnownAccount(String currentAccountNumber){
        // A null or empty number clears the stored account and the remember flag; any other value
        // is stored with remember set to true.
        if(TextUtils.isEmpty(currentAccountNumber)){
            mbPreferenceManager.setAccountNumber("");
            mbPreferenceManager.setRememberAccountChecked(false);
        } else {
            mbPreferenceManager.setAccountNumber(currentAccountNumber);
            mbPreferenceManager.setRememberAccountChecked(true);
        }
    }

    /**
     * To get the Last Known used Account
     * @return
     */
    public String getLastKnownAccount(){
        String lastKnownAccountNumber                             = "";
        boolean isRememberAcc                                     = mbPreferenceManager.isRememberAccountChecked();
        // Returns "" unless the remember flag is set, even if an account number is stored.
        if(isRememberAcc){
            lastKnownAccountNumber                                = mbPreferenceManager.getAccountNumber();
        }
        return lastKnownAccountNumber;
    }

    public String getCurrentLoggedAccount(){
        // Unlike getLastKnownAccount, this ignores the remember flag.
        return mbPreferenceManager.getAccountNumber();
    }

    public boolean isCurrentAccountRememberChecked(){
        return mbPreferenceManager.isRememberAccountChecked();
    }

    /**
     * To mask the account number
     * @param accountNumber
     * @return
     */
    public String mask(String accountNumber){
        // The regex stars each character that has at least three characters after it, keeping the
        // last three: "12345678" becomes "*****678", "1234" becomes "*234". Null, or three
        // characters or fewer, yields "".
        return !TextUtils.isEmpty(accountNumber) && accountNumber.length() > 3 ? accountNumber.replaceAll(".(?=...)", "*") : "";
    }

    private static class SessionTimeOutHandler extends Handler{

        /**
         * A weak reference, so a queued message does not by itself keep the manager reachable.
         */
        private WeakReference<SessionManager> sessionManagerReference = null;

        private SessionTimeOutHandler(SessionManager sessionManager){
            sessionManagerReference = new WeakReference<>(sessionManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SESSION_TIMED_OUT:
                    SessionManager sessionManager                 = sessionManagerReference.get();
                    if(null != sessionManager){
                        sessionManager.showSessionTimedOutDialog(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Invoked on the handler's thread when the session times out, before the expiry dialog is
     * shown.
     */
    public interface SessionTimeoutListener{
        public void onSessionTimedOut();
    }
}
