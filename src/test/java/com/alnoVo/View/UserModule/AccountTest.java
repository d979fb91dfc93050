/*
 * Runs the account screens end to end under Robolectric against AccountServer: registration by
 * phone or by name, phone binding, a taken name, logout and login, an expired session, password,
 * nickname and head image changes, and a password reset by SMS code. The private helpers type,
 * click, confirm the latest dialog and check the next opened screen, so each test follows the
 * user's path step by step. SMS codes are read from AccountServer.smsCodes, so a code screen can
 * only be filled after the request that stored its code.
 */
package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.UserLoginErrorWindowActivity;
import com.alnoVo.DialogView.UserLogoutWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.RegisterModule.AccountRegisterActivity;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.View.RegisterModule.PhoneRegisterActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.RegisterModule.UserDetailTreatyActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by every test that registers or binds a phone; AccountServer answers 1003 when a
     * second account asks for a phone that is already held.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void okDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * Fails with the expected screen's name when nothing opened, and fails on a screen of another
     * class, so a wrong step is reported where it happens instead of as a later cast error.
     */
    private static Activity next(Class<?> expected) {
        Activity next = AppHost.next();
        assertNotNull("no screen opened; expected " + expected.getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** A registration through the account-name screen, without a phone; the user ends logged in. */
    private static void registerByName(String name, String password) throws Exception {
        // Name and password go on this screen and btn_register sends them; callers then expect
        // PhoneBindActivity, or a refusal toast when AccountServer already holds the name.
        Activity register = AppHost.start(AccountRegisterActivity.class, new Intent().putExtra("isAccountRegister", true));
        type(register, R.id.input_username, name);
        type(register, R.id.input_pwd, password);
        click(register, R.id.btn_register);
        AppHost.settle(600);
    }

    /** The SMS code screen gets its code from the stand-in's "phone" and sends it. */
    private static void enterCode(Activity codeScreen, String phone) throws Exception {
        AppHost.settle(500);
        // The code is the one AccountServer stored for this phone on its last SMS request; with no
        // such request, get gives null.
        type(codeScreen, R.id.view_input_checknum_edit, AccountServer.smsCodes.get(phone));
        // Calls the screen's public nextinput(View) by reflection, so the helper works for any
        // code screen class that declares it; getMethod throws NoSuchMethodException otherwise.
        // The view argument is null.
        codeScreen.getClass().getMethod("nextinput", android.view.View.class).invoke(codeScreen, (Object) null);
        AppHost.settle(600);
    }

    /** Logs in on the login screen with the name and password. */
    private static LoginActivity logIn(String name, String password) throws Exception {
        LoginActivity login = AppHost.start(LoginActivity.class, new Intent());
        type(login, R.id.Login_View_username, name);
        type(login, R.id.Login_View_password, password);
        login.login(null);
        AppHost.settle(600);
        return login;
    }

    /** Binds the phone to the logged-in account through the bind screen and the code screen. */
    private static void bindPhone(Activity bind, String phone) throws Exception {
        type(bind, R.id.input_phone, phone);
        click(bind, R.id.btn_bind);
        // The code screen is expected only after the dialog opened by btn_bind is confirmed.
        okDialog();
        enterCode(next(LoginInputNumActivity.class), phone);
    }

    @Test
    public void newUserRegistersByPhoneAndLandsLoggedIn() throws Exception {
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        AppHost.settle(300);
        AppHost.started();
        main.loginGuoPan(null);
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        login.register(null);
        Activity phone = next(PhoneRegisterActivity.class);
        type(phone, R.id.input_phone, PHONE);
        click(phone, R.id.btn_next);
        okDialog();
        LoginInputNumActivity code = (LoginInputNumActivity) next(LoginInputNumActivity.class);
        AppHost.settle(500);
        // Types a code that can never match: if the stored code is 000000 it types 111111,
        // otherwise 000000. AccountServer then answers 1002, which the next line expects as the
        // toast.
        type(code, R.id.view_input_checknum_edit, "000000".equals(AccountServer.smsCodes.get(PHONE)) ? "111111" : "000000");
        code.nextinput(null);
        AppHost.settle(600);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The same code screen then takes the right code, showing that a wrong code leaves it
        // open.
        enterCode(code, PHONE);

        Activity account = next(AccountRegisterActivity.class);
        type(account, R.id.input_username, "player01");
        type(account, R.id.input_pwd, "secret123");
        // On the phone path this screen is sent with btn_next, not with btn_register as in
        // registerByName.
        click(account, R.id.btn_next);
        AppHost.settle(600);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Activity names = next(SetUserInfoActivity.class);
        assertFalse(AppHost.texts(names.getWindow().getDecorView()).contains("返回"));
        type(names, R.id.input_nickname, "小明");
        click(names, R.id.btn_ok);
        AppHost.settle(600);
        LoginedActivity panel = (LoginedActivity) next(LoginedActivity.class);
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("小明", ((TextView) panel.findViewById(R.id.login_view_nickname)).getText().toString());
        assertEquals(PHONE, AccountManager.getUserAvatar());
        // The name used to register is kept under last_username in the shared preferences.
        assertEquals("player01", xxApplication.sharedPrefs.getString("last_username", ""));
    }

    @Test
    public void registerByNameBindsAPhoneAndATakenNameIsRefused() throws Exception {
        Activity treaty = AppHost.start(UserDetailTreatyActivity.class, new Intent());
        assertTrue(shadowOf((WebView) treaty.findViewById(R.id.web_view_treaty)).getLastLoadedUrl().startsWith("https://"));
        registerByName("player02", "secret123");
        // After a name-only registration the bind screen comes next; AccountServer attaches a
        // phone only on a bind-type code check with a live session, which the registration
        // created.
        bindPhone(next(PhoneBindActivity.class), PHONE);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        next(SetUserInfoActivity.class);
        assertEquals(PHONE, AccountManager.getUserAvatar());

        // Same name again: AccountServer finds it in users and answers 1001 before any other
        // check, whatever the password; the toast for that refusal is expected.
        registerByName("player02", "other1234");
        assertEquals("果盘号已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutThenLoginAgainWithTheSavedAccount() throws Exception {
        registerByName("player03", "secret123");
        AppHost.started();
        LoginedActivity panel = AppHost.start(LoginedActivity.class, new Intent());
        // A new account has an empty nickname on the server, and the panel is expected to show 果果
        // for it.
        assertEquals("果果", ((TextView) panel.findViewById(R.id.login_view_nickname)).getText().toString());
        assertTrue(shadowOf((WebView) panel.findViewById(R.id.login_view_guopan)).getLastLoadedUrl().startsWith("https://"));
        panel.logout(null);
        UserLogoutWindowActivity confirm = (UserLogoutWindowActivity) next(UserLogoutWindowActivity.class);
        confirm.button_left_click(null);
        assertFalse(AccountManager.isLoggedIn());

        // a login that the danmaku warning offered, left unused
        AppHost.start(LoginActivity.class, new Intent().putExtra("isWarningLoginViewReturn", true)
                .putExtra("packageName", "com.example.farm")).finish();
        // A wrong password makes AccountServer answer 1026; the error window is checked through
        // the next started intent, which Robolectric takes off its queue.
        LoginActivity login = logIn("player03", "wrong123");
        Intent error = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(UserLoginErrorWindowActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("帐号或密码有误，请重新填写", error.getStringExtra("content_name"));

        type(login, R.id.Login_View_password, "secret123");
        login.login(null);
        AppHost.settle(600);
        next(LoginedActivity.class);
        assertTrue(AccountManager.isLoggedIn());
        // The salt comes from the session AccountServer returned at login, a random hex string, so
        // it is never empty.
        assertFalse(AccountManager.findAccount("player03").getPasswordSalt().isEmpty());

        // the saved account now signs in with its salted digest
        AccountManager.logout(AppHost.app());
        // AccountServer accepts either the plain password or the MD5 of the salt followed by the
        // password, so both ways of logging in pass.
        logIn("player03", "secret123");
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void anExpiredSessionLogsOutAndOffersTheLogin() throws Exception {
        registerByName("player06", "secret123");
        // No session is stored under this key, so AccountServer treats the next request as having
        // no session and answers 1004; the rest of the test checks what the app does with that.
        AccountManager.setLoginKey("expired");
        MyDetailSetNicknameActivity nickname = AppHost.start(MyDetailSetNicknameActivity.class, new Intent());
        type(nickname, R.id.view_login_set_nickname_edit, "小刚");
        nickname.inputnext(null);
        AppHost.settle(600);
        assertFalse(AccountManager.isLoggedIn());
        // Takes the last broadcast sent, which must be the refresh of the user info.
        Intent refresh = shadowOf(AppHost.app()).getBroadcastIntents().get(shadowOf(AppHost.app()).getBroadcastIntents().size() - 1);
        assertEquals("refresh_user_info_action", refresh.getAction());
        assertEquals("登陆失效，请重新登陆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        AppHost.started();
        okDialog();
        next(LoginActivity.class);
    }

    @Test
    public void passwordNicknameAndHeadImageChange() throws Exception {
        registerByName("player04", "secret123");
        MyDetailActivity detail = AppHost.start(MyDetailActivity.class, new Intent());
        detail.onClickResetPwd(null);
        ChangePwdActivity change = (ChangePwdActivity) next(ChangePwdActivity.class);
        // A wrong old password makes AccountServer answer 1026; the same screen then takes the
        // right old password and finishes.
        type(change, R.id.input_old_pwd, "wrong123");
        type(change, R.id.input_new_pwd, "better4567890123");
        type(change, R.id.input_new_pwd_confirm, "better4567890123");
        change.onClickCommit(null);
        AppHost.settle(600);
        assertEquals("修改密码失败，密码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.input_old_pwd, "secret123");
        change.onClickCommit(null);
        AppHost.settle(600);
        assertTrue(change.isFinishing());

        detail.onClickNickName(null);
        MyDetailSetNicknameActivity nickname = (MyDetailSetNicknameActivity) next(MyDetailSetNicknameActivity.class);
        // 管理员 is in AccountServer.SENSITIVE, so the change is refused with 1999; 小红 then passes.
        type(nickname, R.id.view_login_set_nickname_edit, "管理员");
        nickname.inputnext(null);
        AppHost.settle(600);
        assertEquals("昵称中包含敏感字符", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.view_login_set_nickname_edit, "小红");
        nickname.inputnext(null);
        AppHost.settle(600);
        assertEquals("小红", AccountManager.getUserNickname());

        // temp.jpg is written as a 64 by 64 JPEG before the result is delivered, and the two head
        // image files are expected to be made from it.
        File temp = new File(detail.getExternalFilesDir(""), "temp.jpg");
        FileOutputStream out = new FileOutputStream(temp);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        detail.onActivityResult(3, Activity.RESULT_OK, new Intent()); // the crop came back
        AppHost.settle(800);
        assertTrue(new File(detail.getExternalFilesDir(""), "xx_user_big_head_img.jpg").exists());
        assertTrue(new File(detail.getExternalFilesDir(""), "xx_user_small_head_img.jpg").exists());

        AccountManager.logout(AppHost.app());
        logIn("player04", "better4567890123"); // the 16 characters that the change allowed
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        ForgetPswActivity forget = AppHost.start(ForgetPswActivity.class, new Intent());
        type(forget, R.id.forget_psw_edit, PHONE);
        forget.forgetnext(null);
        LoginInputNumActivity unknown = (LoginInputNumActivity) next(LoginInputNumActivity.class);
        AppHost.settle(600);
        // The phone is not registered yet, so AccountServer refuses the password SMS request with
        // 1028; the code screen opens first and is closed by the dialog's ok.
        assertEquals("该手机号码尚未注册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        okDialog();
        assertTrue(unknown.isFinishing());

        registerByName("player05", "secret123");
        bindPhone(next(PhoneBindActivity.class), PHONE);
        AccountManager.logout(AppHost.app());
        // The same forget screen is reused; its field still holds PHONE, which now belongs to
        // player05.
        forget.forgetnext(null);
        enterCode(next(LoginInputNumActivity.class), PHONE);
        ResetPsdActivity reset = (ResetPsdActivity) next(ResetPsdActivity.class);
        // AccountServer checks the SMS code stored for the phone and replaces that user's
        // password, so the login below with newpass789 succeeds.
        type(reset, R.id.reset_psw_view_edit1, "newpass789");
        type(reset, R.id.reset_psw_view_edit2, "newpass789");
        reset.nextinput(null);
        AppHost.settle(600);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        logIn("player05", "newpass789");
        assertTrue(AccountManager.isLoggedIn());
    }
}
