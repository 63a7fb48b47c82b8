/*
 * Defines the points center contract between view and presenter. The presenter requests points
 * data, earn-point tasks, share reports and invite code binding, and the view receives the
 * matching results and login status errors.
 */
package com.dravara.milu.ui.pointcenter;

import com.dravara.common.bean.ResponseBean;
import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.EarnPoints;
import com.dravara.milu.data.network.model.PointsData;

/**
 * <p>description：积分中心 </p>
 */

public interface PointsCenterContract {

    /**
     * Callbacks the presenter uses to deliver results on the ui scheduler, including a separate
     * hook for a rejected login status.
     */
    interface IPointsCenterView extends MvpView {
        void onRequestPointsData(PointsData data);

        void onRequestEarnPoints(EarnPoints earnPoints);

        void onLoginStatusError();

        void onRequestBindInviteCode(ResponseBean responseBean);
    }

    /**
     * Every request takes the session id explicitly, and the earn request also takes a numeric
     * task type.
     */
    interface IPointsCenterPresenter<V extends MvpView> extends MvpPresenter<V> {
        void requestPointsData(String sessionId);

        void requestEarnPoints(String sessionId, int taskType);    //获取积分任务

        void requestSendShare(String sessionId);     //分享任务

        void bindInviteCode(String inviteCode, String sessionId); //绑定邀请码
    }
}
