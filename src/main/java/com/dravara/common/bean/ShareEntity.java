package com.dravara.common.bean;

import android.app.Activity;

/**
 * What a share sends: a title, a text, a picture and a link, from the activity that shares.
 */
public class ShareEntity {

    private Activity activity;
    private String title;
    private String content;
    private String imgUrl;
    private String linkUrl;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
