/*
 * Uploads a generated file through TestUploadActivity to StubServer and downloads it back,
 * checking both copies byte for byte.
 */
package com.zalraRel.UploadTest;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.os.Environment;

import com.alnoVo.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTestScreenTest {

    @Test
    public void fileGoesUpAndComesBackDown() throws Exception {
        AppHost.up();
        byte[] content = new byte[300 * 1024];
        // A fixed seed gives the same 300 KiB on every run.
        new Random(7).nextBytes(content);
        Files.write(new File(Environment.getExternalStorageDirectory(), "3M_File.zip").toPath(), content);
        File back = new File(Environment.getExternalStorageDirectory(), "returnfile.rar");
        // The old download and the last upload are cleared so neither polling loop can pass on
        // data from an earlier run.
        back.delete();
        StubServer.uploaded = null;

        TestUploadActivity screen = AppHost.start(TestUploadActivity.class, new Intent());
        screen.upload(null);
        for (int i = 0; i < 100 && StubServer.uploaded == null; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(content, StubServer.uploaded);

        screen.download(null);
        // Polls up to five seconds until the file is at least the uploaded length.
        for (int i = 0; i < 100 && back.length() < content.length; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(content, Files.readAllBytes(back.toPath()));
        screen.download(null); // a second download replaces the file
        Thread.sleep(1000);
        assertArrayEquals(content, Files.readAllBytes(back.toPath()));
    }
}
