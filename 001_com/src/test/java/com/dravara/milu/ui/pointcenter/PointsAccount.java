package com.dravara.milu.ui.pointcenter;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.PointsData;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;

import stub.server.StubServer;

/** A user of the stub server signed in by SMS code, as the login screen leaves the app. */
public final class PointsAccount {

    public final AppDataManager data = new AppDataManager();
    public final String sessionId;
    public final UserInfo user;

    public PointsAccount(StubServer server, String mobile) {
        data.requestSmsCode(mobile).blockingFirst();
        LoginModel login = new LoginModel();
        login.setMobile(mobile);
        login.setAuthCode(server.smsCode(mobile));
        user = data.requestLogin(login).blockingFirst().getData();
        sessionId = user.getSessionId();
        AppPreferencesHelper.getInstance().updateSessionId(sessionId);
        AppPreferencesHelper.getInstance().setUserBindPhone(true);
        AppPreferencesHelper.getInstance().putString("phone", mobile);
    }

    /** The points centre's data, as the server answers it (the first call of a day signs in). */
    public PointsData pointsCentre() {
        return data.requestPointsData(sessionId).blockingFirst().getData();
    }
}
