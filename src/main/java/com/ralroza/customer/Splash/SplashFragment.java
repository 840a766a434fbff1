/*
 * Hides the toolbar, then after 1500 ms replaces the contents of container_body. If a "UserId" is
 * stored, it shows HomeFragment with the splash's own arguments; otherwise it shows LoginFragment.
 */
package com.ralroza.customer.Splash;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroza.customer.Home.HomeFragment;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;

/**
 * Shows briefly, then Home with the same arguments when a user id is stored, else the login
 * screen. The toolbar stays hidden meanwhile.
 */
public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        MainActivity.mToolbar.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the splash has left its activity during the delay, nothing happens, so
                // getActivity() is never called on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                Fragment next;
                if (MainActivity.getFromSP("UserId") != null) {
                    next = new HomeFragment();
                    // Home gets the splash's arguments unchanged, so extras given at launch reach
                    // it.
                    next.setArguments(getArguments());
                } else {
                    next = new LoginFragment();
                }
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, next).commit();
            }
        }, 1500);
        return view;
    }
}
