package com.ralroza.customer.Model;

/**
 * Answer of chatrequest: the subscriber's whole conversation.
 */
public class SendChatMessgge {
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

    public class Data {
        private Body[] body;

        public Body[] getBody() {
            return body;
        }
    }

    /**
     * msgtype "0" is a message of the subscriber, any other one of the operator.
     */
    public class Body {
        private String msgtype;
        private String msg;
        private String requesttime;

        public String getMsgtype() {
            return msgtype;
        }

        public String getMsg() {
            return msg;
        }

        public String getRequesttime() {
            return requesttime;
        }
    }
}
