/*
 * Tests paying dues from the payment screen. Each test signs in as rahul through Driver, taps
 * ll_payment and waits for MakePaymentFragment. It then types an amount, picks a gateway tile by
 * its rl_root index and taps tv_payonline. The payment is finished either by completePayment or by
 * handing a result address straight to the screen's WebViewClient with redirect. Each test then
 * checks the screen that follows and, after tv_home, the dues that Home shows.
 */
package com.ralroza.customer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Payment.MakePaymentFragment;
import com.ralroza.customer.Payment.PaymentDisplayProcess;
import com.ralroza.customer.Renew.RenewPaymentReceipt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    Driver app;

    @Before
    public void openPayment() throws Exception {
        app = Driver.launch().signIn("rahul", "9876543210");
        app.click("ll_payment");
        app.waitUntil(() -> app.top() instanceof MakePaymentFragment && app.view("rl_root", 1) != null);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void payingPartOfTheDuesLeavesTheRestOnHome() throws Exception {
        // Set before paying so that this payment ends on the receipt; the unpaid test leaves it
        // out and expects "Payment Unsuccessful".
        app.server.approvePayments();
        // The amount field starts at the full dues of 850, so paying 300 leaves 850 - 300 = 550,
        // which the last step waits for as "Rs. 550".
        assertEquals("850", app.text("et_amount"));
        app.type("et_amount", "300");
        app.click("rl_root", 0);
        app.click("tv_payonline");
        assertTrue(app.top() instanceof PaymentDisplayProcess);
        app.completePayment();
        assertTrue(app.top() instanceof RenewPaymentReceipt);
        assertEquals("Receptno :", app.text("tv_labbill"));
        assertEquals("R3001", app.text("tv_billno"));
        assertEquals("300", app.text("tv_amount"));
        app.click("tv_home");
        // Home reloads after tv_home, so the test polls until the new dues show instead of
        // asserting at once.
        app.waitUntil(() -> app.top() instanceof HomeFragment && app.text("tv_payment_amount").equals("Rs. 550"));
    }

    @Test
    public void aResultIsReadWholeAndOneWithoutItLeavesThePaymentPage() throws Exception {
        app.click("rl_root", 1);
        app.click("tv_payonline");
        // A result address with no response parameter must keep the payment page open: redirect
        // looks up web_payment again and throws if it has gone, so the next line only runs if this
        // one left the page.
        app.redirect(app.paymentResult(null));
        // The message holds spaces and "=", which paymentResult URL-encodes; the assertion checks
        // that the whole message comes through and is not cut at the "=".
        app.redirect(app.paymentResult("Declined: daily limit = Rs. 500"));
        assertEquals("Declined: daily limit = Rs. 500", app.text("tv_message"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGatewayTilesShowTheirOwnLogos() {
        // Keeps polling until the middle pixels of the two logos differ; two identical images run
        // until waitUntil times out. NATIVE graphics mode makes draw produce real pixels.
        app.waitUntil(() -> centre(0) != centre(1));
    }

    /**
     * Draws the logo into a bitmap of its own size and reads the middle pixel as an ARGB int, e.g.
     * a 200x100 view gives pixel (100, 50).
     */
    private int centre(int tile) {
        ImageView logo = (ImageView) app.view("iv_photo", tile);
        Bitmap bitmap = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(bitmap));
        return bitmap.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
    }

    /**
     * The three messages come in this order: empty, then zero, then no gateway, which shows for
     * 100 because this test never taps a tile.
     */
    @Test
    public void anEmptyOrZeroAmountOrNoGatewayShowsItsMessageAndOpensNothing() {
        app.type("et_amount", "");
        app.click("tv_payonline");
        assertTrue(app.screen().contains("Please Enter Amount!"));
        app.type("et_amount", "0");
        app.click("tv_payonline");
        assertTrue(app.screen().contains("Amount must be more than 0!"));
        app.type("et_amount", "100");
        app.click("tv_payonline");
        assertTrue(app.screen().contains("Please Select Payment Type!"));
        assertTrue(app.top() instanceof MakePaymentFragment);
        assertFalse(app.server.calls.contains("paymentprocess"));
    }

    @Test
    public void anUnpaidPaymentIsUnsuccessfulAndLeavesTheDues() throws Exception {
        app.type("et_amount", "300");
        app.click("rl_root", 1);
        app.click("tv_payonline");
        app.completePayment();
        assertEquals("Payment Unsuccessful", MainActivity.tv_title.getText().toString());
        assertEquals("Payment failed: Declined by the payment gateway", app.text("tv_message"));
        assertEquals("-", app.text("tv_billno"));
        app.click("tv_home");
        // A declined payment leaves the dues at the full Rs. 850.
        app.waitUntil(() -> app.top() instanceof HomeFragment && app.text("tv_payment_amount").equals("Rs. 850"));
    }
}
