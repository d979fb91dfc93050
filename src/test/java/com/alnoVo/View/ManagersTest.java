/*
 * Exercises the screens reached from MoreActivity: the download manager, the update manager, the
 * installed list with its plugin delete dialog, a plugin's version history, and a tool's detail.
 * Each test first seeds the real stores: AppDataStore records, DownloadManager tasks,
 * InstalledPluginManager plugins, ConfigManager tools, and packages registered through AppHost. It
 * then opens the screen from its menu entry and reads rows after forcing a layout. Downloads run
 * against StubServer, whose failing flag sends a download down its error path. The tests then
 * check that tasks, records, files and assistant.json agree with what the screen showed.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.DeletePluginWindowActivity;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.ConfigManager;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.model.GameUpdateInfo;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.AppList;
import com.zalraRel.proto.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    /**
     * The catalogue is reloaded before each test. Index 0 is the tank game and index 1 the farm
     * game, as the keys built from them show.
     */
    private AppList games;

    @Before
    public void up() throws Exception {
        AppHost.up();
        games = StubServer.games();
    }

    private AppInfo game(int index) {
        return games.getApps(index);
    }

    /**
     * The same key form the tasks and stored records use: the checksum of the game's file URL.
     */
    private static String key(GameInfo game) throws Exception {
        return ChecksumUtils.getChecksum(game.getBaseInfo().getFileInfo().getUrl());
    }

    private static View row(ListView list, int position) {
        // Runs pending adapter updates first, so the rows reflect the latest data.
        AppHost.run(0);
        // A fixed 480 by 2000 layout makes the list create child views; without a layout,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The header count is added so that position counts data rows only.
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    @Test
    public void downloadManagerListsNewestFirstPausesResumesAndDeletes() throws Exception {
        AppDataStore store = new AppDataStore(AppHost.app());
        // Two tasks, tank then farm, are stored and paused, so the manager lists both as paused.
        for (int i = 0; i < 2; i++) {
            GameInfo info = game(i).getGame();
            store.add(key(info), info);
            DownloadManager.addTask(key(info), new DownloadTask(AppHost.app(), info));
            DownloadManager.pauseTask(key(info));
        }
        MoreActivity more = AppHost.start(MoreActivity.class, new Intent());
        more.downloadmanager(null);
        DownloadManagerActivity manager = (DownloadManagerActivity) AppHost.next();
        // Row 0 holds the farm game, which was added last, showing the newest-first order.
        View first = row(DownloadManagerActivity.downloadList, 0);
        assertEquals("开心农场", ((TextView) first.findViewById(R.id.download_Name)).getText().toString());
        assertEquals("已暂停", ((TextView) first.findViewById(R.id.download_state)).getText().toString());

        String farm = key(game(1).getGame());
        // Tapping the switch area of a paused row resumes it; the test then waits until its state
        // reaches 2.
        first.findViewById(R.id.downloadSwitch_layout).performClick();
        AppHost.waitFor(() -> DownloadManager.getTask(farm).state == 2);
        assertEquals(2, DownloadManager.getTask(farm).state);

        // In edit mode each row shows its delete button, and the switch area deletes instead of
        // resuming.
        manager.edit(null);
        AppHost.run(1000);
        View second = row(DownloadManagerActivity.downloadList, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.downloadTaskDelete).getVisibility());
        String tank = key(game(0).getGame());
        File file = DownloadManager.getTask(tank).file;
        second.findViewById(R.id.downloadSwitch_layout).performClick();
        AppHost.run(1000);
        // Deletion removes the task, the stored record and the file, leaving one row.
        assertNull(DownloadManager.getTask(tank));
        assertNull(store.find(tank));
        assertFalse(file.exists());
        assertEquals(1, DownloadManagerActivity.downloadList.getAdapter().getCount());
        manager.back(null);
        assertTrue(manager.isFinishing());
    }

    @Test
    public void updateManagerStartsPendingUpdatesAndOpensTheirDetail() throws Exception {
        AppHost.installGame("com.example.tankwar", "坦克大战", "2.0");
        AppHost.installGame("com.example.farm", "开心农场", "2.5");
        // reloadAppList picks up the two registered packages. A row then joins the installed and
        // offered versions, as in 2.0->2.1 for the tank game.
        new AppScanner(AppHost.app()).reloadAppList();
        GameListLoader.pendingUpdates.put("com.example.tankwar", new GameUpdateInfo(game(0)));
        GameListLoader.pendingUpdates.put("com.example.farm", new GameUpdateInfo(game(1)));
        MoreActivity more = AppHost.start(MoreActivity.class, new Intent());
        more.update(null);
        UpdateManagerActivity updates = (UpdateManagerActivity) AppHost.next();
        assertEquals(View.VISIBLE, updates.updateAllLayout.getVisibility());
        // Rows follow the order of pendingList, so the tank row is located by its index there.
        int tankRow = UpdateManagerActivity.pendingList.indexOf(GameListLoader.pendingUpdates.get("com.example.tankwar"));
        View tank = row(UpdateManagerActivity.downloadListView, tankRow);
        assertEquals("2.0->2.1", ((TextView) tank.findViewById(R.id.download_percent)).getText().toString());

        // The text area opens the game's detail, while the switch area starts its download.
        tank.findViewById(R.id.download_textlayout).performClick();
        Intent detail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());

        tank.findViewById(R.id.downloadSwitch_layout).performClick();
        assertNotNull(DownloadManager.getTask(key(game(0).getGame())));
        assertNotNull(new AppDataStore(AppHost.app()).find(key(game(0).getGame())));
        // Starting one update leaves the update-all bar showing; updateall starts the remaining
        // update and then hides the bar.
        assertEquals(View.VISIBLE, updates.updateAllLayout.getVisibility());
        updates.updateall(null);
        assertNotNull(DownloadManager.getTask(key(game(1).getGame())));
        assertEquals(View.GONE, updates.updateAllLayout.getVisibility());
        String farm = key(game(1).getGame());
        AppHost.waitFor(() -> DownloadManager.getTask(farm).state == 2);
    }

    @Test
    public void installedListsPluginsAndToolsAndDeletesAPlugin() throws Exception {
        InstalledPluginManager plugins = new InstalledPluginManager(AppHost.app());
        // One assist plugin with a folder on disk, plus one tool saved through ConfigManager,
        // gives the installed list one entry in each of two sections.
        plugins.addPlugin(201, game(0).getAssist());
        File folder = new File("/data/data/com.alnoVo.oozhushou/app_plugin/201");
        folder.mkdirs();
        new File(folder, "assist.lua").createNewFile();
        AppInfo tool = ((AppList) StubServer.data("tools.txtpb", AppList.newBuilder())).getApps(0);
        new ConfigManager(AppHost.app()).add(tool.getGame().getBaseInfo().getName(), tool, tool.getPackageName());

        MoreActivity more = AppHost.start(MoreActivity.class, new Intent());
        more.installed(null);
        InstalledActivity installed = (InstalledActivity) AppHost.next();
        assertEquals(2, InstalledActivity.pluginListView.getAdapter().getCount());
        // sectionCounts[1] counts the tools section, so the tool sits at position 1, after the
        // single plugin at 0.
        assertEquals(1, InstalledActivity.sectionCounts[1]);
        InstalledActivity.pluginListView.performItemClick(null, 1, 0);
        Intent toolDetail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ToolDetailActivity.class.getName(), toolDetail.getComponent().getClassName());
        assertTrue(toolDetail.getBooleanExtra("fromInstalledList", false));
        InstalledActivity.pluginListView.performItemClick(null, 0, 0);
        AssistDetailActivity assist = (AssistDetailActivity) AppHost.next();
        // For an installed plugin the detail button asks to delete, opening the delete dialog for
        // plugin 201.
        assist.downloadButton.performClick();
        assertEquals(DeletePluginWindowActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(201, DeletePluginWindowActivity.plugin.getId());

        // A long press is a second route to the delete dialog. Its ok removes the folder, the
        // plugin record and the id in assistant.json, and ends with a plugin_switch broadcast.
        InstalledActivity.pluginListView.getOnItemLongClickListener().onItemLongClick(InstalledActivity.pluginListView, null, 0, 0);
        DeletePluginWindowActivity delete = (DeletePluginWindowActivity) AppHost.next();
        delete.ok(null);
        assertFalse(folder.exists());
        assertNull(plugins.getPlugin(201));
        assertFalse(new String(Files.readAllBytes(Paths.get("/data/data/com.alnoVo.oozhushou/xx-filter/assistant.json")), "UTF-8").contains("201"));
        assertEquals("com.alnoVo.plugin_switch", shadowOf(AppHost.app()).getBroadcastIntents().get(shadowOf(AppHost.app()).getBroadcastIntents().size() - 1).getAction());
        // With the plugin gone, the tool moves to position 0.
        assertEquals(1, installed.pluginAdapter.getCount());
        InstalledActivity.pluginListView.performItemClick(null, 0, 0);
        assertEquals(ToolDetailActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // the detail screen opened from the list stops it; a download finished there still shows
        new android.app.Instrumentation().callActivityOnStop(installed);
        plugins.addPlugin(202, game(1).getAssist());
        // download_change is the broadcast that makes the stopped list reload, taking the count
        // from 1 to 2.
        AppHost.app().sendBroadcast(new Intent("com.alnoVo.download_change"));
        AppHost.run(0);
        assertEquals(2, installed.pluginAdapter.getCount());
    }

    @Test
    public void historyListsTheVersionsAndItsDetailDownloadsOne() throws Exception {
        // uid 101 is the tank game's id. Its history has two versions, and position 1 is version
        // 1.2.
        HistoryPluginActivity history = AppHost.start(HistoryPluginActivity.class, new Intent().putExtra("uid", 101));
        AppHost.settle(800);
        assertEquals(2, history.historyListView.getAdapter().getCount());
        history.historyListView.performItemClick(null, 1, 0);
        AssistDetailActivity detail = (AssistDetailActivity) AppHost.next();
        assertEquals("版本：1.2", ((TextView) detail.findViewById(R.id.assist_version)).getText().toString());
        assertEquals("适用版本：2.0", ((TextView) detail.findViewById(R.id.adapte_game_version)).getText().toString());
        assertEquals("下载", detail.downloadButton.getText().toString());
        // A failed download hides the loading view and leaves the button label unchanged, so the
        // same button retries.
        StubServer.failing = true;
        detail.downloadButton.performClick();
        AppHost.waitFor(() -> detail.loadingView.getVisibility() == View.GONE);
        StubServer.failing = false;
        assertEquals("下载", detail.downloadButton.getText().toString());
        detail.downloadButton.performClick();
        assertEquals(View.VISIBLE, detail.loadingView.getVisibility());
        // The retry stores version 1.2 under plugin id 201.
        AppHost.waitFor(() -> new InstalledPluginManager(AppHost.app()).getPlugin(201) != null);
        AppHost.settle(100);
        assertEquals("1.2", new InstalledPluginManager(AppHost.app()).getPlugin(201).getGameInfo().getBaseInfo().getVersion());
        assertEquals(View.GONE, detail.loadingView.getVisibility());

        // uid 103 has no history, so the empty-state view shows, and tapping it hides that view.
        HistoryPluginActivity none = AppHost.start(HistoryPluginActivity.class, new Intent().putExtra("uid", 103));
        AppHost.settle(800);
        assertEquals(View.VISIBLE, none.noAssistView.getVisibility());
        none.onClickNoAssistLayout(null);
        assertEquals(View.GONE, none.noAssistView.getVisibility());
    }

    @Test
    public void toolDetailDownloadsTheToolAndUninstallsIt() throws Exception {
        AppInfo tool = ((AppList) StubServer.data("tools.txtpb", AppList.newBuilder())).getApps(0);
        // The screen reads its entry from the message extra as serialized protobuf bytes.
        ToolDetailActivity detail = AppHost.start(ToolDetailActivity.class, new Intent().putExtra("message", StubServer.withSizes(
                AppList.newBuilder().addApps(tool).build()).getApps(0).toByteArray()));
        assertEquals("游戏加速", ((TextView) detail.findViewById(R.id.game_name)).getText().toString());
        // A tool detail has no history-version section.
        assertFalse(AppHost.texts(detail.getWindow().getDecorView()).contains("历史版本"));
        AppHost.tap(detail.findViewById(R.id.download_button));
        // The tool download is keyed by apkFileName, not a URL checksum; state 2 comes with the
        // installer intent.
        AppHost.waitFor(() -> DownloadManager.getTask(detail.apkFileName).state == 2);
        AppHost.settle(100);
        assertEquals(View.GONE, detail.loadingLayout.getVisibility());
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = DownloadManager.getTask(detail.apkFileName).file;
        assertTrue(apk.exists());

        // Uninstall sends ACTION_DELETE for the tool's package and also deletes the downloaded
        // apk.
        detail.findViewById(R.id.uninstall_button).performClick();
        Intent uninstall = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.alnovo.gamespeed", uninstall.getDataString());
        assertFalse(apk.exists());

        // opened again without the back key in between, it shows its one tab; an entry that does
        // not parse closes it
        AppHost.start(ToolDetailActivity.class, new Intent().putExtra("message", tool.toByteArray()));
        // tabInfos is static, so a count of one after reopening shows it is reset rather than
        // appended to.
        assertEquals(1, ToolDetailActivity.tabInfos.size());
        assertTrue(AppHost.start(ToolDetailActivity.class, new Intent().putExtra("message", new byte[] { 7 })).isFinishing());
    }
}
