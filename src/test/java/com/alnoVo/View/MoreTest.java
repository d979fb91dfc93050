/*
 * Robolectric tests that drive the More tab through its click handlers and check which screens it
 * starts, what its header and update badges show, and how it handles back presses. Each test
 * resets shared state with AppHost.up(). Most tests reach the tab through openMoreTab, which
 * clicks the tab on a fresh MainActivity. Many views are static fields of MoreActivity, so
 * assertions read them from the class rather than from the instance. AppHost.started() returns the
 * activity classes started since its previous call, so a bare call to it discards earlier starts
 * before a check.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.ActivityActivity;
import com.alnoVo.DialogView.UpdateWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.MyDetailImageActivity;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.model.GameUpdateInfo;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    /**
     * Clicks the More tab on a new MainActivity and drains posted work with run(0) so the tab gets
     * built. It then throws away the starts recorded so far, so the caller's first started() sees
     * only its own. Returns the static MoreActivity.instance, which holds the tab the click
     * created.
     */
    private MoreActivity openMoreTab() {
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        main.moreView.performClick();
        AppHost.run(0);
        AppHost.started();
        return MoreActivity.instance;
    }

    @Test
    public void headerFollowsTheLogin() throws Exception {
        MoreActivity more = openMoreTab();
        assertEquals(View.VISIBLE, MoreActivity.unloginLayout.getVisibility());
        assertEquals(View.GONE, MoreActivity.loginedLayout.getVisibility());
        // While logged out, presonDetailed starts nothing and login opens LoginActivity, so
        // exactly one start is recorded.
        more.presonDetailed(null);
        more.login(null);
        assertEquals(Arrays.asList(LoginActivity.class), AppHost.started());

        // The header is refreshed by setting the login fields and then calling onResume by hand;
        // run(0) drains any posted update before the layouts are checked.
        AccountManager.setForceLoggedIn(true);
        AccountManager.setUserName("13800000000");
        AccountManager.setUserNickname("小明");
        more.onResume();
        AppHost.run(0);
        assertEquals(View.VISIBLE, MoreActivity.loginedLayout.getVisibility());
        assertEquals(View.GONE, MoreActivity.unloginLayout.getVisibility());
        assertEquals("小明", MoreActivity.nameText.getText().toString());
        // Once logged in the roles swap: login starts nothing and presonDetailed opens
        // MyDetailActivity.
        more.login(null);
        more.presonDetailed(null);
        assertEquals(Arrays.asList(MyDetailActivity.class), AppHost.started());
        more.onClickHeadImg(null);
        // The head image opens MyDetailImageActivity, and image_path is the checksum of the user
        // id with .jpg appended.
        Intent head = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MyDetailImageActivity.class.getName(), head.getComponent().getClassName());
        assertEquals(ChecksumUtils.getChecksum(AccountManager.getUserInfo().getUserId()) + ".jpg", head.getStringExtra("image_path"));
    }

    @Test
    public void badgesShowPendingUpdatesAndRowsOpenTheirScreens() throws Exception {
        // One pending game update and one companion update keyed 201 are seeded before the tab
        // opens, so both badges are visible when it is built.
        GameListLoader.pendingUpdates.put("com.example.farm", new GameUpdateInfo(AppInfo.newBuilder().setPackageName("com.example.farm").build()));
        GameListLoader.companionUpdates.put(201, GameInfo.newBuilder().setId(201).build());
        MoreActivity more = openMoreTab();
        assertEquals(View.VISIBLE, MoreActivity.updateTip.getVisibility());
        assertEquals(View.VISIBLE, MoreActivity.updateAssistTip.getVisibility());
        // Opening the update and installed screens hides the badges as INVISIBLE, not GONE. The
        // order of the later started() list follows the order of these calls.
        more.update(null);
        more.installed(null);
        assertEquals(View.INVISIBLE, MoreActivity.updateTip.getVisibility());
        assertEquals(View.INVISIBLE, MoreActivity.updateAssistTip.getVisibility());
        more.about(null);
        more.downloadmanager(null);
        more.feedback(null);
        more.gamespeed(null);
        more.setting(null);
        assertEquals(Arrays.asList(UpdateManagerActivity.class, InstalledActivity.class, AboutActivity.class,
                DownloadManagerActivity.class, FeedbackActivity.class, GameSpeedActivity.class, SettingActivity.class), AppHost.started());
    }

    @Test
    public void actionAsksForTheActivityThenOpensTheNotice() throws Exception {
        MoreActivity more = AppHost.start(MoreActivity.class, new Intent());
        assertEquals("活动", MoreActivity.activityText.getText().toString());
        // With no notice loaded, action starts ActivityActivity, and the notice text lands in the
        // static MainActivity.noticeText within the 800 ms settle.
        more.action(null);
        AppHost.settle(800);
        assertEquals(Arrays.asList(ActivityActivity.class), AppHost.started());
        assertEquals("周末双倍积分活动开始啦", MainActivity.noticeText);

        // Reached through the main screen, the tab shows the loaded notice text. Action then opens
        // the notice link as a VIEW intent whose URL carries a userinfo query value.
        more = openMoreTab();
        assertTrue(AppHost.texts(more.getWindow().getDecorView()).contains("周末双倍积分活动开始啦"));
        more.action(null);
        Intent link = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://www.gamebox.example/activity/weekend?userinfo="));
    }

    @Test
    public void clientUpdateNeedsTheCardAndOffersTheNewerClient() throws Exception {
        MoreActivity more = openMoreTab();
        // clientupdate checks the external storage state first: with the card removed it only
        // shows a toast, and once mounted it offers version 1.1.0 in UpdateWindowActivity after
        // the settle.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        more.clientupdate(null);
        assertEquals("没有SD卡，无法更新", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        more.clientupdate(null);
        AppHost.settle(800);
        Intent offer = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(UpdateWindowActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1.1.0", offer.getStringExtra("version"));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        final MoreActivity more = openMoreTab();
        // The first back press only shows the press-again toast; AppHost.exits reports whether
        // running the second press ends the app.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.exits(() -> more.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
        // exitPressed is static, so it is cleared here so that later tests do not start with a
        // press already armed.
        MoreActivity.exitPressed = false;
    }
}
