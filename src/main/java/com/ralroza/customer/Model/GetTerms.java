/*
 * Reads the terms, privacy or refund entries of one type: a return code and message, an error
 * string, and an array of entries that each carry only a name.
 */
package com.ralroza.customer.Model;

/**
 * Answer of gettermpolicyandrefundpolicy: the entries of one type.
 */
public class GetTerms {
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
         * An array rather than a List, so callers index it directly and should check its length
         * first.
         */
        private Data[] data;

        public String getError() {
            return error;
        }

        public Data[] getData() {
            return data;
        }
    }

    public class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}
