/*
 * Reads a list of bills: each DataBean holds the date the bill was added, its bill number, plan
 * name, amount and PDF path. The static nested classes give the levels of the answer, returndata,
 * then its data list, then one bean per bill. No return code or message is kept at the outer
 * level.
 */
package com.ralroza.customer.Model;

import java.util.List;

/**
 * Same layout as GetInvoiceReceipt, with bills as the data entries.
 */
public class GetInvoice {
    private ReturndataBean returndata;

    public ReturndataBean getReturndata() {
        return returndata;
    }

    public static class ReturndataBean {
        /**
         * One bean per bill, kept in the order the list arrives.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String added_on;
            private String bill_number;
            private String plan_name;
            /**
             * The amount is a String, so any sum or comparison needs it parsed first.
             */
            private String bill_amount;
            private String pdf_path;

            public String getAdded_on() {
                return added_on;
            }

            public String getBill_number() {
                return bill_number;
            }

            public String getPlan_name() {
                return plan_name;
            }

            public String getBill_amount() {
                return bill_amount;
            }

            public String getPdf_path() {
                return pdf_path;
            }
        }
    }
}
