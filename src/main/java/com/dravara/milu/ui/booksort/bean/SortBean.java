/*
 * Holds a drawable resource id and two name strings, mainSortName and subSortName, each read and
 * written through plain accessors, with no validation and Java's default values of 0 and null
 * until set.
 */
package com.dravara.milu.ui.booksort.bean;

public class SortBean {
    private int drawableResId;
    private String mainSortName;
    private String subSortName;

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getMainSortName() {
        return mainSortName;
    }

    public void setMainSortName(String mainSortName) {
        this.mainSortName = mainSortName;
    }

    public String getSubSortName() {
        return subSortName;
    }

    public void setSubSortName(String subSortName) {
        this.subSortName = subSortName;
    }
}
