package com.dravara.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dravara.common.AppPreferencesHelper;

import java.util.UUID;

/**
 * Identifiers of this device that the server keys its anonymous data on.
 */
public final class DeviceUtils {

    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtils() {
    }

    /**
     * A stable id of the device: the platform's ANDROID_ID, or else an id made once and kept in
     * the preferences. The hardware IMEI is not readable by apps.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        AppPreferencesHelper prefs = AppPreferencesHelper.getInstance();
        id = prefs.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * The SIM's subscriber id, or "" without a SIM or the permission to read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNo() {
        return Build.SERIAL;
    }
}
