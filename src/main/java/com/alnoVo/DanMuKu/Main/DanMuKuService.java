/*
 * Keeps the overlay for one game alive. Each start command reads the game's room from the intent
 * and clears the danmaku history when the room changes. It then shows the ball and the danmaku
 * layer, and reconnects the socket unless the user has shielded danmaku. Room, package and key
 * live in static fields that can be read without a binding. instance points at the running service
 * until it is destroyed, at which point the socket closes before the views are removed.
 */
package com.alnoVo.DanMuKu.Main;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.alnoVo.DanMuKu.Network.DanMuHistory;
import com.alnoVo.View.xxApplication;
import com.zalraRel.SocketTest.DanMuMessageListener;

/**
 * Runs the danmaku over a launched game: the floating ball and the danmaku layer, and the socket
 * of the game's room. Extras: sessionId (the game's room id), roomId (its package), authKey (the
 * user's token for the information box).
 */
public class DanMuKuService extends Service {
    /**
     * Stays 0 until a start command carries a room. The next start's id is compared with it to
     * decide whether the history belongs to another game.
     */
    public static int sessionId;
    public static String roomId = "";
    public static String authKey = "";
    public static DanMuKuService instance;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        // A null intent leaves the previous room, package and key in place.
        if (intent != null) {
            int game = intent.getIntExtra("sessionId", 0);
            // Comparing before assigning is what lets a switch to another game, for example from
            // room 5 to room 9, drop the old history, while a repeated start for the same room
            // keeps it.
            if (game != sessionId) {
                DanMuHistory.clearHistory();
            }
            sessionId = game;
            roomId = intent.getStringExtra("roomId") == null ? "" : intent.getStringExtra("roomId");
            authKey = intent.getStringExtra("authKey") == null ? "" : intent.getStringExtra("authKey");
        }
        DanMuViewManager.showButton(this);
        DanMuViewManager.showContainer(this);
        // With the shield on, the views still show but no connection is made.
        if (!xxApplication.sharedPrefs.getBoolean("isDanmuShield", false)) {
            fetchDanmuInfo();
        }
        // The system does not restart the service after killing it; only a new launch starts it
        // again.
        return START_NOT_STICKY;
    }

    /** Connects to the danmaku server again and joins the game's room. */
    public void fetchDanmuInfo() {
        PacketSender.connect(this, sessionId, new DanMuMessageListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the screen size, so the size is read again before the views are
        // refreshed.
        DanMuViewManager.updateScreenSize();
        DanMuViewManager.refreshAll(this);
        DanMuViewManager.updateError(this);
    }

    @Override
    public void onDestroy() {
        // Closing first sets the shared socket to null, so the reading thread that ends afterwards
        // posts no second state change.
        PacketSender.closeSocket();
        DanMuViewManager.removeAllViews(this);
        instance = null;
        super.onDestroy();
    }
}
