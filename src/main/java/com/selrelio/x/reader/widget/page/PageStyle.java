/*
 * Pairs each page style with two colour resource ids, text first and background second, and
 * returns them through the getters; they are resource ids, not colour values, so callers must
 * resolve them.
 */
package com.selrelio.x.reader.widget.page;

import androidx.annotation.ColorRes;

import com.selrelio.x.reader.R;

/** The page's background and text colours; NIGHT is the last one. */
public enum PageStyle {
    BG_1(R.color.color_323030, R.color.bg_read_page_1),
    BG_2(R.color.color_894E5E, R.color.bg_read_page_2),
    BG_3(R.color.color_566352, R.color.bg_read_page_3),
    BG_4(R.color.color_5F7398, R.color.bg_read_page_4),
    NIGHT(R.color.color_80FFFFFF, R.color.bg_read_page_night);

    private final int fontColor;
    private final int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    /**
     * Returns the resource id given as the first constructor argument, for example
     * R.color.color_323030 for BG_1.
     */
    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
