package com.ralroza.customer;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the service stand-in and drives it as a user would:
 * the README's start command and the tests both go through it.
 */
public class Driver {
    public final ServiceStandIn server;
    public final MainActivity activity;
    private int toasts, downloads;

    private Driver(ServiceStandIn server, Intent intent) {
        this.server = server;
        WebService.BASE_URL = server.baseUrl();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(() -> !(top() instanceof com.ralroza.customer.Splash.SplashFragment));
    }

    /** Starts the stand-in and MainActivity, and waits until the splash has gone. */
    public static Driver launch() throws IOException {
        return new Driver(ServiceStandIn.start(), new Intent(Intent.ACTION_MAIN));
    }

    /** Closes the app and opens it again with this intent, as a notification would. */
    public Driver reopen(Intent intent) {
        activity.finish();
        idle();
        return new Driver(server, intent);
    }

    /** Signs in and stays on Home for a while, as a user would. */
    public Driver signIn(String username, String mobile) {
        openHome(username, mobile);
        // A user looks at Home for a while: its token upload, 3 s after it shows, goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        return this;
    }

    /** Signs in through the login screen with the OTP the stand-in sent, and waits for Home. */
    public void openHome(String username, String mobile) {
        type("et_username", username);
        type("et_mobile", mobile);
        click("tv_login");
        if (!granted()) {
            grantPhone();
        }
        waitUntil(() -> server.otpFor(username) != null && activity.findViewById(R.id.ll_otp).isShown());
        type("et_otp", server.otpFor(username));
        click("tv_verify");
        waitUntil(() -> top() instanceof com.ralroza.customer.Home.HomeFragment && !text("tv_current_plan").isEmpty());
    }

    public void stop() {
        com.ralroza.customer.Util.CommanDialog.isProgressHide();
        activity.finish();
        server.stop();
    }

    /** Runs the main looper, with time moving on, until the condition holds (10 s at most). */
    public void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        throw new AssertionError("timed out; screen:\n" + screen());
    }

    /**
     * A second of the app's time, with pauses for the answers from the stand-in's threads. The
     * drawer's open and close animations move only in drawing passes, which Robolectric does not
     * make, so each step runs the drawer's part of one, as a device's frame would.
     */
    public void idle() {
        for (int i = 0; i < 10; i++) {
            FragmentDrawer.mDrawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(30);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen on top of container_body. */
    public Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getId() == R.id.container_body) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The dialog shown last of those still showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The index-th shown view with this id name: in a showing dialog first, then in the top
     * screen, then anywhere in the window. "drawer:" before the name looks in the drawer only.
     */
    public View view(String name, int index) {
        boolean drawer = name.startsWith("drawer:");
        int id = activity.getResources().getIdentifier(drawer ? name.substring(7) : name, "id", activity.getPackageName());
        List<View> roots = new ArrayList<>();
        if (drawer) {
            // A user opens the drawer before tapping one of its entries.
            FragmentDrawer.mDrawerLayout.openDrawer(FragmentDrawer.containerView, false);
            idle();
            roots.add(((ViewGroup) FragmentDrawer.containerView).getChildAt(0));
        } else {
            if (dialog() != null) {
                roots.add(dialog().getWindow().getDecorView());
            }
            if (top() != null) {
                roots.add(top().getView());
            }
            roots.add(activity.getWindow().getDecorView());
        }
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, id, found);
            if (found.size() > index) {
                return found.get(index);
            }
        }
        throw new AssertionError("no view " + name + " #" + index + " on screen:\n" + screen());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    public View view(String name) {
        return view(name, 0);
    }

    public String text(String name) {
        return text(name, 0);
    }

    public String text(String name, int index) {
        return ((TextView) view(name, index)).getText().toString();
    }

    public void click(String name) {
        click(name, 0);
    }

    public void click(String name, int index) {
        view(name, index).performClick();
        idle();
    }

    public void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    /** Clicks item N of a list, as a tap on its row would. */
    public void item(String name, int position) {
        AdapterView<?> list = (AdapterView<?>) view(name);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    public void select(String name, int position) {
        ((Spinner) view(name)).setSelection(position);
        idle();
    }

    /** Taps the toolbar's navigation button: the drawer icon, or the up arrow. */
    public void nav() {
        for (int i = 0; i < MainActivity.mToolbar.getChildCount(); i++) {
            if (MainActivity.mToolbar.getChildAt(i) instanceof ImageButton) {
                MainActivity.mToolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    public void back() {
        activity.onBackPressed();
        idle();
    }

    /** Grants READ_PHONE_STATE and hands the result to the activity, as the system would. */
    public void grantPhone() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    private boolean granted() {
        return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Picks a date in the open date picker (month 1-12), as the picker would. */
    public void pickDate(int year, int month, int day) {
        DatePickerDialog picker = null;
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DatePickerDialog) {
                picker = (DatePickerDialog) f;
            }
        }
        ((DatePickerDialog.OnDateSetListener) top()).onDateSet(picker, year, month - 1, day);
        picker.dismiss();
        idle();
    }

    /**
     * Plays a device WebView's part on a payment page: fetches the page it loads with redirects
     * off and hands the address it redirects to to the screen's WebViewClient.
     */
    public void completePayment() throws IOException {
        WebView web = (WebView) view("web_payment");
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        redirect(location);
    }

    /** Hands an address the payment page redirects to to the screen's WebViewClient. */
    public void redirect(String location) {
        WebView web = (WebView) view("web_payment");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        idle();
    }

    /** The address a payment page sends the app back to: a declined result with this message, or none for null. */
    public String paymentResult(String message) throws IOException {
        String page = server.baseUrl() + "paymentonlineres?userid=7";
        return message == null ? page : page + "&response=" + java.net.URLEncoder.encode("{\"returncode\":\"0\",\"returndata\":"
                + "{\"error\":\"false\",\"online\":{\"onlineresponcecode\":\"1\"},\"returnmsg\":{\"returnstr\":\"" + message + "\"}}}", "UTF-8");
    }

    /** Volley's network threads still running: each queue has four until it is stopped. */
    public long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** The texts the screen shows, a line each, a showing dialog's last. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("-- dialog --\n");
            texts(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Toasts and downloads since the last call, a line each. */
    public String news() {
        StringBuilder out = new StringBuilder();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloads < manager.getRequestCount(); downloads++) {
            out.append("download: ").append(shadowOf(manager.getRequest(downloads)).getUri()).append('\n');
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.fragment_navigation_drawer
                && !drawerOpen()) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0 || view instanceof EditText)) {
            String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "";
            out.append(id).append(": ").append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private boolean drawerOpen() {
        return FragmentDrawer.mDrawerLayout.isDrawerOpen(FragmentDrawer.containerView);
    }

    /** Draws the window, and a showing dialog over it, into a PNG. */
    public void screenshot(String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) {
            View dialogView = dialog().getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
