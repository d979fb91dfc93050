/*
 * One mode, whose enum name BannerController puts into its request.
 */
package com.alnoVo.Widget.banner;

/** Which banners a screen shows: ACTIVE_TYPE is the current activities. */
public enum BannerMode {
    ACTIVE_TYPE
}
