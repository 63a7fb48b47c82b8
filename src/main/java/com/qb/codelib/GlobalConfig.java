/*
 * Keeps one process-wide AppAdConfig and saves it to, and rebuilds it from, SharedPreferences
 * through SharedPreferencesUtil. getConfig builds the object from stored keys the first time it
 * gets a non-null Context, then caches it. setConfig writes a config's fields under the same keys
 * and replaces the cache. isInit never reads storage, so it reports false until one of those two
 * calls has filled the cache. A boolean flag saved with the config decides whether the interval,
 * pop-up count and ad id keys are written and read back, or only the five base timing fields.
 */
package com.qb.codelib;

import android.content.Context;

import com.qb.codelib.utils.SharedPreferencesUtil;
import com.qb.llbx.adconfig.AppAdConfig;

public class GlobalConfig {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialization runs that only once.
     */
    private static class GlobalConfigHolder {
        private static final GlobalConfig INSTANCE = new GlobalConfig();
    }
    /**
     * Private so the holder's INSTANCE is the only GlobalConfig ever constructed.
     */
    private GlobalConfig(){}
    public static GlobalConfig getInstance() {
        return GlobalConfigHolder.INSTANCE;
    }

    /**
     * Cached config shared by all callers; null until getConfig runs with a Context or setConfig
     * is called.
     */
    private AppAdConfig config;

    /**
     * Passes a null Context, so when nothing is cached getConfig returns null and this gives false
     * instead of loading from storage; both getConfig calls return the same cached field.
     */
    public boolean isInit(){
        return getConfig(null) == null ? false:getConfig(null).isInit();
    }

    /**
     * Returns the cache if set; with no cache and a null Context it returns null, otherwise it
     * builds a config from storage once and caches it.
     */
    public AppAdConfig getConfig(Context context) {
        if (config == null && context!=null) {
            // Defaults to false, so on a fresh install only the base fields below are read and the
            // extra keys are skipped.
            boolean isDecompileApp = SharedPreferencesUtil.getBoolean(context,"isDecompileApp", false);
            // Each getter falls back to its default when the key is absent: with empty storage
            // this yields shortBannerTimes 3, shortBannerShowTime 19000, shortBannerDuration 5000,
            // shortBannerTimerDelay 2500 and bottomBannerDisplayTime 5000.
            AppAdConfig.Builder builder = new AppAdConfig.Builder()
                    .shortBannerTimes(SharedPreferencesUtil.getInt(context, "shortBannerTimes", 3))
                    .shortBannerShowTime(SharedPreferencesUtil.getLong(context, "shortBannerShowTime", 19000L))
                    .shortBannerDuration(SharedPreferencesUtil.getLong(context, "shortBannerDuration", 5000L))
                    .shortBannerTimerDelay(SharedPreferencesUtil.getLong(context, "shortBannerTimerDelay", 2500L))
                    .bottomBannerDisplayTime(SharedPreferencesUtil.getLong(context, "bottomBannerDisplayTime", 5000L))
                    .isDecompileApp(isDecompileApp);
            // Only when the stored flag is true are these keys read; missing intervals and counts
            // come back as -1 and missing ad ids as empty strings. When it is false these builder
            // fields are never set here.
            if (isDecompileApp) {
                builder
                //插屏视频间隔时间
                .xScreenVideoIntervalTime(SharedPreferencesUtil.getLong(context, "xScreenVideoIntervalTime", -1L))
                //底部Banner间隔时间
                .bottomBannerIntervalTime(SharedPreferencesUtil.getLong(context,"bottomBannerIntervalTime", -1L))
                //插屏小图间隔时间
                .xScreenSmallIntervalTime(SharedPreferencesUtil.getLong(context,"xScreenSmallIntervalTime", -1L))
                //插屏广告间隔时间
                .xScreenCommonIntervalTime(SharedPreferencesUtil.getLong(context,"xScreenCommonIntervalTime", -1L))
                //底部Banner弹窗次数
                .bottomBannerPopUpCount(SharedPreferencesUtil.getInt(context,"bottomBannerPopUpCount",-1))
                //插屏普通弹窗次数
                .xScreenCommonPopUpCount(SharedPreferencesUtil.getInt(context,"xScreenCommonPopUpCount",-1))
                //插屏视频弹窗次数
                .xScreenVideoPopUpCount(SharedPreferencesUtil.getInt(context,"xScreenVideoPopUpCount",-1))
                //插屏小图弹窗次数
                .xScreenSmallPopUpCount(SharedPreferencesUtil.getInt(context, "xScreenSmallPopUpCount", -1))
                // 底部Banner
                .adIdBannerBottom(SharedPreferencesUtil.getString(context, "adIdBannerBottom", ""))
                // 上文下小窗
                .adIdTopTxtBottomFloating(SharedPreferencesUtil.getString(context, "adIdTopTxtBottomFloating", ""))
                // 悬浮文+直接插屏广告组合展示
                .adIdFloatingTxtSingleGraph(SharedPreferencesUtil.getString(context, "adIdFloatingTxtSingleGraph", ""))
                // 插屏视频
                .adIdxScreenVideo(SharedPreferencesUtil.getString(context, "adIdxScreenVideo", ""))
                // 纯图（横版）
                .adIdPureGraphHorizontal(SharedPreferencesUtil.getString(context, "adIdPureGraphHorizontal", ""))
                // 竖边小窗
                .adIdSideBarFloatingTxt(SharedPreferencesUtil.getString(context, "adIdSideBarFloatingTxt", ""))
                // 纯图（大图）
                .adIdPureGraphBig(SharedPreferencesUtil.getString(context, "adIdPureGraphBig", ""))
                // 左图右文
                .adIdLeftGraphRightTxt(SharedPreferencesUtil.getString(context, "adIdLeftGraphRightTxt", ""))
                // ICON
                .adIdIcon(SharedPreferencesUtil.getString(context, "adIdIcon", ""))
                // 纯图（竖版）
                .adIdPureGraphVertical(SharedPreferencesUtil.getString(context, "adIdPureGraphVertical", ""))
                // 左文右图
                .adIdLeftTxtRightGraph(SharedPreferencesUtil.getString(context, "adIdLeftTxtRightGraph", ""))
                // 基本Banner
                .adIdBaseBanner(SharedPreferencesUtil.getString(context, "adIdBaseBanner", ""))
                // 上文下图
                .adIdTopTxtBottomGraph(SharedPreferencesUtil.getString(context, "adIdTopTxtBottomGraph", ""))
                // 上图下文
                .adIdTopGraphBottomTxt(SharedPreferencesUtil.getString(context, "adIdTopGraphBottomTxt", ""))
                // 三图
                .adIdThreeGraph(SharedPreferencesUtil.getString(context, "adIdThreeGraph", ""))
                // 插屏广告-普通版
                .adIdxScreenCommon(SharedPreferencesUtil.getString(context, "adIdxScreenCommon", ""))
                // 激励/福利视频
                .adIdRewardVideo(SharedPreferencesUtil.getString(context, "adIdRewardVideo", ""))
                // Banner广告--图片
                .adIdBannerGraph(SharedPreferencesUtil.getString(context, "adIdBannerGraph", ""))
                // 插屏广告-小图
                .adIdxScreenSmall(SharedPreferencesUtil.getString(context, "adIdxScreenSmall", ""))
                // Banner--文本+图片
                .adIdBannerTxtGraph(SharedPreferencesUtil.getString(context, "adIdBannerTxtGraph", ""))
                // 图文混合
                .adIdGraphTxtMixed(SharedPreferencesUtil.getString(context, "adIdGraphTxtMixed", ""))
                // 开屏-闪屏广告
                .adIdSplashAd(SharedPreferencesUtil.getString(context, "adIdSplashAd", ""))
                // 提示窗广告
                .adIdTipWindow(SharedPreferencesUtil.getString(context,"adIdTipWindow",""));
            }
            // Once cached, later calls return this object and ignore both the Context and storage,
            // so values written to preferences by other code are not seen until setConfig replaces
            // the cache.
            config = builder.build();
        }
        return config;
    }

    /**
     * Key names match those read in getConfig, so a config saved here can be rebuilt by getConfig
     * in a later process. The base fields and the flag are always saved; the extra fields only
     * when this config's flag is true.
     */
    public void setConfig(Context context,AppAdConfig config) {
        // apply queues the write and returns at once; the two batches below are applied
        // separately, not as one write.
        SharedPreferencesUtil.edit(context)
                // 最大展示弹窗数
                .putInt("shortBannerTimes", config.getShortBannerTimes())
                .putLong("shortBannerDuration", config.getShortBannerDuration())
                .putLong("shortBannerTimerDelay", config.getShortBannerTimerDelay())
                // 弹窗展示时间
                .putLong("shortBannerShowTime", config.getShortBannerShowTime())
                // 底部banner展示时间
                .putLong("bottomBannerDisplayTime", config.getBottomBannerDisplayTime())
                //是否 反编译
                .putBoolean("isDecompileApp",config.isDecompileApp())
                .apply();

        // When the flag is false the extra keys already in storage are left as they were;
        // getConfig will not read them because the flag was just saved as false.
        if (config.isDecompileApp()){
            SharedPreferencesUtil.edit(context)
                    // 插屏视频间隔时间
                    .putLong("xScreenVideoIntervalTime", config.getXScreenVideoIntervalTime())
                    // 底部Banner间隔时间
                    .putLong("bottomBannerIntervalTime", config.getBottomBannerIntervalTime())
                    // 插屏小图间隔时间
                    .putLong("xScreenSmallIntervalTime", config.getXScreenSmallIntervalTime())
                    // 插屏广告间隔时间
                    .putLong("xScreenCommonIntervalTime", config.getXScreenCommonIntervalTime())
                    // 底部Banner弹窗次数
                    .putInt("bottomBannerPopUpCount", config.getBottomBannerPopUpCount())
                    // 插屏普通弹窗次数
                    .putInt("xScreenCommonPopUpCount", config.getXScreenCommonPopUpCount())
                    //插屏小图弹窗次数
                    .putInt("xScreenSmallPopUpCount",config.getXScreenSmallPopUpCount())
                    //插屏视频的弹窗次数
                    .putInt("xScreenVideoPopUpCount",config.getXScreenVideoPopUpCount())


                    // 底部banner
                    .putString("adIdBannerBottom", config.getAdIdBannerBottom())
                    // 插屏视频
                    .putString("adIdxScreenVideo", config.getAdIdxScreenVideo())
                    // 上文下小窗
                    .putString("adIdTopTxtBottomFloating", config.getAdIdTopTxtBottomFloating())
                    // 悬浮文+直接插屏广告组合展示
                    .putString("adIdFloatingTxtSingleGraph", config.getAdIdFloatingTxtSingleGraph())
                    // 纯图（横版）
                    .putString("adIdPureGraphHorizontal", config.getAdIdPureGraphHorizontal())
                    // 竖边小窗
                    .putString("adIdSideBarFloatingTxt", config.getAdIdSideBarFloatingTxt())
                    // 纯图（大图）
                    .putString("adIdPureGraphBig", config.getAdIdPureGraphBig())
                    // 左图右文
                    .putString("adIdLeftGraphRightTxt", config.getAdIdLeftGraphRightTxt())
                    // ICON
                    .putString("adIdIcon", config.getAdIdIcon())
                    // 纯图（竖版）
                    .putString("adIdPureGraphVertical", config.getAdIdPureGraphVertical())
                    // 左文右图
                    .putString("adIdLeftTxtRightGraph", config.getAdIdLeftTxtRightGraph())
                    // 基本Banner
                    .putString("adIdBaseBanner", config.getAdIdBaseBanner())
                    // 上文下图
                    .putString("adIdTopTxtBottomGraph", config.getAdIdTopTxtBottomGraph())
                    // 上图下文
                    .putString("adIdTopGraphBottomTxt", config.getAdIdTopGraphBottomTxt())
                    // 三图
                    .putString("adIdThreeGraph", config.getAdIdThreeGraph())
                    // 插屏广告-普通版
                    .putString("adIdxScreenCommon", config.getAdIdxScreenCommon())
                    // 激励/福利视频
                    .putString("adIdRewardVideo", config.getAdIdRewardVideo())
                    // Banner广告--图片
                    .putString("adIdBannerGraph", config.getAdIdBannerGraph())
                    // 插屏广告-小图
                    .putString("adIdxScreenSmall", config.getAdIdxScreenSmall())
                    // Banner--文本+图片
                    .putString("adIdBannerTxtGraph", config.getAdIdBannerTxtGraph())
                    // 图文混合
                    .putString("adIdGraphTxtMixed", config.getAdIdGraphTxtMixed())
                    // 开屏-闪屏广告
                    .putString("adIdSplashAd", config.getAdIdSplashAd())
                    // 提示窗广告
                    .putString("adIdTipWindow",config.getAdIdTipWindow())
                    .apply();
        }

        // Cache is set after the writes are queued, so getConfig returns this same object from now
        // on, even when called with a null Context.
        this.config = config;
    }
}
