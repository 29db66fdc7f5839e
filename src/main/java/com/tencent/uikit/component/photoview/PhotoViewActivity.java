/*
 * Builds the whole screen in code as one black ImageView that fits the decoded picture inside the
 * screen. The file path comes from the launching intent, and a tap anywhere finishes the activity.
 */
package com.tencent.uikit.component.photoview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a chat image full screen: the file at the "image_data" path. A tap closes it.
 */
public class PhotoViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra("image_data");
        // A missing extra and a file that BitmapFactory cannot decode both leave bitmap null. In
        // either case the screen stays plain black instead of failing.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
