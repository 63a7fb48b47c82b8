/*
 * Hands out ad slot ids, each getter returning either a production id or a non-production id
 * depending on one shared static flag. The flag starts as true, so production ids are returned
 * until switchAdvertEnv(false) is called. Every getter reads the flag on each call, so a switch
 * affects all later calls.
 */
package com.dravara.common.ad;

public final class AdConstant {

    private static boolean IS_PRODUCT_ENV = true;

    public static void switchAdvertEnv(boolean isProductEnv) {
        IS_PRODUCT_ENV = isProductEnv;
    }

    /**
     * 半屏单图
     */
    public static String getFloatingTxtSingleImageId() {
        // For example, this returns "10508" by default and "10513" after switchAdvertEnv(false);
        // the other getters follow the same pattern.
        return IS_PRODUCT_ENV ? "10508" : "10513";
    }


    /**
     * 左图右文
     */
    public static String getLeftImageRightTxtId() {
        return IS_PRODUCT_ENV ? "10501" : "10512";
    }

    /**
     * 顶部图片，底部文字
     */
    public static String getBannerTxtImageId() {
        return IS_PRODUCT_ENV ? "10491" : "10511";
    }


    /**
     * 开屏页
     */
    public static String getSplashAdId() {
        return IS_PRODUCT_ENV ? "10486" : "10510";
    }

    /**
     * 激励视频
     */
    public static String getRewardVideoId() {
        return IS_PRODUCT_ENV ? "10492" : "10515";
    }


    /**
     * 顶部文字，底部图片
     */
    public static String getTopTxtBottomImageId() {
        return IS_PRODUCT_ENV ? "10509" : "10514";
    }

    /**
     * 底部横幅
     */
    public static String getBottomBannerId() {
        return IS_PRODUCT_ENV ? "10494" : "10516";
    }

}
