package com.dravara.milu.ui.pointcenter;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.PointsData;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.login.Accounts;

/** A user signed in by SMS code through Accounts, with a bound phone, as the login screen leaves the app. */
public final class PointsAccount {

    public final AppDataManager data = new AppDataManager();
    public final String sessionId;
    public final UserInfo user;

    public PointsAccount(Accounts accounts, String mobile) {
        user = accounts.loginAndKeepSession(mobile);
        sessionId = user.getSessionId();
        AppPreferencesHelper.getInstance().setUserBindPhone(true);
        AppPreferencesHelper.getInstance().putString("phone", mobile);
    }

    /** The points centre's data, as the server answers it (the first call of a day signs in). */
    public PointsData pointsCentre() {
        return data.requestPointsData(sessionId).blockingFirst().getData();
    }
}
