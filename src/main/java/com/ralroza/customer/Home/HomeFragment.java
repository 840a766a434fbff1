/*
 * Shows the signed-in customer's account summary and up to four actions: Renewal, Payment,
 * Complaint and Assist. The summary holds name, mobile, address, plan, status, dates and pending
 * amount, and it comes from the getuserdetails endpoint. Each action appears both as a fixed tile
 * and as an entry in a grid. Each successful load keeps the parsed GetUserDetails in a field,
 * which the tile and grid click handlers read. The same load writes the per-user access flags to
 * shared preferences, toggles views owned by MainActivity, rebuilds the grid from those flags, and
 * then chains a company-profile request whose fields are also saved to preferences. A broadcast
 * with action "UpdateHome" reloads the details, and a delayed task may upload the push token. On
 * either request, return code "2" with error "true" leads to a dialog that clears the stored login
 * values and returns to the login screen.
 */
package com.ralroza.customer.Home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.HttpsTrustManager;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Assist.Fragment_Assist;
import com.ralroza.customer.Complaint.ComplaintFragment;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.CompanyDetails;
import com.ralroza.customer.Model.GetUserDetails;
import com.ralroza.customer.Model.SendTocken;
import com.ralroza.customer.Notification.Fragment_Notification;
import com.ralroza.customer.Payment.MakePaymentFragment;
import com.ralroza.customer.R;
import com.ralroza.customer.Renew.ChangeRenewFragment;
import com.ralroza.customer.TextFont.RobotoRegulerTextView;
import com.ralroza.customer.Util.CommanDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.ralroza.customer.App.refreshtocken;
import static com.ralroza.customer.MainActivity.getFromSP;
import static com.ralroza.customer.MainActivity.setidInSP;

/**
 * The fragment must be created with arguments holding a non-null "From" string, because Init reads
 * that key with no null check.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Grid whose entries are the labels held in button and drawn by CustomAdapter.
     */
    GridView simpleGrid;
    /**
     * Null until the first successful details load, and replaced only by later successful loads.
     * The Renewal and Payment handlers check it before reading the first user record from it.
     */
    public GetUserDetails getUserDetails=null;
    /**
     * Arguments captured in onCreateView and read by Init for the "From" key.
     */
    Bundle bundle=null;
    CustomAdapter customAdapter;
    /**
     * Fixed action tiles. The details load shows or hides each one from its access flag, and
     * onClick handles their clicks.
     */
    LinearLayout ll_assist, ll_complaint, ll_payment, ll_renewal,ll_balance;
    TextView tv_username, tv_mobile, tv_address, tv_current_plan, tv_status, tv_expiry_date, tv_renewal_date, tv_payment_amount;
    /**
     * Grid labels, shared by reference with CustomAdapter. Clearing or adding here changes what
     * the adapter reports, and the grid redraws once notifyDataSetChanged is called.
     */
    ArrayList<String> button = new ArrayList<>();
    public HomeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs for this fragment and sets the toolbar title and
        // menu.
        setHasOptionsMenu(true);
    }
    /**
     * Registered in onCreateView and unregistered in onDestroy. Any broadcast with action
     * "UpdateHome" starts a fresh details load. An exception thrown while building or queuing the
     * request is printed, not rethrown.
     */
    BroadcastReceiver UpdateHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                GetUserDatils();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Paired with the unregisterReceiver call in onDestroy, so the receiver only reloads while
        // this fragment exists.
        getActivity().registerReceiver(UpdateHome, new IntentFilter("UpdateHome"));
        // The sign-out dialogs below hide the toolbar. Unlocking the drawer and showing the
        // toolbar here restores both whenever this screen's view is built.
        FragmentDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        MainActivity.mToolbar.setVisibility(View.VISIBLE);
        bundle=getArguments();
        // Init runs after the arguments are read, because it needs the "From" value.
        Init(rootView);

        // Waits 3000 ms, then uploads the push token only while the refreshtocken flag is still
        // set and this screen has not gone meanwhile (signed out, say).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshtocken && getActivity() != null) {
                    sendIdToServer();
                }
            }
        }, 3000);
        return rootView;
    }

    /**
     * Binds the grid and tiles and attaches their listeners, starts the details load, and then, if
     * the arguments ask for it, opens the notification screen on top of this one.
     */
    private void Init(View rootView) {
        simpleGrid = (GridView) rootView.findViewById(R.id.simpleGridView); // init GridView
        // The adapter starts on an empty list, so the grid shows no entries until a successful
        // load fills button.
        customAdapter = new CustomAdapter(getActivity(), button);
        simpleGrid.setAdapter(customAdapter);
        simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes button directly. The labels compared here must match
                // exactly the strings the details load adds.
                if (button.get(position).equals("Renewal")) {
                    // Renewal and Payment pass fields of the first user record to the next screen,
                    // so they do nothing until a details load has succeeded. Complaint and
                    // Assist need no user data and always open.
                    if(getUserDetails!=null){
                        Bundle bundle = new Bundle();
                        bundle.putString("Plan Name", getUserDetails.getReturndata().getUser()[0].getPlanname());
                        bundle.putString("Status", getUserDetails.getReturndata().getUser()[0].getPlan_status());
                        bundle.putString("Plan_id", getUserDetails.getReturndata().getUser()[0].getPlan_id());
                        ChangeRenewFragment changeRenewFragment = new ChangeRenewFragment();
                        changeRenewFragment.setArguments(bundle);
                        // The drawer is closed before the new screen is shown, so it is not left
                        // open over it.
                        FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                        FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                        // Renewal uses replace, while Payment, Complaint and Assist use add.
                        // Replace removes this fragment's view from the container, so going back
                        // rebuilds it through onCreateView, which runs Init and the details load
                        // again.
                        fragmentTransaction1.replace(R.id.container_body, changeRenewFragment);
                        fragmentTransaction1.addToBackStack(null);
                        fragmentTransaction1.commit();
                    }


                } else if (button.get(position).equals("Payment")) {

                    // Payment also passes the pending amount, taken from the same first user
                    // record as the plan fields.
                    if(getUserDetails!=null){
                        Bundle bundle = new Bundle();
                        bundle.putString("Plan Name", getUserDetails.getReturndata().getUser()[0].getPlanname());
                        bundle.putString("Status", getUserDetails.getReturndata().getUser()[0].getPlan_status());
                        bundle.putString("Amount", getUserDetails.getReturndata().getUser()[0].getPending_amount());
                        bundle.putString("Plan_id", getUserDetails.getReturndata().getUser()[0].getPlan_id());

                        MakePaymentFragment makePaymentFragment = new MakePaymentFragment();
                        makePaymentFragment.setArguments(bundle);
                        FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                        FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                        // With add, this fragment stays in the container under the payment screen,
                        // and back simply removes the payment screen.
                        fragmentTransaction1.add(R.id.container_body, makePaymentFragment);
                        fragmentTransaction1.addToBackStack(null);
                        fragmentTransaction1.commit();
                    }

                } else if (button.get(position).equals("Complaint")) {
                    // Complaint needs no user data and opens even before any details load has
                    // succeeded.
                    ComplaintFragment complaintFragment = new ComplaintFragment();
                    FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                    FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                    fragmentTransaction1.add(R.id.container_body, complaintFragment);
                    fragmentTransaction1.addToBackStack(null);
                    fragmentTransaction1.commit();
                }
                else if (button.get(position).equals("Assist")) {
                    // Assist also opens without user data, added over this screen with a
                    // back-stack entry.
                    Fragment_Assist fragment =new Fragment_Assist();
                    FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                    FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                    fragmentTransaction1.add(R.id.container_body, fragment);
                    fragmentTransaction1.addToBackStack(null);
                    fragmentTransaction1.commit();
                }

            }
        });
        // Summary text views that the details load fills from the first user record.
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        tv_mobile = (TextView) rootView.findViewById(R.id.tv_mobile);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_current_plan = (TextView) rootView.findViewById(R.id.tv_current_plan);
        tv_renewal_date = (TextView) rootView.findViewById(R.id.tv_renewal_date);
        tv_expiry_date = (TextView) rootView.findViewById(R.id.tv_expiry_date);
        tv_payment_amount = (TextView) rootView.findViewById(R.id.tv_payment_amount);
        // Balance row, shown or hidden by the show_balance_amt flag.
        ll_balance = (LinearLayout) rootView.findViewById(R.id.ll_balance);

        // Each tile gets this fragment as its click listener, and onClick tells them apart by view
        // id.
        ll_renewal = (LinearLayout)rootView.findViewById(R.id.ll_renewal);
        ll_renewal.setOnClickListener(this);
        ll_payment = (LinearLayout)rootView.findViewById(R.id.ll_payment);
        ll_payment.setOnClickListener(this);
        ll_complaint = (LinearLayout)rootView.findViewById(R.id.ll_complaint);
        ll_complaint.setOnClickListener(this);
        ll_assist = (LinearLayout)rootView.findViewById(R.id.ll_assist);
        ll_assist.setOnClickListener(this);
        // The details load is started before the notification check, so it runs even when the
        // notification screen is opened on top.
        GetUserDatils();
        // Only the exact value "Notification" opens the notification screen. It is added over this
        // one with a back-stack entry, so back returns here.
        if (bundle.getString("From").equals("Notification"))
        {
            Fragment_Notification fragment =new Fragment_Notification();
            FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
            fragmentTransaction1.add(R.id.container_body, fragment);
            fragmentTransaction1.addToBackStack(null);
            fragmentTransaction1.commit();
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items left by earlier fragments, so menu_main's items are not
        // added twice.
        menu.clear();
        MainActivity.tv_title.setText("Home");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Sends a GET with the stored user id as a query parameter and the stored api key as the
     * Authorization header. The listener then takes one of three paths: success updates the screen
     * and flags, the return code "2" with error "true" offers sign-out, and any other answer shows
     * the server message.
     */
    public void GetUserDatils() {
        // The user id from shared preferences is appended to the URL as the userid query value.
        StringRequest postRequest = new StringRequest(Request.Method.GET, WebService.BASE_URL + "getuserdetails" + "?userid=" + getFromSP("UserId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // Read into a local first: the field, which the tiles read, takes it
                            // only on success, so a failed reload keeps the last details.
                            GetUserDetails getUserDetails = gson.fromJson(response.toString(), GetUserDetails.class);
                            System.out.println("==@@"+response.toString());
                            // Success needs both returncode "0" and error "false". A missing
                            // returndata throws NullPointerException, which the catch below prints
                            // without showing anything.
                            if (getUserDetails.getReturncode().equals("0") && getUserDetails.getReturndata().getError().equals("false")) {
                                // The field is set before the screen is filled, so the click
                                // handlers see the new record as soon as it is accepted.
                                HomeFragment.this.getUserDetails = getUserDetails;
                                // The list is cleared before the flags add labels back, so
                                // repeated loads do not pile up duplicate grid entries.
                                button.clear();
                                // Every value comes from the first element of the user array. An
                                // empty array throws ArrayIndexOutOfBoundsException, which the
                                // catch below prints.
                                tv_username.setText(getUserDetails.getReturndata().getUser()[0].getUsername());
                                // The name and address are also written to MainActivity's static
                                // views, which sit outside this fragment's layout.
                                MainActivity.tv_username.setText(getUserDetails.getReturndata().getUser()[0].getUsername());
                                tv_mobile.setText(getUserDetails.getReturndata().getUser()[0].getMobile_no());
                                tv_address.setText(getUserDetails.getReturndata().getUser()[0].getAddress());
                                MainActivity.tv_address.setText(getUserDetails.getReturndata().getUser()[0].getAddress());
                                // Only "1" counts as active. Any other status, for example "0",
                                // shows "Deactive" in the other color.
                                if (getUserDetails.getReturndata().getUser()[0].getPlan_status().equals("1")) {
                                    tv_status.setTextColor(getResources().getColor(R.color.madical_color));
                                    tv_status.setText("Active");
                                } else {
                                    tv_status.setTextColor(getResources().getColor(R.color.slidertextcolor));
                                    tv_status.setText("Deactive");
                                }
                                tv_current_plan.setText(getUserDetails.getReturndata().getUser()[0].getPlanname());
                                tv_renewal_date.setText(getUserDetails.getReturndata().getUser()[0].getPlanrenewdate());
                                tv_expiry_date.setText(getUserDetails.getReturndata().getUser()[0].getPlanexpirydate());
                                // The R.string.rs text, a space and the amount are joined. For
                                // example, an amount of "500" shows as that text followed by "
                                // 500".
                                tv_payment_amount.setText(getActivity().getString(R.string.rs)+" "+getUserDetails.getReturndata().getUser()[0].getPending_amount());
                                // All eleven access flags are saved to preferences exactly as the
                                // server sent them, so other screens can read them through
                                // getFromSP.
                                setidInSP("package_renewal", getUserDetails.getReturndata().getUser()[0].getPackage_renewal());
                                setidInSP("payment_access", getUserDetails.getReturndata().getUser()[0].getPayment_access());
                                setidInSP("complaint_access", getUserDetails.getReturndata().getUser()[0].getComplaint_access());
                                setidInSP("assist_access", getUserDetails.getReturndata().getUser()[0].getAssist_access());
                                setidInSP("usage_access", getUserDetails.getReturndata().getUser()[0].getUsage_access());
                                setidInSP("pass_change_access", getUserDetails.getReturndata().getUser()[0].getPass_change_access());

                                setidInSP("pickup_access", getUserDetails.getReturndata().getUser()[0].getPickup_access());
                                setidInSP("user_upd_access", getUserDetails.getReturndata().getUser()[0].getUser_upd_access());
                                setidInSP("show_pay_history", getUserDetails.getReturndata().getUser()[0].getShow_pay_history());
                                setidInSP("show_balance_amt", getUserDetails.getReturndata().getUser()[0].getShow_balance_amt());
                                setidInSP("down_inv_receipts", getUserDetails.getReturndata().getUser()[0].getDown_inv_receipts());

                                // Each flag below is compared with "1", and any other value hides
                                // the view. For example, show_pay_history "1" shows MainActivity's
                                // payment entry, and "0" hides it.
                                if (getUserDetails.getReturndata().getUser()[0].getShow_pay_history().equals("1")) {
                                    MainActivity.ll_payment.setVisibility(View.VISIBLE);
                                } else {
                                    MainActivity.ll_payment.setVisibility(View.GONE);
                                }
                                if (getUserDetails.getReturndata().getUser()[0].getDown_inv_receipts().equals("1")) {

                                    MainActivity.ll_invoice.setVisibility(View.VISIBLE);
                                } else {
                                    MainActivity.ll_invoice.setVisibility(View.GONE);
                                }

                                // The profile entry is shown if either the user-update flag or the
                                // password-change flag is "1".
                                if (getUserDetails.getReturndata().getUser()[0].getUser_upd_access().equals("1") || getUserDetails.getReturndata().getUser()[0].getPass_change_access().equals("1")) {

                                    MainActivity.ll_profile.setVisibility(View.VISIBLE);
                                } else {
                                    MainActivity.ll_profile.setVisibility(View.GONE);
                                }

                                if (getUserDetails.getReturndata().getUser()[0].getShow_balance_amt().equals("1")) {

                                    ll_balance.setVisibility(View.VISIBLE);
                                } else {
                                    ll_balance.setVisibility(View.GONE);
                                }


                                // The usage flag controls two of MainActivity's views together.
                                if (getUserDetails.getReturndata().getUser()[0].getUsage_access().equals("1")) {
                                    MainActivity.ll_uses.setVisibility(View.VISIBLE);
                                    MainActivity.ll_usesdetails.setVisibility(View.VISIBLE);
                                } else {
                                    MainActivity.ll_uses.setVisibility(View.GONE);
                                    MainActivity.ll_usesdetails.setVisibility(View.GONE);
                                }
                                // Each of the next four flags sets its tile's visibility and
                                // whether its label is appended to the grid, in a fixed order. For
                                // example, flags 1, 0, 1, 1 give button = [Renewal, Complaint,
                                // Assist] and hide the payment tile.
                                if (getUserDetails.getReturndata().getUser()[0].getPackage_renewal().equals("1")) {
                                    ll_renewal.setVisibility(View.VISIBLE);
                                    button.add("Renewal");
                                } else {
                                    ll_renewal.setVisibility(View.GONE);
                                }
                                if (getUserDetails.getReturndata().getUser()[0].getPayment_access().equals("1")) {
                                    ll_payment.setVisibility(View.VISIBLE);
                                    button.add("Payment");
                                } else {
                                    ll_payment.setVisibility(View.GONE);
                                }

                                if (getUserDetails.getReturndata().getUser()[0].getComplaint_access().equals("1")) {
                                    ll_complaint.setVisibility(View.VISIBLE);
                                    button.add("Complaint");
                                } else {
                                    ll_complaint.setVisibility(View.GONE);
                                }

                                if (getUserDetails.getReturndata().getUser()[0].getAssist_access().equals("1")) {
                                    ll_assist.setVisibility(View.VISIBLE);
                                    // Assist also toggles MainActivity's chat view.
                                    MainActivity.tv_chat.setVisibility(View.VISIBLE);
                                    button.add("Assist");
                                } else {
                                    ll_assist.setVisibility(View.GONE);
                                    MainActivity.tv_chat.setVisibility(View.GONE);
                                }
                                // The adapter is notified once, after every label is added, so the
                                // grid redraws with the full new list.
                                customAdapter.notifyDataSetChanged();
                                // The company profile is requested only after a successful details
                                // load, so a failed load never fetches it.
                                GetCompanyprofile();
                            }
                            else if (getUserDetails.getReturncode().equals("2") && getUserDetails.getReturndata().getError().equals("true"))
                            {

                                // The dialog shows the server's message. Only its confirm button
                                // acts: it clears the stored login values and shows the login
                                // screen.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getUserDetails.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The stored user id, user name, api key, IMEI and
                                                // mobile values are set to null.
                                                setidInSP("UserId", null);
                                                setidInSP("username", null);
                                                setidInSP("apikey", null);
                                                setidInSP("IMEI", null);
                                                setidInSP("UserId", null);
                                                setidInSP("Mobile", null);
                                                // The toolbar is hidden for the login screen, and
                                                // onCreateView shows it again when home returns.
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                // Popping with null and POP_BACK_STACK_INCLUSIVE
                                                // removes every back-stack entry, so back from the
                                                // login screen cannot reach earlier screens.
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                Fragment fragment = new LoginFragment();
                                                // The login fragment replaces whatever is in the
                                                // container after the stack is emptied.
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                                sDialog.dismiss();
                                            }
                                        })

                                        .show();


                            }

                            else {
                                // Any other answer, for example returncode "1", shows the server
                                // message. Appending "" turns a null message into the text "null".
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE,getActivity(), "Oops!", getUserDetails.getReturnmessage() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show Volley's error message, and a null message also
                // becomes "null".
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE,getActivity(), "Oops!", error.getMessage() + "");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getFromSP("apikey"));
                return params;
            }
        };

        // A new request queue is built for each call, using the socket factory from
        // HttpsTrustManager, and stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, HttpsTrustManager.getSocketFactory(getActivity())));
        ApiRequest.stopWhenDone(requestQueue);
        // Clearing the queue's cache before adding the GET keeps a stored response from being
        // served in place of a fresh one.
        requestQueue.getCache().clear();
        // 10 * 60 * 1000 = 600000 ms, which is a 10-minute timeout. With 0 retries,
        // the request is made exactly once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_renewal:
                // Until a details load succeeds, this tile does nothing.
                if(getUserDetails!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Plan Name", getUserDetails.getReturndata().getUser()[0].getPlanname());
                    bundle.putString("Status", getUserDetails.getReturndata().getUser()[0].getPlan_status());
                    bundle.putString("Plan_id", getUserDetails.getReturndata().getUser()[0].getPlan_id());
                    ChangeRenewFragment changeRenewFragment = new ChangeRenewFragment();
                    changeRenewFragment.setArguments(bundle);
                    // The drawer is closed before the transaction, as in the grid handler.
                    FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                    FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                    // As in the grid, renewal replaces this screen, so going back rebuilds it and
                    // reloads the details.
                    fragmentTransaction1.replace(R.id.container_body, changeRenewFragment);
                    fragmentTransaction1.addToBackStack(null);
                    fragmentTransaction1.commit();
                }
                break;
            case R.id.ll_payment:
                // Payment passes the plan name, status, amount and plan id from the first user
                // record.
                if(getUserDetails!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Plan Name", getUserDetails.getReturndata().getUser()[0].getPlanname());
                    bundle.putString("Status", getUserDetails.getReturndata().getUser()[0].getPlan_status());
                    bundle.putString("Amount", getUserDetails.getReturndata().getUser()[0].getPending_amount());
                    bundle.putString("Plan_id", getUserDetails.getReturndata().getUser()[0].getPlan_id());

                    MakePaymentFragment makePaymentFragment = new MakePaymentFragment();
                    makePaymentFragment.setArguments(bundle);
                    FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                    FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                    // Payment is added over this screen, so this screen's view stays in place
                    // underneath.
                    fragmentTransaction1.add(R.id.container_body, makePaymentFragment);
                    fragmentTransaction1.addToBackStack(null);
                    fragmentTransaction1.commit();
                }

                break;
            case R.id.ll_complaint:
                // The complaint screen is added over home with a back-stack entry.
                ComplaintFragment complaintFragment = new ComplaintFragment();
                FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction1.add(R.id.container_body, complaintFragment);
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;
            case R.id.ll_assist:
                // The assist screen is added over home with a back-stack entry.
                Fragment_Assist fragment =new Fragment_Assist();
                FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Draws one row per label in the shared list, styling each of the four known labels with its
     * own background, icon and text color.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;
        ArrayList<String> buttonname = new ArrayList<>();

        public CustomAdapter(Context applicationContext, ArrayList<String> button) {
            this.context = applicationContext;
            // The adapter keeps the fragment's list object itself, so the new ArrayList from the
            // field initializer is dropped and later changes to button reach the grid.
            buttonname = button;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            // Follows the list size, so it is 0 before the first successful load and at most 4
            // after it.
            return buttonname.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null, and getItemId returns 0. The click handler reads labels from button by
            // position instead of asking the adapter.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated for each position rather than reusing the passed view.
            view = inflter.inflate(R.layout.row_button, null);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            RobotoRegulerTextView tv_name = (RobotoRegulerTextView) view.findViewById(R.id.tv_name);
            LinearLayout ll_rl = (LinearLayout) view.findViewById(R.id.ll_rl);
            // The label text is always set. A label other than the four below keeps the row
            // layout's default background, icon and color.
            tv_name.setText(buttonname.get(position));
            if (buttonname.get(position).equals("Renewal")) {
                ll_rl.setBackgroundResource(R.drawable.renwal_cornergradient);
                iv_image.setImageResource(R.drawable.renewal);
                tv_name.setTextColor(Color.parseColor("#3fb7d9"));
            } else if (buttonname.get(position).equals("Payment")) {
                ll_rl.setBackgroundResource(R.drawable.payment_cornergradient);
                iv_image.setImageResource(R.drawable.payment);
                tv_name.setTextColor(Color.parseColor("#5bb146"));
            } else if (buttonname.get(position).equals("Complaint")) {
                ll_rl.setBackgroundResource(R.drawable.complaint_cornergradient);
                iv_image.setImageResource(R.drawable.complaint);
                tv_name.setTextColor(Color.parseColor("#e65252"));


            } else if (buttonname.get(position).equals("Assist")) {
                ll_rl.setBackgroundResource(R.drawable.assist_cornergradient);
                iv_image.setImageResource(R.drawable.assist);
                tv_name.setTextColor(Color.parseColor("#4814a0"));

            }

            return view;
        }
    }

    /**
     * Shows a progress dialog, then POSTs the stored user id with the api key header to the
     * companyprofile endpoint. On success it saves the company's name, address, phone, mobile,
     * email and logo to preferences under keys starting with c_.
     */
    private void GetCompanyprofile() {
        // The progress type is the "please wait" dialog. Both the response and the error path hide it first.
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE,getActivity(),"Sending Request...","Please Wait");
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebService.BASE_URL + "companyprofile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The progress dialog is hidden before the answer is parsed, so it is
                            // closed on every answer, one that does not parse included.
                            CommanDialog.isProgressHide();
                            Gson gson = new Gson();
                            CompanyDetails companyDetails = gson.fromJson(response.toString(), CompanyDetails.class);
                            // The same success rule as the details load applies: returncode "0"
                            // and error "false".
                            if (companyDetails.getReturncode().equals("0") && companyDetails.getReturndata().getError().equals("false")) {
                                // These values are only stored here. Other screens read them by
                                // their c_ keys.
                                setidInSP("c_name", companyDetails.getReturndata().getData().getCompanyname());
                                setidInSP("c_address", companyDetails.getReturndata().getData().getAddress());
                                setidInSP("c_phoneno", companyDetails.getReturndata().getData().getPhoneno());
                                setidInSP("c_mobileno", companyDetails.getReturndata().getData().getMobileno());
                                setidInSP("c_emailid", companyDetails.getReturndata().getData().getEmailid());
                                setidInSP("c_logo", companyDetails.getReturndata().getData().getLogo());
                            }
                            else if (companyDetails.getReturncode().equals("2") && companyDetails.getReturndata().getError().equals("true"))
                            {

                                // This is the same sign-out dialog as in the details load, run
                                // when the company request reports return code "2" with error
                                // "true".
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(companyDetails.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                setidInSP("UserId", null);
                                                setidInSP("username", null);
                                                setidInSP("apikey", null);
                                                setidInSP("IMEI", null);
                                                setidInSP("UserId", null);
                                                setidInSP("Mobile", null);
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                Fragment fragment = new LoginFragment();
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                                sDialog.dismiss();
                                            }
                                        })

                                        .show();


                            }
                            else {
                                // Any other answer shows the "Company Details Fail" title with the
                                // server's message.
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE,getActivity(), "Company Details Fail", companyDetails.getReturnmessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An answer that can't be read is shown as a failure.
                            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops!", "" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden before the failure dialog is shown.
                CommanDialog.isProgressHide();
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE,getActivity(), "Oops!",  error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same Authorization header as the details load, read from preferences when
                // the request is sent.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getFromSP("apikey"));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Form body for the POST, holding only the stored user id.
                Map<String, String> params = new HashMap<>();
                params.put("userid", getFromSP("UserId"));
                return params;
            }
        };
        // This queue uses Volley's default network stack, unlike the other two requests, which
        // pass the HttpsTrustManager socket factory. It also keeps Volley's default retry policy.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        ApiRequest.stopWhenDone(requestQueue);
        requestQueue.getCache().clear();
        requestQueue.add(postRequest);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so broadcasts stop reloading once the
        // fragment is destroyed.
        getActivity().unregisterReceiver(UpdateHome);
        super.onDestroy();
    }

    /**
     * Reads the "registered" boolean from the "mynotificationapp" preferences file, and gives
     * false when it has never been stored.
     */
    private boolean isRegistered() {
        SharedPreferences pref = getActivity().getSharedPreferences("mynotificationapp", Context.MODE_PRIVATE);
        return pref.getBoolean("registered", false);
    }

    /**
     * POSTs the current Firebase token and the stored user id. The refreshtocken flag in App is
     * cleared only when the answer has returncode "0" and updatecode "1", so after any other
     * outcome a later delayed check in onCreateView sends the token again.
     */
    public void sendIdToServer() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebService.BASE_URL+"getgoogledevicetoken",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            SendTocken sendTocken = gson.fromJson(response.toString(), SendTocken.class);
                            // A missing returndata or data throws, and the catch below prints it.
                            // The flag stays set in that case.
                            if (sendTocken.getReturncode().equals("0")) {

                                if (sendTocken.getReturndata().getData().getUpdatecode().equals("1")) {

                                    // The static refreshtocken flag is shared across the app, so
                                    // clearing it stops later home screens from re-sending the
                                    // token.
                                    refreshtocken = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getFromSP("apikey"));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The token is read from FirebaseInstanceId when the body is built, so the value
                // sent is the one current at send time.
                params.put("googledevicetoken", FirebaseInstanceId.getInstance().getToken());
                params.put("userid", getFromSP("UserId"));
                return params;
            }
        };
        // The same HttpsTrustManager socket factory as the details load is used for this queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, HttpsTrustManager.getSocketFactory(getActivity())));
        ApiRequest.stopWhenDone(requestQueue);
        // 60000000 ms is 1000 minutes. With 0 retries, the request is sent once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
}
