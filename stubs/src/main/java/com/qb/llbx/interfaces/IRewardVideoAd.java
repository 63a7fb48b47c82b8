/*
 * Stand-in for the ad SDK's com.qb.llbx.interfaces.IRewardVideoAd (the SDK is not served by any
 * registry; ads are not rebuilt): a reward video that is loaded, then shown. Of its parameters
 * only the reward's amount and name are kept, for onReward.
 */
package com.qb.llbx.interfaces;

public interface IRewardVideoAd {

    void setRewardAdParam(RewardAdParam param);

    void setRewardVideoAdListener(OnRewardVideoAdListener listener);

    void load();

    void show();

    class RewardAdParam {
        private int rewardAmount;
        private String rewardName;

        public RewardAdParam setOrientation(int orientation) {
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
            return this;
        }

        public RewardAdParam setUserID(String userID) {
            return this;
        }

        public RewardAdParam setVideoMute(boolean videoMute) {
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
