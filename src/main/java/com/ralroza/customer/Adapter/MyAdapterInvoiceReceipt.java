/*
 * Lists payment receipts with their date, plan, transaction amount, payment mode and cheque
 * details. The row position of a tapped download icon is passed to the SingleIViewItemClick from
 * the constructor. The cheque details block is shown only when the payment mode is exactly
 * "Cheque". For any other mode it is set to GONE, so it takes no space in the row. All text is
 * copied straight from the receipt getters with no formatting.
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

import com.ralroza.customer.Api.SingleIViewItemClick;
import com.ralroza.customer.Model.GetInvoiceReceipt;
import com.ralroza.customer.R;
import com.ralroza.customer.TextFont.RobotoLightTextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterInvoiceReceipt extends RecyclerView.Adapter<MyAdapterInvoiceReceipt.ViewHolder> {
    Context context;
    List<GetInvoiceReceipt.ReturndataBean.DataBean> invoice = new ArrayList<>();
    SingleIViewItemClick singleIViewItemClick;


    public MyAdapterInvoiceReceipt(Activity context, List<GetInvoiceReceipt.ReturndataBean.DataBean> invoice, SingleIViewItemClick singleIViewItemClick) {
        this.context = context;
        this.invoice = invoice;
        this.singleIViewItemClick = singleIViewItemClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invoicerecept_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_addedon.setText(invoice.get(position).getAdded_on());
        holder.tv_plan_name.setText(invoice.get(position).getPlan_name());
        holder.tv_amount.setText(invoice.get(position).getTrans_amount());
        holder.tv_mode.setText(invoice.get(position).getMode_payment());
        // The cheque text is set on every row, even when the block holding it is hidden below.
        holder.tv_cheq_deatils.setText(invoice.get(position).getCheque_details());
        // Case-sensitive match, so a mode of "cheque" hides the block. Visibility is set in both
        // branches, so a recycled row never keeps the previous receipt's state.
        if (invoice.get(position).getMode_payment().equals("Cheque")) {
            holder.ll_details.setVisibility(View.VISIBLE);
        } else {
            holder.ll_details.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind, so a recycled row reports the position it shows
        // now.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleIViewItemClick.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return invoice.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RobotoLightTextView tv_plan_name, tv_amount, tv_addedon, tv_receptno, tv_mode, tv_cheq_deatils;
        ImageView iv_download;
        LinearLayout ll_details;

        ViewHolder(View view) {
            super(view);
            tv_addedon = (RobotoLightTextView) view.findViewById(R.id.tv_addedon);
            tv_plan_name = (RobotoLightTextView) view.findViewById(R.id.tv_plan_name);
            tv_amount = (RobotoLightTextView) view.findViewById(R.id.tv_amount);
            tv_receptno = (RobotoLightTextView) view.findViewById(R.id.tv_receptno);
            tv_mode = (RobotoLightTextView) view.findViewById(R.id.tv_mode);
            tv_cheq_deatils = (RobotoLightTextView) view.findViewById(R.id.tv_cheq_deatils);
            ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
            iv_download = (ImageView) view.findViewById(R.id.iv_download);
        }
    }
}
