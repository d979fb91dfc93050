/*
 * Keeps the app's records, download queue, cached APK files and open screens in step with packages
 * being installed or removed on the device. On an install, the package name is matched against the
 * utility list to register and report it, and against the download records to drop the record, its
 * task and its APK, then notify listeners and rescan games. It is also matched against pending
 * updates and running tasks, and the utility's APK, named by the checksum of its URL, is deleted.
 * On a removal, the package's download record and config entry are dropped and the installed and
 * tool-detail views refreshed. Screens are reached through static fields of their activities,
 * guarded by their active flags.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.DownloadManagerActivity;
import com.alnoVo.View.InstalledActivity;
import com.alnoVo.View.MyGameActivity;
import com.alnoVo.View.ToolActivity;
import com.alnoVo.View.ToolDetailActivity;
import com.alnoVo.View.UpdateManagerActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.ConfigManager;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.download.UtilityPlist;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.model.DownloadItem;
import com.zalraRel.proto.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class InstallReciver extends BroadcastReceiver {
	
	AppDataStore appInfoStore = null;
	AppDataStore downloadInfoStore = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both stores are built on the first broadcast this receiver instance handles and reused
		// for later ones.
		if(appInfoStore == null){
			appInfoStore = new AppDataStore(context);
			downloadInfoStore = new AppDataStore(context);
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			// data string has the form "package:<name>"
			String packageName = intent.getDataString().substring(8);
			List<AppInfo> infoList = UtilityPlist.loadUtilityList();
			if(infoList != null){
				// The whole list is scanned, so every entry with this package name is registered
				// under its game name and reported, not just the first.
				for(AppInfo info : infoList){
					if(info.getPackageName().equals(packageName)){
						ConfigManager configManager = new ConfigManager(context);
						configManager.add(info.getGame().getBaseInfo().getName(), info,packageName);
						StatsReporter.reportInstallToolSuccess(context, packageName);
					}
				}
			}
			
			// The adapter is a static field of the activity, so it is only touched while that
			// screen is flagged active.
			if(InstalledActivity.isActive){
				InstalledActivity.pluginAdapter.notifyDataSetChanged();
			}
			ToolDetailActivity.initImageSlider();
			ToolActivity.refreshTools();
			
			// A non-null result means the package came from one of the app's own downloads.
			DownloadItem downloadItem = findRecord(appInfoStore, packageName);
			if(downloadItem != null){
				StatsReporter.reportGameInstall(context, packageName);
				// The record's name is the key in the store, the key in the task map and the base
				// name of the APK file, so one value clears all three.
				appInfoStore.delete(downloadItem.getName());
				DownloadManager.removeTask(downloadItem.getName());
				File file = new File(xxApplication.downloadDir+downloadItem.getName()+".apk");
				if(file.exists()){
					file.delete();
				}
				if(DownloadManagerActivity.isVisible){
					DownloadManagerActivity.adapter.notifyDataSetChanged();
				}
				// Listeners of the download-change action get the installed package name plus a
				// fixed name extra.
				Intent intent2 = new Intent();
				intent2.setAction("com.alnoVo.download_change");
				intent2.putExtra("name", "installrecerver");
				intent2.putExtra("package", packageName);
				context.sendBroadcast(intent2);
				// The installed-app list is rescanned before MyGameActivity refreshes, so the
				// refresh sees the new package.
				if(MyGameActivity.instance!=null){
					AppScanner scanner = new AppScanner(context);
					scanner.reloadAppList();
					MyGameActivity.instance.onRefresh();
				}
			}
			
			// Nothing to do when pendingUpdates is null; otherwise the package leaves the update
			// list and the update screen redraws if active.
			if(GameListLoader.pendingUpdates!=null){
				GameListLoader.pendingUpdates.remove(packageName);
				if(UpdateManagerActivity.isActive){
					UpdateManagerActivity.taskAdapter.notifyDataSetChanged();
				}
			}
			if(DownloadManager.getTasks()!=null){
				// This catches any task for the same package by its game info, including ones
				// whose key differs from the stored record's name.
				for(Map.Entry<String, DownloadTask> entry : DownloadManager.getTasks().entrySet()){
					if(entry.getValue().gameInfo.getBaseInfo().getPackageName().equals(packageName)){
						DownloadManager.removeTask(entry.getKey());
					}
				}
			}
			// Utility APKs are stored under the checksum of their download URL rather than a
			// record name, so the file name is rebuilt here.
			List<AppInfo> infoList2 = UtilityPlist.loadUtilityList();
			if(infoList2 != null){
				for(AppInfo info : infoList2){
					if(info.getPackageName().equals(packageName)){
						String filename = "";
						try {
							filename = String.valueOf(ChecksumUtils.getChecksum(info.getGame().getBaseInfo().getFileInfo().getUrl()));
						} catch (IOException e) {
							e.printStackTrace();
						}
						File file = new File(xxApplication.downloadDir+filename+".apk");
						if(file.exists()){
							file.delete();
						}
					}
				}
			}
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			// Same prefix strip as on install: "package:" has eight characters, so
			// "package:com.example.app" yields "com.example.app".
			String packageName = intent.getDataString().substring(8);
			ConfigManager configManager = new ConfigManager(context);
			// A new store is opened here instead of the cached fields.
			AppDataStore store = new AppDataStore(context);
			DownloadItem record = findRecord(store, packageName);
			if(record != null){
				store.delete(record.getName());
				if(MyGameActivity.instance!=null){
					AppScanner scanner = new AppScanner(context);
					scanner.reloadAppList();
					MyGameActivity.instance.onRefresh();
				}
			}
			
			// The config entry is deleted only when one exists for this package.
			if(configManager.find(packageName) != null){
				configManager.delete(packageName);
			}
			
			if(InstalledActivity.isActive){
				InstalledActivity.pluginAdapter.notifyDataSetChanged();
			}
			
			ToolDetailActivity.initImageSlider();
		}
	}

	/** The download record of the package; records are kept under the checksum of their file URL. */
	private static DownloadItem findRecord(AppDataStore store, String packageName) {
		// Linear scan over every stored record; the first whose game package matches is returned,
		// and null when none does.
		for (DownloadItem item : store.getAll()) {
			if (item.getData().getBaseInfo().getPackageName().equals(packageName)) {
				return item;
			}
		}
		return null;
	}

}
