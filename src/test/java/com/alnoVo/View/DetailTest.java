/*
 * Opens game detail screens the way a user does, by tapping a row of the plugin list, and checks
 * what they show and do. Three things move together: the download controller, the static download
 * button, and the DownloadManager task keyed by the URL checksum. A failing StubServer leaves the
 * task stopped, and a later click resumes it to a full file and the installer. Package add and
 * remove broadcasts clear the stored record, the task and the file. A splash start drops plugins
 * whose folder is incomplete.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.AppHost;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.Detail.DownloadState;
import com.alnoVo.View.Detail.GameDetailActivity;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.oozhushou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Its checksum is the DownloadManager and AppDataStore key for the tank game's apk.
     */
    private static final String GAME_URL = "http://files.gamebox.example/games/tankwar.apk";

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    /** A game's detail (row 0 is the tank game), opened from the plugin list as a user opens it. */
    private static DownloadDetailActivity openFromPluginList(int row) throws Exception {
        RecommandActivity plugins = AppHost.start(RecommandActivity.class, new Intent());
        AppHost.settle(1000);
        // Item positions count list headers, so the header count is added to reach data row row;
        // with one header, row 0 is position 1.
        plugins.pluginListView.performItemClick(null, plugins.pluginListView.getHeaderViewsCount() + row, 0);
        // The click opens the detail screen, which is taken as the next started activity.
        return (DownloadDetailActivity) AppHost.next();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        AppHost.waitFor(done);
        // The short settle lets UI callbacks queued by the same state change finish before the
        // caller reads views.
        AppHost.settle(50);
    }

    @Test
    public void detailShowsTheListedGame() throws Exception {
        DownloadDetailActivity detail = openFromPluginList(0);
        assertEquals("坦克大战", detail.gameSubtitle.getText().toString());
        assertEquals("2.1", detail.gameTitle.getText().toString());
        assertEquals("4.5分", detail.gameScore.getText().toString());
        assertEquals(View.VISIBLE, detail.ratingStar5.getVisibility());
        assertEquals(R.drawable.icon_start_full, AppHost.shown(detail.ratingStar4));
        // A positive width shows the star was laid out, not only given a drawable.
        assertTrue(detail.ratingStar4.getWidth() > 0);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < detail.topIndicator.getChildCount(); i++) {
            tabs.add(((TextView) detail.topIndicator.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("详情", "辅助 ●", "评论", "攻略", "吐槽圈"), tabs);
        // A game that has not been downloaded starts in UNDOWNLOAD, and the static button shared
        // by detail screens shows the download label.
        assertEquals(DownloadState.UNDOWNLOAD, detail.downloadController.downloadState);
        assertEquals("下载", GameDetailActivity.downloadButtonText.getText().toString());
        // a score on the ten-point scale is halved
        assertEquals("4.3分", openFromPluginList(1).gameScore.getText().toString());
    }

    @Test
    public void gameDownloadResumesAfterAFailureAndGoesToTheInstaller() throws Exception {
        DownloadDetailActivity detail = openFromPluginList(0);
        String key = ChecksumUtils.getChecksum(GAME_URL);
        // With failing set, the first tap ends in task state 3, the network-error toast and
        // STOPING.
        StubServer.failing = true;
        AppHost.tap(detail.downloadController);
        waitFor(() -> DownloadManager.getTask(key).state == 3);
        assertEquals("网络异常，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadState.STOPING, detail.downloadController.downloadState);

        StubServer.failing = false;
        AppHost.settle(1000);
        detail.downloadController.performClick();
        AppHost.run(0);
        waitFor(() -> DownloadManager.getTask(key).state == 2);
        assertEquals(DownloadState.DOWNLOADFINISH, detail.downloadController.downloadState);
        DownloadTask task = DownloadManager.getTask(key);
        // The finished file must hold exactly totalSize bytes, so a resume that appended to or
        // restarted the file wrongly fails here.
        assertEquals(task.totalSize, task.file.length());
        // Completion starts the package installer with the apk's file URI and the Android
        // package-archive MIME type.
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(task.file), install.getData());

        // a second screen for a game whose record is kept says the task exists
        DownloadManager.getTasks().clear();
        DownloadDetailActivity again = openFromPluginList(0);
        again.downloadController.performClick();
        AppHost.run(0);
        assertEquals(AppHost.app().getString(R.string.task_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assistDownloadsUnpacksAndIsRecorded() throws Exception {
        DownloadDetailActivity detail = openFromPluginList(0);
        // The assist download is keyed by the screen's smallIconKey, not by the game URL checksum.
        String key = detail.smallIconKey;
        // Child 1 is the assist tab, matching the tab order checked in detailShowsTheListedGame.
        detail.topIndicator.getChildAt(1).performClick();
        AppHost.settle(300);
        StubServer.failing = true;
        AppHost.tap(GameDetailActivity.downloadButtonText);
        waitFor(() -> DownloadManager.getTask(key).state == 3);
        // A failed assist download must hide the loading layout again so the user can retry.
        assertEquals(View.GONE, detail.loadingLayout.getVisibility());

        StubServer.failing = false;
        AppHost.tap(detail.downloadSwitchIcon);
        // The test waits for state 1 and then checks the unpacked result.
        waitFor(() -> DownloadManager.getTask(key).state == 1);
        File plugin = new File("/data/data/com.alnoVo.oozhushou/app_plugin/201");
        // Plugin 201 is the tank game's assist. Its folder holds three files, including the
        // package's xxplist, its version 1.3 is recorded, and its id is written to assistant.json.
        assertEquals(3, plugin.list().length);
        assertTrue(new File(plugin, "com.example.tankwar.xxplist").exists());
        assertEquals("1.3", new InstalledPluginManager(AppHost.app()).getPlugin(201).getGameInfo().getBaseInfo().getVersion());
        assertTrue(new String(Files.readAllBytes(Paths.get("/data/data/com.alnoVo.oozhushou/xx-filter/assistant.json")), "UTF-8").contains("201"));
        assertEquals("已安装", GameDetailActivity.downloadButtonText.getText().toString());
        boolean switched = false;
        for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            // Any plugin_switch broadcast whose flag is true counts, and |= keeps a match found
            // earlier in the list.
            switched |= "com.alnoVo.plugin_switch".equals(sent.getAction()) && sent.getBooleanExtra("plugin_switch", false);
        }
        assertTrue(switched);

        AppHost.tap(detail.findViewById(R.id.downloadAssist_cancel));
        // Cancelling from the assist panel removes the task from the manager entirely.
        assertNull(DownloadManager.getTask(key));
    }

    @Test
    public void historyShareAndBack() throws Exception {
        DownloadDetailActivity detail = openFromPluginList(0);
        detail.historyList(null);
        Intent history = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(HistoryPluginActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the game id 101 as its uid extra.
        assertEquals(101, history.getIntExtra("uid", 0));
        detail.findViewById(R.id.share).performClick();
        AppHost.run(0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(AppHost.app()).getNextStartedActivity().getAction());

        // Back finishes the screen and clears the static gameDetail and tabInfos, which belong to
        // the class rather than to one screen.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(detail.isFinishing());
        assertNull(GameDetailActivity.gameDetail);
        assertTrue(GameDetailActivity.tabInfos.isEmpty());
    }

    @Test
    public void installedPackageClearsItsRecordTaskAndFile() throws Exception {
        DownloadDetailActivity detail = openFromPluginList(0);
        String key = ChecksumUtils.getChecksum(GAME_URL);
        // A stored record, a registered task and its file are planted so the install broadcast has
        // all three to clear.
        new AppDataStore(AppHost.app()).add(key, GameDetailActivity.gameDetail.getGame());
        DownloadTask task = new DownloadTask(AppHost.app(), GameDetailActivity.gameDetail.getGame());
        DownloadManager.addTask(key, task);
        assertTrue(task.file.exists());

        // The package is registered first, so the later controller tap can start an activity in
        // that package.
        AppHost.installGame("com.example.tankwar", "坦克大战", "2.1");
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tankwar")));
        AppHost.run(0);
        assertNull(new AppDataStore(AppHost.app()).find(key));
        assertNull(DownloadManager.getTask(key));
        assertFalse(task.file.exists());
        assertEquals(DownloadState.INSTALLED, detail.downloadController.downloadState);
        detail.downloadController.performClick();
        AppHost.run(0);
        Intent launch = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.example.tankwar", launch.getComponent().getPackageName());

        // The record is added again after install, to show that the remove broadcast also clears
        // it.
        new AppDataStore(AppHost.app()).add(key, GameDetailActivity.gameDetail.getGame());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.tankwar")));
        AppHost.run(0);
        assertNull(new AppDataStore(AppHost.app()).find(key));
    }

    @Test
    public void startDropsPluginsWhoseFolderIsIncomplete() throws Exception {
        // Folder 201 gets three files and 202 only one. After a splash start only 201 is kept, and
        // three matches the file count of an unpacked assist in
        // assistDownloadsUnpacksAndIsRecorded.
        InstalledPluginManager plugins = new InstalledPluginManager(AppHost.app());
        plugins.addPlugin(201, com.zalraRel.proto.GameInfo.newBuilder().setId(201).build());
        plugins.addPlugin(202, com.zalraRel.proto.GameInfo.newBuilder().setId(202).build());
        for (String file : new String[] { "201/a", "201/b", "201/c", "202/a" }) {
            File path = new File("/data/data/com.alnoVo.oozhushou/app_plugin/" + file);
            path.getParentFile().mkdirs();
            path.createNewFile();
        }
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.settle(500);
        assertNotNull(plugins.getPlugin(201));
        assertNull(plugins.getPlugin(202));
    }
}
