package com.telvatix;

import com.telvatix.common.SessionClass;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import standin.backend.StandInBackend;

/**
 * One test's run of the app: the back-end stand-in on the port the settings asset names, and,
 * afterwards, the end of the app's process. Robolectric gives each test a new Application but keeps
 * the classes loaded, so the singletons that hold the last Application's preferences, databases,
 * service controllers and dialogs are dropped here, as a process restart would.
 */
public class App extends ExternalResource {

    private static final String[][] PROCESS_STATE = {
            {"com.telvatix.preference.MBPreferenceManager", "sInstance"},
            {"com.telvatix.session.SessionManager", "sINSTANCE"},
            {"com.telvatix.database.DataBaseAdapter$DataBaseHelper", "sInstance"},
            {"com.prirelin.serviceslibrary.services.VerizonServiceLocator", "sVZServiceLocator"},
            {"com.telvatix.baseClasses.BaseFragment", "mNewProgressFragment"},
            {"com.telvatix.baseClasses.BaseFragment", "mProgressFragment"},
            {"com.telvatix.baseClasses.BaseFragment", "mMessageDialogFragment"},
            {"com.telvatix.baseClasses.BaseFragment", "mYesNoDialogFragment"},
            {"com.telvatix.baseClasses.BaseFragment", "mSecurityErrorDialogFragment"},
            {"com.telvatix.mb.dialogfragment.CustomMessageDialogFragment", "dialogFragment"},
    };

    private StandInBackend backend;

    @Override
    protected void before() throws Throwable {
        backend = StandInBackend.start(18080);
    }

    @Override
    protected void after() {
        backend.stop();
        SessionClass.reset();
        try {
            for (String[] state : PROCESS_STATE) {
                Field field = Class.forName(state[0]).getDeclaredField(state[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public StandInBackend backend() {
        return backend;
    }
}
