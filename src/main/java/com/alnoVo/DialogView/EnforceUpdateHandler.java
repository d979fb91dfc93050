package com.alnoVo.DialogView;

import android.os.Handler;
import android.os.Message;

import com.alnoVo.oozhushou.R;

/**
 * Applies download progress to the activity. Message 0 sets the bar maximum, 1 updates progress,
 * and 2 shows a failure toast and closes. Other codes are ignored.
 */
class EnforceUpdateHandler extends Handler {

	final EnforceUpdateWindowActivity activity;

	EnforceUpdateHandler(EnforceUpdateWindowActivity aty) {
		activity = aty;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setMax(activity.totalSize);
			break;
		case 1:
			activity.progressBar.setProgress(activity.downloadedSize);
			// The percentage uses integer math, e.g. 1500 of 6000 gives 25%. The text is left
			// unchanged while the size is unknown or once downloadedSize passes totalSize.
			if (activity.totalSize > 0 && activity.totalSize >= activity.downloadedSize) {
				activity.progressText.setText(activity.getResources().getString(R.string.update_downloading)+ activity.downloadedSize * 100 / activity.totalSize+ "%");
			}
			break;
		case 2:
			activity.showLongToast(activity.getResources().getString(R.string.update_fail));
			activity.finish();
			break;
		default:
			break;
		}
	}
};
