package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class GameLauncher {

    /** Starts the installed game by its package name. */
    public static void launch(String packageName, Context context, String gameName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "无法启动" + (gameName == null ? "游戏" : gameName), Toast.LENGTH_SHORT).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
