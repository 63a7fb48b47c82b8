/*
 * Stand-in for the ad SDK's com.qb.llbx.sdk.QBAdManager (the SDK is not served by any registry;
 * ads are not rebuilt and nothing is fetched). A splash ad is a plain labelled view laid over the
 * activity for its duration: onAdShow when it appears, onAdDismiss when it goes, onClick on a tap.
 * Banner and native ads hand a labelled placeholder view to onLoad. A reward video calls onLoaded
 * and onCached after load(); show() then calls onAdShow, onReward(true, amount, name), onComplete
 * and onAdClose. Every callback runs on the main looper. An empty ad id gives onError.
 */
package com.qb.llbx.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.IRewardVideoAd;
import com.qb.llbx.interfaces.OnRewardVideoAdListener;
import com.qb.llbx.interfaces.OnSplashAdInteractionListener;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;

/**
 * One shared instance posts every ad step to a single main-looper Handler, so the ad id is checked
 * only when the posted task runs and no result arrives within the creating call; each
 * RewardVideoAd keeps a loaded flag that one show() consumes, so each show needs its own load(),
 * and without a listener load and show do nothing.
 */
public class QBAdManager {
    private static final String LABEL = "广告";
    private static final int ERROR_NO_AD_ID = 40001;
    private static final QBAdManager INSTANCE = new QBAdManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static QBAdManager getInstance() {
        return INSTANCE;
    }

    /** A splash ad whose config gives its duration in seconds. */
    public void createSplashAd(Activity activity, AdConfig config, OnSplashAdInteractionListener listener) {
        showSplash(activity, config, config.getDuration() > 0 ? config.getDuration() * 1000L : 5000L, listener);
    }

    /** A splash ad whose config gives its duration in milliseconds. */
    public void createDeSplash(Activity activity, AdConfig config, OnSplashAdInteractionListener listener) {
        showSplash(activity, config, config.getDuration() > 0 ? config.getDuration() : 5000L, listener);
    }

    public void createBannerAd(Activity activity, AdConfig config, OnStreamAdListenerAdapter listener) {
        createNativeAd(activity, config, listener);
    }

    public void createNativeAd(Context context, AdConfig config, OnStreamAdListenerAdapter listener) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(config.getAdId())) {
                listener.onError("ad id is empty", ERROR_NO_AD_ID);
                return;
            }
            TextView view = label(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(24, 48, 24, 48);
            view.setOnClickListener(v -> listener.onClick());
            listener.onLoad(view);
        });
    }

    public IRewardVideoAd createRewardVideoAd(Activity activity, AdConfig config) {
        return new RewardVideoAd(config);
    }

    private void showSplash(Activity activity, AdConfig config, long durationMs, OnSplashAdInteractionListener listener) {
        mHandler.post(() -> {
            if (gone(activity)) {
                return;
            }
            if (TextUtils.isEmpty(config.getAdId())) {
                listener.onError("ad id is empty", ERROR_NO_AD_ID);
                return;
            }
            FrameLayout splash = new FrameLayout(activity);
            splash.setBackgroundColor(Color.WHITE);
            splash.addView(label(activity), new FrameLayout.LayoutParams(-1, -1));
            if (config.getIconResourceId() != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(config.getIconResourceId());
                splash.addView(icon, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
            splash.setOnClickListener(v -> listener.onClick());
            activity.addContentView(splash, new ViewGroup.LayoutParams(-1, -1));
            listener.onAdShow();
            mHandler.postDelayed(() -> {
                if (gone(activity)) {
                    return;
                }
                ((ViewGroup) splash.getParent()).removeView(splash);
                listener.onAdDismiss();
            }, durationMs);
        });
    }

    private static boolean gone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setText(LABEL);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    private class RewardVideoAd implements IRewardVideoAd {
        private final AdConfig mConfig;
        private RewardAdParam mParam = new RewardAdParam();
        private OnRewardVideoAdListener mListener;
        private boolean mLoaded;

        RewardVideoAd(AdConfig config) {
            mConfig = config;
        }

        @Override
        public void setRewardAdParam(RewardAdParam param) {
            mParam = param;
        }

        @Override
        public void setRewardVideoAdListener(OnRewardVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void load() {
            mHandler.post(() -> {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mConfig.getAdId())) {
                    mListener.onError("ad id is empty");
                    return;
                }
                mLoaded = true;
                mListener.onLoaded();
                mListener.onCached();
            });
        }

        @Override
        public void show() {
            mHandler.post(() -> {
                if (mListener == null) {
                    return;
                }
                if (!mLoaded) {
                    mListener.onError("reward video is not loaded");
                    return;
                }
                mLoaded = false;
                mListener.onAdShow();
                mListener.onReward(true, mParam.getRewardAmount(), mParam.getRewardName());
                mListener.onComplete();
                mListener.onAdClose();
            });
        }
    }
}
