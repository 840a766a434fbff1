package com.ralroza.customer.Complaint;

import android.support.v4.app.Fragment;

public class ComplaintFragment extends Fragment {
}
