package com.dravara.common.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour the fraction (0 to 1) of the way from startColor to endColor, channel by channel. */
    public static int fractionColor(float fraction, int startColor, int endColor) {
        return Color.argb(mix(fraction, Color.alpha(startColor), Color.alpha(endColor)),
                mix(fraction, Color.red(startColor), Color.red(endColor)),
                mix(fraction, Color.green(startColor), Color.green(endColor)),
                mix(fraction, Color.blue(startColor), Color.blue(endColor)));
    }

    /** Text colours for a checkable view: checked when it is checked, normal otherwise. */
    public static ColorStateList toColorStateListOfCheckable(int normal, int checked) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checked, normal});
    }

    private static int mix(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }
}
