package com.dravara.milu.widget.tab;

/**
 * The tabs of a {@link VerticalTabLayout}: how many there are and each one's title.
 */
public interface TabAdapter {

    int getCount();

    ITabView.TabTitle getTitle(int position);
}
