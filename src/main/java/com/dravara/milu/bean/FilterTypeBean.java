/*
 * Serializable, mutable filter option holding a display name, a nullable Integer index, a checked
 * state and a female flag.
 */
package com.dravara.milu.bean;

import com.dravara.common.bean.BaseBean;

import java.io.Serializable;

public final class FilterTypeBean extends BaseBean implements Serializable {
    /**
     * Public constants 1 and 2 for male and female; inside the class the sex is stored only as the
     * boolean isFemale.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    private boolean checked;
    private String typeName;
    private Integer typeIndex;
    private boolean isFemale = false;

    /**
     * Leaves checked and isFemale false and typeName and typeIndex null until the setters fill
     * them.
     */
    public FilterTypeBean() {

    }

    public FilterTypeBean(boolean checked, String typeName, Integer typeIndex, boolean female) {
        this.checked = checked;
        this.typeName = typeName;
        this.typeIndex = typeIndex;
        isFemale = female;
    }

    public boolean isFemale() {
        return isFemale;
    }

    public void setFemale(boolean female) {
        isFemale = female;
    }

    public Integer getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(Integer typeIndex) {
        this.typeIndex = typeIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
