package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TreatySpan2 extends ClickableSpan {

    final PhoneRegisterActivity activity;

    TreatySpan2(PhoneRegisterActivity activity) {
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
