/*
 * Lets the user pick a start and an end date, then on Search posts the stored user id and both
 * dates to the usages endpoint and lists the returned rows. The answer is read twice. Gson checks
 * the return code and error flag, then org.json walks a header array and a body array of rows,
 * turning each row into one block of "header  :  value" lines. Those blocks go into the static
 * dataArrayInfo list, and refresh tells the adapter the list changed. The dates live in fromDate
 * and toDate, are set only by onDateSet and are kept across recreation through the saved-state
 * bundle, while onDestroy empties the static list.
 */
package com.ralroza.customer.UsesDetails;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Adapter.MyAdapter_UsesDetails;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetPayment;
import com.ralroza.customer.Model.GetPaymentHistory;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for both date fields and the Search view, and as the date picker's
 * callback. The dialog's tag tells onDateSet which of the two dates was picked.
 */
public class UsesDetailsFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Holds unpadded year-month-day text built in onDateSet, sent as startdate and enddate. Both
     * stay null until a date is picked.
     */
    String fromDate, toDate;
    RecyclerView recyclerView;
    TextView tv_search;
    EditText et_fromdate, et_todate;
    MyAdapter_UsesDetails myAdapter_usesDetails;
    /**
     * Static, so its rows outlive a single fragment instance until onDestroy clears them. Each
     * entry holds one result row already formatted as text.
     */
    public static ArrayList<GetPaymentHistory.Data> dataArrayInfo = new ArrayList<>();
    public static ArrayList<String> dataArrayheader = new ArrayList<>();
    public static ArrayList<String> dataArrayvalue = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The date fields get their text back after a rotation; the dates sent with it come back here.
        if (savedInstanceState != null) {
            fromDate = savedInstanceState.getString("fromDate");
            toDate = savedInstanceState.getString("toDate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A date that was never picked is saved as null and comes back as null.
        outState.putString("fromDate", fromDate);
        outState.putString("toDate", toDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usesdetails, container, false);
        Init(rootView);
        return rootView;
    }

    private void Init(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        // The adapter is built over the static list, which onResponse refills before refresh
        // notifies the adapter.
        myAdapter_usesDetails = new MyAdapter_UsesDetails(getActivity(), dataArrayInfo);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(myAdapter_usesDetails);

        tv_search = ((TextView) rootView.findViewById(R.id.tv_search));
        // Nothing is requested when the screen opens; the list stays empty until Search passes the
        // checks in onClick.
        tv_search.setOnClickListener(this);

        et_fromdate = ((EditText) rootView.findViewById(R.id.et_fromdate));
        et_fromdate.setOnClickListener(this);
        et_todate = ((EditText) rootView.findViewById(R.id.et_todate));
        et_todate.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so that only menu_main's items remain for this screen.
        menu.clear();
        // Sets this screen's name on the title view that MainActivity shares as a static.
        MainActivity.tv_title.setText("Usage Details");
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void GetUsesDetatils() {
        // The progress dialog stays up until one of the listeners calls isProgressHide.
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE, getActivity(), "Get Uses Details...", "Please Wait");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebService.BASE_URL + "getusages",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Hidden before the answer is parsed, so one that does not parse closes it too.
                            CommanDialog.isProgressHide();
                            // Gson is used here only for the status checks; the rows are read with
                            // org.json below.
                            GetPayment getPayment = new Gson().fromJson(response.toString(), GetPayment.class);
                            // Both checks compare text, and the error flag must be the string
                            // "false". A null returndata throws here, and the outer catch reports
                            // it.
                            if (getPayment.getReturncode().equals("0") && getPayment.getReturndata().getError().equals("false")) {
                                if (response != null) {
                                    try {
                                        JSONObject answer = new JSONObject(response);
                                        // returndata and data are fetched as strings and parsed
                                        // again, so each must be a JSON object in the answer.
                                        JSONObject returndata = new JSONObject(answer.getString("returndata"));
                                        JSONObject data = new JSONObject(returndata.getString("data"));

                                        Integer.parseInt(data.getString("numberofcolumn"));
                                        // Each body entry must itself be a JSON array whose items
                                        // line up with header by index.
                                        JSONArray header = new JSONArray(data.getString("header"));
                                        JSONArray body = new JSONArray(data.getString("body"));


                                        // The list is emptied before the loop so that a new search
                                        // replaces the earlier results instead of adding to them.
                                        dataArrayInfo.clear();

                                        // Each body row becomes one entry of "header  :  value" lines
                                        for (int i = 0; i < body.length(); i++) {
                                            String value = "";
                                            JSONArray row = new JSONArray(body.getString(i).toString());
                                            for (int j = 0; j < row.length(); j++) {

                                                // Example: header ["Date","Used"] and row ["A","B"]
                                                // build "Date  :  A", a newline, "Used  :  B" and a
                                                // newline, and trim below drops the final newline. A
                                                // row longer than header makes header.get throw. The
                                                // inner catch only logs that, so the rows already
                                                // added stay and refresh is not called.
                                                value = value + header.get(j).toString() + "  :  " + row.get(j).toString() + "\n";
                                            }
                                            // Data is an inner class of GetPaymentHistory, so an
                                            // outer instance is created just to construct it.
                                            dataArrayInfo.add(new GetPaymentHistory().new Data(value.trim()));

                                        }

                                        // Reached only when every row has parsed.
                                        refresh();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else
                                if (getPayment.getReturncode().equals("2") && getPayment.getReturndata().getError().equals("true")) {
                                // Session no longer valid: clear the stored login and return to the login screen
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getPayment.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Clears the stored user id and API key that
                                                // getHeaders and getParams read, together with the
                                                // other login keys.
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("username", null);
                                                MainActivity.setidInSP("apikey", null);
                                                MainActivity.setidInSP("IMEI", null);
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("Mobile", null);
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                // The back stack is emptied before the login screen
                                                // replaces this one, and the replace is not added to
                                                // the back stack.
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                LoginFragment fragment1 = new LoginFragment();
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment1).commit();
                                                sDialog.dismiss();
                                            }
                                        })

                                        .show();
                            } else {
                                // Reached for any other pair of code and flag, including code "2"
                                // with an error flag other than "true".
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Fail", getPayment.getReturnmessage());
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
                // The progress dialog is hidden first, as on the success path.
                CommanDialog.isProgressHide();
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops!", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Read from stored preferences when Volley sends the request.
                headers.put("Authorization", MainActivity.getFromSP("apikey"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramss = new HashMap<>();
                paramss.put("userid", MainActivity.getFromSP("UserId"));
                // Sent in the unpadded form built in onDateSet. Example: month index 2 and day 5
                // give text ending in "-3-5".
                paramss.put("startdate", fromDate);
                paramss.put("enddate", toDate);
                return paramss;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        ApiRequest.stopWhenDone(requestQueue);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    public void refresh() {
        // new Handler() binds to the calling thread's looper, so the notify runs on that thread
        // after the current callback returns.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                myAdapter_usesDetails.notifyDataSetChanged();
            }
        });

    }

    private void DatePickerDialog(String string) {
        // The picker opens preset to today's date.
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(UsesDetailsFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The tag passed here is what onDateSet reads back through getTag to decide which date was
        // picked.
        dpd.show(getActivity().getFragmentManager(), string);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Any tag other than "FromDate" is treated as the end date.
        if (view.getTag().equals("FromDate")) {

            // monthOfYear is zero-based, hence the + 1. The request text uses dashes, while the
            // slash form goes to CalanderDateFormate for display.
            fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            String date = (year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            et_fromdate.setText("" + CommanDialog.CalanderDateFormate(date));

        } else {


            toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            String date = (year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            et_todate.setText("" + CommanDialog.CalanderDateFormate(date));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_fromdate:
                DatePickerDialog("FromDate");
                break;
            case R.id.et_todate:
                DatePickerDialog("ToDate");
                break;
            case R.id.tv_search:

                // The checks run in order and stop at the first failure: connection, then the
                // start field, then the end field.
                if (!MainActivity.NetworkChangeReceiver.isOnline(getActivity())) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "No Internet", "Please check your internet connection or try again later!");
                } else if (et_fromdate.getText().toString().trim().length() == 0) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Select Start Date!");
                } else if (et_todate.getText().toString().trim().length() == 0) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Select End Date!");
                } else {
                    GetUsesDetatils();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The shared static list is cleared so the next instance starts with no rows, and this
        // adapter is told about it before the fragment goes away.
        dataArrayInfo.clear();
        myAdapter_usesDetails.notifyDataSetChanged();
        super.onDestroy();
    }
}
