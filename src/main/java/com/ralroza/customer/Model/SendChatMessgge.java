package com.ralroza.customer.Model;

/**
 * Answer of chatrequest: the subscriber's whole conversation.
 */
public class SendChatMessgge {
    private Returndata returndata;

    public Returndata getReturndata() {
        return returndata;
    }

    public class Returndata {
        private Data data;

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
