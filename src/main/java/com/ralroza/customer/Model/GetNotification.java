/*
 * Holds a response as four nested mutable holders with no logic. The outer object has a text
 * return message and code plus one Returndata, which has an error and an error code as strings and
 * one Data. That Data has a user id, two alert counts as strings and an array of Body messages.
 * Each level's toString joins its own fields into a single line and pulls in the next level
 * through its toString.
 */
package com.ralroza.customer.Model;

public class GetNotification {
    private String returnmessage;

    private String returncode;

    private Returndata returndata;

    public String getReturnmessage() {
        return returnmessage;
    }

    public void setReturnmessage(String returnmessage) {
        this.returnmessage = returnmessage;
    }

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public Returndata getReturndata() {
        return returndata;
    }

    public void setReturndata(Returndata returndata) {
        this.returndata = returndata;
    }

    /**
     * Returndata appears through its own toString, so printing the outer object shows the nested
     * levels too; a null level prints as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [returnmessage = " + returnmessage + ", returncode = " + returncode + ", returndata = " + returndata + "]";
    }

    /**
     * A non-static inner class, so creating one needs an enclosing GetNotification, as in
     * outer.new Returndata(). The same holds for Data and Body.
     */
    public class Returndata {
        /**
         * The error flag and code are kept as text here, so callers compare strings rather than a
         * boolean or an int.
         */
        private String error;

        private Data data;

        private String errorcode;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(String errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String toString() {
            return "ClassPojo [error = " + error + ", data = " + data + ", errorcode = " + errorcode + "]";
        }
    }

    public class Data {
        /**
         * The getter returns this array itself, so writing into it changes this object; it stays
         * null until setBody runs.
         */
        private Body[] body;

        /**
         * Both alert counts are strings, so turning them into numbers needs parsing, and
         * Integer.parseInt throws on a null or non-numeric value.
         */
        private String numberofalertsubnode;

        private String userid;

        private String numberofalert;

        public Body[] getBody() {
            return body;
        }

        public void setBody(Body[] body) {
            this.body = body;
        }

        public String getNumberofalertsubnode() {
            return numberofalertsubnode;
        }

        public void setNumberofalertsubnode(String numberofalertsubnode) {
            this.numberofalertsubnode = numberofalertsubnode;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNumberofalert() {
            return numberofalert;
        }

        public void setNumberofalert(String numberofalert) {
            this.numberofalert = numberofalert;
        }

        /**
         * The body array is concatenated as an object, so it prints as its type and hash rather
         * than the messages; print each Body to see its text.
         */
        @Override
        public String toString() {
            return "ClassPojo [body = " + body + ", numberofalertsubnode = " + numberofalertsubnode + ", userid = " + userid + ", numberofalert = " + numberofalert + "]";
        }
    }

    public class Body {
        private String requesttime;

        private String username;

        private String messagebody;

        private String messagetitle;

        /**
         * Taking all four values at once replaces the implicit no-argument constructor, so new
         * Body() does not compile.
         */
        public Body(String requesttime, String username, String messagebody, String messagetitle) {
            this.requesttime = requesttime;
            this.username = username;
            this.messagebody = messagebody;
            this.messagetitle = messagetitle;
        }

        public String getRequesttime() {
            return requesttime;
        }

        public void setRequesttime(String requesttime) {
            this.requesttime = requesttime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMessagebody() {
            return messagebody;
        }

        public void setMessagebody(String messagebody) {
            this.messagebody = messagebody;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public void setMessagetitle(String messagetitle) {
            this.messagetitle = messagetitle;
        }

        @Override
        public String toString() {
            return "ClassPojo [requesttime = " + requesttime + ", username = " + username + ", messagebody = " + messagebody + ", messagetitle = " + messagetitle + "]";
        }
    }
}
