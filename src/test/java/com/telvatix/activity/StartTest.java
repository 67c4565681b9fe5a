/*
 * Drives the app's launch flow through Robolectric: the splash screen, then Welcome, then the
 * licence screen, whose accept or decline decides where later launches go. Each test launches the
 * splash through Screens and advances the scheduler clock by a second so the splash moves on. It
 * then checks which activity the splash or licence screen starts and whether that screen is
 * finishing. Relaunching within one test shows that the licence choice carries over to the next
 * start.
 */
package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirelin.serviceslibrary.feature.forceupgrade.ForceUpgradeResponse;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.services.MbServiceRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final App app = new App();

    @Test
    public void splashAsksForUpgradeThenOpensWelcomeWhileLicenceIsNotAccepted() {
        Activity splash = Screens.launch();
        // Waits until the force-upgrade answer is stored, so the check below runs after that
        // answer but before the splash delay has passed.
        Screens.waitFor("the upgrade answer", () -> MbServiceRequest.getResponse(
                ServiceLibraryConst.serviceName.FORCE_UPGRADE, ForceUpgradeResponse.class) != null);
        // Nothing has been started yet, because the splash only moves on once its delay elapses.
        assertNull(Screens.nextName(splash));

        // One second of scheduler time is enough for the splash to hand off, and every test here
        // relies on that same amount.
        Screens.advance(Duration.ofSeconds(1));

        assertEquals(WelcomeActivity.class.getName(), Screens.nextName(splash));
        // The splash closes itself as it opens Welcome.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptingLicenceOpensLoginAndLaterStartsSkipIt() {
        Activity splash = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        Activity welcome = Screens.next(splash);
        welcome.findViewById(R.id.WelcomeButton).performClick();
        Activity eula = Screens.next(welcome);
        // The licence resource holds markup, so it is rendered and trimmed before it is compared
        // with the plain texts the screen shows.
        assertTrue(Screens.texts(eula).contains(
                android.text.Html.fromHtml(eula.getString(R.string.eula1)).toString().trim()));

        eula.findViewById(R.id.eulaButton).performClick();

        assertEquals(LoginPageActivity.class.getName(), Screens.nextName(eula));
        assertTrue(eula.isFinishing());
        // A second launch in the same test sees the accepted licence and goes straight to login,
        // skipping Welcome.
        Activity again = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        assertEquals(LoginPageActivity.class.getName(), Screens.nextName(again));
    }

    @Test
    public void decliningLicenceClosesItAndNextStartShowsWelcomeAgain() {
        Activity splash = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        Activity welcome = Screens.next(splash);
        welcome.findViewById(R.id.WelcomeButton).performClick();
        Activity eula = Screens.next(welcome);

        eula.findViewById(R.id.declineButton).performClick();

        assertTrue(eula.isFinishing());
        // Declining only closes the licence screen and opens nothing in its place.
        assertNull(Screens.nextName(eula));
        // The decline is not stored as acceptance, so the next start shows Welcome again.
        Activity again = Screens.launch();
        Screens.advance(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), Screens.nextName(again));
    }
}
