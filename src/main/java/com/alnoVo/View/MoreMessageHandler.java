/*
 * Updates MoreActivity's static header views from AccountManager and routes an ActivityNotice to
 * the notice screen. It writes the same static notice fields in MainActivity that MainTabHandler
 * fills.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.ActivityActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ImageUtils;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.ActivityNotice;

/**
 * The More tab's UI work: 0 shows the header of the logged-in or logged-out user, 1 takes the
 * activity notice that ActivityListThread asked for and opens it.
 */
class MoreMessageHandler extends Handler {
    final MoreActivity activity;

    MoreMessageHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Exactly one of the two layouts is visible, chosen by the current login state.
                boolean loggedIn = AccountManager.isLoggedIn();
                MoreActivity.loginedLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
                MoreActivity.unloginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
                if (loggedIn) {
                    // An empty nickname falls back to the user name.
                    MoreActivity.nameText.setText(AccountManager.getUserNickname().length() == 0
                            ? AccountManager.getUserName() : AccountManager.getUserNickname());
                    // Uses the cached small head bitmap when there is one, otherwise the bundled
                    // default head. Either way it is passed through
                    // ImageUtils.toLoginedHeadBitmap.
                    MoreActivity.headImage.setImageBitmap(ImageUtils.toLoginedHeadBitmap(MoreActivity.smallHeadBitmap != null
                            ? MoreActivity.smallHeadBitmap
                            : BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_register_default_user_head)));
                }
                break;
            case 1:
                ActivityNotice notice = (ActivityNotice) msg.obj;
                // Empty text means there is no notice. A short toast says there is no activity for
                // now, and nothing is stored.
                if (notice.getText().length() == 0) {
                    Toast.makeText(activity, "暂时没有活动", Toast.LENGTH_SHORT).show();
                    break;
                }
                // These are the same fields MainTabHandler fills, so the main screen and this tab
                // share the latest notice.
                MainActivity.noticeText = notice.getText();
                MainActivity.noticeUrl = notice.getUrl();
                MainActivity.noticeType = notice.getType();
                MainActivity.noticeFlag = notice.getFlag();
                // Unlike MainTabHandler, this always opens ActivityActivity, whatever the notice's
                // type or flag.
                activity.startActivity(new Intent(activity, ActivityActivity.class));
                break;
        }
    }
}
