/*
 * Returns true on API level 23 and above, where the overlay permission is granted at run time.
 */
package com.alnoVo.Utils;

import android.os.Build;

public class FloatPermissionUtils {

    /** From Android 6 the user must allow floating windows for each app. */
    public static boolean isFloatPermissionRequired() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
