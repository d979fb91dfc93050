/*
 * Moves from phone registration to the SMS code screen. It stores the phone number and a
 * registration request type in AccountManager's shared registerInfo, which LoginInputNumActivity
 * reads in its onCreate, and then starts that screen.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.view.View;

import com.alnoVo.View.UserModule.LoginInputNumActivity;
import com.alnoVo.download.AccountManager;
import com.zalraRel.proto.SmsCodeReqType;

class RegisterNextClickListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    final String phone;

    RegisterNextClickListener(PhoneRegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {

        // Reuses the activity's own launch intent with a new target class, so any extras it
        // arrived with travel on to the code screen.
        Intent intent = activity.getIntent().setClass(activity, LoginInputNumActivity.class);
        // Both fields must be set before startActivity, because the code screen finishes at once
        // if the phone number is missing or invalid.
        AccountManager.getInstance().registerInfo.phone = phone;
        AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Reg;
        activity.startActivity(intent);
    }
}
