/*
 * Robolectric tests for the my-games screen, which lists installed games with those that have an
 * installed assist plugin first, shows a paging banner, and launches a game after an optional
 * plugin step. up() installs two games and one plugin, id 201, tied to the tankwar package. It
 * then starts MyGameActivity and settles 1.5 seconds so the list and the banner load. The list,
 * its view and several layouts are static fields of MyGameActivity; the banner parts are instance
 * fields.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.KillProcessWindowActivity;
import com.alnoVo.Widget.banner.BannerView;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.model.InstalledApp;
import com.zalraRel.proto.BaseInfo;
import com.zalraRel.proto.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest {
    private MyGameActivity games;

    @Before
    public void up() throws Exception {
        AppHost.up();
        AppHost.installGame("com.example.farm", "开心农场", "3.0");
        AppHost.installGame("com.example.tankwar", "坦克大战", "2.0");
        new InstalledPluginManager(AppHost.app()).addPlugin(201, GameInfo.newBuilder().setId(201)
                .setBaseInfo(BaseInfo.newBuilder().setName("坦克大战辅助").setVersion("1.3").setPackageName("com.example.tankwar")).build());
        games = AppHost.start(MyGameActivity.class, new Intent());
        AppHost.settle(1500);
    }

    /**
     * Returns the package name of the list entry at position. List indexes exclude header views,
     * unlike the positions passed to performItemClick.
     */
    private String row(int position) {
        return ((InstalledApp) MyGameActivity.pluginList.get(position)).getPackageName();
    }

    @Test
    public void gamesWithTheirAssistComeFirstUnderTheBanner() throws Exception {
        // tankwar comes first even though farm was installed first, because tankwar is the game
        // with plugin 201.
        assertEquals(2, MyGameActivity.pluginList.size());
        assertEquals("com.example.tankwar", row(0));
        assertEquals(View.GONE, MyGameActivity.noGameLayout.getVisibility());
        assertEquals(View.GONE, MyGameActivity.loadingBar.getVisibility());

        // There are two banner images with one indicator dot each, and the first image must be
        // laid out with a nonzero height.
        assertEquals(2, games.bannerImages.size());
        assertTrue(((View) games.bannerImages.get(0)).getHeight() > 0);
        assertEquals(2, games.indicatorLayout.getChildCount());
        // Sending BANNER_NEXT and draining the looper moves the pager to page 1. Clicking that
        // second image opens DownloadDetailActivity with an AppInfo whose game id is 102.
        games.uiHandler.sendEmptyMessage(MyGameHandler.BANNER_NEXT);
        AppHost.run(0);
        assertEquals(1, games.bannerPager.getCurrentItem());
        ((BannerView) games.bannerImages.get(1)).performClick();
        Intent detail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, com.zalraRel.proto.AppInfo.parseFrom(detail.getByteArrayExtra("message")).getGame().getId());
    }

    @Test
    public void listFollowsRefreshAndBroadcasts() throws Exception {
        // A game installed after start-up appears only after onRefresh. The settle lets the reload
        // finish and clears the static refreshing flag.
        AppHost.installGame("com.example.racing", "极速赛车", "1.0");
        games.onRefresh();
        AppHost.settle(1200);
        assertEquals(3, MyGameActivity.pluginList.size());
        assertFalse(MyGameActivity.refreshing);

        // Moving the plugin from tankwar to farm and sending the plugin_switch broadcast reorders
        // the list without a refresh, so farm comes first.
        new InstalledPluginManager(AppHost.app()).delete(201);
        new InstalledPluginManager(AppHost.app()).addPlugin(202, GameInfo.newBuilder().setId(202)
                .setBaseInfo(BaseInfo.newBuilder().setPackageName("com.example.farm")).build());
        AppHost.app().sendBroadcast(new Intent("com.alnoVo.plugin_switch"));
        AppHost.run(0);
        assertEquals("com.example.farm", row(0));
    }

    @Test
    public void tappingAnAssistedGameDeploysItsPlistThenLaunches() throws Exception {
        // A plist file under the app_plugin directory for uid 201 and the tankwar package, which
        // the launch step links into the cache directory.
        Path plist = Paths.get("/data/data/com.alnoVo.oozhushou/app_plugin/201/com.example.tankwar.xxplist");
        Files.createDirectories(plist.getParent());
        Files.write(plist, "plist".getBytes("UTF-8"));
        // performItemClick positions count header views, so first is the position of the first
        // game row.
        int first = MyGameActivity.pluginListView.getHeaderViewsCount();
        MyGameActivity.pluginListView.performItemClick(null, first, 0);
        // An assisted game first starts KillProcessWindowActivity for a result, passing the plugin
        // uid 201.
        Intent ask = shadowOf(games).getNextStartedActivityForResult().intent;
        assertEquals(KillProcessWindowActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(201, ask.getIntExtra("uid", 0));

        // Returning the result with the package and uid creates the plist.xx symbolic link in the
        // cache directory, then starts the game's own package.
        shadowOf(games).receiveResult(ask, KillProcessWindowActivity.requestCode,
                new Intent().putExtra("packagename", "com.example.tankwar").putExtra("uid", 201));
        assertTrue(Files.isSymbolicLink(Paths.get(games.getCacheDir().toString(), "plist.xx")));
        assertEquals("com.example.tankwar", shadowOf(AppHost.app()).getNextStartedActivity().getPackage());

        // farm has no plugin in this setup, so tapping its row starts it directly with no dialog.
        MyGameActivity.pluginListView.performItemClick(null, first + 1, 0);
        assertEquals("com.example.farm", shadowOf(AppHost.app()).getNextStartedActivity().getPackage());
    }

    @Test
    public void aHiddenScreenStopsItsBannerAndAClosedOneItsBroadcastsAndVolumeKeysPass() throws Exception {
        // Volume keys are not consumed, so onKeyDown returns false for them.
        assertFalse(games.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // A second screen built by the controller is paused and stopped; its banner page must not
        // move during a 4.5 second settle.
        ActivityController<MyGameActivity> screen = Robolectric.buildActivity(MyGameActivity.class).setup();
        AppHost.settle(1500);
        screen.pause().stop();
        int page = screen.get().bannerPager.getCurrentItem();
        AppHost.settle(4500);
        assertEquals(page, screen.get().bannerPager.getCurrentItem());
        // After destroy, no registered MyGameStateReceiver may still point at this activity.
        screen.destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(AppHost.app()).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof MyGameStateReceiver
                    && ((MyGameStateReceiver) receiver.broadcastReceiver).activity == screen.get());
        }
    }
}
