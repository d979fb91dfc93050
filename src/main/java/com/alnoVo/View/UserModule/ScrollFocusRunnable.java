/*
 * Scrolls LoginActivity's scroll view with fullScroll, then gives focus to the password field if
 * passwordFocused is set, or to the username field otherwise.
 */
package com.alnoVo.View.UserModule;

class ScrollFocusRunnable implements Runnable {
    final LoginActivity activity;

    ScrollFocusRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(130);
        if (activity.passwordFocused)
            activity.passwordEdit.requestFocus();
        else
            activity.usernameEdit.requestFocus();
    }
}
