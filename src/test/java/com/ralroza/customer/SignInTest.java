/*
 * Tests signing in and out. Each test starts on the login screen. A user name and mobile number go
 * in, tv_login is tapped and the phone permission is granted. The test then enters the OTP read
 * from the test server and taps tv_verify. Results are checked through the values that
 * MainActivity.getFromSP reads back, the toolbar's visibility and the messages on screen. Success
 * stores UserId "7", and every refused step leaves UserId and apikey null.
 */
package com.ralroza.customer;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ralroza.customer.Login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    Driver app;

    @Before
    public void launch() throws Exception {
        app = Driver.launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void signInWithOtpShowsHomeWithTheUsersName() {
        app.signIn("rahul", "9876543210");
        assertEquals("rahul", app.text("tv_username"));
        assertEquals(View.VISIBLE, MainActivity.mToolbar.getVisibility());
        // "7" is the same user id that paymentResult puts in its result address.
        assertEquals("7", MainActivity.getFromSP("UserId"));
    }

    @Test
    public void wrongOtpIsRefusedAndStoresNothing() {
        app.type("et_username", "rahul");
        app.type("et_mobile", "9876543210");
        app.click("tv_login");
        app.grantPhone();
        app.waitUntil(() -> app.view("ll_otp").isShown());
        // Adding "x" in front of the OTP the server sent makes it wrong.
        app.type("et_otp", "x" + app.server.otpFor("rahul"));
        app.click("tv_verify");
        app.waitUntil(() -> app.screen().contains("Invalid OTP"));
        assertNull(MainActivity.getFromSP("UserId"));
        assertNull(MainActivity.getFromSP("apikey"));
    }

    @Test
    public void loginChecksTheNetworkAndEachFieldAndSendsNothing() {
        NetworkInfo network = app.activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The network is reported as disconnected first, so with both fields filled only "No
        // Internet" can appear; it is set back to connected before the field checks.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        app.type("et_username", "rahul");
        app.type("et_mobile", "9876543210");
        app.click("tv_login");
        assertTrue(app.screen().contains("No Internet"));
        // Each message dialog is dismissed before the next try.
        app.click("confirm_button");
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        app.type("et_username", "");
        app.click("tv_login");
        assertTrue(app.screen().contains("Please Enter User Name!"));
        app.click("confirm_button");
        app.type("et_username", "rahul");
        app.type("et_mobile", "");
        app.click("tv_login");
        assertTrue(app.screen().contains("Please Enter Mobile Number!"));
        // None of the three login taps sent a request.
        assertTrue(app.server.calls.isEmpty());
    }

    @Test
    public void unknownUserGetsTheServersMessage() {
        app.type("et_username", "rahul");
        app.type("et_mobile", "1111111111");
        app.click("tv_login");
        app.grantPhone();
        app.waitUntil(() -> app.screen().contains("Invalid user name or mobile number"));
        // After the server's refusal the OTP panel stays hidden.
        assertEquals(View.GONE, app.activity.findViewById(R.id.ll_otp).getVisibility());
    }

    @Test
    public void signOutFromTheToolbarClearsTheSignInAndShowsLogin() {
        // Signed out before Home's token upload is due, 3 s after it shows.
        App.refreshtocken = true;
        app.openHome("rahul", "9876543210");
        app.click("iv_logout");
        app.click("confirm_button");
        assertTrue(app.top() instanceof LoginFragment);
        assertNull(MainActivity.getFromSP("UserId"));
        assertNull(MainActivity.getFromSP("apikey"));
        assertEquals(View.GONE, MainActivity.mToolbar.getVisibility());
        // Back on the login screen stays there, so sign-out leaves no Home to return to.
        app.back();
        assertTrue(app.top() instanceof LoginFragment);
    }

    @Test
    public void staleApiKeyOnHomeEndsTheSession() {
        app.signIn("rahul", "9876543210");
        // Replaces the stored key and makes Home reload with it; the test expects the
        // session-ended dialog and, after confirming it, login with UserId cleared.
        MainActivity.setidInSP("apikey", "stale");
        app.activity.sendBroadcast(new android.content.Intent("UpdateHome"));
        app.waitUntil(() -> app.screen().contains("Your session has ended"));
        app.click("confirm_button");
        assertTrue(app.top() instanceof LoginFragment);
        assertNull(MainActivity.getFromSP("UserId"));
    }
}
