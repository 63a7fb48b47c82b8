/*
 * Serializable holder of the filters for a category search: gender, sort order, finish status,
 * book length and categories. The constants give the accepted values for each filter. Only sort
 * gets a default. FINISHED_ALL and LENGTH_ALL are null, so an unset finish status or length is the
 * same as choosing "all" for that filter.
 */
package com.dravara.common.bean;

import java.io.Serializable;

/**
 * 分类查询参数（通过分类查询时）
 */
public class CategorySearchParam implements Serializable {

    public static final Integer GENDER_MALE = 1;
    public static final Integer GENDER_FEMALE = 2;

    public static final String SORT_ALL = "1";
    public static final String SORT_SCORE = "2";
    public static final String SORT_LATEST = "3";

    /**
     * FINISHED_YES is 0 and FINISHED_NO is 1, so these values cannot be read as booleans.
     */
    public static final int FINISHED_YES = 0;
    public static final int FINISHED_NO = 1;
    /**
     * Because these are null Integers, passing them to setBookFinishStatus or setBookLength clears
     * that filter.
     */
    public static final Integer FINISHED_ALL = null;

    public static final Integer LENGTH_ALL = null;
    public static final int LENGTH_BELOW_20 = 1;
    public static final int LENGTH_20_TO_100 = 2;
    public static final int LENGTH_ABOVE_100 = 3;

    // 性别
    private Integer gender;

    // 排序 1.总榜 2.评分 3.最新上架
    private String sort;

    // 完结状态 0.完结 1.未完结
    private Integer bookFinishStatus;

    // 书籍长度 见LENGTH_*常量
    private Integer bookLength;

    // 书籍分类
    private String categories;

    /**
     * Sort starts as SORT_ALL; gender, bookFinishStatus, bookLength and categories start null.
     */
    public CategorySearchParam(){
        sort = SORT_ALL;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Integer getBookFinishStatus() {
        return bookFinishStatus;
    }

    public void setBookFinishStatus(Integer bookFinishStatus) {
        this.bookFinishStatus = bookFinishStatus;
    }

    public Integer getBookLength() {
        return bookLength;
    }

    public void setBookLength(Integer bookLength) {
        this.bookLength = bookLength;
    }

    public String getCategories() {
        return categories;
    }

    /**
     * Categories is stored as one string, and its format is not checked here.
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }
}
