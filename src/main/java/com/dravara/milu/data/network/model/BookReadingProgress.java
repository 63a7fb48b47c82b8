package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * Where the signed-in user stopped in a book: the chapter and the page in it.
 */
public class BookReadingProgress extends BaseBean {

    @SerializedName("chapterPos")
    private int chapterPos;
    @SerializedName("pagePos")
    private int pagePos;

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }
}
