package com.dravara.milu.ui.login;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;

import org.junit.rules.ExternalResource;

import stub.server.StubServer;

/**
 * Starts the stub server and reads the SMS codes it sends, as a phone would receive them; logs
 * users in through the app's own data layer where a test starts behind the login.
 */
public class SmsInbox extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() {
        server = StubServer.startForApp();
    }

    /** The code the server last sent to this number and that is still unused. */
    public String codeFor(String mobile) {
        String code = server.smsCode(mobile);
        if (code == null) {
            throw new AssertionError("no SMS code was sent to " + mobile);
        }
        return code;
    }

    /** Registers (or logs in) the number through the app's data layer. */
    public UserInfo login(String mobile) {
        AppDataManager data = new AppDataManager();
        data.requestSmsCode(mobile).blockingFirst();
        LoginModel model = new LoginModel();
        model.setMobile(mobile);
        model.setAuthCode(codeFor(mobile));
        return data.requestLogin(model).blockingFirst().getData();
    }

    /** Logs the number in and keeps the session, as the app does after a login. */
    public UserInfo loginAndKeepSession(String mobile) {
        UserInfo user = login(mobile);
        AppPreferencesHelper.getInstance().updateSessionId(user.getSessionId());
        return user;
    }
}
