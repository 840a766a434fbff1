package com.ralroza.customer.Util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommanDialog {
    private static SweetAlertDialog progressDialog;

    /**
     * Shows a SweetAlertDialog of the given type (0 normal, 1 error, 2 success, 3 warning, 5
     * progress). A progress dialog can't be cancelled by the user and stays until isProgressHide().
     * A screen that has gone before its answer came passes no context: then nothing is shown.
     */
    public static void sweeetdisplaydialogall(int type, Context context, String title, String message) {
        if (context == null) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, type).setTitleText(title).setContentText(message);
        if (type == SweetAlertDialog.PROGRESS_TYPE) {
            isProgressHide();
            dialog.setCancelable(false);
            progressDialog = dialog;
        }
        dialog.show();
    }

    public static void isProgressHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Turns a "y/M/d" date, such as "2026/3/5", into "05 Mar 2026". Text that does not parse is
     * returned as it is.
     */
    public static String CalanderDateFormate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("y/M/d").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
