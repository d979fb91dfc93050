/*
 * Regex and length checks on user input. Every check returns false for null, and String.matches
 * must match the whole text, not part of it.
 */
package com.alnoVo.Utils.file;

/**
 * The rules for what a user types in when registering or editing the profile.
 */
public class AccountValidator {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** An account name: 6 to 15 letters, digits or underscores, as the login screen takes it. */
    public static boolean isValidGuopanNumber(String text) {
        return text != null && text.matches("\\w{6,15}");
    }

    /** A password: 6 to 15 visible characters without spaces, as the login screen takes it. */
    public static boolean isValidPassword(String text) {
        return text != null && text.matches("[\\x21-\\x7e]{6,15}");
    }

    /** A nickname: 1 to 16 characters, not only spaces. */
    public static boolean isValidNickname(String text) {
        // The length counts UTF-16 chars, not visible symbols. trim only decides emptiness, so " a
        // " passes.
        return text != null && text.trim().length() > 0 && text.length() <= 16;
    }
}
