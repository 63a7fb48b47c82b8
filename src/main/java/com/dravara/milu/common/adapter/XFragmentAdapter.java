package com.dravara.milu.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.dravara.milu.ui.main.library.vm.FragmentVM;

/**
 * A pager adapter over FragmentVM pages whose fragments may come later: a page without a
 * fragment stays empty until addFragment gives it one. Fragments are added to the pager under
 * makeFragmentName, detached when their page is destroyed, and the selected page's fragment is
 * the visible one (setUserVisibleHint).
 */
public abstract class XFragmentAdapter extends PagerAdapter {

    protected final FragmentManager mFragmentManager;
    protected FragmentTransaction mCurTransaction;
    protected ViewGroup container;
    private Fragment mCurrentPrimaryItem;

    public XFragmentAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @NonNull
    public abstract FragmentVM getItem(int position);

    /**
     * Makes the fragment of a page that has none yet and adds it to mCurTransaction in the
     * container; the pages that can be made later override it.
     */
    public void addFragment(int position) {
    }

    protected String makeFragmentName(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        this.container = container;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        this.container = container;
        FragmentVM item = getItem(position);
        Fragment fragment = item.getFragment();
        if (fragment == null) {
            return item;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        if (mFragmentManager.findFragmentByTag(name) == fragment) {
            mCurTransaction.attach(fragment);
        } else {
            mCurTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = ((FragmentVM) object).getFragment();
        if (fragment == null) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach(fragment);
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = ((FragmentVM) object).getFragment();
        if (fragment == mCurrentPrimaryItem) {
            return;
        }
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setMenuVisibility(false);
            mCurrentPrimaryItem.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        mCurrentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    /** A page given its fragment by addFragment shows it at once. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (container != null) {
            finishUpdate(container);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Fragment fragment = ((FragmentVM) object).getFragment();
        return fragment != null && fragment.getView() == view;
    }
}
