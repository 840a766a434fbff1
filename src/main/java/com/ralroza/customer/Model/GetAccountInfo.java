/*
 * Holds a response as three nested mutable holders with no logic of their own. The outer object
 * carries a return code and message as text plus one ReturndataBean. That bean carries an error
 * flag, an int error code and a list of DataBean rows. Each row holds day counts, data amounts,
 * status strings and a plan name with its dates. Every value goes in and out through plain getters
 * and setters, so callers may fill and read fields in any order.
 */
package com.ralroza.customer.Model;

import java.util.List;

public class GetAccountInfo {

    /**
     * Stays null until setReturncode is called, and it is kept as text, so callers compare it as a
     * String rather than a number.
     */
    private String returncode;

    /**
     * Null until set, so a caller reaching into getReturndata().getData() must check each level
     * for null first.
     */
    private ReturndataBean returndata;

    private String returnmessage;

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public String getReturnmessage() {
        return returnmessage;
    }

    public void setReturnmessage(String returnmessage) {
        this.returnmessage = returnmessage;
    }

    public ReturndataBean getReturndata() {
        return returndata;
    }

    public void setReturndata(ReturndataBean returndata) {
        this.returndata = returndata;
    }

    /**
     * Static nested, so it can be created with new GetAccountInfo.ReturndataBean() without an
     * outer instance, and DataBean likewise.
     */
    public static class ReturndataBean {

        /**
         * Primitive fields default to false and 0 when never set, so an absent value reads the
         * same as an explicit false or 0.
         */
        private boolean error;
        private int errorcode;
        /**
         * The getter hands back this same list reference, so changes a caller makes to it show
         * through this object; it is null until setData runs.
         */
        private List<DataBean> data;

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * Kept as text, unlike the int used and remaining counts below, so comparing it with
             * them needs parsing first: "30" must become 30 before it can be checked against
             * used_no_of_days.
             */
            private String total_no_of_days;
            private int used_no_of_days;
            private int remain_no_of_days;
            /**
             * Both data amounts are int, so no fractional value can be held here, and each reads 0
             * when never set.
             */
            private int tot_gb_value;
            private int total_gb_used;
            private String login_status;
            private String userstatus;
            private String plan_name;
            /**
             * The renew and expiry dates stay as unparsed strings, and no format is checked here.
             */
            private String plan_renew_date;
            private String plan_expiry_date;

            public String getTotal_no_of_days() {
                return total_no_of_days;
            }

            public void setTotal_no_of_days(String total_no_of_days) {
                this.total_no_of_days = total_no_of_days;
            }

            public int getUsed_no_of_days() {
                return used_no_of_days;
            }

            public void setUsed_no_of_days(int used_no_of_days) {
                this.used_no_of_days = used_no_of_days;
            }

            public int getRemain_no_of_days() {
                return remain_no_of_days;
            }

            public void setRemain_no_of_days(int remain_no_of_days) {
                this.remain_no_of_days = remain_no_of_days;
            }

            public int getTot_gb_value() {
                return tot_gb_value;
            }

            public void setTot_gb_value(int tot_gb_value) {
                this.tot_gb_value = tot_gb_value;
            }

            public int getTotal_gb_used() {
                return total_gb_used;
            }

            public void setTotal_gb_used(int total_gb_used) {
                this.total_gb_used = total_gb_used;
            }

            public String getLogin_status() {
                return login_status;
            }

            public void setLogin_status(String login_status) {
                this.login_status = login_status;
            }

            public String getUserstatus() {
                return userstatus;
            }

            public void setUserstatus(String userstatus) {
                this.userstatus = userstatus;
            }

            public String getPlan_name() {
                return plan_name;
            }

            public void setPlan_name(String plan_name) {
                this.plan_name = plan_name;
            }

            public String getPlan_renew_date() {
                return plan_renew_date;
            }

            public void setPlan_renew_date(String plan_renew_date) {
                this.plan_renew_date = plan_renew_date;
            }

            public String getPlan_expiry_date() {
                return plan_expiry_date;
            }

            public void setPlan_expiry_date(String plan_expiry_date) {
                this.plan_expiry_date = plan_expiry_date;
            }
        }
    }
}
