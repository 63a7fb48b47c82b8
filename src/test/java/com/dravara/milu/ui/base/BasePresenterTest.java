package com.dravara.milu.ui.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravara.milu.ui.ranking.IRankingInfoContract;
import com.dravara.milu.ui.ranking.RankingInfoPresenter;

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
 * A presenter's answer with a status other than 1 and the expired session's goes to
 * onErrorStatus, which leaves it to the screen and opens no login.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void startBackend() {
        StubServer.startForApp();
    }

    @Test
    public void anotherStatusIsLeftToTheScreen() throws InterruptedException {
        new RankingInfoPresenter<>(view(IRankingInfoContract.IRankingInforView.class)).requestRankingBooks(999);
        await("showError");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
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
