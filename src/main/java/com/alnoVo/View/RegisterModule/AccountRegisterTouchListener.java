/*
 * Gives the switch-register view of AccountRegisterActivity a pressed look: black text and the
 * pressed icon while a finger is down, then the normal color and icon once the gesture ends, is
 * cancelled or lands outside.
 */
package com.alnoVo.View.RegisterModule;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

class AccountRegisterTouchListener implements View.OnTouchListener {

    /**
     * Used only to reach getResources() for the colors.
     */
    private final AccountRegisterActivity activity;
    private final TextView textView;
    private final ImageView imageView;

    AccountRegisterTouchListener(AccountRegisterActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP, CANCEL and OUTSIDE change the look; other actions such as MOVE leave it
        // unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                textView.setTextColor(activity.getResources().getColor(R.color.Black));
                imageView.setImageResource(R.drawable.bg_register_other_phone_pressed);
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:{
                textView.setTextColor(activity.getResources().getColor(R.color.register_change_text_normal));
                imageView.setImageResource(R.drawable.bg_register_other_phone_normal);
            }
            break;
        }

        // Returning false leaves the event unconsumed, so the view still runs its click listener.
        return false;
    }


}
