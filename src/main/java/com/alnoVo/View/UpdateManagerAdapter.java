/*
 * Binds the pending game updates in the static UpdateManagerActivity.pendingList to rows of the
 * update list. Each row is keyed by the checksum of its game's file URL. That key finds its
 * DownloadTask, becomes the row's tag and goes to the row's click listeners.
 * UpdateManagerDownloadReceiver later uses the tag to update a row in place. notifyDataSetChanged
 * rebuilds pendingList from GameListLoader.pendingUpdates before the list redraws. getCount also
 * switches the activity's empty-state layout.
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
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.model.GameUpdateInfo;
import com.alnoVo.oozhushou.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class UpdateManagerAdapter extends BaseAdapter
{
    final UpdateManagerActivity activity;
    private Context context = null;
    /**
     * Shared by all getView calls and replaced on each one, so it only ever holds the views of the
     * row bound most recently.
     */
    UpdateItemHolder holder;
    /**
     * Maps each bound row's switch view to its delete view; entries are added in getView and never
     * removed here.
     */
    public HashMap holderMap;

    public UpdateManagerAdapter(UpdateManagerActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
        this.holder = new UpdateItemHolder();
        this.holderMap = new HashMap();
    }

    public int getCount()
    {
        // getCount also drives the activity's layouts. An empty list shows noDownloadLayout and
        // hides updateAllLayout. A non-empty list only hides noDownloadLayout, and getView shows
        // updateAllLayout again for any row with no task.
        if (UpdateManagerActivity.pendingList.size() == 0)
        {
            this.activity.noDownloadLayout.setVisibility(View.VISIBLE);
            this.activity.updateAllLayout.setVisibility(View.GONE);
        }
        else
        {
            this.activity.noDownloadLayout.setVisibility(View.GONE);
        }
        return UpdateManagerActivity.pendingList.size();
    }

    public Object getItem(int position)
    {
        // Returns the position itself, not the GameUpdateInfo; callers read pendingList directly.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0L;
    }

    public int getItemViewType(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        // A new holder is built and its views looked up for both fresh and recycled rows, so this
        // code does not depend on the row's own tag.
        if (convertView == null)
        {
            row = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.item_manager_update_listitem, null);
            this.holder = new UpdateItemHolder();
            this.holder.deleteView = ((TextView)row.findViewById(R.id.downloadTaskDelete));
            this.holder.nameView = ((TextView)row.findViewById(R.id.download_Name));
            this.holder.stateView = ((TextView)row.findViewById(R.id.download_state));
            this.holder.switchLayout = ((RelativeLayout)row.findViewById(R.id.downloadSwitch_layout));
            this.holder.iconView = ((ImageView)row.findViewById(R.id.download_icon));
            this.holder.switchView = ((MyTextView)row.findViewById(R.id.downloadSwitch));
            this.holder.progressBar = ((ProgressBar)row.findViewById(R.id.download_progressbar));
            this.holder.percentView = ((TextView)row.findViewById(R.id.download_percent));
            this.holder.textLayout = ((RelativeLayout)row.findViewById(R.id.download_textlayout));
        }
        else
        {
            row = convertView;
            this.holder = new UpdateItemHolder();
            this.holder.deleteView = ((TextView)row.findViewById(R.id.downloadTaskDelete));
            this.holder.nameView = ((TextView)row.findViewById(R.id.download_Name));
            this.holder.stateView = ((TextView)row.findViewById(R.id.download_state));
            this.holder.switchLayout = ((RelativeLayout)row.findViewById(R.id.downloadSwitch_layout));
            this.holder.iconView = ((ImageView)row.findViewById(R.id.download_icon));
            this.holder.switchView = ((MyTextView)row.findViewById(R.id.downloadSwitch));
            this.holder.progressBar = ((ProgressBar)row.findViewById(R.id.download_progressbar));
            this.holder.percentView = ((TextView)row.findViewById(R.id.download_percent));
            this.holder.textLayout = ((RelativeLayout)row.findViewById(R.id.download_textlayout));
        }

        // Stays empty if the checksum throws IOException, and the row is then keyed, tagged and
        // matched to tasks by that empty key.
        String taskKey = "";
        try
        {
            // The key is the string form of the checksum of the game's file URL, so the same URL
            // always maps to the same DownloadTask.
            taskKey = String.valueOf(ChecksumUtils.getChecksum(((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getGame().getBaseInfo().getFileInfo().getUrl()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The logo placeholder goes up first, so a row whose icon is still loading does not show a
        // recycled row's image.
        this.holder.iconView.setBackgroundResource(R.drawable.icon_logo);
        if (((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getGame().getIcon().getUrl().length() != 0)
        {
            // loadDrawable returns a drawable it can provide now, or null. In the null case
            // UpdateManagerImageLoadCallback sets the image when it arrives, and the logo stays
            // until then.
            Drawable icon = new ImageLoader().loadDrawable(((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getGame().getIcon().getUrl(), this.holder.iconView, new UpdateManagerImageLoadCallback(this));
            if (icon == null)
                this.holder.iconView.setBackgroundResource(R.drawable.icon_logo);
            else
                this.holder.iconView.setBackgroundDrawable(icon);
        }
        else
        {
            this.holder.iconView.setBackgroundResource(R.drawable.icon_logo);
        }
        // The text area and icon open the detail screen, while the switch starts or toggles the
        // download. All three get the same key for both name and URL.
        this.holder.textLayout.setOnClickListener(new UpdateManagerDetailClickListener(this.activity, taskKey, taskKey, ((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo()));
        this.holder.iconView.setOnClickListener(new UpdateManagerDetailClickListener(this.activity, taskKey, taskKey, ((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo()));
        this.holder.switchLayout.setOnClickListener(new UpdateManagerTaskClickListener(this.activity, taskKey, taskKey, ((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo()));
        this.holder.nameView.setText(((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getGame().getBaseInfo().getName());
        // No task under this key means the update has not started, so the row shows versions and
        // the update icon instead of progress.
        DownloadTask downloadTask = DownloadManager.getTask(taskKey);
        if (downloadTask == null)
        {
            // A row with no task makes the update-all layout visible, which getCount hid only for
            // an empty list.
            this.activity.updateAllLayout.setVisibility(View.VISIBLE);
            // Shows installed version then new version, e.g. "1.2->1.3". The package must be in
            // AppScanner.installedApps.
            this.holder.percentView.setText(AppScanner.installedApps.get(((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getPackageName()).getVersion() + "->" + ((GameUpdateInfo)UpdateManagerActivity.pendingList.get(position)).getAppInfo().getGame().getBaseInfo().getVersion());
            this.holder.switchView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_downloadgame_update));
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.stateView.setVisibility(View.GONE);
        }
        else
        {
            this.holder.progressBar.setVisibility(View.VISIBLE);
            this.holder.stateView.setVisibility(View.VISIBLE);
            // Task states map to icons and labels: 2 install, 0 downloading with the stop icon, 3
            // paused with the continue icon, and 7 waiting. Other states set no icon or label
            // here.
            if (downloadTask.state == 2)
            {
                this.holder.switchView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_downloadgame_install));
                this.holder.stateView.setText(R.string.download_install);
                this.activity.setSizeText(this.holder.percentView, downloadTask.downloadedSize, downloadTask.totalSize);
            }
            else if (downloadTask.state == 0)
            {
                this.holder.switchView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_downloadgame_stop));
                this.holder.stateView.setText(R.string.downloading);
                this.activity.setSizeText(this.holder.percentView, downloadTask.downloadedSize, downloadTask.totalSize);
            }
            else if (downloadTask.state == 3)
            {
                this.holder.switchView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_downloadgame_continue));
                this.holder.stateView.setText(R.string.download_stop);
                this.activity.setSizeText(this.holder.percentView, downloadTask.downloadedSize, downloadTask.totalSize);
            }
            else if (downloadTask.state == 7)
            {
                    this.holder.switchView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_downloadgame_waiting_list));
                    this.holder.stateView.setText(R.string.download_wait);
                    this.activity.setSizeText(this.holder.percentView, downloadTask.downloadedSize, downloadTask.totalSize);
            }
            // The bar uses totalSize as its maximum and downloadedSize as its progress, in bytes
            // as the task reports them.
            this.holder.progressBar.setMax(downloadTask.totalSize);
            this.holder.progressBar.setProgress(downloadTask.downloadedSize);
        }
        // The tag lets UpdateManagerDownloadReceiver find this row with findViewWithTag and update
        // it without rebinding the list.
        row.setTag(taskKey);
        // The switch view is the key, so a recycled row replaces its own entry instead of adding
        // another.
        this.holderMap.put(this.holder.switchView, this.holder.deleteView);
        return row;
    }

    public void notifyDataSetChanged()
    {
        // pendingList is rebuilt only when the loader has data; otherwise the previous list is
        // kept. The rebuild comes before super so the redraw sees the new list.
        if (GameListLoader.pendingUpdates != null)
        {
            Collection updates = GameListLoader.pendingUpdates.values();
            UpdateManagerActivity.pendingList = new ArrayList();
            UpdateManagerActivity.pendingList.addAll(updates);
        }
        super.notifyDataSetChanged();
    }

}
