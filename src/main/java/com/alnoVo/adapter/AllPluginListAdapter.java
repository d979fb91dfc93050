/*
 * Fills the rows of the all-plugins list from AppInfo records, one per game. The list is held
 * untyped, and getView casts each element to AppInfo. setList swaps in a whole new list and
 * redraws. Icons go through RowIcon, which shows the logo until the game's icon arrives.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;

import java.util.List;

/**
 * The rows of the plugin list: the game's icon and name, and its assist plugin.
 */
public class AllPluginListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced as a whole by setList and never copied or edited here, so changes the caller makes
     * show only after a notify.
     */
    private List list;

    public AllPluginListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field of a recycled row is written below, so nothing from its earlier game stays
        // visible.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_all_plugin, null);
        // The cast requires every element to be an AppInfo. The info line shows the assist's name
        // and version when hasAssist is true, and the game's own version otherwise.
        AppInfo app = (AppInfo) list.get(position);
        ((TextView) row.findViewById(R.id.plugin_name)).setText(app.getGame().getBaseInfo().getName());
        ((TextView) row.findViewById(R.id.plugin_info)).setText(app.hasAssist()
                ? "辅助：" + app.getAssist().getBaseInfo().getName() + " " + app.getAssist().getBaseInfo().getVersion()
                : app.getGame().getBaseInfo().getVersion());
        // RowIcon tags the view with this URL, so an image that arrives late for a recycled row is
        // dropped.
        RowIcon.show((ImageView) row.findViewById(R.id.plugin_icon), app.getGame().getIcon().getUrl());
        return row;
    }
}
