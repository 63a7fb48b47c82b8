/*
 * Base for pages inside a BaseActivity. It keeps a typed reference to its host and calls
 * initImmersionBar each time the page becomes shown, whether its view is first created or it is
 * unhidden. A ButterKnife Unbinder set by the subclass is released with the view.
 */
package com.dravara.common.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravara.common.event.BusEvent;

import butterknife.Unbinder;

/**
 * A page of a screen. Its activity hands BusEvents on to onBusEvent; the status bar is set up
 * through initImmersionBar whenever the page shows.
 */
public abstract class BaseFragment extends Fragment implements IPage {

    protected BaseActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page created hidden or not visible to the user sets the status bar later, when
        // onHiddenChanged reports it as shown.
        if (!isHidden() && getUserVisibleHint()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        }
    }

    public abstract void initImmersionBar();

    public void onBusEvent(BusEvent event) {
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, not the fragment, since the bound views belong to this view.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
