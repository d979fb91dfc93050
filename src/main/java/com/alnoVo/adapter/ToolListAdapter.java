/*
 * Shows catalogue tools as rows, each with a section header and a state label. SectionListAdapter
 * maps positions to sections, and section 0 is treated as installed. The empty view is set once,
 * from the list given to the constructor.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.Widget.SectionList.SectionListAdapter;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;

import java.util.List;
import java.util.Map;

/**
 * The rows of the tools screen, installed ones first; a tool whose package is in packageStates
 * has an update.
 */
public class ToolListAdapter extends BaseAdapter {
    private final SectionListAdapter sectionInfo;
    private final Context context;
    private final List tools;
    private final Map packageStates;

    public ToolListAdapter(SectionListAdapter sectionInfo, Context context, List tools, Map packageStates, LinearLayout noDataLayout) {
        this.sectionInfo = sectionInfo;
        this.context = context;
        this.tools = tools;
        this.packageStates = packageStates;
        noDataLayout.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still need a real list.
        return tools == null ? 0 : tools.size();
    }

    @Override
    public Object getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_tool, null);
        // Elements must be AppInfo. The state label checks packageStates before the section, so a
        // tool whose package is in the map shows the update label even in section 0. Otherwise
        // section 0 shows installed and every other section shows download.
        AppInfo tool = (AppInfo) tools.get(position);
        // A negative section has no title, so the header keeps its text; its visibility depends on
        // isSectionStart alone.
        int section = sectionInfo.getSection(position);
        TextView title = (TextView) row.findViewById(R.id.tool_section);
        title.setVisibility(sectionInfo.isSectionStart(position) ? View.VISIBLE : View.GONE);
        if (section >= 0) {
            title.setText(sectionInfo.getTitle(section));
        }
        ((TextView) row.findViewById(R.id.tool_name)).setText(tool.getGame().getBaseInfo().getName());
        ((TextView) row.findViewById(R.id.tool_info)).setText(tool.getGame().getIntroduce());
        ((TextView) row.findViewById(R.id.tool_state)).setText(packageStates.containsKey(tool.getPackageName()) ? "可更新"
                : section == 0 ? "已安装" : "下载");
        RowIcon.show((ImageView) row.findViewById(R.id.tool_icon), tool.getGame().getIcon().getUrl());
        return row;
    }
}
