/*
 * A clickable span for PhoneRegisterActivity's agreement text: it is drawn in the link colour
 * without an underline, and a tap opens UserDetailTreatyActivity. The span must sit in a TextView
 * whose movement method dispatches span clicks, or onClick never fires.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PhoneRegisterTreatySpan extends ClickableSpan {

    final PhoneRegisterActivity activity;

    PhoneRegisterTreatySpan(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the theme's link colour but drops the underline, so the agreement text still reads
        // as a link.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, UserDetailTreatyActivity.class));
    }
}
