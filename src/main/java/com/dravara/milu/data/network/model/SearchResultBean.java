/*
 * Holds one search hit: the book id, an ownership flag, a display value and a reading volume, with
 * a toString that lists all four.
 */
package com.dravara.milu.data.network.model;

import com.dravara.common.bean.BaseBean;

public class SearchResultBean extends BaseBean {
    private int bookOwn;
    private String contValue;
    private double realReadingVolume;
    private int bookId;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getBookOwn() {
        return bookOwn;
    }

    public void setBookOwn(int bookOwn) {
        this.bookOwn = bookOwn;
    }

    public String getContValue() {
        return contValue;
    }

    public void setContValue(String contValue) {
        this.contValue = contValue;
    }

    public double getRealReadingVolume() {
        return realReadingVolume;
    }

    public void setRealReadingVolume(double realReadingVolume) {
        this.realReadingVolume = realReadingVolume;
    }

    @Override
    public String toString() {
        return "SearchResultBean{" +
                "bookOwn=" + bookOwn +
                ", contValue='" + contValue + '\'' +
                ", realReadingVolume=" + realReadingVolume +
                ", bookId=" + bookId +
                '}';
    }
}
