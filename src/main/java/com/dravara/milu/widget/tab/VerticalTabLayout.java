/*
 * Builds a vertical, scrolling strip of TabView children from an adapter and tracks which one is
 * checked. setTabAdapter rebuilds the strip and checks tab 0. A click goes through onTabClicked,
 * which checks the tab and then notifies a copy of the listener list. mSelected is the index
 * shared by all of these, and it is -1 while no tab is checked.
 */
package com.dravara.milu.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dravara.common.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of tabs made from a {@link TabAdapter}, the first one selected. A tap on a
 * tab selects it and tells the listeners (a tap on the selected one reselects it).
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout mTabStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the scroll view's height when the tabs are shorter than the view.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        mTabStrip.removeAllViews();
        // The old children are already gone, so clearing the index keeps setTabSelected from
        // unchecking a child that no longer exists.
        mSelected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext(), adapter.getTitle(i));
            // Copies the loop index into a local the click lambda can capture, so tab i reports i.
            int position = i;
            tab.setOnClickListener(v -> onTabClicked(position));
            // Each tab fills the width and is 48 dp tall, so five tabs take 240 dp before the view
            // scrolls.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48)));
        }
        if (adapter.getCount() > 0) {
            setTabSelected(0);
        }
    }

    /** Selects the tab without telling the listeners. */
    public void setTabSelected(int position) {
        // Skips the uncheck step when nothing is checked yet, as right after setTabAdapter.
        if (mSelected >= 0) {
            getTabAt(mSelected).setChecked(false);
        }
        mSelected = position;
        getTabAt(position).setChecked(true);
    }

    public TabView getTabAt(int position) {
        return (TabView) mTabStrip.getChildAt(position);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    private void onTabClicked(int position) {
        // Computed before setTabSelected overwrites mSelected, or every click would count as a
        // reselect.
        boolean reselected = position == mSelected;
        setTabSelected(position);
        // Iterates over a copy, so a listener that adds another listener during dispatch does not
        // disturb the loop.
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (reselected) {
                listener.onTabReselected(getTabAt(position), position);
            } else {
                listener.onTabSelected(getTabAt(position), position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
