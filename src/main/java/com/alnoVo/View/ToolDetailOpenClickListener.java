package com.alnoVo.View;

import android.view.View;

import com.alnoVo.View.Detail.GameDetailActivity;

/**
 * Click handler that opens the tool for the game held in the static GameDetailActivity.gameDetail.
 */
class ToolDetailOpenClickListener implements View.OnClickListener
{
    final ToolDetailActivity activity;

    ToolDetailOpenClickListener(ToolDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Passes that game's package name and the name its APK was downloaded under to the activity.
     * gameDetail must be non-null when this runs.
     */
    public void onClick(View paramView)
    {
        this.activity.uninstallPackage(GameDetailActivity.gameDetail.getPackageName(), "", this.activity.apkFileName);
    }
}
