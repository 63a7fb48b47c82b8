/*
 * Binds CategoryFragment's view fields by ID when it is constructed, and sets them back to null in
 * unbind. A click on the title view goes through a debouncing listener to the fragment's onClick.
 * The header is not bound here because the fragment inflates it itself.
 */
package com.dravara.milu.ui.main.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    private View categoryTitleView;

    @UiThread
    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequired helpers throw when the ID is missing or has the wrong type,
        // and the quoted text names the field in that error.
        target.pullLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'pullLoadRecyclerView'", PullLoadRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.category_title_tv, "field 'categoryTitle' and method 'onClick'");
        target.categoryTitle = Utils.castView(view, R.id.category_title_tv, "field 'categoryTitle'", TextView.class);
        // Kept so that unbind can detach the click listener.
        categoryTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.categoryRank = Utils.findRequiredViewAsType(source, R.id.category_title_rank, "field 'categoryRank'", TextView.class);
        target.genderSwitch = Utils.findRequiredViewAsType(source, R.id.category_gender_switch, "field 'genderSwitch'", Switch.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.category_search_icon, "field 'searchIv'", ImageView.class);
        target.empty = Utils.findRequiredView(source, R.id.empty_category, "field 'empty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFragment target = this.target;
        // Calling unbind a second time fails here, because target was set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullLoadRecyclerView = null;
        target.categoryTitle = null;
        target.categoryRank = null;
        target.genderSwitch = null;
        target.searchIv = null;
        target.empty = null;

        // Removes the listener so the view no longer calls back into the fragment.
        categoryTitleView.setOnClickListener(null);
        categoryTitleView = null;
    }
}
