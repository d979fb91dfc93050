/*
 * Starts a game from its launch intent. When the float setting is on, which is the default, it
 * also starts the danmaku service for that game.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.View.xxApplication;

public class GameLauncher {

    /**
     * Starts the installed game by its package name and, while the float window is on, the
     * danmaku over it in the game's room.
     */
    public static void launch(String packageName, Context context, String gameName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; the user then sees a toast instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "无法启动" + (gameName == null ? "游戏" : gameName), Toast.LENGTH_SHORT).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (xxApplication.sharedPrefs.getBoolean("isGuopanFloatShowing", true)) {
            // The room id is the package name's hash with the sign bit cleared, so it is never
            // negative, and the same package always gives the same room.
            context.startService(new Intent(context, DanMuKuService.class)
                    .putExtra("sessionId", packageName.hashCode() & 0x7fffffff)
                    .putExtra("roomId", packageName)
                    .putExtra("authKey", AccountManager.getUserInfo().getToken()));
        }
    }
}
