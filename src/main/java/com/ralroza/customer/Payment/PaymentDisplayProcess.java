/*
 * Runs an online plan payment inside a WebView and turns the final result redirect into a receipt
 * screen. Init reads the plan id, price, api id and apply type from the fragment arguments and
 * loads a bundled CA certificate. It then installs a WebViewClient and loads the paymentprocess
 * URL. When the page navigates to a paymentonlineres URL, the decoded query is parsed into
 * RenewTrancationDetails; on success, a receipt Bundle is passed to RenewPaymentReceipt, and a
 * code "2" reply leads to a logout dialog. TLS errors are let through only for a server
 * certificate that equals, or is signed directly by, the bundled CA.
 */
package com.ralroza.customer.Payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.RenewTrancationDetails;
import com.ralroza.customer.R;
import com.ralroza.customer.Renew.RenewPaymentReceipt;
import com.ralroza.customer.Util.CommanDialog;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class PaymentDisplayProcess extends Fragment {
    WebView web_payment;
    /**
     * Init replaces this with getArguments(), and the URL values are read from it, so the caller
     * must set arguments with the keys "Plan_id", "plan price", "apiid" and "applytype".
     */
    Bundle bundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_renew_getpayment, container, false);
        // Forces the shared static toolbar visible each time the view is built.
        MainActivity.mToolbar.setVisibility(View.VISIBLE);
        Init(view);
        return view;
    }

    private void Init(View view) {
        bundle = getArguments();
        web_payment = view.findViewById(R.id.web_payment);
        // JavaScript, pop-up windows and DOM storage are turned on for the payment pages; zoom and
        // overview mode let wide pages fit the screen.
        web_payment.getSettings().setJavaScriptEnabled(true);
        web_payment.getSettings().setSupportMultipleWindows(true);
        web_payment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_payment.getSettings().setSupportZoom(true);
        web_payment.getSettings().setBuiltInZoomControls(true);
        web_payment.getSettings().setDomStorageEnabled(true);
        web_payment.getSettings().setLoadWithOverviewMode(true);
        // Drops any proceed or cancel decision remembered from earlier SSL errors, so
        // onReceivedSslError below is asked again for this load.
        web_payment.clearSslPreferences();
        try {
            // If the raw certificate cannot be opened or parsed, the outer catch skips both the
            // WebViewClient setup and loadUrl, and nothing is shown.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = getResources().openRawResource(R.raw.second_in);
            System.out.println("==" + caInput.toString());
            // Declared final so the anonymous WebViewClient can capture it for its SSL check.
            final Certificate ca = cf.generateCertificate(caInput);
            caInput.close();
            web_payment.setWebViewClient(new WebViewClient() {
                // Every navigation passes through here. Only URLs containing "paymentonlineres?"
                // are treated as the payment result, and in every case the super call lets the
                // WebView go on loading the URL.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("paymentonlineres?")) {
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                        // From the result page on, a back-key press while the WebView has focus is
                        // consumed here and reaches neither the WebView nor the activity.
                        view.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        // The whole URL is decoded as UTF-8 before splitting, so percent-encoded
                        // quotes and braces of the JSON become readable.
                        String decodedURL = null;
                        try {
                            decodedURL = URLDecoder.decode(url, "UTF-8");
                            // The result JSON is all that follows the second "=", its own "=" included.
                            String[] arrOfStr = decodedURL.split("=", 3);
                            // For example, the decoded text ...paymentonlineres?a=b={json} splits
                            // into "...paymentonlineres?a", "b" and "{json}", and the third part
                            // is parsed; with fewer than two "=" the index throws into the catch
                            // below.
                            RenewTrancationDetails getRenewDetails = new Gson().fromJson(arrOfStr[2].toString(), RenewTrancationDetails.class);
                            // Success needs return code "0" and the string "false" in
                            // returndata.error.
                            if (getRenewDetails.getReturncode().equals("0") && getRenewDetails.getReturndata().getError().equals("false")) {
                                // The "UpdateHome" broadcast is sent for every successful reply,
                                // before the online response code is looked at.
                                Intent intent = new Intent("UpdateHome");
                                getActivity().sendBroadcast(intent);
                                Bundle paymentreceipt = new Bundle();
                                paymentreceipt.putString("Referenceno", getRenewDetails.getReturndata().getOnline().getOnlinereferenceno());
                                paymentreceipt.putString("Transactionno", getRenewDetails.getReturndata().getOnline().getOnlinetransactionno());
                                paymentreceipt.putString("Onlineresponcecode", getRenewDetails.getReturndata().getOnline().getOnlineresponcecode());
                                // Online response code "0" fills the bill fields from the reply;
                                // any other code stores "-" in each, so the receipt screen always
                                // finds every key.
                                if (getRenewDetails.getReturndata().getOnline().getOnlineresponcecode().equals("0")) {
                                    paymentreceipt.putString("Billnumber", getRenewDetails.getReturndata().getBill().getBillnumber());
                                    paymentreceipt.putString("Billamount", getRenewDetails.getReturndata().getPayment().getReceiptamount());
                                    paymentreceipt.putString("Renewdate", getRenewDetails.getReturndata().getBill().getRenewdate());
                                    paymentreceipt.putString("Expirydate", getRenewDetails.getReturndata().getBill().getExpirydate());
                                    paymentreceipt.putString("Planname", getRenewDetails.getReturndata().getBill().getBillplanname());
                                } else {
                                    paymentreceipt.putString("Billnumber", "-");
                                    paymentreceipt.putString("Billamount", "-");
                                    paymentreceipt.putString("Renewdate", "-");
                                    paymentreceipt.putString("Expirydate", "-");
                                    paymentreceipt.putString("Planname", "-");
                                }
                                // The same test decides the receipt number, again with "-" for a
                                // non-zero code.
                                if (getRenewDetails.getReturndata().getOnline().getOnlineresponcecode().equals("0")) {
                                    paymentreceipt.putString("Receiptnumber", getRenewDetails.getReturndata().getPayment().getReceiptnumber());
                                } else {
                                    paymentreceipt.putString("Receiptnumber", "-");
                                }
                                paymentreceipt.putString("Message", getRenewDetails.getReturndata().getReturnmsg().getReturnstr());
                                paymentreceipt.putString("From", "Payment");
                                RenewPaymentReceipt paymentReceipt = new RenewPaymentReceipt();
                                FragmentManager fm1 = getActivity().getSupportFragmentManager();
                                // Closes the navigation drawer through FragmentDrawer's static
                                // fields before the receipt replaces this screen.
                                FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                                FragmentTransaction ft1 = fm1.beginTransaction();
                                paymentReceipt.setArguments(paymentreceipt);
                                ft1.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                                // The replace is not added to the back stack.
                                ft1.replace(R.id.container_body, paymentReceipt);
                                ft1.commit();
                            }else if (getRenewDetails.getReturncode().equals("2")&&getRenewDetails.getReturndata().getError().equals("true")){
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getRenewDetails.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("username", null);
                                                MainActivity.setidInSP("apikey", null);
                                                MainActivity.setidInSP("IMEI", null);
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("Mobile", null);
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                LoginFragment fragment = new LoginFragment();
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragment).commit();
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }else {
                                // Any other reply shows the return message; prefixing "" turns a
                                // null message into the text "null" instead of throwing.
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Oops!", ""+getRenewDetails.getReturnmessage());
                            }
                        } catch (Exception e) {
                            // Decoding errors, parse errors and missing nested objects end here
                            // with only a stack trace, and the WebView still loads the result URL.
                            e.printStackTrace();
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Proceeds only when the most severe error is an untrusted chain, the host
                    // name matches, the certificate is inside its validity dates, and the server's
                    // leaf certificate is the bundled CA or is signed by it.
                    if (error.getPrimaryError() == SslError.SSL_UNTRUSTED
                            && !error.hasError(SslError.SSL_IDMISMATCH)
                            && !error.hasError(SslError.SSL_EXPIRED)
                            && !error.hasError(SslError.SSL_NOTYETVALID)
                            && isIssuedBy(getX509Certificate(error.getCertificate()), ca)) {
                        handler.proceed();
                    } else {
                        // The default WebViewClient handling cancels the load for every other SSL
                        // error.
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            });
            web_payment.getSettings().setSupportMultipleWindows(true);
            web_payment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // paymenttypeflag is fixed at 2; userid comes from preferences and the other values
            // come from the fragment arguments.
            web_payment.loadUrl(WebService.BASE_URL+"paymentprocess?userid="+ MainActivity.getFromSP("UserId")+"&planid="+bundle.getString("Plan_id")+"&amount="+bundle.getString("plan price")+"&apiid="+bundle.getString("apiid")+"&paymenttypeflag=2&applynow="+bundle.getString("applytype"));
            System.out.println("==**"+WebService.BASE_URL+"paymentprocess?userid="+ MainActivity.getFromSP("UserId")+"&planid="+bundle.getString("Plan_id")+"&amount="+bundle.getString("plan price")+"&apiid="+bundle.getString("apiid")+"&paymenttypeflag=2&applynow="+bundle.getString("applytype"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Sets the "Payment" title on the static toolbar TextView after clearing the previous
        // screen's menu items.
        MainActivity.tv_title.setText("Payment");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Re-enables the pay-online control held statically by MakePaymentFragment whenever this
        // screen is destroyed, including after it is replaced by the receipt.
        MakePaymentFragment.tv_payonline.setEnabled(true);
        super.onDestroy();
    }

    /**
     * Returns true when the certificate equals the CA or its signature verifies with the CA's
     * public key; a null on either side or any verification exception gives false. Only the leaf
     * certificate is checked, so a chain with an intermediate between it and the CA fails.
     */
    private boolean isIssuedBy(Certificate cert, Certificate ca) {
        if (cert == null || ca == null) {
            return false;
        }
        if (cert.equals(ca)) {
            return true;
        }
        try {
            cert.verify(ca.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns the WebView's SslCertificate into a java.security certificate by parsing the DER bytes
     * that SslCertificate.saveState stores under "x509-certificate". It returns null when those
     * bytes are absent or cannot be parsed, and isIssuedBy then rejects the certificate.
     */
    private Certificate getX509Certificate(SslCertificate sslCertificate) {
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return null;
        } else {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream is = new ByteArrayInputStream(bytes);
                Certificate cert = certFactory.generateCertificate(is);
                return cert;
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
