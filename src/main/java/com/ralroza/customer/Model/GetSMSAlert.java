/*
 * Reads the SMS alerts sent to the subscriber: each DataBean holds when an alert was added and the
 * message text. The outer level carries the return code and message, and returndata wraps the
 * list. DataBean also has a constructor, so entries can be built in code as well as filled from
 * the answer.
 */
package com.ralroza.customer.Model;

import java.util.List;

/**
 * Answer of getsmsnotificationalert: the SMS alerts sent to the subscriber.
 */
public class GetSMSAlert {
    private String returncode;
    private String returnmessage;
    private ReturndataBean returndata;

    public String getReturncode() {
        return returncode;
    }

    public String getReturnmessage() {
        return returnmessage;
    }

    public ReturndataBean getReturndata() {
        return returndata;
    }

    public static class ReturndataBean {
        /**
         * The alerts, one bean each, in the order they arrive.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String added_on;
            private String message_send;

            /**
             * Stores both values as given, with no checks, so either may be null.
             */
            public DataBean(String added_on, String message_send) {
                this.added_on = added_on;
                this.message_send = message_send;
            }

            public String getAdded_on() {
                return added_on;
            }

            public String getMessage_send() {
                return message_send;
            }
        }
    }
}
