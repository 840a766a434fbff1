/*
 * Shows chat messages in a RecyclerView, picking the row_chat_me layout for msgtype "0" and
 * row_chat_from for any other value. getItemViewType and onBindViewHolder test the same field.
 * Each message's text therefore goes into the TextView that belongs to the layout chosen for it.
 * The request time goes into tv_msg_time for both kinds.
 */
package com.ralroza.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroza.customer.Model.SendChatMessgge;
import com.ralroza.customer.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterChatList extends RecyclerView.Adapter<MyAdapterChatList.ViewHolder> {
    Context context;
    List<SendChatMessgge.Body> chat = new ArrayList<>();


    public MyAdapterChatList(Activity context, List<SendChatMessgge.Body> chat) {
        this.context = context;
        this.chat = chat;
    }

    @Override
    public int getItemViewType(int position) {
        // Exact string match: only "0" gives view type 0, and every other value, including other
        // digits, gives type 1.
        if (chat.get(position).getMsgtype().equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // The view type decides the layout once per holder; RecyclerView only hands this holder
        // back to onBindViewHolder for rows of the same type.
        if (viewType == 0)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_me, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_from, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Repeats the type test instead of reading the holder's view type, so this condition must
        // stay in step with getItemViewType.
        if (chat.get(position).getMsgtype().equals("0")) {
            holder.tv_msg_me.setText(chat.get(position).getMsg());
        } else {
            holder.tv_msg_from.setText(chat.get(position).getMsg());
        }
        holder.tv_msg_time.setText(chat.get(position).getRequesttime());
    }

    @Override
    public int getItemCount() {
        return chat.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_from, tv_msg_me, tv_msg_time;

        ViewHolder(View view) {
            super(view);
            tv_msg_from = (TextView) view.findViewById(R.id.tv_msg_from);
            tv_msg_me = (TextView) view.findViewById(R.id.tv_msg_me);
            tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
        }
    }
}
