/*
 * Shows a plan-renewal payment page in a WebView and turns the gateway's result URL into either a
 * receipt screen, a forced logout or an error dialog. Init sets up the WebView and then loads the
 * payment URL built from the fragment's arguments. The WebViewClient watches each navigation for
 * "paymentonlineres?", parses the JSON carried in that URL and picks one of three outcomes from
 * its return code. SSL errors are accepted only when the server presents exactly the certificate
 * bundled in R.raw.server, which matchesCertificate checks. Pop-up windows opened by the page are
 * shown as child WebViews layered inside the main one.
 */
package com.ralroza.customer.Renew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralroza.customer.Api.WebService;
import com.ralroza.customer.Fragment.Drawer.FragmentDrawer;
import com.ralroza.customer.Login.LoginFragment;
import com.ralroza.customer.MainActivity;
import com.ralroza.customer.Model.RenewTrancationDetails;
import com.ralroza.customer.R;
import com.ralroza.customer.Util.CommanDialog;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URLDecoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public class RenewDisplayProcess extends Fragment {
    WebView web_payment;
    /**
     * Overwritten by getArguments() in Init, so this empty Bundle is only the value before the
     * view is created.
     */
    Bundle bundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_renew_getpayment, container, false);
        // The toolbar is static on MainActivity, so this screen turns it back on, since other
        // screens such as the login screen hide it.
        MainActivity.mToolbar.setVisibility(View.VISIBLE);
        Init(rootView);
        return rootView;
    }

    private void Init(final View rootView) {
        // The arguments must carry "Plan_id", "plan price", "apiid" and "applytype" for the
        // payment URL below; if there are no arguments, the getString calls throw and the outer
        // catch only logs, so no page loads.
        bundle = getArguments();
        web_payment = (WebView) rootView.findViewById(R.id.web_payment);
        web_payment.getSettings().setJavaScriptEnabled(true);
        web_payment.getSettings().setSupportMultipleWindows(true);
        web_payment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_payment.getSettings().setSupportZoom(true);
        web_payment.getSettings().setBuiltInZoomControls(true);
        web_payment.getSettings().setDomStorageEnabled(true);
        web_payment.getSettings().setLoadWithOverviewMode(true);
        // Clears the proceed/cancel choices the WebView remembers for earlier SSL errors, so each
        // error this session reaches onReceivedSslError again.
        web_payment.clearSslPreferences();
        try {
            // If the bundled certificate cannot be read or parsed, the outer catch is reached
            // before any client is set or any URL is loaded, leaving the WebView blank.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = getResources().openRawResource(R.raw.server);
            final Certificate serverCertificate = cf.generateCertificate(caInput);
            caInput.close();
            web_payment.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("paymentonlineres?")) {
                        // Block the back key once the payment result page is reached
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                        view.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Consumes only the back key's down event, which returns true;
                                // every other key and the back key's up event return false and go
                                // on to normal handling.
                                return (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);
                            }
                        });
                        try {
                            // The result JSON is all that follows the second "=", its own "=" included.
                            String[] substr = URLDecoder.decode(url, "UTF-8").split("=", 3);
                            // For a decoded URL like "...paymentonlineres?res=data={json}",
                            // substr[2] is "{json}". A URL with fewer than two "=" has no index 2,
                            // and the exception lands in the catch below with no dialog shown.
                            RenewTrancationDetails details = new Gson().fromJson(substr[2].toString(), RenewTrancationDetails.class);
                            System.out.println("==" + substr[2].toString());
                            // Success path: return code "0" with error "false". A receipt is shown
                            // here even when the online response code is not "0", with its bill
                            // and receipt fields set to "-".
                            if (details.getReturncode().equals("0") && details.getReturndata().getError().equals("false")) {
                                // Broadcasts the "UpdateHome" action to the activity's receivers
                                // before leaving for the receipt.
                                Intent returnIntent = new Intent("UpdateHome");
                                getActivity().sendBroadcast(returnIntent);
                                Bundle bundle = new Bundle();
                                bundle.putString("Referenceno", details.getReturndata().getOnline().getOnlinereferenceno());
                                bundle.putString("Transactionno", details.getReturndata().getOnline().getOnlinetransactionno());
                                bundle.putString("Onlineresponcecode", details.getReturndata().getOnline().getOnlineresponcecode());
                                // Bill details are read only when the online response code is "0";
                                // any other code sends "-" for each bill field, so the receipt
                                // never reads a bill object.
                                if (details.getReturndata().getOnline().getOnlineresponcecode().equals("0")) {
                                    bundle.putString("Billnumber", details.getReturndata().getBill().getBillnumber());
                                    bundle.putString("Billamount", details.getReturndata().getBill().getBillamount());
                                    bundle.putString("Renewdate", details.getReturndata().getBill().getRenewdate());
                                    bundle.putString("Expirydate", details.getReturndata().getBill().getExpirydate());
                                    bundle.putString("Planname", details.getReturndata().getBill().getBillplanname());
                                } else {
                                    bundle.putString("Billnumber", "-");
                                    bundle.putString("Billamount", "-");
                                    bundle.putString("Renewdate", "-");
                                    bundle.putString("Expirydate", "-");
                                    bundle.putString("Planname", "-");
                                }
                                // The receipt number follows the same "0" rule as the bill fields
                                // above.
                                if (details.getReturndata().getOnline().getOnlineresponcecode().equals("0")) {
                                    bundle.putString("Receiptnumber", details.getReturndata().getPayment().getReceiptnumber());
                                } else {
                                    bundle.putString("Receiptnumber", "-");
                                }
                                bundle.putString("Message", details.getReturndata().getReturnmsg().getReturnstr());
                                // "Renew" makes RenewPaymentReceipt show the bill number and the
                                // renewal rows instead of a receipt number.
                                bundle.putString("From", "Renew");
                                RenewPaymentReceipt fragment = new RenewPaymentReceipt();
                                // The drawer and its container are static fields of
                                // FragmentDrawer, closed here so the receipt opens without the
                                // drawer over it.
                                FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragment.setArguments(bundle);
                                fragmentTransaction.setCustomAnimations(R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_out_left);
                                fragmentTransaction.replace(R.id.container_body, fragment);
                                fragmentTransaction.commit();
                            } else if (details.getReturncode().equals("2") && details.getReturndata().getError().equals("true")) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(details.getReturnmessage())
                                        .setConfirmText("Yes!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Clears each stored login value through
                                                // MainActivity's shared-preference helper before
                                                // returning to the login screen.
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("username", null);
                                                MainActivity.setidInSP("apikey", null);
                                                MainActivity.setidInSP("IMEI", null);
                                                MainActivity.setidInSP("UserId", null);
                                                MainActivity.setidInSP("Mobile", null);
                                                MainActivity.mToolbar.setVisibility(View.GONE);
                                                // POP_BACK_STACK_INCLUSIVE with a null name pops
                                                // every entry, so back cannot return to the payment
                                                // screens from the login screen.
                                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                Fragment fragment = new LoginFragment();
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // Any other combination of return code and error flag shows the
                                // server's return message in a plain dialog.
                                CommanDialog.sweeetdisplaydialogall(SweetAlertDialog.NORMAL_TYPE, getActivity(), "Oops!", "" + details.getReturnmessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The default WebViewClient answer is false, so the WebView still loads every
                    // URL itself, the result page included.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Proceeds only when the certificate in the error matches the bundled one byte
                    // for byte; a null error or any mismatch cancels the load.
                    if (error != null && matchesCertificate(error.getCertificate(), serverCertificate)) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                }
            });
            web_payment.getSettings().setSupportMultipleWindows(true);
            web_payment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            web_payment.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    WebView newWebView = new WebView(getActivity());
                    newWebView.setVerticalScrollBarEnabled(false);
                    newWebView.setHorizontalScrollBarEnabled(false);
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loads each link inside the pop-up view itself and returns true, so
                            // navigation stays in that view.
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    newWebView.getSettings().setJavaScriptEnabled(true);
                    newWebView.getSettings().setSavePassword(false);
                    newWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    view.addView(newWebView);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
            });
            // paymenttypeflag is fixed at "1". The user id comes from shared preferences and the
            // other values from the arguments, joined into the query without URL encoding.
            web_payment.loadUrl(WebService.BASE_URL + "paymentprocess?userid="
                    + MainActivity.getFromSP("UserId") + "&planid="
                    + bundle.getString("Plan_id") + "&amount="
                    + bundle.getString("plan price") + "&apiid="
                    + bundle.getString("apiid") +
                    "&paymenttypeflag="
                    + "1" +
                    "&applynow=" + bundle.getString("applytype"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the server's certificate with the expected one as DER bytes. Returns false when
     * either is null, when saveState yields no bundle or no "x509-certificate" bytes, or when the
     * expected certificate cannot be encoded.
     */
    private static boolean matchesCertificate(SslCertificate sslCertificate, Certificate expected) {
        if (sslCertificate == null || expected == null) {
            return false;
        }
        Bundle state = SslCertificate.saveState(sslCertificate);
        byte[] encoded = state == null ? null : state.getByteArray("x509-certificate");
        if (encoded == null) {
            return false;
        }
        try {
            return Arrays.equals(encoded, expected.getEncoded());
        } catch (CertificateEncodingException e) {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // The title TextView is static on MainActivity, so it is set here each time this menu is
        // built.
        MainActivity.tv_title.setText("Payment");
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Re-enables the static pay-online button on RenewPlanFragment when this screen is
        // destroyed, whatever the payment outcome.
        RenewPlanFragment.tv_payonline.setEnabled(true);
        super.onDestroy();
    }
}
