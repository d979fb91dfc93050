/*
 * Wraps HashUtil.hash, turning a null text into an IOException instead of hashing it. The same URL
 * always gives the same key.
 */
package com.alnoVo.Utils;

import java.io.IOException;

/**
 * The key of a download (task, record, file name and broadcast name) and of a cached image: the
 * MD5 of its URL.
 */
public class ChecksumUtils {

    public static String getChecksum(String text) throws IOException {
        if (text == null) {
            throw new IOException("nothing to check");
        }
        return HashUtil.hash(text);
    }
}
