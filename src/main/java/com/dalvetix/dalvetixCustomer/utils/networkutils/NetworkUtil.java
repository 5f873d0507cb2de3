/*
 * Reports whether the device has an active network that is connected, by asking the connectivity
 * system service for its active network info.
 */
package com.dalvetix.dalvetixCustomer.utils.networkutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isOnline(Context context) {
        NetworkInfo netInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null){
            netInfo = connectivityManager.getActiveNetworkInfo();
        }
        // False when the service is unavailable or no network is active, because netInfo then
        // stays null.
        return netInfo != null && netInfo.isConnected();
    }
}
