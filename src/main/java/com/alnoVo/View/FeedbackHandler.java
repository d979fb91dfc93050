/*
 * Turns the feedback sender's result message into UI: both outcomes hide the progress bar and show
 * a toast, and only success closes the screen.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;
	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0 means sending failed, so the screen stays open and the user can retry; any other code
		// but 1 is ignored.
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			activity.showShortToast("网络连接出错，发送失败!");
			break;
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			activity.showShortToast("反馈发送成功，谢谢你的建议!");
			activity.finish();
			break;
		}
	}
}
