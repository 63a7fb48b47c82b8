package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * A book shown beside a book's detail: the author's other books, or what its readers also read.
 */
public class BookDetailOtherDataModel extends BaseBean {

    @SerializedName("id")
    private int id;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("bookLogoUrl")
    private String bookLogoUrl;

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookLogoUrl() {
        return bookLogoUrl;
    }
}
