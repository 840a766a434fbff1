/*
 * Lists the SMS alerts sent to the signed-in user, following the same flow as the notification
 * screen. Building the view attaches a RecyclerView to dataArrayNotification and posts the user id
 * to getsmsnotificationalert. The reply is parsed into GetSMSAlert, and the list is cleared and
 * refilled with the added-on time and message of each entry. refresh then asks the adapter to
 * redraw. Only the return code is checked and there is no logout branch, so any code other than
 * "0" shows a Fail dialog.
 */
package com.ralroza.customer.Notification;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Adapter.MyAdapterSMSNotification;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetSMSAlert;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_SMSAlert extends Fragment {
    RecyclerView recyclerView;
    /**
     * Holds the DataBean items shown by MyAdapterSMSNotification; it is cleared and filled in
     * place, so the adapter's reference stays valid.
     */
    public ArrayList<GetSMSAlert.ReturndataBean.DataBean> dataArrayNotification = new ArrayList<>();
    MyAdapterSMSNotification myAdapterSMSNotification;
    int sessionnumber;
    LinearLayout ll_bottom;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run and set the "Alert" title.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assist, container, false);
        Init(view);
        return view;
    }

    /**
     * Hides the unused ll_bottom row of the shared fragment_assist layout and sends the request
     * each time the view is created.
     */
    private void Init(View view) {
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        myAdapterSMSNotification = new MyAdapterSMSNotification(getActivity(), dataArrayNotification);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(myAdapterSMSNotification);
        GetNotification();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Writes to the static toolbar TextView in MainActivity, replacing the title set by the
        // previous screen.
        MainActivity.tv_title.setText("Alert");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void GetNotification() {
        StringRequest req = new StringRequest(Request.Method.POST,
                WebService.BASE_URL + "getsmsnotificationalert", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("==" + response);
                    // Parsing comes before the clear: if it throws, the old items stay; a null
                    // returndata or data object throws after the clear and leaves the list empty.
                    GetSMSAlert getSMSAlert = new Gson().fromJson(response.toString(), GetSMSAlert.class);
                    dataArrayNotification.clear();
                    refresh();
                    // Only returncode is compared; the error flag is never consulted, so "0" on
                    // its own counts as success.
                    if (getSMSAlert.getReturncode().equals("0")) {
                        if (getSMSAlert.getReturndata().getData().size() > 0) {
                            for (int i = 0; i < getSMSAlert.getReturndata().getData().size(); i++) {
                                // DataBean is a static nested class, so it is built directly; only
                                // the added_on time and message_send text of each entry are kept.
                                dataArrayNotification.add(new GetSMSAlert.ReturndataBean.DataBean(
                                        getSMSAlert.getReturndata().getData().get(i).getAdded_on(),
                                        getSMSAlert.getReturndata().getData().get(i).getMessage_send()));
                            }
                        }
                        // One redraw after the loop; an empty data list shows no rows.
                        refresh();
                    }else {
                        // Covers every code other than "0", including code "2", which the
                        // notification screen treats as a logout.
                        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Fail", getSMSAlert.getReturnmessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors show their message, and the list is left untouched.
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops!", error.getMessage());
            }
        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", MainActivity.getFromSP("apikey"));
                return headers;
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The form body carries only userid from preferences, and the header carries the
                // stored apikey.
                params.put("userid", MainActivity.getFromSP("UserId"));
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        ApiRequest.stopWhenDone(queue);
        queue.getCache().clear();
        // A single attempt with zero retries; the default timeout is kept.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }


    /**
     * The Handler uses the calling thread's looper, so the adapter notification is deferred until
     * the current callback finishes.
     */
    public void refresh() {
        Handler refresh = new Handler();
        refresh.post(new Runnable() {
            public void run() {
                myAdapterSMSNotification.notifyDataSetChanged();
            }
        });
    }

}
