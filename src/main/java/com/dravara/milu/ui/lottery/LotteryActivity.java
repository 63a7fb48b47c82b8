/*
 * Hosts a lottery web page in an AgentWeb-managed WebView, falling back to a plain WebView if
 * AgentWeb cannot be built. The URL comes from the launching intent or a built-in default, and the
 * page gets a JavaScript bridge named Android. The titles list acts as a stack that follows
 * in-page navigation: toLotteryRule pushes a title, and the back icon or back key pops one,
 * closing the activity once only the base title remains. Lifecycle callbacks go to whichever web
 * view is active, and the share icon opens a share dialog that reports channel clicks.
 */
package com.dravara.milu.ui.lottery;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RUri;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.dravara.common.bean.ShareEntity;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SPUtils;
import com.dravara.common.widget.dialog.ShareDialog;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.web.AndroidInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RUri(uri = "mango://lottery.page")
public class LotteryActivity extends BaseReportActivity implements LotteryContract.ILotteryView {

    /**
     * Intent extra key for the page URL; a missing or empty value selects the default draw page.
     */
    public static final String URL = "url";
    @BindView(R.id.tv_lottery_title)
    TextView mTitleTv;
    @BindView(R.id.iv_lottery_share)
    ImageView mShareIv;
    @BindView(R.id.lottery_web_container)
    FrameLayout mWebContainer;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String mUrl;
    private AgentWeb mAgentWeb;
    private LotteryPresenter<LotteryActivity> mPresenter;
    private SPUtils spUtils;
    /**
     * Title stack for the header: index 0 is the base lottery title added in initView, and the
     * last entry is the one shown.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(URL);
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "http://app.lottery.example/#/draw";
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        spUtils = new SPUtils();
        showShareBtnOrNot();
        // Seeds the title stack, so back navigation finishes the activity when only this entry
        // remains.
        titles.add(getString(R.string.points_lottery));
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadWebView();
    }

    private void loadWebView() {
        hideLoading();
        try {
            // AgentWeb fills the container (-1 is MATCH_PARENT) and starts loading mUrl itself
            // through go.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mWebContainer, new FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setWebViewClient(mWebViewClient)
                    .createAgentWeb()
                    .ready()
                    .go(mUrl);
            // Exposes AndroidInterface to page scripts as the global object Android.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new AndroidInterface(mAgentWeb, this));
            mWebSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
            mWebView = mAgentWeb.getWebCreator().getWebView();
        } catch (Throwable e) {
            // fall back to a plain WebView when AgentWeb cannot be created
            mWebView = new WebView(getApplicationContext());
            mWebContainer.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
            mWebSettings = mWebView.getSettings();
        }
        // These settings apply to whichever WebView was created; caching is off and the old cache
        // is cleared, so each load fetches the page fresh.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.clearCache(true);
        // Only the fallback WebView needs an explicit load, since AgentWeb.go already requested
        // the URL.
        if (mAgentWeb == null && mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        switch (event.getEventType()) {
            // Event type 3 re-checks whether the share icon should show.
            case 3:
                showShareBtnOrNot();
            default:
                break;
        }
    }

    @OnClick({R.id.iv_lottery_back, R.id.iv_lottery_share})
    public void onClick(View view) {
        int viewId = view.getId();
        // Back steps the web history, then pops the title stack: with [base, rule] the header
        // returns to base, and with only [base] the activity finishes.
        if (R.id.iv_lottery_back == viewId) {
            if (mAgentWeb != null) {
                mAgentWeb.back();
            } else {
                if (mWebView != null) {
                    mWebView.goBack();
                }
            }
            if (titles.size() > 1) {
                titles.remove(titles.size() - 1);
                mTitleTv.setText(titles.get(titles.size() - 1));
                showShareBtnOrNot();
            } else {
                finish();
            }
        } else if (R.id.iv_lottery_share == viewId) {
            showShareDialog();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows the share icon only when a non-empty sessionId is stored, and hides it otherwise.
     */
    private void showShareBtnOrNot() {
        String sessionid = spUtils.getString("sessionId");
        if (!TextUtils.isEmpty(sessionid)) {
            mShareIv.setVisibility(View.VISIBLE);
        } else {
            mShareIv.setVisibility(View.GONE);
        }
    }

    public void showShareDialog() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setActivity(this);
        shareEntity.setImgUrl("https://cdn.lottery.example/sd/bookLogo/y1564400841557M.png");
        // The shared link carries the stored phone number, or an empty value when none is saved.
        shareEntity.setLinkUrl("http://app.lottery.example/#/draw?share=1&mobile=" + spUtils.getString("phone", ""));
        shareEntity.setTitle(getResources().getString(R.string.mango_share_title));
        shareEntity.setContent(getResources().getString(R.string.mango_share_content));
        ShareDialog dialog = new ShareDialog(this, shareEntity);
        // Indexes 0 to 3 are the four share channels, each reported with its channel name and this
        // page; other indexes report nothing.
        dialog.setShareItemClickListener((index) -> {
            switch (index) {
                case 0:
                    reportPresenter.reportClickEvent("分享", "微信", "抽奖页面");
                    break;
                case 1:
                    reportPresenter.reportClickEvent("分享", "朋友圈", "抽奖页面");
                    break;
                case 2:
                    reportPresenter.reportClickEvent("分享", "QQ", "抽奖页面");
                    break;
                case 3:
                    reportPresenter.reportClickEvent("分享", "QQ空间", "抽奖页面");
                    break;
                default:
                    break;
            }
        });
        dialog.showDialog();
    }

    /**
     * Requires at least one page argument, because page[0] is read unconditionally and an empty
     * call throws ArrayIndexOutOfBoundsException. The name is pushed onto the title stack, and the
     * header change is posted through runOnUiThread, so callers may be off the UI thread; url is
     * only logged.
     */
    public void toLotteryRule(String url, String... page) {
        reportPresenter.reportClickEvent("点击" + page[0], "", "");
        LogTool.d("url:", url);
        titles.add(page[0]);
        runOnUiThread(() -> {
            mTitleTv.setText(page[0]);
            mShareIv.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onResume() {
        // The web view is resumed before super.onResume, then the page's JavaScript function abc
        // is called; the fallback posts the javascript: URL onto the view's message queue.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        } else {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("abc");//调用JS方法.无返回值回调abc函数
        } else {
            if (mWebView != null) {
                mWebView.post(() -> mWebView.loadUrl("javascript:abc()"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 calls abc and reloads the current page.
        if (requestCode == 1) {
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("abc");
                mAgentWeb.getUrlLoader().reload();
            } else {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Works like the back icon but never calls super.onBackPressed; the activity closes only
        // through finish when the stack holds just the base title.
        if (mAgentWeb != null) {
            mAgentWeb.back();
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
        if (titles.size() > 1) {
            titles.remove(titles.size() - 1);
            mTitleTv.setText(titles.get(titles.size() - 1));
            showShareBtnOrNot();
        } else {
            finish();
        }
    }

    /**
     * Keeps every navigation inside this WebView by loading the URL here and returning true.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after super.onDestroy, then a BusEvent of type 19 is posted on
        // the default EventBus.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        } else {
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        EventBus.getDefault().post(new BusEvent(19));
    }

    @Override
    public String getPageName() {
        return getString(R.string.points_lottery_page);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
