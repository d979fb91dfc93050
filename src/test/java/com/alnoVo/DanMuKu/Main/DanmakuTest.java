/*
 * Drives the danmaku overlay end to end under Robolectric. Each test logs a user in, launches a
 * game from MyGameActivity, runs by hand the DanMuKuService the launch asks for, waits until
 * DanMuViewManager.danMuState reaches 1002 and hooks the line container. It then works the overlay
 * through the static views DanMuViewManager keeps (menu, input, dialogs, panels) and checks what
 * the container received. Those statics, with DanmuMenuView.runMode and lineCount, outlive a test,
 * so a test that changes them restores them, and down settles and destroys the service after each
 * one.
 */
package com.alnoVo.DanMuKu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.AppHost;
import com.alnoVo.DanMuKu.Network.DanMuHistory;
import com.alnoVo.DanMuKu.View.InfoView;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.View.MyGameActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.DanMuMessage;
import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RequestHead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {
    /**
     * Set by launchFromMyGames; a test that destroys the service itself clears it so down does not
     * destroy it a second time.
     */
    private ServiceController<DanMuKuService> service;

    @Before
    public void up() throws Exception {
        AppHost.up();
        AccountManager.setForceLoggedIn(true);
        // This nickname leads each of the user's own lines on the layer, as nickname, full-width
        // colon, text.
        AccountManager.getUserInfo().setUserId("100001");
        AccountManager.getUserInfo().setNickname("小明");
    }

    @After
    public void down() throws Exception {
        AppHost.settle(200); // the lines that finished scrolling leave the layer first
        if (service != null) {
            service.destroy();
        }
    }

    /** The lines that scrolled across the danmaku layer; each leaves it when its animation ends. */
    private final List<String> scrolled = new ArrayList<String>();

    /**
     * The joined list lets one contains check search every line added so far; removals are not
     * recorded, so a line that finished scrolling still counts.
     */
    private String layer() {
        return scrolled.toString();
    }

    /** Launches the farm game from My games, as the user does, and runs the service it starts. */
    private void launchFromMyGames() throws Exception {
        // The game must be installed and resolvable from the launcher before My games lists it and
        // can start it.
        AppHost.installGame("com.example.farm", "开心农场", "3.0");
        AppHost.start(MyGameActivity.class, new Intent());
        AppHost.settle(1500);
        // Position getHeaderViewsCount is the first row after the headers, the installed game;
        // with one header that is position 1.
        MyGameActivity.pluginListView.performItemClick(null, MyGameActivity.pluginListView.getHeaderViewsCount(), 0);
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(DanMuKuService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built from
        // that very intent and taken through create and one start command, flags 0 and start id 1.
        service = Robolectric.buildService(DanMuKuService.class, started).create().startCommand(0, 1);
        AppHost.waitFor(() -> DanMuViewManager.danMuState == 1002);
        // Hooked only after the wait, on the containerView that exists at that point.
        watchLayer();
    }

    private void watchLayer() {
        // A ViewGroup keeps a single hierarchy listener, so each call replaces the last one; every
        // added child is taken to be a TextView.
        DanMuViewManager.containerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                scrolled.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Each frame is a four-byte big-endian length from writeInt, then a Packet of version 1 whose
     * head carries cmd and whose body wraps the message in a MessageWrapper of type 1; a 30-byte
     * packet goes out as 34 bytes.
     */
    private static void frame(DataOutputStream out, int cmd, DanMuMessage message) throws Exception {
        byte[] packet = Packet.newBuilder().setVersion(1).setHead(RequestHead.newBuilder().setCmd(cmd))
                .setBody(MessageWrapper.newBuilder().setType(1).setMessage(message).build().toByteString()).build().toByteArray();
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
    }

    /**
     * Sends a line as the user, checks the layer and the session's history, then has a second
     * client on local port 19999 post into the same channel.
     */
    @Test
    public void launchedGameGetsTheBallTheLayerAndTheRoomsMessages() throws Exception {
        launchFromMyGames();
        assertEquals("com.example.farm", DanMuKuService.roomId);
        assertEquals(1002, DanMuViewManager.danMuState);
        assertNotNull(DanMuViewManager.buttonView.getParent());
        assertNotNull(DanMuViewManager.containerView.getParent());

        // The tap goes through the window like a finger, so it is the ball's own touch handling
        // that opens the menu.
        AppHost.tap(DanMuViewManager.buttonView);
        assertNotNull(DanMuViewManager.menuView);
        DanMuViewManager.menuView.findViewById(R.id.img_input).performClick();
        AppHost.run(300);
        DanmuInputViewAccess.send(DanMuViewManager.inputView, "大家好");
        AppHost.waitFor(() -> layer().contains("小明：大家好"));
        assertTrue(layer().contains("小明：大家好"));
        List<String> history = new ArrayList<String>();
        for (Object entry : DanMuHistory.getHistory(AppHost.app(), DanMuKuService.sessionId)) {
            history.add(entry.toString());
        }
        assertTrue(history.toString(), history.toString().contains("大家好"));

        // The first frame only names the session's channel; the 200 ms pause lets it be handled
        // before the content frame follows.
        Socket other = new Socket("127.0.0.1", 19999);
        DataOutputStream out = new DataOutputStream(other.getOutputStream());
        frame(out, 1207, DanMuMessage.newBuilder().setChannelId(DanMuKuService.sessionId).build());
        Thread.sleep(200);
        frame(out, 1208, DanMuMessage.newBuilder().setContent("欢迎新人").setNickName("老王").setUserId("100002").build());
        AppHost.waitFor(() -> layer().contains("老王：欢迎新人"));
        other.close();
        assertTrue(layer().contains("老王：欢迎新人"));

        // lines that finished as the layer went away leave with it, in either mode's handler
        for (android.os.Handler handler : new android.os.Handler[] { DanMuViewManager.messageHandler, DanMuViewManager.delayedHandler }) {
            // A handler for a mode not in use may be null, so only the existing ones get message
            // 99 with a fresh view.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(99, new View(AppHost.app())));
            }
        }
        // Destroyed here and the field cleared so down skips it; run(0) then handles what was
        // queued after the destroy.
        service.destroy();
        service = null;
        AppHost.run(0);
    }

    /**
     * Two sends in a row: the first reaches the layer and the second is refused with a dialog;
     * then, logged out, the input's loading dialog sends the user to LoginActivity with the room's
     * package.
     */
    @Test
    public void tooFrequentSendsAreRefusedAndALoggedOutUserIsAskedToLogIn() throws Exception {
        launchFromMyGames();
        for (String text : new String[] { "第一条", "第二条" }) {
            // showInput before each send, so both texts go through an input view that is open.
            DanMuViewManager.showInput(AppHost.app());
            DanmuInputViewAccess.send(DanMuViewManager.inputView, text);
        }
        AppHost.waitFor(() -> DanMuViewManager.dialogView != null);
        AppHost.settle(100);
        assertEquals("弹幕发送有点频繁，请休息下再发吧", com.alnoVo.DanMuKu.View.OneButtonDialog.defaultContent);
        assertTrue(layer().contains("小明：第一条"));

        // With the forced login cleared the input button shows loadingView, whose left button
        // starts the login.
        AccountManager.setForceLoggedIn(false);
        DanMuViewManager.showMenu(AppHost.app(), com.alnoVo.DanMuKu.View.DanmuMenuView.runMode);
        DanMuViewManager.menuView.findViewById(R.id.img_input).performClick();
        DanMuViewManager.loadingView.findViewById(R.id.button_left).performClick();
        Intent login = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(com.alnoVo.View.UserModule.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isWarningLoginViewReturn", false));
        assertEquals("com.example.farm", login.getStringExtra("packageName"));
    }

    @Test
    public void singleLineModeClearsItsLinesTheInputFreesMemoryAndHistoryListsThem() throws Exception {
        launchFromMyGames();
        DanMuViewManager.showMenu(AppHost.app(), 0);
        // The view clicked is the label's parent, the row holding it.
        DanMuViewManager.menuView.findViewById(R.id.img_switch).performClick();
        ((View) AppHost.labelled(DanMuViewManager.menuView, "切换模式").getParent()).performClick();
        assertEquals(1, DanMuViewManager.lineCount);
        // Hooked again after the switch, since the listener belongs to one container object.
        watchLayer();
        DanMuViewManager.messageHandler = null; // a session in single-line mode alone
        // One cached process runs beside the app; getBackgroundPackage then tells which package
        // the app passed to killBackgroundProcesses when the input opened.
        android.app.ActivityManager activities = (android.app.ActivityManager) AppHost.app().getSystemService("activity");
        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo(
                "com.example.chat", 4242, new String[] { "com.example.chat" });
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activities).setProcesses(java.util.Collections.singletonList(background));
        try {
            DanMuViewManager.showInput(AppHost.app());
            assertEquals("com.example.chat", shadowOf(activities).getBackgroundPackage());
            DanmuInputViewAccess.send(DanMuViewManager.inputView, "单行");
            AppHost.waitFor(() -> layer().contains("小明：单行"));
            assertTrue(layer().contains("小明：单行"));
            AppHost.settle(300);
            // In single-line mode each line leaves the container when done, so after 300 ms none
            // is left.
            assertEquals(0, DanMuViewManager.containerView.getChildCount());
        } finally {
            // AppHost.reset does not touch these statics, so mode 0 and five lines are put back
            // even when an assertion fails.
            com.alnoVo.DanMuKu.View.DanmuMenuView.runMode = 0;
            DanMuViewManager.lineCount = 5;
        }

        // History opens from the same switch menu, and its adapter lists the newest entry first.
        DanMuViewManager.menuView.findViewById(R.id.img_switch).performClick();
        ((View) AppHost.labelled(DanMuViewManager.menuView, "弹幕历史").getParent()).performClick();
        android.widget.BaseAdapter history = (android.widget.BaseAdapter) DanMuViewManager.panelView.adapter;
        assertTrue(history.getItem(0).toString().contains("content=单行")); // the top row, the newest
    }

    /**
     * Turning the float window off from its close dialog stops DanMuKuService, and a later launch
     * of the game starts no service.
     */
    @Test
    public void turningTheFloatWindowOffStopsItAndLaunchesStartNone() throws Exception {
        launchFromMyGames();
        com.alnoVo.DialogView.CloseGuopanFloatWindowActivity close = AppHost.start(
                com.alnoVo.DialogView.CloseGuopanFloatWindowActivity.class, new Intent());
        close.button_left_click(null);
        assertEquals(DanMuKuService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
        com.alnoVo.Utils.GameLauncher.launch("com.example.farm", AppHost.app(), "开心农场");
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedService());
    }

    @Test
    public void shieldClosesTheSocketAndTheSwitchReconnects() throws Exception {
        launchFromMyGames();
        // showMenu gets the current runMode when a menu exists and mode 0 otherwise.
        DanMuViewManager.showMenu(AppHost.app(), DanMuViewManager.menuView == null ? 0 : com.alnoVo.DanMuKu.View.DanmuMenuView.runMode);
        DanMuViewManager.menuView.findViewById(R.id.img_onoff).performClick();
        AppHost.run(0);
        DanMuViewManager.statusView.findViewById(R.id.button_left).performClick();
        AppHost.settle(300);
        assertEquals(1000, DanMuViewManager.danMuState);
        assertTrue(xxApplication.sharedPrefs.getBoolean("isDanmuShield", false));

        // with the server unreachable the attempt ends disconnected, and the tip offers to reconnect
        String server = System.getProperty("danmaku.server");
        // The server address comes from this property when a connection is tried, so loopback port
        // 1 makes this one attempt fail; it is restored before the last reconnect so that one uses
        // the usual server.
        System.setProperty("danmaku.server", "127.0.0.1:1");
        DanMuViewManager.menuView.findViewById(R.id.img_onoff).performClick();
        AppHost.settle(500);
        System.setProperty("danmaku.server", server);
        assertEquals(1000, DanMuViewManager.danMuState);
        assertEquals("重新连接弹幕", ((TextView) DanMuViewManager.menuView.findViewById(R.id.txt_danmuMenuConnectTip)).getText().toString());

        DanMuViewManager.menuView.findViewById(R.id.img_onoff).performClick();
        AppHost.waitFor(() -> DanMuViewManager.danMuState == 1002);
        assertEquals(1002, DanMuViewManager.danMuState);
    }

    @Test
    public void infoBoxListsTheNewsAndLoadsASecondPage() throws Exception {
        launchFromMyGames();
        DanMuViewManager.showBubble(AppHost.app());
        AppHost.waitFor(() -> InfoView.tab1Items.size() > 0);
        // The first page gives ten items in each of tab1 and tab3.
        assertEquals(10, InfoView.tab1Items.size());
        assertEquals(10, InfoView.tab3Items.size());

        // scrolled to its end, the news list asks for the next page
        java.lang.reflect.Field field = InfoView.class.getDeclaredField("listView1");
        // listView1 is private to InfoView, so it is read through reflection from the bubble view.
        field.setAccessible(true);
        android.widget.ListView news = (android.widget.ListView) field.get(DanMuViewManager.bubbleView);
        // Measuring and laying out at 480 by 4000 gives the list its rows, so the scroll listener
        // can see the last one on screen.
        news.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        news.layout(0, 0, 480, 4000);
        java.lang.reflect.Field listener = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        // Robolectric does not scroll, so the list's own scroll listener is called directly with
        // SCROLL_STATE_IDLE.
        listener.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) listener.get(news)).onScrollStateChanged(news,
                android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.waitFor(() -> InfoView.tab1Items.size() > 10);
        // The second page adds two items, 10 plus 2 making 12, and index 10 is the first of them.
        assertEquals(12, InfoView.tab1Items.size());
        assertEquals("新闻 11", ((com.zalraRel.proto.InformationItem) InfoView.tab1Items.get(10)).getTitle());

        // Laid out again so the rows match the grown list before row 0 is clicked.
        news.layout(0, 0, 480, 4000);
        news.getChildAt(0).performClick();
        AppHost.run(0);
        java.lang.reflect.Field web = com.alnoVo.DanMuKu.View.InfoDetailView.class.getDeclaredField("webView");
        // The click opens InfoDetailView as overlayView; its private webView shows which article
        // URL was loaded.
        web.setAccessible(true);
        assertTrue(shadowOf((android.webkit.WebView) web.get(DanMuViewManager.overlayView)).getLastLoadedUrl()
                .startsWith("http://news.gamebox.example/article/1?uuid="));

        // on mobile data a video asks first
        java.lang.reflect.Field videos = InfoView.class.getDeclaredField("tab3Adapter");
        // The video adapter is private too; row 0 is built fresh and its play area clicked.
        videos.setAccessible(true);
        ((android.widget.BaseAdapter) videos.get(DanMuViewManager.bubbleView)).getView(0, null, null)
                .findViewById(R.id.item_information_video_click1).performClick();
        assertNotNull(DanMuViewManager.noticeView);
        assertEquals(null, DanMuViewManager.errorView);
    }
}
