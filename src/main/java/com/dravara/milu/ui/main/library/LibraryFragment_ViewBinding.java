/*
 * Binds LibraryFragment's view fields by looking up each id in the given source view and casting
 * it to the field's declared type. findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind sets every bound field back to null so the fragment stops holding its views.
 * A second unbind call throws, because the target reference has already been cleared.
 */
package com.dravara.milu.ui.main.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class LibraryFragment_ViewBinding implements Unbinder {

    private LibraryFragment target;

    @UiThread
    public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
        // Kept only so that unbind can clear the same fields later.
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        target.tableGroup = Utils.findRequiredViewAsType(source, R.id.table_group_box, "field 'tableGroup'", RadioGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchIv'", ImageView.class);
        target.signIv = Utils.findRequiredViewAsType(source, R.id.sign, "field 'signIv'", ImageView.class);
        target.singSearchBox = Utils.findRequiredViewAsType(source, R.id.sign_search_box, "field 'singSearchBox'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any repeat call fails the check above instead of running
        // again.
        this.target = null;

        target.mViewPager = null;
        target.tableGroup = null;
        target.toolbar = null;
        target.searchIv = null;
        target.signIv=null;
        target.singSearchBox=null;
    }
}
