/*
 * Builds one equally weighted TextView tab per title in a horizontal row and keeps the marked
 * index in mCurrentTab. setCurrentTab recolours every tab from the selected or normal colour
 * resources. A tap on another tab calls it and then the listener, while a tap on the marked tab
 * only reports a reselect.
 */
package com.dravara.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravara.common.R;
import com.dravara.common.utils.SizeUtils;

/**
 * A row of equal tabs, one of them marked; a tap on another tab marks it and tells the listener.
 */
public class SegmentTabLayout extends LinearLayout {

    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // Rebuilds every tab, so the listeners and colours of the previous titles are dropped.
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 6 dp of padding, converted to pixels, on each side.
            int padding = SizeUtils.dp2px(6);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> {
                if (position == mCurrentTab) {
                    if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                } else {
                    // Marked before the listener runs, so getCurrentTab already returns the new
                    // index inside onTabSelect.
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Keeps the marked tab if it still exists, else marks the last one: with tab 3 marked and
        // 2 new titles, min(3, 1) marks 1; no titles leaves 0.
        setCurrentTab(Math.min(mCurrentTab, Math.max(titles.length - 1, 0)));
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Does not call the listener; the cast expects only tabs made by setTabData as children.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.segment_tab_text_selected : R.color.segment_tab_text_normal));
            tab.setBackgroundColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.segment_tab_bg_selected : R.color.segment_tab_bg_normal));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
