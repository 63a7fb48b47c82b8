/*
 * Stand-in for the ad SDK's com.qb.llbx.interfaces.IRewardVideoAd (the SDK is not served by any
 * registry; ads are not rebuilt): a reward video that is loaded, then shown.
 */
package com.qb.llbx.interfaces;

public interface IRewardVideoAd {

    void setRewardAdParam(RewardAdParam param);

    void setRewardVideoAdListener(OnRewardVideoAdListener listener);

    void load();

    void show();

    class RewardAdParam {
        private int orientation;
        private int rewardAmount;
        private String rewardName;
        private boolean supportDeepLink;
        private String userID;
        private boolean videoMute;

        public RewardAdParam setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public RewardAdParam setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public RewardAdParam setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public RewardAdParam setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public RewardAdParam setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public RewardAdParam setVideoMute(boolean videoMute) {
            this.videoMute = videoMute;
            return this;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public String getRewardName() {
            return rewardName;
        }
    }
}
