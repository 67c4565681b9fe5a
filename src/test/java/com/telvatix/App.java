package com.telvatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.services.MbServiceRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.backend.StandInBackend;

/**
 * One test's run of the app: the back-end stand-in on the port the settings asset names, and,
 * afterwards, the end of the app's process. Robolectric gives each test a new Application but keeps
 * the classes loaded, so the singletons that hold the last Application's preferences, databases,
 * service controllers and dialogs are dropped here, as a process restart would, once no request
 * of the test is on its way any more. Robolectric runs
 * no service on bindService, so the app's location service is created here and bound as Android
 * would bind it.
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
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(application, LocationClientService.class);
        LocationClientService service = Robolectric.buildService(LocationClientService.class, bind).create().get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(application, LocationClientService.class), service.onBind(bind));
    }

    @Override
    protected void after() {
        awaitQuiet();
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

    /**
     * Waits until none of the app's service requests is on its way, so that no answer reaches the
     * next test's main looper after this test's stand-in has stopped.
     */
    private static void awaitQuiet() {
        Screens.waitFor("the app's requests to end", () -> {
            for (ServiceLibraryConst.serviceName name : ServiceLibraryConst.serviceName.values()) {
                if (new MbServiceRequest(name).isInProgress()) {
                    return false;
                }
            }
            return true;
        });
    }

    public StandInBackend backend() {
        return backend;
    }
}
