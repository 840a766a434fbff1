/*
 * Holds the SharedPreferences file name and the key strings used to store login state, company
 * contact details and feature flags. The string value, not the field name, is what gets stored, so
 * changing a value leaves data saved under the old key unreachable.
 */
package com.ralroza.customer.Api;

public class PreferencesKey {

    //Shared Keys
    public static final String SHARED_PREF = "mynotificationapp";


    // Api Preferences Values.

    public static final String username = "username";
    public static final String apikey = "apikey";
    public static final String REGISTERED = "registered";
    public static final String C_Phoneno = "c_phoneno";
    public static final String C_Cmailid = "c_emailid";
    public static final String C_Mobileno = "c_mobileno";
    public static final String C_Address = "c_address";
    public static final String C_Companyname = "c_name";
    public static final String C_Logo = "c_logo";
    /**
     * The p_ fields store under their name without the prefix: p_payment_access maps to
     * "payment_access".
     */
    public static final String p_payment_access = "payment_access";
    public static final String p_package_renewal = "package_renewal";
    public static final String p_assist_access = "assist_access";
    public static final String p_complaint_access = "complaint_access";
    public static final String p_show_balance_amt = "show_balance_amt";
    public static final String p_down_inv_receipts = "down_inv_receipts";
    public static final String p_show_pay_history = "show_pay_history";
    public static final String p_pickup_access = "pickup_access";
    public static final String p_usage_access = "usage_access";
    public static final String p_pass_change_access = "pass_change_access";
    public static final String p_user_upd_access = "user_upd_access";

    /**
     * These keys start with capitals, and preference keys are case-sensitive, so "UserId" and
     * "userid" would be separate entries.
     */
    public static final String userId = "UserId";
    public static final String IMEI = "IMEI";
    public static final String Mobile = "Mobile";
}
