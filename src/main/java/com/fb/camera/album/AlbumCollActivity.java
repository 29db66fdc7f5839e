/*
 * Lists the device's image folders, led by a recent-photos entry and sometimes an all-videos
 * entry, and passes the tapped folder on. onCreate reads the launch extras, attaches Myadapter to
 * the shared folders list, registers the close receiver and fills the list once storage permission
 * is confirmed. A tap either returns the folder to the caller or opens AlbumShowActivity under
 * request 1024, whose result replaces selectedData and may end the flow. Any
 * "album_close_activity" broadcast finishes this screen, and cancel sends that broadcast itself.
 */
package com.fb.camera.album;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.camera.camerautil.AlbumModel;
import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.VideoMsg;
import com.fb.utils.DialogUtil;
import com.fb.utils.EnvironmentUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumCollActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each map has foldername (full parent path; "" for recent, "album_video" for videos), name,
     * countImg as a string and data, the cover path; entry 0 is recent photos once loaded.
     */
    private List<HashMap<String, String>> folders;
    /**
     * initData replaces this with the caller's "datalist".
     */
    private ArrayList<String> selectedData = new ArrayList<String>();
    private ListView albumList;
    private TextView cancel;
    private Myadapter myadapter;
    /**
     * Built on the main thread, so the work loadLocalData posts runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Intent mIntent;
    private CloseActivityReceiver receiver;
    private boolean isPost = false;
    private boolean isOnePic = false;
    private boolean fromSendPost = false;

    private ImageDownLoader imageDownLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_folder);
        // Reapplies the status bar styling on every layout change of the window.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for instance when
        // initData failed first, so the failure is only logged.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        cancel = (TextView) findViewById(R.id.cancel);
        albumList = (ListView) findViewById(R.id.listview);
        cancel.setOnClickListener(this);
        albumList.setOnItemClickListener(this);
    }

    private void initData() {

        // Asks for a media scan so files written recently can show up in the query below.
        allScan();
        mIntent = getIntent();
        // getExtras must not be null here, so the activity has to be started with a bundle.
        selectedData = mIntent.getExtras().getStringArrayList("datalist");
        isPost = mIntent.getExtras().getBoolean("ispost", false);
        isOnePic = mIntent.getExtras().getBoolean("onePicLimit", false);
        fromSendPost = mIntent.getExtras().getBoolean("from_sendpost", false);
        imageDownLoader = new ImageDownLoader(AlbumCollActivity.this);

        // folders and the adapter must exist before loading, because getCount reads folders.
        folders = new ArrayList<>();
        myadapter = new Myadapter(AlbumCollActivity.this);
        albumList.setAdapter(myadapter);
        registerBrodReceiver();

        // Runtime permissions exist only from API 23; below that the data loads directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6.0
            PermissionUtils.checkMorePermissions(this, PermissionUtils.PERMISSIONS_SDS,
                    new PermissionUtils.PermissionCheckCallBack() {

                        @Override
                        public void onHasPermission() {
                            loadLocalData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            showPermissDialog();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showPermissDialog();
                        }
                    });
        } else {
            loadLocalData();
        }
    }

    /**
     * Explains the need for storage access; confirming asks again under request 113, and
     * cancelling closes the screen because nothing could be listed.
     */
    private void showPermissDialog() {
        DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_e),
                getString(R.string.permiss_info_e), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.checkAndRequestMorePermissions(AlbumCollActivity.this,
                                PermissionUtils.PERMISSIONS_SDS,
                                113,
                                () -> {
                                    loadLocalData();
                                });
                    }

                    @Override
                    public void OnCancle() {
                        finish();
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Handles only request 113; a refusal at this stage leads the user to the app settings.
        if (requestCode == 113) {
            PermissionUtils.onRequestMorePermissionsResult(this,
                    PermissionUtils.PERMISSIONS_SDS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            loadLocalData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(
                                String... permission) {
                            toCheckSetting();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            toCheckSetting();
                        }
                    });
        }
    }

    /**
     * Confirming opens this app's settings page and cancelling closes the screen.
     */
    private void toCheckSetting() {
        PermissionUtils.getInstance().showPermssionTips(this,
                getString(R.string.permission_tips),
                getString(R.string.permission_message),
                getString(R.string.live_txt83),
                getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(AlbumCollActivity.this);
                    }

                    @Override
                    public void OnCancle() {
                        finish();
                    }
                });
    }

    /**
     * Posting defers the query to a later pass of the main loop; the query and the refresh both
     * run on the UI thread.
     */
    private void loadLocalData() {
        mHandler.post(new Runnable() {
            public void run() {
                getVideoAndImages();
                myadapter.notifyDataSetChanged();
            }
        });
    }

    private void registerBrodReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("album_close_activity");
        receiver = new CloseActivityReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Broadcasts a media-mounted intent for the app's external files directory; if sending it
     * throws, MediaScannerConnection scans the same directory instead, with an empty completion
     * callback.
     */
    private void allScan() {
        try {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + EnvironmentUtils.getExternalFiles(this))));
        }catch (Exception e){
            MediaScannerConnection.scanFile(this, new String[]{
                            EnvironmentUtils.getExternalFilesAbsolutePath(this)},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
        }

    }

    private void getVideoAndImages() {
        // The recent entry starts at count "0" with no cover, so it still shows when there are no
        // images.
        String recntPhotoName = getString(R.string.album_recent_photo);
        HashMap<String, String> recentPhoto = new HashMap<String, String>();
        recentPhoto.put("foldername", "");
        recentPhoto.put("name", recntPhotoName);
        recentPhoto.put("countImg", "0");
        folders.add(0, recentPhoto);

        // The videos entry is built only when both VideoMsg flags are false.
        boolean isExceedFileSize = VideoMsg.isVideoClass();
        boolean isNotOhterActivity = VideoMsg.isOnePicSel();
        if (!isExceedFileSize && !isNotOhterActivity) {
            ArrayList<AlbumModel> videoModles = TCConstants.queryAllVideo(this);
            String recntVideoName = this.getString(R.string.album_all_video);
            if (!videoModles.isEmpty()) {
                HashMap<String, String> recentVideo = new HashMap<String, String>();
                recentVideo.put("foldername", "album_video");
                recentVideo.put("data", videoModles.get(0).getPath());
                recentVideo.put("name", recntVideoName);
                recentVideo.put("countImg", "" + videoModles.size());
                // Index 1 places all videos right after recent photos, ahead of the folder
                // entries; its cover is the first video's path, which the adapter draws through
                // ImageDownLoader when it ends in ".mp4".
                folders.add(1, recentVideo);
            }

        }

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_DATA = MediaStore.Images.Media.DATA;
        String key_ID = MediaStore.Images.Media._ID;
        String key_DISPLAY_NAME = MediaStore.Images.Media.DISPLAY_NAME;
        String key_size = MediaStore.Images.Media.SIZE;
        ContentResolver mContentResolver = this.getContentResolver();
        // Newest modified first, so the first row becomes the recent cover and the 200 counted
        // rows are the newest.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{key_ID, key_DISPLAY_NAME, key_DATA, key_size}, null, null, sortOrder);

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                String path = "";
                int count = 0;

                do {
                    path = mCursor.getString(mCursor.getColumnIndex(key_DATA));
                    String parentName = path.substring(0, path.lastIndexOf("/"));
                    // “最近照片”最多只计入200张图片
                    if (count < 200) {
                        HashMap<String, String> recentImgs = folders.get(0);
                        // With 250 images the recent entry ends with countImg "200" and the newest
                        // image as cover.
                        if (count == 0) {
                            recentImgs.put("data", path);
                        }
                        count++;
                        recentImgs.put("countImg", "" + count);
                    }
                    boolean b = false;
                    int index = 0;

                    // Linear search by full path, so the whole pass costs rows times folders.
                    for (int i = 0; i < folders.size(); i++) {
                        if (parentName.equals(folders.get(i).get("foldername"))) {
                            b = true;
                            index = i;
                            break;
                        }
                    }
                    // A known folder only gains one in its count; a new one is appended with this
                    // image as cover, so every folder's cover is its newest image.
                    if (b) {

                        HashMap<String, String> hasName = folders.get(index);
                        int tmp_count = Integer.valueOf(hasName.get("countImg")) + 1;
                        hasName.put("countImg", tmp_count + "");
                    } else {
                        HashMap<String, String> no_hasFolderName = new HashMap<String, String>();
                        no_hasFolderName.put("foldername", parentName);
                        no_hasFolderName.put("name", parentName.substring(parentName.lastIndexOf("/") + 1));
                        no_hasFolderName.put("countImg", "1");
                        no_hasFolderName.put("data", mCursor.getString(mCursor.getColumnIndex(key_DATA)));
                        folders.add(no_hasFolderName);
                    }

                } while (mCursor.moveToNext());
            }

            // Closes the cursor after the last row, including when the query returned no rows.
            mCursor.close();

        }
    }

    /**
     * Finishes this screen on the close broadcast, whether another album screen sent it or this
     * one did through sendBroad.
     */
    public class CloseActivityReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("album_close_activity")) {
                AlbumCollActivity.this.finish();
            }
        }
    }

    class Myadapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

        public Myadapter(Context mContext) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(this.mContext);
        }

        // 返回数据的数量
        public int getCount() {
            return folders.size();
        }

        // 返回数据项的index
        public Object getItem(int position) {
            // Returns the position rather than the folder map; callers read folders directly.
            return position;
        }

        // 返回数据项的id，
        public long getItemId(int position) {
            return position;
        }

        // 返回数据项的视图效果
        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
            View view;
            ViewHolder holder;
            // 如果控件不存在则创建控件
            if (paramView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.photo_album_list_item, null);
                holder.foldername = (TextView) view.findViewById(R.id.name);
                holder.imageCount = (TextView) view.findViewById(R.id.count);
                holder.image = (ImageView) view.findViewById(R.id.image);

                view.setTag(holder);
            } else {
                view = paramView;
                holder = (ViewHolder) paramView.getTag();
            }

            String path = folders.get(paramInt).get("data");
            holder.foldername.setText(folders.get(paramInt).get("name"));

            holder.imageCount.setText("(" + folders.get(paramInt).get("countImg") + ")");
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            try {
                // Paths that FuncUtil treats as empty, or that don't end in ".mp4", go to Glide;
                // video covers go to ImageDownLoader.
                if (FuncUtil.isStringEmpty(path) || !path.endsWith(".mp4")) {
                    GlideUtils.loadImgdoAnim(mContext, holder.image, path);

                } else {
                    imageDownLoader.downloadImageBitmap(path, holder.image, false);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    class ViewHolder {
        private TextView foldername;
        private TextView imageCount;
        private ImageView image;
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.cancel:
                // Broadcasts first so that other album screens listening for the close action
                // finish too.
                sendBroad();
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;

            default:
                break;
        }

    }

    private void sendBroad() {
        Intent mIntent = new Intent("album_close_activity");
        this.sendBroadcast(mIntent);
    }

    public void onItemClick(AdapterView<?> parentView, View currentV, int position, long id) {
        // Returns the folder's name, path, recent flag and current selection straight to the
        // caller as the result.
        if (fromSendPost) {
            Bundle parbundle = new Bundle();
            HashMap<String, String> folder = folders.get(position);
            parbundle.putString("name", folder.get("name"));
            parbundle.putString("foldername", folder.get("foldername"));
            // Only row 0, recent photos, is marked recent.
            parbundle.putBoolean("isRecent", position == 0 ? true : false);
            parbundle.putSerializable("datalist", selectedData);

            Intent result = new Intent();
            result.putExtras(parbundle);
            setResult(RESULT_OK, result);
            finish();

            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {
            Intent intent = new Intent(AlbumCollActivity.this, AlbumShowActivity.class);
            HashMap<String, String> folder = folders.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("datalist", selectedData);
            bundle.putBoolean("isRecent", position == 0 ? true : false);
            bundle.putBoolean("ispost", isPost);
            bundle.putBoolean("onePicLimit", isOnePic);
            bundle.putString("name", folder.get("name"));
            bundle.putString("foldername", folder.get("foldername"));

            intent.putExtras(bundle);
            // Request code 1024 is what onActivityResult checks to take the updated selection
            // back.
            startActivityForResult(intent, 1024);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from AlbumShowActivity is handled, and data must then carry
        // extras.
        if (resultCode == RESULT_OK && requestCode == 1024) {
            ArrayList<String> result = data.getExtras().getStringArrayList("datalist");
            boolean isFinished = data.getExtras().getBoolean("isFinished", false);

            // Clears and refills the same list object rather than replacing it, so every holder of
            // selectedData sees the new selection.
            selectedData.clear();
            selectedData.addAll(result);
            if (isFinished) {
                backToCamera(true);
            }
        }
    }

    public void onBackPressed() {
        // backToCamera already finishes the activity, and super.onBackPressed runs after it.
        backToCamera(false);
        super.onBackPressed();
    }

    private void backToCamera(boolean isAllFinished) {// isAllFinished 为 true 时把已选图片传回，否则通知关闭相册页面

        // When started for a send-post flow this only closes, with no result set.
        if (fromSendPost) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {

            // A finished selection goes back as RESULT_OK with the list; otherwise the close
            // broadcast ends every album screen that listens for it.
            if (isAllFinished) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", selectedData);
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
                finish();
            } else {
                sendBroad();
                finish();
                this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }

        }
    }
}
