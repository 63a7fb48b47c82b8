/*
 * A search history entry identified only by its text.
 */
package com.dravara.milu.data.network.model;

import androidx.annotation.Nullable;

import com.dravara.common.bean.BaseBean;

public class LocalSearchHistoryItemBean extends BaseBean {

    private String historyName;

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    /**
     * Equality uses historyName alone and handles null. Two beans named "abc" are equal and hash
     * alike, and two null names are equal with hash 0, so sets and list removal treat entries with
     * the same text as one.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LocalSearchHistoryItemBean)) return false;
        String otherName = ((LocalSearchHistoryItemBean) obj).historyName;
        return historyName == null ? otherName == null : historyName.equals(otherName);
    }

    @Override
    public int hashCode() {
        return historyName == null ? 0 : historyName.hashCode();
    }
}
