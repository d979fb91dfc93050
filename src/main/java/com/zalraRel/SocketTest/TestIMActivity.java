/*
 * Shows a connection status in a TextView. onCreate starts a ConnectionMonitorThread with this
 * activity, and socketHandler turns its messages into text: what 0 gives the first text, anything
 * else the second.
 */
package com.zalraRel.SocketTest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

import java.net.Socket;

/** Test screen: watches the connection to the danmaku server. */
public class TestIMActivity extends Activity {
    Socket socket;
    TextView statusView;
    /**
     * Created with the activity on the main thread, so handleMessage may set the view even when
     * messages come from another thread.
     */
    final Handler socketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            statusView.setText(msg.what == 0 ? "连接成功" : "无法连接");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_socket_test);
        statusView = (TextView) findViewById(R.id.socket_status);
        new ConnectionMonitorThread(this).start();
    }
}
