package com.dravara.milu.ui.main;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;

import stub.server.StubServer;

/** A user who logged in on an earlier run: the session is kept, as the app keeps it after a login. */
public final class Returning {

    private Returning() {
    }

    /** Logs the phone number in through the app's data layer with the code the server sent it. */
    public static UserInfo user(StubServer server, String mobile) {
        AppDataManager data = new AppDataManager();
        data.requestSmsCode(mobile).blockingFirst();
        LoginModel login = new LoginModel();
        login.setMobile(mobile);
        login.setAuthCode(server.smsCode(mobile));
        UserInfo user = data.requestLogin(login).blockingFirst().getData();
        AppPreferencesHelper.getInstance().updateSessionId(user.getSessionId());
        return user;
    }
}
