package com.ralroza.customer.Model;

/**
 * One row of a header/body table (payment history, usage), shown as "header : value" lines.
 */
public class GetPaymentHistory {

    public class Data {
        private String info;

        public Data(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }
    }
}
