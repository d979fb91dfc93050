/*
 * Clickable span that opens UserDetailTreatyActivity from the agreement text, drawn in the
 * TextView's link color with no underline.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TreatySpan extends ClickableSpan {

    private final AccountRegisterActivity activity;

    TreatySpan(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, UserDetailTreatyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // linkColor is the color set through setLinkTextColor on the hosting TextView.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }


}
