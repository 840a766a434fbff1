/*
 * Sign-in takes two requests. Login sends the user name, mobile number and IMEI, and success
 * reveals the OTP row. Verify sends the same three plus the OTP. On success it stores the returned
 * user id, API key and name with the mobile number and IMEI, then sends the "ShowHeader"
 * broadcast. The IMEI is read only in SendLogin and kept in a field, so the login step must have
 * run for verify to send it.
 */
package com.ralroza.customer.Login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

import org.json.JSONObject;

/**
 * Sign-in: user name and mobile number ask the server for an OTP; the OTP signs in and shows
 * Home. Reading the IMEI needs READ_PHONE_STATE: MainActivity turns its grant into the "Phone"
 * broadcast, which goes on with the login.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * The request code passed with the phone-state permission request. The grant result goes to
     * the activity, not to this fragment.
     */
    private static final int REQUEST_CONTACTS = 1;
    EditText et_username, et_mobile, et_otp;
    LinearLayout ll_otp;
    /**
     * Stays empty until SendLogin reads the device id. It also stays empty if the device returns
     * no id.
     */
    String imei = "";

    /**
     * Fired by the activity once the permission is granted, so the login goes on without a second
     * tap.
     */
    BroadcastReceiver PhoneGranted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SendLogin();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        et_username = view.findViewById(R.id.et_username);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_otp = view.findViewById(R.id.et_otp);
        ll_otp = view.findViewById(R.id.ll_otp);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        view.findViewById(R.id.tv_verify).setOnClickListener(this);
        // Registered together with the view and unregistered in onDestroyView, so each
        // registration is paired with exactly one unregistration.
        getActivity().registerReceiver(PhoneGranted, new IntentFilter("Phone"));
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(PhoneGranted);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The offline check comes first, so it covers both the login and verify buttons.
        if (!MainActivity.NetworkChangeReceiver.isOnline(getActivity())) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "No Internet", "Please check your internet connection or try again later!");
        } else if (view.getId() == R.id.tv_verify) {
            if (et_otp.getText().toString().trim().length() == 0) {
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Enter OTP!");
            } else {
                VerifyOTP();
            }
        } else if (et_username.getText().toString().trim().length() == 0) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Enter User Name!");
        } else if (et_mobile.getText().toString().trim().length() == 0) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Enter Mobile Number!");
        } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CONTACTS);
        } else {
            SendLogin();
        }
    }

    private void SendLogin() {
        try {
            // getDeviceId may return null, which is stored as an empty string.
            String deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            imei = deviceId == null ? "" : deviceId;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE, getActivity(), "Sending Request...", "Please Wait");
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Login.Sub_URL_Login, ApiRequest.fields(
                WebService.Login.UserName, et_username.getText().toString().trim(),
                WebService.Login.Mobilenumber, et_mobile.getText().toString().trim(),
                WebService.Login.ImeiNumber, imei), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success only reveals the OTP entry, and no data is read from this answer.
                if (ApiRequest.returndata(getActivity(), response, "Login Fail") != null) {
                    ll_otp.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void VerifyOTP() {
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE, getActivity(), "Verifying OTP...", "Please Wait");
        // Captured once, so the number stored on success is the one that was sent, even if the box
        // is edited while waiting.
        final String mobile = et_mobile.getText().toString().trim();
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.VerifyOTP.Sub_URL_VerifyOTP, ApiRequest.fields(
                WebService.VerifyOTP.UserName, et_username.getText().toString().trim(),
                WebService.VerifyOTP.Mobilenumber, mobile,
                WebService.VerifyOTP.ImeiNumber, imei,
                WebService.VerifyOTP.Otpverified, et_otp.getText().toString().trim()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "OTP Fail");
                if (returndata != null) {
                    JSONObject data = returndata.optJSONObject("data");
                    // ApiRequest.send reads "apikey" for the Authorization header, and
                    // ApiRequest.sessionEnded clears all five keys stored here.
                    MainActivity.setidInSP("UserId", data.optString("userid"));
                    MainActivity.setidInSP("apikey", data.optString("apikey"));
                    MainActivity.setidInSP("username", data.optString("username"));
                    MainActivity.setidInSP("Mobile", mobile);
                    MainActivity.setidInSP("IMEI", imei);
                    // Sent only after every value is stored, so anything that reacts to it already
                    // sees the new sign-in.
                    getActivity().sendBroadcast(new Intent("ShowHeader"));
                }
            }
        });
    }
}
