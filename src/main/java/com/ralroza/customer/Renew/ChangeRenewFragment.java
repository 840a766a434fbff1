package com.ralroza.customer.Renew;

import android.support.v4.app.Fragment;

public class ChangeRenewFragment extends Fragment {
}
