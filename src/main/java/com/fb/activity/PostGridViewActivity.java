/*
 * Shows a swipeable full-screen gallery of picture URLs passed as "photolist", opening at the
 * index given in "position". The pager adapter builds each page only when it is needed and loads
 * its image through GlideUtils. Tapping any page goes back. A long press on a page checks whether
 * its drawable is an animated GIF: GIFs are downloaded again from their URL on a background
 * thread, which reports the outcome to mHandler with what = 1, while other pictures are turned
 * into a bitmap and written as JPEG on the UI thread. A counter shows the current page over the
 * total.
 */
package com.fb.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.post.ninegrid.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class PostGridViewActivity extends SwipeBackActivity {


    private ViewPager photogallery;
    private View pageView;// pageView图片页面

    private int position;
    private TextView currentAndTotal;
    private ArrayList<View> grids;

    private String listType;
    // activity传递过来需要显示的网络图片listItem
    private ArrayList<String> listItems;
    private String info;
    private boolean isTwo = false;

    /**
     * Created while the activity is constructed on the main thread; it receives the GIF save
     * result from the worker thread. what 1 carries a Boolean in obj that chooses between the
     * success toast and the failure toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    boolean flag = (boolean) msg.obj;
                    DialogUtil.showToastCenter(flag ? getString(R.string.remark_save_success) : getString(R.string.msg_chat_save_failed), -1,
                            PostGridViewActivity.this, 1);

                    break;
                }
                default:
                    break;
            }

        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * Shared by every page's tap listener; it finishes the screen with the same slide-out
     * animation that PictureViewActivity uses.
     */
    public void goBack() {

        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApp)this.getApplication()).setLocale();

        // Set before setContentView so that the layout is drawn without the status bar.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

        setContentView(R.layout.post_gridview);
        info = getResources().getString(R.string.loading_data_progress);
        grids = new ArrayList<>(0);
        findviewbyid();
        initAction();

    }

    public void findviewbyid() {
        listItems = new ArrayList<>(0);
        photogallery = (ViewPager) findViewById(R.id.photogallery);
        currentAndTotal = (TextView) findViewById(R.id.currentItem_total_tv);

    }


    private void initAction() {
        // 获取传递过来的参数
        position = getIntent().getExtras().getInt("position");
        // The list from the intent replaces the empty list created in findviewbyid; "photolist"
        // must be present, because getCount and the counter read its size.
        listItems = (ArrayList<String>) getIntent().getExtras().getSerializable("photolist");
        listType = getIntent().getExtras().getString("listType");
        // The counter is 1-based: position 0 of 4 items shows "1/4".
        currentAndTotal.setText((position + 1) + "/" + (listItems.size()));

        photogallery.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object obj) {

                return arg0 == obj;
            }

            @Override
            public int getCount() {
                return listItems.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                View view = View.inflate(PostGridViewActivity.this,
                        R.layout.post_gridview_item, null);

                final PhotoView photoView = (PhotoView) view.findViewById(R.id.photogallery_itemimage);

                final String imgUrl = listItems.get(position);

                // Each page is inflated and loaded again every time the pager instantiates it;
                // destroyItem only removes the view, so no page is kept for reuse.
                GlideUtils.loadImgdoAnim(PostGridViewActivity.this, photoView, imgUrl, -1, R.drawable.pic_frame);

                photoView.setFocusableInTouchMode(true);
                photoView.requestFocus();

                photoView.setOnClickListener(onClickListener);
                photoView.setmLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        PhotoView gifItem = (PhotoView) v;
                        // Checks for both the android-gif-drawable GifDrawable and Glide's
                        // GifDrawable; either type counts as a GIF.
                        if (gifItem.getDrawable() instanceof GifDrawable || gifItem.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {

                            // A GIF is saved from its URL instead of from a bitmap, because a
                            // single bitmap would hold only one frame.
                            showLongClick(imgUrl, null, true);
                        } else {
                            // Copies whatever the page currently shows, which may still be the
                            // pic_frame placeholder if loading has not finished.
                            Bitmap b = ImageTool.drawableToBitmapByBD(gifItem.getDrawable());
                            showLongClick(imgUrl, b, false);
                        }

                        return true;
                    }
                });
                photoView.setTag(position);
                photoView.enable();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

        });
        // Moves to the start page after the adapter is set, so the pager already knows how many
        // pages there are.
        photogallery.setCurrentItem(position);

        // 给PhotoGallery增加滑动监听
        photogallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (isTwo) {
                    // Counts only two pages: index 3 shows "2/2".
                    currentAndTotal.setText((arg0 % 2 + 1) + "/" + (2));
                } else {
                    // Because arg0 is always smaller than the list size, the modulo leaves it
                    // unchanged; selecting index 3 of 5 shows "4/5".
                    currentAndTotal.setText((arg0 % listItems.size() + 1)
                            + "/" + (listItems.size()));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Clears view and list references before super.onDestroy and then asks for a garbage
        // collection.
        photogallery = null;
        pageView = null;
        currentAndTotal = null;
        listItems = null;
        grids = null;
        System.gc();
        super.onDestroy();
    }


    /**
     * The save dialog captures the URL, the bitmap and the GIF flag of the page that was
     * long-pressed; the save runs only if the dialog's save callback fires.
     */
    private void showLongClick(final String tempUrl, final Bitmap bitmap, final boolean isGif) {

        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {

            @Override
            public void save() {
                saveBitmap(bitmap, tempUrl, isGif);
            }

        });

    }

    public void saveBitmap(final Bitmap bit, final String url, boolean isGif) {
        if (isGif) {

            // The GIF's file path comes from FuncUtil.getGifLocalPath(url).
            final String gifLocalPath = FuncUtil.getGifLocalPath(url);

            final File file = new File(gifLocalPath);
            try {
                if (!file.exists()) {
                    // The empty file is created on the UI thread before the download starts, so a
                    // second long press on the same GIF is already told that the file exists.
                    file.createNewFile();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            try {

                                // Runs off the UI thread, so the result is sent to mHandler as a
                                // message rather than shown here; a failed download deletes the
                                // empty file so that a later save can try again.
                                boolean res = FileUtils.saveGifFile(file, url, PostGridViewActivity.this);

                                Message msg = new Message();
                                msg.obj = res;
                                msg.what = 1;
                                mHandler.sendMessage(msg);

                                if (!res) {
                                    if (file.exists())
                                        file.delete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();


                } else {
                    Toast.makeText(this, getString(R.string.msg_chat_save_exist), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.msg_chat_save_failed), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.msg_chat_save_failed), Toast.LENGTH_SHORT).show();
            }

        } else {

            String tip;
            // A null bitmap ends the method without any message or media scan.
            if (bit == null) {
                return;
            }

            String path = FileUtils.getRootPath() + "/freebao/freebao_img/";
            File dirs = new File(path);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            // The JPEG is named from MD5.Md5(url) in the same folder that PictureViewActivity
            // uses, so a picture saved from either screen is detected as already present.
            String imgUrl = MD5.Md5(url);
            String n = path + imgUrl + ".jpg";
            File image = new File(n);

            try {
                // 判断文件是否存在
                if (!image.exists()) {
                    image.createNewFile();
                    FileOutputStream fos = new FileOutputStream(image);
                    try {
                        Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;

                        bit.compress(formatType, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    tip = getString(R.string.remark_save_success);
                } else {
                    tip = getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                // Deletes a file that may be empty or partly written, so it is not mistaken for a
                // finished save later.
                image.delete();
                tip = getString(R.string.msg_chat_save_failed);
            }
            DialogUtil.showToastCenter(tip, -1, this, 1);

            // Runs whether the file was written, already existed or failed to save.
            FuncUtil.scanPhoto(this, n);
        }
    }

}
