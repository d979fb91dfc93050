/*
 * Masks digits four to seven of an 11-digit number starting with 1, then cuts the result. For
 * example, 13812345678 with maxLength 5 gives 138** followed by the ellipsis.
 */
package com.alnoVo.Utils;

public class PhoneNumUtils {

    /** A name for display: a phone number shows as 138****5678, and a longer name is cut to maxLength. */
    public static String format(String name, int maxLength) {
        if (name.matches("1\\d{10}")) {
            name = name.substring(0, 3) + "****" + name.substring(7);
        }
        return name.length() > maxLength ? name.substring(0, maxLength) + "…" : name;
    }
}
