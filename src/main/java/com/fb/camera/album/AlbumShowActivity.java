/*
 * Shows the media of one album folder, or recent images and videos, in a grid and lets the user
 * pick items to hand back to the screen that opened it. onCreate reads the launch extras, builds
 * the adapter over dataList and selectedData, then loads entries on a background task. The
 * adapter's click callbacks edit selectedData under a one-item or nine-item limit; a chosen video
 * is either returned at once or, when longer than 61 seconds, dropped with a toast. Preview,
 * camera and album-collection screens are opened for result, and onActivityResult merges their
 * replies into selectedData. goSendPost returns the selection either as post entities (when opened
 * from the send-post screen) or as a path list (when isPost), then finishes.
 */
package com.fb.camera.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fb.R;
import com.fb.cache.BitmapRecourse;
import com.fb.camera.cameralibrary.JCameraActivity;
import com.fb.camera.camerautil.AlbumModel;
import com.fb.camera.camerautil.AlbumShowGridViewAdapter;
import com.fb.camera.camerautil.TCConstants;
import com.fb.data.VideoMsg;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册展示图片  视频
 */
public class AlbumShowActivity extends SwipeBackActivity implements View.OnClickListener {

    private Button backImg;
    private TextView title;
    private TextView cancelTxt;
    private TextView previewTxt;
    private TextView doneTxt;
    private GridView gridView;
    private TextView totalTxt;
    private Bitmap defautBitmap = null;
    private ImageDownLoader mImageDownLoader;
    /**
     * Launch flags read in initData; isRecent is also overwritten by the album-collection result
     * and decides which query refreshData runs.
     */
    private boolean isPost = false;
    private boolean isRecent = false;
    private boolean onePicLimit = false;
    private boolean isVideoSel = false;


    /**
     * Folder path to scan, or the marker album_video, which makes refreshData query videos only.
     */
    private String cameraDir = "";
    private ArrayList<AlbumModel> dataList = new ArrayList<>(); //图片和视频绝对路径的集合
    /**
     * The adapter receives this same list object in initData, so in-place changes here are what
     * the grid shows after a notify.
     */
    private ArrayList<String> selectedData = new ArrayList<>(); //选中的图片和视频绝对路径的集合
    /**
     * Rebuilt after each load from the non-video entries and sent to the preview screen as
     * alldatalist.
     */
    private ArrayList<String> previewData = new ArrayList<>(); //预览的图片绝对路径的集合

    private AlbumShowGridViewAdapter viewAdapter;
    private Intent mIntent;

    private boolean fromSendPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_show);
        // initStatusBar runs again after every layout change of the decor view, not just once.
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        //初始化View
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        backImg = (Button) findViewById(R.id.goback_button);
        title = (TextView) findViewById(R.id.text_title);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        previewTxt = (TextView) findViewById(R.id.preview_title);
        doneTxt = (TextView) findViewById(R.id.ok_textview);
        totalTxt = (TextView) findViewById(R.id.total_txt);
        gridView = (GridView) findViewById(R.id.myGrid);

        backImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        previewTxt.setOnClickListener(this);
        doneTxt.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        isPost = bundle.getBoolean("ispost", false);//是否是发布动态
        onePicLimit = bundle.getBoolean("onePicLimit", false); //是否只能选择一张图片
        // The caller's list object becomes selectedData itself and is handed to the adapter below.
        selectedData = bundle.getStringArrayList("datalist"); //已经选中的图片地址的集合
        isRecent = bundle.getBoolean("isRecent", false); //是否是最近照片
        fromSendPost = bundle.getBoolean("from_sendpost", false); //是否从发送动态界面进入
        cameraDir = bundle.getString("foldername");//当前相册文件夹名称
        String folderName = bundle.getString("name"); //当前相册文件夹名称

        // Concatenating with an empty string makes a missing name display as the text null.
        title.setText(folderName+"");

        defautBitmap = BitmapRecourse.getDefaultBitmap(this);
        mImageDownLoader = new ImageDownLoader(this);
        //初始化adapter
        viewAdapter = new AlbumShowGridViewAdapter(this,dataList, selectedData, onePicLimit, isRecent&&fromSendPost);
        gridView.setAdapter(viewAdapter);
        checkOkBtn();//根据当前选中图片的多少，改变"完成"按钮的颜色和是否可以点击。

        //请求数据
        refreshData(!isRecent);

        initListener();
    }

    /**
     * itemClick监听
     */
    private void initListener() {
        viewAdapter.setOnItemClickListener(new AlbumShowGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton toggleButton, int position, AlbumModel model, boolean isChecked) {
                String imagePath = model.getPath();
                int duration = model.getDuration();
                // The checks run in this order: a one-item screen goes straight to preview with
                // only this path, the VideoMsg single-item modes reject a second pick, and
                // otherwise at most nine items are allowed.
                if (onePicLimit) {
                    //界面限制选择一张图片，直接进入预览界面
                    toggleButton.setChecked(false);
                    selectedData.clear();
                    selectedData.add(imagePath);

                    enterPreview(true);
                    return;
                } else if (VideoMsg.isVideoClass() || VideoMsg.isOnePicSel()||onePicLimit) {
                    // With one item already chosen, tapping that item removes it, and tapping any
                    // other item shows the one-item warning.
                    if( selectedData.size() >= 1) {
                        //视频图片一样只选择一张图片
                        toggleButton.setChecked(false);
                        boolean success = removePath(imagePath);
                        if (!success) {
                            DialogUtil.showMsgWarn(AlbumShowActivity.this, getString(R.string.live_txt63), getString(VideoMsg.isVideoClass()?R.string.post_video_one_picture:R.string.post_live_one_picture), true, null);
                        }
                        return;
                    }
                } else if (selectedData.size() >= 9) {
                    //9张图片限制
                    toggleButton.setChecked(false);
                    boolean success = removePath(imagePath);
                    if (!success) {
                        DialogUtil.showMsgWarn(AlbumShowActivity.this, getString(R.string.live_txt63), getString(R.string.post_nine_pictures), true, null);
                    }
                    return;
                }
                if (isChecked) {
                    if (!selectedData.contains(imagePath)) {
                        selectedData.add(imagePath);
                        // A video replaces the whole selection. A duration of 61000 ms is sent;
                        // 61001 ms shows the toast and the selection is emptied again.
                        if (model.isVideo()) {
                            //判断视频时长，>61s提示超时
                            selectedData.clear();
                            selectedData.add(imagePath);
                            if (duration > 61 * 1000) {
                                gotoVideoEdit(model);
                                selectedData.clear();
                            } else {
                                //<=61s可以直接发送
                                TCConstants.POST_SEND_VIDEO_TIME = model.getDuration();
                                goSendPost();
                            }
                        }
                    }
                } else {
                    removePath(imagePath);
                }
                checkOkBtn();
            }

            @Override
            public void OnItemVideoClick(ImageView imageView, int position, AlbumModel model) {
                String imagePath = model.getPath();
                int duration = model.getDuration();
                if (onePicLimit) {
                    //界面限制选择一张图片，直接进入预览界面
                    selectedData.clear();
                    selectedData.add(imagePath);
                    enterPreview(true);
                    return;
                } else if (VideoMsg.isVideoClass() || VideoMsg.isOnePicSel()||onePicLimit) {
                    //视频图片一样只选择一张图片
                    if( selectedData.size() >= 1){
                        boolean success = removePath(imagePath);
                        if (!success) {
                            DialogUtil.showMsgWarn(AlbumShowActivity.this, getString(R.string.live_txt63), getString(VideoMsg.isVideoClass()?R.string.post_video_one_picture:R.string.post_live_one_picture), true, null);
                        }
                        return;
                    }
                } else if (selectedData.size() >= 9) {
                    boolean success = removePath(imagePath);
                    if (!success) {
                        DialogUtil.showMsgWarn(AlbumShowActivity.this, getString(R.string.live_txt63), getString(R.string.post_nine_pictures), true, null);
                    }
                    return;
                }
                if (!selectedData.contains(imagePath)) {
                    selectedData.add(imagePath);
                    if (model.isVideo()) {
                        selectedData.clear();
                        selectedData.add(imagePath);
                        if (duration > 61 * 1000) {
                            gotoVideoEdit(model);
                            selectedData.clear();
                        } else {
                            TCConstants.POST_SEND_VIDEO_TIME = model.getDuration();
                            goSendPost();
                        }
                    }
                }
                checkOkBtn();
            }

            @Override
            public void goToCamera() {
                Intent intent = new Intent(AlbumShowActivity.this, JCameraActivity.class);
                Bundle bundle = new Bundle();
                // The camera screen gets the current selection; its 1026 result replaces
                // selectedData and sends it.
                bundle.putStringArrayList("datalist", selectedData);
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1026);
                overridePendingTransition(com.fb.R.anim.slide_left_in, com.fb.R.anim.base_slide_remain);
            }

            @Override
            public void onItemImgClick(int position) {
                Intent intent = new Intent(AlbumShowActivity.this, AlbumPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", selectedData);
                bundle.putStringArrayList("alldatalist", previewData);
                // currentPosition is one-based, so grid position 0 is sent as 1.
                bundle.putInt("currentPosition", (position + 1)); //当前预览位置
                // Deleting inside the preview is allowed only when no single-item mode is active.
                bundle.putBoolean("isCanEdit", !VideoMsg.isVideoClass() && !VideoMsg.isOnePicSel()&&!onePicLimit);//是否能删除图片
                bundle.putBoolean("onePicLimit", onePicLimit);//是否只能选择一张图片
                bundle.putBoolean("from_post", false);
                bundle.putBoolean("isVideo", false);
                bundle.putBoolean("ispreview", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1023);
                overridePendingTransition(com.fb.R.anim.slide_right_in, com.fb.R.anim.base_slide_remain);
            }
        });
    }

    /**
     * 视频时长超限提示
     */
    private void gotoVideoEdit(AlbumModel model) {
        // Only shows the over-length toast; callers clear the selection after it.
        DialogUtil.showToast(getString(R.string.video_time_out),this);
    }

    /**
     * 根据当前选中图片的多少，改变“完成”按钮的颜色和是否可以点击。
     */
    private void checkOkBtn() {
        // Done and Preview are enabled only while at least one path is selected; totalTxt shows
        // the count, or 0 when the list is empty or null.
        if (selectedData != null && selectedData.size() > 0) {
            doneTxt.setEnabled(true);
            doneTxt.setTextColor(getResources().getColor(R.color.colorSendName63));

            previewTxt.setEnabled(true);
            previewTxt.setTextColor(getResources().getColor(R.color.colorSendName63));

            totalTxt.setText(selectedData.size() + "");
        } else {
            totalTxt.setText(0 + "");
            doneTxt.setEnabled(false);
            doneTxt.setTextColor(getResources().getColor(R.color.cg_light_grey));

            previewTxt.setEnabled(false);
            previewTxt.setTextColor(getResources().getColor(R.color.cg_light_grey));

        }
    }

    /**
     * 进入预览界面，传递当前预览图片位置和已选中的集合
     */
    private void enterPreview(boolean onePicLimit) {
        // The parameter, not the field of the same name, sets isCanEdit and onePicLimit here; item
        // callbacks pass true and the Preview button passes false.
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("datalist", selectedData);
        // Preview opens at the first selected item, and no ispreview flag is added here.
        bundle.putInt("currentPosition", 1); //当前预览位置
        bundle.putBoolean("isCanEdit", !VideoMsg.isVideoClass() && !VideoMsg.isOnePicSel()&&!onePicLimit);//是否能删除图片
        bundle.putBoolean("onePicLimit", onePicLimit);//是否只能选择一张图片
        bundle.putBoolean("from_post", false);
        bundle.putBoolean("isVideo", false);

        intent.putExtras(bundle);
        startActivityForResult(intent, 1023);
        overridePendingTransition(com.fb.R.anim.slide_right_in, com.fb.R.anim.base_slide_remain);
    }


    /**
     * 预览，视频编辑，相册选择，拍摄返回时调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An OK result without data only refreshes the Done and Preview state.
        if (data == null) {
            checkOkBtn();
            return;
        }
        if (requestCode == 1023) {
            //预览界面返回
            Bundle bundle = data.getExtras();
            boolean isFinished = bundle.getBoolean("isFinished", false);
            boolean isPreview = bundle.getBoolean("ispreview", false);
            ArrayList<String> deletedData = (ArrayList<String>) bundle.getSerializable("deletedDataList");
            // A preview reply replaces the selection wholesale with previewSelDataList; it is sent
            // only when the user finished with a non-empty list, otherwise the grid is redrawn.
            if (isPreview) {
                //预览返回返回数据
                ArrayList<String> videoList = (ArrayList<String>) bundle.getSerializable("previewSelDataList");
                selectedData.clear();
                selectedData.addAll(videoList);
                if (isFinished && !selectedData.isEmpty()) {
                    goSendPost();
                } else {
                    viewAdapter.notifyDataSetChanged();
                }
            } else {
                // A finished reply removes the deleted paths and sends the rest, unless nothing
                // remains.
                if (isFinished) {
                    if (deletedData != null) {
                        for (int i = 0; i < deletedData.size(); i++) {
                            removeOneData(selectedData, deletedData.get(i));
                        }
                    }
                    if (selectedData.isEmpty()) {
                        viewAdapter.notifyDataSetChanged();
                    } else {
                        goSendPost();
                    }
                } else {
                    // An unfinished reply only removes deleted paths; the grid is redrawn only
                    // when a deleted list was returned.
                    if (deletedData != null) {
                        for (int i = 0; i < deletedData.size(); i++) {
                            removePath(deletedData.get(i));
                        }
                        viewAdapter.notifyDataSetChanged();
                    }
                }
            }
            checkOkBtn();
        } else if (requestCode == 1025) {
            //视频编辑界面返回
            String videoPath = data.getExtras().getString("video");
            boolean isFinished = data.getExtras().getBoolean("finished", true);
            selectedData.clear();
            selectedData.add(videoPath);
            checkOkBtn();
            //已经选了视频。直接返回
            goSendPost();
        } else if (requestCode == 1027) {
            // The album-collection reply gives a new folder, a new recent flag and the selection
            // to keep; the grid is reloaded for that folder.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            ArrayList<String> returnedData = bundle.getStringArrayList("datalist");
            selectedData.clear();
            if (returnedData != null) {
                selectedData.addAll(returnedData);
            }
            isRecent = bundle.getBoolean("isRecent", false);
            cameraDir = bundle.getString("foldername");
            String folderName = bundle.getString("name"); //当前相册文件夹名称

            title.setText(folderName+"");
            refreshData(!isRecent);
        } else if (requestCode == 1026) {
            if (data == null) {
                return;
            }
            // The camera reply replaces the selectedData reference itself before sending.
            selectedData = data.getExtras().getStringArrayList("datalist");
            goSendPost();
        }
    }

    /**
     * 移除某个图片
     */
    private boolean removePath(String path) {
        // Returns whether the path was selected; the limit branches use false to decide when to
        // warn.
        if (selectedData.contains(path)) {
            selectedData.remove(path);
            removeOneData(selectedData, path);
            return true;
        }
        return false;
    }

    /**
     * 移除该图片地址
     */
    private void removeOneData(ArrayList<String> datas, String path) {
        // Removes at most the first entry equal to path; a path that is absent leaves the list
        // unchanged.
        for (int i = 0; i < datas.size(); i++) {
            String str = datas.get(i);
            if (str.equals(path)) {
                datas.remove(i);
                break;
            }
        }
    }


    /**
     * 遍历全部的图片和视频存到集合中
     */
    private void refreshData(final boolean isrecent) {
        // The progress dialog shown here is dismissed in onPostExecute, once the background query
        // has finished.
        CustomProgressDialog.show(this, getString(R.string.now_load),true,null);
        new AsyncTask<Void, Void, ArrayList>() {
            @Override
            protected ArrayList doInBackground(Void... voids) {
                ArrayList<AlbumModel> allList = new ArrayList<AlbumModel>();
                // Folder mode: only the files under cameraDir are listed, unless it is the video
                // marker.
                if (isrecent&&!cameraDir.equals("album_video")) {
                    ArrayList<String> cameralist = new ArrayList<>();
                    cameralist.add(cameraDir);
                    for (int i = 0; i < cameralist.size(); i++) {
                        TCConstants.listAllfile(new File(cameralist.get(i)), allList);
                    }
                } else if(cameraDir.equals("album_video")){
                    isVideoSel = true;
                    allList = TCConstants.queryAllVideo(AlbumShowActivity.this);
                }else { //全部图片和视频
                    allList = TCConstants.getRecentImages(AlbumShowActivity.this);//找出所有图片
                    // Videos are appended after the images only when no single-item mode, post
                    // flag or send-post flag is set.
                    if(!VideoMsg.isVideoClass()&&!VideoMsg.isOnePicSel()&&!onePicLimit&&!isPost&&!fromSendPost){  //如果不是发布动态跳进来的，可以选择视频
                        allList.addAll(TCConstants.queryAllVideo(AlbumShowActivity.this)); //找出所有视频 加到最后
                    }
                    //如果从发动态跳进来的。
                    if(fromSendPost&&isRecent){
                        // The marker entry at index 0 is the one the adapter was told to expect
                        // through its last constructor flag.
                        AlbumModel model = new AlbumModel(false,"album_camera_photo","album_camera_photo",0);
                        allList.add(0,model);
                    }
                }
                return allList;
            }

            @Override
            protected void onPostExecute(ArrayList ImgLis) {
                // Runs on the main thread. The contents of dataList are replaced in place so the
                // adapter's reference stays valid; when the new list is empty, previewData keeps
                // its old paths.
                CustomProgressDialog.dimiss();
                dataList.clear();
                dataList.addAll(ImgLis);
                viewAdapter.notifyDataSetChanged();
                if (dataList != null && !dataList.isEmpty()) {
                    previewData.clear();
                    for (AlbumModel model : dataList) {
                        if (!model.isVideo()) {
                            previewData.add(model.getPath());
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onClick(View v) {
        // Cancel broadcasts a close and finishes; the top back button passes true, so from the
        // send-post screen it opens the album collection instead of only finishing.
        switch (v.getId()) {
            case R.id.cancel:
                backToPost();
                break;
            case R.id.goback_button:
                backToAlbum(true);
                break;
            case R.id.ok_textview:
                goSendPost();
                break;
            case R.id.preview_title:
                enterPreview(false);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The hardware back key passes false, so it never opens the album collection; it only
        // returns the selection when not opened from the send-post screen.
        backToAlbum(false);
    }

    /**
     * 选中完成图片后调用
     */
    private void goSendPost() {
        // When neither fromSendPost nor isPost is set, nothing is returned and the screen stays
        // open.
        if (fromSendPost) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("datalist", TCConstants.getPostEntity(selectedData));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (isPost) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFinished", true);
            // Any .mp4 path cuts the list down to that video. For [a.jpg, b.mp4], at i=1 the list
            // becomes [b.mp4] and the loop ends because the size is now 1.
            for (int i = 0; i < selectedData.size(); i++) {
                String path = selectedData.get(i);
                if (path.endsWith(".mp4")) {
                    selectedData.clear();
                    selectedData.add(path);
                    bundle.putBoolean("videoSelected", true);
                }
            }
            bundle.putStringArrayList("datalist", selectedData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 回到动态发送动态界面
     */
    private void backToPost() {
        // The broadcast uses the action album_close_activity before this screen finishes.
        sendBroad();
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * 发送广播关闭界面
     */
    private void sendBroad() {
        Intent intent = new Intent();
        intent.setAction("album_close_activity");
        sendBroadcast(intent);
    }

    /**
     * 回到相册 isfinish 是否完成选择
     */
    private void backToAlbum(boolean isfinish) {
        // The album collection is opened for result 1027 with the current selection, so that reply
        // can restore the picks and reload the grid for another folder.
        if (fromSendPost && isfinish) {
            Intent intent = new Intent(this, AlbumCollActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("datalist", selectedData);
            bundle.putBoolean("from_sendpost", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1027);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        } else {
            // The selection is set as the result only when not opened from the send-post screen;
            // otherwise this screen just finishes.
            if (!fromSendPost) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", selectedData);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

}
