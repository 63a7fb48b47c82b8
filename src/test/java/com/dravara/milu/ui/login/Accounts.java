package com.dravara.milu.ui.login;

import android.content.Intent;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.data.network.model.request.LoginModel;
import com.dravara.milu.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stub.server.StubServer;

/**
 * The account tests' backend: reads the SMS codes that the host's stub server sends, as a phone
 * would receive them; logs users in through the app's own data layer where a test starts behind
 * the login.
 */
public class Accounts {

    private final StubServer server;

    public Accounts(AppHost host) {
        server = host.server;
    }

    /** Whether the latest toast says this. */
    public static BooleanSupplier toastSays(String text) {
        return () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the main screen, as the splash does, and turns to the mine tab. */
    public static void openMineTab(AppHost host) {
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("rb_profile");
        host.waitUntil(() -> host.shows("rl_mine_header"));
    }

    /**
     * Taps a button that ignores a tap within half a second of the one before (ClickProxy), half a
     * second after it.
     */
    public static void tap(AppHost host, String idName) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        host.click(idName);
    }

    /** The bytes at this URL (an uploaded object, say), null while there are none. */
    public static byte[] fetch(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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
