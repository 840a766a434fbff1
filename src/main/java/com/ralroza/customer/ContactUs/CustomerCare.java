/*
 * The text views are filled once, when the view is created, from the c_ values in preferences. A
 * value changed later shows only when the screen is rebuilt. One click handler serves all four
 * clickable views. The two number views start a dial intent with their shown text. Either of the
 * other two views puts the terms screen on top, with Type and From arguments telling it what to
 * show.
 */
package com.ralroza.customer.ContactUs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroza.customer.MainActivity;
import com.ralroza.customer.R;
import com.ralroza.customer.TermsandConditionFragment;

/**
 * The operator's details that Home saved to the c_ preferences. The phone numbers open the
 * dialler; the last two entries open the terms and the privacy policy.
 */
public class CustomerCare extends Fragment implements View.OnClickListener {
    /**
     * Kept as fields so that onClick can tell the number views apart from the others by identity.
     */
    TextView tv_phone, tv_mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customercare, container, false);
        ((TextView) view.findViewById(R.id.tv_company)).setText(MainActivity.getFromSP("c_name"));
        ((TextView) view.findViewById(R.id.tv_company_address)).setText(MainActivity.getFromSP("c_address"));
        ((TextView) view.findViewById(R.id.tv_email)).setText(MainActivity.getFromSP("c_emailid"));
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_phone.setText(MainActivity.getFromSP("c_phoneno"));
        tv_phone.setOnClickListener(this);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_mobile.setText(MainActivity.getFromSP("c_mobileno"));
        tv_mobile.setOnClickListener(this);
        view.findViewById(R.id.tv_terms).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Customer Care");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view) {
        if (view == tv_phone || view == tv_mobile) {
            // ACTION_DIAL only opens the dialler with the number filled in, so no call permission
            // is needed. The shown text is used as is after "tel:".
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) view).getText())));
        } else {
            Bundle bundle = new Bundle();
            // Only four views carry this listener, so this branch sees only the terms and privacy
            // views. Any view that is not the terms view is treated as privacy.
            bundle.putString("From", view.getId() == R.id.tv_terms ? "Term & Condition" : "Privacy Policy");
            // Type "1" asks the terms screen for the terms, and "2" for the privacy policy.
            bundle.putString("Type", view.getId() == R.id.tv_terms ? "1" : "2");
            TermsandConditionFragment fragment = new TermsandConditionFragment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
            // The new screen is added rather than replacing this one, so this screen stays
            // underneath. The back-stack entry lets Back remove the new screen and return here.
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
