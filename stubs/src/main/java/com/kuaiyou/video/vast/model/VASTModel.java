/*
 * Stand-in for the kuaiyou ad SDK's com.kuaiyou.video.vast.model.VASTModel (the SDK is not served
 * by any registry; ads are not rebuilt): one VAST ad with its creatives.
 */
package com.kuaiyou.video.vast.model;

import java.io.Serializable;
import java.util.List;

public class VASTModel implements Serializable {
    private final List<VASTCreative> mCreativeList;

    public VASTModel(List<VASTCreative> creativeList) {
        mCreativeList = creativeList;
    }

    public List<VASTCreative> getCreativeList() {
        return mCreativeList;
    }
}
