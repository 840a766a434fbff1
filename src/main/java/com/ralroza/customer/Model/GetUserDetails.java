/*
 * Holds a response as mutable holders with no logic. The outer object has a text return message
 * and code plus one Returndata, which carries an error and an error code as strings and an array
 * of User records. Each User keeps identity, contact, plan and date details as strings, plus
 * eleven access flags that start as "0". Values move only through getters and setters, in any
 * order, and each toString joins its own fields into a single line.
 */
package com.ralroza.customer.Model;

public class GetUserDetails {

    private String returnmessage;

    private String returncode;

    /**
     * Null until setReturndata runs, so getReturndata().getUser() needs a null check at each step.
     */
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

    @Override
    public String toString() {
        // The nested Returndata prints through its own toString, so one call shows both levels.
        return "ClassPojo [returnmessage = " + returnmessage + ", returncode = " + returncode + ", returndata = " + returndata + "]";
    }

    /**
     * Non-static inner class, so it needs an enclosing GetUserDetails, as in details.new
     * Returndata(); User follows the same rule.
     */
    public class Returndata {
        private String error;

        private String errorcode;

        /**
         * The getter returns this same array, so replacing an element through it changes this
         * object. No count or index is kept alongside it.
         */
        private User[] user;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(String errorcode) {
            this.errorcode = errorcode;
        }

        public User[] getUser() {
            return user;
        }

        public void setUser(User[] user) {
            this.user = user;
        }

        @Override
        public String toString() {
            // The user array is concatenated as an object, so it prints as its type and hash
            // rather than each User's details.
            return "ClassPojo [error = " + error + ", errorcode = " + errorcode + ", user = " + user + "]";
        }
    }


    /**
     * Holds one user's profile, and every field is a String, so dates, amounts and flags are all
     * stored and compared as text.
     */
    public class User {
        private String address;

        /**
         * The dob, registerdate, planrenewdate and planexpirydate values are kept unparsed, and no
         * format is checked here.
         */
        private String dob;

        private String planrenewdate;

        private String status;

        private String email_id;

        private String last_name;

        /**
         * Text like the rest, so a value such as "250.50" must be parsed before it is compared
         * with zero, and a null or empty value fails that parse.
         */
        private String pending_amount;


        private String registerdate;

        /**
         * The plan_status, status and user_status fields have no link in this code, so setting one
         * leaves the other two unchanged.
         */
        private String plan_status;

        private String username;

        private String first_name;

        private String plan_id;

        private String user_status;

        /**
         * Spelled planname, without the underscore that plan_name has in GetAccountInfo and
         * GetInvoiceReceipt, so copying a value between them is done by hand.
         */
        private String planname;

        private String planexpirydate;

        /**
         * Named user_id here, while GetPayment.User and GetNotification.Data use userid, so code
         * moving values between them must map the names by hand.
         */
        private String user_id;

        private String mobile_no;

        /**
         * Kept apart from first_name and last_name and never derived from them, so changing one
         * name part leaves full_name as it was.
         */
        private String full_name;

        /**
         * These eleven flags start as "0" through their initializers, which run whenever an
         * instance is made through its constructor. A flag that is never set afterwards therefore
         * reads "0" instead of null. A setter can still store null or any other text.
         */
        private String show_balance_amt = "0";
        private String pickup_access = "0";
        private String usage_access = "0";
        private String complaint_access = "0";
        private String assist_access = "0";
        private String down_inv_receipts = "0";
        private String show_pay_history = "0";
        private String package_renewal = "0";
        private String payment_access = "0";
        private String pass_change_access = "0";
        private String user_upd_access = "0";


        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getPlanname() {
            return planname;
        }

        public void setPlanname(String planname) {
            this.planname = planname;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPlanrenewdate() {
            return planrenewdate;
        }

        public void setPlanrenewdate(String planrenewdate) {
            this.planrenewdate = planrenewdate;
        }

        public String getPlanexpirydate() {
            return planexpirydate;
        }

        public void setPlanexpirydate(String planexpirydate) {
            this.planexpirydate = planexpirydate;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPlan_status() {
            return plan_status;
        }

        public void setPlan_status(String plan_status) {
            this.plan_status = plan_status;
        }

        public String getRegisterdate() {
            return registerdate;
        }

        public void setRegisterdate(String registerdate) {
            this.registerdate = registerdate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPending_amount() {
            return pending_amount;
        }

        public void setPending_amount(String pending_amount) {
            this.pending_amount = pending_amount;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }


        public String getEmail_id() {
            return email_id;
        }

        public void setEmail_id(String email_id) {
            this.email_id = email_id;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        /**
         * Returns the stored text as is. Nothing here limits a flag to particular values, so a
         * caller testing for "1" treats every other value, including "0" and null, the same way.
         */
        public String getShow_balance_amt() {
            return show_balance_amt;
        }

        public void setShow_balance_amt(String show_balance_amt) {
            this.show_balance_amt = show_balance_amt;
        }

        public String getPickup_access() {
            return pickup_access;
        }

        public void setPickup_access(String pickup_access) {
            this.pickup_access = pickup_access;
        }

        public String getUsage_access() {
            return usage_access;
        }

        public void setUsage_access(String usage_access) {
            this.usage_access = usage_access;
        }

        public String getComplaint_access() {
            return complaint_access;
        }

        public void setComplaint_access(String complaint_access) {
            this.complaint_access = complaint_access;
        }

        public String getAssist_access() {
            return assist_access;
        }

        public void setAssist_access(String assist_access) {
            this.assist_access = assist_access;
        }

        public String getDown_inv_receipts() {
            return down_inv_receipts;
        }

        public void setDown_inv_receipts(String down_inv_receipts) {
            this.down_inv_receipts = down_inv_receipts;
        }

        public String getShow_pay_history() {
            return show_pay_history;
        }

        public void setShow_pay_history(String show_pay_history) {
            this.show_pay_history = show_pay_history;
        }

        public String getPackage_renewal() {
            return package_renewal;
        }

        public void setPackage_renewal(String package_renewal) {
            this.package_renewal = package_renewal;
        }

        public String getPayment_access() {
            return payment_access;
        }

        public void setPayment_access(String payment_access) {
            this.payment_access = payment_access;
        }

        public String getPass_change_access() {
            return pass_change_access;
        }

        public void setPass_change_access(String pass_change_access) {
            this.pass_change_access = pass_change_access;
        }

        public String getUser_upd_access() {
            return user_upd_access;
        }

        public void setUser_upd_access(String user_upd_access) {
            this.user_upd_access = user_upd_access;
        }

        @Override
        public String toString() {
            // Includes every field except dob, so two users that differ only in birth date print
            // alike.
            return "ClassPojo [planname = " + planname + ", status = " + status + ", planrenewdate = " + planrenewdate + ", planexpirydate = " + planexpirydate + ", user_status = " + user_status + ", plan_id = " + plan_id + ", first_name = " + first_name + ", username = " + username + ", plan_status = " + plan_status + ", registerdate = " + registerdate + ", address = " + address + ", pending_amount = " + pending_amount + ", last_name = " + last_name + ", user_id = " + user_id + ", email_id = " + email_id + ", full_name = " + full_name + ", mobile_no = " + mobile_no + "show_balance_amt = " + show_balance_amt + ", pickup_access = " + pickup_access + ", usage_access = " + usage_access + ", complaint_access = " + complaint_access + ", assist_access = " + assist_access +", down_inv_receipts = " + down_inv_receipts + ", show_pay_history = " + show_pay_history + ", package_renewal = " + package_renewal + ", payment_access = " + payment_access + ", pass_change_access = " + pass_change_access + ", user_upd_access = " + user_upd_access +"]";
        }


    }
}
