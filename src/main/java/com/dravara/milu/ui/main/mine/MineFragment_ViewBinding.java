/*
 * Wires the views of the mine page layout into a MineFragment and sends their clicks to it. The
 * constructor looks up each view by id in the given root and stores typed references in the
 * fragment's fields. For every clickable view it also attaches a debouncing listener that calls
 * target.onClick and keeps that view in a private field. unbind must run once, after construction,
 * to null those fragment fields and detach the listeners; a second call throws. Both the
 * constructor and unbind are meant for the UI thread.
 */
package com.dravara.milu.ui.main.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * 我的页面
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private MineFragment target;

    /**
     * Each of these fields holds one clickable view so that unbind can remove its listener later;
     * only the avatar and nickname views are also stored on the fragment.
     */
    private View view7f090257;
    private View view7f0905f6;
    private View view7f0903ff;
    private View view7f0905ec;
    private View view7f0905e9;
    private View view7f0905eb;
    private View view7f0905d5;
    private View view7f0905cd;
    private View view7f0902b3;
    private View view7f0902b0;
    private View view7f0902a9;
    private View view7f0902a1;
    private View view7f0902b5;
    private View view7f0902b1;
    private View view7f0902b7;

    /**
     * ButterKnife's Utils throws IllegalStateException if a required id is missing from source or
     * a view has the wrong class; the quoted description names the field or method in the message.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // The refresh layout must be a PullRefreshLayout, so any other view class under this id
        // fails the cast check here.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        View view;
        // The avatar is both a fragment field and a click target, so it is found once, cast
        // separately, and remembered for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarImg' and method 'onClick'");
        target.mAvatarImg = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarImg'", ImageView.class);
        view7f090257 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap is handled once. All clickable views share the fragment's single
        // onClick, which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The login-state containers and text views below are plain field bindings with no click
        // handling, so they have no entry in unbind's listener list.
        target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLoginLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mNickNameTv' and method 'onClick'");
        target.mNickNameTv = Utils.castView(view, R.id.tv_nickname, "field 'mNickNameTv'", TextView.class);
        view7f0905f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLoginStatusCard = Utils.findRequiredViewAsType(source, R.id.fl_login_status_card, "field 'mLoginStatusCard'", FrameLayout.class);
        target.mUnLoginContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_unlogin_content, "field 'mUnLoginContentLayout'", LinearLayout.class);
        target.mLoginContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_content, "field 'mLoginContentLayout'", RelativeLayout.class);
        target.mPointsTv = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mPointsTv'", TextView.class);
        target.mNotificationsPrompt = Utils.findRequiredViewAsType(source, R.id.tv_notification_prompt, "field 'mNotificationsPrompt'", TextView.class);
        target.mCheckUpgradeDot = Utils.findRequiredViewAsType(source, R.id.iv_check_upgrade_dot, "field 'mCheckUpgradeDot'", ImageView.class);
        target.mUpgradeHintTv = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_hint, "field 'mUpgradeHintTv'", TextView.class);
        // The header row is only a click target and is not stored on the fragment, so view7f0903ff
        // holds its only reference.
        view = Utils.findRequiredView(source, R.id.rl_mine_header, "method 'onClick'");
        view7f0903ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each remaining view follows the same steps as the header. A new clickable id needs its
        // own field here and a matching pair of lines in unbind, or its listener stays attached
        // after unbinding.
        view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
        view7f0905ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_guide, "method 'onClick'");
        view7f0905e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_lottery, "method 'onClick'");
        view7f0905eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_lottery, "method 'onClick'");
        view7f0905d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_points, "method 'onClick'");
        view7f0905cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recently_read, "method 'onClick'");
        view7f0902b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_notifications, "method 'onClick'");
        view7f0902b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
        view7f0902a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_upgrade, "method 'onClick'");
        view7f0902a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onClick'");
        view7f0902b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_read_habit, "method 'onClick'");
        view7f0902b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ll_test row is wired like the others and goes to the same onClick.
        view = Utils.findRequiredView(source, R.id.ll_test, "method 'onClick'");
        view7f0902b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before anything else. The later steps can
        // still reach the fragment, and a second call to unbind finds null and throws.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the view hierarchy be released while the
        // fragment lives on. Fragment code that reads these fields after unbind sees null.
        target.mRefreshLayout = null;
        target.mAvatarImg = null;
        target.mLoginLayout = null;
        target.mNickNameTv = null;
        target.mLoginStatusCard = null;
        target.mUnLoginContentLayout = null;
        target.mLoginContentLayout = null;
        target.mPointsTv = null;
        target.mNotificationsPrompt = null;
        target.mCheckUpgradeDot = null;
        target.mUpgradeHintTv = null;

        // Each stored view loses its listener, which drops the anonymous listener holding the
        // fragment, and then the reference itself is cleared. This relies on the constructor
        // having set every one of these fields.
        view7f090257.setOnClickListener(null);
        view7f090257 = null;
        view7f0905f6.setOnClickListener(null);
        view7f0905f6 = null;
        view7f0903ff.setOnClickListener(null);
        view7f0903ff = null;
        view7f0905ec.setOnClickListener(null);
        view7f0905ec = null;
        view7f0905e9.setOnClickListener(null);
        view7f0905e9 = null;
        view7f0905eb.setOnClickListener(null);
        view7f0905eb = null;
        view7f0905d5.setOnClickListener(null);
        view7f0905d5 = null;
        view7f0905cd.setOnClickListener(null);
        view7f0905cd = null;
        view7f0902b3.setOnClickListener(null);
        view7f0902b3 = null;
        view7f0902b0.setOnClickListener(null);
        view7f0902b0 = null;
        view7f0902a9.setOnClickListener(null);
        view7f0902a9 = null;
        view7f0902a1.setOnClickListener(null);
        view7f0902a1 = null;
        view7f0902b5.setOnClickListener(null);
        view7f0902b5 = null;
        view7f0902b1.setOnClickListener(null);
        view7f0902b1 = null;
        view7f0902b7.setOnClickListener(null);
        view7f0902b7 = null;
    }
}
