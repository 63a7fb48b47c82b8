/*
 * Keeps one SharedPreferences file behind a process-wide instance, which init must create before
 * getInstance is used; App does this in its onCreate. Fixed keys hold the session, the
 * phone-binding flag, the category gender and filters, the last read time and the search lists.
 * The generic get and put methods store any other key in the same file. Objects are kept as JSON
 * strings through Gson, and every write goes through edit().apply(), so readers see it at once
 * while the disk write happens later.
 */
package com.dravara.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravara.common.bean.CategorySearchParam;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's one preferences file: the session, the user's flags, the category filters, the
 * search history and the plain values the screens store under their own keys.
 */
public class AppPreferencesHelper implements PreferencesHelper {

    private static final String PREF_NAME = "mango_prefs";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_BIND_PHONE = "user_bind_phone";
    private static final String KEY_CATEGORY_GENDER = "category_gender_female";
    /**
     * Prefix only: the filter methods append the boolean they get, so there are two stored
     * filters, one under the key ending in true and one under the key ending in false.
     */
    private static final String KEY_CATEGORY_FILTER = "category_filter_";
    private static final String KEY_LAST_READ_TIME = "last_read_time";
    private static final String KEY_POPULAR_SEARCH = "popular_search_names";
    private static final String KEY_HISTORY_SEARCH = "history_search_names";

    /**
     * Null until init runs; a later init replaces it with a new helper over the same file.
     */
    private static AppPreferencesHelper sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private AppPreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Takes the application context, so the statically held helper keeps no activity alive.
        sInstance = new AppPreferencesHelper(context.getApplicationContext());
    }

    public static AppPreferencesHelper getInstance() {
        return sInstance;
    }

    @Override
    public String getSessionId() {
        return mPrefs.getString(KEY_SESSION_ID, "");
    }

    public void updateSessionId(String sessionId) {
        putString(KEY_SESSION_ID, sessionId);
    }

    public boolean isUserBindPhone() {
        return mPrefs.getBoolean(KEY_BIND_PHONE, false);
    }

    public void setUserBindPhone(boolean bound) {
        putBoolean(KEY_BIND_PHONE, bound);
    }

    public boolean getCategoryGender() {
        return mPrefs.getBoolean(KEY_CATEGORY_GENDER, false);
    }

    public void setCategoryGender(boolean isFemale) {
        putBoolean(KEY_CATEGORY_GENDER, isFemale);
    }

    public CategorySearchParam getCategoryPrefFilter(boolean isGirl) {
        // With no stored entry the string is null and Gson returns null, so callers must handle a
        // null filter.
        return mGson.fromJson(mPrefs.getString(KEY_CATEGORY_FILTER + isGirl, null), CategorySearchParam.class);
    }

    public void setCategoryPrefFilter(boolean isGirl, CategorySearchParam param) {
        // Gson writes a null param as the text null, which reads back as null.
        putString(KEY_CATEGORY_FILTER + isGirl, mGson.toJson(param));
    }

    public long getLastReadTime() {
        return mPrefs.getLong(KEY_LAST_READ_TIME, 0);
    }

    public void putLastReadTime(long time) {
        mPrefs.edit().putLong(KEY_LAST_READ_TIME, time).apply();
    }

    @Override
    public Set<String> getPopularSearchNames() {
        // Returns a copy, because the set SharedPreferences hands out must not be changed by the
        // caller; with no entry the result is an empty set.
        return new HashSet<>(mPrefs.getStringSet(KEY_POPULAR_SEARCH, new HashSet<>()));
    }

    @Override
    public List<LocalSearchHistoryItemBean> getHistorySearchNames() {
        // The TypeToken keeps the element type, so Gson builds LocalSearchHistoryItemBean objects
        // instead of maps.
        List<LocalSearchHistoryItemBean> names = mGson.fromJson(mPrefs.getString(KEY_HISTORY_SEARCH, null),
                new TypeToken<List<LocalSearchHistoryItemBean>>() {
                }.getType());
        // A missing entry gives null; an empty ArrayList is returned instead, so callers can add
        // to it.
        return names == null ? new ArrayList<>() : names;
    }

    @Override
    public void putHistorySearchNames(List<LocalSearchHistoryItemBean> names) {
        // The whole list is stored as one JSON string and replaces the previous one.
        putString(KEY_HISTORY_SEARCH, mGson.toJson(names));
    }

    @Override
    public void putIntValue(String key, int value) {
        // The interface methods delegate to the plain ones, so both routes write the same keys.
        putInt(key, value);
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
