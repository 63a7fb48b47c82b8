/*
 * Groups lists of Book under six category keys written in Chinese, as Gson finds them in one JSON
 * object; each list element is parsed with Book's own field mapping. Getters return the stored
 * lists themselves and setters replace them whole.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.util.List;

public class BoyGroupData extends BaseBean {
    /**
     * Gson matches these keys character for character; a category missing from the JSON leaves its
     * list null rather than empty.
     */
    @SerializedName("玄幻奇幻")
    private List<Book> fantasyBooks;
    @SerializedName("仙侠武侠")
    private List<Book> martialBooks;
    @SerializedName("悬疑推理")
    private List<Book> suspenseBooks;
    @SerializedName("现代都市")
    private List<Book> urbanBooks;
    @SerializedName("历史架空")
    private List<Book> historicalBooks;
    @SerializedName("官场权谋")
    private List<Book> trickBooks;

    /**
     * Hands back the same list object, so a caller's additions or removals change this instance;
     * the other getters behave alike.
     */
    public List<Book> getFantasyBooks() {
        return fantasyBooks;
    }

    public void setFantasyBooks(List<Book> fantasyBooks) {
        this.fantasyBooks = fantasyBooks;
    }

    public List<Book> getMartialBooks() {
        return martialBooks;
    }

    public void setMartialBooks(List<Book> martialBooks) {
        this.martialBooks = martialBooks;
    }

    public List<Book> getSuspenseBooks() {
        return suspenseBooks;
    }

    public void setSuspenseBooks(List<Book> suspenseBooks) {
        this.suspenseBooks = suspenseBooks;
    }

    public List<Book> getUrbanBooks() {
        return urbanBooks;
    }

    public void setUrbanBooks(List<Book> urbanBooks) {
        this.urbanBooks = urbanBooks;
    }

    public List<Book> getHistoricalBooks() {
        return historicalBooks;
    }

    public void setHistoricalBooks(List<Book> historicalBooks) {
        this.historicalBooks = historicalBooks;
    }

    public List<Book> getTrickBooks() {
        return trickBooks;
    }

    public void setTrickBooks(List<Book> trickBooks) {
        this.trickBooks = trickBooks;
    }
}
