/*
 * An item click listener for the My games list. It maps the click to a game in the static
 * pluginList, reports a start statistic, and either launches the game or routes it through
 * KillProcessWindowActivity.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.DialogView.KillProcessWindowActivity;
import com.alnoVo.Utils.GameLauncher;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.model.InstalledApp;

/**
 * A game with an assist plugin is started through KillProcessWindowActivity, whose ok deploys
 * the plugin's plist before the launch; a game without one is launched at once.
 */
class MyGameItemClickListener implements AdapterView.OnItemClickListener {
    final MyGameActivity activity;

    MyGameItemClickListener(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions count the list's header views, so those are subtracted; for example,
        // one header and position 3 give row 2.
        int row = position - MyGameActivity.pluginListView.getHeaderViewsCount();
        // Header clicks and out-of-range positions do nothing.
        if (row < 0 || row >= MyGameActivity.pluginList.size()) {
            return;
        }
        InstalledApp game = (InstalledApp) MyGameActivity.pluginList.get(row);
        // The plugin is looked up by package name, and null means the game has none.
        CompanionUpdateInfo plugin = new InstalledPluginManager(activity).getPlugin(game.getPackageName());
        if (plugin == null) {
            StatsReporter.reportGameStartNoPlugin(activity, game.getName());
            GameLauncher.launch(game.getPackageName(), activity, game.getName());
            return;
        }
        StatsReporter.reportGameStartWithPlugin(activity, game.getName());
        // The package is stored on the activity before the result screen opens.
        activity.pendingPackageName = game.getPackageName();
        Intent intent = new Intent(activity, KillProcessWindowActivity.class);
        intent.putExtra("packagename", game.getPackageName());
        // The extras packagename and uid tell that screen which game it is and which plugin uid it
        // has.
        intent.putExtra("uid", plugin.getUid());
        activity.startActivityForResult(intent, KillProcessWindowActivity.requestCode);
    }
}
