/*
 * Extracts a plugin archive into a target directory, rejecting any entry that would land outside
 * it, then sets file modes through Utility and deletes the archive. Entry names are appended
 * directly to targetDir, so targetDir is expected to end with a separator. isInsideDir does the
 * canonical-path containment check on every entry before anything is written for it.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginUnzipper {
    public static void unzipPlugin(int pluginId, File zipFile, Context context, String targetDir) throws IOException {
        File targetDirFile = new File(targetDir);
        if (!targetDirFile.exists()) {
            targetDirFile.mkdirs();
        }

        // Appending "x" and taking the parent gives targetDir itself when it ends with "/"
        // ("/p/12/" gives "/p/12"), but the directory above it when it does not ("/p/12" gives
        // "/p").
        File extractBaseDir = new File(targetDir + "x").getAbsoluteFile().getParentFile();

        ZipFile zipFileObj = new ZipFile(zipFile);
        Enumeration<?> entries = zipFileObj.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String entryName = entry.getName();
            InputStream inputStream = zipFileObj.getInputStream(entry);

            String extractedPath = targetDir + entryName;
            // Every '*' in an entry name becomes '/', so "a*b.txt" is written as a/b.txt; the
            // containment check runs on this rewritten path.
            extractedPath = extractedPath.replaceAll("\\*", "/");

            // A rejected entry closes the entry stream and the archive before throwing; files
            // already extracted stay on disk.
            if (!isInsideDir(extractBaseDir, new File(extractedPath))) {
                inputStream.close();
                zipFileObj.close();
                throw new IOException("Zip entry outside target directory: " + entryName);
            }

            // For a directory entry such as "lib/" the path ends in '/', so this parent is the
            // directory itself; mkdirs creates it and the isDirectory test below then skips
            // writing.
            String parentDirPath = extractedPath.substring(0, extractedPath.lastIndexOf('/'));
            File parentDir = new File(parentDirPath);

            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            File entryFile = new File(extractedPath);
            if (!entryFile.isDirectory()) {
                OutputStream outputStream = new FileOutputStream(extractedPath);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();

                Utility.doChmod(extractedPath);
            }
        }
        zipFileObj.close();

        // After all entries are done, the plugin directory and the app_plugin root get the same
        // chmod as each file.
        Utility.doChmod("/data/data/com.alnoVo.oozhushou/app_plugin/" + pluginId);
        Utility.doChmod("/data/data/com.alnoVo.oozhushou/app_plugin");

        // Reached only after a full extraction; any exception above leaves the archive in place.
        zipFile.delete();
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks first. The trailing separator on the prefix
     * keeps "/p/12" from accepting "/p/123/x", and the directory's own path is accepted by
     * equality.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
}
