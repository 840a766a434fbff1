package com.ralroza.customer.ContactUs;

import android.support.v4.app.Fragment;

public class CustomerCare extends Fragment {
}
