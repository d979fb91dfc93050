/*
 * Runs the danmaku socket test screens against a server whose address is read from the
 * danmaku.server system property: connecting, sending and showing the text, failing to connect,
 * the status toast, the swipe that closes a screen, and a connection closed underneath the
 * monitor.
 */
package com.zalraRel.SocketTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alnoVo.AppHost;
import com.alnoVo.oozhushou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocketTestScreensTest {

    @Before
    public void up() throws Exception {
        AppHost.up();
    }

    /**
     * Polls with AppHost.settle(50) rather than a sleep, up to 150 rounds, and returns either way;
     * the following assertion decides.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppHost.settle(50);
        }
    }

    @Test
    public void connectSendAndShowTheReply() throws Exception {
        TestImActivity3 screen = AppHost.start(TestImActivity3.class, new Intent());
        screen.connect(null);
        // getText gives a CharSequence, so contentEquals compares its characters without a
        // toString.
        waitFor(() -> "连接成功".contentEquals(screen.connectResultView.getText()));
        assertEquals("连接成功", screen.connectResultView.getText().toString());
        ((EditText) screen.findViewById(R.id.socket_input)).setText("测试弹幕");
        screen.send(null);
        waitFor(() -> "测试弹幕".contentEquals(screen.messageView.getText()));
        assertEquals("测试弹幕", screen.messageView.getText().toString());

        String server = System.getProperty("danmaku.server");
        // The property is pointed at local port 1, where the test expects no listener, and
        // restored in finally so later screens connect normally.
        System.setProperty("danmaku.server", "127.0.0.1:1");
        try {
            TestImActivity3 unreachable = AppHost.start(TestImActivity3.class, new Intent());
            unreachable.connect(null);
            waitFor(() -> "无法连接".contentEquals(unreachable.connectResultView.getText()));
            assertEquals("无法连接", unreachable.connectResultView.getText().toString());
        } finally {
            System.setProperty("danmaku.server", server);
        }
    }

    @Test
    public void monitorJoinAndSwipeScreens() throws Exception {
        TestIMActivity4 join = AppHost.start(TestIMActivity4.class, new Intent());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已连接弹幕服务器", ShadowToast.getTextOfLatestToast());

        TestIMActivity2 sender = AppHost.start(TestIMActivity2.class, new Intent());
        long now = SystemClock.uptimeMillis();
        // An upward swipe of 300 px: down at y 600, up at y 300 100 ms later, both on the root
        // view; the screen is expected to finish.
        sender.findViewById(R.id.socket_root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        sender.findViewById(R.id.socket_root).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(sender.isFinishing());

        TestIMActivity monitor = AppHost.start(TestIMActivity.class, new Intent());
        waitFor(() -> "连接成功".contentEquals(monitor.statusView.getText()));
        assertEquals("连接成功", monitor.statusView.getText().toString());
        // socket is read from the screen's field; shutting down its input makes the screen's reads
        // reach end of stream.
        monitor.socket.shutdownInput(); // the connection reads as closed by the server
        waitFor(() -> "无法连接".contentEquals(monitor.statusView.getText()));
        assertEquals("无法连接", monitor.statusView.getText().toString());
    }
}
