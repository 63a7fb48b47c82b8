/*
 * Keeps the reader's settings in the x_reader_settings preferences file behind one shared
 * instance. Each getter reads through prefs() on every call and supplies its own default, so
 * nothing is cached here and a value just set with apply() is seen at once. PageMode and PageStyle
 * are stored by ordinal, so reordering their constants changes what the stored numbers mean.
 */
package com.selrelio.x.reader.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravara.App;
import com.selrelio.x.reader.widget.page.PageMode;
import com.selrelio.x.reader.widget.page.PageStyle;

/** The reader's settings, kept in their own preferences file. */
public class ReadSettingManager {
    private static final String SHARED_READ = "x_reader_settings";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_TEXT_DEFAULT = "shared_read_text_default";
    private static final String SHARED_READ_TEXT_INTERVAL = "shared_read_text_interval";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_EYE_PROTECTION = "shared_read_eye_protection";
    private static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    private static final String SHARED_READ_FIRST_READ = "shared_read_first_read";

    /**
     * Returned while no text size has been stored.
     */
    public static final int DEFAULT_TEXT_SIZE = 20;
    /**
     * Medium spacing, on the scale given on getTextInterval.
     */
    public static final int DEFAULT_TEXT_INTERVAL = 1;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ReadSettingManager sInstance;

    /**
     * Looked up on each call through App.getContext(). Within one process, Android hands back the
     * same SharedPreferences object for a given name.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(SHARED_READ, Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public int getTextSize() {
        return prefs().getInt(SHARED_READ_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        prefs().edit().putInt(SHARED_READ_TEXT_SIZE, textSize).apply();
    }

    public void setDefaultTextSize(boolean isDefault) {
        prefs().edit().putBoolean(SHARED_READ_TEXT_DEFAULT, isDefault).apply();
    }

    /** 0 large, 1 medium, 2 small line spacing. */
    public int getTextInterval() {
        return prefs().getInt(SHARED_READ_TEXT_INTERVAL, DEFAULT_TEXT_INTERVAL);
    }

    public void setTextInterval(int interval) {
        prefs().edit().putInt(SHARED_READ_TEXT_INTERVAL, interval).apply();
    }

    public PageMode getPageMode() {
        // The stored ordinal indexes PageMode.values(), defaulting to COVER. Only values written
        // by setPageMode are sure to stay within range.
        return PageMode.values()[prefs().getInt(SHARED_READ_PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        prefs().edit().putInt(SHARED_READ_PAGE_MODE, mode.ordinal()).apply();
    }

    /** The day background; night mode is kept apart, so leaving it brings this one back. */
    public PageStyle getPageStyle() {
        // Defaults to BG_1 when no style has been stored.
        return PageStyle.values()[prefs().getInt(SHARED_READ_BG, PageStyle.BG_1.ordinal())];
    }

    public void setPageStyle(PageStyle style) {
        prefs().edit().putInt(SHARED_READ_BG, style.ordinal()).apply();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        // Uses its own key, so switching night mode never overwrites the stored background.
        prefs().edit().putBoolean(SHARED_READ_NIGHT_MODE, isNight).apply();
    }

    public int getBrightness() {
        // 40 until a brightness has been stored.
        return prefs().getInt(SHARED_READ_BRIGHTNESS, 40);
    }

    public void setBrightness(int brightness) {
        prefs().edit().putInt(SHARED_READ_BRIGHTNESS, brightness).apply();
    }

    public boolean isBrightnessAuto() {
        // Automatic brightness is on until set otherwise.
        return prefs().getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean isAuto) {
        prefs().edit().putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, isAuto).apply();
    }

    public boolean isEyeProtectionMode() {
        return prefs().getBoolean(SHARED_READ_EYE_PROTECTION, false);
    }

    public void setEyeProtectionMode(boolean isOpen) {
        prefs().edit().putBoolean(SHARED_READ_EYE_PROTECTION, isOpen).apply();
    }

    public boolean isVolumeTurnPage() {
        // Volume-key paging defaults to on.
        return prefs().getBoolean(SHARED_READ_VOLUME_TURN_PAGE, true);
    }

    public boolean isFirstRead() {
        // true until setFirstRead(false) has been stored.
        return prefs().getBoolean(SHARED_READ_FIRST_READ, true);
    }

    public void setFirstRead(boolean isFirstRead) {
        prefs().edit().putBoolean(SHARED_READ_FIRST_READ, isFirstRead).apply();
    }
}
