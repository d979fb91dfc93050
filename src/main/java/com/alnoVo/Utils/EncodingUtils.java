/*
 * Encodes text as UTF-8 bytes. A null text throws NullPointerException.
 */
package com.alnoVo.Utils;

import java.nio.charset.Charset;

public class EncodingUtils {

    public static byte[] getBytes(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
