package com.ralroza.customer.Model;

/**
 * Answer of getgoogledevicetoken.
 */
public class SendTocken {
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
        private Data data;

        public String getError() {
            return error;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * "1" when the server stored the token.
     */
    public class Data {
        private String updatecode;

        public String getUpdatecode() {
            return updatecode;
        }
    }
}
