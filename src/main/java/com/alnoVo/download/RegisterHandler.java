/*
 * Handles responses from the account requests. Message 1 means the request failed; any other
 * message carries a Packet whose body is parsed into a CommonRequest and kept on the
 * AccountManager. The result code then chooses a toast, a dialog or, on success, the next
 * activity, guided by the request type in owner.registerInfo and the bindMode flag. Account data
 * is saved through the static com.alnoVo.Utils.AccountManager, a different class from the owner.
 * Nearly every path hides the loading indicator first.
 */
package com.alnoVo.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alnoVo.DialogView.AlertDialogHelper;
import com.alnoVo.Utils.UserService;
import com.alnoVo.View.RegisterModule.AccountRegisterActivity;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.ResetPsdActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.account.xxAccount;
import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.SessionInfo;
import com.zalraRel.proto.SmsCodeReqType;

class RegisterHandler extends Handler {
    final AccountManager owner;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so responses are
     * handled on that thread.
     */
    RegisterHandler(AccountManager accountManager) {
        super();
        owner = accountManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // fail
            owner.activity.hideLoading(owner.activity);

            owner.activity.showToast("操作失败，请检测网络");
        } else {
            try {
                owner.commonRequest = CommonRequest.parseFrom(((Packet) msg.obj)
                        .getBody());
            } catch (Exception e) {

                // If the body does not parse, the method returns without hiding the loading
                // indicator or showing a message.
                return;
            }

            // Result 0 is success and its meaning depends on the request type; every other code
            // shows an error and keeps the current screen, except where a dialog button finishes
            // it.
            switch (owner.commonRequest.getResult()) {
                case 1003:// 手机号码已存在
                    owner.activity.hideLoading(owner.activity);

                    // Pressing the dialog button closes the current activity.
                    AlertDialogHelper.showAlertDialog(owner.activity,
                            "提示", "该手机号已被注册",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    owner.activity.finish();
                                }

                            });
                    break;

                case 1004:// 登录已失效
                    owner.activity.hideLoading(owner.activity);
                    // Session expiry handling is left entirely to UserService.
                    UserService.handleLoginExpired(owner.activity);
                    break;
                case 1001:
                    owner.activity.hideLoading(owner.activity);

                    owner.activity.showToast("果盘号已存在");
                    break;
                case 1002:// 验证码错误
                    owner.activity.hideLoading(owner.activity);

                    owner.activity.showToast("验证码错误");
                    break;
                case 1028: // 账号不存在
                    owner.activity.hideLoading(owner.activity);

                    // The dialog appears only for password reset requests; for other request types
                    // only the loading indicator is hidden.
                    if (owner.registerInfo.reqType == SmsCodeReqType.XXSMSCodeReqType_Pwd) {
                        AlertDialogHelper.showAlertDialog(owner.activity,
                                "提示", "该手机号码尚未注册",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        owner.activity.finish();
                                    }

                                });

                    }

                    break;
                case 1998: // 失败，请联系客服
                    owner.activity.hideLoading(owner.activity);

                    owner.activity.showToast("注册失败，请联系客服");
                    break;

                case 0:
                    switch (owner.commonRequest.getType()) {
                        // Type 6 is handled per request type, and the current activity is finished
                        // afterwards in every case.
                        case 6:// 完成验证码

                            owner.activity.hideLoading(owner.activity);

                            switch (owner.registerInfo.reqType) {
                                case XXSMSCodeReqType_Reg:
                                    // The current intent is reused, so its extras travel on to the
                                    // next screen.
                                    owner.activity.startActivity(owner.activity
                                            .getIntent().setClass(
                                                    owner.activity,
                                                    AccountRegisterActivity.class));

                                    owner.activity.showToast("验证通过");
                                    break;
                                case XXSMSCodeReqType_Bind:

                                    owner.activity.showToast("手机绑定成功");
                                    com.alnoVo.Utils.AccountManager
                                            .setUserAvatar(owner.registerInfo.phone);
                                    // bindMode picks the screen after binding: user info setup
                                    // when set, the detail page otherwise.
                                    if (owner.bindMode) {
                                        owner.activity.startActivity(owner.activity
                                                .getIntent().setClass(
                                                        owner.activity,
                                                        SetUserInfoActivity.class));
                                    } else {
                                        owner.activity
                                                .startActivity(owner.activity
                                                        .getIntent()
                                                        .setClass(
                                                                owner.activity,
                                                                MyDetailActivity.class));
                                    }

                                    break;
                                case XXSMSCodeReqType_Pwd:

                                    Intent intent = owner.activity
                                            .getIntent()
                                            .setClass(owner.activity,
                                                    ResetPsdActivity.class);
                                    // These values come from the message data PhoneCodeCallback
                                    // adds; responses posted without that data give null extras
                                    // here.
                                    intent.putExtra("phonenum", msg.getData()
                                            .getString("phonenum"));
                                    intent.putExtra("code", msg.getData().getString("code"));
                                    owner.activity.startActivity(intent);
                                    owner.activity.showToast("验证通过");
                                    break;
                                default:
                                    break;
                            }
                            owner.activity.finish();

                            break;
                        case 2: // 注册成功
                            
                            // Session values from a successful registration become the login key,
                            // uin and forced-login flag, and the user name is remembered under
                            // last_username.
                            SessionInfo session = owner.commonRequest.getResponse().getSessionInfo();
                            
                            if (owner.commonRequest.getResult() == 0) {
                                
                                String sessionId = session.getSessionId(); // 得到session
                                long uin = session.getUin(); // 得到uin
                                String externId = session.getExternId();
                                // An account entry is added only when the session carries an
                                // external id.
                                if (externId != null) {
                                    com.alnoVo.Utils.AccountManager
                                            .addAccount(new xxAccount(owner.activity, externId));
                                }

                                com.alnoVo.Utils.AccountManager
                                        .setLoginKey(sessionId);
                                com.alnoVo.Utils.AccountManager
                                        .setUin(uin);
                                com.alnoVo.Utils.AccountManager
                                        .setForceLoggedIn(true);
                                UserLoginHelper.keepProfile(owner.commonRequest.getResponse().getUser());
                                
                                // commit writes synchronously, so the name is saved before the
                                // activity finishes.
                                xxApplication.sharedPrefs
                                        .edit()
                                        .putString(
                                                "last_username",
                                                com.alnoVo.Utils.AccountManager
                                                        .getUserName())
                                        .commit();

                                owner.activity.showToast("注册成功");
                                Intent i = null;

                                // Registration sets the avatar from the phone number and goes to
                                // user info setup; binding goes to PhoneBindActivity, told which
                                // activity opened it; other request types only finish.
                                if (owner.registerInfo.reqType == SmsCodeReqType.XXSMSCodeReqType_Reg) {
                                    com.alnoVo.Utils.AccountManager
                                            .setUserAvatar(owner.registerInfo.phone);
                                    i = new Intent(owner.activity,
                                            SetUserInfoActivity.class);
                                } else if (owner.registerInfo.reqType == SmsCodeReqType.XXSMSCodeReqType_Bind) {
                                    i = new Intent(owner.activity,
                                            PhoneBindActivity.class);
                                    i.putExtra("fromActivity", owner.activity
                                            .getClass().getName());
                                }

                                if (i != null) {
                                    owner.activity.startActivity(i);
                                }
                                owner.activity.finish();

                            }
                            break;
                        case 4:
                            owner.activity.showToast("请求成功");
                            break;

                        case 8:// 设置信息

                            owner.activity.showToast("设置成功");

                            break;
                    }
                    
                    // Runs for every success type; for type 6 it repeats the earlier call.
                    owner.activity.hideLoading(owner.activity);

                    Log.d("wxj", "request succeed");
                    break;

                // Any unlisted result code gets the generic failure toast.
                default:
                    owner.activity.hideLoading(owner.activity);

                    owner.activity.showToast("注册失败，请联系客服");
                    break;

            }
        }
    }
    
}
