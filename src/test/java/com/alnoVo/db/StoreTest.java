/*
 * Checks that the three stores keep their records across instances: download records by key,
 * installed plugins by id and by game package, and tools by package. Each step makes a new store
 * object, so a result can only come from what an earlier instance saved, not from fields of the
 * same object.
 */
package com.alnoVo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alnoVo.model.DownloadItem;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.BaseInfo;
import com.zalraRel.proto.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal GameInfo whose name is derived from the id, so 5 gives "game 5".
     */
    private static GameInfo game(int id, String packageName) {
        return GameInfo.newBuilder().setId(id)
                .setBaseInfo(BaseInfo.newBuilder().setName("game " + id).setPackageName(packageName)).build();
    }

    @Test
    public void downloadRecordsOutliveTheStoreInstance() {
        new AppDataStore(context).add("key1", game(1, "a.b"));
        new AppDataStore(context).add("key2", game(2, "c.d"));
        // A second add with key1 replaces rather than duplicates: find returns id 3, and after
        // key2 is deleted the first record left is key1.
        new AppDataStore(context).add("key1", game(3, "e.f"));

        AppDataStore store = new AppDataStore(context);
        assertEquals(3, store.find("key1").getData().getId());
        assertEquals("key2", store.getAll().get(0).getName());
        store.delete("key2");
        assertNull(new AppDataStore(context).find("key2"));
        DownloadItem only = new AppDataStore(context).getAll().get(0);
        assertEquals("key1", only.getName());
    }

    @Test
    public void pluginsAreFoundByIdAndByGamePackage() {
        new InstalledPluginManager(context).addPlugin(11, game(11, "com.example.game"));
        InstalledPluginManager plugins = new InstalledPluginManager(context);
        assertEquals("com.example.game", plugins.getPlugin(11).getGameInfo().getBaseInfo().getPackageName());
        // The same record is found by uid 11 and by its game's package; an unknown package gives
        // null, as does the id after delete.
        assertEquals(11, plugins.getPlugin("com.example.game").getUid());
        assertNull(plugins.getPlugin("com.other"));
        plugins.delete(11);
        assertNull(new InstalledPluginManager(context).getPlugin(11));
    }

    @Test
    public void toolsAreKeptByPackage() {
        AppInfo tool = AppInfo.newBuilder().setPackageName("com.tool").setGame(game(5, "com.tool")).build();
        new ConfigManager(context).add("tool", tool, "com.tool");
        ConfigManager tools = new ConfigManager(context);
        // Protobuf messages compare by value, so the stored AppInfo must read back equal in every
        // field.
        assertEquals(tool, tools.find("com.tool").getAppInfo());
        assertEquals(1, tools.getAll().size());
        tools.delete("com.tool");
        assertNull(tools.find("com.tool"));
    }
}
