/*
 * Holds a list of receipts in three nested mutable holders with no logic. The outer object has a
 * text return code and message plus one ReturndataBean, which has an error flag, an int error code
 * and a list of DataBean receipts. Each receipt keeps its date, number, plan name, amount, file
 * path, payment mode and cheque details as strings. Values move only through the constructor,
 * getters and setters, in any order.
 */
package com.ralroza.customer.Model;

import java.util.List;

public class GetInvoiceReceipt {

    private String returncode;
    private String returnmessage;
    /**
     * Null until setReturndata runs, so callers walking getReturndata().getData() must check both
     * steps for null.
     */
    private ReturndataBean returndata;

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public String getReturnmessage() {
        return returnmessage;
    }

    public void setReturnmessage(String returnmessage) {
        this.returnmessage = returnmessage;
    }

    public ReturndataBean getReturndata() {
        return returndata;
    }

    public void setReturndata(ReturndataBean returndata) {
        this.returndata = returndata;
    }

    /**
     * Static nested, so both it and DataBean can be built without a GetInvoiceReceipt instance.
     */
    public static class ReturndataBean {

        private boolean error;
        private int errorcode;
        /**
         * The getter returns this very list, not a copy, so edits made outside change this object;
         * it stays null until set.
         */
        private List<DataBean> data;

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String added_on;
            private String receipt_number;
            private String plan_name;
            /**
             * The amount is text, so sums or comparisons need parsing. Sorted as text, "900" comes
             * after "1500" because '9' is greater than '1'.
             */
            private String trans_amount;
            private String pdf_path;
            private String mode_payment;
            private String cheque_details;

            /**
             * Declaring this constructor removes the implicit no-argument one, so new DataBean()
             * does not compile. Each receipt must be built with all seven values in this order,
             * and any of them may be null.
             */
            public DataBean(String added_on, String receipt_number, String plan_name, String trans_amount, String pdf_path, String mode_payment,String cheque_details) {
                this.added_on = added_on;
                this.receipt_number = receipt_number;
                this.plan_name = plan_name;
                this.trans_amount = trans_amount;
                this.pdf_path = pdf_path;
                this.mode_payment = mode_payment;
                this.cheque_details = cheque_details;
            }

            public String getAdded_on() {
                return added_on;
            }

            public void setAdded_on(String added_on) {
                this.added_on = added_on;
            }

            public String getReceipt_number() {
                return receipt_number;
            }

            public void setReceipt_number(String receipt_number) {
                this.receipt_number = receipt_number;
            }

            public String getPlan_name() {
                return plan_name;
            }

            public void setPlan_name(String plan_name) {
                this.plan_name = plan_name;
            }

            public String getTrans_amount() {
                return trans_amount;
            }

            public void setTrans_amount(String trans_amount) {
                this.trans_amount = trans_amount;
            }

            public String getPdf_path() {
                return pdf_path;
            }

            public void setPdf_path(String pdf_path) {
                this.pdf_path = pdf_path;
            }

            public String getMode_payment() {
                return mode_payment;
            }

            public void setMode_payment(String mode_payment) {
                this.mode_payment = mode_payment;
            }

            public String getCheque_details() {
                return cheque_details;
            }

            public void setCheque_details(String cheque_details) {
                this.cheque_details = cheque_details;
            }
        }
    }
}
