package com.ralroza.customer.Renew;

import android.support.v4.app.Fragment;

public class RenewPlanFragment extends Fragment {
    public static android.widget.TextView tv_payonline;

    public static void SelectPaymentType(int position) {
    }
}
