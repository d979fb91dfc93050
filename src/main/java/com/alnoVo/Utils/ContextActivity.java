/*
 * Activity subclass that only stores the Context passed to its constructor.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.content.Context;

public class ContextActivity extends Activity {
    private Context context;

    public ContextActivity(Context context) {
        this.context = context;
    }
}
