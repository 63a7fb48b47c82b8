package com.dravara.milu.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.ui.ranking.IRankingInfoContract;
import com.dravara.milu.ui.ranking.RankingInfoPresenter;
import com.dravara.milu.ui.readrecord.WeeklyReadContract;
import com.dravara.milu.ui.readrecord.WeeklyReadPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * A presenter's answer with status 1 reaches the view; another status goes to onErrorStatus,
 * which opens the login for an expired session and leaves the rest to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void startBackend() {
        StubServer.startForApp();
    }

    @Test
    public void statusesReachTheViewOrOnErrorStatus() throws InterruptedException {
        RankingInfoPresenter<IRankingInfoContract.IRankingInforView> ranking =
                new RankingInfoPresenter<>(view(IRankingInfoContract.IRankingInforView.class));
        ranking.requestRankingInfo();
        await("onRequestRankingInfo");

        ranking.requestRankingBooks(999);
        await("showError");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppPreferencesHelper.getInstance().updateSessionId("expired");
        new WeeklyReadPresenter<>(view(WeeklyReadContract.IWeeklyReadView.class)).requestAddBookInShelf(101, 0);
        await("hideLoading");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dravara.milu.ui.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("postLogout", false));
        assertEquals("[hideLoading]", calls.toString());
    }

    /** A view that records the names of the methods called on it. */
    private <V> V view(Class<V> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals("getContext")) {
                return RuntimeEnvironment.getApplication();
            }
            calls.add(m.getName());
            return null;
        }));
    }

    /** Runs the main thread until the view got this call. */
    private void await(String call) throws InterruptedException {
        calls.clear();
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains(call) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(call + " not in " + calls, calls.contains(call));
    }
}
