/*
 * Shows the terms-and-conditions page or the privacy-policy page in a WebView, chosen by the
 * "From" argument. It also fetches a list of named items with Volley and appends their names to
 * tv_info, one per line. The fragment needs arguments holding "From", which is also the toolbar
 * title, and "Type", which is sent as a query parameter. onCreateView runs Init, which loads those
 * arguments into bundle before onCreateOptionsMenu reads the title from it. A Volley error or a
 * non-zero return code is shown in a SweetAlert dialog.
 */
package com.ralroza.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Model.GetTerms;
import com.ralroza.customer.Util.CommanDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TermsandConditionFragment extends Fragment {

    WebView web;
    /**
     * Init replaces this with getArguments(); until then the empty Bundle gives no title.
     */
    Bundle bundle = new Bundle();
    TextView tv_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_termsandcondition, container, false);
        Init(view);

        return view;
    }

    private void Init(View view) {
        bundle = this.getArguments();
        tv_info = view.findViewById(R.id.tv_info);
        web = (WebView) view.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        // Installing a WebViewClient keeps page links loading inside this WebView instead of going
        // to another app; the subclass only defers to the default.
        web.setWebViewClient(new WebViewClient());

        // The arguments and their From value must be present. Only the exact text "Term &
        // Condition" loads the terms page, and any other From value loads the privacy page.
        if (bundle.getString("From").equals("Term & Condition")) {
            web.loadUrl(WebService.BASE_URL + "termcondition.php");
        } else {
            web.loadUrl(WebService.BASE_URL + "privacypolicy.php");
        }
        GetTerms();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // The title is set through a static TextView on MainActivity, using the same From value
        // that chose the page.
        MainActivity.tv_title.setText(bundle.getString("From"));

        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void GetTerms() {
        // The Type value is appended as is, with no URL encoding.
        String url = WebService.BASE_URL + "gettermpolicyandrefundpolicy?type=" + bundle.getString("Type");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GetTerms getTerms = new Gson().fromJson(response.toString(), GetTerms.class);
                            // Two checks: returncode "0", then error "false". A "0" reply with any
                            // other error value adds nothing and shows no dialog.
                            if (getTerms.getReturncode().equals("0")) {
                                if (getTerms.getReturndata().getError().equals("false")) {
                                    for (int i = 0; i < getTerms.getReturndata().getData().length; i++) {
                                        // Each name is appended after any text tv_info already
                                        // holds and ends with a newline.
                                        tv_info.append(getTerms.getReturndata().getData()[i].getName()+"\n");
                                    }
                                }
                            } else {
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Oops!", "" + getTerms.getReturnmessage());
                            }
                        } catch (Exception e) {
                            // Parse errors or null fields in the reply are only printed, and the
                            // screen keeps whatever it already showed.
                            e.printStackTrace();
                        }


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley may give no message; the empty-string prefix then turns it into the text
                // "null".
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Oops!", "" + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored apikey is read through MainActivity's helper each time the request
                // builds its headers.
                headers.put("Authorization", MainActivity.getFromSP("apikey"));
                return headers;
            }
        };
        // A new queue is built on each call, and it is passed to ApiRequest.stopWhenDone before
        // the request is added.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        ApiRequest.stopWhenDone(requestQueue);
        // Clearing the cache keeps Volley from serving a stored copy of an earlier reply.
        requestQueue.getCache().clear();
        // 600000 ms (ten minutes) initial timeout with 0 retries, so there is exactly one attempt,
        // and the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

}
