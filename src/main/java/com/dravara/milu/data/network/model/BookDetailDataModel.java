/*
 * Wraps the detail response for one book: Gson fills the nested bookInfo object, two lists of
 * BookDetailOtherDataModel, a reading-progress object and several chapter strings from their keys.
 * Fields with setters can also be replaced in code, while firstCc, firstCcName and lastChapters
 * have only getters and are set solely by Gson through reflection.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BookDetailDataModel extends BaseBean implements Serializable {

    /**
     * Null, not empty, when the key is absent, so callers must check before iterating; the same
     * holds for bookReadByOther.
     */
    @SerializedName("authorOtherBooks")
    private List<BookDetailOtherDataModel> authorOtherBooks;
    /**
     * The Java name differs from the key: JSON must supply "bookInfo", while code reaches it
     * through getBookInfoDTO.
     */
    @SerializedName("bookInfo")
    private BookDetailInfoModel bookInfoDTO;
    @SerializedName("bookReadByOther")
    private List<BookDetailOtherDataModel> bookReadByOther;
    @SerializedName("detailIds")
    private String detailIds;
    @SerializedName("bookReadingProgress")
    private BookReadingProgress bookReadingProgress;

    public BookReadingProgress getBookReadingProgress() {
        return bookReadingProgress;
    }

    public void setBookReadingProgress(BookReadingProgress bookReadingProgress) {
        this.bookReadingProgress = bookReadingProgress;
    }

    public List<BookDetailOtherDataModel> getAuthorOtherBooks() {
        return authorOtherBooks;
    }

    public void setAuthorOtherBooks(List<BookDetailOtherDataModel> authorOtherBooks) {
        this.authorOtherBooks = authorOtherBooks;
    }

    public BookDetailInfoModel getBookInfoDTO() {
        return bookInfoDTO;
    }

    public void setBookInfoDTO(BookDetailInfoModel bookInfoDTO) {
        this.bookInfoDTO = bookInfoDTO;
    }

    public List<BookDetailOtherDataModel> getBookReadByOther() {
        return bookReadByOther;
    }

    public void setBookReadByOther(List<BookDetailOtherDataModel> bookReadByOther) {
        this.bookReadByOther = bookReadByOther;
    }

    public String getDetailIds() {
        return detailIds;
    }

    public void setDetailIds(String detailIds) {
        this.detailIds = detailIds;
    }

    //首章id
    @SerializedName("firstCc")
    private String firstCc;

    /**
     * No setter exists for this or the next two fields, so their values come only from parsing;
     * absent keys leave them null.
     */
    public String getFirstCc() {
        return firstCc;
    }

    //首章名
    @SerializedName("firstCcName")
    private String firstCcName;

    public String getFirstCcName() {
        return firstCcName;
    }

    @SerializedName("lastChapters")
    private String lastChapters;

    /**
     * Returns the raw lastChapters string; no conversion to a number is done here, so a caller
     * wanting an index must parse it.
     */
    public String getNewChapterPos() {
        return lastChapters;
    }

    /**
     * Appends authorOtherBooks, bookInfoDTO and bookReadByOther by string concatenation, so a null
     * field prints as "null".
     */
    @Override
    public String toString() {
        return "BookDetailDataModel{" +
                "authorOtherBooks=" + authorOtherBooks +
                ", bookInfoDTO=" + bookInfoDTO +
                ", bookReadByOther=" + bookReadByOther +
                ", detailIds='" + detailIds + '\'' +
                '}';
    }
}
