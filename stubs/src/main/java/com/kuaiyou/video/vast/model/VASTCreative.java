/*
 * Stand-in for the kuaiyou ad SDK's com.kuaiyou.video.vast.model.VASTCreative (the SDK is not
 * served by any registry; ads are not rebuilt): one creative of a VAST ad, with its duration in
 * seconds and the address of its video.
 */
package com.kuaiyou.video.vast.model;

import java.io.Serializable;

public class VASTCreative implements Serializable {
    private final Integer mDuration;
    private final String mMediaFileUrl;

    public VASTCreative(Integer duration, String mediaFileUrl) {
        mDuration = duration;
        mMediaFileUrl = mediaFileUrl;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public String getMediaFileUrl() {
        return mMediaFileUrl;
    }
}
