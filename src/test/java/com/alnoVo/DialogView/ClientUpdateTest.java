/*
 * Tests UpdateScheduler's client update checks against StubServer. A test sets the version the
 * client reports, triggers a check from a SettingActivity, settles while the server answers and
 * collects the update dialogs the app started. A dialog is then started by hand from that intent
 * to drive the download, the progress display and the installer launch. StubServer.failing turns a
 * download into a failure and is cleared again by AppHost.up.
 */
package com.alnoVo.DialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.AppHost;
import com.alnoVo.Utils.UpdateScheduler;
import com.alnoVo.View.SettingActivity;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClientUpdateTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    /** The version that this client reports, as if that version were installed. */
    private static void installedVersion(String version) throws Exception {
        // The mutable record is what the package manager answers from, so the app reads this
        // versionName for its own package.
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo("com.alnoVo.oozhushou").versionName = version;
    }

    /** A screen of the app, from which the checks run as they do from the main screen. */
    private static android.app.Activity screen() {
        // Each call starts a fresh SettingActivity to serve as the check's context.
        return AppHost.start(SettingActivity.class, new Intent());
    }

    /** The update dialogs that the app opened since the last call. */
    private static List<Intent> offers() {
        List<Intent> offers = new ArrayList<Intent>();
        // Drains the queue, so each call sees only new starts; the substring match keeps both
        // UpdateWindowActivity and EnforceUpdateWindowActivity.
        for (Intent intent; (intent = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().contains("UpdateWindowActivity")) {
                offers.add(intent);
            }
        }
        return offers;
    }

    private static void waitForInstaller() throws Exception {
        // peek leaves the intent in the queue for the caller to take; at most 100 rounds of
        // settle(50).
        for (int i = 0; i < 100 && shadowOf(AppHost.app()).peekNextStartedActivity() == null; i++) {
            AppHost.settle(50);
        }
    }

    @Test
    public void manualCheckSaysUpToDateAndTheAutomaticOneStaysSilent() throws Exception {
        // With 1.1.0 reported there is nothing newer: the manual check says so in a toast, while
        // the automatic one shows neither toast nor dialog.
        installedVersion("1.1.0");
        AppHost.start(SettingActivity.class, new Intent()).clientupdate(null);
        AppHost.settle(800);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the count below cover the automatic check alone.
        ShadowToast.reset();
        UpdateScheduler.requestUpdate(screen(), RequestType.RT_Auto);
        AppHost.settle(800);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(offers().isEmpty());
    }

    @Test
    public void timedCheckRunsOnFirstStartANewDayOrFiveHoursLater() throws Exception {
        SharedPreferences times = AppHost.app().getSharedPreferences("lastupdatetime", 0);
        SharedPreferences notice = AppHost.app().getSharedPreferences("activity_info", 0);
        android.os.Handler handler = new android.os.Handler();
        android.app.Activity main = screen();
        // Rows are year, month, day and hour for checkUpdateByTime. Hour 8 is the first check and
        // runs, 12 is four hours later and is skipped, 13 is five hours after 8 and runs, and hour
        // 9 of the next day is a new day and runs.
        int[][] checks = { { 2026, 11, 15, 8 }, { 2026, 11, 15, 12 }, { 2026, 11, 15, 13 }, { 2026, 11, 16, 9 } };
        boolean[] expected = { true, false, true, true };
        for (int i = 0; i < checks.length; i++) {
            UpdateScheduler.checkUpdateByTime(main, times, checks[i][0], checks[i][1], checks[i][2], checks[i][3], notice, handler);
            AppHost.settle(800);
            assertEquals("check " + i, expected[i] ? 1 : 0, offers().size());
        }
        assertEquals("周末双倍积分活动开始啦", notice.getString("text", ""));
        assertTrue(new File(AppHost.app().getFilesDir(), "utility.plist").exists());

        // the tool list is fetched again only after more than an hour
        assertTrue(UpdateScheduler.checkToolTimeWindow(AppHost.app(), times, 2026, 11, 15, 8));
        // These calls share the times preferences, so order matters: after 8, hour 9 is one hour
        // later and refused, while 11 is three hours later and allowed.
        assertFalse(UpdateScheduler.checkToolTimeWindow(AppHost.app(), times, 2026, 11, 15, 9));
        assertTrue(UpdateScheduler.checkToolTimeWindow(AppHost.app(), times, 2026, 11, 15, 11));
    }

    @Test
    public void optionalUpdateDownloadsTheWholeFileAndInstallsIt() throws Exception {
        // No version is set here, so the check offers the optional UpdateWindowActivity.
        UpdateScheduler.requestUpdate(screen(), RequestType.RT_User);
        AppHost.settle(800);
        Intent offer = offers().get(0);
        assertEquals(UpdateWindowActivity.class.getName(), offer.getComponent().getClassName());
        UpdateWindowActivity dialog = AppHost.start(UpdateWindowActivity.class, offer);
        assertEquals("修复了下载中断的问题。", dialog.stateText.getText().toString());
        dialog.ok(null);
        assertEquals(View.VISIBLE, dialog.progressLayout.getVisibility());
        waitForInstaller();
        AppHost.settle(100);
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file's length must equal fileSize in the UpdateInfo carried as bytes in the object
        // extra, and the progress bar ends at that length.
        assertEquals(UpdateInfo.parseFrom(offer.getByteArrayExtra("object")).getFileSize(), apk.length());
        assertEquals(apk.length(), dialog.progressBar.getProgress());
        assertEquals("正在下载：100%", dialog.progressText.getText().toString());

        // The first back press does not close and the second does; backPressed is static and would
        // carry into the next dialog, so it is cleared.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(dialog.isFinishing());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(dialog.isFinishing());
        UpdateWindowActivity.backPressed = false;

        // With failing set the download fails, the app toasts update_fail and the dialog finishes;
        // cancel on an idle dialog finishes it too.
        StubServer.failing = true;
        UpdateWindowActivity failed = AppHost.start(UpdateWindowActivity.class, offer);
        failed.ok(null);
        AppHost.settle(800);
        assertEquals(AppHost.app().getString(com.alnoVo.oozhushou.R.string.update_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        UpdateWindowActivity idle = AppHost.start(UpdateWindowActivity.class, offer);
        idle.cancel(null);
        assertTrue(idle.isFinishing());
    }

    @Test
    public void forcedUpdateBlocksBackAndInstallsEvenWithoutAKnownSize() throws Exception {
        // 0.9.0 makes the automatic check offer the forced EnforceUpdateWindowActivity.
        installedVersion("0.9.0");
        UpdateScheduler.requestUpdate(screen(), RequestType.RT_Auto);
        AppHost.settle(800);
        Intent offer = offers().get(0);
        assertEquals(EnforceUpdateWindowActivity.class.getName(), offer.getComponent().getClassName());
        // The file size is removed from the serialized UpdateInfo, so this dialog downloads with
        // no known size.
        offer.putExtra("object", UpdateInfo.parseFrom(offer.getByteArrayExtra("object")).toBuilder().clearFileSize().build().toByteArray());
        EnforceUpdateWindowActivity dialog = AppHost.start(EnforceUpdateWindowActivity.class, offer);
        // Back is consumed, returning true, and the dialog stays open.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(dialog.isFinishing());
        dialog.update(null);
        waitForInstaller();
        AppHost.settle(100);
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without a size the progress bar still ends at the file's length, and the installer is
        // the only activity started.
        assertEquals(new File(install.getData().getPath()).length(), dialog.progressBar.getProgress());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
