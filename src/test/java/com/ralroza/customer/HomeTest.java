/*
 * Robolectric tests of the home screen and the shell around it, each starting a new Driver with
 * App.refreshtocken set. They check the fields and tiles home shows for each user's feature flags,
 * a failed reload with a stale apikey, and drawer and Back navigation. They also check the offline
 * banner, the customer care dial, terms pages filtered by type, and email with no address. Several
 * assertions read MainActivity's static views and stored values directly.
 */
package com.ralroza.customer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralroza.customer.ContactUs.CustomerCare;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Notification.Fragment_Notification;
import com.ralroza.customer.Renew.ChangeRenewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Driver app;

    @Before
    public void launch() throws Exception {
        // Set before launch so that theTokenUploadClearsRefreshtocken can see sign-in clear it.
        App.refreshtocken = true;
        app = Driver.launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Counts the feature tiles: four for rahul, two for meera.
     */
    private int gridCount() {
        return ((GridView) app.view("simpleGridView")).getAdapter().getCount();
    }

    @Test
    public void homeShowsTheUsersDetailsAndEveryAllowedFeature() {
        app.signIn("rahul", "9876543210");
        assertEquals("9876543210", app.text("tv_mobile"));
        assertEquals("Basic 20 Mbps", app.text("tv_current_plan"));
        assertEquals("Active", app.text("tv_status"));
        assertEquals("2026-12-31", app.text("tv_expiry_date"));
        assertEquals("Rs. 850", app.text("tv_payment_amount"));
        assertEquals(4, gridCount());
        assertEquals(View.VISIBLE, MainActivity.ll_invoice.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.tv_chat.getVisibility());
        assertEquals("City Fiber Broadband", MainActivity.getFromSP("c_name"));
    }

    @Test
    public void aUserWithOtherFlagsSeesOnlyTheirFeatures() {
        app.signIn("meera", "9123456780");
        assertEquals("Deactive", app.text("tv_status"));
        assertEquals(2, gridCount());
        // top() is the current fragment, so these ids are looked up inside home's view only.
        assertEquals(View.GONE, app.top().getView().findViewById(R.id.ll_payment).getVisibility());
        assertEquals(View.GONE, app.top().getView().findViewById(R.id.ll_balance).getVisibility());
        assertEquals(View.GONE, MainActivity.ll_invoice.getVisibility());
        assertEquals(View.GONE, MainActivity.ll_uses.getVisibility());
        assertEquals(View.GONE, MainActivity.tv_chat.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.ll_profile.getVisibility());
    }

    @Test
    public void aFailedReloadKeepsTheLastDetailsForTheTilesAndStopsItsRequestThreads() {
        app.signIn("rahul", "9876543210");
        // Baseline count of request threads; after the failed reload, the count must fall back to
        // it or below.
        long running = app.requestThreads();
        // A stale apikey makes the reload that UpdateHome triggers end with "Your session has
        // ended".
        MainActivity.setidInSP("apikey", "stale");
        app.activity.sendBroadcast(new Intent("UpdateHome"));
        app.waitUntil(() -> app.screen().contains("Your session has ended"));
        // Cancels the dialog rather than confirming it, to stay on home.
        app.dialog().cancel();
        // The renewal tile still opens its screen from the details loaded before the failure.
        app.click("ll_renewal");
        assertTrue(app.top() instanceof ChangeRenewFragment);
        app.waitUntil(() -> app.requestThreads() <= running);
    }

    @Test
    public void theTokenUploadClearsRefreshtocken() {
        app.signIn("rahul", "9876543210");
        assertFalse(App.refreshtocken);
    }

    @Test
    public void aDrawerEntryOpensItsScreenAndBackReturnsHomeClosesTheDrawerThenExitsOnASecondPress() {
        app.signIn("rahul", "9876543210");
        app.click("drawer:ll_notification");
        assertTrue(app.top() instanceof Fragment_Notification);
        // On an inner screen the drawer indicator is off, so the first nav() goes back to home; on
        // home a second nav() opens the drawer.
        assertFalse(MainActivity.drawerFragment.mDrawerToggle.isDrawerIndicatorEnabled());
        app.nav();
        assertTrue(app.top() instanceof HomeFragment);
        assertTrue(MainActivity.drawerFragment.mDrawerToggle.isDrawerIndicatorEnabled());
        app.nav();
        assertTrue(FragmentDrawer.mDrawerLayout.isDrawerOpen(FragmentDrawer.containerView));
        // Back first closes the drawer, then shows the exit toast, and only a third press finishes
        // the activity.
        app.back();
        assertFalse(FragmentDrawer.mDrawerLayout.isDrawerOpen(FragmentDrawer.containerView));
        app.back();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(app.activity.isFinishing());
        app.back();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void theOfflineBannerFollowsConnectivity() {
        // Disconnects the network and broadcasts the change; idle() lets the receiver run before
        // the banner is read.
        shadowOf(app.activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.idle();
        assertEquals(View.VISIBLE, MainActivity.relativelayout_connection.getVisibility());
        shadowOf(app.activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.idle();
        assertEquals(View.GONE, MainActivity.relativelayout_connection.getVisibility());
    }

    @Test
    public void customerCareShowsTheOperatorAndDialsItsNumbers() {
        app.signIn("rahul", "9876543210");
        app.click("drawer:tv_callus");
        assertTrue(app.top() instanceof CustomerCare);
        assertEquals("12 Station Road, Pune 411001", app.text("tv_company_address"));
        app.click("tv_phone");
        // The dial intent is captured, not run: ACTION_DIAL with the operator's number as a tel:
        // URI.
        Intent dial = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-24410000", dial.getDataString());
    }

    @Test
    public void termsShowThePageAndTheEntriesOfTheirType() {
        app.signIn("rahul", "9876543210");
        app.click("drawer:tv_operator");
        app.click("tv_privacy");
        // tv_info lists only entries of the privacy type, so text from another type, such as
        // "Bills are due", must be absent.
        app.waitUntil(() -> app.text("tv_info").contains("We never share your mobile number."));
        assertFalse(app.text("tv_info").contains("Bills are due"));
        assertTrue(shadowOf((WebView) app.view("web")).getLastLoadedUrl().endsWith("privacypolicy.php"));
        assertEquals("Privacy Policy", MainActivity.tv_title.getText().toString());
    }

    @Test
    public void emailWithoutAnAddressShowsAMessage() {
        app.signIn("rahul", "9876543210");
        // With no stored address, the email entry must show a message instead of starting a mail
        // intent.
        MainActivity.setidInSP("c_emailid", null);
        app.click("drawer:tv_email");
        assertTrue(app.screen().contains("No Mail Address Found!"));
        // A device shows a dialog only in an activity's window.
        assertEquals(app.activity, ((android.content.ContextWrapper) app.dialog().getContext()).getBaseContext());
    }
}
