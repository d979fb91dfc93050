/*
 * Drives the connectivity receiver against one stopped download. A helper sets the Wi-Fi and
 * mobile network states on Robolectric's shadow ConnectivityManager and broadcasts the change. The
 * test then reads the task state after each change. Wi-Fi alone brings the cancelled task from 3
 * back to 0. Mobile data alone opens the ConnectyChangeWindowActivity prompt: its cancel keeps the
 * task stopped and prevents another prompt, and its ok resumes the task.
 */
package com.alnoVo.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnoVo.AppHost;
import com.alnoVo.DialogView.ConnectyChangeWindowActivity;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;
import com.zalraRel.proto.BaseInfo;
import com.zalraRel.proto.FileUploadInfo;
import com.zalraRel.proto.GameInfo;
import com.zalraRel.proto.ImageFileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkBroadcastTest {

    /**
     * Both network types are replaced on every call, so each call states the whole picture. For
     * example, network(false, true) marks Wi-Fi DISCONNECTED and mobile CONNECTED before
     * broadcasting.
     */
    private static void network(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, wifi, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, mobile, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the queued main-thread work run, so the assertions after each call see the
        // receiver's effect.
        AppHost.run(0);
    }

    @Test
    public void wifiResumesPausedDownloadsAndMobileDataAsksOnce() throws Exception {
        AppHost.up();
        String url = "http://files.gamebox.example/games/tankwar.apk";
        DownloadTask task = new DownloadTask(AppHost.app(), GameInfo.newBuilder().setId(101).setBaseInfo(BaseInfo.newBuilder()
                .setName("坦克大战").setFileInfo(FileUploadInfo.newBuilder().setUrl(url).setFileType(ImageFileType.FT_APK)
                        .setFileSize(1 << 20))).build());
        String key = ChecksumUtils.getChecksum(url);
        DownloadManager.addTask(key, task);
        task.cancel();
        assertEquals(3, task.state);

        network(true, false);
        assertEquals(0, task.state);
        // The result is dropped on purpose: the next assertion expects started() to report only
        // the prompt opened by the mobile-data broadcast.
        AppHost.started();

        network(false, true);
        assertEquals(Arrays.asList(ConnectyChangeWindowActivity.class), AppHost.started());
        ConnectyChangeWindowActivity ask = AppHost.start(ConnectyChangeWindowActivity.class, new Intent());
        // Declining leaves the task at 3, and the second mobile broadcast below opens no new
        // prompt.
        ask.cancel(null);
        assertEquals(3, task.state);
        network(false, true);
        assertTrue(AppHost.started().isEmpty());

        // Accepting on a fresh dialog instance resumes the task even though the network did not
        // change again.
        AppHost.start(ConnectyChangeWindowActivity.class, new Intent()).ok(null);
        assertEquals(0, task.state);
        task.cancel();
        // notifyEnabled is static and outlives this test, so it is set back to 1 before the test
        // ends.
        NetworkBroadcast.notifyEnabled = 1;
    }
}
