/*
 * Shows SMS alert entries in the same row_notification layout as the notification list, with the
 * title hidden. Each row shows the message text and its added-on time, reformatted for display.
 * DateFormat does the conversion and falls back to the raw string when the value cannot be parsed.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroza.customer.Model.GetSMSAlert;
import com.ralroza.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAdapterSMSNotification extends RecyclerView.Adapter<MyAdapterSMSNotification.ViewHolder> {
    Context context;
    List<GetSMSAlert.ReturndataBean.DataBean> notificaation = new ArrayList<>();


    public MyAdapterSMSNotification(Activity context, List<GetSMSAlert.ReturndataBean.DataBean> notificaation) {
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
        // Set to GONE on every bind. This adapter never shows the title, so recycled rows cannot
        // bring one back.
        holder.tv_title.setVisibility(View.GONE);
        holder.tv_msg.setText(notificaation.get(position).getMessage_send());
        // The added-on value goes through DateFormat below rather than being shown raw as in the
        // notification adapter.
        holder.tv_time.setText(DateFormat(notificaation.get(position).getAdded_on()));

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

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy HH:mm", 24-hour times both, which drops the
     * seconds and spells the month as its short name.
     */
    private String DateFormat(String from) {
        Date date = null;
        // Both formatters are built on each call and use the default locale and time zone. The
        // month name therefore follows the device language, and no time-zone shift happens between
        // input and output.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outformat = new SimpleDateFormat("dd MMM yyyy HH:mm");
        try {
            // parse reads from the start of the string and ignores any trailing text, so extra
            // characters after the seconds still parse.
            date = format.parse(from);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // unparseable dates are shown as received
        if (date == null) {
            return from;
        }
        return outformat.format(date);

    }
}
