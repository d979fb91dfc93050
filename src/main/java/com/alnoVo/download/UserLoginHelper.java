/*
 * Builds a login request, wraps it as command 15 through the download package's AccountManager,
 * posts it, and handles the reply on the UI thread. Both entry points share send, which parses the
 * reply packet's body as a CommonRequest and hides the loading view. It then goes to loggedIn on
 * result 0 and to showError otherwise. loggedIn stores the session in the Utils AccountManager,
 * keeps the profile, and saves an AccountEntry and the last user name. It then either launches the
 * waiting game or opens the logged-in panel, and finishes the activity.
 */
package com.alnoVo.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoVo.DialogView.UserLoginErrorWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.GameLauncher;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.LoginedActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.alnoVo.model.AccountEntry;
import com.alnoVo.model.UserInfo;
import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.LoginRequest;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.SessionInfo;
import com.zalraRel.proto.UserProfile;

/**
 * Logs in (command 15). On success the session, the profile and the account are kept, and the
 * user goes back to the game that asked for the login or on to the logged-in panel; on failure
 * the error dialog shows.
 */
public class UserLoginHelper {

    public static void login(String userName, String password, Activity activity, LinearLayout loading) {
        send(activity, LoginRequest.newBuilder().setUserName(userName).setPassword(password), loading);
    }

    /** A saved account signs in with its salted password digest. */
    public static void bindAccount(Activity activity, String userName, String password, String token,
                                   String encryptedPassword, LinearLayout loading) {
        // Sends the digest in place of a plain password; the reply goes through the same send path
        // as login.
        send(activity, LoginRequest.newBuilder().setUserName(userName).setEncryptedPassword(encryptedPassword), loading);
    }

    private static void send(final Activity activity, final LoginRequest.Builder request, final LinearLayout loading) {
        byte[] packet = com.alnoVo.download.AccountManager.packet(CommonRequest.newBuilder().setVersion(1)
                .setCommandId(15).setLoginRequest(request).build());
        HttpClient.post(com.alnoVo.download.AccountManager.URL, packet, new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                // Any failure here leaves reply null: a null body, a bad outer Packet or a bad
                // inner body. A null reply later picks the first of the two error texts rather
                // than the second.
                CommonRequest reply = null;
                try {
                    reply = data == null ? null : CommonRequest.parseFrom(Packet.parseFrom(data).getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the Runnable can read it.
                final CommonRequest result = reply;
                // The view and activity calls below must run on the main thread, and this callback
                // runs on HttpClient's worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        // A reply that parsed but has a nonzero result shows the second error
                        // text.
                        if (result != null && result.getResult() == 0) {
                            loggedIn(activity, request.getUserName(), result);
                        } else {
                            showError(activity, result == null ? "网络连接出错，请稍后再试" : "帐号或密码有误，请重新填写");
                        }
                    }
                });
            }
        });
    }

    private static void loggedIn(Activity activity, String userName, CommonRequest reply) {
        SessionInfo session = reply.getResponse().getSessionInfo();
        // The session id becomes the login key both in the Utils AccountManager and on the saved
        // entry below.
        AccountManager.setLoginKey(session.getSessionId());
        AccountManager.setUin(session.getUin());
        keepProfile(reply.getResponse().getUser());
        AccountEntry account = new AccountEntry(userName);
        account.setLoginKey(session.getSessionId());
        account.setPasswordSalt(session.getPasswordSalt());
        AccountManager.addAccount(account);
        // commit writes synchronously on the UI thread before the screen changes.
        xxApplication.sharedPrefs.edit().putString("last_username", userName).commit();
        // LoginActivity's static flag picks the destination. When it is set, the game named by
        // LoginActivity.packageName is launched instead of the logged-in panel.
        if (LoginActivity.warningLoginViewReturn) {
            GameLauncher.launch(LoginActivity.packageName, activity, null);
        } else {
            activity.startActivity(new Intent(activity, LoginedActivity.class));
        }
        // The login screen is finished in both branches.
        activity.finish();
    }

    /** Keeps the profile that the server sent for the logged-in user. */
    public static void keepProfile(UserProfile user) {
        UserInfo info = AccountManager.getUserInfo();
        info.setUserName(user.getUserName());
        info.setNickname(user.getNickname());
        // The profile's phone goes into the avatar field.
        info.setAvatar(user.getPhone());
        info.setUserId(user.getUserId());
        info.setToken(user.getToken());
        info.setHeadImageUrl(user.getHeadImageUrl());
        AccountManager.saveUserInfo(info);
    }

    private static void showError(Activity activity, String message) {
        // The dialog activity reads its title, text and button label from these three extras.
        Intent intent = new Intent(activity, UserLoginErrorWindowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "提示");
        bundle.putString("content_name", message);
        bundle.putString("button_name", "确定");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
