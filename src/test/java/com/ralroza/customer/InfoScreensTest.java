/*
 * Robolectric tests of the screens that list server data, run after signing in as rahul. They
 * cover notifications, SMS alerts, the account info rings, usage search between two dates, and
 * error handling: a slow answer after leaving a screen, a web page in place of data, and the
 * checks before a search. Several tests count request threads or server calls to show that work
 * stops and that nothing is sent.
 */
package com.ralroza.customer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Notification.Fragment_Notification;
import com.ralroza.customer.Notification.Fragment_SMSAlert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    Driver app;

    @Before
    public void signIn() throws Exception {
        app = Driver.launch().signIn("rahul", "9876543210");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The text a ring draws. */
    private String ringText(String name) {
        // The ring draws its text rather than holding it in a TextView, so its private "text"
        // field is read by reflection.
        return ReflectionHelpers.getField(app.view(name), "text");
    }

    private int rows() {
        return ((RecyclerView) app.view("rv")).getAdapter().getItemCount();
    }

    @Test
    public void notificationsListTheUsersAlertsAndStopTheirRequestThreads() {
        // Baseline count of request threads; after loading, the count must fall back to it or
        // below.
        long running = app.requestThreads();
        app.click("drawer:ll_notification");
        app.waitUntil(() -> rows() == 2);
        assertEquals("Plan renewed", app.text("tv_title", 0));
        assertEquals("Network maintenance on Sunday 2 AM to 4 AM.", app.text("tv_msg", 1));
        assertEquals("2026-12-02 10:15:00", app.text("tv_time", 0));
        app.waitUntil(() -> app.requestThreads() <= running);
    }

    @Test
    public void leavingNotificationsBeforeTheServerTimesOutShowsNothingLater() throws Exception {
        // The stand-in answers one call at a time: holding it keeps its answer back.
        synchronized (app.server) {
            // Opens notifications and leaves before any answer can arrive; the sleep outlasts the
            // wait inside the lock.
            app.click("drawer:ll_notification");
            app.back();
            Thread.sleep(3000);
        }
        // Runs whatever the late answer posted; home must still be on top.
        app.idle();
        assertTrue(app.top() instanceof HomeFragment);
    }

    @Test
    public void openingWithFromLandsOnNotificationsOverHome() {
        // An intent with a "From" extra opens notifications with home under it, so Back lands on
        // home.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("From", "push");
        app = app.reopen(push);
        app.waitUntil(() -> app.top() instanceof Fragment_Notification && rows() == 2);
        app.back();
        assertTrue(app.top() instanceof HomeFragment);
    }

    @Test
    public void smsAlertsOpenFromTheDrawerAndTheToolbarWithTheirTimesReformatted() {
        app.click("drawer:ll_smsnotification");
        app.waitUntil(() -> rows() == 2);
        assertEquals("Dear Rahul, your bill of Rs. 399 is generated.", app.text("tv_msg", 0));
        // The SMS time comes out as "dd MMM yyyy HH:mm".
        assertEquals("01 Dec 2026 09:05", app.text("tv_time", 0));
        assertEquals("Alert", MainActivity.tv_title.getText().toString());
        app.back();
        // The bell on home's toolbar opens the same SMS alert screen.
        app.click("iv_home_notification");
        assertTrue(app.top() instanceof Fragment_SMSAlert);
    }

    @Test
    public void accountInfoFillsBothRings() {
        app.click("drawer:ll_usesdetails");
        app.waitUntil(() -> !app.text("tv_plan_name").isEmpty());
        assertEquals("30", app.text("tv_total_no_of_days"));
        // The ring ends with the plan's total of 30 days.
        assertTrue(ringText("donut_days").endsWith("days out of\n30 days"));
        // Sessions of the period: 1800+200+5200+640+900+100 MB.
        assertEquals("9 GB out of 100 GB", ringText("donut_gb"));
        // The renew date is shown as "dd MMM yyyy".
        assertEquals("01 Dec 2026", app.text("tv_plan_renew_date"));
    }

    @Test
    public void accountInfoGivenAPageInPlaceOfItsAnswerClosesTheWaitDialogAndSaysSo() {
        // Every call now gets a web page back, as from a proxy between the app and the service.
        WebService.BASE_URL = app.server.baseUrl() + "termcondition.php?page=";
        // Every call now gets a page back, so the parse fails; the error dialog shows, and after
        // confirming it no dialog stays, including the wait dialog.
        app.click("drawer:ll_usesdetails");
        app.waitUntil(() -> app.screen().contains("Oops!"));
        app.click("confirm_button");
        assertNull(app.dialog());
    }

    @Test
    public void aPlanWithoutAGbLimitShowsUnlimited() {
        // Moving the server's user with user_id 7 to plan 2, a plan without a GB limit, changes
        // only the limit part of the ring.
        app.server.userBy("user_id", "7").addProperty("plan_id", "2");
        app.click("drawer:ll_usesdetails");
        app.waitUntil(() -> !app.text("tv_plan_name").isEmpty());
        assertEquals("9 GB out of Unlimited GB", ringText("donut_gb"));
    }

    @Test
    public void usageBetweenTwoDatesListsOnlyTheSessionsInside() {
        app.click("drawer:ll_uses");
        app.click("et_fromdate");
        // Months are given from 1, as "01 Dec 2026" below shows for 12.
        app.pickDate(2026, 12, 1);
        app.click("et_todate");
        app.pickDate(2026, 12, 10);
        assertEquals("01 Dec 2026", app.text("et_fromdate"));
        app.click("tv_search");
        // Only the sessions of 3 and 9 December lie inside 1 to 10 December; those of 28 November
        // and 15 December fall outside, one before each end.
        app.waitUntil(() -> rows() == 2);
        String screen = app.screen();
        assertTrue(screen.contains("2026-12-03") && screen.contains("2026-12-09"));
        assertFalse(screen.contains("2026-11-28") || screen.contains("2026-12-15"));
    }

    @Test
    public void searchChecksTheNetworkThenTheStartThenTheEndDateAndSendsNothing() {
        app.click("drawer:ll_uses");
        NetworkInfo network = app.activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // The network is checked first, before either date.
        app.click("tv_search");
        assertTrue(app.screen().contains("Please check your internet connection"));
        app.click("confirm_button");
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        app.click("et_todate");
        app.pickDate(2026, 12, 10);
        app.click("tv_search");
        assertTrue(app.screen().contains("Please Select Start Date!"));
        app.click("confirm_button");
        // Clears the end date so that only the start is set for the last check.
        app.type("et_todate", "");
        app.click("et_fromdate");
        app.pickDate(2026, 12, 1);
        app.click("tv_search");
        assertTrue(app.screen().contains("Please Select End Date!"));
        // None of the failed checks sent a "getusages" request.
        assertFalse(app.server.calls.contains("getusages"));
    }
}
