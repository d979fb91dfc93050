/*
 * Shared Activity base that caches the app Resources in a public field during onCreate and offers
 * Toast helpers to subclasses.
 */
package com.alnoVo.View.Detail;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 共用
 */
public class BaseActivity extends Activity {

    public Resources resources;

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Same short toast as showShortToast, but protected, so only subclasses and classes in this
     * package can call it.
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; until onCreate runs, resources holds null.
        resources = this.getResources();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }




}
