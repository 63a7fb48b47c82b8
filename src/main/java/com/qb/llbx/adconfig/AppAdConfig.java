/*
 * Carries app-wide ad settings: display counts, pop-up counts, interval and display times for
 * short banners, bottom banners and three screen variants, plus one ad id string per placement.
 * Values are collected on a nested Builder whose setters each return the builder, and build()
 * hands them to one private constructor that copies each field across. The built object exposes
 * only getters, so its values are fixed once constructed. Id getters turn a null id into an empty
 * string while numeric getters return the stored value, which is 0 for anything the builder never
 * set. The init flag can be set only through the Builder(boolean) constructor.
 */
package com.qb.llbx.adconfig;

public class AppAdConfig {
    /**
     * Short and bottom banner settings; no range checks are applied anywhere in the class, so
     * negative or zero values pass through to callers unchanged.
     */
    private int shortBannerTimes;
    private long shortBannerDuration;
    private long shortBannerTimerDelay;
    private long bottomBannerDisplayTime;
    private int bottomBannerPopUpCount;

    /**
     * Interval times, one per screen variant and one for the bottom banner; stored as given, with
     * no unit conversion or minimum.
     */
    private long xScreenVideoIntervalTime;
    private long xScreenCommonIntervalTime;
    private long bottomBannerIntervalTime;
    private long xScreenSmallIntervalTime;

    /**
     * Pop-up counts for the three screen variants; each is 0 unless its builder setter was called.
     */
    private int xScreenCommonPopUpCount;
    private int xScreenVideoPopUpCount;
    private int xScreenSmallPopUpCount;

    /**
     * Also settable through the Builder(int, long) constructor together with shortBannerTimes.
     */
    private long shortBannerShowTime;
    private boolean isDecompileApp;

    /**
     * Ad ids, one per placement; each stays null in the instance when the builder never received
     * it, and only the getters substitute an empty string.
     */
    private String adIdTopTxtBottomFloating;
    private String adIdFloatingTxtSingleGraph;
    private String adIdxScreenVideo;
    private String adIdPureGraphHorizontal;
    private String adIdSideBarFloatingTxt;
    private String adIdPureGraphBig;
    private String adIdLeftGraphRightTxt;
    private String adIdIcon;
    private String adIdPureGraphVertical;
    private String adIdLeftTxtRightGraph;
    private String adIdBaseBanner;
    private String adIdTopTxtBottomGraph;
    private String adIdTopGraphBottomTxt;
    private String adIdThreeGraph;
    private String adIdxScreenCommon;
    private String adIdRewardVideo;
    private String adIdBannerGraph;
    private String adIdxScreenSmall;
    private String adIdBannerTxtGraph;
    private String adIdGraphTxtMixed;
    private String adIdSplashAd;
    private String adIdTipWindow;
    private String adIdBannerBottom;

    /**
     * Returns the stored count; a config built from Builder() without calling
     * shortBannerTimes(...) returns 0.
     */
    public int getShortBannerTimes() {
        return shortBannerTimes;
    }

    public long getShortBannerShowTime() {
        return shortBannerShowTime;
    }

    /**
     * This and the timer delay are independent values; the class does not relate them to the show
     * time or to each other.
     */
    public long getShortBannerDuration() {
        return shortBannerDuration;
    }

    public long getShortBannerTimerDelay() {
        return shortBannerTimerDelay;
    }

    public boolean isDecompileApp() {
        return isDecompileApp;
    }

    /**
     * Returned as stored; a caller using it as a wait or display length gets 0 when it was never
     * set.
     */
    public long getBottomBannerDisplayTime() {
        return bottomBannerDisplayTime;
    }

    /**
     * Plain int getters for pop-up counts; a builder that never set a count yields 0 here.
     */
    public int getBottomBannerPopUpCount() {
        return bottomBannerPopUpCount;
    }

    public int getXScreenCommonPopUpCount() {
        return xScreenCommonPopUpCount;
    }

    public int getXScreenVideoPopUpCount() {
        return xScreenVideoPopUpCount;
    }

    public int getXScreenSmallPopUpCount() {
        return xScreenSmallPopUpCount;
    }

    /**
     * Interval getters return exactly what the builder received, so callers must treat 0 as the
     * unset value.
     */
    public long getXScreenVideoIntervalTime() {
        return xScreenVideoIntervalTime;
    }

    public long getXScreenCommonIntervalTime() {
        return xScreenCommonIntervalTime;
    }

    public long getBottomBannerIntervalTime() {
        return bottomBannerIntervalTime;
    }

    public long getXScreenSmallIntervalTime() {
        return xScreenSmallIntervalTime;
    }

    /**
     * Example: if the builder never calls adIdTopTxtBottomFloating, the field is null and this
     * returns ""; if it was set to "", it also returns "", so callers cannot tell an unset id from
     * an explicitly empty one, and isEmpty() is the check that covers both.
     */
    public String getAdIdTopTxtBottomFloating() {
        return adIdTopTxtBottomFloating == null ? "" : adIdTopTxtBottomFloating;
    }

    public String getAdIdFloatingTxtSingleGraph() {
        return adIdFloatingTxtSingleGraph == null ? "" : adIdFloatingTxtSingleGraph;
    }

    /**
     * Every id getter below follows the same rule: null becomes "", any other value is returned
     * unchanged.
     */
    public String getAdIdxScreenVideo() {
        return adIdxScreenVideo == null ? "" : adIdxScreenVideo;
    }

    public String getAdIdPureGraphHorizontal() {
        return adIdPureGraphHorizontal == null ? "" : adIdPureGraphHorizontal;
    }

    public String getAdIdSideBarFloatingTxt() {
        return adIdSideBarFloatingTxt == null ? "" : adIdSideBarFloatingTxt;
    }

    public String getAdIdPureGraphBig() {
        return adIdPureGraphBig == null ? "" : adIdPureGraphBig;
    }

    public String getAdIdLeftGraphRightTxt() {
        return adIdLeftGraphRightTxt == null ? "" : adIdLeftGraphRightTxt;
    }

    public String getAdIdIcon() {
        return adIdIcon == null ? "" : adIdIcon;
    }

    public String getAdIdPureGraphVertical() {
        return adIdPureGraphVertical == null ? "" : adIdPureGraphVertical;
    }

    public String getAdIdLeftTxtRightGraph() {
        return adIdLeftTxtRightGraph == null ? "" : adIdLeftTxtRightGraph;
    }

    public String getAdIdBaseBanner() {
        return adIdBaseBanner == null ? "" : adIdBaseBanner;
    }

    public String getAdIdTopTxtBottomGraph() {
        return adIdTopTxtBottomGraph == null ? "" : adIdTopTxtBottomGraph;
    }

    public String getAdIdTopGraphBottomTxt() {
        return adIdTopGraphBottomTxt == null ? "" : adIdTopGraphBottomTxt;
    }

    public String getAdIdThreeGraph() {
        return adIdThreeGraph == null ? "" : adIdThreeGraph;
    }

    public String getAdIdxScreenCommon() {
        return adIdxScreenCommon == null ? "" : adIdxScreenCommon;
    }

    /**
     * Same null-to-empty rule; a caller testing only for null never sees an unset reward video id
     * as missing.
     */
    public String getAdIdRewardVideo() {
        return adIdRewardVideo == null ? "" : adIdRewardVideo;
    }

    public String getAdIdBannerGraph() {
        return adIdBannerGraph == null ? "" : adIdBannerGraph;
    }

    public String getAdIdxScreenSmall() {
        return adIdxScreenSmall == null ? "" : adIdxScreenSmall;
    }

    public String getAdIdBannerTxtGraph() {
        return adIdBannerTxtGraph == null ? "" : adIdBannerTxtGraph;
    }

    public String getAdIdGraphTxtMixed() {
        return adIdGraphTxtMixed == null ? "" : adIdGraphTxtMixed;
    }

    /**
     * Returns "" when no splash id was given, so a caller should test isEmpty() before using the
     * id.
     */
    public String getAdIdSplashAd() {
        return adIdSplashAd == null ? "" : adIdSplashAd;
    }

    public String getAdIdTipWindow() {
        return adIdTipWindow == null ? "" : adIdTipWindow;
    }

    public String getAdIdBannerBottom() {
        return adIdBannerBottom == null ? "" : adIdBannerBottom;
    }

    /**
     * Copies every builder field one by one; a new field needs both a builder setter and a line
     * here, otherwise built instances keep the Java default for it.
     */
    private AppAdConfig(Builder builder) {
        this.shortBannerTimes = builder.shortBannerTimes;
        this.shortBannerShowTime = builder.shortBannerShowTime;
        this.shortBannerDuration = builder.shortBannerDuration;
        this.shortBannerTimerDelay = builder.shortBannerTimerDelay;
        this.bottomBannerDisplayTime = builder.bottomBannerDisplayTime;
        this.isDecompileApp = builder.isDecompileApp;
        this.bottomBannerPopUpCount = builder.bottomBannerPopUpCount;
        this.xScreenVideoIntervalTime = builder.xScreenVideoIntervalTime;
        this.xScreenCommonIntervalTime = builder.xScreenCommonIntervalTime;
        this.bottomBannerIntervalTime = builder.bottomBannerIntervalTime;
        this.xScreenSmallIntervalTime = builder.xScreenSmallIntervalTime;

        this.xScreenCommonPopUpCount = builder.xScreenCommonPopUpCount;
        this.xScreenVideoPopUpCount = builder.xScreenVideoPopUpCount;
        this.xScreenSmallPopUpCount = builder.xScreenSmallPopUpCount;

        this.adIdTopTxtBottomFloating = builder.adIdTopTxtBottomFloating;
        this.adIdFloatingTxtSingleGraph = builder.adIdFloatingTxtSingleGraph;
        this.adIdxScreenVideo = builder.adIdxScreenVideo;
        this.adIdPureGraphHorizontal = builder.adIdPureGraphHorizontal;
        this.adIdSideBarFloatingTxt = builder.adIdSideBarFloatingTxt;
        this.adIdPureGraphBig = builder.adIdPureGraphBig;
        this.adIdLeftGraphRightTxt = builder.adIdLeftGraphRightTxt;
        this.adIdIcon = builder.adIdIcon;
        this.adIdPureGraphVertical = builder.adIdPureGraphVertical;
        this.adIdLeftTxtRightGraph = builder.adIdLeftTxtRightGraph;

        this.adIdBaseBanner = builder.adIdBaseBanner;
        this.adIdTopTxtBottomGraph = builder.adIdTopTxtBottomGraph;
        this.adIdTopGraphBottomTxt = builder.adIdTopGraphBottomTxt;
        this.adIdThreeGraph = builder.adIdThreeGraph;
        this.adIdxScreenCommon = builder.adIdxScreenCommon;

        this.adIdRewardVideo = builder.adIdRewardVideo;
        this.adIdBannerGraph = builder.adIdBannerGraph;
        this.adIdxScreenSmall = builder.adIdxScreenSmall;
        this.adIdBannerTxtGraph = builder.adIdBannerTxtGraph;
        this.adIdGraphTxtMixed = builder.adIdGraphTxtMixed;

        this.adIdSplashAd = builder.adIdSplashAd;
        this.adIdTipWindow = builder.adIdTipWindow;
        this.adIdBannerBottom = builder.adIdBannerBottom;
        // The init value comes only from the Builder(boolean) constructor, since the builder has
        // no setter for it.
        this.init = builder.init;
    }

    /**
     * False for configs made by Builder() or Builder(int, long), because neither constructor
     * assigns init.
     */
    public boolean isInit() {
        return init;
    }

    /**
     * Declared after the constructor, but Java gives it the default false before the constructor
     * body assigns it, so the order has no effect.
     */
    private boolean init;

    /**
     * Not final and not synchronized; concurrent setter calls on one builder have no ordering
     * guarantee.
     */
    public static class Builder {
        private int shortBannerTimes;
        private long shortBannerShowTime;
        private long shortBannerDuration;
        private long shortBannerTimerDelay;
        private long bottomBannerDisplayTime;
        private int bottomBannerPopUpCount;

        private long xScreenVideoIntervalTime;
        private long xScreenCommonIntervalTime;
        private long bottomBannerIntervalTime;
        private long xScreenSmallIntervalTime;

        private int xScreenCommonPopUpCount;
        private int xScreenVideoPopUpCount;
        private int xScreenSmallPopUpCount;
        private boolean isDecompileApp;
        private boolean init;
        private String adIdTopTxtBottomFloating;
        private String adIdFloatingTxtSingleGraph;
        private String adIdxScreenVideo;
        private String adIdPureGraphHorizontal;
        private String adIdSideBarFloatingTxt;
        private String adIdPureGraphBig;
        private String adIdLeftGraphRightTxt;
        private String adIdIcon;
        private String adIdPureGraphVertical;
        private String adIdLeftTxtRightGraph;
        private String adIdBaseBanner;
        private String adIdTopTxtBottomGraph;
        private String adIdTopGraphBottomTxt;
        private String adIdThreeGraph;
        private String adIdxScreenCommon;
        private String adIdRewardVideo;
        private String adIdBannerGraph;
        private String adIdxScreenSmall;
        private String adIdBannerTxtGraph;
        private String adIdGraphTxtMixed;
        private String adIdSplashAd;
        private String adIdTipWindow;
        private String adIdBannerBottom;

        /**
         * Starts with every value at its Java default: counts and times 0, flags false, ids null.
         */
        public Builder() {

        }

        /**
         * The only way to make isInit() return true; all other values still start at their
         * defaults.
         */
        public Builder(boolean init) {
            this.init = init;
        }

        /**
         * Presets the short banner count and show time, equivalent to Builder() followed by
         * shortBannerTimes(...) and shortBannerShowTime(...).
         */
        public Builder(int shortBannerTimes, long shortBannerShowTime) {
            this.shortBannerTimes = shortBannerTimes;
            this.shortBannerShowTime = shortBannerShowTime;
        }

        /**
         * Setters take the field name without a set prefix; calling one twice keeps the last
         * value.
         */
        public Builder shortBannerTimes(int shortBannerTimes) {
            this.shortBannerTimes = shortBannerTimes;
            return this;
        }

        public Builder shortBannerShowTime(long shortBannerShowTime) {
            this.shortBannerShowTime = shortBannerShowTime;
            return this;
        }

        public Builder shortBannerDuration(long shortBannerDuration) {
            this.shortBannerDuration = shortBannerDuration;
            return this;
        }

        public Builder shortBannerTimerDelay(long shortBannerTimerDelay) {
            this.shortBannerTimerDelay = shortBannerTimerDelay;
            return this;
        }

        public Builder bottomBannerDisplayTime(long bottomBannerDisplayTime) {
            this.bottomBannerDisplayTime = bottomBannerDisplayTime;
            return this;
        }

        /**
         * The three screen-variant interval setters and the bottom banner one are independent;
         * setting one never changes another.
         */
        public Builder xScreenVideoIntervalTime(long xScreenVideoIntervalTime) {
            this.xScreenVideoIntervalTime = xScreenVideoIntervalTime;
            return this;
        }

        public Builder bottomBannerIntervalTime(long bottomBannerIntervalTime) {
            this.bottomBannerIntervalTime = bottomBannerIntervalTime;
            return this;
        }

        public Builder xScreenSmallIntervalTime(long xScreenSmallIntervalTime) {
            this.xScreenSmallIntervalTime = xScreenSmallIntervalTime;
            return this;
        }

        public Builder xScreenCommonIntervalTime(long xScreenCommonIntervalTime) {
            this.xScreenCommonIntervalTime = xScreenCommonIntervalTime;
            return this;
        }

        public Builder bottomBannerPopUpCount(int bottomBannerPopUpCount) {
            this.bottomBannerPopUpCount = bottomBannerPopUpCount;
            return this;
        }

        /**
         * Pop-up count setters accept any int, including zero or negative values, without
         * checking.
         */
        public Builder xScreenCommonPopUpCount(int xScreenCommonPopUpCount) {
            this.xScreenCommonPopUpCount = xScreenCommonPopUpCount;
            return this;
        }

        public Builder xScreenSmallPopUpCount(int xScreenSmallPopUpCount) {
            this.xScreenSmallPopUpCount = xScreenSmallPopUpCount;
            return this;
        }

        public Builder xScreenVideoPopUpCount(int xScreenVideoPopUpCount) {
            this.xScreenVideoPopUpCount = xScreenVideoPopUpCount;
            return this;
        }

        public Builder isDecompileApp(boolean isDecompileApp) {
            this.isDecompileApp = isDecompileApp;
            return this;
        }

        /**
         * Id setters accept null; the built object stores it as null and its getter then returns
         * "".
         */
        public Builder adIdTopTxtBottomFloating(String adIdTopTxtBottomFloating) {
            this.adIdTopTxtBottomFloating = adIdTopTxtBottomFloating;
            return this;
        }

        public Builder adIdFloatingTxtSingleGraph(String adIdFloatingTxtSingleGraph) {
            this.adIdFloatingTxtSingleGraph = adIdFloatingTxtSingleGraph;
            return this;
        }

        public Builder adIdxScreenVideo(String adIdxScreenVideo) {
            this.adIdxScreenVideo = adIdxScreenVideo;
            return this;
        }

        public Builder adIdPureGraphHorizontal(String adIdPureGraphHorizontal) {
            this.adIdPureGraphHorizontal = adIdPureGraphHorizontal;
            return this;
        }

        public Builder adIdSideBarFloatingTxt(String adIdSideBarFloatingTxt) {
            this.adIdSideBarFloatingTxt = adIdSideBarFloatingTxt;
            return this;
        }

        public Builder adIdPureGraphBig(String adIdPureGraphBig) {
            this.adIdPureGraphBig = adIdPureGraphBig;
            return this;
        }

        public Builder adIdLeftGraphRightTxt(String adIdLeftGraphRightTxt) {
            this.adIdLeftGraphRightTxt = adIdLeftGraphRightTxt;
            return this;
        }

        public Builder adIdIcon(String adIdIcon) {
            this.adIdIcon = adIdIcon;
            return this;
        }

        public Builder adIdPureGraphVertical(String adIdPureGraphVertical) {
            this.adIdPureGraphVertical = adIdPureGraphVertical;
            return this;
        }

        public Builder adIdLeftTxtRightGraph(String adIdLeftTxtRightGraph) {
            this.adIdLeftTxtRightGraph = adIdLeftTxtRightGraph;
            return this;
        }

        public Builder adIdBaseBanner(String adIdBaseBanner) {
            this.adIdBaseBanner = adIdBaseBanner;
            return this;
        }

        public Builder adIdTopTxtBottomGraph(String adIdTopTxtBottomGraph) {
            this.adIdTopTxtBottomGraph = adIdTopTxtBottomGraph;
            return this;
        }

        public Builder adIdTopGraphBottomTxt(String adIdTopGraphBottomTxt) {
            this.adIdTopGraphBottomTxt = adIdTopGraphBottomTxt;
            return this;
        }

        public Builder adIdThreeGraph(String adIdThreeGraph) {
            this.adIdThreeGraph = adIdThreeGraph;
            return this;
        }

        /**
         * A later call to the same id setter replaces the earlier id before build().
         */
        public Builder adIdxScreenCommon(String adIdxScreenCommon) {
            this.adIdxScreenCommon = adIdxScreenCommon;
            return this;
        }

        public Builder adIdRewardVideo(String adIdRewardVideo) {
            this.adIdRewardVideo = adIdRewardVideo;
            return this;
        }

        public Builder adIdBannerGraph(String adIdBannerGraph) {
            this.adIdBannerGraph = adIdBannerGraph;
            return this;
        }

        public Builder adIdxScreenSmall(String adIdxScreenSmall) {
            this.adIdxScreenSmall = adIdxScreenSmall;
            return this;
        }

        public Builder adIdBannerTxtGraph(String adIdBannerTxtGraph) {
            this.adIdBannerTxtGraph = adIdBannerTxtGraph;
            return this;
        }

        public Builder adIdGraphTxtMixed(String adIdGraphTxtMixed) {
            this.adIdGraphTxtMixed = adIdGraphTxtMixed;
            return this;
        }

        public Builder adIdSplashAd(String adIdSplashAd) {
            this.adIdSplashAd = adIdSplashAd;
            return this;
        }

        public Builder adIdTipWindow(String adIdTipWindow) {
            this.adIdTipWindow = adIdTipWindow;
            return this;
        }

        public Builder adIdBannerBottom(String adIdBannerBottom) {
            this.adIdBannerBottom = adIdBannerBottom;
            return this;
        }

        /**
         * Returns a new instance on each call; because the copied values are primitives and
         * immutable Strings, later builder changes never alter an instance already built.
         */
        public AppAdConfig build() {
            return new AppAdConfig(this);
        }
    }

    /**
     * Reads the fields directly rather than through the getters, so an id that was never set
     * prints as 'null' instead of an empty string; it lists the banner values, the four interval
     * times and seven of the ids.
     */
    @Override public String toString() {
        return "AppAdConfig{"
            + "shortBannerTimes=" + shortBannerTimes
            + ", shortBannerDuration=" + shortBannerDuration
            + ", shortBannerTimerDelay=" + shortBannerTimerDelay
            + ", bottomBannerDisplayTime=" + bottomBannerDisplayTime
            + ", bottomBannerPopUpCount=" + bottomBannerPopUpCount
            + ", xScreenVideoIntervalTime=" + xScreenVideoIntervalTime
            + ", xScreenCommonIntervalTime=" + xScreenCommonIntervalTime
            + ", bottomBannerIntervalTime=" + bottomBannerIntervalTime
            + ", xScreenSmallIntervalTime=" + xScreenSmallIntervalTime
            + ", shortBannerShowTime=" + shortBannerShowTime
            + ", isDecompileApp=" + isDecompileApp
            + ", adIdSideBarFloatingTxt='" + adIdSideBarFloatingTxt + '\''
            + ", adIdSplashAd='" + adIdSplashAd + '\''
            + ", adIdTipWindow='" + adIdTipWindow + '\''
            + ", adIdxScreenCommon='" + adIdxScreenCommon + '\''
            + ", adIdxScreenSmall='" + adIdxScreenSmall + '\''
            + ", adIdxScreenVideo='" + adIdxScreenVideo + '\''
            + ", adIdBannerBottom='" + adIdBannerBottom + '\''
            + '}';
    }
}
