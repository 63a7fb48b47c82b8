/*
 * Gson-mapped bookshelf payload: the JSON key "datas" fills the book list and "top1Url" fills
 * firstBookUrl. The cover bitmap and status sit beside them with plain getters and setters.
 */
package com.dravara.milu.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.dravara.milu.data.network.model.BookShelfDataModel;

import java.util.List;

public class BookShelfData {
    @SerializedName("datas")
    private List<BookShelfDataModel> dataModels;
    @SerializedName("top1Url")
    private String firstBookUrl;
    private Bitmap bookCoverBmp;
    private int status;

    public List<BookShelfDataModel> getDataModels() {
        return dataModels;
    }

    public void setDataModels(List<BookShelfDataModel> dataModels) {
        this.dataModels = dataModels;
    }

    public String getFirstBookUrl() {
        return firstBookUrl;
    }

    /**
     * Despite its name, this setter writes firstBookUrl, which is the value getFirstBookUrl
     * returns.
     */
    public void setTopDataModel(String topDataModel) {
        this.firstBookUrl = topDataModel;
    }

    public Bitmap getBookCoverBmp() {
        return bookCoverBmp;
    }

    public void setBookCoverBmp(Bitmap bookCoverBmp) {
        this.bookCoverBmp = bookCoverBmp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
