/*
 * Shows the plan picked for renewal with its price, lists payment gateways through a shared static
 * PaymentGateways, and asks the server for an online offer. The arguments must hold "Plan Name",
 * "plan price" and "Plan_id". Pay Online needs a gateway to be chosen first, which
 * SelectPaymentType passes on to the shared gateways object. It then hands the plan id, price, the
 * gateway's apiid and the now-or-at-expiry choice to a RenewDisplayProcess screen placed on top of
 * this one.
 */
package com.ralroza.customer.Renew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetOffer;
import com.ralroza.customer.Payment.PaymentGateways;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

/**
 * The chosen plan and its price, the online offer, apply now or at expiry, and the payment
 * gateways; Pay Online opens the gateway's page in RenewDisplayProcess.
 */
public class RenewPlanFragment extends Fragment {
    /**
     * Static and public, so it can be reached without this instance; each onCreateView replaces it
     * with the new view's button.
     */
    public static TextView tv_payonline;
    /**
     * One object shared by every instance and by the static SelectPaymentType; Pay Online reads
     * its apiid to tell whether a gateway has been chosen.
     */
    static PaymentGateways gateways = new PaymentGateways();
    TextView tv_offer;
    RadioButton rb_now;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renew_plan, container, false);
        // This must not be null: the next lines read it without a check.
        bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_plan_name)).setText(bundle.getString("Plan Name"));
        ((TextView) view.findViewById(R.id.tv_plan_price)).setText(getString(R.string.rs) + " " + bundle.getString("plan price"));
        tv_offer = view.findViewById(R.id.tv_offer);
        rb_now = view.findViewById(R.id.rb_now);
        // Fills the RecyclerView rv with the gateways for this plan id and price.
        gateways.show(getActivity(), (RecyclerView) view.findViewById(R.id.rv), "Renew", "1", bundle.getString("Plan_id"), bundle.getString("plan price"));
        tv_payonline = view.findViewById(R.id.tv_payonline);
        tv_payonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null apiid means no gateway has been chosen yet: only a warning is shown, and
                // the button stays enabled.
                if (gateways.apiid == null) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Select Payment Type!");
                    return;
                }
                // Disabled before the next screen is built, so a second tap can't add a second
                // payment screen.
                tv_payonline.setEnabled(false);
                Bundle payment = new Bundle();
                payment.putString("Plan_id", bundle.getString("Plan_id"));
                payment.putString("plan price", bundle.getString("plan price"));
                payment.putString("apiid", gateways.apiid);
                // "1" when "now" is checked; any other state sends "0".
                payment.putString("applytype", rb_now.isChecked() ? "1" : "0");
                RenewDisplayProcess fragment = new RenewDisplayProcess();
                fragment.setArguments(payment);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The first two animations run on entry and exit, and the last two run when the
                // back stack is popped.
                transaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                // Added rather than replaced, so this screen stays underneath; the back stack
                // entry makes Back return to it.
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // Runs after tv_offer is assigned, because the response writes to it.
        GetOffer();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items other screens put in the menu before menu_main is inflated, so its
        // items don't appear twice.
        menu.clear();
        MainActivity.tv_title.setText("Renew Plan");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Marks the gateway at this position as chosen and keeps its apiid. */
    public static void SelectPaymentType(int position) {
        gateways.select(position);
    }

    /**
     * Posts the stored "UserId". A non-null result from ApiRequest.returndata lets the reply be
     * parsed. The offer text shows only when discountapply is exactly "1"; otherwise tv_offer
     * keeps the visibility it has in the layout.
     */
    private void GetOffer() {
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.GetOnileOffer.Sub_URL_GetOnileOffer, ApiRequest.fields(
                WebService.GetOnileOffer.userid, MainActivity.getFromSP("UserId")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(getActivity(), response, "Offer Fail") != null) {
                    GetOffer.Data offer = new Gson().fromJson(response, GetOffer.class).getReturndata().getData();
                    if ("1".equals(offer.getDiscountapply())) {
                        tv_offer.setText(offer.getDiscountmessage());
                        tv_offer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
