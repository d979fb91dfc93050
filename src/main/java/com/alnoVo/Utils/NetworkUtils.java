/*
 * Both checks go through activeNetwork. It treats a network that exists but is not connected, for
 * example one still connecting, as no network.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** The connected network, or null when there is none. */
    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return activeNetwork(context) != null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Any connected type other than Wi-Fi, such as mobile data, gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
