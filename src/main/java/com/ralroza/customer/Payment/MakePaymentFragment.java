/*
 * Shows the plan and status passed in, prefills the amount, and loads the gateways for paying dues
 * into a horizontal list. Pay Online checks the amount and the chosen gateway, then opens
 * PaymentDisplayProcess with the plan id, the typed amount and the gateway's apiid. The gateway
 * list is static and shared, so the adapter's click reaches it through the static
 * SelectPaymentType, and it must come after show() has loaded the list.
 */
package com.ralroza.customer.Payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;

/**
 * Pays the pending amount, or part of it, online: the amount, the payment gateways, and Pay
 * Online, which opens the gateway's page in PaymentDisplayProcess.
 */
public class MakePaymentFragment extends Fragment {
    /**
     * Because it is static, it points to the button of the most recently created view.
     */
    public static TextView tv_payonline;
    /**
     * Shared by every instance and by SelectPaymentType, which is how a pick in the list sets the
     * apiid that the Pay Online check reads.
     */
    static PaymentGateways gateways = new PaymentGateways();
    EditText et_amount;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and the title would not change.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_payment, container, false);
        // The caller must set arguments holding "Plan Name", "Status", "Amount" and "Plan_id";
        // without them the next lines throw.
        bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_plan_name)).setText(bundle.getString("Plan Name"));
        TextView tv_status = view.findViewById(R.id.tv_status);
        // Only "1" shows Active; any other value, or a missing one, shows Deactive.
        tv_status.setText("1".equals(bundle.getString("Status")) ? "Active" : "Deactive");
        et_amount = view.findViewById(R.id.et_amount);
        et_amount.setText(bundle.getString("Amount"));
        // show() clears apiid and reloads the list with flag "2", which pays dues, so no gateway
        // is chosen until the user taps one. It sends the amount from the arguments, not the
        // edited one.
        gateways.show(getActivity(), (RecyclerView) view.findViewById(R.id.rv), "Payment", "2", bundle.getString("Plan_id"), bundle.getString("Amount"));
        tv_payonline = view.findViewById(R.id.tv_payonline);
        tv_payonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = et_amount.getText().toString().trim();
                // The checks run in order: empty amount, then an amount that is not positive, then
                // no gateway, and only the first failure is shown.
                if (amount.length() == 0) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Enter Amount!");
                } else if (!(Double.parseDouble(amount) > 0)) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Amount must be more than 0!");
                } else if (gateways.apiid == null) {
                    CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.WARNING_TYPE, getActivity(), "Oops..", "Please Select Payment Type!");
                } else {
                    // Disabled before opening the page, so a second tap cannot open a second
                    // payment page.
                    tv_payonline.setEnabled(false);
                    Bundle payment = new Bundle();
                    payment.putString("Plan_id", bundle.getString("Plan_id"));
                    // Carries the amount typed by the user, which may differ from the prefilled
                    // one.
                    payment.putString("plan price", amount);
                    payment.putString("apiid", gateways.apiid);
                    payment.putString("applytype", "0");
                    PaymentDisplayProcess fragment = new PaymentDisplayProcess();
                    fragment.setArguments(payment);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                    // Added over container_body rather than replacing it, and put on the back
                    // stack, so Back returns to this screen.
                    transaction.add(R.id.container_body, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the previous screen's items before inflating, so menu entries do not pile up.
        menu.clear();
        MainActivity.tv_title.setText("Make Payment");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Marks the gateway at this position as chosen and keeps its apiid. */
    public static void SelectPaymentType(int position) {
        // Position must fall inside the list that show() loaded, since select reads that element.
        gateways.select(position);
    }
}
