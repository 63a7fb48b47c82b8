/*
 * Implemented by AppPreferencesHelper, where the int and boolean methods read and write whatever
 * key the caller names, in the same file as the fixed keys.
 */
package com.dravara.common;

import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;

import java.util.List;
import java.util.Set;

/**
 * The stored settings that presenters read through their DataManager.
 */
public interface PreferencesHelper {

    String getSessionId();

    void putIntValue(String key, int value);

    boolean getBooleanValue(String key, boolean defValue);

    void putBooleanValue(String key, boolean value);

    Set<String> getPopularSearchNames();

    List<LocalSearchHistoryItemBean> getHistorySearchNames();

    void putHistorySearchNames(List<LocalSearchHistoryItemBean> names);
}
