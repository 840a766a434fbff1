/*
 * Lists the payments made, one block of "header : value" lines each. It sends the user id to
 * paymenthistry, takes the header array and the body rows from the answer, joins each row with the
 * headers into one string, and wraps that string in a GetPaymentHistory.Data. The adapter is given
 * the same payments list, so filling the list and calling notifyDataSetChanged is what shows the
 * rows.
 */
package com.ralroza.customer.Payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralroza.customer.Adapter.MyAdapter_PaymentHistory;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetPaymentHistory;
import com.ralroza.customer.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The payments made, one block of "header : value" lines each, from the header/body table that
 * paymenthistry answers, as the usage screen reads it.
 */
public class PaymentHistoryFragment extends Fragment {
    /**
     * Shared with the adapter. Rows are appended to it, never replaced.
     */
    ArrayList<GetPaymentHistory.Data> payments = new ArrayList<>();
    MyAdapter_PaymentHistory myAdapter_paymentHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assist, container, false);
        // The assist layout is reused here, and its bottom bar is hidden because this screen has
        // nothing to send.
        view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myAdapter_paymentHistory = new MyAdapter_PaymentHistory(getActivity(), payments);
        recyclerView.setAdapter(myAdapter_paymentHistory);
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.GetPaymentHistory.Sub_URL_GetPaymentHistory, ApiRequest.fields(
                WebService.GetPaymentHistory.userid, MainActivity.getFromSP("UserId")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Null when the request failed, in which case the list stays as it was.
                JSONObject returndata = ApiRequest.returndata(getActivity(), response, "Payment History Fail");
                if (returndata != null) {
                    JSONObject data = returndata.optJSONObject("data");
                    JSONArray header = data.optJSONArray("header");
                    JSONArray body = data.optJSONArray("body");
                    // Each body row becomes one entry. With header ["Receipt","Amount"] and row
                    // ["R12","500"], the text is "Receipt  :  R12\nAmount  :  500" after trim
                    // removes the last newline.
                    for (int i = 0; i < body.length(); i++) {
                        JSONArray row = body.optJSONArray(i);
                        StringBuilder value = new StringBuilder();
                        // The row's length decides how many lines are written. A header shorter
                        // than the row gives "" for the missing names, because optString does that
                        // for an index that is out of range.
                        for (int j = 0; j < row.length(); j++) {
                            value.append(header.optString(j)).append("  :  ").append(row.optString(j)).append("\n");
                        }
                        // Data is a non-static inner class, so it needs an outer GetPaymentHistory
                        // instance to be created.
                        payments.add(new GetPaymentHistory().new Data(value.toString().trim()));
                    }
                    // Notified once, after every row has been added, rather than once per row.
                    myAdapter_paymentHistory.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Payment History");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
