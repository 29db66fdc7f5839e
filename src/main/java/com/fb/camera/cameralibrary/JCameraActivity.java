/*
 * Full-screen portrait capture screen that takes a photo or records a video through FJCameraView
 * and passes the resulting file paths on. The "type" extra read in initStatus picks the capture
 * limits and where results go: types 1 and 2 return the path list to the caller, and any other
 * type opens PostSendActivity. Photos, recordings and album picks all flow into the shared
 * dataList and then into goSendPost. Every exit path calls finish() before
 * overridePendingTransition so the type-specific animation applies.
 */
package com.fb.camera.cameralibrary;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fb.R;
import com.fb.activity.post.PostSendActivity;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.camera.cameralibrary.listener.ClickListener;
import com.fb.camera.cameralibrary.listener.ErrorListener;
import com.fb.camera.cameralibrary.listener.JCameraListener;
import com.fb.camera.cameralibrary.view.FJCameraView;
import com.fb.camera.camerautil.TCConstants;
import com.fb.data.ConstantValues;
import com.fb.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 录制功能的 activity
 *
 */
public class JCameraActivity extends AppCompatActivity {

    private FJCameraView jCameraView;
    /**
     * Capture mode from the launching intent; 0 when absent, and it steers list handling, result
     * routing and exit animation.
     */
    private int type = 0;

    private Intent mIntent;

    /**
     * Paths collected so far; initStatus replaces this instance with the list from the intent
     * extras.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);

        //控件初始化
        jCameraView = (FJCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(FileUtils.getVideoPath());
        jCameraView.setTip(getString(R.string.record_camera_video));
        jCameraView.setMediaQuality(1600000);

        // Must run after jCameraView is bound; its per-type setTip call overrides the tip set just
        // above.
        initStatus();

        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //退出
                Intent intent = new Intent();
                // Camera failure reports result code 103 to the caller instead of RESULT_OK.
                setResult(103, intent);
                finshActivity();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(JCameraActivity.this, JCameraActivity.this.getString(R.string.live_txt87), Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String path = FileUtils.saveThumb(bitmap);
                // Types 0 and 1 keep only the newest photo, while type 2 appends, so repeated
                // captures build up a list of photos.
                if (type == 0 || type == 1) {
                    dataList.clear();
                    dataList.add(path);
                } else if (type == 2) {
                    dataList.add(path);
                }
                goSendPost();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The saved first-frame thumbnail path is discarded; only the video url is handed
                // on.
                FileUtils.saveThumb(firstFrame);
                dataList.clear();
                dataList.add(url);
                goSendPost();
            }
        });
        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {

                // Sends the current list and type to the album picker; its picks come back through
                // onActivityResult with the same request code.
                Intent intent = new Intent(JCameraActivity.this, AlbumCollActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", dataList);
                bundle.putBoolean("ispost", true);
                bundle.putInt("type", type);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValues.getInstance().PRECEVT_REQUEST_ALBUM);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }

            @Override
            public void onCloseClick() {
                //退出
                finshActivity();
            }
        });
    }

    /**
     * Reads "type" and "datalist" from the intent extras and sets recording duration, feature
     * flags, left icon and tip for each mode.
     */
    private void initStatus() {
        mIntent = getIntent();
        Bundle extras = mIntent.getExtras();
        type = extras.getInt("type", 0);
        dataList = extras.getStringArrayList("datalist");
        // Type 1 caps recording at 10 s and hides the album button; the default mode allows 60 s
        // and shows it.
        if (type == 1) {
            jCameraView.setDuration(10 * 1000);
            jCameraView.setFeatures(259);
            jCameraView.setLeftIconVisiable(false);
            jCameraView.setTip(getString(R.string.record_camera_video));
        } else if (type == 2) {
            jCameraView.setFeatures(257);
            jCameraView.setLeftIconVisiable(false);
            jCameraView.setTip(getString(R.string.record_camera));
        } else {
            jCameraView.setDuration(60 * 1000);
            jCameraView.setFeatures(259);
            jCameraView.setLeftIconVisiable(true);
            jCameraView.setTip(getString(R.string.record_camera_video));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, sticky immersive mode hides the navigation keys and lets them reappear
        // only briefly on swipe; older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置 虚拟按键隐藏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按键
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //粘性效果
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the camera view can resume and pause along with the screen.
        jCameraView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        //退出
        finshActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ConstantValues.getInstance().PRECEVT_REQUEST_ALBUM) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                // The album result replaces the old list wholesale, so earlier captures are
                // dropped before posting.
                dataList.clear();
                dataList = (ArrayList<String>) bundle.getSerializable("datalist");
                goSendPost();
            }
        }
    }

    /**
     * Routes the collected paths according to type and always ends with finish().
     */
    private void goSendPost() {
        Bundle bundle = new Bundle();
        // Types 1 and 2 act as a picker for the caller: the raw path list goes back with
        // RESULT_OK.
        if (type == 1 || type == 2) {
            Intent intent = new Intent();
            bundle.putStringArrayList("datalist", dataList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {
            // Other types convert the paths via TCConstants.getPostEntity and start the post
            // editor with "fromFb" set.
            bundle.putSerializable("datalist", TCConstants.getPostEntity(dataList));
            bundle.putBoolean("fromFb", true);

            Intent intent = new Intent(this, PostSendActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * Closes the screen; types 1 and 2 slide out to the right like goSendPost, other types use the
     * right-to-left pair.
     */
    private void finshActivity() {
        finish();
        if (type == 1 || type == 2) {
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {
            overridePendingTransition(R.anim.enter_righttoleft, R.anim.out_righttoleft);
        }
    }
}
