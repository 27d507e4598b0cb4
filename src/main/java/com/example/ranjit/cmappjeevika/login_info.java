/*
 * Static session state shared across screens: location codes and names, the user's name and id,
 * and flags for login and user type. login_page fills it after a login and admin_user_registration
 * reads utype. reset returns every field except tmp to its starting value.
 */
package com.example.ranjit.cmappjeevika;

public class login_info {
    public static String dist_code = "";
    public static String dist_name = "";
    public static String block_code = "";
    public static String block_name = "";
    public static String village_code = "";
    public static String village_name = "";
    public static String cluster_id = "";
    public static String panchayat_id = "";
    public static String panchayat_name = "";
    public static String active = "";
    public static String user_nm = "";
    public static String user_id = "";
    public static String mob_loc = "";
    public static String imei_no = "";
    public static String indicator_type = "";
    /**
     * Starts at 1. login_page sets 1 for user_table logins and takes the seventh column for admin
     * logins; only type 1 starts the location lookup.
     */
    public static int utype=1;
    /**
     * Not touched by reset, so its value survives a logout.
     */
    public static String tmp = "";
    public static boolean islogin = false;

    public static void reset() {
        dist_code = "";
        dist_name = "";
        block_code = "";
        block_name = "";
        village_code = "";
        village_name = "";
        cluster_id = "";
        panchayat_id = "";
        panchayat_name = "";
        active = "";
        user_nm = "";
        user_id = "";
        mob_loc = "";
        imei_no = "";
        indicator_type = "";
        islogin = false;
        utype=1;
    }
}
