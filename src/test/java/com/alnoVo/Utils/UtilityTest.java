/*
 * Checks two file helpers. doUpdateAssistantJSON keeps a JSON array of ids in the filter folder
 * that grows, reorders or shrinks depending on its first argument. PlistDeployer links a plugin's
 * xxplist file into the cache folder after a root check, then removes that link a few seconds
 * later.
 */
package com.alnoVo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get(Utility.FILTER_DIR, name)), "UTF-8");
    }

    @Test
    public void assistantJsonFollowsInstallUpdateAndDelete() throws Exception {
        // Deleting first makes the expected arrays exact, since otherwise the file would keep ids
        // left by an earlier run.
        new File(Utility.FILTER_DIR, "assistant.json").delete();
        Utility.doUpdateAssistantJSON(1, new int[] { 7 });
        Utility.doUpdateAssistantJSON(1, new int[] { 9 });
        assertEquals("[7,9]", read("assistant.json"));
        // Mode 3 with an id that is already listed moves it to the end, so [7,9] becomes [9,7]
        // instead of holding 7 twice.
        Utility.doUpdateAssistantJSON(3, new int[] { 7 });
        assertEquals("[9,7]", read("assistant.json"));
        // Mode 2 removes the id: [9,7] without 9 leaves [7].
        Utility.doUpdateAssistantJSON(2, new int[] { 9 });
        assertEquals("[7]", read("assistant.json"));

    }

    @Test
    public void plistIsLinkedIntoTheCacheThroughSu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Utility.checkRoot());
        Path plist = Paths.get("/data/data/com.alnoVo.oozhushou/app_plugin/42/com.example.game.xxplist");
        Files.createDirectories(plist.getParent());
        Files.write(plist, "plist".getBytes("UTF-8"));

        // Plugin id 42 and the package name together select the source path prepared just above.
        PlistDeployer.deployPlist(context, 42, "com.example.game");

        Path link = Paths.get(context.getCacheDir().toString(), "plist.xx");
        assertTrue(Files.isSymbolicLink(link));
        assertEquals(plist, Files.readSymbolicLink(link));
        // The link is removed on a delay. NOFOLLOW_LINKS checks the link itself, so a dangling
        // link would still count as existing.
        Thread.sleep(3500);
        assertTrue(!Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS));
    }
}
