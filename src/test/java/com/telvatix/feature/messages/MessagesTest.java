/*
 * Drives the message inbox of the signed-in menu through its screens under Robolectric, then
 * checks both what is shown and what the test back end behind app.backend() holds. Most tests
 * reach the list through messagesTab, which signs in, selects the message tab and polls until the
 * list's adapter has rows. The empty-inbox tests open the tab without that helper because that
 * poll could never succeed for them. Each deletion is confirmed with the Yes button and a success
 * dialog, then compared against the account's remaining message ids. Row positions shift up after
 * a deletion, which later taps rely on.
 */
package com.telvatix.feature.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatix.AccountScreens;
import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;
import com.telvatix.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final App app = new App();

    @Test
    public void messagesAreListedAndOpenAsTextWebPageOrBrowser() {
        // Account 1000000003 has three messages, and the taps below depend on their order: row 0
        // opens as plain text, row 1 as rich text in a WebView, and row 2 in the browser.
        Activity menu = messagesTab("1000000003", "3456");
        ListView list = menu.findViewById(R.id.results);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("Oil change due"));
        assertTrue(shown, shown.contains("Spring service offer"));
        assertTrue(shown, shown.contains("Coupe owner's guide"));

        // The assertion after this tap expects the title and the body on consecutive lines of the
        // opened message.
        AccountScreens.tapRow(list, 0);
        Screens.waitFor("the text message", () -> menu.findViewById(R.id.messageBodyText) != null);
        String message = Screens.texts(menu);
        assertTrue(message, message.contains("Oil change due\nYour coupe is due for an oil change within 500 miles."));
        // Back returns from the message view to the list, and idle lets that transition finish
        // before the list is looked up again.
        menu.onBackPressed();
        Screens.idle();

        ListView again = menu.findViewById(R.id.results);
        AccountScreens.tapRow(again, 1);
        Screens.waitFor("the rich text message", () -> menu.findViewById(R.id.messageWebView) != null);
        WebView web = menu.findViewById(R.id.messageWebView);
        // Robolectric's shadow records the last loadDataWithBaseURL call, and that record is how
        // the rich message's HTML is read here.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains("Spring service"));
        menu.onBackPressed();
        Screens.idle();

        // The third row opens no screen inside the app.
        AccountScreens.tapRow(menu.findViewById(R.id.results), 2);
        // peekNextStartedActivity only looks at the started intent without removing it, so
        // getNextStartedActivity can still take it once the wait is over.
        Screens.waitFor("the browser", () -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://manuals.example.com/coupe", browser.getDataString());
    }

    @Test
    public void anEmptyInboxSaysThereAreNoMessages() {
        // Signs in without messagesTab because that helper waits for a non-empty adapter, and
        // account 1000000005 has no messages.
        Activity menu = SignIn.firstLogin(app.backend(), "1000000005", "5678");
        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        Screens.waitFor("the no-messages dialog", () -> Screens.dialogTexts().contains(menu.getString(R.string.no_messages)));
        Screens.tapDialogButton(R.id.customDialogOkButton);
        // Once the dialog is dismissed, the menu has left the message tab and selected its first
        // tab, at position 0.
        assertEquals(0, ((ActionBarActivity) menu).getSupportActionBar().getSelectedTab().getPosition());
    }

    @Test
    public void aSwipedRowsDeleteButtonDeletesTheMessage() {
        Activity menu = messagesTab("1000000003", "3456");
        ListView list = menu.findViewById(R.id.results);
        // Swiping row 0 to the left opens its swipe menu, and item 0 of that menu is the delete
        // action.
        AccountScreens.swipeLeft(list, 0);
        View delete = AccountScreens.swipeMenuItem(list, 0, 0);
        assertEquals(menu.getString(R.string.delete), ((TextView) delete).getText().toString());
        delete.performClick();
        // Delete first asks for confirmation, and nothing is removed until okBtn is tapped.
        assertTrue(Screens.dialogTexts(), Screens.dialogTexts().contains(menu.getString(R.string.delete_message)));
        Screens.tapDialogButton(R.id.okBtn); // Yes
        Screens.waitFor("the deletion", () -> Screens.dialogTexts().contains(menu.getString(R.string.delete_message_success)));
        // Only 7002 and 7003 remain on the back end, so the first listed message, "Oil change
        // due", was the one removed.
        assertEquals(Arrays.asList("7002", "7003"), app.backend().getAccount("1000000003").getMessageIds());

        Screens.tapDialogButton(R.id.customDialogOkButton);
        // The list is polled after the success dialog closes, until the deleted title is gone.
        Screens.waitFor("the list without it", () -> !Screens.texts(menu.findViewById(R.id.results)).contains("Oil change due"));
        String shown = Screens.texts(menu.findViewById(R.id.results));
        assertTrue(shown, shown.contains("Spring service offer"));
    }

    @Test
    public void deletingTheLastMessageLeavesAnEmptyInbox() {
        // Gives the otherwise empty account exactly one message, so that deleting it empties the
        // inbox.
        app.backend().addMessage("1000000005", "8001", "Welcome", "Welcome to your connected coupe.");
        Activity menu = messagesTab("1000000005", "5678");
        ListView list = menu.findViewById(R.id.results);
        AccountScreens.swipeLeft(list, 0);
        AccountScreens.swipeMenuItem(list, 0, 0).performClick();
        Screens.tapDialogButton(R.id.okBtn); // Yes
        Screens.waitFor("the deletion", () -> Screens.dialogTexts().contains(menu.getString(R.string.delete_message_success)));
        assertEquals(Arrays.asList(), app.backend().getAccount("1000000005").getMessageIds());
        Screens.tapDialogButton(R.id.customDialogOkButton);
        // Deleting the last message moves the menu back to tab 0, and reopening the message tab
        // then shows the no-messages dialog instead of a list.
        assertEquals(0, ((ActionBarActivity) menu).getSupportActionBar().getSelectedTab().getPosition());

        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        Screens.waitFor("the no-messages dialog", () -> Screens.dialogTexts().contains(menu.getString(R.string.no_messages)));
        assertFalse(Screens.texts(menu), Screens.texts(menu).contains("Welcome"));
    }

    @Test
    public void theMessageViewsDeleteMenuDeletesTheMessage() {
        Activity menu = messagesTab("1000000003", "3456");
        AccountScreens.tapRow(menu.findViewById(R.id.results), 0);
        Screens.waitFor("the text message", () -> menu.findViewById(R.id.messageBodyText) != null);
        // Deletes through the options menu of the open message view instead of a swiped row.
        shadowOf(menu).clickMenuItem(R.id.mbraceDelete);
        Screens.tapDialogButton(R.id.okBtn); // Yes
        Screens.waitFor("the deletion", () -> Screens.dialogTexts().contains(menu.getString(R.string.delete_message_success)));
        assertEquals(Arrays.asList("7002", "7003"), app.backend().getAccount("1000000003").getMessageIds());
        Screens.tapDialogButton(R.id.customDialogOkButton);
        String shown = Screens.texts(menu.findViewById(R.id.results));
        assertFalse(shown, shown.contains("Oil change due"));

        // With the first message gone, the rich message has moved up to row 0, so the same tap now
        // opens the WebView.
        AccountScreens.tapRow(menu.findViewById(R.id.results), 0);
        Screens.waitFor("the web message", () -> menu.findViewById(R.id.messageWebView) != null);
        shadowOf(menu).clickMenuItem(R.id.mbraceDelete);
        Screens.tapDialogButton(R.id.okBtn); // Yes
        Screens.waitFor("the deletion", () -> Screens.dialogTexts().contains(menu.getString(R.string.delete_message_success)));
        // Two deletions in a row leave only 7003, the browser message still listed below.
        assertEquals(Arrays.asList("7003"), app.backend().getAccount("1000000003").getMessageIds());
        Screens.tapDialogButton(R.id.customDialogOkButton);
        shown = Screens.texts(menu.findViewById(R.id.results));
        assertFalse(shown, shown.contains("Spring service offer"));
        assertTrue(shown, shown.contains("Coupe owner's guide"));
    }

    private Activity messagesTab(String account, String pin) {
        Activity menu = SignIn.firstLogin(app.backend(), account, pin);
        AccountScreens.tapTab(menu, AccountScreens.MESSAGE_TAB);
        // Polls until the list exists, has an adapter and holds at least one row, so this helper
        // only works for accounts that have messages.
        Screens.waitFor("the message list", () -> {
            ListView list = menu.findViewById(R.id.results);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return menu;
    }
}
