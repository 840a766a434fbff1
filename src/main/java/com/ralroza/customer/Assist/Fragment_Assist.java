/*
 * Opening the screen sends an empty message, which fetches the conversation. Every successful
 * answer clears the local list and refills it with the full conversation the server returns. The
 * adapter is then told to redraw, and the list scrolls to the last entry. Typed messages and the
 * first load both go through SendMessage to the same endpoint, and they differ only in the message
 * text.
 */
package com.ralroza.customer.Assist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralroza.customer.Adapter.MyAdapterChatList;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.SendChatMessgge;
import com.ralroza.customer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Chat with the operator: the conversation loads when the screen opens; send posts the message
 * and shows the conversation the server answers.
 */
public class Fragment_Assist extends Fragment {
    /**
     * The adapter is built over this same list, so it is cleared and refilled in place. Assigning
     * a new list here would leave the adapter drawing the old one.
     */
    ArrayList<SendChatMessgge.Body> chat = new ArrayList<>();
    MyAdapterChatList myAdapterChatList;
    RecyclerView recyclerView;
    EditText et_message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, and that method is where the
        // toolbar title is set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assist, container, false);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myAdapterChatList = new MyAdapterChatList(getActivity(), chat);
        recyclerView.setAdapter(myAdapterChatList);
        et_message = view.findViewById(R.id.et_message);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace sends nothing, and the trimmed text is what
                // reaches the server.
                if (et_message.getText().toString().trim().length() > 0) {
                    SendMessage(et_message.getText().toString().trim());
                }
            }
        });
        // An empty message asks only for the conversation as it stands. It also skips the
        // message.length() check below, so nothing the user has typed is cleared.
        SendMessage("");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the entries left by the previous screen before inflating this screen's menu.
        menu.clear();
        MainActivity.tv_title.setText("Assist");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Posts the message; an empty one only asks for the conversation as it stands. */
    private void SendMessage(final String message) {
        // The timestamp is the device's local time as year-month-day, then 24-hour
        // hours:minutes:seconds. The user id is the one stored at sign-in.
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Chatrequest.Sub_URL_Chatrequest, ApiRequest.fields(
                WebService.Chatrequest.userid, MainActivity.getFromSP("UserId"),
                WebService.Chatrequest.requestmsg, message,
                WebService.Chatrequest.timestamp, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // ApiRequest.returndata hides the progress dialog and shows any failure itself. A
                // null result therefore leaves the list and the input box untouched.
                if (ApiRequest.returndata(getActivity(), response, "Chat Fail") != null) {
                    // Only a real send empties the input box.
                    if (message.length() > 0) {
                        et_message.setText("");
                    }
                    chat.clear();
                    // Gson parses the same response a second time into the chat model. If the
                    // expected fields are missing, the exception is caught and logged by the
                    // listener wrapper in ApiRequest.send.
                    chat.addAll(Arrays.asList(new Gson().fromJson(response, SendChatMessgge.class).getReturndata().getData().getBody()));
                    myAdapterChatList.notifyDataSetChanged();
                    // Scrolls to the last item so the newest message is on screen.
                    recyclerView.scrollToPosition(chat.size() - 1);
                }
            }
        });
    }
}
