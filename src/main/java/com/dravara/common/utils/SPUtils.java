package com.dravara.common.utils;

import com.dravara.common.AppPreferencesHelper;

/**
 * Reads string values from the app's preferences file, the one AppPreferencesHelper writes.
 */
public class SPUtils {

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return AppPreferencesHelper.getInstance().getString(key, defValue);
    }
}
