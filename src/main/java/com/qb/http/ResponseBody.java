package com.qb.http;

import java.nio.charset.StandardCharsets;

/**
 * Reads a response body.
 */
public class ResponseBody {

    /** The body's bytes as UTF-8 text. */
    public static String string(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
