/*
 * Mandatory update dialog. onCreate parses UpdateInfo from the object byte-array extra, takes the
 * download URL, version, description and file size, and sets result 2. update reveals the progress
 * area and starts EnforceUpdateDownloadThread when a URL is present and downloading is false.
 * EnforceUpdateHandler reads totalSize, downloadedSize and the views here: message 0 sets the
 * bar's maximum, 1 updates the progress and percentage, and 2 shows a failure toast and finishes.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.UpdateInfo;

public class EnforceUpdateWindowActivity extends BaseActivity {
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	TextView progressText, stateText;

	/**
	 * totalSize becomes the progress bar's maximum and downloadedSize its position, so both must
	 * be in the same unit.
	 */
	int totalSize = 0;
	int downloadedSize = 0;
	String version = null;
	String downloadUrl = null;
	UpdateInfo updateInfo = null;
	/**
	 * update starts a download thread only while this is false.
	 */
	boolean downloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clientupdate_enforce);
		progressLayout = (RelativeLayout) findViewById(R.id.update_enforce_pg_layout);
		progressBar = (ProgressBar) findViewById(R.id.update_enforce_progressbar);
		progressText = (TextView) findViewById(R.id.update_enforce_pg_text);
		stateText = (TextView) findViewById(R.id.update_state);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			try {
				// On malformed bytes, parseFrom throws before downloadUrl is set, so downloadUrl
				// stays null and update starts nothing.
				updateInfo = UpdateInfo.parseFrom(extras.getByteArray("object"));
				downloadUrl = updateInfo.getDownloadUrl();
				version = extras.getString("version");
				stateText.setText(extras.getString("description"));
				totalSize = updateInfo.getFileSize();
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		// Result 2 is set before any user action, so every way this activity finishes returns 2.
		this.setResult(2);
	}

	public void update(View v) {
		progressLayout.setVisibility(View.VISIBLE);
		if (downloadUrl != null && !downloading) {
			download(downloadUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the update cannot be skipped with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void download(String downloadUrl) {
		Thread downloadThread = new EnforceUpdateDownloadThread(this, downloadUrl);
		downloadThread.start();
	}

	/**
	 * Created during construction on the main thread, so the handler runs its messages there,
	 * where the views may be changed.
	 */
	Handler handler = new EnforceUpdateHandler(this);


}
