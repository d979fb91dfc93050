/*
 * An image toggle whose on/off state lives in the shared preference key GameSpeedSwitchIsOpen,
 * which counts as on when unset. Each constructor and bindTarget read that key and reapply the
 * state, which rewrites the same value and sets the matching drawable. toggleSwitch reads the key
 * and applies the opposite state. An optional bound image is hidden while the switch is on and
 * shown while it is off.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

public class GameSpeedSwitch extends ImageView {

    /**
     * Null until bindTarget runs, so the state applied in the constructors only changes this
     * view's own background.
     */
    private ImageView targetView;

    public GameSpeedSwitch(Context context){
        super(context);
        if (xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen",true)) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    public GameSpeedSwitch(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
        if (xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen",true)) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    public GameSpeedSwitch(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        if (xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen",true)) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    private void setSwitchOn() {
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gamespeed_switch_on));
        // commit writes synchronously, so a toggleSwitch that reads the key right afterwards sees
        // the new value.
        xxApplication.sharedPrefs.edit().putBoolean("GameSpeedSwitchIsOpen",true).commit();
        if (targetView!=null) {
            // GONE rather than INVISIBLE, so the bound image gives up its layout space while the
            // switch is on.
            targetView.setVisibility(View.GONE);
        }
    }

    private void setSwitchOff() {
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gamespeed_switch_off));
        xxApplication.sharedPrefs.edit().putBoolean("GameSpeedSwitchIsOpen",false).commit();
        if (targetView!=null) {
            targetView.setVisibility(VISIBLE);
        }
    }

    public void toggleSwitch() {
        if (xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen", true)) {
            setSwitchOff();
        } else {
            setSwitchOn();
        }
    }

    /**
     * Reapplies the stored state at once, so the new target's visibility matches the switch
     * without waiting for a toggle.
     */
    public void bindTarget(ImageView target) {
        this.targetView = target;
        if (xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen", true)) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }
}
