/*
 * Compares two dotted version strings part by part as integers and returns 1, -1 or 0. Characters
 * other than digits, '.', '+' and '-' are first replaced with ".0.". When the part counts differ,
 * the extra parts of the longer version matter only if one of them is above zero. Any part that
 * fails to parse makes the whole result 0.
 */
package com.alnoVo.Utils;

public class VersionComparator {
    public static int compareVersions(String version1, String version2) {
        int result = 0;

        // For example "1.2b" becomes "1.2.0.", and split drops the trailing empty string, giving
        // parts 1, 2 and 0.
        version1 = version1.replaceAll("[^-+.\\d]", ".0.");
        version2 = version2.replaceAll("[^-+.\\d]", ".0.");

        // Replacement never shortens the input, so only an originally empty string reaches this
        // check; it then compares as 0.0.0.
        if (version1.equals("")) {
            version1 = "0.0.0";
        }
        if (version2.equals("")) {
            version2 = "0.0.0";
        }

        String[] v1Parts = version1.split("\\.");
        String[] v2Parts = version2.split("\\.");

        int v1Length = v1Parts.length;
        int v2Length = v2Parts.length;

        try {
            // With equal part counts the first differing part decides, so "1.2.10" against "1.2.9"
            // gives 1 at the third part.
            if (v1Length == v2Length) {
                for (int i = 0; i < v1Length; i++) {
                    // Empty parts of version1, as between the dots of "1..2", are skipped. A
                    // non-empty version1 part against an empty or non-numeric version2 part throws
                    // and ends in 0.
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) > 0) {
                        result = 1;
                        break;
                    }
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) < 0) {
                        result = -1;
                        break;
                    }
                }
            }

            // With a shorter version1, once the common parts are equal, any positive extra part of
            // version2 makes it newer: "1.2" against "1.2.1" gives -1, but against "1.2.0" gives
            // 0.
            if (v1Length < v2Length) {
                for (int i = 0; i < v1Length; i++) {
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) > 0) {
                        result = 1;
                        break;
                    }
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) < 0) {
                        result = -1;
                        break;
                    }
                }
                for (int i = v1Length; result == 0 && i < v2Length; i++) {
                    if (v2Parts[i].length() != 0 && Integer.parseInt(v2Parts[i]) > 0) {
                        result = -1;
                    }
                }
            }

            // A longer version1 mirrors that case but returns directly, so "1.2.10" against "1.2"
            // gives 1.
            if (v1Length > v2Length) {
                for (int i = 0; i < v2Length; i++) {
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) > 0) {
                        return 1;
                    }
                    if (v1Parts[i].length() != 0
                            && Integer.parseInt(v1Parts[i]) - Integer.parseInt(v2Parts[i]) < 0) {
                        return -1;
                    }
                }
                for (int i = v2Length; i < v1Length; i++) {
                    if (v1Parts[i].length() != 0 && Integer.parseInt(v1Parts[i]) > 0) {
                        return 1;
                    }
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = 0;
        }

        return result;
    }
}
