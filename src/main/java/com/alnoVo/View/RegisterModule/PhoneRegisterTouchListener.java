/*
 * Applies the same pressed-look toggle as the account screen, here for PhoneRegisterActivity's
 * switch view: DOWN shows the pressed icon and black text, and UP or OUTSIDE restores the normal
 * pair.
 */
package com.alnoVo.View.RegisterModule;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

class PhoneRegisterTouchListener implements View.OnTouchListener {
    private final PhoneRegisterActivity activity;
    private final TextView textView;
    private final ImageView imageView;

    PhoneRegisterTouchListener(PhoneRegisterActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                textView.setTextColor(activity.getResources().getColor(R.color.Black));
                imageView.setImageResource(R.drawable.bg_register_other_phone_pressed);
            }
            break;

            // Other actions, including CANCEL and MOVE, fall through the switch and keep whatever
            // look is current.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                textView.setTextColor(activity.getResources().getColor(R.color.register_change_text_normal));
                imageView.setImageResource(R.drawable.bg_register_other_phone_normal);
            }
            break;
        }

        // False leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
