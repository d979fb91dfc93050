/*
 * Sends the SMS-code and registration requests for the register screens through a single instance.
 * Each public call records the calling screen in activity and builds a CommonRequest with its
 * command id. packet wraps that request, and it is posted to URL; the callback given to HttpClient
 * and the shared RegisterHandler act on the reply for that screen. registerInfo carries the phone
 * and the request type from one call to the next, so requestSmsCode must run before verifyCode.
 */
package com.alnoVo.download;

import android.os.Handler;

import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RegisterRequest;
import com.zalraRel.proto.RequestHead;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.SmsCodeRequest;
import com.zalraRel.proto.SmsCodeReqType;

/**
 * The SMS code and registration flow: its requests go to the account server, and RegisterHandler
 * acts on the replies in the screen that sent them.
 */
public class AccountManager {
    static final String URL = "https://user.service.example/user/api/userAccount.php";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AccountManager instance;

    /** The flow in progress: the phone, what its SMS code is for, the new account's name. */
    public static class RegisterInfo {
        public String phone;
        public SmsCodeReqType reqType;
        public String accountName;
    }

    public final RegisterInfo registerInfo = new RegisterInfo();
    /** A registration that binds a phone afterwards. */
    public boolean bindMode;
    /**
     * Overwritten by every request, so a reply is handled in the screen that sent the latest
     * request.
     */
    RegisterBaseActivity activity;
    CommonRequest commonRequest;
    Packet response;
    final Handler handler = new RegisterHandler(this);

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public SmsCodeReqType getReqType() {
        return registerInfo.reqType;
    }

    /** Command 3: the server sends a code to the phone. */
    public void requestSmsCode(RegisterBaseActivity activity, String phone, SmsCodeReqType reqType) {
        // activity and registerInfo are set before sending, so they are in place when the reply is
        // handled.
        this.activity = activity;
        registerInfo.phone = phone;
        registerInfo.reqType = reqType;
        send(CommonRequest.newBuilder().setCommandId(3)
                .setSmsCodeRequest(SmsCodeRequest.newBuilder().setPhone(phone).setReqType(reqType)), new ResultCallback(this));
    }

    /** Command 5: checks the code that the phone got. */
    public void verifyCode(RegisterBaseActivity activity, String phone, String code) {
        this.activity = activity;
        // The request type comes from registerInfo, so this must follow requestSmsCode;
        // PhoneCodeCallback also receives the phone and the code.
        send(CommonRequest.newBuilder().setCommandId(5).setSmsCodeRequest(SmsCodeRequest.newBuilder()
                .setPhone(phone).setReqType(registerInfo.reqType).setCode(code)), new PhoneCodeCallback(this, phone, code));
    }

    /** Command 1: a new account, with the verified phone or none. */
    public void registerAccount(RegisterBaseActivity activity, String userName, String password, String phone) {
        this.activity = activity;
        RegisterRequest.Builder request = RegisterRequest.newBuilder().setUserName(userName).setPassword(password);
        // A null phone leaves the field unset, and the account is registered without a phone.
        if (phone != null) {
            request.setPhone(phone);
        }
        send(CommonRequest.newBuilder().setCommandId(1).setRegisterRequest(request), new ResultCallback(this));
    }

    private void send(CommonRequest.Builder request, HttpCallback callback) {
        // Every request gets version 1 before it is built and wrapped.
        HttpClient.post(URL, packet(request.setVersion(1).build()), callback);
    }

    /** The request in its packet, with the session of the logged-in user if there is one. */
    static byte[] packet(CommonRequest request) {
        RequestHead.Builder head = RequestHead.newBuilder().setAppId(1205).setRequestType(RequestType.RT_User);
        // Fully qualified because this class has the same simple name as
        // com.alnoVo.Utils.AccountManager.
        Long uin = com.alnoVo.Utils.AccountManager.getUin();
        // Without a logged-in user, uin and the login key are null and are left out of the head.
        if (uin != null) {
            head.setUin(uin);
        }
        String loginKey = com.alnoVo.Utils.AccountManager.getLoginKey();
        if (loginKey != null) {
            head.setLoginKey(loginKey);
        }
        // The request is nested as bytes: its serialized form becomes the body of a Packet, and
        // the whole Packet is what gets posted.
        return Packet.newBuilder().setVersion(1).setHead(head).setBody(request.toByteString()).build().toByteArray();
    }
}
