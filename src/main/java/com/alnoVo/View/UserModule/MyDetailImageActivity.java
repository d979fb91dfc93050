/*
 * Full-screen zoomable view of the user's head image; taps go to MyDetailImageCloseListener, and
 * back plays the big-image exit animation.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;

import com.alnoVo.Widget.ZoomImageView;
import com.alnoVo.oozhushou.R;

public class MyDetailImageActivity extends Activity {
    private ZoomImageView imageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.big_image_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mydetail_img);

        imageView = (ZoomImageView) this.findViewById(R.id.zoom_image_view);

        // 获取传递参数
        String bigImagePath = this.getIntent().getStringExtra("image_path");

        // Fallback chain: the file named by "image_path" in the external files directory, then the
        // cached big head file, then the bundled default head. A missing extra is checked only
        // after the first decode, whose path then ends in "null"; in either case the fallback is
        // taken.
        Bitmap bitmap = BitmapFactory.decodeFile(this.getExternalFilesDir("")
                + "/" + bigImagePath);
        if (bitmap == null || bigImagePath == null) {
            bitmap = BitmapFactory.decodeFile(this.getExternalFilesDir("")
                    + "/xx_user_big_head_img.jpg");
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_register_default_user_head);
            }
        }
        imageView.setImageBitmap(bitmap);

        imageView.setOnClickListener(new MyDetailImageCloseListener(this));
    }
}
