/*
 * Lists the versions of a game's assist plugin and installs one on request. Each row checks the
 * installed-plugin store. A version stored under the same id with the same version string is
 * marked installed; any other version gets a download action. Clicking download saves that
 * version's download key in currentName, shows the shared loading view and starts a DownloadTask,
 * so the activity can learn the version in progress from getCurrentName. The empty view is set
 * once, in the constructor.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.HistoryPluginActivity;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.io.IOException;
import java.util.List;

/**
 * The versions of a game's assist plugin; a row's download button installs that version, and
 * the row being downloaded is the current one.
 */
public class HistoryPluginAdapter extends BaseAdapter {
    private final HistoryPluginActivity activity;
    private final List versions;
    private final View itemLoading;
    /**
     * Written by a row's click handler and never cleared here, so it keeps naming the last version
     * clicked.
     */
    private String currentName;

    public HistoryPluginAdapter(HistoryPluginActivity activity, List versions, View noAssist, View itemLoading) {
        this.activity = activity;
        this.versions = versions;
        this.itemLoading = itemLoading;
        // Checked only here; later changes to versions do not update this view.
        noAssist.setVisibility(versions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The download key of the version being installed, or null. */
    public String getCurrentName() {
        return currentName;
    }

    @Override
    public int getCount() {
        return versions.size();
    }

    @Override
    public Object getItem(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.item_history_plugin, null);
        // Final so the click listener below can read it.
        final GameInfo version = (GameInfo) versions.get(position);
        ((TextView) row.findViewById(R.id.history_name)).setText(version.getBaseInfo().getName());
        ((TextView) row.findViewById(R.id.history_info)).setText("版本：" + version.getBaseInfo().getVersion());
        TextView state = (TextView) row.findViewById(R.id.history_state);
        // Opens the store and queries it on every bind, once for each row shown.
        CompanionUpdateInfo installed = new InstalledPluginManager(activity).getPlugin(version.getId());
        // Installed means the same id and the same version string. Example: stored version "1.0"
        // and row version "1.1" make the row downloadable.
        if (installed != null && installed.getGameInfo().getBaseInfo().getVersion().equals(version.getBaseInfo().getVersion())) {
            state.setText(R.string.installed);
            // A recycled row may still hold the listener of a downloadable version; clearing it
            // keeps an installed row from starting a download.
            state.setOnClickListener(null);
        } else {
            state.setText(R.string.download);
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The key is the checksum of the file's URL. If computing it throws, the
                        // click does nothing: the loading view stays hidden and no download
                        // starts.
                        currentName = ChecksumUtils.getChecksum(version.getBaseInfo().getFileInfo().getUrl());
                    } catch (IOException e) {
                        return;
                    }
                    itemLoading.setVisibility(View.VISIBLE);
                    // Starts only after currentName is set, so getCurrentName names this version
                    // for the whole download.
                    new DownloadTask(activity.getApplicationContext(), version).startDownload();
                }
            });
        }
        return row;
    }
}
