package com.dravara.milu.ui.main.library.vm;

import androidx.fragment.app.Fragment;

/**
 * A page of the library's pager: its title and its fragment, which may be made only when the
 * page is first selected.
 */
public class FragmentVM {

    private Fragment fragment;
    private final String name;

    public FragmentVM(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }
}
