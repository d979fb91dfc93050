/*
 * Holds a single mutable static setting that is read at run time.
 */
package com.alnoVo.Utils;

public class AppConfig {
    /** 100 shows the danmaku connection tips. */
    public static int tipMode = 100;
}
