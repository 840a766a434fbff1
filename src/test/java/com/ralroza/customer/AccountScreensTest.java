/*
 * Robolectric tests that drive the app through a Driver: they sign a user in by name and mobile
 * number, then click, type and select views by id name, some with a "drawer:" prefix. Server
 * answers come in asynchronously, so waitUntil polls until the expected rows or text appear.
 * app.server.calls records request names, so a test can check that a request was or wasn't sent.
 * The tests cover complaints, chat, invoices and receipts with a PDF download, payment history,
 * saving the profile, changing the password, and a user who may change only the password.
 */
package com.ralroza.customer;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Set by signIn so that stop() can reach it after each test.
     */
    Driver app;

    private Driver signIn(String username, String mobile) throws Exception {
        app = Driver.launch().signIn(username, mobile);
        return app;
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Counts the items of the RecyclerView with id rv on the current screen.
     */
    private int rows() {
        return ((RecyclerView) app.view("rv")).getAdapter().getItemCount();
    }

    @Test
    public void aFiledComplaintIsListedWithItsNumber() throws Exception {
        signIn("rahul", "9876543210");
        app.click("ll_complaint");
        // Three priority entries mean the lists have loaded, so index 2 exists before it is
        // selected.
        app.waitUntil(() -> ((android.widget.Spinner) app.view("sp_priority")).getCount() == 3);
        // Indexes 1 and 2 come out as "Slow Speed" and "High" in the listed complaint below.
        app.select("sp_complainttype", 1);
        app.select("sp_priority", 2);
        app.type("et_remarks", "Speed drops every evening");
        app.click("tv_submit");
        app.waitUntil(() -> app.screen().contains("Complaint No: C3001"));
        // Dismisses the success dialog so the complaint list can be read.
        app.click("confirm_button");
        ExpandableListView list = (ExpandableListView) app.view("elv_complaints");
        app.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // The group starts with the number and a line break; the child joins type, priority and
        // remarks with line breaks.
        assertTrue(((String) list.getExpandableListAdapter().getGroup(0)).startsWith("Complaint No:C3001\n"));
        assertEquals("Type:Slow Speed\nPriority:High\nRemarks:Speed drops every evening", list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void emptyRemarksSendNothing() throws Exception {
        signIn("rahul", "9876543210");
        app.click("ll_complaint");
        app.click("tv_submit");
        assertTrue(app.screen().contains("Please Enter Remarks!"));
        // The remarks check comes before any request, so "complaintregister" never reaches the
        // server.
        assertFalse(app.server.calls.contains("complaintregister"));
    }

    @Test
    public void aSentMessageShowsAsOwnAfterTheOperators() throws Exception {
        signIn("rahul", "9876543210");
        app.click("drawer:tv_chat");
        app.waitUntil(() -> rows() == 1);
        // Send with the box still empty; the checks below allow only two rows and two
        // "chatrequest" calls in all.
        app.click("tv_send");
        app.type("et_message", "My router shows a red light");
        app.click("tv_send");
        app.waitUntil(() -> rows() == 2);
        assertEquals("Hello Rahul, how can we help you?", app.text("tv_msg_from"));
        assertEquals("My router shows a red light", app.text("tv_msg_me"));
        // A successful send clears the input box.
        assertEquals("", app.text("et_message"));
        assertEquals(2, app.server.calls.stream().filter("chatrequest"::equals).count());
    }

    @Test
    public void invoicesAndReceiptsListAndDownloadTheirPdf() throws Exception {
        signIn("rahul", "9876543210");
        app.click("drawer:ll_invoice");
        app.waitUntil(() -> rows() == 1);
        assertEquals("399", app.text("tv_amount"));
        app.click("tv_receipts");
        assertEquals("Cheque 004512, State Bank", app.text("tv_cheq_deatils"));
        app.click("iv_download");
        // Reads the most recent request from Robolectric's download manager; its URI must be the
        // server's base URL plus "pdf/R2001".
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.activity.getSystemService(Context.DOWNLOAD_SERVICE));
        String path = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
        assertEquals(app.server.baseUrl() + "pdf/R2001", path);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Fetches the same URL to check that the body really is a PDF for that receipt.
        try (InputStream in = new URL(path).openStream()) {
            in.transferTo(pdf);
        }
        // ISO-8859-1 maps each byte to one character, so the binary bytes can't break the match.
        assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF-1.4"));
        assertTrue(pdf.toString("ISO-8859-1").contains("(Receipt R2001)"));
    }

    @Test
    public void paymentHistoryShowsAPaymentMadeSince() throws Exception {
        signIn("rahul", "9876543210");
        // Makes the following payment succeed.
        app.server.approvePayments();
        app.click("ll_payment");
        // Waits for the first gateway row; clicking it below chooses that gateway, without which
        // Pay Online only shows a warning.
        app.waitUntil(() -> app.view("rl_root", 0) != null);
        app.type("et_amount", "100");
        app.click("rl_root", 0);
        app.click("tv_payonline");
        app.completePayment();
        app.click("tv_home");
        app.click("drawer:ll_payment");
        app.waitUntil(() -> rows() == 2);
        String screen = app.screen();
        // Labels and values come in this order; R3001 comes before the older R2001 in the list.
        assertTrue(screen.contains(": Receipt No  \n: Date  \n: Amount  \n: Mode  \n:   R3001\n"));
        assertTrue(screen.indexOf("R3001") < screen.indexOf("R2001"));
    }

    @Test
    public void aSavedProfileShowsOnHome() throws Exception {
        signIn("rahul", "9876543210");
        app.click("drawer:ll_profile");
        app.waitUntil(() -> app.text("et_address").length() > 0);
        app.type("et_address", "7 Lake View, Pune");
        app.click("tv_save");
        app.waitUntil(() -> app.screen().contains("Profile updated successfully"));
        app.click("confirm_button");
        // Back goes to home, where the new address must appear once home reloads.
        app.back();
        app.waitUntil(() -> app.text("tv_address").equals("7 Lake View, Pune"));
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPassword() throws Exception {
        signIn("rahul", "9876543210");
        app.click("drawer:ll_profile");
        app.type("et_current", "rahul123");
        app.type("et_new", "fiber2026");
        app.type("et_confirm", "fiber2026");
        app.click("tv_change");
        app.waitUntil(() -> app.screen().contains("Password changed successfully"));
        app.click("confirm_button");
        // The old password no longer works after the change to "fiber2026", so the server rejects
        // it.
        app.type("et_current", "rahul123");
        app.type("et_new", "other");
        app.type("et_confirm", "other");
        app.click("tv_change");
        app.waitUntil(() -> app.screen().contains("Current password is wrong"));
    }

    @Test
    public void aUserWithPasswordAccessAloneCannotEditTheProfile() throws Exception {
        // This user may view the profile but not edit it, and may still change the password.
        signIn("meera", "9123456780");
        app.click("drawer:ll_profile");
        app.waitUntil(() -> app.text("et_address").length() > 0);
        assertFalse(app.view("et_address").isEnabled());
        assertEquals(android.view.View.GONE, app.activity.findViewById(R.id.tv_save).getVisibility());
        app.type("et_current", "meera123");
        app.type("et_new", "x1");
        app.type("et_confirm", "x2");
        app.click("tv_change");
        // No waitUntil here: the mismatch is reported at once, before any answer.
        assertTrue(app.screen().contains("New and confirm password do not match!"));
        app.click("confirm_button");
        app.type("et_confirm", "x1");
        app.click("tv_change");
        app.waitUntil(() -> app.screen().contains("Password changed successfully"));
    }
}
