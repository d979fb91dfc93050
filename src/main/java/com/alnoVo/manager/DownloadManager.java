/*
 * Holds one static concurrent map of download tasks. start, pause and remove calls are forwarded
 * to the task under the given key, and keys not in the map are ignored.
 */
package com.alnoVo.manager;

import com.alnoVo.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks of the process, keyed by the checksum of their file URL.
 */
public class DownloadManager {
    private static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();

    public static Map<String, DownloadTask> getTasks() {
        // Returns the live map itself, so changes made through it change the manager's tasks.
        return tasks;
    }

    public static DownloadTask getTask(String name) {
        return tasks.get(name);
    }

    public static void addTask(String name, DownloadTask task) {
        // A second task under the same key replaces the first without stopping it.
        tasks.put(name, task);
    }

    /** Starts the task, or goes on with it after a pause or a failure. */
    public static void startTask(String name) {
        DownloadTask task = tasks.get(name);
        if (task != null) {
            task.startDownload();
        }
    }

    public static void pauseTask(String name) {
        DownloadTask task = tasks.get(name);
        if (task != null) {
            task.cancel();
        }
    }

    /** Forgets the task, stopping it first if it is downloading. */
    public static void removeTask(String name) {
        // The task leaves the map first; it is then cancelled only when its state is 0.
        DownloadTask task = tasks.remove(name);
        if (task != null && task.state == 0) {
            task.cancel();
        }
    }
}
