/*
 * Builds the short usage-count label, switching to units of ten thousand from 10000 up; integer
 * division makes 19999 read 1万+.
 */
package com.alnoVo.Utils;

public class UserCountFormatter {

    /** For example 800 gives "800人在用", 123456 gives "12万+人在用". */
    public static String formatUserCountPlus(int count) {
        return (count < 10000 ? String.valueOf(count) : (count / 10000) + "万+") + "人在用";
    }
}
