/*
 * Reads the answer to storing the device's push token: a return code, then returndata, whose data
 * carries the updatecode.
 */
package com.ralroza.customer.Model;

/**
 * Answer of getgoogledevicetoken.
 */
public class SendTocken {
    private String returncode;
    private Returndata returndata;

    public String getReturncode() {
        return returncode;
    }

    public Returndata getReturndata() {
        return returndata;
    }

    public class Returndata {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    /**
     * "1" when the server stored the token.
     */
    public class Data {
        /**
         * Compared as a String, so only the exact text "1" counts as stored.
         */
        private String updatecode;

        public String getUpdatecode() {
            return updatecode;
        }
    }
}
