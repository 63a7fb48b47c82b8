/*
 * Static helpers that read and write typed values in one SharedPreferences file per app, named
 * after the package. Getters return the caller's default when a key is absent. The single-value
 * put methods write one key and commit it at once, while edit hands back an editor so a caller can
 * batch several writes and finish them itself, as GlobalConfig does with apply. Every method opens
 * the file through getSharedPreferences, so all of them share the same file and mode.
 */
package com.qb.codelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final static String FILENAME = "QBKJ";
    public final static String LOCAL_PLUGIN_VERSION_KEY = "local_plugin_version_key";

    /**
     * Package name plus the suffix, e.g. "com.example.app" gives "com.example.appQBKJ", so each
     * app that uses this code has its own file.
     */
    private static String getFileName(Context context){
        return context.getPackageName() + FILENAME;
    }

    /**
     * String
     */
    public static String getString(Context context, String key, String defvalue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, defvalue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk before returning; its boolean result is discarded, so a failed
        // write is not reported to the caller.
        editor.commit();
    }

    /**
     * Nothing is saved until the caller calls apply or commit on the returned editor.
     */
    public static SharedPreferences.Editor edit(Context cxt) {
        SharedPreferences sp = getSharedPreferences(cxt);
        return sp.edit();
    }

    /**
     * int
     */
    public static int getInt(Context context, String key, int defvalue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(key, defvalue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * long
     */
    public static long getLong(Context context, String key, long defvalue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getLong(key, defvalue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * boolean
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defvalue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(key, defvalue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed it.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(getFileName(context),
                Context.MODE_MULTI_PROCESS);
    }
}
