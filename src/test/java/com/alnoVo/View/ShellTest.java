/*
 * Robolectric tests for the app shell: the splash screen and the one-time guide, the main screen's
 * start-up work, tab switching, back-key handling, and the notice and compatibility dialogs.
 * AppHost.next() returns the next started activity. AppHost.started() returns the classes started
 * since its previous call, so a bare started() clears earlier starts before a check. settle and
 * run advance the app by the given number of milliseconds before the assertions.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.ActivityActivity;
import com.alnoVo.DialogView.ComplitityWindowActivity;
import com.alnoVo.DialogView.EnforceActivityActivity;
import com.alnoVo.DialogView.FloatPermissionTipWindowActivity;
import com.alnoVo.DialogView.RebootWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.ActivityNotice;
import com.zalraRel.proto.BaseInfo;
import com.zalraRel.proto.FileUploadInfo;
import com.zalraRel.proto.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    @Test
    public void launchShowsTheGuideOnceThenTheMainScreen() throws Exception {
        // On the first launch the guide follows the splash delay. From the guide's last page, the
        // start button finishes the guide and opens MainActivity.
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.run(2500);
        Activity guide = AppHost.next();
        assertTrue(guide instanceof GuideActivity);
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.content)).setCurrentItem(2);
        guide.findViewById(R.id.guide_start).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(AppHost.next() instanceof MainActivity);

        // A second launch skips the guide and reaches MainActivity directly.
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.run(2500);
        assertTrue(AppHost.started().contains(MainActivity.class));
    }

    @Test
    public void launchDropsALoginWithoutToken() throws Exception {
        // A login key and uin with no token count as logged in until the splash screen checks
        // them, shows the re-login toast and logs out.
        AccountManager.setLoginKey("key");
        AccountManager.setUin(7L);
        assertTrue(AccountManager.isLoggedIn());
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void mainScreenPreparesTheAppOnce() throws Exception {
        // A stored game record keyed by the checksum of its download URL, with version 2 of the
        // same game installed.
        GameInfo game = GameInfo.newBuilder().setId(101).setBaseInfo(BaseInfo.newBuilder().setName("坦克大战")
                .setFileInfo(FileUploadInfo.newBuilder().setUrl("http://files.gamebox.example/games/tankwar.apk"))).build();
        String key = ChecksumUtils.getChecksum(game.getBaseInfo().getFileInfo().getUrl());
        new AppDataStore(AppHost.app()).add(key, game);
        AppHost.installGame("com.example.tankwar", "坦克大战", "2");

        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        AppHost.settle(1500);
        assertTrue(GameListLoader.pendingUpdates.containsKey("com.example.tankwar")); // 2.1 is newer than 2
        // the tasks come back under the key the download list looks them up by
        assertNotNull(DownloadManager.getTask(key));
        // Start-up also creates the download directory on external storage, loads the notice text
        // and shows the activity tip.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.alnoVo/download").isDirectory());
        assertEquals("周末双倍积分活动开始啦", MainActivity.noticeText);
        assertEquals(View.VISIBLE, MainActivity.activityTip.getVisibility());
        // The first start opens the float-permission tip, the notice and the reboot dialog but not
        // the compatibility dialog, and only one tab view is attached.
        List<Class> first = AppHost.started();
        assertTrue(first.contains(FloatPermissionTipWindowActivity.class));
        assertTrue(first.contains(ActivityActivity.class));
        assertTrue(first.contains(RebootWindowActivity.class));
        assertFalse(first.contains(ComplitityWindowActivity.class));
        assertEquals(1, main.mainView.getChildCount());

        // A second MainActivity start repeats neither the float-permission tip nor the reboot
        // dialog.
        AppHost.start(MainActivity.class, new Intent());
        AppHost.settle(500);
        List<Class> second = AppHost.started();
        assertFalse(second.contains(FloatPermissionTipWindowActivity.class));
        assertFalse(second.contains(RebootWindowActivity.class));
    }

    @Test
    public void tabsShowTheirScreens() throws Exception {
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        // The my-games view is kept so the test can check that returning to that tab reuses the
        // same view.
        View myGames = main.mainView.getChildAt(0);
        main.pluginView.performClick();
        assertTrue(main.pluginText.isSelected());
        assertFalse(main.mineText.isSelected());
        assertNotNull(main.mainView.getChildAt(0).findViewById(R.id.all_plugin_list));
        main.quanView.performClick();
        assertNotNull(main.mainView.getChildAt(0).findViewById(R.id.quan));
        main.moreView.performClick();
        assertNotNull(main.mainView.getChildAt(0).findViewById(R.id.more_view_unlogin_relalayout));
        // After the More tab is clicked, currentTab is 3.
        assertEquals(3, main.currentTab);
        main.mineView.performClick();
        assertTrue(main.mainView.getChildAt(0) == myGames);
        // Clears the starts recorded while switching tabs.
        AppHost.started();

        // The tap and loginGuoPan together record LoginActivity as the first start. After a 1600
        // ms settle, another loginGuoPan records exactly one start.
        AppHost.tap(main.findViewById(R.id.guopan_layout));
        main.loginGuoPan(null);
        assertEquals(LoginActivity.class, AppHost.started().get(0));
        assertTrue(AppHost.started().isEmpty());
        AppHost.settle(1600);
        main.loginGuoPan(null);
        assertEquals(1, AppHost.started().size());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        final MainActivity main = AppHost.start(MainActivity.class, new Intent());
        // Volume keys pass through with false. The first back shows the press-again toast, and
        // within 2200 ms the static exitPressed flag has been cleared again.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        AppHost.settle(2200);
        assertFalse(MainActivity.exitPressed);
        // A new pair of presses close together exits.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(AppHost.exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null)));

        // Cleared so the next MainActivity starts without an armed press.
        MainActivity.exitPressed = false;
        MainActivity quan = AppHost.start(MainActivity.class, new Intent());
        quan.quanView.performClick();
        QuanActivity.webView.loadUrl("http://bbs.gamebox.example/thread/1");
        // With forum history to go back to, back goes back once in the web view and does not arm
        // the exit flag.
        shadowOf(QuanActivity.webView).setCanGoBack(true);
        quan.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(QuanActivity.webView).getGoBackInvocations());
        assertFalse(MainActivity.exitPressed);
    }

    @Test
    public void noticesOpenTheirLinkAndAForcedOneStays() throws Exception {
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        AppHost.settle(1000);
        AppHost.started();
        // ok on the notice opens its link as a VIEW intent whose URL carries a userinfo query
        // value.
        ActivityActivity notice = AppHost.start(ActivityActivity.class, new Intent());
        notice.ok(null);
        Intent link = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://www.gamebox.example/activity/weekend?userinfo="));

        // A notice with type 1 and flag 1, sent to the handler as message 1, starts
        // EnforceActivityActivity.
        new MainTabHandler(main).handleMessage(android.os.Message.obtain(null, 1, ActivityNotice.newBuilder()
                .setText("停服维护").setUrl("").setType(1).setFlag(1).build()));
        assertEquals(EnforceActivityActivity.class, AppHost.started().get(0));
        EnforceActivityActivity forced = AppHost.start(EnforceActivityActivity.class, new Intent());
        // The forced notice consumes back and stays open; only update finishes it, and update
        // starts nothing.
        assertTrue(forced.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(forced.isFinishing());
        forced.update(null);
        assertTrue(forced.isFinishing());
        assertTrue(AppHost.started().isEmpty());
    }

    @Test
    public void noRootDialogLeadsToTheTools() throws Exception {
        AppHost.start(MainActivity.class, new Intent());
        AppHost.settle(1000); // the start-up thread opens its own screens first
        AppHost.started();
        // With compatible_vale set to -1, ok finishes the dialog and opens ToolActivity.
        ComplitityWindowActivity dialog = AppHost.start(ComplitityWindowActivity.class,
                new Intent().putExtra("compatible_vale", -1));
        dialog.ok(null);
        assertTrue(dialog.isFinishing());
        assertEquals(ToolActivity.class, AppHost.started().get(0));
    }
}
