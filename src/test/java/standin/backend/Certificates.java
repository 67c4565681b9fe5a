package standin.backend;

/** Lets a test end the certificate a paired phone holds, as time would. */
public final class Certificates {

    private Certificates() {
    }

    /** From now on the back end refuses the account's calls with security error 4230002. */
    public static void expire(StandInBackend backend, String account) {
        Account found = backend.store.account(account);
        synchronized (found) {
            found.certificateNotAfter = 1;
        }
    }
}
