/*
 * Loads the user's profile from getuserdetails into five fields, which are editable, with a
 * visible Save, only when the stored user_upd_access is "1". The password block shows only when
 * pass_change_access is "1". Save checks that no field is empty, then posts the trimmed values; on
 * success it stores the new name and mobile and broadcasts "UpdateHome". Change checks the three
 * password fields and, on success, clears them.
 */
package com.ralroza.customer.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetUserDetails;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

/**
 * The profile from getuserdetails, editable and saved with updateprofile when user_upd_access is
 * "1"; the password fields, saved with changepassword, when pass_change_access is "1".
 */
public class ProfileFragment extends Fragment {
    /**
     * The first five hold the profile; the last three hold the current, new and confirmed
     * password.
     */
    EditText et_name, et_dob, et_address, et_email, et_mobile, et_current, et_new, et_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        et_name = view.findViewById(R.id.et_name);
        et_dob = view.findViewById(R.id.et_dob);
        et_address = view.findViewById(R.id.et_address);
        et_email = view.findViewById(R.id.et_email);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_current = view.findViewById(R.id.et_current);
        et_new = view.findViewById(R.id.et_new);
        et_confirm = view.findViewById(R.id.et_confirm);
        // A missing value counts as not editable, since "1".equals(null) is false.
        boolean editable = "1".equals(MainActivity.getFromSP("user_upd_access"));
        // Only the profile fields are locked; the password fields are not part of this array.
        for (EditText field : new EditText[]{et_name, et_dob, et_address, et_email, et_mobile}) {
            field.setEnabled(editable);
        }
        // When editing is off, Save is hidden, so its listener below cannot fire.
        view.findViewById(R.id.tv_save).setVisibility(editable ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_password).setVisibility("1".equals(MainActivity.getFromSP("pass_change_access")) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfile();
            }
        });
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassword();
            }
        });
        // A GET with the user id appended to the URL as "userid=value", so it sends no body.
        ApiRequest.send(getActivity(), Request.Method.GET, WebService.GetUserDetails.Sub_URL_GetUserDetails
                + WebService.GetUserDetails.userid + "=" + MainActivity.getFromSP("UserId"), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(getActivity(), response, "Profile Fail") != null) {
                    // Takes the first user in the array, so the answer must hold at least one user
                    // or this line throws.
                    GetUserDetails.User user = new Gson().fromJson(response, GetUserDetails.class).getReturndata().getUser()[0];
                    et_name.setText(user.getUsername());
                    et_dob.setText(user.getDob());
                    et_address.setText(user.getAddress());
                    et_email.setText(user.getEmail_id());
                    et_mobile.setText(user.getMobile_no());
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Profile");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Trims, so a field holding only spaces counts as empty, and spaces at either end are never
     * sent.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void UpdateProfile() {
        // Stops at the first empty field and shows one warning for all of them.
        for (EditText field : new EditText[]{et_name, et_dob, et_address, et_email, et_mobile}) {
            if (text(field).length() == 0) {
                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please fill in all the fields!");
                return;
            }
        }
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Updateprofile.Sub_URL_Updateprofile, ApiRequest.fields(
                WebService.Updateprofile.userid, MainActivity.getFromSP("UserId"),
                WebService.Updateprofile.username, text(et_name),
                WebService.Updateprofile.dob, text(et_dob),
                WebService.Updateprofile.address, text(et_address),
                WebService.Updateprofile.emailid, text(et_email),
                WebService.Updateprofile.mobilenumber, text(et_mobile)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(getActivity(), response, "Profile Fail") != null) {
                    // Reads the fields again when the answer arrives, so it stores whatever they
                    // hold at that moment. These keys let other screens show the new name and
                    // mobile.
                    MainActivity.setidInSP("username", text(et_name));
                    MainActivity.setidInSP("Mobile", text(et_mobile));
                    // Receivers registered for the "UpdateHome" action are told that the name and
                    // mobile changed.
                    getActivity().sendBroadcast(new Intent("UpdateHome"));
                    // The success text comes from the answer's returnmessage, read through
                    // GetUserDetails.
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.SUCCESS_TYPE, getActivity(), "Profile", new Gson().fromJson(response, GetUserDetails.class).getReturnmessage());
                }
            }
        });
    }

    private void ChangePassword() {
        // All three fields are required before anything is compared.
        if (text(et_current).length() == 0 || text(et_new).length() == 0 || text(et_confirm).length() == 0) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please fill in all the password fields!");
        } else if (!text(et_new).equals(text(et_confirm))) {
            CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "New and confirm password do not match!");
        } else {
            ApiRequest.send(getActivity(), Request.Method.POST, WebService.Changepassword.Sub_URL_Changepassword, ApiRequest.fields(
                    WebService.Changepassword.userid, MainActivity.getFromSP("UserId"),
                    WebService.Changepassword.currentpassword, text(et_current),
                    WebService.Changepassword.changepassword, text(et_new)), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (ApiRequest.returndata(getActivity(), response, "Password Fail") != null) {
                        // Cleared only on success. On failure the typed passwords stay, so the
                        // user can correct them.
                        et_current.setText("");
                        et_new.setText("");
                        et_confirm.setText("");
                        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.SUCCESS_TYPE, getActivity(), "Password", new Gson().fromJson(response, GetUserDetails.class).getReturnmessage());
                    }
                }
            });
        }
    }
}
