package com.ralroza.customer.Invoice;

import android.support.v4.app.Fragment;

public class Invoice extends Fragment {
}
