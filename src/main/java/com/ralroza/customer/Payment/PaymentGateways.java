package com.ralroza.customer.Payment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralroza.customer.Adapter.MyAdapterHome;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetPayment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The payment gateways of the renewal and the payment screens: the list from requestpayment in
 * MyAdapterHome, the chosen one checked and its apiid kept.
 */
public class PaymentGateways {
    private final ArrayList<GetPayment.Apidata> paymentType = new ArrayList<>();
    private MyAdapterHome myAdapterHome;
    public String apiid;

    /** Shows the gateways for this payment (paymenttypeflag 1 renews, 2 pays dues) in the list. */
    public void show(final FragmentActivity activity, RecyclerView recyclerView, String from, String paymenttypeflag, String planid, String amount) {
        apiid = null;
        paymentType.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        myAdapterHome = new MyAdapterHome(activity, paymentType, from);
        recyclerView.setAdapter(myAdapterHome);
        ApiRequest.send(activity, Request.Method.POST, WebService.GetPaymentRequest.Sub_URL_GetPaymentRequest, ApiRequest.fields(
                WebService.GetPaymentRequest.userid, MainActivity.getFromSP("UserId"),
                WebService.GetPaymentRequest.paymenttypeflag, paymenttypeflag,
                WebService.GetPaymentRequest.planid, planid,
                WebService.GetPaymentRequest.amount, amount), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(activity, response, "Payment Type Fail") != null) {
                    paymentType.addAll(Arrays.asList(new Gson().fromJson(response, GetPayment.class).getReturndata().getApidata()));
                    myAdapterHome.notifyDataSetChanged();
                }
            }
        });
    }

    /** Marks the gateway at this position as chosen and keeps its apiid. */
    public void select(int position) {
        for (int i = 0; i < paymentType.size(); i++) {
            paymentType.get(i).setCheck(i == position);
        }
        apiid = paymentType.get(position).getApiid();
        myAdapterHome.notifyDataSetChanged();
    }
}
