/*
 * Told the index of a newly marked tab, or of a tap on the marked one.
 */
package com.dravara.common.widget.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
