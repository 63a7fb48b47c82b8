/*
 * Base for library component rows: it holds the bound Module, its request url and a presenter that
 * loads books for that url. Subclasses set module and url in onBindViewHolder, then call
 * setActionType on their header text and ask the presenter for data. Tapping "换一换" clears the
 * pageNo value in url and asks the presenter for a refresh. Tapping "更多" opens either the ranking
 * page or a module list screen. View callbacks such as loading and errors go to the hosting
 * BaseActivity or to toasts, and a static helper formats hot-volume labels.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.general.router.Router;
import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.display.ModuleBookDisplayActivity;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.dravara.milu.ui.main.library.viewholder.contract.IComponentViewHolderContract;
import com.dravara.milu.ui.main.library.viewholder.presenter.ComponentViewHolderPresenter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块批量显示
 */
public abstract class BaseComponentViewHolder extends BaseViewHolder implements IComponentViewHolderContract.IComponentViewHolderViewer, View.OnClickListener {


    /**
     * Request path for the current module; subclasses set it on bind, and onClick rewrites it in
     * place.
     */
    protected String url;

    /**
     * Set by subclasses on bind; setActionType, isLeaderBoard and the click handlers read it at
     * use time.
     */
    protected Module module;
    protected IComponentViewHolderContract.IComponentViewHolderPresenter<BaseComponentViewHolder> mPresenter;
    protected ComponentSeizeAdapter adapter;

    public BaseComponentViewHolder(View itemView, ComponentSeizeAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        // The presenter receives this holder as its viewer, so results come back through the
        // IComponentViewHolderViewer callbacks of the concrete subclass.
        mPresenter = new ComponentViewHolderPresenter<>(this);
    }

    @Override
    public void onClick(View view) {
        // An empty or null url means the holder was never bound with a module parameter, so it
        // only shows a toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.makeToast("无效的url地址").show();
            return;
        }
        // Example: "book/list?pageNo=3&size=10" becomes "book/list?pageNo=&size=10". The result is
        // stored back in url, so later clicks and the "更多" screen both get the emptied pageNo.
        url = getSurplusProcess(url, "pageNo=", "&");
        mPresenter.requestRefresh(url);
        ReportPresenter.getInstance().reportModuleRefreshClickEvent(module);
    }


    /**
     * 去掉关键字与其后分隔符之间的值
     *
     * @param url         原地址
     * @param key         开头的关键字
     * @param mSeparation 关键字的结尾分割
     * @return 处理后的地址
     */
    protected String getSurplusProcess(String url, String key, String mSeparation) {
        // Only the first match of key is handled. If key or a following separator is missing, the
        // url comes back unchanged.
        int position = url.indexOf(key);
        if (position != -1) {
            int len = key.length();
            // The search starts at the key's own position, so a separator that comes earlier in
            // the url is never matched.
            int mXiaoPos = url.indexOf(mSeparation, position);
            if (mXiaoPos != -1) {
                StringBuilder sb = new StringBuilder();
                // Keeps everything up to and including the key, then resumes at the separator.
                // Only the value between them is dropped.
                sb.append(url.substring(0, position + len))
                        .append(url.substring(mXiaoPos));
                url = String.valueOf(sb);
            }
        }
        return url;
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }


    @Override
    public void showLoading() {
        // The loading indicator works only when the row sits directly in a BaseActivity; in any
        // other context these calls do nothing.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoading();
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmptyDataView() {

    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.makeToast(errorMsg).show();
    }

    @Override
    public void onError(int resId) {
        // Unlike onError(String), this overload also hides the loading indicator after showing the
        // message.
        onError(getContext().getResources().getString(resId));
        hideLoading();
    }

    @Override
    public void showNetworkError() {
    }

    @Override
    public void toast(String msg) {
        ToastUtils.makeToast(msg).show();
    }

    private boolean isLeaderBoard() {
        // A model type of 3 marks a leaderboard module. It is only called after setActionType has
        // checked that module is not null.
        return module.getModelType() == 3;
    }

    /**
     * 设置文字显示类型
     *
     * @param textView
     */
    void setActionType(TextView textView) {
        if (textView == null) {
            return;
        }
        if (module == null) {
            return;
        }

        // actType 1 shows a "更多" or "全部榜单" link, 2 shows the "换一换" refresh, and any other value
        // hides the text. INVISIBLE keeps the space it takes in the header layout.
        switch (module.getActType()) {
            case 1: {
                textView.setVisibility(View.VISIBLE);
                textView.setText(isLeaderBoard() ?
                        "全部榜单" : "更多");
                setTextViewDrawable(textView, R.mipmap.ic_white_right_arrow);
                // The listener reads module and url when it is clicked, not when it is set, so it
                // always uses the module bound last.
                textView.setOnClickListener(view -> {
                    if (isLeaderBoard()) {
                        Router.with(getContext())
                                .uri("mango://book.ranking.detail")
                                .go();
                    } else {
                        Intent intent = new Intent(getContext(), ModuleBookDisplayActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", module.getTitle());
                        getContext().startActivity(intent);
                    }
                    // The map carries the component title as the analytics event attribute.
                    Map<String, String> eventValue = new HashMap<>(16);
                    eventValue.put("component_name", module.getTitle());
                    MobclickAgent.onEvent(getContext(), "more_button_click", eventValue);
                    ReportPresenter.getInstance().reportClickEvent("点击更多", isLeaderBoard() ?
                            "排行榜" : module.getTitle(), module.getId() + "", module.getTitle());
                });

                break;
            }
            case 2: {
                textView.setVisibility(View.VISIBLE);
                textView.setText("换一换");
                setTextViewDrawable(textView, R.mipmap.ic_refresh_14dp);
                // Refresh goes through the same onClick as the holder's own click handling.
                textView.setOnClickListener(this::onClick);
                break;
            }
            default: {
                textView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    private void setTextViewDrawable(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), resId);
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to
        // its intrinsic minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onRequestVideoModuleData(List<VideoListDetailModel> list) {

    }

    /**
     * 热度描述
     */
    public static String getHotVolume(int hotVolume) {
        // Negative values also take this branch and print as they are. Example: 9999 gives
        // "9999热度".
        if (hotVolume < 10000) {
            return String.format("%d热度", hotVolume);
        }
        if (hotVolume <= 99999999 && hotVolume >= 0) {
            // Example: 123456 gives 12.3456, rounded half-up to 12.3, which prints as "12.3万热度".
            // Values above 99999999 fall through to the fixed "9999万热度".
            float wan = hotVolume / 10000f;
            // 一位小数
            wan = new BigDecimal(wan).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            return String.format("%.1f万热度", wan);
        }
        return "9999万热度";
    }

    @Override
    public void onRequestLoadMore(List<Book> list, int pageNo) {
    }

    public interface OnLoadMoreCompletedListener {
        void onCompleted(boolean result);
    }
}
