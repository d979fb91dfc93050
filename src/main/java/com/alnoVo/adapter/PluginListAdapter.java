/*
 * Shows the installed assist plugins followed by the installed tools in one list, with a header at
 * the start of each part. Positions below plugins.size() index plugins; the rest index tools,
 * offset by that size. notifyDataSetChanged ignores the lists passed in. It asks InstalledActivity
 * to reread its stores, takes the static installedList and cachedList, and then updates the empty
 * view.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Widget.SectionList.SectionListAdapter;
import com.alnoVo.View.InstalledActivity;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.model.InstalledTool;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.util.ArrayList;

/**
 * The installed assist plugins, then the installed tools. On each change the rows are the lists
 * that InstalledActivity reads again from the stores.
 */
public class PluginListAdapter extends BaseAdapter {
    private final SectionListAdapter sectionInfo;
    private final Context context;
    private final LinearLayout noAssistLayout;
    private ArrayList tools;
    private ArrayList plugins;

    public PluginListAdapter(SectionListAdapter sectionInfo, Context context, ArrayList tools, ArrayList plugins,
                             Intent switchIntent, LinearLayout noAssistLayout, LinearLayout loadingLayout, ListView listView) {
        this.sectionInfo = sectionInfo;
        this.context = context;
        // A null tools list becomes an empty one so getCount works; plugins gets no such guard and
        // must be non-null.
        this.tools = tools == null ? new ArrayList() : tools;
        this.plugins = plugins;
        this.noAssistLayout = noAssistLayout;
        // Shows the empty view only when both parts are empty.
        noAssistLayout.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyDataSetChanged() {
        // Order matters: the static lists are read only after refreshInstalled has run.
        InstalledActivity.refreshInstalled();
        plugins = InstalledActivity.installedList;
        tools = InstalledActivity.cachedList;
        noAssistLayout.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plugins.size() + tools.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 2 plugins and 3 tools, position 1 is plugins[1], position 3 is tools[1]
        // and position 4 is tools[2].
        return position < plugins.size() ? plugins.get(position) : tools.get(position - plugins.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_installed_plugin, null);
        Object item = getItem(position);
        // Plugin rows hold CompanionUpdateInfo and tool rows hold InstalledTool; anything else
        // fails the cast.
        GameInfo info = item instanceof CompanionUpdateInfo ? ((CompanionUpdateInfo) item).getGameInfo()
                : ((InstalledTool) item).getAppInfo().getGame();
        TextView title = (TextView) row.findViewById(R.id.installed_section);
        // The header shows on the first plugin row and on the first tool row. With no plugins,
        // position 0 equals plugins.size(), so the first row gets the tools title, section 1.
        boolean first = position == 0 || position == plugins.size();
        title.setVisibility(first ? View.VISIBLE : View.GONE);
        // The title is set on every row, even where it is hidden, so a recycled row never shows a
        // stale title.
        title.setText(sectionInfo.getTitle(position < plugins.size() ? 0 : 1));
        ((TextView) row.findViewById(R.id.installed_name)).setText(info.getBaseInfo().getName());
        ((TextView) row.findViewById(R.id.installed_info)).setText("版本：" + info.getBaseInfo().getVersion());
        RowIcon.show((ImageView) row.findViewById(R.id.installed_icon), info.getIcon().getUrl());
        return row;
    }
}
