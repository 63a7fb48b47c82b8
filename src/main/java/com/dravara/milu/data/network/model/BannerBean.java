package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * A banner of the library page. Its type says what a tap opens: "0" the book bookId, "1" the
 * web page url, "2" the app link url.
 */
public class BannerBean extends BaseBean {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("bookId")
    private int bookId;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("bannerLogoUrl")
    private String bannerLogoUrl;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBannerLogoUrl() {
        return bannerLogoUrl;
    }
}
