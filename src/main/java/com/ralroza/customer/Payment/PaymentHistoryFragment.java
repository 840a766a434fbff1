package com.ralroza.customer.Payment;

import android.support.v4.app.Fragment;

public class PaymentHistoryFragment extends Fragment {
}
