/*
 * Starts a chooser for a plain-text send of the share_text string, titled with the share string.
 * The caller's Context must be able to start activities.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.oozhushou.R;

public class ContextUtils {

    /** Opens the share chooser with a line about the app. */
    public static void handle(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }
}
