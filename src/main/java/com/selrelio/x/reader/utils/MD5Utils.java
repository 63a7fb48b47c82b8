/*
 * Turns a string into a 16-character lowercase hex key taken from its MD5 digest, which
 * BookManager uses as the file name of a cached chapter.
 */
package com.selrelio.x.reader.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** The middle 16 of the 32 hex digits of the string's MD5. */
    public static String strToMd5By16(String str) {
        try {
            // The UTF-8 bytes give a 16-byte digest; each byte becomes two hex digits, 32 in all,
            // and substring(8, 24) keeps digits 8 to 23.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
