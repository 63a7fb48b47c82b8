/*
 * Builds one FrameLayout per page with a child for each state layout id, inflated on first use
 * through view. show makes one child visible and the rest invisible, and remembers its id for
 * isLoading. The retry views get their click handlers when their layout is first inflated.
 */
package com.dravara.common.statelayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One frame holding a page's content and its loading, error, network-error and empty views; one
 * of them shows at a time. The content is inflated at once, the others when first shown. A tap on
 * the retry view of the error or network-error view calls its listener.
 */
public class StateLayoutManager {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnNetworkListener {
        void onNetwork();
    }

    private final Builder builder;
    private final FrameLayout rootLayout;
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * The last id show accepted; 0 until content is shown.
     */
    private int shownLayoutId;

    private StateLayoutManager(Builder builder) {
        this.builder = builder;
        rootLayout = new FrameLayout(builder.context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no content layout nothing is shown, and the frame stays empty until another show
        // call.
        if (builder.contentLayoutId != 0) {
            show(builder.contentLayoutId);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates the view if needed, so a caller can change it before it is shown; null when no
     * empty layout was set.
     */
    public View getEmptyDataView() {
        return view(builder.emptyDataLayoutId);
    }

    public boolean isLoading() {
        // Without a loading layout this is always false.
        return builder.loadingLayoutId != 0 && shownLayoutId == builder.loadingLayoutId;
    }

    public void showContent() {
        show(builder.contentLayoutId);
    }

    public void showLoading() {
        show(builder.loadingLayoutId);
    }

    public void showError() {
        show(builder.errorLayoutId);
    }

    public void showEmptyData() {
        show(builder.emptyDataLayoutId);
    }

    public void showNetworkError() {
        show(builder.netWorkErrorLayoutId);
    }

    private void show(int layoutId) {
        // Id 0 means the state was never set, and the current view stays shown.
        if (layoutId == 0) {
            return;
        }
        View shown = view(layoutId);
        // Runs over every view inflated so far, including one just inflated, so only one of them
        // is visible.
        for (int i = 0; i < views.size(); i++) {
            View v = views.valueAt(i);
            v.setVisibility(v == shown ? View.VISIBLE : View.INVISIBLE);
        }
        shownLayoutId = layoutId;
    }

    private View view(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View v = views.get(layoutId);
        if (v == null) {
            // The frame is given as parent only so the layout's params are read; the view is added
            // by hand below.
            v = LayoutInflater.from(builder.context).inflate(layoutId, rootLayout, false);
            // Hidden until show sets it visible; getEmptyDataView can inflate a view without
            // showing it.
            v.setVisibility(View.GONE);
            rootLayout.addView(v);
            views.put(layoutId, v);
            if (layoutId == builder.errorLayoutId) {
                // The listener is read at tap time, and a tap does nothing if none was set.
                onClick(v, builder.retryViewId, () -> {
                    if (builder.onRetryListener != null) builder.onRetryListener.onRetry();
                });
            }
            if (layoutId == builder.netWorkErrorLayoutId) {
                onClick(v, builder.netWorkErrorRetryViewId, () -> {
                    if (builder.onNetworkListener != null) builder.onNetworkListener.onNetwork();
                });
            }
        }
        return v;
    }

    private static void onClick(View parent, int viewId, Runnable action) {
        // With id 0, or no view of that id in the layout, no click handler is set.
        View retry = viewId == 0 ? null : parent.findViewById(viewId);
        if (retry != null) {
            retry.setOnClickListener(v -> action.run());
        }
    }

    /**
     * Every id left unset stays 0, which show and view treat as no view for that state.
     */
    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int emptyDataLayoutId;
        private int errorLayoutId;
        private int loadingLayoutId;
        private int netWorkErrorLayoutId;
        private int retryViewId;
        private int netWorkErrorRetryViewId;
        private OnRetryListener onRetryListener;
        private OnNetworkListener onNetworkListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder errorView(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder retryViewId(int viewId) {
            retryViewId = viewId;
            return this;
        }

        public Builder netWorkErrorRetryViewId(int viewId) {
            netWorkErrorRetryViewId = viewId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder onNetworkListener(OnNetworkListener listener) {
            onNetworkListener = listener;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
