/*
 * Three independent requests start when the view is built: one per spinner and one for the list of
 * past complaints. Their answers can arrive in any order. Submitting needs both spinners to hold a
 * selection, so it does nothing until their lists have loaded. A successful submit clears the
 * remarks, shows the complaint number the server returns and reloads the list, so the new
 * complaint appears.
 */
package com.ralroza.customer.Complaint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralroza.customer.Adapter.ExpandableListAdapter;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Files a complaint (type, priority, remarks) and lists the complaints filed before, newest
 * first: each header holds the number, date and status, its child the type, priority and remarks.
 */
public class ComplaintFragment extends Fragment {
    Spinner sp_complainttype, sp_priority;
    EditText et_remarks;
    ExpandableListView elv_complaints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, which sets the toolbar title.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        sp_complainttype = view.findViewById(R.id.sp_complainttype);
        sp_priority = view.findViewById(R.id.sp_priority);
        et_remarks = view.findViewById(R.id.et_remarks);
        elv_complaints = view.findViewById(R.id.elv_complaints);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remarks are checked first, so an empty box gets a warning even while the
                // spinners are still loading.
                if (et_remarks.getText().toString().trim().length() == 0) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Enter Remarks!");
                } else if (sp_complainttype.getSelectedItem() != null && sp_priority.getSelectedItem() != null) {
                    RegisterComplaint();
                }
            }
        });
        // The same endpoint fills both spinners, and the type code picks which list it answers.
        GetComplaintType("1", sp_complainttype);
        GetComplaintType("2", sp_priority);
        // Loaded in parallel with the spinners and not dependent on them.
        GetComplaint();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Complaint");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Type "1" answers the complaint types, "2" the priorities. */
    private void GetComplaintType(String type, final Spinner spinner) {
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Getcomplainttype.Sub_URL_Getcomplainttype, ApiRequest.fields(
                WebService.Getcomplainttype.userid, MainActivity.getFromSP("UserId"),
                WebService.Getcomplainttype.type, type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Complaint Type Fail");
                if (returndata != null) {
                    // Each entry's "name" becomes one spinner item, in the order the server sends
                    // them. Android selects the first item by default once the adapter has
                    // entries.
                    JSONArray data = returndata.optJSONArray("data");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        names.add(data.optJSONObject(i).optString("name"));
                    }
                    // Setting a new adapter replaces whatever the spinner showed before.
                    spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                }
            }
        });
    }

    private void RegisterComplaint() {
        // This progress dialog is closed by ApiRequest.returndata when an answer arrives, or by
        // the error listener in ApiRequest.send.
        CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.PROGRESS_TYPE, getActivity(), "Sending Request...", "Please Wait");
        // The spinner adapters hold List<String>, so the selected items cast to String. The text
        // shown in each spinner is exactly what is sent.
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Complaintregister.Sub_URL_Complaintregister, ApiRequest.fields(
                WebService.Complaintregister.userid, MainActivity.getFromSP("UserId"),
                WebService.Complaintregister.complainttype, (String) sp_complainttype.getSelectedItem(),
                WebService.Complaintregister.complaintprority, (String) sp_priority.getSelectedItem(),
                WebService.Complaintregister.remarks, et_remarks.getText().toString().trim()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Complaint Fail");
                if (returndata != null) {
                    // Empties the form so it is ready for the next complaint.
                    et_remarks.setText("");
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.SUCCESS_TYPE, getActivity(), "Complaint Registered",
                            "Complaint No: " + returndata.optJSONObject("data").optString("complaintno"));
                    // Reloads the list so the complaint just filed is included.
                    GetComplaint();
                }
            }
        });
    }

    private void GetComplaint() {
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Getcomplaint.Sub_URL_Getcomplaint, ApiRequest.fields(
                WebService.Getcomplaint.userid, MainActivity.getFromSP("UserId")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Complaint List Fail");
                if (returndata != null) {
                    JSONArray data = returndata.optJSONArray("data");
                    List<String> headers = new ArrayList<>();
                    HashMap<String, List<String>> children = new HashMap<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject complaint = data.optJSONObject(i);
                        // The header text also serves as the map key. Two complaints with the same
                        // number, date and status would share one key, and the later one's details
                        // would replace the earlier one's child.
                        String header = "Complaint No:" + complaint.optString("complaintno") + "\nDate:" + complaint.optString("date")
                                + "\nStatus:" + complaint.optString("status");
                        headers.add(header);
                        // Each header has exactly one child row holding the three remaining
                        // fields.
                        children.put(header, Collections.singletonList("Type:" + complaint.optString("type")
                                + "\nPriority:" + complaint.optString("priority") + "\nRemarks:" + complaint.optString("remarks")));
                    }
                    // A new adapter is built on every load, so a reload fully replaces the list
                    // shown.
                    elv_complaints.setAdapter(new ExpandableListAdapter(getActivity(), headers, children));
                }
            }
        });
    }
}
