/*
 * Gathers hardware, SIM, network and screen details into a flat string map for callers outside the
 * package. The map builder is the entry point, and each entry comes from its own helper, which
 * returns a fallback value instead of throwing. The subscriber-ID path is the most layered: it
 * decides whether two SIM slots answer, picks a main slot through several vendor-specific
 * reflective calls, and then falls back through the standard telephony manager and two dual-SIM
 * reflection routes. Two separate MD5-to-hex helpers turn either a build-property string or an ID
 * string into a fixed-length lowercase digest.
 */
package com.qb.plugin.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.qb.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state between calls, apart from the constant byte and hex
 * tables further down.
 */
public final class DeviceUtils {

    /**
     * Every value is built fresh on each call, so repeated calls re-run the reflection and the
     * shell command. The subscriber ID is replaced by an empty string when null, but the network
     * entry may still be null when no network is active.
     */
    public static Map<String,String> device(Context context){
        Map<String,String> map = new HashMap<String,String>();
        map.put("deviceNo",uniqueDeviceID());
        map.put("androidId",getDeviceId(context));
        map.put("osVersion",Build.VERSION.RELEASE);
        map.put("imei",getIMEI(context));
        String imsi = getIMSI2(context);
        map.put("imsi",imsi == null ? "" : imsi);
        map.put("mac",getMacAddress());
        map.put("deviceType",getDeviceType());
        map.put("userAgent",System.getProperty("http.agent"));
        map.put("deviceManufacturer",getMobileManufacturer());
        map.put("screenH",String.valueOf(getScreenHeight(context)));
        map.put("screenW",String.valueOf(getScreenWidth(context)));
        map.put("netConnectionType",getNetWork(context));
        return map;
    }

    /**
     * On API 19 and above, the real size includes system decorations such as the navigation bar.
     * Older versions report only the app-usable area, so values from the two branches are not
     * directly comparable.
     */
    static Point getRealSize(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }

    /**
     * Each call queries the display again, so the map builder performs two display lookups.
     */
    static int getScreenHeight(Context context){
        return getRealSize(context).y;
    }

    static int getScreenWidth(Context context){
        return getRealSize(context).x;
    }

    /**
     * Reads the first output line of a getprop query and uses it when it is non-empty. If the
     * process prints nothing, readLine returns null and toUpperCase throws, which lands in the
     * catch and leaves result empty, so Build.MANUFACTURER is used.
     */
    static final String getMobileManufacturer() {
        String result = "";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop apps.customerservice.device");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String manufacturer = br.readLine();
            result = manufacturer.toUpperCase();
            p.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            if (p != null) {
                try {
                    p.destroy();//释放
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        if(TextUtils.isEmpty(result)){
            result = Build.MANUFACTURER;
        }
        // Strips both ASCII spaces and the full-width ideographic space, then upper-cases again,
        // so the Build fallback ends up normalized the same way as the property value.
        return result.replace(" ", "").replace("　", "").toUpperCase();
    }


    /**
     * Returns null when there is no active or available network.
     */
    static String getNetWork(Context context){
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String connect = null;
        if (info!=null && info.isAvailable()) {
            // For Wi-Fi the result is the type name itself. For any other type the extra info
            // (often a mobile APN name) is returned, and this may be null.
            connect = info.getTypeName().equals("WIFI") ? info.getTypeName() : info.getExtraInfo();
        }
        return connect;
    }


    static String getDeviceType() {
        return Build.MODEL.trim();
    }

    /**
     * Tries the eth1 interface first and then wlan0. Each byte becomes two upper-case hex digits
     * plus a colon, and the trailing colon is removed, so six bytes give a string such as
     * AA:BB:CC:DD:EE:FF.
     */
    static String getMacAddress(){
        StringBuffer buffer = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            networkInterface = NetworkInterface.getByName("eth1");
            if(networkInterface == null){
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                // The same fixed string is returned when no interface is found and when a
                // SocketException occurs, so callers cannot tell these two cases apart.
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : addr) {
                buffer.append(String.format("%02X:", b));
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            return buffer.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }

    /**
     * getMainCardIMSI returns a non-null value except when the context is null, but that value may
     * be empty. An empty or null result triggers the dual-SIM reflection fallbacks in getNewIMSI.
     */
    static String getIMSI2(Context context){
        String imsi = "";
        imsi = getMainCardIMSI(context);
        if (TextUtils.isEmpty(imsi)) {
            imsi = getNewIMSI(context);
        }
        return imsi;
    }

    /**
     * Tries three sources in order and stops at the first non-empty one: the standard subscriber
     * ID, which needs READ_PHONE_STATE, then a vendor method that takes a slot index (slot 1
     * first, then 0), then a separate multi-SIM service (slot 1 first, then 0). Every failure is
     * swallowed, including Errors, so the result is at worst an empty string or null.
     */
    static String getNewIMSI(Context context)
    {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            int permission_state = context.checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    android.os.Process.myPid(), android.os.Process.myUid());
            // A value of 0 is PackageManager.PERMISSION_GRANTED.
            if (permission_state == 0) {
                imsi = tm.getSubscriberId();
            }

            if (TextUtils.isEmpty(imsi)) {
                // MediaTek dual-SIM API
                Class<?> telephonyClass = tm.getClass();
                // getMethod throws when the method is absent, which skips straight to the outer
                // catch, so the null check below never sees null.
                Method getSubscriberId = telephonyClass.getMethod("getSubscriberIdGemini", int.class);
                if (getSubscriberId != null) {
                    imsi = (String) getSubscriberId.invoke(tm, 1);
                    if (imsi == null) {
                        try {
                            imsi = (String) getSubscriberId.invoke(tm, 0);
                        } catch (Exception e) {
                        } catch (Error e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }

        if (TextUtils.isEmpty(imsi))
        {
            try
            {
                // Qualcomm dual-SIM API
                Class<?> telephonyClass = Class.forName("android.telephony.MSimTelephonyManager");
                // The service object is looked up by a string name. If that service is absent, the
                // invoke call fails and the exception is swallowed.
                Object obj = context.getSystemService("phone_msim");
                Method getSubscriberId = telephonyClass.getMethod("getSubscriberId", new Class<?>[] { int.class });
                imsi = (String)getSubscriberId.invoke(obj, new Object[] { Integer.valueOf(1) });
                if (TextUtils.isEmpty(imsi)) {
                    try {
                        imsi = (String) getSubscriberId.invoke(obj, new Object[] { Integer.valueOf(0) });
                    } catch (Exception e) {
                    }
                }
            }
            catch (Exception e) {}
        }
        return imsi;
    }

    /**
     * Returns null only for a null context. With two answering slots, it reads the slot chosen by
     * getMainCardIndex. With fewer, it reads slot 0 and then slot 1. A remaining null falls back
     * to the standard getIMSI, but an empty string is kept as it is.
     */
    static String getMainCardIMSI(Context context)
    {
        String imsi = null;
        if (context == null) {
            return null;
        }
        try {
            if (isDualMode()) {
                int mainCardIndex = getMainCardIndex(context);
                if (mainCardIndex != -1) {
                    imsi = getSubscriberId(mainCardIndex);
                }
            } else {
                imsi = getSubscriberId(0);
                if ((imsi == null) || (imsi.length() == 0)) {
                    imsi = getSubscriberId(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imsi == null) {
            imsi = getIMSI(context);
        }
        return imsi;
    }

    /**
     * Returns an empty string when the permission is missing or an exception occurs. It can return
     * null when the manager has no subscriber ID.
     */
    static String getIMSI(Context context) {
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int permission_state = context.checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    android.os.Process.myPid(), android.os.Process.myUid());
            if (permission_state == 0)
            {
                str = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return str;
    }

    /**
     * Joins the Android ID and the IMEI (or its fallback) and hashes the result, giving 32
     * lowercase hex characters, or an empty string if hashing fails.
     */
    static String getOnlyPhoneId(Context context) {
        String str = getDeviceId(context) + getIMEI(context);
        return EncoderByMd5(str);
    }

    static String getDeviceId(Context context) {
        String str = "";
        // Reads Settings.Secure, while getIMEI falls back to the same key through Settings.System.
        str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return str;
    }

    /**
     * Without READ_PHONE_STATE, or when the device ID is empty or throws, the Android ID is
     * returned instead. Callers therefore cannot tell from the value alone whether they received
     * an IMEI.
     */
    public static String getIMEI(Context context) {
        String str = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int permission_state = context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid());
        if (permission_state != 0){
            return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }
        try {
            str = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        if (TextUtils.isEmpty(str)) {
            return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }
        return str;
    }

    /**
     * Encodes the input as UTF-8 and hashes it. Each digest byte is shifted into the 0–255 range
     * and written as two hex digits with a leading zero. For example, byte -1 becomes 255 and then
     * "ff", and byte 5 becomes "05". Any failure, including a null input, yields an empty string
     * rather than null.
     */
    static String EncoderByMd5(String str) {
        String newstr = "";
        try { MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("utf-8"));
            StringBuffer buf = new StringBuffer();
            byte[] arrayOfByte = messageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                int j = arrayOfByte[i];
                if (j < 0) j += 256;
                if (j < 16) buf.append("0");
                buf.append(Integer.toHexString(j));
            }
            newstr = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newstr;
    }


    /**
     * Asks the hidden service manager for the subscriber-info binder, wraps it in its interface,
     * and calls getSubscriberId. Index 1 tries the service name with a 2 suffix and then with a 1
     * suffix. Any other index, including 0, uses the bare name. Every failure returns null.
     */
    public static String getSubscriberId(int cardIndex)
    {
        String serviceName = "iphonesubinfo";
        if (cardIndex == 1) {
            serviceName = serviceName + "2";
        }
        try {
            Class<?> c = Class.forName("android.os.ServiceManager");

            Method getService = c.getDeclaredMethod("getService", new Class[] { String.class });
            getService.setAccessible(true);

            Object oRemote = getService.invoke(null, new Object[] { serviceName });
            if ((oRemote == null) && (cardIndex == 1))
            {
                oRemote = getService.invoke(null, new Object[] { "iphonesubinfo1" });
            }
            if (oRemote == null) {
                return null;
            }
            Class<?> c2 = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");

            Method asInterface = c2.getDeclaredMethod("asInterface", new Class[] { IBinder.class });
            asInterface.setAccessible(true);

            Object o = asInterface.invoke(null, new Object[] { oRemote });

            Method getSubscriberId = o.getClass().getMethod("getSubscriberId", new Class[0]);

            return (String)getSubscriberId.invoke(o, new Object[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Asks three vendor-specific sources in turn, moving to the next only when the previous one
     * returns -1. Only 0 or 1 is accepted directly. Otherwise, the standard IMSI is compared with
     * each slot's ID, and the first match decides. For example, if all sources fail and the
     * standard IMSI equals slot 1's ID, the result is 1. With no match, the result is -1.
     */
    public static int getMainCardIndex(Context context)
    {
        int value = getMTK(context);
        if (value == -1) {
            value = getSPR(context);
            if (value == -1) {
                value = getGaotong();
            }
        }
        if ((value == 0) || (value == 1)) {
            return value;
        }
        String imsi = getIMSI(context);
        if ((imsi != null) && (imsi.equals(getSubscriberId(0)))) {
            return 0;
        }
        if ((imsi != null) && (imsi.equals(getSubscriberId(1)))) {
            return 1;
        }
        return -1;
    }

    /**
     * Reflectively calls a hidden TelephonyManager method. It returns -1 when the method is
     * missing or fails, which makes getMainCardIndex try the next source.
     */
    private static int getMTK(Context context)
    {
        try
        {
            TelephonyManager iPhoneM = (TelephonyManager)context.getSystemService("phone");

            Class<?> c = Class.forName("android.telephony.TelephonyManager");

            Method getSimId = c.getDeclaredMethod("getSmsDefaultSim");
            getSimId.setAccessible(true);

            Object ret = getSimId.invoke(iPhoneM);

            return ((Integer)ret).intValue();
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Same pattern as getMTK with a different hidden method name. Any exception, including a
     * non-Integer result, maps to -1.
     */
    private static int getSPR(Context context)
    {
        try
        {
            TelephonyManager iPhoneM = (TelephonyManager)context.getSystemService("phone");

            Class<?> c = Class.forName("android.telephony.TelephonyManager");

            Method getSimId = c.getDeclaredMethod("getDefaultDataPhoneId");
            getSimId.setAccessible(true);

            Object ret = getSimId.invoke(iPhoneM);

            return ((Integer)ret).intValue();
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * The class name is built from the byte table at runtime. The static getDefault result is then
     * used as the receiver for the preferred-subscription call, and failure returns -1.
     */
    private static int getGaotong()
    {
        try
        {
            Class<?> c = Class.forName(byte2String(Byte_SmsManage));
            Method getDefault = c.getDeclaredMethod("getDefault");
            getDefault.setAccessible(true);
            Object manager = getDefault.invoke(null);

            c = Class.forName(byte2String(Byte_SmsManage));
            Method getPreferredSmsSubscription = c.getDeclaredMethod("getPreferredSmsSubscription");
            getPreferredSmsSubscription.setAccessible(true);
            Object ret = getPreferredSmsSubscription.invoke(manager);

            return ((Integer)ret).intValue();
        } catch (Exception e) {
        }
        return -1;
    }

    public static final byte[] Byte_SmsManage = {97, 110, 100, 114, 111, 105, 100, 46, 116, 101, 108, 101, 112, 104, 111, 110, 121, 46, 83, 109, 115, 77, 97, 110, 97, 103, 101, 114};

    /**
     * Decodes bytes as UTF-8. It returns null only if that charset is unsupported, in which case
     * Class.forName in the caller throws and the result becomes -1.
     */
    static String byte2String(byte[] bytes) {
        String str=null;
        try
        {
            str = new String(bytes, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * True only when both slot lookups return non-null. An empty string still counts, because only
     * null means the service or call was unavailable.
     */
    public static boolean isDualMode()
    {
        String IMSI0 = getSubscriberId(0);

        String IMSI1 = getSubscriberId(1);
        if ((IMSI0 != null) && (IMSI1 != null)) {
            return true;
        }
        return false;
    }


    /**
     * Unlike EncoderByMd5, this uses the platform default charset, and it returns null rather than
     * an empty string when MD5 is unavailable. The two helpers can therefore produce different
     * digests for non-ASCII input.
     */
    public static String CalcMD5(String text) {
        String str;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            str = byteArrayToHex(messageDigest.digest()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    private static String byteArrayToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }
        return buffer.toString();
    }

    /**
     * Indexed by nibble value 0–15, so the output is always lowercase, and the toLowerCase call in
     * CalcMD5 has no effect.
     */
    static String[] hexArray = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Maps a signed byte to 0–255 and then splits it into high and low nibbles. For example, byte
     * -86 becomes 170, which gives 10 and 10, so the result is "aa".
     */
    public static String byteToHex(byte b) {
        int i = b;
        if (i < 0)
            i += 256;
        int j = i / 16;
        int k = i % 16;
        return hexArray[j] + hexArray[k];
    }


    /**
     * Derived only from Build fields, so it stays the same across reinstalls. Devices with
     * identical build properties produce the same value.
     */
    public static String uniqueDeviceID() {
        return CalcMD5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER);
    }
}
