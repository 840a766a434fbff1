/*
 * Hosts one screen made of a toolbar, a navigation drawer and a single container, container_body,
 * in which the app's screens are shown as support fragments. Startup adds a splash fragment, and
 * drawer and toolbar clicks push further fragments onto the back stack. A back-stack listener
 * switches the toolbar between the drawer icon, an up arrow and no indicator, depending on the top
 * fragment and the stack depth. Login data is kept in one SharedPreferences file reached through
 * static helpers, and logout clears those keys and swaps in the login fragment. Two receivers
 * registered in onCreate and removed in onDestroy handle a "ShowHeader" broadcast, which resets to
 * the home fragment, and connectivity changes, which toggle an offline banner.
 */
package com.ralroza.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralroza.customer.Assist.Fragment_Assist;
import com.ralroza.customer.ContactUs.CustomerCare;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Invoice.Invoice;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.Notification.Fragment_Notification;
import com.ralroza.customer.Notification.Fragment_SMSAlert;
import com.ralroza.customer.Payment.PaymentDisplayProcess;
import com.ralroza.customer.Payment.PaymentHistoryFragment;
import com.ralroza.customer.Profile.ProfileFragment;
import com.ralroza.customer.Renew.RenewDisplayProcess;
import com.ralroza.customer.Renew.RenewPaymentReceipt;
import com.ralroza.customer.Splash.SplashFragment;
import com.ralroza.customer.UsesDetails.UsesAccountInfoFragment;
import com.ralroza.customer.UsesDetails.UsesDetailsFragment;
import com.ralroza.customer.Util.CommanDialog;
import com.ralroza.customer.Util.PermissionUtil;

/**
 * Serves as the click listener for every drawer row, header text and toolbar icon wired in
 * onCreate, and dispatches on the view id in onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the static helpers below and other classes share one preferences file and editor;
     * both stay null until onCreate assigns them, so calling getFromSP or a setter earlier throws
     * NullPointerException.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Looked up in onCreate and used to close the drawer and to switch its toggle between the
     * drawer icon and the up arrow.
     */
    public static FragmentDrawer drawerFragment;
    ImageView iv_logout, iv_home_notification;
    /**
     * Each of these views is bound in onCreate with this activity as its click listener.
     */
    public static LinearLayout ll_home, ll_profile, ll_invoice, ll_payment, ll_uses, ll_contact, ll_logout, ll_notification, ll_contactdetails, ll_usesdetails, ll_smsnotification;
    public static TextView tv_username, tv_address, tv_operator, tv_callus, tv_chat, tv_email;
    /**
     * Offline banner; it is static because the static NetworkChangeReceiver has no activity
     * reference and must reach it through the class.
     */
    public static RelativeLayout relativelayout_connection;
    /**
     * Within this class Opengrandtotal is only read, in onBackPressed, to decide whether Back
     * hides the cart menu; isConnected records the last state seen by isNetworkAvailable.
     */
    public static boolean Opengrandtotal, isConnected;
    /**
     * Request code matched in onRequestPermissionsResult; other codes go to the superclass.
     */
    private static final int REQUEST_CONTACTS = 1;
    private NetworkChangeReceiver receiver;
    public static ImageView iv_complogo;
    public static Toolbar mToolbar;
    public static TextView tv_title;
    /**
     * Set by the first Back press on an empty stack and cleared 2000 ms later, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Intent extras from onCreate; this is null when the activity was started without extras.
     */
    Bundle bundle = null;
    /**
     * Handles "ShowHeader" broadcasts by showing the toolbar and resetting the container to a
     * fresh HomeFragment.
     */
    BroadcastReceiver RefreshView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mToolbar.setVisibility(View.VISIBLE);
                // Passing null with POP_BACK_STACK_INCLUSIVE discards every entry, so home is left
                // with an empty stack and Back then reaches the double-press exit logic.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Fragment fragment = new HomeFragment();
                Bundle arguments = new Bundle();
                // Uses the same empty "From" value that onCreate gives the splash screen on an
                // ordinary launch.
                arguments.putString("From", "");
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bundle = getIntent().getExtras();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(RefreshView, new IntentFilter("ShowHeader"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Begun now but committed only at the end of onCreate, after the views and the back-stack
        // listener are in place.
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        try {
            // Private "NearByPref" file; one editor instance is reused for every write made
            // through the static setters.
            pref = getSharedPreferences("NearByPref", Context.MODE_PRIVATE);
            editor = pref.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        relativelayout_connection = (RelativeLayout) findViewById(R.id.relativelayout_connection);
        // Connectivity broadcasts drive the offline banner through
        // NetworkChangeReceiver.onReceive.
        IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkChangeReceiver();
        registerReceiver(receiver, mIntentFilter);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_title = (TextView) mToolbar.findViewById(R.id.tv_title);
        iv_home_notification = (ImageView) mToolbar.findViewById(R.id.iv_home_notification);
        iv_home_notification.setOnClickListener(this);
        iv_logout = (ImageView) mToolbar.findViewById(R.id.iv_logout);
        iv_logout.setOnClickListener(this);
        // The toolbar starts hidden and stays hidden until something shows it, such as the
        // ShowHeader broadcast.
        mToolbar.setVisibility(View.GONE);
        // This must come before the back-stack listener can run, because that listener calls
        // getSupportActionBar, which returns null until a bar is set.
        setSupportActionBar(mToolbar);
        // Fetched from the framework fragment manager, not the support one used for the content
        // fragments, then bound to the drawer layout and toolbar.
        drawerFragment = (FragmentDrawer)
                getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);


        iv_complogo = (ImageView) findViewById(R.id.iv_complogo);

        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(this);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_profile.setOnClickListener(this);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        ll_invoice.setOnClickListener(this);
        ll_payment = (LinearLayout) findViewById(R.id.ll_payment);
        ll_payment.setOnClickListener(this);
        ll_uses = (LinearLayout) findViewById(R.id.ll_uses);
        ll_uses.setOnClickListener(this);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_contact.setOnClickListener(this);
        ll_notification = (LinearLayout) findViewById(R.id.ll_notification);
        ll_notification.setOnClickListener(this);
        ll_smsnotification = (LinearLayout) findViewById(R.id.ll_smsnotification);
        ll_smsnotification.setOnClickListener(this);
        ll_usesdetails = (LinearLayout) findViewById(R.id.ll_usesdetails);
        ll_usesdetails.setOnClickListener(this);
        ll_contactdetails = (LinearLayout) findViewById(R.id.ll_contactdetails);
        ll_contactdetails.setOnClickListener(this);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        ll_logout.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        tv_operator.setOnClickListener(this);
        tv_callus = (TextView) findViewById(R.id.tv_callus);
        tv_callus.setOnClickListener(this);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(this);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_email.setOnClickListener(this);

        // Runs after each back-stack change and sets the toolbar from the fragment now in
        // container_body; the type checks come before the depth check, so payment and receipt
        // screens get their own toolbar state even when they sit on the stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
                // During renew and payment processing both the up arrow and the drawer icon are
                // turned off, so the toolbar offers no way out of these screens.
                if (currentFragment instanceof RenewDisplayProcess || currentFragment instanceof PaymentDisplayProcess) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
                } else if (currentFragment instanceof RenewPaymentReceipt) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    drawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    // The click listener is set again on every change; each click pops only the
                    // top entry, which fires this listener once more.
                    drawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSupportFragmentManager().popBackStack();
                        }
                    });
                } else {
                    // At depth 0 the drawer is unlocked and the drawer icon is restored.
                    drawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }
        });

        try {
            // A "From" extra means the launch intent carried extras, so the field bundle is
            // non-null here; those extras are forwarded to the splash screen with From overwritten
            // to "Notification".
            if (getIntent().getStringExtra("From") != null) {
                bundle.putString("From", "Notification");
                Fragment SplashFragment = new SplashFragment();
                SplashFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.container_body, SplashFragment);
                fragmentTransaction.commit();
            } else {
                // This local bundle shadows the field and carries only an empty From.
                Bundle bundle = new Bundle();
                bundle.putString("From", "");
                Fragment SplashFragment = new SplashFragment();
                SplashFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.container_body, SplashFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides the soft keyboard; when nothing has focus, getCurrentFocus returns null, and the
     * resulting exception is caught and printed.
     */
    public void SetClick(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Hide(View view) {
    }

    /**
     * Most menu cases follow one pattern: close the drawer, add a new fragment over the current
     * one with slide animations, and push a back-stack entry so Back or the up arrow removes it.
     * Because add is used rather than replace, the earlier fragments stay in the container
     * underneath.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_uses:
                //Menu
                final UsesDetailsFragment uses = new UsesDetailsFragment();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction1.add(R.id.container_body, uses);
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;
            case R.id.ll_invoice:
                //Menu
                final Invoice invoice = new Invoice();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragmentInvoice = getSupportFragmentManager();
                FragmentTransaction fragmentTransactionInvoice = fragmentInvoice.beginTransaction();
                fragmentTransactionInvoice.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransactionInvoice.add(R.id.container_body, invoice);
                fragmentTransactionInvoice.addToBackStack(null);
                fragmentTransactionInvoice.commit();
                break;
            case R.id.ll_payment:
                //Menu
                final PaymentHistoryFragment payment = new PaymentHistoryFragment();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction2.add(R.id.container_body, payment);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();
                break;
            case R.id.ll_profile:
                //Menu
                final ProfileFragment profile = new ProfileFragment();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction.add(R.id.container_body, profile);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            // Home pushes nothing; it only closes the drawer and leaves any stacked fragments in
            // place.
            case R.id.ll_home:
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                break;
            case R.id.ll_notification:
                //Menu
                final Fragment_Notification notification = new Fragment_Notification();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragmentNotification = getSupportFragmentManager();
                FragmentTransaction notificationTransaction = fragmentNotification.beginTransaction();
                notificationTransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                notificationTransaction.add(R.id.container_body, notification);
                notificationTransaction.addToBackStack(null);
                notificationTransaction.commit();
                break;
            // The toolbar notification icon and the drawer SMS row share this case and open the
            // same fragment.
            case R.id.iv_home_notification:
            case R.id.ll_smsnotification:
                final Fragment_SMSAlert smsnotification = new Fragment_SMSAlert();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager fragmentSMSNotification = getSupportFragmentManager();
                FragmentTransaction notificationSMSTransaction = fragmentSMSNotification.beginTransaction();
                notificationSMSTransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                notificationSMSTransaction.add(R.id.container_body, smsnotification);
                notificationSMSTransaction.addToBackStack(null);
                notificationSMSTransaction.commit();
                break;
            case R.id.ll_usesdetails:
                //Menu
                final UsesAccountInfoFragment usesdetails = new UsesAccountInfoFragment();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager usesFragment = getSupportFragmentManager();
                FragmentTransaction usesftrans = usesFragment.beginTransaction();
                usesftrans.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                usesftrans.add(R.id.container_body, usesdetails);
                usesftrans.addToBackStack(null);
                usesftrans.commit();
                break;
            // After confirmation, logout clears the login keys, hides the toolbar, empties the
            // back stack and replaces the container with LoginFragment; cancelling only dismisses
            // the dialog.
            case R.id.ll_logout:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Are you sure to logout!")
                        .setCancelText("No!")
                        .setConfirmText("Yes!")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Storing null through the editor removes the key, so getFromSP
                                // returns null for each one afterwards; each call commits
                                // separately.
                                MainActivity.setidInSP("UserId", null);
                                MainActivity.setidInSP("username", null);
                                MainActivity.setidInSP("apikey", null);
                                MainActivity.setidInSP("IMEI", null);
                                MainActivity.setidInSP("UserId", null);
                                MainActivity.setidInSP("Mobile", null);
                                mToolbar.setVisibility(View.GONE);
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Fragment fragment = new LoginFragment();
                                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            // Call Us and the operator row both open a new CustomerCare fragment.
            case R.id.tv_callus:
                //Menu
                final CustomerCare contactUsFragmentcallus = new CustomerCare();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager CallusFragManager = getSupportFragmentManager();
                FragmentTransaction Callusfragmentransaction = CallusFragManager.beginTransaction();
                Callusfragmentransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                Callusfragmentransaction.add(R.id.container_body, contactUsFragmentcallus);
                Callusfragmentransaction.addToBackStack(null);
                Callusfragmentransaction.commit();
                break;
            case R.id.tv_operator:
                //Menu
                final CustomerCare contactUsFragmentoperator = new CustomerCare();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager operatorFragManager = getSupportFragmentManager();
                FragmentTransaction operatorFragmentransaction = operatorFragManager.beginTransaction();
                operatorFragmentransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                operatorFragmentransaction.add(R.id.container_body, contactUsFragmentoperator);
                operatorFragmentransaction.addToBackStack(null);
                operatorFragmentransaction.commit();
                break;
            case R.id.tv_chat:
                //Menu
                final Fragment_Assist contactUsFragment = new Fragment_Assist();
                drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentManager Assistfragmanager = getSupportFragmentManager();
                FragmentTransaction Assistfragmentransaction = Assistfragmanager.beginTransaction();
                Assistfragmentransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                Assistfragmentransaction.add(R.id.container_body, contactUsFragment);
                Assistfragmentransaction.addToBackStack(null);
                Assistfragmentransaction.commit();
                break;
            // Email uses the stored "c_emailid" value; when that key is absent a warning dialog
            // appears instead and the drawer stays open.
            case R.id.tv_email:
                if (getFromSP("c_emailid") != null) {
                    drawerFragment.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The recipient comes from preferences, while the subject and body are fixed
                    // strings; the chooser lets the user pick the app to send with.
                    email.setType("plain/text");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{getFromSP("c_emailid")});
                    email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    email.putExtra(Intent.EXTRA_TEXT, "mail body");
                    startActivity(Intent.createChooser(email, ""));
                } else {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, MainActivity.this, "Oops..", "No Mail Address Found!");
                }
                break;
            // Same logout flow as the drawer row; only the dialog title and text differ.
            case R.id.iv_logout:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Are you sure to logout?")
                        .setCancelText("No!")
                        .setConfirmText("Yes!")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                MainActivity.setidInSP("UserId", null);
                                MainActivity.setidInSP("username", null);
                                MainActivity.setidInSP("apikey", null);
                                MainActivity.setidInSP("IMEI", null);
                                MainActivity.setidInSP("UserId", null);
                                MainActivity.setidInSP("Mobile", null);
                                mToolbar.setVisibility(View.GONE);
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Fragment fragment = new LoginFragment();
                                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Back is handled in priority order: close an open drawer, then let a visible cart close its
     * menu, then pop one back-stack entry, and at depth 0 require a second press within 2000 ms to
     * exit.
     */
    @Override
    public void onBackPressed() {
        // Null when no fragment was added with the "Cart" tag.
        Fragment Cart = getSupportFragmentManager().findFragmentByTag("Cart");
        if (FragmentDrawer.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            FragmentDrawer.mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (Cart != null && Cart.isVisible() && Opengrandtotal) {
            Intent intent = new Intent("HideMenu");
            sendBroadcast(intent);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() >= 1) {
                // Pending transactions are run first, so a fragment added just before Back is
                // already on the stack, and again after the pop, so it is applied and the
                // back-stack listener updates the toolbar before this returns.
                fragmentManager.executePendingTransactions();
                fragmentManager.popBackStack();
                fragmentManager.executePendingTransactions();
            } else if (fragmentManager.getBackStackEntryCount() == 0) {
                // Example: the first press at 0 ms sets the flag and shows the toast; a second
                // press at 1500 ms calls super and leaves the activity, while a press at 2500 ms
                // finds the flag cleared and starts the window again.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                    // The handler posts to the main thread's looper, so the reset runs on the UI
                    // thread and does not race with Back presses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Returns null when the key was never stored or was removed by logout; callers such as the
     * email case rely on that null.
     */
    public static String getFromSP(String constant) {
        return (pref.getString(constant, null));
    }

    /**
     * Returns true when the key is absent, so a flag counts as set until false is stored
     * explicitly.
     */
    public static boolean getFromboolSP(String constant) {
        return (pref.getBoolean(constant, true));
    }

    /**
     * commit writes synchronously and returns only after the change is stored.
     */
    public static void setidInSP(String Loginid, String valueid) {
        editor.putString(Loginid, valueid);
        editor.commit();
    }

    public static void setidbolSP(String Loginid, boolean valuebol) {
        editor.putBoolean(Loginid, valuebol);
        editor.commit();
    }

    /**
     * Static nested receiver, so it has no activity reference; it works only through the static
     * banner field.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Hides the banner while an active connected network exists, and shows it otherwise.
            if (isOnline(context)) {
                relativelayout_connection.setVisibility(RelativeLayout.GONE);
            } else {
                relativelayout_connection.setVisibility(RelativeLayout.VISIBLE);
            }
        }

        public static boolean isOnline(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, for example in airplane
            // mode, which counts here as offline.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }

        /**
         * Walks every network entry. Example with isConnected false and entries [disconnected,
         * connected]: the first shows the banner, and the second hides it, sets isConnected and
         * returns true. When isConnected is already true, connected entries change nothing and the
         * result is the stored flag.
         */
        private boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (!MainActivity.isConnected) {
                                relativelayout_connection.setVisibility(RelativeLayout.GONE);
                                MainActivity.isConnected = true;
                                return true;
                            }

                        } else {
                            relativelayout_connection.setVisibility(RelativeLayout.VISIBLE);
                        }
                    }
                }
                return MainActivity.isConnected;
            } else {
                // Without a ConnectivityManager the banner is hidden and the state is recorded as
                // disconnected.
                relativelayout_connection.setVisibility(RelativeLayout.GONE);
                MainActivity.isConnected = false;
            }
            return false;
        }
    }

    /**
     * Unregisters the two receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(RefreshView);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When PermissionUtil.verifyPermissions accepts the results for REQUEST_CONTACTS, a
        // "Phone" broadcast is sent; a rejected result sends nothing.
        if (requestCode == REQUEST_CONTACTS) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                sendBroadcast(new Intent("Phone"));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
