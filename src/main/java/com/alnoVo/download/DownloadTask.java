/*
 * Tracks one game or plugin file download. The constructor names the local file after a checksum
 * of the URL, inspects any file already there and broadcasts a starting state. startDownload
 * launches a DownloadThread together with a polling thread, and installDownload installs an APK or
 * unzips a ZIP plugin. Every change of the volatile state field is announced by sending
 * broadcastIntent with action com.alnoVo.download_change. The Handler shows toasts and turns poll
 * ticks into progress broadcasts. broadcastFailure and broadcastComplete skip repeats, so each of
 * those states reaches listeners once until another state is set.
 */
package com.alnoVo.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Utils.ApkInstaller;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.DirUtils;
import com.alnoVo.Utils.PackageChecker;
import com.alnoVo.Utils.PluginUnzipper;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.xxApplication;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.InstalledPluginManager;
import com.zalraRel.proto.GameInfo;
import com.zalraRel.proto.ImageFileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DownloadTask {

	public int threadCount = 4;
	public GameInfo gameInfo;
	// 0 downloading, 1 ready, 2 completed, 3 failed
	public volatile int state = 7;
	public int downloadedSize = 0;
	public int totalSize = 0;
	/**
	 * Static, so cancel on any task sets it for every task in the process.
	 */
	public static int statusCode = 7;
	public File file;
	private InstalledPluginManager pluginDao;
	Context context;
	Intent broadcastIntent;
	String fileName = "error";
	AppDataStore downloadDao;

	FileInputStream inputStream;
	private String downloadDir;
	private String saveDir;
	private String url;
	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * creates the task; message 0 is the 1.5 second poll tick, 6 the finished toast, and the other
	 * handled codes show error toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 7:
				Toast.makeText(context, "文件下载出错，请重新下载！", 100)
						.show();
				// The failed file is deleted so the constructor or startDownload will not later
				// find its stale bytes.
				file.delete();
				break;

			case 6:
				try {
					if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_ZIP) {
						Toast.makeText(
								context,
								gameInfo.getBaseInfo().getName() + " " + "安装完成",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								gameInfo.getBaseInfo().getName() + " " + "下载完成",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {

				}
				break;
			case 0:
				try {

					if (file != null && file.exists()) {
						try {
							// The stream was opened on this same file at position 0, so
							// available() reports how many bytes are on disk now, e.g. 300000 of a
							// 1000000-byte file.
							downloadedSize = inputStream.available();
						} catch (IOException e) {
							// Only this message on an unfinished file becomes error 7; other IO
							// errors just keep the previous size.
							if (e.getMessage().contains("Bad file number")) {
								if (downloadedSize != totalSize)
									sendErrorMessage(7);
							}
							e.printStackTrace();
						}
					}
					// No progress is broadcast before the first byte arrives, when the size is
					// unknown, or once state has left 0.
					if (downloadedSize != 0 && totalSize != 0) {
						if (state == 0) {
							broadcastRunning(broadcastIntent);
						}
					}
				} catch (Exception e) {

				}
				break;
			case 4:
				Toast.makeText(context, "SD卡内存不足，请清理SD卡后重试!",
						100).show();
				break;
			case 3:
				Toast.makeText(context, "网络异常，请稍后再试!", 100)
						.show();
				break;
			case 5:
				Toast.makeText(context, "辅助解压失败，请确保已赋予root权限！", 100)
						.show();
				break;
			}

		}

	};

	/**
	 * Needs a GameInfo carrying the file URL, size and type; it sets the shared sdcard and
	 * download paths on first use, then picks the starting state from any existing file.
	 */
	public DownloadTask(Context context, GameInfo info) {
		super();
		this.context = context;
		this.gameInfo = info;
		if (xxApplication.sdcardDir == null) {
			xxApplication.sdcardDir = Environment
					.getExternalStorageDirectory().toString()
					+ "/com.alnoVo/";
			xxApplication.downloadDir = xxApplication.sdcardDir + "download/";
		}

		downloadDao = new AppDataStore(this.context);

		try {

			// The name is the URL checksum, so the same URL always maps to the same local file; if
			// the checksum fails the name stays "error".
			fileName = String.valueOf(ChecksumUtils.getChecksum(info.getBaseInfo().getFileInfo()
					.getUrl()));

		} catch (IOException e) {

			e.printStackTrace();
		}

		this.saveDir = xxApplication.sdcardDir;
		this.downloadDir = xxApplication.downloadDir;
		DirUtils.ensureDir(saveDir);
		DirUtils.ensureDir(downloadDir);
		this.totalSize = info.getBaseInfo().getFileInfo().getFileSize();
		this.url = info.getBaseInfo().getFileInfo().getUrl();
		this.file = new File(downloadDir + this.getFileName());
		pluginDao = new InstalledPluginManager(this.context);
		broadcastIntent = new Intent();
		broadcastIntent.setAction("com.alnoVo.download_change");
		if (this.file.exists()) {
			try {
				this.inputStream = new FileInputStream(this.file);
				downloadedSize = this.inputStream.available();
				// A file of exactly the expected size counts as done: ready if the matching
				// package version is installed, otherwise completed and waiting to install; a
				// shorter file, e.g. 400 of 1000 bytes, is reported failed with total 400 and len
				// 1000, and a longer one is deleted and reported failed at 0 bytes.
				if (downloadedSize == totalSize) {
					if (PackageChecker.isPackageVersionMatch(context, info.getBaseInfo()
							.getPackageName(), info.getBaseInfo().getVersion())) {
						broadcastReady(broadcastIntent);
					} else {
						broadcastComplete(broadcastIntent);
					}

				} else if (downloadedSize <= totalSize) {
					// 部分下载
					broadcastFailure(broadcastIntent);
				} else {
					// 重新下载
					this.file.delete();
					downloadedSize = 0;
					broadcastFailure(broadcastIntent);
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			try {
				// An empty file is created so the progress stream can be opened at once and reads
				// 0.
				this.file.createNewFile();
				this.inputStream = new FileInputStream(this.file);
				downloadedSize = 0;
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike broadcastFailure it builds a new Intent, replacing the shared one, and adds the error
	 * code as "message"; the same code goes to the handler for its toast, and the state check
	 * reports only the first error.
	 */
	private void sendErrorMessage(int what) {
		if (state != 3) {
			state = 3;
			broadcastIntent = new Intent();
			broadcastIntent.setAction("com.alnoVo.download_change");
			broadcastIntent.putExtra("state", state);
			// "total" carries the bytes on disk and "len" the expected size, as in the other
			// helpers.
			broadcastIntent.putExtra("total", downloadedSize);
			broadcastIntent.putExtra("len", totalSize);
			broadcastIntent.putExtra("name", this.fileName);
			broadcastIntent.putExtra("message", what);
			handler.sendEmptyMessage(what);
			this.context.sendBroadcast(broadcastIntent);
		}
	}

	private void broadcastFailure(Intent broadcastIntent) {
		if (state != 3) {
			state = 3;
			broadcastIntent.putExtra("state", state);
			broadcastIntent.putExtra("total", downloadedSize);
			broadcastIntent.putExtra("len", totalSize);
			broadcastIntent.putExtra("name", this.fileName);
			this.context.sendBroadcast(broadcastIntent);
		}
	}

	private void broadcastComplete(Intent broadcastIntent) {
		if (state != 2) {
			state = 2;

			broadcastIntent.putExtra("name", this.fileName);
			broadcastIntent.putExtra("state", state);
			broadcastIntent.putExtra("total", totalSize);
			broadcastIntent.putExtra("len", totalSize);
			this.context.sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Unguarded, so every poll tick while running sends a fresh progress broadcast.
	 */
	void broadcastRunning(Intent broadcastIntent) {
		state = 0;
		broadcastIntent.putExtra("name", this.fileName);
		broadcastIntent.putExtra("state", state);
		broadcastIntent.putExtra("total", downloadedSize);
		broadcastIntent.putExtra("len", totalSize);
		this.context.sendBroadcast(broadcastIntent);
	}

	/**
	 * For a ZIP, an unzip exception returns before any state change, so the task keeps its
	 * previous state and no toast is shown.
	 */
	final void installDownload() {
		if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_APK) {
			ApkInstaller.install(
					context, file);
			broadcastComplete(broadcastIntent);
		} else if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_ZIP) {
			String pluginDir = "/data/data/com.alnoVo.oozhushou/app_plugin/"
					+ gameInfo.getId() + "/";
			try {
				PluginUnzipper.unzipPlugin(gameInfo.getId(), file,
						context, pluginDir);

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// A new plugin is added and reported with code 1; an existing entry is deleted and
			// re-added, replacing its stored GameInfo, and reported with code 3.
			if (pluginDao.getPlugin(gameInfo.getId()) == null) {
				pluginDao.addPlugin(gameInfo.getId(), gameInfo);

				Utility.doUpdateAssistantJSON(
						1,
						new int[] { gameInfo.getId() });
			} else {
				pluginDao.delete(gameInfo.getId());
				pluginDao.addPlugin(gameInfo.getId(), gameInfo);

				Utility.doUpdateAssistantJSON(
						3,
						new int[] { gameInfo.getId() });
			}
			// Ready carries the game id under "uid"; the download record keyed by the checksum
			// name is then removed.
			broadcastReady(broadcastIntent);
			handler.sendEmptyMessage(6);
			downloadDao.delete(fileName);

		}
	}

	private void broadcastReady(Intent broadcastIntent) {
		state = 1;
		broadcastIntent.putExtra("name", this.fileName);
		broadcastIntent.putExtra("uid", gameInfo.getId());
		broadcastIntent.putExtra("state", state);
		this.context.sendBroadcast(broadcastIntent);
	}

	/**
	 * Only the ZIP file type gets ".zip"; APK and every other type get ".apk".
	 */
	public String getFileName() {
		if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_APK) {
			return this.fileName + ".apk";
		} else if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_ZIP) {
			return this.fileName + ".zip";
		} else {
			return this.fileName + ".apk";
		}
	}

	/**
	 * Returns true only when a new download thread is started; a ready task, or a completed one
	 * that is installed here, returns false.
	 */
	public boolean startDownload() {
		file = new File(downloadDir + this.getFileName());
		boolean isdownload = false;
		if (state != 1) {
			if (this.file.exists()) {
				try {
					this.inputStream = new FileInputStream(this.file);

					downloadedSize = this.inputStream.available();

					// A completed task installs instead of downloading: a ZIP is unzipped from the
					// external download path, registered and then deleted, and an APK is handed to
					// the installer.
					if (state == 2) {
						if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_ZIP) {
							File sdcardFile = new File(Environment
									.getExternalStorageDirectory()
									+ "/com.alnoVo/download/"
									+ this.getFileName());
							String pluginDir = "/data/data/com.alnoVo.oozhushou/app_plugin/"
									+ gameInfo.getId() + "/";
							PluginUnzipper.unzipPlugin(gameInfo.getId(),
									sdcardFile, context, pluginDir);
							pluginDao.addPlugin(gameInfo.getId(), gameInfo);
							downloadDao.delete(this.fileName);
							broadcastReady(broadcastIntent);
							this.file.delete();
							return isdownload;
						} else {
							ApkInstaller.install(
									context, this.file);
							return isdownload;
						}
					}
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// Without mounted external storage a ZIP is saved in the app's private directory
			// instead; an APK download is refused and reported as failed.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (gameInfo.getBaseInfo().getFileInfo().getFileType() == ImageFileType.FT_ZIP) {
					this.file = new File("/data/data/com.alnoVo.oozhushou/"
							+ this.getFileName());
				} else {
					Toast.makeText(context, "无SD卡，下载失败", Toast.LENGTH_LONG)
							.show();
					broadcastFailure(broadcastIntent);
					return isdownload;
				}

			}

			// State must be 0 before the poll thread starts, or its loop would end at once.
			state = 0;

			// polls the download progress while downloading
			new Thread() {

				@Override
				public void run() {

					super.run();
					// The loop ends as soon as any broadcast moves state off 0; an interrupt marks
					// the task failed, which also ends it.
					while (state == 0) {
						try {
							sleep(1500);
							if (state == 0) {
								handler.sendEmptyMessage(0);
							}
						} catch (InterruptedException e) {
							broadcastFailure(broadcastIntent);
							e.printStackTrace();
						}
					}
				}
			}.start();

			new DownloadThread(this, url, 0, totalSize).start();
			isdownload = true;
		}
		return isdownload;
	}

	/**
	 * Sets the shared statusCode to 3 and broadcasts failure, which also stops this task's poll
	 * thread.
	 */
	public void cancel() {
		statusCode = 3;
		broadcastFailure(broadcastIntent);
	}
}
