/*
 * Turns text into its MD5 digest, written as a 32-character lower-case hex string.
 */
package com.greedygame.android.commons.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * @return the lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMd5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x prints a byte's unsigned value in two digits, so -1 gives "ff" and 10 gives
                // "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this exception is only wrapped, not
            // handled.
            throw new IllegalStateException(e);
        }
    }
}
