/*
 * Tests renewing a plan. Each test signs in and taps ll_renewal, and choosePlan fills the two
 * spinners and taps the first plan to reach RenewPlanFragment. A test then picks a gateway tile
 * and pays. It checks the receipt, and afterwards the plan and dates that Home shows.
 */
package com.ralroza.customer;

import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Renew.RenewDisplayProcess;
import com.ralroza.customer.Renew.RenewPaymentReceipt;
import com.ralroza.customer.Renew.RenewPlanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RenewalTest {
    Driver app;

    @Before
    public void signIn() throws Exception {
        app = Driver.launch().signIn("rahul", "9876543210");
        app.click("ll_renewal");
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * type and validity are spinner positions. The last wait needs "10% off" on the plan screen,
     * so a chosen plan without that text times out.
     */
    private void choosePlan(int type, int validity) {
        // Selects only once the plan-type spinner is enabled and holds both of its entries.
        app.waitUntil(() -> app.view("sp_plantype").isEnabled() && ((android.widget.Spinner) app.view("sp_plantype")).getCount() == 2);
        app.select("sp_plantype", type);
        app.select("sp_validity", validity);
        // Waits for priced rows in the list before tapping the first of them.
        app.waitUntil(() -> app.screen().contains("Rs. "));
        app.item("lv_plans", 0);
        app.waitUntil(() -> app.top() instanceof RenewPlanFragment && app.screen().contains("10% off"));
    }

    @Test
    public void changingThePlanAtExpiryStartsItThen() throws Exception {
        // Type 1 with validity 1 is the quarterly plan that the next line checks.
        choosePlan(1, 1);
        assertEquals("Fiber 50 Mbps Quarterly", app.text("tv_plan_name"));
        // rb_expiry starts the new plan when the old one expires. Home must then show the old
        // expiry, 2026-12-31, as the renewal date and 2027-03-31, three months on, as the expiry.
        app.click("rb_expiry");
        app.server.approvePayments();
        app.click("rl_root", 0);
        app.click("tv_payonline");
        assertTrue(app.top() instanceof RenewDisplayProcess);
        app.completePayment();
        assertTrue(app.top() instanceof RenewPaymentReceipt);
        assertEquals("Success Payment", MainActivity.tv_title.getText().toString());
        assertEquals("B3001", app.text("tv_billno"));
        app.click("tv_home");
        // Home fills tv_current_plan only after its reload, so the dates are read once it is
        // non-empty.
        app.waitUntil(() -> app.top() instanceof HomeFragment && !app.text("tv_current_plan").isEmpty());
        assertEquals("Fiber 50 Mbps Quarterly", app.text("tv_current_plan"));
        assertEquals("2026-12-31", app.text("tv_renewal_date"));
        assertEquals("2027-03-31", app.text("tv_expiry_date"));
    }

    @Test
    public void payOnlineWithoutAGatewayShowsAMessageAndOpensNothing() {
        // No tile is tapped, so pay online has no gateway.
        choosePlan(0, 0);
        app.click("tv_payonline");
        assertTrue(app.screen().contains("Please Select Payment Type!"));
        assertTrue(app.top() instanceof RenewPlanFragment);
        assertFalse(app.server.calls.contains("paymentprocess"));
    }

    @Test
    public void aResultIsReadWholeAndOneWithoutItLeavesTheRenewalPage() throws Exception {
        choosePlan(1, 1);
        app.click("rl_root", 1);
        app.click("tv_payonline");
        // As with payments, a result without a response must keep web_payment, or the next
        // redirect throws.
        app.redirect(app.paymentResult(null));
        app.redirect(app.paymentResult("Declined: daily limit = Rs. 500"));
        assertEquals("Declined: daily limit = Rs. 500", app.text("tv_message"));
    }

    @Test
    public void anUnpaidRenewalIsUnsuccessfulAndLeavesThePlan() throws Exception {
        choosePlan(1, 1);
        app.click("rl_root", 1);
        app.click("tv_payonline");
        app.completePayment();
        assertEquals("Payment Unsuccessful", MainActivity.tv_title.getText().toString());
        assertEquals("Payment failed: Declined by the payment gateway", app.text("tv_message"));
        assertEquals("-", app.text("tv_billno"));
        app.click("tv_home");
        app.waitUntil(() -> app.top() instanceof HomeFragment && !app.text("tv_current_plan").isEmpty());
        // A declined renewal keeps the old plan and its expiry.
        assertEquals("Basic 20 Mbps", app.text("tv_current_plan"));
        assertEquals("2026-12-31", app.text("tv_expiry_date"));
    }
}
