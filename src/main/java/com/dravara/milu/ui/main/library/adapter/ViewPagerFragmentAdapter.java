/*
 * Drives a three-tab pager of ChosenBooksFragment pages, each tab described by a FragmentVM that
 * holds its fragment and title. With the first constructor, only the first tab gets its fragment
 * at construction; the other two start with a null fragment. addFragment fills those tabs on
 * demand, adds the new fragment to the base adapter's pending transaction and refreshes the pager.
 * A second constructor takes a ready-made list of tabs instead.
 */
package com.dravara.milu.ui.main.library.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravara.milu.common.adapter.XFragmentAdapter;
import com.dravara.milu.ui.main.library.ChosenBooksFragment;
import com.dravara.milu.ui.main.library.LibraryFragment;
import com.dravara.milu.ui.main.library.vm.FragmentVM;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentAdapter extends XFragmentAdapter {

    private List<FragmentVM> fragmentVMS;
    private LibraryFragment parentFragment;

    /**
     * Constructor.
     *
     * @param fm The FragmentManager this adapter will use.
     */
    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, LibraryFragment parentFragment) {
        // The first tab's fragment gets page_type 1, while tabs 1 and 2 hold null fragments, so
        // getFragment returns null for them until addFragment fills them.
        super(fm);

        this.parentFragment = parentFragment;
        fragmentVMS = new ArrayList<>();

        ChosenBooksFragment chosenFragment = new ChosenBooksFragment(parentFragment);
        Bundle chosenArgs = new Bundle();
        chosenArgs.putInt("page_type", 1);
        chosenFragment.setArguments(chosenArgs);
        fragmentVMS.add(new FragmentVM(chosenFragment, "精选"));

        fragmentVMS.add(new FragmentVM(null, "女生"));
        fragmentVMS.add(new FragmentVM(null, "男生"));

    }

    /**
     * Tab 1 gets page_type 3 and tab 2 gets page_type 2; any other index is ignored. Calling again
     * for the same index builds and adds another fragment and replaces the stored one.
     */
    @Override
    public void addFragment(int item) {
        if (item == 1) {
            ChosenBooksFragment chosenFragment = new ChosenBooksFragment(parentFragment);
            Bundle chosenArgs = new Bundle();
            chosenArgs.putInt("page_type", 3);
            chosenFragment.setArguments(chosenArgs);
            fragmentVMS.get(item).setFragment(chosenFragment);
            // Reuses the base adapter's open transaction if there is one, otherwise begins a new
            // one. The fragment is tagged with makeFragmentName for this container and position.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.add(container.getId(), chosenFragment,
                    makeFragmentName(container.getId(), item));
            notifyDataSetChanged();
        } else if (item == 2) {
            ChosenBooksFragment chosenFragment = new ChosenBooksFragment(parentFragment);
            Bundle chosenArgs = new Bundle();
            chosenArgs.putInt("page_type", 2);
            chosenFragment.setArguments(chosenArgs);
            fragmentVMS.get(item).setFragment(chosenFragment);
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.add(container.getId(), chosenFragment,
                    makeFragmentName(container.getId(), item));
            notifyDataSetChanged();
        }
    }

    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, List<FragmentVM> list) {
        super(fm);
        // Uses the caller's list object directly. addFragment indexes into it for tabs 1 and 2, so
        // those positions must exist before it is called.
        this.fragmentVMS = list;
    }

    @NonNull
    @Override
    public FragmentVM getItem(int position) {
        return fragmentVMS.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a tab whose fragment has not been created yet.
     */
    public Fragment getFragment(int position) {
        return fragmentVMS.get(position).getFragment();
    }

    public List<FragmentVM> getFragmentVMS() {
        return fragmentVMS;
    }

    @Override
    public int getCount() {
        return fragmentVMS.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentVMS.get(position).getName();
    }

}
