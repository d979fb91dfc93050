/*
 * Feeds the file through MD5 in 8 KB blocks, so large files are never held in memory whole. The
 * stream is closed even when reading fails. The hex form matches HashUtil.hash for the same bytes.
 */
package com.alnoVo.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDigest {

    /** The MD5 of the file's content, as hex. */
    public static String digest(File file) throws IOException {
        MessageDigest md5 = HashUtil.md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return HashUtil.hex(md5.digest());
    }
}
