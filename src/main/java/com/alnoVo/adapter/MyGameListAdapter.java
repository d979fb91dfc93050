/*
 * Fills the My games list from InstalledApp records. The loading bar and the empty view belong to
 * the screen. Each notifyDataSetChanged hides the bar and shows the empty view when no games are
 * left. An optional SectionListAdapter supplies section headers by position; without one, every
 * header is hidden. Each row asks the installed-plugin store whether its game has an assist
 * plugin.
 */
package com.alnoVo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.Widget.SectionList.SectionListAdapter;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.model.InstalledApp;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

/**
 * The rows of My games: icon, name, and whether the game has its assist plugin.
 */
public class MyGameListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Kept by reference; the caller fills it and then calls notifyDataSetChanged.
     */
    private final ArrayList games;
    private final ProgressBar loadingBar;
    private final LinearLayout noGameLayout;
    /**
     * May stay null; getView checks it before each use.
     */
    private SectionListAdapter sectionInfo;

    public MyGameListAdapter(Activity activity, ArrayList games, ProgressBar loadingBar, LinearLayout noGameLayout) {
        this.activity = activity;
        this.games = games;
        this.loadingBar = loadingBar;
        this.noGameLayout = noGameLayout;
    }

    /** Hides the loading bar and shows the empty view when there is no game. */
    @Override
    public void notifyDataSetChanged() {
        // Any notify hides the loading bar for good, even when the list is empty.
        loadingBar.setVisibility(View.GONE);
        noGameLayout.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        super.notifyDataSetChanged();
    }

    public void setSectionInfo(SectionListAdapter sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.item_my_game, null);
        // Elements must be InstalledApp. The info line shows the installed-assist label when
        // InstalledPluginManager finds a plugin for the package name, a lookup that parses every
        // stored plugin. Otherwise it shows the game's version.
        InstalledApp game = (InstalledApp) games.get(position);
        TextView section = (TextView) row.findViewById(R.id.game_section);
        // Only the row that starts a section shows a header, so recycled rows must hide it again.
        section.setVisibility(sectionInfo != null && sectionInfo.isSectionStart(position) ? View.VISIBLE : View.GONE);
        // The header text is set only for a non-negative section. Otherwise a recycled header
        // keeps its old text, but it stays hidden unless isSectionStart is true.
        if (sectionInfo != null && sectionInfo.getSection(position) >= 0) {
            section.setText(sectionInfo.getTitle(sectionInfo.getSection(position)));
        }
        ((ImageView) row.findViewById(R.id.game_icon)).setImageDrawable(game.getIcon());
        ((TextView) row.findViewById(R.id.game_name)).setText(game.getName());
        ((TextView) row.findViewById(R.id.game_info)).setText(
                new InstalledPluginManager(activity).getPlugin(game.getPackageName()) != null ? "已装辅助" : game.getVersion());
        return row;
    }
}
