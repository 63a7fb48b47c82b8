/*
 * String helpers: resource strings through the app context, millisecond times formatted by a
 * pattern in the default locale, and simplified-to-traditional Chinese conversion by ICU
 * transliteration.
 */
package com.selrelio.x.reader.utils;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import com.dravara.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static String getString(int resId) {
        return App.getContext().getString(resId);
    }

    public static String dateConvert(long millis, String pattern) {
        // A new formatter on each call; the reader's footer clock passes "HH:mm" for hour and
        // minute.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Writes the text in the script of the reader's locale: traditional characters for a
     * traditional-Chinese locale, the text as it is otherwise.
     */
    public static String convertCC(String input, Context context) {
        // The android.icu Transliterator exists from API 29, so older devices get the text
        // unchanged.
        if (input == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return input;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        // Traditional means the Hant script or the region TW, HK or MO; example: zh-TW converts,
        // zh-CN and en-TW are returned as they are.
        boolean traditional = "Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        if (!"zh".equals(locale.getLanguage()) || !traditional) {
            return input;
        }
        return Transliterator.getInstance("Hans-Hant").transliterate(input);
    }
}
