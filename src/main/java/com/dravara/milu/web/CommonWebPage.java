/*
 * Screen that shows one web page. The page is chosen by the title extra, or else taken from the
 * URL extra. The page loads in an AgentWeb view, or in a plain WebView if building AgentWeb
 * throws. The "Android" JavaScript bridge is added only for pages under the app's asset folder.
 * Resume and destroy are forwarded to whichever view exists.
 */
package com.dravara.milu.web;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;

public class CommonWebPage extends BaseReportActivity {
    /**
     * Filled by CommonWebPage_ViewBinding when ButterKnife.bind runs in initView.
     */
    @BindView(R.id.layout_web_container)FrameLayout mWebContainer;

    private String mTitle;
    private AgentWeb mAgentWeb = null;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String url = "";
    /**
     * Shared by both the AgentWeb and the fallback view. Every link loads inside the same view,
     * and any certificate error cancels the load.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true marks the navigation as handled here, after the loadUrl call above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    /**
     * The title travels as EXTRA_TITLE and the address as EXTRA_ORIGINATING_URI. A title matching
     * one of the four known strings overrides the address.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, CommonWebPage.class);
        starter.putExtra(Intent.EXTRA_TITLE, title);
        starter.putExtra(Intent.EXTRA_ORIGINATING_URI, url);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mTitle = getIntent().getStringExtra(Intent.EXTRA_TITLE);

        // If the title extra is missing, mTitle is null, every equals test is false, and the URL
        // extra is used.
        if (getResources().getString(R.string.agreement_title).equals(mTitle)) {
            url = "http://app-pages.example/QuickApp/html/Agreement.html";
        } else if (getResources().getString(R.string.privacy_title).equals(mTitle)) {
            url = "http://app-pages.example/QuickApp/html/Privacy.html";
        } else if (getResources().getString(R.string.invite_task_rule).equals(mTitle)) {
            url = "file:///android_asset/invite_rules.html";
        } else if (getResources().getString(R.string.daily_task_rule).equals(mTitle)) {
            url = "file:///android_asset/daily_rules.html";
        } else {
            // This can be null if the caller gave no URL extra.
            url = getIntent().getStringExtra(Intent.EXTRA_ORIGINATING_URI);
        }

        // mTitle and url are set before this call, so anything the base class runs during creation
        // already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mTitleTv.setText(mTitle);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // the page shows at once, its loading is the web view's own indicator (as in LotteryActivity)
        hideLoading();
        // The first call builds the view, and later calls reuse it.
        loadUrl(url);
    }

    private void loadUrl(String url) {
        // Both fields are set together on success of initWebView, so only a later call takes the
        // reuse branch.
        boolean isOK = (mAgentWeb!=null && mWebView!=null);
        if (!isOK) {
            initWebView(url);
        } else {
            if (null == mAgentWeb) {
                if (null != mWebView) {
                    mWebView.loadUrl(url);
                }
            } else {
                // In the reuse branch mAgentWeb is non-null, so the page loads in AgentWeb's own
                // view.
                mAgentWeb.getWebCreator().getWebView().loadUrl(url);
            }
        }
    }

    private void initWebView(String url) {
        try {
            // The -1 values are MATCH_PARENT. go(url) starts loading at once, so this path needs
            // no separate load.
            mAgentWeb = AgentWeb.with(this).setAgentWebParent(mWebContainer, new FrameLayout.LayoutParams(-1, -1)).useDefaultIndicator()
                                .setWebViewClient(mWebViewClient).createAgentWeb().ready().go(url);
            // The bridge hands out the session and device ids, so only the pages the app bundles get it.
            if (url != null && url.startsWith("file:///android_asset/")) {
                // The bridge is added only when url is non-null and starts with the asset prefix.
                mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new AndroidInterface(mAgentWeb, this));
            }
            mWebSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
            mWebView = mAgentWeb.getWebCreator().getWebView();
         } catch (Throwable e) {
            // Uses the application context, so the fallback view does not hold this activity.
            mWebView = new WebView(this.getApplicationContext());
            mWebView.setWebViewClient(mWebViewClient);
            mWebContainer.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
            mWebSettings = mWebView.getSettings();
        }

        // These settings apply to whichever view was built. JavaScript is needed for the bridge
        // pages.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");// 设置默认为utf-8
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // No cache, plus the clearCache(true) below, so each load fetches the page afresh.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.clearCache(true);

        // Only the fallback view still needs loading; the AgentWeb path already started in
        // go(url).
        if (null == mAgentWeb) {
            if (null != mWebView) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the screen closes, so it does not stay open over the
        // previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    /**
     * 判断当前Activity是否在栈顶
     */
    private boolean isActivityTop() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        String cmpNameTemp = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        return cmpNameTemp.equals(CommonWebPage.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls go to AgentWeb when it exists, else to the fallback view.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        } else if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public String getPageName() {
        // The title is the page name, which is null if no title extra was given.
        return mTitle;
    }


    @Override
    protected void onDestroy() {
        // Releases the web view after the base class's teardown, again preferring AgentWeb.
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        } else if (mWebView != null) {
            mWebView.destroy();
        }
    }

}
