/*
 * Groups books by category for one response. Each JSON key is a Chinese category name, and Gson
 * places that key's array into the matching Book list. The accessors only get and set the lists.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.util.List;

public class GirlGroupData extends BaseBean {

    /**
     * These keys must match the server's category text character for character. A changed or
     * missing key leaves that list null rather than empty, so callers should check it before
     * iterating.
     */
    @SerializedName("古代言情")
    private List<Book> ancientRomanceBooks;
    @SerializedName("现代言情")
    private List<Book> modernRomanceBooks;
    @SerializedName("玄幻言情")
    private List<Book> fantasyRomanceBooks;
    @SerializedName("青春校园")
    private List<Book> adolescentBooks;
    @SerializedName("穿越重生")
    private List<Book> traverseBooks;
    /**
     * The last of six categories. Adding a category means adding a new field with its exact key
     * here, since nothing reads the keys generically.
     */
    @SerializedName("耽美同人")
    private List<Book> fanficBooks;

    public List<Book> getAncientRomanceBooks() {
        return ancientRomanceBooks;
    }

    public void setAncientRomanceBooks(List<Book> ancientRomanceBooks) {
        this.ancientRomanceBooks = ancientRomanceBooks;
    }

    public List<Book> getModernRomanceBooks() {
        return modernRomanceBooks;
    }

    public void setModernRomanceBooks(List<Book> modernRomanceBooks) {
        this.modernRomanceBooks = modernRomanceBooks;
    }

    public List<Book> getFantasyRomanceBooks() {
        return fantasyRomanceBooks;
    }

    public void setFantasyRomanceBooks(List<Book> fantasyRomanceBooks) {
        this.fantasyRomanceBooks = fantasyRomanceBooks;
    }

    public List<Book> getAdolescentBooks() {
        return adolescentBooks;
    }

    public void setAdolescentBooks(List<Book> adolescentBooks) {
        this.adolescentBooks = adolescentBooks;
    }

    public List<Book> getTraverseBooks() {
        return traverseBooks;
    }

    public void setTraverseBooks(List<Book> traverseBooks) {
        this.traverseBooks = traverseBooks;
    }

    public List<Book> getFanficBooks() {
        return fanficBooks;
    }

    public void setFanficBooks(List<Book> fanficBooks) {
        this.fanficBooks = fanficBooks;
    }
}
