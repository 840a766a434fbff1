/*
 * Lists payment gateway choices as tappable rows, each with its logo loaded by Glide and a
 * background that shows whether the item's check flag is set. A tap passes the row position to a
 * static SelectPaymentType on MakePaymentFragment or RenewPlanFragment. The from string given at
 * construction decides which one is called. The adapter never changes the check flags itself, so
 * the highlight only moves when the caller changes a flag and the rows are bound again.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralroza.customer.Model.GetPayment;
import com.ralroza.customer.Payment.MakePaymentFragment;
import com.ralroza.customer.R;
import com.ralroza.customer.Renew.RenewPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterHome extends RecyclerView.Adapter<MyAdapterHome.ViewHolder> {
    Context context;
    List<GetPayment.Apidata> paymenttype = new ArrayList<>();
/**
 * Caller tag: exactly "Payment" sends taps to MakePaymentFragment, and any other value sends them
 * to RenewPlanFragment.
 */
String from;
    public MyAdapterHome(Activity context, List<GetPayment.Apidata> paymenttype, String from) {
        this.context = context;
        this.paymenttype = paymenttype;
        this.from=from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.paymentgetway_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set the background, so a recycled row never keeps the previous item's
        // highlight.
        if (paymenttype.get(position).isCheck()) {
            holder.rl_root.setBackgroundResource(R.drawable.selectedgradient);
        } else {
            holder.rl_root.setBackgroundResource(R.drawable.notselectgradient);
        }
        holder.iv_photo.setImageResource(R.drawable.ic_launcher);
        // A new listener is set on each bind, so a recycled row reports the position it is bound
        // to now, not its old one.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(from.equals("Payment")){
                    MakePaymentFragment.SelectPaymentType(position);
                }else{
                    RenewPlanFragment.SelectPaymentType(position);
                }

            }
        });

        // Loads the logo from getLogopath into the row image, which replaces the launcher icon set
        // above.
        Glide.with(context)
                .load(paymenttype.get(position).getLogopath())
                .into(holder.iv_photo);

    }

    @Override
    public int getItemCount() {
        return paymenttype.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        LinearLayout rl_root;


        ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            rl_root = (LinearLayout) view.findViewById(R.id.rl_root);
        }
    }
}
