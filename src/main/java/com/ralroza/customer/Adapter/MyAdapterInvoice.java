/*
 * Lists invoices with their added-on date, plan name and bill amount. A tap on a row's download
 * icon is reported to the SingleIViewItemClick given at construction. The listener gets only the
 * row position and has to map it back to an invoice itself. The list passed in is held by
 * reference, not copied.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralroza.customer.Api.SingleIViewItemClick;
import com.ralroza.customer.Model.GetInvoice;
import com.ralroza.customer.R;
import com.ralroza.customer.TextFont.RobotoLightTextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterInvoice extends RecyclerView.Adapter<MyAdapterInvoice.ViewHolder> {
    Context context;
    /**
     * Starts empty, but the constructor always replaces it with the caller's list.
     */
    List<GetInvoice.ReturndataBean.DataBean> invoice = new ArrayList<>();
    SingleIViewItemClick singleIViewItemClick;


    public MyAdapterInvoice(Activity context, List<GetInvoice.ReturndataBean.DataBean> invoice, SingleIViewItemClick singleIViewItemClick) {
        this.context = context;
        this.invoice = invoice;
        this.singleIViewItemClick = singleIViewItemClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invoice_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_addedon.setText(invoice.get(position).getAdded_on());
        holder.tv_plan_name.setText(invoice.get(position).getPlan_name());
        // The bill amount is shown as returned by getBill_amount, with no number or currency
        // formatting here.
        holder.tv_amount.setText(invoice.get(position).getBill_amount());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it was first bound to.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is an index into the invoice list as it was at bind time.
                singleIViewItemClick.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return invoice.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RobotoLightTextView tv_plan_name, tv_amount, tv_addedon;
        ImageView iv_download;

        ViewHolder(View view) {
            super(view);
            tv_addedon = (RobotoLightTextView) view.findViewById(R.id.tv_addedon);
            tv_plan_name = (RobotoLightTextView) view.findViewById(R.id.tv_plan_name);
            tv_amount = (RobotoLightTextView) view.findViewById(R.id.tv_amount);
            iv_download = (ImageView) view.findViewById(R.id.iv_download);
        }
    }
}
