/*
 * Shows the signed-in user's plan usage. As soon as its view is built, it posts the stored user id
 * to the account details endpoint, with the stored API key as the Authorization header. It then
 * fills its text views and two donut charts from the first data row of the answer. Init binds
 * every view field before it starts the request, because the response listener writes into those
 * fields later. A return code of "0" fills the screen, "2" offers a dialog that wipes the stored
 * login and opens the login screen, and any other code shows the server's message. Dates in the
 * answer pass through DateFormat before display.
 */
package com.ralroza.customer.UsesDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetAccountInfo;
import com.ralroza.customer.R;
import com.ralroza.customer.TextFont.RobotoRegulerTextView;
import com.ralroza.customer.Util.CommanDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The views are kept in fields so that the asynchronous response listener can still reach them
 * after onCreateView has returned.
 */
public class UsesAccountInfoFragment extends Fragment {
    private RobotoRegulerTextView tv_username, tv_userstatus, tv_total_no_of_days,
            tv_used_no_of_days, tv_remain_no_of_days, tv_tot_gb_value, tv_total_gb_used,
            tv_login_status, tv_plan_name, tv_plan_renew_date, tv_plan_expiry_date;

    /**
     * donut_days charts days used against the plan's total days, and donut_gb charts GB used
     * against the GB total.
     */
    DonutProgress donut_gb, donut_days;
    /**
     * A successful answer hides both rows, whichever branch of the GB check runs.
     */
    LinearLayout ll_ugb, ll_tgb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls onCreateOptionsMenu, so the shared title and
        // the menu would not be set for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_accouuntinfo, container, false);
        // Init also sends the request, so a fresh request goes out each time onCreateView runs.
        Init(rootView);
        return rootView;
    }

    private void Init(View rootView) {
        tv_username = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_username));
        // The name comes from stored preferences, not from the server answer, so it shows while
        // the request is pending and even if the request fails.
        tv_username.setText(MainActivity.getFromSP("username"));

        tv_userstatus = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_userstatus));
        tv_total_no_of_days = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_total_no_of_days));
        tv_used_no_of_days = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_used_no_of_days));
        tv_remain_no_of_days = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_remain_no_of_days));
        tv_tot_gb_value = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_tot_gb_value));
        tv_total_gb_used = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_total_gb_used));
        tv_login_status = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_login_status));
        tv_plan_name = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_plan_name));
        tv_plan_renew_date = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_plan_renew_date));
        tv_plan_expiry_date = ((RobotoRegulerTextView) rootView.findViewById(R.id.tv_plan_expiry_date));

        ll_ugb = ((LinearLayout) rootView.findViewById(R.id.ll_ugb));
        ll_tgb = ((LinearLayout) rootView.findViewById(R.id.ll_tgb));

        donut_gb = ((DonutProgress) rootView.findViewById(R.id.donut_gb));
        donut_days = ((DonutProgress) rootView.findViewById(R.id.donut_days));

        // This call comes last because the response listener writes into the fields bound above.
        GetUsesDetatils();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so that items left by a previously inflated menu are not kept
        // alongside menu_main.
        menu.clear();
        // The title view is a static on MainActivity that every screen shares, so this fragment
        // sets its own title here.
        MainActivity.tv_title.setText("Account Info");
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void GetUsesDetatils() {
        // The progress dialog stays up until one of the two listeners calls isProgressHide.
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE, getActivity(), "Get Details...", "Please Wait");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebService.BASE_URL + "getuseraccountdetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before the answer is parsed, so one that does not parse closes it too.
                            CommanDialog.isProgressHide();
                            // If the body is not JSON that fits GetAccountInfo, Gson throws and
                            // the outer catch shows the exception's message.
                            GetAccountInfo getAccountInfo = new Gson().fromJson(response.toString(), GetAccountInfo.class);
                            System.out.println("==@@" + response.toString());

                            // The code is compared as text. A null return code throws here, and
                            // the outer catch reports it in the Oops dialog.
                            if (getAccountInfo.getReturncode().equals("0")) {

                                // A failure while filling the views is only logged, which leaves
                                // the screen partly filled. Such failures include an empty data
                                // list (get(0) throws before any view is set), a day total that is
                                // not a number, or a null date.
                                try {
                                    // Every value comes from the first row of data, and any later
                                    // rows are ignored.
                                    tv_total_no_of_days.setText(getAccountInfo.getReturndata().getData().get(0).getTotal_no_of_days());
                                    tv_userstatus.setText(getAccountInfo.getReturndata().getData().get(0).getUserstatus());
                                    tv_used_no_of_days.setText(getAccountInfo.getReturndata().getData().get(0).getUsed_no_of_days() + "");
                                    tv_remain_no_of_days.setText(getAccountInfo.getReturndata().getData().get(0).getRemain_no_of_days() + "");
                                    tv_tot_gb_value.setText(getAccountInfo.getReturndata().getData().get(0).getTot_gb_value() + "");
                                    tv_total_gb_used.setText(getAccountInfo.getReturndata().getData().get(0).getTotal_gb_used() + "");
                                    tv_login_status.setText(getAccountInfo.getReturndata().getData().get(0).getLogin_status() + "");
                                    tv_plan_name.setText(getAccountInfo.getReturndata().getData().get(0).getPlan_name() + "");
                                    // DateFormat returns text that does not match yyyy-MM-dd
                                    // hh:mm:ss unchanged, so such a date is shown as the server
                                    // sent it.
                                    tv_plan_renew_date.setText(DateFormat(getAccountInfo.getReturndata().getData().get(0).getPlan_renew_date()) + "");
                                    tv_plan_expiry_date.setText(DateFormat(getAccountInfo.getReturndata().getData().get(0).getPlan_expiry_date()) + "");


                                    // The total arrives as text and is parsed for the chart
                                    // maximum. A non-numeric total throws here, after every text
                                    // view is already filled, so both donuts are left as they
                                    // were.
                                    donut_days.setMax(Integer.parseInt(getAccountInfo.getReturndata().getData().get(0).getTotal_no_of_days()));
                                    donut_days.setProgress(getAccountInfo.getReturndata().getData().get(0).getUsed_no_of_days());
                                    // Example: 10 days used of 30 gives three lines, "10", "days
                                    // out of" and "30 days".
                                    donut_days.setText(getAccountInfo.getReturndata().getData().get(0).getUsed_no_of_days() + "\n" + "days out of" + "\n" + getAccountInfo.getReturndata().getData().get(0).getTotal_no_of_days() + " days");

                                    // A total of 0 GB means the plan has no data limit
                                    if (getAccountInfo.getReturndata().getData().get(0).getTot_gb_value() != 0) {
                                        // Example: 12 GB used of a 50 GB plan sets the maximum to
                                        // 50, the progress to 12 and the label to "12 GB out of 50
                                        // GB".
                                        donut_gb.setMax(getAccountInfo.getReturndata().getData().get(0).getTot_gb_value());
                                        donut_gb.setProgress(getAccountInfo.getReturndata().getData().get(0).getTotal_gb_used());
                                        donut_gb.setText(getAccountInfo.getReturndata().getData().get(0).getTotal_gb_used() + " GB" + " out of " + getAccountInfo.getReturndata().getData().get(0).getTot_gb_value() + " GB");
                                        ll_tgb.setVisibility(View.GONE);
                                        ll_ugb.setVisibility(View.GONE);
                                    } else {
                                        // The chart values are set as in the branch above, but the
                                        // label names Unlimited GB in place of the total.
                                        donut_gb.setMax(getAccountInfo.getReturndata().getData().get(0).getTot_gb_value());
                                        donut_gb.setProgress(getAccountInfo.getReturndata().getData().get(0).getTotal_gb_used());
                                        donut_gb.setText(getAccountInfo.getReturndata().getData().get(0).getTotal_gb_used() + " GB" + " out of " + "Unlimited GB");
                                        ll_tgb.setVisibility(View.GONE);
                                        ll_ugb.setVisibility(View.GONE);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else
                                if (getAccountInfo.getReturncode().equals("2")) {
                                // Session no longer valid: clear the stored login and return to the login screen
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getAccountInfo.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Clears every login key this file reads (the
                                                // username, API key and user id) along with the IMEI
                                                // and mobile. Setting UserId twice has the same
                                                // effect as setting it once.
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("username", null);
                                                MainActivity.setidInSP("apikey", null);
                                                MainActivity.setidInSP("IMEI", null);
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("Mobile", null);
                                                // Hiding the toolbar leaves the login screen without
                                                // the shared title bar.
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                // Passing null with the inclusive flag pops every
                                                // back stack entry. The replace below is not added
                                                // to the back stack, so the stack stays empty behind
                                                // the login screen.
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                LoginFragment fragment1 = new LoginFragment();
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment1).commit();
                                                sDialog.dismiss();
                                            }
                                        })

                                        .show();
                            } else {
                                // Any return code other than "0" and "2" shows the server's own
                                // message in a plain dialog.
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Fail", getAccountInfo.getReturnmessage());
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
                // The progress dialog is hidden first, as on the success path. The error message
                // shown may be null when the VolleyError carries none.
                CommanDialog.isProgressHide();
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops!", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Volley calls this when it sends the request, so the key stored at that moment is
                // used.
                headers.put("Authorization", MainActivity.getFromSP("apikey"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramss = new HashMap<>();
                // For a POST request Volley encodes these params into the request body.
                paramss.put("userid", MainActivity.getFromSP("UserId"));

                return paramss;
            }
        };

        // A new queue is built for each call, stopped once its request is done, and its cache is
        // cleared before the request is added.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        ApiRequest.stopWhenDone(requestQueue);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Turns "yyyy-MM-dd hh:mm:ss" text into "dd MMM yyyy". Both formats use the device's default
     * locale, so the month abbreviation follows the device language. The hh field is the 1–12
     * hour, but only the date part reaches the output. Text that does not parse is returned as it
     * is.
     */
    private String DateFormat(String time){


        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        try {
            // parse(null) throws a NullPointerException rather than a ParseException, so a null
            // date escapes this catch and reaches the caller's inner catch.
            date = originalFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        // This line is only reached when parse succeeded, so date is not null here.
        return targetFormat.format(date).toString();
    }
}
