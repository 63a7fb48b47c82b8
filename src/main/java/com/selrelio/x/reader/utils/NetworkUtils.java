/*
 * Answers whether the device has a network, from the active network the connectivity service
 * reports through the app context. Both checks are false when there is no connectivity service or
 * no active network.
 */
package com.selrelio.x.reader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravara.App;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isAvailable() {
        NetworkInfo info = getActiveNetwork();
        // Available means a connection is possible; isConnected further needs one that can pass
        // data now.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }
}
