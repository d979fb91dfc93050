/*
 * Optional update dialog. onCreate parses UpdateInfo from the object extra and takes the download
 * URL, version and description. ok reveals the progress area and starts UpdateDownloadThread when
 * a URL is present and downloading is false. cancel closes the dialog only while downloading is
 * false. Leaving with back needs two presses within 2000 ms, tracked by the static backPressed
 * flag, which BackPressResetTask clears on the timer.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.UpdateInfo;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateWindowActivity extends Activity {
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	TextView progressText, stateText;

	/**
	 * Because it is static, one flag is shared by every instance of this activity.
	 */
	static Boolean backPressed = false;
	String downloadUrl = null;
	UpdateInfo updateInfo = null;
	String version = null;
	int downloadProgress = 0;
	int totalSize = 0;
	boolean downloading = false;
	/**
	 * One Timer per activity; each first back press schedules a new task on it.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new BackPressResetTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clientupdate_alrt);
		progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
		progressLayout = (RelativeLayout) findViewById(R.id.update_pg_layout);
		progressText = (TextView) findViewById(R.id.update_pg_text);
		stateText = (TextView) findViewById(R.id.update_state);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			try {
				updateInfo = UpdateInfo.parseFrom(extras.getByteArray("object"));
				downloadUrl = updateInfo.getDownloadUrl();
				version = extras.getString("version");
				stateText.setText(extras.getString("description"));
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}

	public void cancel(View v) {
		// While a download runs, this button does nothing, so the only way out is a double back
		// press.
		if (downloading == false) {
			this.finish();
		}
	}

	public void ok(View v) {
		progressLayout.setVisibility(View.VISIBLE);
		if (downloadUrl != null && downloading == false) {
			download(downloadUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets backPressed, shows a hint and schedules BackPressResetTask after
		// 2000 ms. A press while backPressed is still true finishes the dialog. Back is consumed;
		// other keys, such as volume, keep their usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressed == false) {
				backPressed = true;
				Toast.makeText(this, "再按一次取消更新", Toast.LENGTH_SHORT).show();
				// A TimerTask can be scheduled only once, so a new task is created for every first
				// press.
				timerTask = null;
				timerTask = new BackPressResetTask(this);
				timer.schedule(timerTask, 2000);
			} else {
				this.finish();
				downloading = false;
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void download(String downloadUrl) {
		Thread downloadThread = new UpdateDownloadThread(this, downloadUrl);
		downloadThread.start();
	}

	/**
	 * Built on the main thread during construction, so UpdateHandler's messages run where the
	 * views may be updated.
	 */
	Handler handler = new UpdateHandler(this);


}
