/*
 * An image switch that flips between an edit mode and a done mode, swapping its background to
 * match.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnoVo.oozhushou.R;

public class EditSwitch extends ImageView {

    /**
     * Starts in edit mode, and this class sets no drawable until the first toggle, so isEditMode
     * returns true until then.
     */
    public EditMode mode = EditMode.edit;

    public EditSwitch(Context context) {
        super(context);
    }

    public EditSwitch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EditSwitch(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * From edit it shows the done drawable and enters done mode. From done it shows the edit
     * drawable and returns to edit.
     */
    public void toggleMode() {
        if (mode == EditMode.edit) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadmanager_done_normal));
            mode = EditMode.done;
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadmanager_edit_normal));
            mode = EditMode.edit;
        }
    }

    public boolean isEditMode() {
        return mode == EditMode.edit;
    }


}
