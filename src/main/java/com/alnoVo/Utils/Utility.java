/*
 * Runs shell commands through a root su process by writing each one to its stdin and waiting for
 * it to exit. The file helpers, the framework restart and both JSON writers go through su(). The
 * JSON lists are written to an app temp file first, then copied into FILTER_DIR by the root shell.
 */
package com.alnoVo.Utils;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Root helper. Runs file commands through su and keeps the JSON files that the assist engine
 * reads in the app's xx-filter folder: assistant.json (the ids of the active assist plugins) and
 * speedm.json (the packages with game speed on).
 */
public class Utility {
    static final String FILTER_DIR = "/data/data/com.alnoVo.oozhushou/xx-filter/";

    /** Runs the commands in one su shell: its exit code, or -1 when su can't be started. */
    private static int su(String... commands) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream shell = process.getOutputStream();
            for (String command : commands) {
                // Each command ends with a newline so the shell runs them in turn. Closing stdin
                // afterwards ends the shell and lets waitFor return.
                shell.write((command + "\n").getBytes("UTF-8"));
            }
            shell.close();
            // This is the exit code of the shell itself, which for sh is the status of the last
            // command it ran.
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    public static boolean checkRoot() {
        // Calls su with no commands. The result is true only when su starts and exits with 0,
        // which is taken to mean root was granted.
        return su() == 0;
    }

    /** 0 when the root shell can prepare the assist engine's folder, 1 (compatibility mode) if not. */
    public static int compatibilityCheck() {
        return su("mkdir -p " + FILTER_DIR, "chmod 777 " + FILTER_DIR) == 0 ? 0 : 1;
    }

    /**
     * Paths are joined into the command line as they stand, so a path must contain no spaces or
     * shell characters.
     */
    public static void doMkdir(String path) {
        su("mkdir -p " + path, "chmod 777 " + path);
    }

    public static void doChmod(String path) {
        su("chmod 777 " + path);
    }

    public static void doRemoveFile(String path) {
        su("rm -f " + path);
    }

    public static void forceDelete(String path) throws IOException {
        // Any non-zero exit, including -1 when su can't start, becomes an IOException.
        if (su("rm -rf " + path) != 0) {
            throw new IOException("rm -rf " + path + " failed");
        }
    }

    public static boolean doSymlinkAndChmode(String source, String target) {
        // -sf replaces any existing link at target. The result is true only if the last command,
        // the chmod, exits with 0.
        return su("ln -sf " + source + " " + target, "chmod 777 " + target) == 0;
    }

    /** Restarts the Android framework so that the assist engine is loaded again. */
    public static void softRestart() {
        su("killall system_server");
    }

    /** op 1 adds the ids, 2 removes them, 3 (an updated plugin) keeps them listed. */
    public static void doUpdateAssistantJSON(int op, int[] uids) {
        // The new list starts as the old file's ids minus every id in uids, so each uid ends up
        // listed once or not at all. For example, with old [5,7] and uids {7,9}, op 1 gives
        // [5,7,9] and op 2 gives [5].
        JSONArray ids = new JSONArray();
        try {
            // The file is read directly as the app, without su. The \\A delimiter makes next()
            // return the whole file.
            Scanner in = new Scanner(new File(FILTER_DIR + "assistant.json"), "UTF-8");
            JSONArray old = new JSONArray(in.useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < old.length(); i++) {
                if (!contains(uids, old.getInt(i))) {
                    ids.put(old.getInt(i));
                }
            }
        } catch (Exception e) {
            // no list yet
        }
        if (op != 2) {
            for (int uid : uids) {
                ids.put(uid);
            }
        }
        writeJson("assistant.json", ids.toString());
    }

    public static void doUpdateSpeedMJSON(String[] packageNames) {
        // Replaces the whole list on every call; an empty array writes [].
        writeJson("speedm.json", new JSONArray(Arrays.asList(packageNames)).toString());
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** Writes the text to a file of the app's own, then copies it into xx-filter as root. */
    private static void writeJson(String name, String json) {
        try {
            // createTempFile uses name as the prefix and puts the file in the default temp
            // directory.
            File temp = File.createTempFile(name, null);
            OutputStream out = new FileOutputStream(temp);
            out.write(json.getBytes("UTF-8"));
            out.close();
            // The copy is set to mode 777. The exit code of su is ignored here, and the temp file
            // is deleted whatever it was.
            su("mkdir -p " + FILTER_DIR, "cp " + temp.getAbsolutePath() + " " + FILTER_DIR + name,
                    "chmod 777 " + FILTER_DIR + name);
            temp.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
