package com.dravara.common.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    private StringUtils() {
    }

    /** The text without every match of the regular expression, trimmed. */
    public static String stringFilter(String str, String regex) {
        return Pattern.compile(regex).matcher(str).replaceAll("").trim();
    }
}
