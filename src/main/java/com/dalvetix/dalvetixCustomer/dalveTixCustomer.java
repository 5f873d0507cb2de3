package com.dalvetix.dalvetixCustomer;

import android.app.Application;

/**
 * The app's Application (named in the manifest). Its static fields hold the session that the
 * screens share: the client credentials of the chosen environment, the applicant's IDs read at
 * login or from the dashboard, the login token and the verification flags.
 */
public class dalveTixCustomer extends Application {

    /* start: Environment credentials (set by Helper.enable*Env) */
    public static String clientAppCode;
    public static String clientAccessKey;
    /* end: Environment credentials */

    /* start: Applicant details */
    public static String applicationID;
    public static String mobileNo;
    public static String isdCode;
    public static String emailID;
    public static String commonName;
    public static String dob;
    public static String kycType;
    /* end: Applicant details */

    /* start: Session state */
    public static String token;
    public static boolean isUserLoggedIn = false;
    public static boolean isSkipLogin = false;
    public static boolean isFromSplashScreen = false;
    public static boolean isEmailVerificationCompleted = false;
    public static boolean isMobileVerificationCompleted = false;
    /* end: Session state */
}
