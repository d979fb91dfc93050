/*
 * Runs when the user confirms the bind number. With a network, it records the number and the bind
 * request type in AccountManager.registerInfo and opens LoginInputNumActivity; without one, it
 * shows a no-network toast.
 */
package com.alnoVo.View.RegisterModule;

import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.View.UserModule.LoginInputNumActivity;
import com.alnoVo.download.AccountManager;
import com.zalraRel.proto.ConnectType;
import com.zalraRel.proto.SmsCodeReqType;

class PhoneBindConfirmListener implements View.OnClickListener {

    private final PhoneBindActivity activity;
    private final String phoneNumber;


    PhoneBindConfirmListener(PhoneBindActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        if (ReportManager.getNetworkType(activity) != ConnectType.EConnect_NoWeb) {
            AccountManager.getInstance().registerInfo.phone = phoneNumber;
            AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Bind;
            // Retargets the activity's own intent instead of building a new one, so every extra it
            // carries, such as fromActivity, reaches the next screen.
            activity.getIntent().setClass(activity, LoginInputNumActivity.class);
            activity.startActivity(activity.getIntent());
        } else {
            Toast.makeText(activity, "没有网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

}
