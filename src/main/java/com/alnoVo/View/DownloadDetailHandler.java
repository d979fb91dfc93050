/*
 * Carries out the download detail screen's actions on the handler's thread. Click listeners post
 * messages, for example 101 and 103. Message 102 drives the small plugin download and 106 drives
 * the main game download. The current state comes from the DownloadManager task registry, the
 * detail screen's download controller and the label text of GameDetailActivity's download button.
 * Plugin metadata and game records are kept in DownloadDetailActivity.pluginStore, while
 * GameDetailActivity's static fields hold the current game detail.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Utils.ContextUtils;
import com.alnoVo.Utils.GameLauncher;
import com.alnoVo.Utils.Logger;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.Detail.DownloadState;
import com.alnoVo.View.Detail.GameDetailActivity;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.oozhushou.R;

import java.io.File;

/**
 * Runs the detail screen's actions by message.what: 0 network error, 101 small download toggle,
 * 102 plugin download, 103 plugin download cancel, 104 close, 105 ContextUtils.handle, 106 main download button.
 */
class DownloadDetailHandler extends Handler
{
    /**
     * Time of the last message 106, used to debounce the main button; it starts at 0, so the first
     * press always goes through.
     */
    private long lastClickTime;
    final DownloadDetailActivity activity;

    DownloadDetailHandler(DownloadDetailActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what) {
            case 0:
            	Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.web_error), Toast.LENGTH_LONG).show();
                break;
            case 101:
            	// Toggles the small-icon task. State 0 shows the start icon and cancels; any other
            	// state shows the stop icon and restarts. Nothing happens if no task is registered
            	// under smallIconKey.
            	if (DownloadManager.getTask(this.activity.smallIconKey) != null){
                    if(DownloadManager.getTask(this.activity.smallIconKey).state == 0){
        			this.activity.downloadSwitchIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.icon_download_start));
        			DownloadManager.getTask(this.activity.smallIconKey).cancel();
                    } else {
        					this.activity.downloadSwitchIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.icon_download_stop));
        					DownloadManager.getTask(this.activity.smallIconKey).startDownload();
                    }
        		}
                break;
            case 102:
            	// When the button reads install_click, the existing task is started again, so a
            	// task must already be registered under smallIconKey.
            	if (GameDetailActivity.downloadButtonText.getText().toString().equals(this.activity.getResources().getString(R.string.install_click)))
                {
                     DownloadManager.getTask(this.activity.smallIconKey).startDownload();
                     break;
                }
            	// An installed plugin needs no action, so the download path runs only when the
            	// label is something other than installed.
            	if(!GameDetailActivity.downloadButtonText.getText().toString().equals(this.activity.getResources().getString(R.string.installed))){
                    if (GameDetailActivity.gameDetail.getAssist().getBaseInfo().getFileInfo() == null)
                        Toast.makeText(this.activity, R.string.address_erroe, Toast.LENGTH_SHORT).show();
                    else if (GameDetailActivity.gameDetail.getAssist().getBaseInfo().getFileInfo().getUrl().length() == 0)
                        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();
                    else{
                    	GameDetailActivity.downloadButtonText.getText().toString().equals(this.activity.getResources().getString(R.string.update));
                        // Any stale store entry under the cache key is dropped before the new
                        // download is registered.
                        if (DownloadDetailActivity.pluginStore.find(GameDetailActivity.smallIconCacheKey) != null)
                            DownloadDetailActivity.pluginStore.delete(GameDetailActivity.smallIconCacheKey);
            			StatsReporter.reportPluginInstall(this.activity.context,GameDetailActivity.gameDetail.getAssist().getBaseInfo().getName());
                        // The old zip, named by smallIconCacheKey plus ".zip" in downloadDir, is
                        // removed so the new task writes a fresh file.
                        File zipFile = new File(xxApplication.downloadDir + GameDetailActivity.smallIconCacheKey + ".zip");
                        if (zipFile.exists())
                            zipFile.delete();
                        // The task is registered under activity.smallIconKey, while the store
                        // entry and zip use GameDetailActivity.smallIconCacheKey; later messages
                        // 101 and 103 look the task up by smallIconKey.
                        DownloadManager.addTask(this.activity.smallIconKey, new DownloadTask(this.activity.getApplicationContext(), GameDetailActivity.gameDetail.getAssist()));
                        DownloadManager.startTask(this.activity.smallIconKey);
                            this.activity.showLoading();
        			}
            	}
            	break;
            case 103:
                // The cancel icon stops the plugin download and drops its task.
                DownloadManager.removeTask(this.activity.smallIconKey);
                break;
            case 104:
                // Closing resets the static detail state shared with GameDetailActivity so the
                // next detail screen starts from tab 0 with no tabs or game.
                this.activity.hasUpdate = false;
                GameDetailActivity.isReady=false;
                // The receiver is unregistered only while gameDetail is still set, so this check
                // has to come before gameDetail is cleared.
                if (GameDetailActivity.gameDetail != null)
                		this.activity.unregisterReceiver(this.activity.receiver);
                GameDetailActivity.gameDetail=null;
                GameDetailActivity.currentTab=0;
        		GameDetailActivity.tabInfos.clear();
        		GameDetailActivity.tabPagerAdapter.reset();
                this.activity.finish();
                break;
            case 105:
            	ContextUtils.handle(this.activity.context);
                break;
            case 106:
                // Ignore clicks within a second of the previous one
            	long now = System.currentTimeMillis();
                // A press within 1000 ms of the previous one is dropped, but it still refreshes
                // the time. Presses at 0, 600 and 1200 ms therefore act only on the first.
                if (now - this.lastClickTime < 1000L)
                {
                    this.lastClickTime = now;
                    break;
                }
                this.lastClickTime = now;
                // The controller state picks the action. STOPING resumes, DOWNLOADFINISH restarts
                // the task, DOWNLOADING pauses, and INSTALLED launches the game. Any other state
                // starts a new download.
                if (this.activity.downloadController.downloadState == DownloadState.STOPING)
                {
                    this.activity.downloadController.setDownloadState(DownloadState.DOWNLOADING);
                    if (DownloadManager.getTask(this.activity.downloadKey) != null)
                        DownloadManager.getTask(this.activity.downloadKey).startDownload();
                }
                else if(this.activity.downloadController.downloadState == DownloadState.DOWNLOADFINISH)
                {
                   	// The finished state is left as it is; only the task is started again, if one
                   	// is registered.
                   	if (DownloadManager.getTask(this.activity.downloadKey) != null)
                    	DownloadManager.getTask(this.activity.downloadKey).startDownload();
                }
                else if (this.activity.downloadController.downloadState == DownloadState.DOWNLOADING)
                {
                    this.activity.downloadController.setDownloadState(DownloadState.STOPING);
                    if (DownloadManager.getTask(this.activity.downloadKey) != null)
                        DownloadManager.getTask(this.activity.downloadKey).cancel();
                }
                else if(this.activity.downloadController.downloadState == DownloadState.INSTALLED)
                {
                     Logger.log("dev", "启动游戏：" + GameDetailActivity.gameDetail.getGame().getBaseInfo().getLaunchInfo());
                     // The game is launched by the package name taken from gameDetail, so
                     // gameDetail must be non-null here.
                     GameLauncher.launch(GameDetailActivity.gameDetail.getPackageName(), this.activity,GameDetailActivity.gameDetail.getGame().getBaseInfo().getName());
                }
                else if (GameDetailActivity.gameDetail.getGame().getBaseInfo().getFileInfo() == null)
                    Toast.makeText(this.activity, R.string.address_erroe, Toast.LENGTH_SHORT).show();
                else if (GameDetailActivity.gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() == 0)
                    Toast.makeText(this.activity.getApplicationContext(),  this.activity.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();
                else{
                	if (activity.wasInstalled){
                		
                	}
                    // An existing store entry under bigIconCacheKey means this game's download is
                    // already recorded, so the handler shows task_exist and returns without
                    // starting a second task.
                    if (DownloadDetailActivity.pluginStore.find(GameDetailActivity.bigIconCacheKey) != null)
                    {
                    	Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.task_exist), Toast.LENGTH_LONG).show();
                        return;
                    }
                        // The game is stored under bigIconCacheKey before the task starts, so a
                        // repeated press after this point hits the task_exist check above.
                        this.activity.downloadController.setDownloadState(DownloadState.DOWNLOADING);
                        DownloadDetailActivity.pluginStore.add(GameDetailActivity.bigIconCacheKey, GameDetailActivity.gameDetail.getGame());
                        DownloadTask task = new DownloadTask(this.activity.getApplicationContext(), GameDetailActivity.gameDetail.getGame());
                        DownloadManager.addTask(this.activity.downloadKey, task);
                        DownloadManager.startTask(this.activity.downloadKey);
                }
                break;
            default:
                break;
        }
    }
}
