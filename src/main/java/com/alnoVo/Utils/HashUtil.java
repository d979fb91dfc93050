/*
 * Shared by the checksum, password and file-digest helpers. md5 returns a fresh MessageDigest on
 * each call, and hex turns a digest into two lower-case digits per byte.
 */
package com.alnoVo.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String hash(String text) {
        return hex(md5().digest(EncodingUtils.getBytes(text)));
    }

    static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm, so a missing one is turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking gives a value from 0 to 255, so -1 becomes ff and 15 becomes 0f.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
