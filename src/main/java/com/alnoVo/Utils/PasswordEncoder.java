/*
 * Returns the MD5 hex of the salted password; the same input always gives the same string.
 */
package com.alnoVo.Utils;

public class PasswordEncoder {

    /** The salted password as it is sent instead of the password itself. */
    public static String encrypt(String saltedPassword) {
        return HashUtil.hash(saltedPassword);
    }
}
