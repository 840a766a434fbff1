package com.ralroza.customer.Assist;

import android.support.v4.app.Fragment;

public class Fragment_Assist extends Fragment {
}
