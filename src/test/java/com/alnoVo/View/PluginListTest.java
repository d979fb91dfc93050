/*
 * Robolectric tests for RecommandActivity, which loads plugin entries from a stub server, supports
 * load-more and refresh, and shows a retry view when no answer comes. Setting StubServer.failing
 * makes the stub fail its requests. The flag is reset in a finally block so later tests see a
 * working server even if the start throws.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnoVo.AppHost;
import com.zalraRel.proto.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PluginListTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    @Test
    public void serverListFillsTheTabAndOpensADetail() throws Exception {
        RecommandActivity plugins = AppHost.start(RecommandActivity.class, new Intent());
        AppHost.settle(1000);
        // The stub answers with three entries, which fill both the list and its adapter, and the
        // progress bar is hidden afterwards.
        assertEquals(3, plugins.pluginList.size());
        assertEquals(View.GONE, plugins.progressBar.getVisibility());
        assertEquals(3, plugins.pluginAdapter.getCount());

        // Positions include header views, so header count plus one selects the second entry,
        // com.example.farm.
        plugins.pluginListView.performItemClick(null, plugins.pluginListView.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.farm", AppInfo.parseFrom(detail.getByteArrayExtra("message")).getPackageName());

        // After a load-more followed by a refresh, the list still holds exactly three entries.
        plugins.onLoadMore();
        plugins.onRefresh();
        AppHost.settle(1500);
        assertEquals(3, plugins.pluginList.size());
    }

    @Test
    public void noAnswerShowsTheRetryView() throws Exception {
        StubServer.failing = true;
        RecommandActivity plugins;
        try {
            plugins = AppHost.start(RecommandActivity.class, new Intent());
            // load more before any page arrived asks for the first page
            plugins.onLoadMore();
            AppHost.settle(1500);
        } finally {
            StubServer.failing = false;
        }
        // With no answer the list stays null and the no-data layout shows. Clicking that layout
        // hides it at once and reloads. The list view's own adapter then counts more than the
        // three entries.
        assertNull(plugins.pluginList);
        assertEquals(View.VISIBLE, plugins.noDataLayout.getVisibility());

        plugins.noDataLayout.performClick();
        AppHost.run(0);
        assertEquals(View.GONE, plugins.noDataLayout.getVisibility());
        AppHost.settle(1500);
        assertEquals(3, plugins.pluginList.size());
        assertTrue(plugins.pluginListView.getAdapter().getCount() > 3);
    }
}
