package com.ralroza.customer.Api;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The service calls of the screens added after the first commit, done the way the first commit's
 * screens do them: Volley, the stored API key as the Authorization header, the same return codes.
 */
public class ApiRequest {

    /** Sends the form fields to the endpoint; a transport error closes the progress dialog and shows Volley's message. */
    public static void send(final FragmentActivity activity, int method, String endpoint, final Map<String, String> params, final Response.Listener<String> listener) {
        StringRequest request = new StringRequest(method, WebService.BASE_URL + endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As on every screen of the app, an answer that can't be shown (say, the screen
                // has gone meanwhile) is only logged.
                try {
                    listener.onResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommanDialog.isProgressHide();
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, activity, "Oops!", "" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (MainActivity.getFromSP("apikey") != null) {
                    headers.put(WebService.Authorization, MainActivity.getFromSP("apikey"));
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(activity);
        stopWhenDone(queue);
        queue.getCache().clear();
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Stops a queue once its request is done: each Volley.newRequestQueue starts dispatcher
     * threads of its own, which run until their queue is stopped.
     */
    public static void stopWhenDone(final RequestQueue queue) {
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
    }

    /**
     * Reads an answer: returncode "0" with error "false" gives its returndata; "2" with error
     * "true" ends the session; anything else shows returnmessage under the title. Null unless the
     * call succeeded.
     */
    public static JSONObject returndata(FragmentActivity activity, String response, String title) {
        CommanDialog.isProgressHide();
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject returndata = answer.getJSONObject("returndata");
            String code = answer.getString("returncode");
            if (code.equals("0") && returndata.getString("error").equals("false")) {
                return returndata;
            } else if (code.equals("2") && returndata.getString("error").equals("true")) {
                sessionEnded(activity, answer.getString("returnmessage"));
            } else {
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, activity, title, answer.optString("returnmessage"));
            }
        } catch (JSONException e) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, activity, title, e.getMessage());
        }
        return null;
    }

    /** The ended-session dialog: its confirm clears the stored sign-in and shows the login screen. */
    public static void sessionEnded(final FragmentActivity activity, String message) {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText("Yes!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        MainActivity.setidInSP("UserId", null);
                        MainActivity.setidInSP("username", null);
                        MainActivity.setidInSP("apikey", null);
                        MainActivity.setidInSP("IMEI", null);
                        MainActivity.setidInSP("Mobile", null);
                        MainActivity.mToolbar.setVisibility(View.GONE);
                        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Fragment fragment = new LoginFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /** Form fields from name, value pairs. */
    public static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
