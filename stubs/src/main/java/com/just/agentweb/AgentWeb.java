/*
 * Stand-in for AgentWeb's com.just.agentweb.AgentWeb (AgentWeb is not served by any registry): a
 * real android.webkit.WebView, added to the given parent, that loads the given url, with
 * JavaScript on and the app's JS interfaces added; back() walks the WebView's history.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Every accessor returns a lambda over the one WebView built in the constructor, which adds it to
 * the builder's parent, so setAgentWebParent must come before createAgentWeb.
 */
public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(Builder builder) {
        mWebView = new WebView(builder.mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (builder.mClient != null) {
            mWebView.setWebViewClient(builder.mClient);
        }
        builder.mParent.addView(mWebView, builder.mLayoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** Goes one page back in the history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> mWebView.addJavascriptInterface(object, name);
    }

    public AgentWebSettings getAgentWebSettings() {
        return mWebView::getSettings;
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return method -> mWebView.loadUrl("javascript:" + method + "()");
    }

    public UrlLoader getUrlLoader() {
        return mWebView::reload;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onDestroy() {
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public interface AgentWebSettings {
        WebSettings getWebSettings();
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsAccessEntrace {
        void quickCallJs(String method);
    }

    public interface UrlLoader {
        void reload();
    }

    public interface WebLifeCycle {
        void onResume();

        void onDestroy();
    }

    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebViewClient mClient;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * Returns the builder unchanged, so no loading progress bar appears, unlike AgentWeb,
         * whose default indicator is a progress line above the page.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
