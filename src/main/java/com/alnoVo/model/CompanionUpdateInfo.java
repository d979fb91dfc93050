/*
 * Immutable pair of an installed plugin's id and its GameInfo record. GameListLoader compares the
 * record's version with the server's.
 */
package com.alnoVo.model;

import com.zalraRel.proto.GameInfo;

/**
 * An installed assist plugin: its id, which also names its folder, and its record.
 */
public class CompanionUpdateInfo {
    private final int uid;
    private final GameInfo gameInfo;

    public CompanionUpdateInfo(int uid, GameInfo gameInfo) {
        this.uid = uid;
        this.gameInfo = gameInfo;
    }

    public int getUid() {
        return uid;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
