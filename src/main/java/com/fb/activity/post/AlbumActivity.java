/*
 * Lets the user pick images, and sometimes mp4 videos, from recent media or a chosen folder, and
 * returns the chosen paths as "dataList" with RESULT_OK. onCreate reads the incoming selection and
 * mode flags, init binds the grid adapter and starts a background load through refreshData, and
 * initListener handles grid toggles and the OK button. selectedDataList and hashMap (path to strip
 * thumbnail) are shared state that initSelectImage, the toggle handler and removePath keep in
 * step. Results from PhotoFolderActivity (request 1024) switch the folder, results from
 * PreviewActivity (PREVIEW_CODE) delete entries or finish the pick, and two broadcasts can close
 * the screen.
 */
package com.fb.activity.post;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fb.R;
import com.fb.activity.PhotoFolderActivity;
import com.fb.activity.PreviewActivity;
import com.fb.adapter.AlbumGridViewAdapter;
import com.fb.cache.BitmapRecourse;
import com.fb.data.VideoMsg;
import com.fb.utils.FuncUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends SwipeBackActivity{

    /**
     * Width and height handed to GlideUtils.loadImgdoAnim for every selected-strip thumbnail.
     */
    public static final int IMAGE_SIZE = 200;
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;
    /**
     * Paths shown in the grid; the adapter is given this same list, so refreshData clears and
     * refills it in place rather than replacing it.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Selected path to its thumbnail view in selectedImageLayout; membership here is what the
     * toggle handler and removePath test, so it must change together with selectedDataList.
     */
    private HashMap<String,ImageView> hashMap = new HashMap<String,ImageView>();
    private LinearLayout selectedImageLayout;
    private TextView okTextView;
    private TextView selected_total_tv;
    private TextView title;
    /**
     * Replaced in onCreate by the caller's list before init passes it to the adapter; later
     * updates clear and refill it in place so the adapter keeps seeing them.
     */
    private ArrayList<String> selectedDataList = new ArrayList<String>();
    /**
     * Folder currently listed; stays empty while the first load shows recent media, then takes the
     * folder picker's result.
     */
    private String cameraDir = "";
    private ProgressBar progressBar;
    private boolean onePicLimit = false;
    private HorizontalScrollView scrollview;
    private boolean isPost = false;
    private ImageDownLoader mImageDownLoader;
    Bitmap defautBitmap = null;
    /**
     * Request code for PreviewActivity, kept apart from 1024, which onActivityResult reads as the
     * folder picker.
     */
    private final int PREVIEW_CODE = 1023;
    /** 图片+视频*/
    ArrayList<String> recentImageList = new ArrayList<>();// 存储最近的图片和视频
    /**
     * Caps the rows read in getRecentImages, so at most 100 images come
     * back.
     */
    final int RECENT_PHOTO_COUNT = 100;// 最近的图片的数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        Bundle bundle = this.getIntent().getExtras();
        // getExtras() must not be null here; a missing "dataList" leaves the selection null, which
        // initSelectImage checks for and returns early.
        selectedDataList = (ArrayList<String>) bundle.getSerializable("dataList");
        onePicLimit = bundle.getBoolean("onePicLimit",false);
        isPost = bundle.getBoolean("isPost",false);

        // Placeholder shown in a new strip thumbnail until its real image loads.
        defautBitmap = BitmapRecourse.getDefaultBitmap(this);;
        mImageDownLoader = new ImageDownLoader(this);

        // init has to run first because initListener attaches to gridImageAdapter and okTextView,
        // which init creates.
        init();
        initListener();

        // Both actions are handled in CloseActivityReceiver, and the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_video_closeotheractivity");
        filter.addAction("action_close_activity");

        registerReceiver(receiver,filter);
        receiver = new CloseActivityReceiver();
        registerReceiver(receiver,filter);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.mainmenucolor),0);
    }

    /**
     * Opens the folder picker with the current selection and folder; its answer arrives in
     * onActivityResult under request 1024.
     */
    public void goBack(View v) {
        Intent intent = new Intent(this, PhotoFolderActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedDataList);
        bundle.putString("foldername", cameraDir);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1024);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 1024){
                try {
                    String foldername = data.getExtras().getString("foldername");
                    // Same folder chosen again: nothing reloads and the selection stays as it is.
                    // A null folder name throws here and the catch below leaves all state
                    // unchanged.
                    if (foldername.equals(cameraDir)) {
                        return;
                    } else {
                        cameraDir = foldername;
                    }
                    String name = data.getExtras().getString("name");
                    boolean isRecent = data.getExtras().getBoolean("isRecent", false);
                    // Reloads only for an existing folder or the recent entry;
                    // refreshData(!isRecent) scans the folder in the first case and queries the
                    // media store in the second.
                    if (FuncUtil.isFileExist(cameraDir) || isRecent) {
                        title.setText(name);
                        selectedDataList.clear();

                        // The picker's list replaces the selection; clearing and refilling keeps
                        // the adapter's reference valid.
                        selectedDataList.addAll((ArrayList<String>) data.getExtras().getSerializable("dataList"));

                        refreshData(!isRecent);
                        initSelectImage();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else if (requestCode == PREVIEW_CODE){
                // isFinished means the user confirmed in the preview, so the pick ends here.
                boolean isFinished = data.getExtras().getBoolean("isFinished",false);
                ArrayList<String> deleteList = (ArrayList<String>) data.getExtras().getSerializable("deletedDataList");
                if(isFinished){
                    // Only the list is trimmed, not the strip, because the OK click below returns
                    // selectedDataList and closes the screen.
                    if(deleteList!= null){
                        for(int i =0; i < deleteList.size() ; i ++){
                            removeOneData(selectedDataList,deleteList.get(i));
                        }
                    }
                    okTextView.performClick();
                }else {
                    // Still picking: removePath drops each deleted path's thumbnail and list entry
                    // and updates the count, then the grid redraws against the smaller selection.
                    if(deleteList!= null){
                        for(int i =0; i < deleteList.size() ; i ++){
                            removePath(deleteList.get(i));
                        }
                        gridImageAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    private void init(){
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView)findViewById(R.id.myGrid);
        gridImageAdapter = new AlbumGridViewAdapter(this,dataList,selectedDataList,onePicLimit);
        gridView.setAdapter(gridImageAdapter);


        // Runs in the background; okTextView and the strip are found below before onPostExecute
        // can fire on the UI thread.
        refreshData(false);
        selectedImageLayout = (LinearLayout)findViewById(R.id.selected_image_layout);
        okTextView = (TextView)findViewById(R.id.ok_textview);

        scrollview = (HorizontalScrollView)findViewById(R.id.scrollview);
        selected_total_tv = (TextView) findViewById(R.id.selected_total_tv);
        title =(TextView) findViewById(R.id.text_title);

        initSelectImage();
    }

    /**
     * 初始化已经被选择的图片
     */
    private void initSelectImage(){
        if (selectedDataList == null) {
            return;
        }
        // Rebuilds the strip from scratch: one thumbnail per selected path, each also recorded in
        // hashMap.
        selectedImageLayout.removeAllViews();

        for (final String path : selectedDataList) {
            ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(
                    R.layout.choose_imageview, selectedImageLayout, false);

            selectedImageLayout.addView(imageView);

            hashMap.put(path, imageView);
            // Empty paths and non-mp4 paths go through Glide; mp4 paths take a frame through
            // ImageDownLoader.
            if (FuncUtil.isStringEmpty(path) || !path.endsWith(".mp4")) {
                GlideUtils.loadImgdoAnim(this, imageView, path, R.drawable.default_glide_load_big, R.drawable.pic_frame, IMAGE_SIZE, IMAGE_SIZE);
            } else {
                mImageDownLoader.downloadImageBitmap(path, imageView, false);
            }
            //点击 预览
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterPreview(path,false);
                }
            });
        }
        setPicCountText();
    }

    /**
     * Limit shown is 1 in video class or single-pick mode and 9 otherwise, matching the toggle
     * handler; three paths in normal mode read "3/9".
     */
    private void setPicCountText() {
        if(VideoMsg.isVideoClass() || onePicLimit){
            selected_total_tv.setText(selectedDataList.size() + "/1");
        }
        else {
            selected_total_tv.setText(selectedDataList.size() + "/9");
        }
    }


    private void initListener(){
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton, final int position, final String path,
                                    boolean isChecked) {
                boolean temp1 = false;
                // Single-pick mode: the toggle is left unchecked, the selection becomes only this
                // path, and the preview opens with onePicLimit true, which disables editing there;
                // no strip thumbnail is added.
                if(onePicLimit){
                    temp1 = true;
                    toggleButton.setChecked(false);
                    selectedDataList.clear();
                    selectedDataList.add(path);
                    //进入预览页面
                    enterPreview(path,temp1);
                    return;
                }

                // onePicLimit is already false here, so this branch is reached only in video class
                // mode.
                if(VideoMsg.isVideoClass() || onePicLimit){
                    // At the limit the toggle is unchecked; a tap on an already selected path
                    // deselects it, any other tap shows the limit toast. With nine selected, a
                    // tenth path gets the toast.
                    if(selectedDataList.size() >= 1){
                        toggleButton.setChecked(false);
                        if(!removePath(path)){
                            Toast.makeText(AlbumActivity.this,getString(R.string.post_video_one_picture),Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }else {
                    if(selectedDataList.size() >= 9){
                        toggleButton.setChecked(false);
                        if(!removePath(path)){
                            Toast.makeText(AlbumActivity.this,getString(R.string.post_nine_pictures),Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }


                if (isChecked) {
                    // hashMap guards against a second thumbnail for a path that is already
                    // selected.
                    if(!hashMap.containsKey(path)){
                        final ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(
                                R.layout.choose_imageview, selectedImageLayout, false);
                        selectedImageLayout.addView(imageView);
                        // Delayed 100 ms so the new child is measured; distance is strip width
                        // minus visible width, e.g. 900 - 600 scrolls to 300, showing the newest
                        // thumbnail.
                        imageView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                int distance = selectedImageLayout.getMeasuredWidth() - scrollview.getWidth();
                                if (distance > 0) {
                                    scrollview.smoothScrollTo(distance, 0);
                                }

                            }
                        }, 100L);
                        hashMap.put(path, imageView);
                        selectedDataList.add(path);
                        imageView.setImageBitmap(defautBitmap);
                        if(path.endsWith(".mp4")){
                            mImageDownLoader.downloadImageBitmap(path,imageView,false);

                        }else
                            GlideUtils.loadImgdoAnim(AlbumActivity.this, imageView, path, R.drawable.default_glide_load_big, R.drawable.pic_frame,IMAGE_SIZE,IMAGE_SIZE);


                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //进入预览页面
                                enterPreview(path,false);
                            }
                        });
                        setPicCountText();
                    }
                } else {
                    // Unchecking removes the thumbnail and entry; nothing happens if the path was
                    // not selected.
                    removePath(path);
                }
            }
        });


        // Returns the selection as "dataList"; onActivityResult also triggers this click when the
        // preview reports isFinished.
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", selectedDataList);
                intent.putExtras(bundle);
                AlbumActivity.this.setResult(RESULT_OK, intent);
                AlbumActivity.this.finish();
                overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
            }
        });
    }

    /**
     * 预览图片
     */
    private void enterPreview(String path, boolean onePicLimit) {
        // Scans the first hashMap.size() entries of selectedDataList; the position sent is
        // 1-based, so a path at index 2 gives 3 and a path not found gives 1.
        int currentItem = 0;
        for(int i = 0; i < hashMap.size(); i ++){
            if(path.equals(selectedDataList.get(i))){
                currentItem = i;
                break;
            }
        }
        currentItem = currentItem + 1;
        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedDataList);
        bundle.putInt("currentPosition",currentItem);
        // The onePicLimit parameter shadows the field; editing in the preview is allowed only
        // outside video class and single-pick mode.
        bundle.putBoolean("isCanEdit",!VideoMsg.isVideoClass() && !onePicLimit);
        bundle.putBoolean("onePicLimit",onePicLimit);
        intent.putExtras(bundle);
        startActivityForResult(intent, PREVIEW_CODE);
    }

    /**
     * Returns true only when the path had a strip thumbnail; the toggle handler uses false to
     * decide on the limit toast.
     */
    private boolean removePath(String path) {
        if (hashMap.containsKey(path)) {
            selectedImageLayout.removeView(hashMap.get(path));
            hashMap.remove(path);
            removeOneData(selectedDataList, path);
            setPicCountText();
            return true;
        }
        return false;
    }

    /**
     * Removes only the first matching entry, so a duplicated path still leaves later copies.
     */
    private void removeOneData(ArrayList<String> data,String path){
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).equals(path)){
                data.remove(i);
                return;
            }
        }
    }

    private void refreshData(final boolean isDirectory){
        AsyncTask<Void, Void, ArrayList<String>> task = new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... arg0) {
                ArrayList<String> data = new ArrayList<String>();
                // Folder mode: dirs holds only cameraDir, so the loop lists one directory.
                if(isDirectory){
                    ArrayList<String> dirs = new ArrayList<String>();
                    dirs.add(cameraDir);
                    for (int i = 0; i < dirs.size(); i++) {
                        listAllfile(new File(dirs.get(i)),data);
                    }
                }else {
                    // Recent mode: up to 100 images, then all mp4 videos unless in video class,
                    // single-pick or post mode.
                    data = getRecentImages();
                    if (!VideoMsg.isVideoClass()) {
                        if (!onePicLimit && !isPost){
                            data.addAll(queryAllVideo(AlbumActivity.this));
                        }
                    }
                    // Assigned on the background thread; holds the latest recent-media result.
                    recentImageList = data;
                }
                return data;
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                // Skips the update when the activity is finishing, so closed screens are not
                // touched.
                if(AlbumActivity.this != null && !AlbumActivity.this.isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    dataList.clear();
                    dataList.addAll(result);
                    gridImageAdapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    /**
     * Lists only the direct children of root, not subfolders, walking the array from its end; the
     * extension test runs on the lowercased path, so ".JPG" matches, and the same list it was
     * given is returned.
     */
    private ArrayList<String> listAllfile(File root,ArrayList<String> data) {
        if (null == root || !root.exists()) {
            return data;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return data;
        }
        File file;
        for (int i = files.length -1; i >=0; i--) {
            file = files[i];

            String name = file.getPath().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".bmp")) {
                data.add(file.getPath());
            }
        }
        return data;
    }

    public ArrayList<String> getRecentImages() {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Ordering comes from the sort-order string, newest modified first. The row cap is applied while reading.
        Cursor cursor = getContentResolver().query(imageUri,
                new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE
                }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        ArrayList<String> result = new ArrayList<>();
        if (cursor != null) {
            if(cursor.moveToFirst()) {
                do{
                    // DATA holds the file path; the do-while always keeps the first row and stops
                    // reading once the cap is reached.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    result.add(path);
                } while(result.size() < RECENT_PHOTO_COUNT && cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }


    /**
     * 得到所有 mp4 视频
     */
    public static ArrayList<String> queryAllVideo(Context context) {
        // Queries every video row with no projection, filter or sort, keeping DATA paths that end
        // in ".mp4" (case-sensitive); an exception, such as a null path, returns whatever was
        // gathered so far, and the cursor is closed in finally.
        ArrayList<String> data = new ArrayList<String>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                String path = "";
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

                    if (path.endsWith(".mp4")) {
                        data.add(path);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return data;
    }

    @Override
    public void onBackPressed() {
        // No setResult call here, so the caller gets RESULT_CANCELED and the selection is
        // discarded.
        finish();
        overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
    }

    CloseActivityReceiver receiver;

    @Override
    protected void onDestroy() {
        // Any error from unregistering is ignored so onDestroy always reaches super.onDestroy().
        try {
            unregisterReceiver(receiver);
        }
        catch (Exception e){}
        super.onDestroy();
    }

    /**
     * "action_video_closeotheractivity" closes the screen only when the "stopclass" extra is true;
     * "action_close_activity" forwards the broadcast's extras as the RESULT_OK result and
     * finishes.
     */
    public class CloseActivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean stopService = intent.getBooleanExtra("stopclass",false);
            String action = intent.getAction();
            if(action.equals("action_video_closeotheractivity")){
                if(stopService){
                    AlbumActivity.this.finish();
                    overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
                }
            }else if(action.equals("action_close_activity")){

                Bundle bundle = intent.getExtras();
                ArrayList dataList = (ArrayList<String>)bundle.getSerializable("dataList");
                Intent i = new Intent();
                // The whole broadcast bundle becomes the result, so the caller reads the sender's
                // "dataList" rather than this screen's selection.
                i.putExtras(bundle);
                AlbumActivity.this.setResult(RESULT_OK, i);
                AlbumActivity.this.finish();
            }
        }
    }
}
