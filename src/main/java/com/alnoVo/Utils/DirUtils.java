/*
 * Creates the directory, with any missing parents, when it does not exist yet.
 */
package com.alnoVo.Utils;

import java.io.File;

public class DirUtils {

    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
