/*
 * Shows a user's avatar full screen on a black status bar, loading the image URL given in the
 * "facepath" extra. A tap anywhere on the image closes the screen with a slide-out animation.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.post.transfee.GlidePhotoView;

/**
 * 用户头像展示页
 * 
 */
public class UserInfoFaceImaActivity extends SwipeBackActivity
{
    private GlidePhotoView face_img;
    private String urlpath;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_face_img);

        initView();

    }

    @Override
    protected void setStatusBar()
    {
        super.setStatusBar();
        // Overrides the base status bar styling with black so it blends with the photo background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
    }

    private void initView()
    {
        Intent intent = getIntent();
        String facepath = intent.getStringExtra("facepath");
        // Removes every "small" in the path, so "face_small.jpg" becomes "face_.jpg"; paths
        // without it load as given.
        if (facepath.contains("small"))
            urlpath = facepath.replace("small", "");
        else
            urlpath = facepath;

        face_img = (GlidePhotoView)findViewById(R.id.face_img);
        // Shows default_seat_img while loading and error_image if the load fails.
        GlideUtils.loadImgdoAnim(this, face_img, urlpath, R.drawable.default_seat_img, R.drawable.error_image);
            
        face_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

    }


}
