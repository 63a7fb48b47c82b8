/*
 * Connects SettingsActivity's three TextView fields to views found by id under a root view, and
 * routes clicks on four views to target.onClick. Each listener is a DebouncingOnClickListener, so
 * rapid repeat clicks are dropped. unbind reverses all of this and may run only once.
 */
package com.dravara.milu.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View view7f090241;
    private View view7f090245;
    private View view7f09024d;
    private View view7f0905ed;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // With no root given, the activity's decor view is used, so the lookups search the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mCacheHintTv = Utils.findRequiredViewAsType(source, R.id.tv_cache_hint, "field 'mCacheHintTv'", TextView.class);
        target.mCurrentVersionHintTv = Utils.findRequiredViewAsType(source, R.id.tv_current_version_hint, "field 'mCurrentVersionHintTv'", TextView.class);
        // tv_logout is both a bound field and a click target, so it is looked up once and then
        // cast. The lookup fails if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mLogoutTv' and method 'onClick'");
        target.mLogoutTv = Utils.castView(view, R.id.tv_logout, "field 'mLogoutTv'", TextView.class);
        // Each clicked view is kept in a field so unbind can detach its listener later.
        view7f0905ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_clear_cache, "method 'onClick'");
        view7f090241 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_user_agreement, "method 'onClick'");
        view7f09024d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_privacy, "method 'onClick'");
        view7f090245 = view;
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
        SettingsActivity target = this.target;
        // The first call nulls target, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCacheHintTv = null;
        target.mCurrentVersionHintTv = null;
        target.mLogoutTv = null;

        // Removing the listeners drops the anonymous classes' references to the activity, and
        // nulling each field releases the views.
        view7f0905ed.setOnClickListener(null);
        view7f0905ed = null;
        view7f090241.setOnClickListener(null);
        view7f090241 = null;
        view7f09024d.setOnClickListener(null);
        view7f09024d = null;
        view7f090245.setOnClickListener(null);
        view7f090245 = null;
    }
}
