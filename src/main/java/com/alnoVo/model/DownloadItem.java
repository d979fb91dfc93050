/*
 * Immutable pair set once in the constructor. The key is a plain string, and nothing here computes
 * or checks the checksum it is described as holding.
 */
package com.alnoVo.model;

import com.zalraRel.proto.GameInfo;

/**
 * A download record: its key (the checksum of the file URL, also the task's and the file's name)
 * and what is downloaded.
 */
public class DownloadItem {
    private final String name;
    private final GameInfo data;

    public DownloadItem(String name, GameInfo data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public GameInfo getData() {
        return data;
    }
}
