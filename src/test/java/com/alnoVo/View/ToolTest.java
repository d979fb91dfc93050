/*
 * Robolectric tests for the tool list screen. The screen splits tools into an installed and an
 * uninstalled section, each with a header title that follows the scroll position, and opens a
 * detail screen for a tapped tool. installedTools, sectionCounts and the list view are static
 * fields of ToolActivity, so their values stay readable after the activity is started again.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.GamespeedTipWindowActivity;
import com.zalraRel.proto.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    /**
     * Returns the package name of the AppInfo at index row of the static installedTools list.
     */
    private static String tool(int row) {
        return ((AppInfo) ToolActivity.installedTools.get(row)).getPackageName();
    }

    @Test
    public void installedToolsComeFirstAndOpenTheirDetail() throws Exception {
        // Installing the screenshot tool puts it in the installed section, ahead of the
        // uninstalled gamespeed tool, so sectionCounts[0] is 1.
        AppHost.installGame("com.alnovo.screenshot", "截图工具", "2.0");
        ToolActivity tools = AppHost.start(ToolActivity.class, new Intent());
        assertEquals("正在刷新工具列表", ShadowToast.getTextOfLatestToast());
        AppHost.settle(2000);
        assertEquals(Arrays.asList("com.alnovo.screenshot", "com.alnovo.gamespeed"), Arrays.asList(tool(0), tool(1)));
        assertEquals(1, ToolActivity.sectionCounts[0]);
        assertEquals(View.GONE, tools.findViewById(com.alnoVo.oozhushou.R.id.no_data).getVisibility());

        // Scrolling until the second row is the first visible item switches the header title to
        // the uninstalled section's title.
        new ToolScrollListener(tools).onScroll(ToolActivity.toolListView, ToolActivity.toolListView.getHeaderViewsCount() + 1, 1, 3);
        assertEquals("未安装", tools.headTitle.getText().toString());

        // Item positions include header views; tapping the second row opens ToolDetailActivity for
        // gamespeed with installed set to false.
        int header = ToolActivity.toolListView.getHeaderViewsCount();
        ToolActivity.toolListView.performItemClick(null, header + 1, 0);
        Intent detail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ToolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.alnovo.gamespeed", AppInfo.parseFrom(detail.getByteArrayExtra("message")).getPackageName());
        assertFalse(detail.getBooleanExtra("installed", true));

        // within the hour the list is not asked for again, and the catalogue comes from the last answer
        ShadowToast.reset();
        AppHost.start(ToolActivity.class, new Intent());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, ToolActivity.installedTools.size());
    }

    @Test
    public void gameSpeedTipShowsOnce() throws Exception {
        // With gamespeed installed, its tip opens on the first start and not on the second.
        AppHost.installGame("com.alnovo.gamespeed", "游戏加速", "1.2");
        AppHost.start(ToolActivity.class, new Intent());
        assertEquals(Collections.singletonList(GamespeedTipWindowActivity.class), AppHost.started());
        AppHost.start(ToolActivity.class, new Intent());
        assertTrue(AppHost.started().isEmpty());
    }
}
