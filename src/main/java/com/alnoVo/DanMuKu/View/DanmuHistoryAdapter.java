/*
 * Shows the danmu history list newest first by reading the backing list from its end, one HashMap
 * entry per row with name, content and time in the entry's color. The list belongs to
 * DanmuHistoryView, which refills it in place and calls notifyDataSetChanged; rows reuse their
 * TextViews through a DanmuHistoryViewHolder kept as the view tag.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoVo.Utils.PhoneNumUtils;
import com.alnoVo.Utils.TimeFormatUtils;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹幕历史记录适配器
 */
class DanmuHistoryAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The same list object the history view clears and refills; it is never copied here, so each
     * read sees the current contents.
     */
    ArrayList items;
    Context context;
    private final DanmuHistoryView historyView;

    public DanmuHistoryAdapter(DanmuHistoryView historyView, Context context, ArrayList items) {
        this.historyView = historyView;
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();

    }

    @Override
    public Object getItem(int position) {
        // Reverses the index so row 0 is the last element: with 3 items, position 0 reads index 2
        // and position 2 reads index 0.
        return items.get(this.items.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the reversed list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DanmuHistoryViewHolder holder = null;
        // No recycled row, so one is inflated and its three TextViews are looked up once and
        // stored in the tag; reused rows skip findViewById.
        if (convertView == null) {
            holder = new DanmuHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_danmu_history_listitem, null); // 实例化布局
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_danmu_history_listitem_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_danmu_history_listitem_content);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.item_danmu_history_listitem_time);
            convertView.setTag(holder);
        } else {
            // 取出缓存的Holder
            holder = (DanmuHistoryViewHolder) convertView.getTag();
        }

        // 倒序取出数据，最新的显示在最前
        HashMap item = (HashMap) items.get(this.items.size() - position - 1);

        // 将各数据放入holder并填入控件中
        holder.nameText.setText(item.get("name") == null ? ""
                : PhoneNumUtils.format((String) item.get("name"), 12));
        holder.contentText
                .setText(item.get("content") == null ? "" : (String) item
                        .get("content"));
        // Unlike name and content, time has no null fallback, so each entry must carry it as a
        // decimal string that fits a long.
        long time = Long.parseLong((String) item.get("time"));
        String timeString = (TimeFormatUtils.format(time) == null ? ""
                : TimeFormatUtils.format(time));
        holder.timeText.setText(timeString);
        // The color string is parsed as a decimal ARGB int, e.g. "-1" gives 0xFFFFFFFF, opaque
        // white, and the same color goes to all three texts.
        holder.nameText.setTextColor(Integer.valueOf((String) item.get("color")));
        holder.contentText.setTextColor(Integer.valueOf((String) item.get("color")));
        holder.timeText.setTextColor(Integer.valueOf((String) item.get("color")));

        return convertView;
    }

}
