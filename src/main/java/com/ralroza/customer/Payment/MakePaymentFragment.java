package com.ralroza.customer.Payment;

import android.support.v4.app.Fragment;

public class MakePaymentFragment extends Fragment {
    public static android.widget.TextView tv_payonline;

    public static void SelectPaymentType(int position) {
    }
}
