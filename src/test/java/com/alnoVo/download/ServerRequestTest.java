/*
 * Exercises the network code against StubServer, started once for the class: the tool list fetch,
 * a failed post and the statistics upload. Replies arrive off the test thread, so results are
 * polled or taken from a queue with a timeout.
 */
package com.alnoVo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.AppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns either way; the assertion
     * after it decides.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    /** How many events with this value the stand-in received. */
    private static int uploads(String value) {
        int count = 0;
        synchronized (StubServer.reports) {
            for (com.zalraRel.proto.ReportEvent event : StubServer.reports) {
                // Counts only events with id 1016 and this exact value, so reports from other
                // tests do not add to it.
                count += value.equals(event.getValue()) && event.getId() == 1016 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void toolCatalogueComesThroughTheProxyAndIsKept() throws Exception {
        UtilityPlist.fetchUtility(context);
        waitFor(() -> UtilityPlist.loadUtilityList() != null);
        List<AppInfo> tools = UtilityPlist.loadUtilityList();
        assertEquals("com.alnovo.gamespeed", tools.get(0).getPackageName());
        assertEquals(2, tools.size());
    }

    @Test
    public void failedRequestGivesNull() throws Exception {
        final BlockingQueue<Object> replies = new ArrayBlockingQueue<Object>(1);
        HttpClient.post("http://api.gamehelper.example/none.php", new byte[] { 1 }, new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                // ArrayBlockingQueue refuses null elements, so a null reply is put as the string
                // "null".
                replies.add(data == null ? "null" : data);
            }
        });
        // poll waits up to 10 seconds and gives null on timeout, which also fails the check.
        assertEquals("null", replies.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void statisticsAreUploadedOnce() throws Exception {
        ReportManager.reportAction(null, 1016, "uploaded once");
        ReportManager.checkAndUpload(context);
        waitFor(() -> uploads("uploaded once") == 1);
        ReportManager.checkAndUpload(context);
        // The second checkAndUpload must send nothing; after 300 ms the count is still one.
        Thread.sleep(300);
        assertEquals(1, uploads("uploaded once"));
    }
}
