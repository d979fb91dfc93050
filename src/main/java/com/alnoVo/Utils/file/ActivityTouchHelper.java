/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager.
 */
package com.alnoVo.Utils.file;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ActivityTouchHelper {

    /** A touch outside the input fields hides the soft keyboard. */
    public static void handleTouch(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Focus is requested first so the keyboard attaches to this field. SHOW_IMPLICIT marks the
        // request as implicit rather than asked for by the user.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
