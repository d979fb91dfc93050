/*
 * Copies an ActivityNotice into MainActivity's static notice fields, shows the tip view and may
 * open a notice screen. It runs on the thread the handler is bound to.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnoVo.DialogView.ActivityActivity;
import com.alnoVo.DialogView.EnforceActivityActivity;
import com.zalraRel.proto.ActivityNotice;

/**
 * Takes the activity notice that ActivityFetcher hands over (message 1): keeps it for the More
 * tab, shows the tip and, for a notice flagged 1, opens it; a forced notice (type 1) can't be
 * dismissed by back.
 */
class MainTabHandler extends Handler {
    final MainActivity activity;

    MainTabHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every other message code is ignored.
        if (msg.what != 1) {
            return;
        }
        ActivityNotice notice = (ActivityNotice) msg.obj;
        // The fields are stored before the empty-text check, so an empty notice still replaces an
        // older one.
        MainActivity.noticeText = notice.getText();
        MainActivity.noticeUrl = notice.getUrl();
        MainActivity.noticeType = notice.getType();
        MainActivity.noticeFlag = notice.getFlag();
        if (MainActivity.noticeText.length() == 0) {
            return;
        }
        MainActivity.activityTip.setVisibility(View.VISIBLE);
        // Only flag 1 opens a screen. Type 1 picks EnforceActivityActivity, and any other type
        // picks ActivityActivity.
        if (MainActivity.noticeFlag == 1) {
            activity.startActivity(new Intent(activity,
                    MainActivity.noticeType == 1 ? EnforceActivityActivity.class : ActivityActivity.class));
        }
    }
}
