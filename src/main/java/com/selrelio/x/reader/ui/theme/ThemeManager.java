package com.selrelio.x.reader.ui.theme;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's day or night theme. A resource of the day theme named x has its night twin named
 * x_night of the same type.
 */
public class ThemeManager {
    private static final List<OnThemeChangeListener> sListeners = new ArrayList<>();
    private static ThemeMode sThemeMode = ThemeMode.DAY;

    public enum ThemeMode {
        DAY, NIGHT
    }

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    public static void registerThemeChangeListener(OnThemeChangeListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterThemeChangeListener(OnThemeChangeListener listener) {
        sListeners.remove(listener);
    }

    public static ThemeMode getThemeMode() {
        return sThemeMode;
    }

    public static void setThemeMode(ThemeMode themeMode) {
        sThemeMode = themeMode;
        for (OnThemeChangeListener listener : new ArrayList<>(sListeners)) {
            listener.onThemeChanged();
        }
    }

    /** The resource of the current theme for a day resource. */
    public static int getCurrentThemeRes(Context context, int resId) {
        if (sThemeMode == ThemeMode.DAY) {
            return resId;
        }
        Resources res = context.getResources();
        int night = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return night != 0 ? night : resId;
    }
}
