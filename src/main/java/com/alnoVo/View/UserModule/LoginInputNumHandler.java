/*
 * Handler for the login code screen. Message 0 shows the countdown's remaining seconds, message 1
 * hides the counter and re-enables resending, message 2 reports a wrong code, and other codes are
 * ignored.
 */
package com.alnoVo.View.UserModule;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.oozhushou.R;

class LoginInputNumHandler extends Handler {

    final LoginInputNumActivity activity;

    LoginInputNumHandler(LoginInputNumActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                //正在等待
                LoginInputNumActivity.secondText.setText(String.valueOf(msg.arg1) + "秒后");
                break;
            case 1:
                //等待结束
                LoginInputNumActivity.secondText.setVisibility(View.GONE);
                // Orange text together with the enabled layout marks resending as available again.
                activity.regetTextView.setTextColor(activity.getResources().getColor(R.color.register_orange));
                LoginInputNumActivity.regetLayout.setEnabled(true);
                break;
            case 2://验证码输入错误
                Toast.makeText(LoginInputNumActivity.context, "验证码输入错误！", Toast.LENGTH_LONG).show();
                break;
        }
    }

}
