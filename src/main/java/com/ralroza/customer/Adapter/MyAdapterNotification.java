/*
 * Binds notification entries into row_notification rows, one row per entry. Each row copies the
 * title, body and request time straight into three TextViews with no formatting. The list passed
 * in is held by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroza.customer.Model.GetNotification;
import com.ralroza.customer.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterNotification extends RecyclerView.Adapter<MyAdapterNotification.ViewHolder> {
    Context context;
    /**
     * Starts empty, but the constructor always replaces it with the caller's list.
     */
    List<GetNotification.Body> notificaation = new ArrayList<>();


    public MyAdapterNotification(Activity context, List<GetNotification.Body> notificaation) {
        this.context = context;
        this.notificaation = notificaation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title is set on every bind. This adapter shares its row layout with the SMS list,
        // which hides the title instead.
        holder.tv_title.setText(notificaation.get(position).getMessagetitle());
        holder.tv_msg.setText(notificaation.get(position).getMessagebody());
        holder.tv_time.setText(notificaation.get(position).getRequesttime());

    }

    @Override
    public int getItemCount() {
        return notificaation.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_msg, tv_time;

        ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
