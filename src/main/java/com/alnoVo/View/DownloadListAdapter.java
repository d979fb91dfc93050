/*
 * Fills the download manager list from the activity's static items list, newest entry first. Each
 * row gets a key made from the checksum of its file URL. That key finds the live DownloadTask that
 * sets the row's state text, button image and progress. It is also the row's view tag, which
 * DownloadProgressReceiver and DownloadItemClickListener use to find the row later. Edit mode
 * decides whether a row shows its delete text or its pause/resume button. notifyDataSetChanged
 * reloads items from pluginStore first, so every refresh sees the store's current contents.
 */
package com.alnoVo.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Widget.MyTextView;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.oozhushou.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadListAdapter extends BaseAdapter {

    /**
     * Holds the row most recently built by getView; it is replaced on every call.
     */
    ItemViewHolder holder;
    private Context context;
    /**
     * Maps each row's switch button to its delete text, adding one entry per getView call.
     */
    public HashMap viewHolderMap;
    final DownloadManagerActivity activity;

    public DownloadListAdapter(DownloadManagerActivity ai, Context context) {
        activity = ai;
        this.context = context;
        holder = new ItemViewHolder();
        viewHolderMap = new HashMap();
    }

    /**
     * Besides counting, it shows the no-download view when items is empty and hides it otherwise,
     * so the empty state follows each list refresh.
     */
    public int getCount() {
        if (DownloadManagerActivity.items.size() == 0) {
            activity.noDownloadView.setVisibility(View.VISIBLE);
        } else {
            activity.noDownloadView.setVisibility(View.GONE);
        }
        return DownloadManagerActivity.items.size();
    }

    /**
     * Returns the position itself; rows read their data from items directly.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View cachedView, ViewGroup viewGroup) {
        View listItemView = cachedView;

        String key = "";

        // Both branches look up the row's views again, because the tag set at the end holds the
        // task key, not the holder.
        if (cachedView == null) {//没有缓存时新建
            listItemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_manager_download_listitem, null);
            this.holder = new ItemViewHolder();
            this.holder.deleteText = (TextView) listItemView.findViewById(R.id.downloadTaskDelete);
            this.holder.nameText = (TextView) listItemView.findViewById(R.id.download_Name);
            this.holder.stateText = (TextView) listItemView.findViewById(R.id.download_state);
            this.holder.switchLayout = (RelativeLayout) listItemView.findViewById(R.id.downloadSwitch_layout);
            this.holder.iconView = (ImageView) listItemView.findViewById(R.id.download_icon);
            this.holder.switchButton = (MyTextView) listItemView.findViewById(R.id.downloadSwitch);
            this.holder.progressBar = (ProgressBar) listItemView.findViewById(R.id.download_progressbar);
            this.holder.percentText = (TextView) listItemView.findViewById(R.id.download_percent);
        } else {//有缓存时使用它
            this.holder = new ItemViewHolder();
            this.holder.deleteText = (TextView) listItemView.findViewById(R.id.downloadTaskDelete);
            this.holder.nameText = (TextView) listItemView.findViewById(R.id.download_Name);
            this.holder.stateText = (TextView) listItemView.findViewById(R.id.download_state);
            this.holder.switchLayout = (RelativeLayout) listItemView.findViewById(R.id.downloadSwitch_layout);
            this.holder.iconView = (ImageView) listItemView.findViewById(R.id.download_icon);
            this.holder.switchButton = (MyTextView) listItemView.findViewById(R.id.downloadSwitch);
            this.holder.progressBar = (ProgressBar) listItemView.findViewById(R.id.download_progressbar);
            this.holder.percentText = (TextView) listItemView.findViewById(R.id.download_percent);

        }

        // Edit mode shows the pause/resume button and hides the delete text; normal mode does the
        // reverse.
        if (activity.editSwitch.isEditMode()) {
            holder.deleteText.setVisibility(View.GONE);
            holder.switchButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.switchButton.setVisibility(View.GONE);
        }


        try {
            // Rows run in reverse order: with 3 items, position 0 reads items[2] and position 2
            // reads items[0]. If the checksum throws IOException, the key stays empty.
            key = String.valueOf(ChecksumUtils.getChecksum(DownloadManagerActivity.items.get(DownloadManagerActivity.items.size() - 1 - i).getData().getBaseInfo().getFileInfo().getUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.switchButton.setBackgroundColor(context.getResources().getColor(R.color.Index_Plugin_On));

        // A blank icon URL gets the default logo. So does a null result from ImageLoader, and in
        // that case DrawableSetListener sets the icon when its callback fires.
        if (DownloadManagerActivity.items.get(DownloadManagerActivity.items.size() - 1 - i).getData().getIcon().getUrl().length() != 0) {
            Drawable ico_loadimg = new ImageLoader().loadDrawable(DownloadManagerActivity.items.get(DownloadManagerActivity.items.size() - 1 - i).getData().getIcon().getUrl(), holder.iconView, new DrawableSetListener(this));
            if (ico_loadimg == null) {
                holder.iconView.setBackgroundResource(R.drawable.icon_logo);
            } else {
                holder.iconView.setBackgroundDrawable(ico_loadimg);
            }
        } else {
            holder.iconView.setBackgroundResource(R.drawable.icon_logo);
        }


        // The click listener gets the task key and the item's name, which ItemRemoveListener later
        // passes to pluginStore.delete.
        holder.switchLayout.setOnClickListener(new DownloadItemClickListener(activity, key, DownloadManagerActivity.items.get(DownloadManagerActivity.items.size() - 1 - i).getName()));
        holder.nameText.setText(DownloadManagerActivity.items.get(DownloadManagerActivity.items.size() - 1 - i).getData().getBaseInfo().getName());

        // State codes are 2 finished and ready to install, 0 downloading, 3 stopped and 7 waiting;
        // any other state keeps the plain background set above and whatever text the row already
        // had.
        DownloadTask task = DownloadManager.getTask(key);
        if (task.state == 2) {
            holder.switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_install));
            holder.stateText.setText(R.string.download_install);
            activity.setSizeText(holder.percentText, task.downloadedSize, task.totalSize);
        } else if (task.state == 0) {
            holder.switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_stop));
            holder.stateText.setText(R.string.downloading);
            activity.setSizeText(holder.percentText, task.downloadedSize, task.totalSize);
        } else if (task.state == 3) {
            holder.switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_continue));
            holder.stateText.setText(R.string.download_stop);
            activity.setSizeText(holder.percentText, task.downloadedSize, task.totalSize);
        } else if (task.state == 7) {
            holder.switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_waiting_list));
            holder.stateText.setText(R.string.download_wait);
            activity.setSizeText(holder.percentText, task.downloadedSize, task.totalSize);
        }

        // Progress is downloadedSize out of totalSize, so 300 of 1200 shows a quarter-full bar.
        holder.progressBar.setMax(task.totalSize);
        holder.progressBar.setProgress(task.downloadedSize);

        // Tagging the row with the key lets the receiver and click listeners find it with
        // findViewWithTag.
        listItemView.setTag(key);
        viewHolderMap.put(holder.switchButton, holder.deleteText);

        return listItemView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloads items from pluginStore before the base refresh, so getCount and getView see
        // added or deleted records.
        DownloadManagerActivity.items = activity.pluginStore.getAll();

        super.notifyDataSetChanged();
    }

}
