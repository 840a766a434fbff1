/*
 * Two requests start when the view is built, one for bills and one for receipts. Each answer
 * appends its rows to that type's list and notifies that type's adapter. Both adapters exist from
 * the start and share the one RecyclerView; the two tabs only swap which adapter is attached. A
 * row click arrives with only a position, so OnItemClick reads the attached adapter to decide
 * which list that position indexes.
 */
package com.ralroza.customer.Invoice;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralroza.customer.Adapter.MyAdapterInvoice;
import com.ralroza.customer.Adapter.MyAdapterInvoiceReceipt;
import com.ralroza.customer.Api.ApiRequest;
import com.ralroza.customer.Api.SingleIViewItemClick;
import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.GetInvoice;
import com.ralroza.customer.Model.GetInvoiceReceipt;
import com.ralroza.customer.R;

import java.util.ArrayList;

/**
 * The bills and the payment receipts, in two lists the user switches between; a row's download
 * icon hands its PDF to the DownloadManager.
 */
public class Invoice extends Fragment implements SingleIViewItemClick {
    /**
     * The adapters hold these same lists, so rows are added in place and the adapters are then
     * notified.
     */
    ArrayList<GetInvoice.ReturndataBean.DataBean> invoices = new ArrayList<>();
    ArrayList<GetInvoiceReceipt.ReturndataBean.DataBean> receipts = new ArrayList<>();
    MyAdapterInvoice myAdapterInvoice;
    MyAdapterInvoiceReceipt myAdapterInvoiceReceipt;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is the click callback for both adapters, so one OnItemClick handles rows
        // from both lists.
        myAdapterInvoice = new MyAdapterInvoice(getActivity(), invoices, this);
        myAdapterInvoiceReceipt = new MyAdapterInvoiceReceipt(getActivity(), receipts, this);
        // Bills are shown first.
        recyclerView.setAdapter(myAdapterInvoice);
        view.findViewById(R.id.tv_invoices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(myAdapterInvoice);
            }
        });
        view.findViewById(R.id.tv_receipts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(myAdapterInvoiceReceipt);
            }
        });
        // The two requests are independent, and either may finish first. Each one notifies only
        // its own adapter, even when the other list is on screen, so switching tabs later shows
        // the data already loaded.
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Getinvoicehistory.Sub_URL_Getdowninvoicehistory, ApiRequest.fields(
                WebService.Getinvoicehistory.userid, MainActivity.getFromSP("UserId")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(getActivity(), response, "Invoice Fail") != null) {
                    // Gson parses the same response a second time into the bill model, whose data
                    // list is appended.
                    invoices.addAll(new Gson().fromJson(response, GetInvoice.class).getReturndata().getData());
                    myAdapterInvoice.notifyDataSetChanged();
                }
            }
        });
        ApiRequest.send(getActivity(), Request.Method.POST, WebService.Getinvoicereceip.Sub_URL_Getdownreceipthistory, ApiRequest.fields(
                WebService.Getinvoicereceip.userid, MainActivity.getFromSP("UserId")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ApiRequest.returndata(getActivity(), response, "Receipt Fail") != null) {
                    receipts.addAll(new Gson().fromJson(response, GetInvoiceReceipt.class).getReturndata().getData());
                    myAdapterInvoiceReceipt.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MainActivity.tv_title.setText("Invoice");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** A download icon: the row of the list on screen goes to the Downloads folder. */
    @Override
    public void OnItemClick(int position) {
        String path, title;
        // Compares adapter identity to find which list the position belongs to. For example,
        // position 2 while receipts are shown gives receipts.get(2) and the title "Receipt "
        // followed by that row's receipt number.
        if (recyclerView.getAdapter() == myAdapterInvoice) {
            path = invoices.get(position).getPdf_path();
            title = "Invoice " + invoices.get(position).getBill_number();
        } else {
            path = receipts.get(position).getPdf_path();
            title = "Receipt " + receipts.get(position).getReceipt_number();
        }
        // The file name is the title with spaces turned into underscores plus ".pdf". For example,
        // "Invoice 1001" is saved as Invoice_1001.pdf in the public Downloads folder. The system
        // notification stays visible through the download and after it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title.replace(' ', '_') + ".pdf");
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The toast confirms only that the download was queued, not that it finished.
        Toast.makeText(getActivity(), "Downloading " + title, Toast.LENGTH_SHORT).show();
    }
}
