/*
 * Shows a full-screen, swipeable viewer for a list of images passed in the launching intent,
 * starting at a given index and showing a caption and an "n/total" counter. onCreate builds one
 * page view per list entry up front. It picks the image keys from each map according to the
 * "listType" extra, then loads each picture from the memory cache, through showPic with progress
 * callbacks, or through Glide. A PagerAdapter serves these prebuilt views from the grids list, and
 * a page-change listener keeps the counter and caption in step. A long press offers to save the
 * image, and a broadcast with "stopclass" set closes the viewer.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.cache.BitmapRecourse;
import com.fb.data.ConstantValues;
import com.fb.data.ListviewHolder;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;
import com.fb.view.chat.CustomGiftView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

public class PhotoGridViewActivity extends Activity {
    private ViewPager photogallery;
    private TextView postcontent_tv;
    private TextView currentAndTotal;
    /**
     * Entries from the intent's "photolist" extra, one per page; a list of exactly two entries is
     * padded to four in onCreate.
     */
    private ArrayList<HashMap<String, Object>> listItems;
    /**
     * One inflated page per listItems entry, at the same index; both adapters index into it by
     * pager position, so it must match listItems in length and order.
     */
    private ArrayList<View> grids;
    /**
     * Loop temporary holding the page currently being built in onCreate; it keeps the last page
     * until onDestroy clears it.
     */
    private View pageView;
    StopClassReceiver receiver;
    /**
     * Zero-based start page from the "position" extra; the counter shows it plus one.
     */
    private int position;//用于存放图片位置的int类型引用
    /**
     * Loading-text prefix shown by both showDownloadProgress overloads.
     */
    private String info;
    /**
     * This and the next field come from dimension resources; their ratio is the zoom factor of the
     * animation in showPic.
     */
    float screenwidth;
    float smallImageViewWidth;
    /**
     * Set when the incoming list had exactly two entries and was padded to four; onPageSelected
     * then maps pages modulo 2 so the counter still reads out of 2.
     */
    private boolean isTwo = false;

    /**
     * Selects which map keys hold the image path and id, and which loading path each page uses.
     */
    private String listType;

    /**
     * Closes the viewer with the same slide-out transition used by back, an image tap and the
     * close broadcast.
     */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);//隐藏新的Activity
        super.onBackPressed();
    }

    /**
     * Only one list type is named as a constant; the other types are compared as string literals
     * in onCreate.
     */
    public static class ListType {
        public final static String CHAT_OR_TRANSLATE = "ChatOrTranslate";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout and strings are loaded, so they resolve with the locale the
        // application sets.
        MyApp myApp = ((MyApp) getApplication());
        myApp.setLocale();
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.photo_gridview);
        info = getResources().getString(R.string.loading_data_progress);
        grids = new ArrayList<View>(0);
        // Must follow setContentView because it looks up views in that layout; the empty listItems
        // it creates is replaced two lines later.
        findviewbyid();
        screenwidth = getResources().getDimension(R.dimen.screen_width);
        smallImageViewWidth = getResources().getDimension(R.dimen.photo_grid_item_small_pic_size);
        // The extras must exist and carry "photolist"; a missing "position" reads as 0, and a
        // missing list fails at the size call below.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        listItems = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().getSerializable("photolist");
        listType = getIntent().getExtras().getString("listType");
        // Uses the size before any padding, e.g. position 2 in a list of 5 gives "3/5".
        currentAndTotal.setText(position + 1 + "/" + listItems.size());
        // For this type the caption is blanked, here for the first page and in the loop for every
        // entry.
        if ("HomePostAdaper".equals(listType)) {
            listItems.get(position).put("contentbody", "");
        }
        StringUtils.showPost(postcontent_tv, (String) listItems.get(position).get("contentbody"), PhotoGridViewActivity.this);
        // [A, B] becomes [A, B, A, B] with the same map objects reused, so pages 0 and 2 share one
        // map, as do pages 1 and 3.
        if (listItems.size() == 2) {
            listItems.add(listItems.get(0));
            listItems.add(listItems.get(1));
            isTwo = true;
        }
        for (HashMap<String, Object> i : listItems) {
            pageView = getLayoutInflater().inflate(R.layout.photo_gridview_item, null);
            Holder holder = new Holder();
            holder.photogallery_imageview = (CustomGiftView) pageView.findViewById(R.id.photogallery_itemimage);
            holder.loadprogress = (ProgressBar) pageView.findViewById(R.id.progressBar1);
            holder.loadInfo = (TextView) pageView.findViewById(R.id.load_info);
            holder.smallImageView = (ImageView) pageView.findViewById(R.id.smallImageview);
            holder.smallImageView.setClickable(false);
            String giftId = null;
            String pic = null;
            //如果是表情，pic、giftId 为是标识符
            boolean isExp = false;
            // Each branch needs its keys present, since toString on a missing key throws
            // NullPointerException; any unrecognised type is treated as a face entry using
            // "faceId" and "facePath".
            if ("PostPhotoListAdapter".equals(listType)) {
                giftId = i.get("contentId").toString();
                pic = i.get("imagePath").toString();
            } else if ("PictureAdapter".equals(listType)) {
                pic = i.get("imagePath").toString();
                String name = pic.substring(pic.lastIndexOf("/") + 1);
            } else if ("HomePostAdaper".equals(listType)) {
                giftId = i.get("contentId").toString();
                pic = i.get("imagePath").toString();
                i.put("contentbody", "");
            } else if (ListType.CHAT_OR_TRANSLATE.equals(listType)) {
                pic = i.get("imagePath").toString();
            } else if ("FBCourseFragment".equals(listType)) {
                pic = i.get("imagePath").toString();
            } else {
                giftId = i.get("faceId").toString();
                pic = i.get("facePath").toString();
                isExp = true;
            }
            pageView.setTag(pic);
            // An empty path leaves the page blank, with no image, tap or long-press handling, but
            // it is still added so indexes stay aligned.
            if (!FuncUtil.isStringEmpty(pic)) {
                holder.photogallery_imageview.setVisibility(View.VISIBLE);
                // Default bitmap shown as a placeholder until one of the loading paths below
                // replaces it.
                holder.photogallery_imageview.setImageBitmap(BitmapRecourse.getDefaultBitmap(getApplicationContext()));
                // Tapping the full image closes the viewer.
                holder.photogallery_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }
                });
                // Plain images use the path itself as the large image and a small-size URL derived
                // from it; face entries strip every "small" from the path, e.g. "emoji_small.png"
                // becomes "emoji_.png", and keep the original as the small one.
                final String bigFace;
                String smallFace;
                if (!isExp) {
                    bigFace = pic;
                    smallFace = FBImageCache.dealImageUrl(pic, ConstantValues.PicType.SMALL);
                } else {
                    if (pic.contains("small")) {
                        bigFace = pic.replace("small", "");
                    } else {
                        bigFace = pic;
                    }
                    smallFace = pic;
                }

                // A memory-cache hit is shown at once, skipping the progress bar and the zoom
                // animation.
                final Bitmap bt = FBImageCache.from(getApplicationContext()).getBitmapFromMemeryCache(bigFace);
                if (bt != null) {//如果缓存中存在该图片，直接显示大图

                    holder.photogallery_imageview.setVisibility(View.VISIBLE);
                    holder.smallImageView.setVisibility(View.GONE);
                    holder.photogallery_imageview.setImageBitmap(bt);

                } else if (isExp) {//如果是表情，先显示缓存的小图，再加载大图

                    Bitmap small_bt = FBImageCache.from(getApplicationContext()).getBitmapFromCache(smallFace);
                    holder.smallImageView.setImageBitmap(small_bt);
                    holder.photogallery_imageview.setVisibility(View.GONE);
                    showPic(holder.photogallery_imageview, holder.smallImageView, bigFace, smallFace, holder.loadprogress, holder.loadInfo);

                } else {//未缓存大图

                    // Home-post images always load through Glide, falling back to the small URL
                    // when the large one is empty.
                    if ("HomePostAdaper".equals(listType)) {

                        holder.photogallery_imageview.setVisibility(View.VISIBLE);
                        holder.smallImageView.setVisibility(View.GONE);
                        if (FuncUtil.isStringEmpty(bigFace)) {
                            GlideUtils.loadImgdoAnim(PhotoGridViewActivity.this, holder.photogallery_imageview, smallFace, -1, R.drawable.pic_frame);
                        } else {
                            GlideUtils.loadImgdoAnim(PhotoGridViewActivity.this, holder.photogallery_imageview, bigFace, -1, R.drawable.pic_frame);
                        }

                    } else if (!FuncUtil.isStringEmpty(bigFace) && FuncUtil.isGiftString(bigFace)) {
                        holder.photogallery_imageview.setVisibility(View.VISIBLE);
                        holder.smallImageView.setVisibility(View.GONE);
                        showPic(holder.photogallery_imageview, holder.smallImageView, bigFace, smallFace, holder.loadprogress, holder.loadInfo);
                    } else {
                        // Every other image is loaded by Glide into the large view with pic_frame
                        // as the placeholder.
                        holder.photogallery_imageview.setVisibility(View.VISIBLE);
                        holder.smallImageView.setVisibility(View.GONE);
                        GlideUtils.loadImgdoAnim(PhotoGridViewActivity.this, holder.photogallery_imageview, bigFace, -1, R.drawable.pic_frame);
                    }
                }
                // Final copy so the long-press listener can capture the large-image URL.
                final String longClickUrl = bigFace;
                View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ImageView imageView = (ImageView) v;
                        boolean isGif = false;
                        // GIF drawables from either library are saved by URL with a null bitmap;
                        // any other drawable is converted to a Bitmap before the save dialog
                        // opens.
                        if ((imageView.getDrawable() instanceof GifDrawable)
                                || (imageView.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
                            isGif = true;
                        }
                        Bitmap bitmap;
                        if (isGif) {
                            bitmap = null;
                            showLongClick(longClickUrl, bitmap, isGif);
                        } else {
                            bitmap = ImageTool.drawableToBitmapByBD(imageView.getDrawable());
                            showLongClick(longClickUrl, bitmap, isGif);
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                };
                holder.photogallery_imageview.setOnLongClickListener(onLongClickListener);
            }
            // The holder replaces the path tag set earlier and is what stays attached to the page.
            pageView.setTag(holder);
            grids.add(pageView);//加入集合
            // Registered once, on the first pass of the loop. onDestroy unregisters the instance
            // held in the field.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter("action_video_closeotheractivity");
                receiver = new StopClassReceiver();
                registerReceiver(receiver, intentFilter);
            }
            // Runs on every pass with the same value; the caller receives RESULT_OK and the
            // original intent.
            setResult(RESULT_OK, getIntent());
        }
        // Multi-page adapter whose pages are the prebuilt views in grids, so nothing is inflated
        // while paging.
        final PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Null or empty list yields zero pages.
                return ((listItems != null && listItems.size() > 0) ? listItems.size() : 0);
            }

            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                // The view is detached from the pager but kept in grids, so instantiateItem can
                // attach it again later.
                View view = grids.get(arg1);
                ((ViewPager) arg0).removeView(view);
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {
                View pv = grids.get(arg1);
                try {
                    // ViewPager throws if a child already has a parent, so a view still attached
                    // is returned without being added again.
                    ViewParent p2 = pv.getParent();
                    if (p2 == null) {
                        ((ViewPager) arg0).addView(pv, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return pv;

            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its own view.
                return arg0 == arg1;
            }

        };
        // A single page uses a simpler adapter that adds its view without the parent check.
        if (grids.size() == 1) {
            photogallery.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return grids.size();
                }

                @Override
                public void destroyItem(View v, int position, Object arg2) {
                    ((ViewPager) v).removeView(grids.get(position));

                }

                @Override
                public Object instantiateItem(View v, int position) {
                    ((ViewPager) v).addView(grids.get(position));
                    return grids.get(position);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

            });

        } else {
            photogallery.setAdapter(pagerAdapter);
        }
        // Needs the adapter already set, so it comes after both setAdapter branches.
        photogallery.setCurrentItem(position);
        photogallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // With padding, page 3 maps to 3 % 2 = 1 and shows "2/2"; otherwise the modulo
                // leaves the page index unchanged, since pages and entries are equal in number.
                int realPosition = 0;
                if (isTwo) {
                    realPosition = arg0 % 2;
                    currentAndTotal.setText(realPosition + 1 + "/" + 2);
                } else {
                    realPosition = arg0 % listItems.size();
                    currentAndTotal.setText(realPosition + 1 + "/" + listItems.size());
                }
                // Caption of the entry at the mapped index; after padding, pages 2 and 3 show the
                // captions of entries 0 and 1.
                StringUtils.showPost(postcontent_tv, (String) listItems.get(realPosition).get("contentbody"), PhotoGridViewActivity.this);
                pagerAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Gift paths stream into the CustomGiftView and, on success, swap from the small view to the
     * large one. Other paths load a bitmap into the small view, zoom it to screen width, then show
     * the bitmap in the large view. In both, startload and updateProgress drive the progress bar
     * and text, and a failed load leaves the progress display as it was.
     */
    private void showPic(final ImageView bigImageView, final ImageView imageView, final String bigFace, final String smallFace, final ProgressBar progressBar, final TextView loadInfo) {
        if (FuncUtil.isGiftString(bigFace)) {

            FBImageCache.from(getApplicationContext()).displayCusGifImage((CustomGiftView) bigImageView, bigFace, -1, new LoadImageCallback() {

                @Override
                public void loarderSuccess(int type, Bitmap bitmap) {

                }

                @Override
                public void loarderSuccess(final InputStream resStream) {
                    // new Handler() binds to the looper of the thread running the callback; the
                    // zero-delay post defers the view changes to that looper.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((CustomGiftView) bigImageView).setGifInputStream(resStream, bigFace);
                            imageView.setVisibility(View.GONE);
                            bigImageView.setVisibility(View.VISIBLE);

                            progressBar.setVisibility(View.GONE);
                            loadInfo.setVisibility(View.GONE);
                        }
                    }, 0);
                }

                @Override
                public void loarderFail() {
                }

                @Override
                public void updateProgress(int contentLength, int progress) {
                    showDownloadProgress(progressBar, contentLength, progress, loadInfo);
                }

                @Override
                public void startload(int contentLength) {
                    showDownloadProgress(progressBar, contentLength, loadInfo);
                }
            });
        } else {
            FBImageCache.from(getApplicationContext()).displayImage(imageView, bigFace, new LoadImageCallback() {

                @Override
                public void loarderSuccess(InputStream stream) {

                }

                @Override
                public void loarderSuccess(int type, final Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    // Both axes use the same ratio, e.g. a 360 screen width and a 90 small size
                    // give a 4x zoom about the view's centre.
                    float xScale = screenwidth / smallImageViewWidth;
                    float yScale = screenwidth / smallImageViewWidth;
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, xScale, 1.0f, yScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(1000);
                    // The view returns to its normal size after the animation, and onAnimationEnd
                    // then hides it behind the large view.
                    scaleAnimation.setFillAfter(false);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setVisibility(View.GONE);
                                    bigImageView.setVisibility(View.VISIBLE);
                                }
                            }, 0);
                            // Sets the bitmap immediately, while the visibility swap runs through
                            // the posted runnable.
                            bigImageView.setImageBitmap(bitmap);
                        }
                    });
                    imageView.startAnimation(scaleAnimation);
                    // Progress UI is hidden as soon as the bitmap arrives, before the zoom
                    // finishes.
                    progressBar.setVisibility(View.GONE);
                    loadInfo.setVisibility(View.GONE);
                }

                @Override
                public void loarderFail() {

                }

                @Override
                public void updateProgress(int contentLength, int progress) {
                    showDownloadProgress(progressBar, contentLength, progress, loadInfo);
                }

                @Override
                public void startload(int contentLength) {
                    showDownloadProgress(progressBar, contentLength, loadInfo);
                }
            });
        }
    }

    /**
     * Called on load start: sets the bar maximum to the byte count and shows whole kilobytes, e.g.
     * 250000 bytes reads "0/244k"; runOnUiThread lets loader callbacks call it from any thread.
     */
    private void showDownloadProgress(final ProgressBar progressBar, final int contentLength, final TextView loadInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(contentLength);
                loadInfo.setVisibility(View.VISIBLE);
                loadInfo.setText(info + " " + "0/" + (int) (contentLength / 1024) + "k");
            }
        });
    }

    /**
     * Updates bar and text together, e.g. 102400 of 250000 bytes reads "100k/244k"; integer
     * division drops fractions.
     */
    private void showDownloadProgress(final ProgressBar progressBar, final int contentLength, final int progress, final TextView loadInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                loadInfo.setText(info + " " + (int) (progress / 1024) + "k" + "/" + (int) (contentLength / 1024) + "k");
            }
        });
    }

    /**
     * Looks up the three views used by the pager, counter and caption, and resets listItems to an
     * empty list.
     */
    public void findviewbyid() {
        listItems = new ArrayList<HashMap<String, Object>>(0);
        photogallery = (ViewPager) findViewById(R.id.photogallery);
        currentAndTotal = (TextView) findViewById(R.id.currentItem_total_tv);
        postcontent_tv = (TextView) findViewById(R.id.postcontent_tv);
    }

    /**
     * Per-page view references, stored as the page's tag.
     */
    class Holder extends ListviewHolder {
        CustomGiftView photogallery_imageview;
        ProgressBar loadprogress;
        TextView loadInfo;
        ImageView smallImageView;
    }

    /**
     * Closes the viewer only when the broadcast carries "stopclass" as true; other broadcasts on
     * the action are ignored.
     */
    public class StopClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean stopclassboolean = intent.getBooleanExtra("stopclass", false);
            if (stopclassboolean) {
                PhotoGridViewActivity.this.finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed so teardown still reaches super.onDestroy.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // Drops the activity's references to the views and lists it built.
        photogallery = null;
        pageView = null;
        currentAndTotal = null;
        postcontent_tv = null;
        listItems = null;
        grids = null;
        System.gc();

        super.onDestroy();
    }
    //////////////////////////////////////保存图片/////////////////////////////////////

    private void showLongClick(final String tempUrl, final Bitmap bitmap, final boolean isGif) {
        // Asks for confirmation first; only URLs starting with "http" are handed to FileUtils for
        // saving, and any other path gets the "already saved" toast.
        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {

            @Override
            public void save() {
                if (tempUrl.startsWith("http")) {
                    FileUtils.getInstance().saveBitmap(PhotoGridViewActivity.this, tempUrl, bitmap, isGif);
                } else {
                    DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1, PhotoGridViewActivity.this, 0);
                }
            }
        });
    }

    /**
     * GIFs are downloaded on a background thread into the path FuncUtil gives for the URL, and the
     * result is posted to mHandler with what = 1. Other images are written synchronously as JPEG.
     * In both, an existing file is reported as already saved rather than overwritten.
     */
    public void saveBitmap(Bitmap bitmap, String url, boolean isgif) {
        if (isgif) {//保存GIF
            final String path = FuncUtil.getGifLocalPath(url);
            final File file = new File(path);
            try {
                // The file is created empty before the download starts; when saveGifFile reports
                // failure, it is deleted again.
                if (!file.exists()) {
                    file.createNewFile();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean isSuccess = FileUtils.saveGifFile(file, url, PhotoGridViewActivity.this);
                                Message msg = new Message();
                                msg.obj = isSuccess;
                                msg.what = 1;
                                mHandler.sendMessage(msg);

                                if (!isSuccess) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();

                } else {
                    Toast.makeText(PhotoGridViewActivity.this, getString(R.string.msg_chat_save_exist), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {

                Toast.makeText(PhotoGridViewActivity.this, getString(R.string.msg_chat_save_failed), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(PhotoGridViewActivity.this, getString(R.string.msg_chat_save_failed), Toast.LENGTH_SHORT).show();
            }
        } else {//保存普通图片
            // A null bitmap, as long-pressed GIFs produce, returns with no toast.
            if (bitmap == null)
                return;
            String msg;
            String root = FileUtils.getRootPath();
            String dir = root + "/freebao/freebao_img/";
            File dirfile = new File(dir);
            if (!dirfile.exists()) {
                dirfile.mkdirs();
            }
            // The file name is the MD5 of the URL, so saving the same URL twice maps to the same
            // file and the second save reports it as already saved.
            String filePath = dir + MD5.Md5(url) + ".jpg";
            File file = new File(filePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Quality 100 is the JPEG maximum; the finally block closes the stream
                        // even when compress or flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    msg = (String) getString(R.string.msg_chat_save_success) + filePath;
                } else {
                    msg = getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                // On an IOException the partial file is removed and the failure message is shown.
                file.delete();
                msg = getString(R.string.msg_chat_save_failed);
            }
            Toast.makeText(PhotoGridViewActivity.this, msg, Toast.LENGTH_SHORT).show();
            // Runs for new, existing and failed saves alike, so the gallery is rescanned at
            // filePath in every case.
            FuncUtil.scanPhoto(this, filePath);//重新扫描图库	
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so results posted
     * from the GIF thread are shown there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String str;
                    // msg.obj carries the Boolean from saveGifFile and picks the success or
                    // failure toast.
                    if ((Boolean) msg.obj) {
                        str = getString(R.string.remark_save_success);
                    } else {
                        str = getString(R.string.msg_chat_save_failed);
                    }
                    Toast.makeText(PhotoGridViewActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean saveGif(File f, String url) {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[1024];
            input = new FileInputStream(f);
            output = new FileOutputStream(f);
            output.write(buffer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
