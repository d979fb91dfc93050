/*
 * Base class for the register screens, holding the loading overlay and flag, toasts and an inline
 * error strip. Subclasses read loading to ignore clicks during a request, and must assign
 * errorText and errorLayout themselves for showError to have any effect.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.oozhushou.R;

public class RegisterBaseActivity extends Activity {

    protected TextView errorText;
    protected View errorLayout;
    protected boolean loading = false;

    private View loadingView;

    public void showLoading(Activity activity) {
        // The overlay is looked up once by R.id.loading in the given activity and then cached; if
        // the layout has none, the call returns with loading unchanged.
        if (loadingView == null) {
            loadingView = activity.findViewById(R.id.loading);
            if (loadingView == null) {
                return;
            }
        }

        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showToast(String text) {
        Toast.makeText(RegisterBaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public void hideLoading(Activity activity) {
        if (loadingView == null) {
            loadingView = activity.findViewById(R.id.loading);
            if (loadingView == null) {
                return;
            }
        }

        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    public void showError(String text) {
        // Does nothing until a subclass has set both error views, or when text is null.
        if (errorText != null && errorLayout != null && text != null) {
            errorText.setText(text);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every touch that no view consumed, before the default handling.
        ActivityTouchHelper.handleTouch(this);
        return super.onTouchEvent(event);
    }

}
