/*
 * Reads the result of an online renewal or payment. Returndata groups four parts: Online holds the
 * gateway's reference, transaction number and response code; Bill holds the bill number, amount,
 * plan, renewal and expiry dates; Payment holds the receipt number and amount; Returnmsg holds a
 * message string. The outer level adds a return code and message, and the classes have getters
 * only.
 */
package com.ralroza.customer.Model;

/**
 * The result of an online renewal or payment, read from the JSON in the gateway's return URL.
 */
public class RenewTrancationDetails {
    private String returnmessage;
    private String returncode;
    private Returndata returndata;

    public String getReturnmessage() {
        return returnmessage;
    }

    public String getReturncode() {
        return returncode;
    }

    public Returndata getReturndata() {
        return returndata;
    }

    public class Returndata {
        private String error;
        /**
         * The gateway's own answer. Its response code tells whether money was taken, apart from
         * the server's return code.
         */
        private Online online;
        /**
         * The bill for the renewal, holding the dates the plan renews and expires.
         */
        private Bill bill;
        /**
         * The receipt for the money received. It is kept apart from the bill, so a bill amount and
         * a receipt amount can both be shown.
         */
        private Payment payment;
        /**
         * A wrapper around one message string for the user.
         */
        private Returnmsg returnmsg;

        public String getError() {
            return error;
        }

        public Online getOnline() {
            return online;
        }

        public Bill getBill() {
            return bill;
        }

        public Payment getPayment() {
            return payment;
        }

        public Returnmsg getReturnmsg() {
            return returnmsg;
        }
    }

    /**
     * The gateway's answer; onlineresponcecode "0" is a payment made.
     */
    public class Online {
        private String onlinereferenceno;
        private String onlinetransactionno;
        private String onlineresponcecode;

        public String getOnlinereferenceno() {
            return onlinereferenceno;
        }

        public String getOnlinetransactionno() {
            return onlinetransactionno;
        }

        public String getOnlineresponcecode() {
            return onlineresponcecode;
        }
    }

    public class Bill {
        private String billnumber;
        private String billamount;
        /**
         * Dates and amounts are Strings, kept exactly as given, with nothing parsed.
         */
        private String renewdate;
        private String expirydate;
        private String billplanname;

        public String getBillnumber() {
            return billnumber;
        }

        public String getBillamount() {
            return billamount;
        }

        public String getRenewdate() {
            return renewdate;
        }

        public String getExpirydate() {
            return expirydate;
        }

        public String getBillplanname() {
            return billplanname;
        }
    }

    public class Payment {
        private String receiptnumber;
        private String receiptamount;

        public String getReceiptnumber() {
            return receiptnumber;
        }

        public String getReceiptamount() {
            return receiptamount;
        }
    }

    public class Returnmsg {
        private String returnstr;

        public String getReturnstr() {
            return returnstr;
        }
    }
}
