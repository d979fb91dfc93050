/*
 * Covers the settings, about, feedback and game-speed screens. Settings and game speed keep their
 * choices in shared preferences, which a fresh instance reads back. Game speed writes the chosen
 * packages to speedm.json only when the screen is paused and stopped, and deletes that file once
 * its main switch is off. Feedback is sent to StubServer, and its failing flag exercises the error
 * path.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alnoVo.AppHost;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.oozhushou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    @Test
    public void settingsKeepTheAutoCleanSwitchAndOpenTheirRows() throws Exception {
        SettingActivity settings = AppHost.start(SettingActivity.class, new Intent());
        // The switch starts on; a click stores false under auto_clean_memory and swaps the
        // drawable.
        assertEquals(R.drawable.icon_switch_on, AppHost.shown(settings.autoCleanSwitch));
        settings.findViewById(R.id.auto_clean_switch).performClick();
        assertFalse(xxApplication.sharedPrefs.getBoolean("auto_clean_memory", true));
        assertEquals(R.drawable.icon_switch_off, AppHost.shown(settings.autoCleanSwitch));
        // A new instance reads the stored preference, so the off state survives reopening.
        settings = AppHost.start(SettingActivity.class, new Intent());
        assertEquals(R.drawable.icon_switch_off, AppHost.shown(settings.autoCleanSwitch));

        settings.about(null);
        settings.feedback(null);
        // The two rows open their screens in the order they are tapped.
        assertEquals(Arrays.asList(AboutActivity.class, FeedbackActivity.class), AppHost.started());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() throws Exception {
        AboutActivity about = AppHost.start(AboutActivity.class, new Intent());
        assertEquals("版本：Beta 1.0.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
        // Each link button starts a view intent whose data string is the page address.
        about.findViewById(R.id.web).performClick();
        assertEquals("http://www.gamebox.example", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        about.findViewById(R.id.weibo).performClick();
        assertEquals("http://weibo.gamebox.example", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        about.open_useragreement(null);
        assertEquals("http://www.assistant.example/syxy.html", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackIsSentOrReportsTheFailure() throws Exception {
        FeedbackActivity feedback = AppHost.start(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.feedback_send).performClick();
        // The progress bar shows as soon as send is tapped. Success then toasts, closes the
        // screen, and leaves the text in StubServer.feedback.
        assertEquals(View.VISIBLE, feedback.progressBar.getVisibility());
        AppHost.settle(800);
        assertEquals("反馈发送成功，谢谢你的建议!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        assertTrue(StubServer.feedback.contains("希望增加夜间模式"));

        // With failing set, the same send reports the error, hides the progress bar, and keeps the
        // screen open for a retry.
        StubServer.failing = true;
        feedback = AppHost.start(FeedbackActivity.class, new Intent());
        feedback.findViewById(R.id.feedback_send).performClick();
        AppHost.settle(800);
        assertEquals("网络连接出错，发送失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(View.GONE, feedback.progressBar.getVisibility());
    }

    @Test
    public void gameSpeedWritesTheChosenGamesOnLeavingAndRemovesThemWhenOff() throws Exception {
        AppHost.installGame("com.example.farm", "开心农场", "3.0");
        AppHost.installGame("com.example.tankwar", "坦克大战", "2.0");
        new AppScanner(AppHost.app()).reloadAppList();
        // Built through ActivityController so the test drives pause and stop itself, which is when
        // the chosen games are written.
        ActivityController<GameSpeedActivity> screen = Robolectric.buildActivity(GameSpeedActivity.class).setup();
        GameSpeedActivity speed = screen.get();
        assertEquals(2, speed.gameList.getAdapter().getCount());
        View row = speed.gameList.getAdapter().getView(1, null, speed.gameList);
        // The test treats adapter row 1 as entry 1 of AppScanner.appList.
        String game = AppScanner.appList.get(1).getPackageName();
        row.findViewById(R.id.gamespeed_listitem_switch).performClick();
        assertTrue(speed.getSharedPreferences("gameSpeedSetting", Context.MODE_PRIVATE).getBoolean("gamespeed_" + game, false));
        screen.pause().stop();
        Path json = Paths.get("/data/data/com.alnoVo.oozhushou/xx-filter/speedm.json");
        // The file is a JSON array holding only the package that was switched on.
        assertEquals("[\"" + game + "\"]", new String(Files.readAllBytes(json), StandardCharsets.UTF_8));

        screen = Robolectric.buildActivity(GameSpeedActivity.class).setup();
        assertEquals(View.GONE, screen.get().closeView.getVisibility());
        // Turning the main switch off stores false and shows the close view. On leaving, the json
        // file is deleted rather than rewritten.
        screen.get().speedSwitch.performClick();
        assertFalse(xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen", true));
        assertEquals(View.VISIBLE, screen.get().closeView.getVisibility());
        screen.pause().stop();
        assertFalse(Files.exists(json));
    }
}
