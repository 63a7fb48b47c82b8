/*
 * Holds the settings for one ad request as fixed values produced by a nested builder. The caller
 * creates a Builder with an ad id, and optionally a style, chains setters that each return the
 * same builder, then calls build(), which copies every builder field into this class's final
 * fields. Fields the caller never sets keep Java defaults: 0 for ints, false for the corner flag,
 * null for the tips text and the size. Because the class is Serializable, its non-transient size
 * field must hold a serializable object or be null when an instance is serialized.
 */
package com.qb.llbx.adconfig;

import java.io.Serializable;

public class AdConfig implements Serializable {
    private final String mTips;
    private final String adId;
    private final int adStyle;
    private final boolean roundedCorner;
    private final int iconResourceId;
    private final int duration;

    private final int timeOut;

    //广告尺寸
    private final AdSize adSize;

    /**
     * Private, so build() is the only way to get an instance; the values are read from the builder
     * once and later builder changes do not reach this object.
     */
    private AdConfig(Builder builder) {
        this.adId = builder.adId;
        this.adStyle = builder.adStyle;
        this.roundedCorner = builder.roundedCorner;
        this.iconResourceId = builder.iconResourceId;
        this.duration = builder.duration;
        this.timeOut = builder.timeOut;
        this.mTips = builder.mTips;
        this.adSize = builder.adSize;
    }

    public String getTips() {
        return mTips;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public boolean isRoundedCorner() {
        return roundedCorner;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getDuration() {
        return duration;
    }

    public int getTimeOut() {
        return timeOut;
    }


    /**
     * Reads the fields directly, so a tips text that was never set prints as null inside the
     * quotes.
     */
    @Override public String toString() {
        return "AdConfig{"
            + "adId='" + adId + '\''
            + ", adStyle=" + adStyle
            + ", roundedCorner=" + roundedCorner
            + ", iconResourceId=" + iconResourceId
            + ", duration=" + duration
            + ", timeOut=" + timeOut
            + ", mTips='" + mTips + '\''
            + '}';
    }

    /**
     * Mutable holder for the values; one builder can produce several configs, each taking a
     * snapshot of the state at its build() call.
     */
    public final static class Builder {
        private String mTips;
        private String adId;
        private int adStyle;
        private boolean roundedCorner;
        private int iconResourceId;
        private int duration;

        private int timeOut;

        //广告尺寸
        private AdSize adSize;


        /**
         * Leaves adStyle at 0, which is what getAdStyle() then returns unless setAdStyle is
         * called.
         */
        public Builder(String adId) {
            this.adId = adId;
        }
        public Builder(int adStyle, String adId) {
            this.adId = adId;
            this.adStyle = adStyle;
        }

        public Builder setTips(String tips) {
            mTips = tips;
            return this;
        }

        /**
         * Replaces the id given to the constructor; the last value set before build() wins.
         */
        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdStyle(int adStyle) {
            this.adStyle = adStyle;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRoundedCorner(boolean roundedCorner) {
            this.roundedCorner = roundedCorner;
            return this;
        }

        public Builder setIconResourceId(int iconResourceId) {
            this.iconResourceId = iconResourceId;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * Returns a new instance on every call, so two builds from the same builder are separate
         * objects.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
