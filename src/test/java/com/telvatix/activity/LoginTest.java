package com.telvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;

import com.telvatix.App;
import com.telvatix.Screens;
import com.telvatix.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final App app = new App();

    @Test
    public void firstLoginPairsThePhoneAndASecondLoginSkipsPairing() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000003", "3456");
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals(5, ((ActionBarActivity) menu).getSupportActionBar().getTabCount());
        shadowOf(menu).clickMenuItem(R.id.mbraceLogout);

        Activity login = SignIn.loginScreen();
        SignIn.submit(login, "1000000003", "3456");
        SignIn.awaitStart(login);
        assertEquals(MenuActivity.class.getName(), Screens.nextName(login));
    }

    @Test
    public void gen2CarOpensTheGen2MenuWithFiveTabs() {
        Activity menu = SignIn.firstLogin(app.backend(), "1000000002", "2345");
        assertEquals(MenuActivityGen2.class, menu.getClass());
        assertEquals(5, ((ActionBarActivity) menu).getSupportActionBar().getTabCount());
    }
}
