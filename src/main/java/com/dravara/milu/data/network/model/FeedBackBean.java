package com.dravara.milu.data.network.model;

import com.dravara.common.bean.BaseBean;

/**
 * An image picked to go with a feedback, by its local path.
 */
public class FeedBackBean extends BaseBean {

    private final String path;

    public FeedBackBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
