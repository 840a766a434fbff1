/*
 * Lets the user renew the current plan or change to another. Loading runs as a chain: getplantype
 * fills the type spinner; picking a type fills the validity spinner from that type's planvalidity
 * list; picking a validity posts the type and validity to getplanlist and fills the plan list. The
 * row whose planid equals the Plan_id passed in is marked as the current plan. Tapping a row opens
 * RenewPlanFragment with that plan's id, name and price.
 */
package com.ralroza.customer.Renew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Renew the current plan or change to another: the plan types and validities from getplantype,
 * the plans of the chosen type and validity from getplanlist, the current plan marked. A chosen
 * plan opens RenewPlanFragment.
 */
public class ChangeRenewFragment extends Fragment {
    Spinner sp_plantype, sp_validity;
    ListView lv_plans;
    /**
     * Starts empty and is replaced by the answer's data array. It is built in the same order as
     * the type spinner, so a spinner position indexes it directly.
     */
    JSONArray planTypes = new JSONArray();
    /**
     * Matches the list rows position for position, because the rows are built from it in order.
     */
    JSONArray plans = new JSONArray();
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_renew, container, false);
        bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_current_plan)).setText(bundle.getString("Plan Name"));
        TextView tv_status = view.findViewById(R.id.tv_status);
        tv_status.setText("1".equals(bundle.getString("Status")) ? "Active" : "Deactive");
        // Active and inactive statuses get different colours, chosen by the same "1" test as the
        // text.
        tv_status.setTextColor(getResources().getColor("1".equals(bundle.getString("Status")) ? R.color.madical_color : R.color.slidertextcolor));
        sp_plantype = view.findViewById(R.id.sp_plantype);
        sp_validity = view.findViewById(R.id.sp_validity);
        lv_plans = view.findViewById(R.id.lv_plans);
        // Setting an adapter on a spinner makes Android select its first item, so loading the
        // types fires this listener, which fills the validities and so leads to GetPlanList.
        sp_plantype.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Every entry of a type's planvalidity array becomes one spinner item, as a
                // string.
                JSONArray validities = planTypes.optJSONObject(position).optJSONArray("planvalidity");
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < validities.length(); i++) {
                    names.add(validities.optString(i));
                }
                sp_validity.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
            }
        });
        sp_validity.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Each change of validity reloads the list. The type is not sent on its own, so a
                // type change reaches here through the new validity adapter.
                GetPlanList();
            }
        });
        lv_plans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Works because plans and the list rows share positions.
                JSONObject plan = plans.optJSONObject(position);
                Bundle chosen = new Bundle();
                chosen.putString("Plan_id", plan.optString("planid"));
                chosen.putString("Plan Name", plan.optString("planname"));
                // Passes the plan's listed price, unlike the payment screen, which passes a typed
                // amount.
                chosen.putString("plan price", plan.optString("price"));
                RenewPlanFragment fragment = new RenewPlanFragment();
                fragment.setArguments(chosen);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // Starts the loading chain, with nothing else requested until the types arrive.
        GetPlanType();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Renewal");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void GetPlanType() {
        ApiRequest.send(getActivity(), Request.Method.GET, WebService.GetPlanType.Sub_URL_GetPlanType
                + WebService.GetPlanType.userid + "=" + MainActivity.getFromSP("UserId"), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Plan Type Fail");
                if (returndata != null) {
                    // If the answer has no "data" array this becomes null, and the loop below
                    // throws.
                    planTypes = returndata.optJSONArray("data");
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < planTypes.length(); i++) {
                        names.add(planTypes.optJSONObject(i).optString("plancategory"));
                    }
                    sp_plantype.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                }
            }
        });
    }

    private void GetPlanList() {
        // Sends the items shown in the spinners as the category and validity. They are Strings
        // because the adapters were built from String lists.
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Getplanlist.Sub_URL_Getplanlist, ApiRequest.fields(
                WebService.Getplanlist.userid, MainActivity.getFromSP("UserId"),
                WebService.Getplanlist.plancategory, (String) sp_plantype.getSelectedItem(),
                WebService.Getplanlist.planvalidity, (String) sp_validity.getSelectedItem()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Plan List Fail");
                if (returndata != null) {
                    plans = returndata.optJSONArray("data");
                    ArrayList<String> rows = new ArrayList<>();
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject plan = plans.optJSONObject(i);
                        // For planname "Basic" and price "500" the row reads "Basic  " + the rs
                        // string + " 500", with "  (current plan: renew)" added when its planid
                        // equals the Plan_id passed in.
                        rows.add(plan.optString("planname") + "  " + getString(R.string.rs) + " " + plan.optString("price")
                                + (plan.optString("planid").equals(bundle.getString("Plan_id")) ? "  (current plan: renew)" : ""));
                    }
                    lv_plans.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                }
            }
        });
    }

    /**
     * Gives onNothingSelected an empty body, so each listener only writes onItemSelected.
     */
    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
