package com.ralroza.customer.Profile;

import android.support.v4.app.Fragment;

public class ProfileFragment extends Fragment {
}
