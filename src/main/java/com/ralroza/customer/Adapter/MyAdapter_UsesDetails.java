/*
 * Displays GetPaymentHistory.Data entries as rows of key and value columns, inflating the same row
 * layout and reading the same model as the payment history adapter. On bind, each line of an
 * entry's info text is split at its first colon, and one white TextView per half is appended to
 * the matching column. The list passed in is used directly for both binding and counting, so it
 * must not be null.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroza.customer.Model.GetPaymentHistory;
import com.ralroza.customer.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_UsesDetails extends RecyclerView.Adapter<MyAdapter_UsesDetails.ViewHolder> {

    Context context;

    /**
     * Always replaced by the constructor's list, so this empty default never backs the adapter.
     */
    List<GetPaymentHistory.Data> arrayList = new ArrayList<>();

    public MyAdapter_UsesDetails(Activity context, List<GetPaymentHistory.Data> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout key, value;

        ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_paymenthistory, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // Recycled holders still carry the previous entry's views, so both columns are emptied
            // before new ones are added.
            holder.key.removeAllViews();
            holder.value.removeAllViews();

            // If info is null, a NullPointerException is caught below and the row stays empty.
            String str = arrayList.get(position).getInfo();

            // Each line of the info text is a "key:value" pair, split at its first colon
            String lines[] = str.split("\n");

            // Trailing newlines add no pairs because split drops trailing empty strings, but an
            // empty info string still produces one blank pair.
            for (int i = 0; i < lines.length; i++) {
                String row = lines[i];
                // Only the first colon splits: "Speed:10:20" shows key "Speed" and value "10:20".
                // A line with no colon gets an empty value.
                String words[] = row.split(":", 2);

                //Creating a TextView
                TextView keyTextView = new TextView(context);
                keyTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                //Setting the properties of text view
                keyTextView.setGravity(Gravity.CENTER_VERTICAL);
                keyTextView.setTextColor(Color.parseColor("#FFFFFF"));
                keyTextView.setText(words[0]);

                //Adding textview to linear layout
                holder.key.addView(keyTextView);

                //Creating a TextView
                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                //Setting the properties of text view
                valueTextView.setGravity(Gravity.CENTER_VERTICAL);
                valueTextView.setTextColor(Color.parseColor("#FFFFFF"));
                valueTextView.setText(words.length > 1 ? words[1] : "");

                //Adding textview to linear layout
                holder.value.addView(valueTextView);
            }


        } catch (Exception e) {
            // The exception is logged and swallowed, so one bad entry does not stop other rows
            // from binding.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // One row per entry, independent of how many lines an entry's info contains.
        return arrayList.size();
    }


}
