/*
 * Static values shared by all screens; the URLs start empty and channelId starts at 0 until they
 * are written.
 */
package com.alnoVo.config;

/**
 * The channel id from the manifest and the web pages of the game detail screen being shown.
 */
public class AppUrls {
    public static int channelId;
    public static String commentUrl = "";
    public static String strategyUrl = "";
    public static String circleUrl = "";
}
