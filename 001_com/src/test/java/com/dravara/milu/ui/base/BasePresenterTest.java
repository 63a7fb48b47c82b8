package com.dravara.milu.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.RankingDataModel;
import com.dravara.milu.ui.ranking.IRankingInfoContract;
import com.dravara.milu.ui.ranking.RankingInfoPresenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A presenter's request goes to the app's backend; a status other than 1 reaches onErrorStatus,
 * which opens the login for an expired session and leaves the rest to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private HttpServer server;
    private String answer;
    private final List<String> requests = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void statusesReachTheViewOrOnErrorStatus() throws InterruptedException {
        RankingInfoPresenter<View> presenter = new RankingInfoPresenter<>(new View());

        request(presenter, "{\"status\":1,\"data\":[{\"id\":3,\"name\":\"热搜榜\"}]}");
        assertEquals("app.bookhost.example/mango/book/getLeaderboard", requests.get(0));
        assertEquals("rankings 3 热搜榜", calls.get(0));

        request(presenter, "{\"status\":-1,\"message\":\"请先登录\"}");
        assertTrue(calls.isEmpty());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dravara.milu.ui.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("postLogout", false));

        request(presenter, "{\"status\":0,\"message\":\"失败\"}");
        assertEquals("showError", calls.get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Sends the request with this answer and runs the main thread until the answer is in. */
    private void request(RankingInfoPresenter<View> presenter, String json) throws InterruptedException {
        answer = json;
        calls.clear();
        presenter.requestRankingInfo();
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains("hideLoading") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.remove("hideLoading"));
    }

    private class View implements IRankingInfoContract.IRankingInforView {
        @Override
        public void onRequestRankingInfo(List<RankingDataModel> res) {
            calls.add("rankings " + res.get(0).getId() + " " + res.get(0).getName());
        }

        @Override
        public void onRequestRankingBooks(List<Book> books, String currentId) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }

        @Override
        public void showContent() {
        }

        @Override
        public void showError() {
            calls.add("showError");
        }

        @Override
        public void showEmptyDataView() {
        }

        @Override
        public void showNetworkError() {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onError(int resId) {
        }

        @Override
        public void toast(String message) {
        }
    }
}
