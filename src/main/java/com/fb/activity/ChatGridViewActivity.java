/*
 * Shows a swipeable full-screen gallery of photos that the caller passes in the intent extras
 * ("photolist", "position", "listType"). onCreate builds one page view per list entry up front,
 * picks each image's address by list type, and fills it from the memory cache, Glide, or a
 * thumbnail-then-zoom load through FBImageCache. A ViewPager serves those prebuilt pages, and a
 * page listener keeps the "n/total" counter and the caption in step with the visible page. Back, a
 * tap on the image, or a matching broadcast all close through closeActivity, and a long press
 * offers to save the shown bitmap as a JPEG.
 */
package com.fb.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.fb.utils.transition.ActivityTransition;
import com.fb.utils.transition.ExitActivityTransition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatGridViewActivity extends Activity {

    private ViewPager photogallery;
    /**
     * One map per photo from the "photolist" extra; which keys are read ("imagePath", "contentId",
     * "faceId", "facePath", "contentbody") depends on listType. A two-item list is grown to four
     * by repeating its entries.
     */
    private ArrayList<HashMap<String, Object>> listItems;
    /**
     * Page views at the same index as listItems; both adapters read pages straight from here, so
     * the two lists must stay in the same order and length.
     */
    private ArrayList<View> grids;
    private View pageView;

    private ExitActivityTransition exitActivityTransition;
    private View viewLayout;
    /**
     * Alpha applied to the root layout just before the exit transition runs; onCreate sets it to
     * 0.6.
     */
    private float alpha;
    private TextView currentAndTotal;
    private TextView postcontent_tv;
    /**
     * Start page from the "position" extra; selectPosition follows page changes, and the animated
     * exit is used only while the two are still equal.
     */
    private int position;
    private int selectPosition;
    private String info;
    private String listType;
    float screenwidth;
    float smallImageViewWidth;
    /**
     * True when the list arrived with two items and was doubled, so the counter must still read
     * out of 2.
     */
    private boolean isTwo = false;


    /**
     * Closes the gallery when an "action_video_closeotheractivity" broadcast carries
     * stopclass=true; a missing extra counts as false and is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isStop = intent.getBooleanExtra("stopclass", false);
            if (isStop) {
                closeActivity();
            }
        }
    };


    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * The exit transition returns to the starting thumbnail, so it only makes sense when the user
     * is back on the opening page; after a swipe the activity just finishes with a neutral
     * animation.
     */
    private void closeActivity() {
        if (exitActivityTransition != null && selectPosition == position) {
            setBgAlpha(alpha);
            exitActivityTransition.exit(ChatGridViewActivity.this);
        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getApplication()).setLocale();
        setContentView(R.layout.chat_photo_gridview);
        viewLayout = findViewById(R.id.fragment_layout);
        alpha = 0.6f;
        registerBroadcast();
        // The transition is built only when extras exist and animates fragment_layout; both
        // listener overrides only call super.
        if (getIntent().getExtras() != null) {
            exitActivityTransition =
                    ActivityTransition.with(getIntent())
                            .enterListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }


                            }).to(findViewById(R.id.fragment_layout)).start(savedInstanceState);
        }

        info = getResources().getString(R.string.loading_data_progress);
        grids = new ArrayList<>(0);
        // Must run before listItems is read from the bundle, because findviewbyid replaces
        // listItems with an empty list.
        findviewbyid();
        // Both sizes feed the zoom in showPic: scale = screenwidth / smallImageViewWidth.
        screenwidth = getResources().getDimension(R.dimen.screen_width);
        smallImageViewWidth = getResources().getDimension(R.dimen.photo_grid_item_small_pic_size);
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        selectPosition = position;
        listItems = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("photolist");
        listType = bundle.getString("listType");
        currentAndTotal.setText((position + 1) + "/" + listItems.size());
        // For this list type the caption is blanked before it is shown, and every item is blanked
        // again in the loop, so the caption stays empty.
        if ("HomePostAdaper".equals(listType)) {
            listItems.get(position).put("contentbody", "");
        }
        StringUtils.showPost(postcontent_tv, (String) listItems.get(position).get("contentbody"), this);
        // With two items, the entries are repeated to give four pages: [A, B] becomes [A, B, A,
        // B]. isTwo then makes the counter wrap modulo 2.
        if (listItems.size() == 2) {
            listItems.add(listItems.get(0));
            listItems.add(listItems.get(1));
            isTwo = true;
        }
        // Inflates a page per entry and wires its views through a Holder; pages are never
        // recycled, so the memory used grows with the list.
        for (HashMap item : listItems) {
            pageView = getLayoutInflater().inflate(R.layout.photo_gridview_item, null);
            Holder holder = new Holder();
            holder.photogallery_imageview = (ImageView) pageView
                    .findViewById(R.id.photogallery_itemimage);
            holder.loadprogress = (ProgressBar) pageView.findViewById(R.id.progressBar1);
            holder.loadInfo = (TextView) pageView.findViewById(R.id.load_info);
            holder.smallImageView = (ImageView) pageView.findViewById(R.id.smallImageview);
            holder.smallImageView.setClickable(false);
            String path;
            boolean isSmallMode = false;
            // Each known list type reads "imagePath" as the full-size address. Any other type is
            // treated as a face list and uses the small-image path.
            if ("PostPhotoListAdapter".equals(listType)) {
                String contentID = item.get("contentId").toString();
                path = item.get("imagePath").toString();
                isSmallMode = false;
            } else if ("PictureAdapter".equals(listType)) {
                path = item.get("imagePath").toString();
                String name = path.substring(path.lastIndexOf("/") + 1);
                isSmallMode = false;
            } else if ("HomePostAdaper".equals(listType)) {
                String contentID = item.get("contentId").toString();
                path = item.get("imagePath").toString();
                item.put("contentbody", "");
                isSmallMode = false;
            } else if (ListType.CHAT_OR_TRANSLATE.equals(listType)) {
                path = item.get("imagePath").toString();
                isSmallMode = false;
            } else if ("FBCourseFragment".equals(listType)) {
                path = item.get("imagePath").toString();
                isSmallMode = false;
            } else {
                String contentID = item.get("faceId").toString();
                isSmallMode = true;
                path = item.get("facePath").toString();
            }
            pageView.setTag(path);
            // An empty path leaves the page as inflated, with no placeholder, tap-to-close or
            // long-press.
            if (!FuncUtil.isStringEmpty(path)) {
                holder.photogallery_imageview.setVisibility(View.VISIBLE);
                holder.photogallery_imageview.setImageBitmap(BitmapRecourse
                        .getDefaultBitmap(getApplicationContext()));
                holder.photogallery_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });
                // tempUrl is the full-size image, originUrl the small preview
                String tempUrl, originUrl;
                // In small mode every "small" in the thumbnail address is removed to get the
                // full-size one, e.g. "x_small.jpg" gives "x_.jpg"; an address without "small" is
                // used for both.
                if (isSmallMode) {
                    originUrl = path;
                    if (originUrl.contains("small")) {
                        tempUrl = originUrl.replace("small", "");
                    } else {
                        tempUrl = originUrl;
                    }
                } else {
                    tempUrl = path;
                    originUrl = FBImageCache.dealImageUrl(path, ConstantValues.PicType.SMALL);
                }
                // A memory-cache hit for the full-size address shows it at once and hides the
                // thumbnail view.
                Bitmap photo = FBImageCache.from(getApplicationContext()).getBitmapFromMemeryCache(tempUrl);
                if (photo != null) {
                    holder.photogallery_imageview.setVisibility(View.VISIBLE);
                    holder.smallImageView.setVisibility(View.GONE);
                    holder.photogallery_imageview.setImageBitmap(photo);
                } else {
                    // On a miss, face pages show the cached thumbnail and zoom it in showPic,
                    // while other pages hand the full-size address to Glide.
                    if (isSmallMode) {
                        Bitmap smallPhoto = FBImageCache.from(getApplicationContext()).getBitmapFromCache(originUrl);
                        holder.smallImageView.setImageBitmap(smallPhoto);
                        holder.photogallery_imageview.setVisibility(View.GONE);
                        showPic(holder.photogallery_imageview, holder.smallImageView, tempUrl, originUrl, holder.loadprogress, holder.loadInfo);
                    } else {
                        holder.photogallery_imageview.setVisibility(View.VISIBLE);
                        holder.smallImageView.setVisibility(View.GONE);
                        GlideUtils.loadImgdoAnim(this, holder.photogallery_imageview, tempUrl);
                    }
                }
                // Saves whatever drawable is on screen at press time, which can still be the
                // default placeholder if loading has not finished.
                View.OnLongClickListener saveBitmap = new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        ImageView iv = (ImageView) v;
                        Drawable drawable = iv.getDrawable();
                        Bitmap bitmap = ImageTool.drawableToBitmapByBD(drawable);
                        showLongClick(tempUrl, bitmap);
                        return true;
                    }
                };
                holder.photogallery_imageview.setOnLongClickListener(saveBitmap);
            }
            pageView.setTag(holder);

            grids.add(pageView);
            // -1 is Activity.RESULT_OK; the launching intent is handed back unchanged.
            setResult(-1, getIntent());
        }
        // Serves prebuilt views from grids. getCount falls back to 0 when listItems is null or
        // empty.
        final PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                int size = 0;
                if (listItems != null && listItems.size() > 0)
                    size = listItems.size();
                return size;
            }


            @Override
            public void destroyItem(View view, int index, Object arg2) {
                View pageView = grids.get(index);
                ((ViewPager) view).removeView(pageView);
            }


            @Override
            public Object instantiateItem(View view, int index) {
                // A page is added at child index 0 only if it has no parent yet, so a view the
                // pager still holds is not added twice.
                View pageView = grids.get(index);
                try {
                    if (pageView.getParent() == null) {
                        ((ViewPager) view).addView(pageView, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return pageView;
            }


            @Override
            public boolean isViewFromObject(View view, Object arg1) {
                return view == arg1;
            }

        };
        // 只有一页时使用单独的适配器
        if (grids.size() == 1) {
            // Single-page adapter: it adds the one view without the parent check.
            PagerAdapter onlyOnePage = new PagerAdapter() {
                @Override
                public int getCount() {
                    return grids.size();
                }


                @Override
                public void destroyItem(View view, int index, Object arg2) {
                    ((ViewPager) view).removeView(grids.get(index));
                }


                @Override
                public Object instantiateItem(View view, int index) {
                    ((ViewPager) view).addView(grids.get(index));
                    return grids.get(index);
                }


                @Override
                public boolean isViewFromObject(View view, Object arg1) {
                    return view == arg1;
                }
            };
            photogallery.setAdapter(onlyOnePage);

        } else {
            // 返回的页数大于1的时候，正常显示
            photogallery.setAdapter(pagerAdapter);

        }
        // Jumps to the caller's index. When the list was doubled this is always within the first
        // two pages.
        photogallery.setCurrentItem(position);
        photogallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pagerPostion) {
                // Records the page for closeActivity, then maps it back to a source item: with
                // isTwo, page 3 gives 3 % 2 = 1, shown as "2/2"; otherwise the modulo leaves the
                // index unchanged.
                selectPosition = pagerPostion;
                int i;
                if (isTwo) {
                    i = pagerPostion % 2;
                    currentAndTotal.setText((i + 1) + "/2");
                } else {
                    i = pagerPostion % listItems.size();
                    currentAndTotal.setText((i + 1) + "/" + listItems.size());
                }
                StringUtils.showPost(postcontent_tv, (String) listItems.get(i).get("contentbody"), ChatGridViewActivity.this);
                // This uses the multi-page adapter even when the single-page one is installed. A
                // single page never fires a selection change.
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced or
     * unregisterReceiver throws.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_video_closeotheractivity");
        registerReceiver(receiver, intentFilter);
    }

    private void unresigterBroadcast() {
        unregisterReceiver(receiver);
    }

    /**
     * The caller passes its full-size address third, so the parameter named originUrl holds that
     * address, and displayImage loads it into the thumbnail view. The progress callbacks drive the
     * bar and the text.
     */
    private void showPic(final ImageView bigImageView, final ImageView imageView, final String originUrl, final String tempUrl, final ProgressBar progressBar, final TextView loadInfo) {
        FBImageCache.from(ChatGridViewActivity.this.getApplicationContext()).displayImage(imageView, originUrl, new LoadImageCallback() {
            @Override
            public void loarderSuccess(final int status, final Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                // The thumbnail grows to the screen width, e.g. a screen dimension of 360 against
                // a thumbnail of 90 gives a 4x zoom around the centre.
                float scale = screenwidth / smallImageViewWidth;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);//以自己为中心，放大
                scaleAnimation.setDuration(1000);
                // The view snaps back to its own size after the zoom; the full image view takes
                // its place in onAnimationEnd.
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The visibility swap is posted with zero delay, so it runs on a later
                        // pass of the main loop, after the animation callback returns. The bitmap
                        // is set on the big view first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setVisibility(View.GONE);
                                bigImageView.setVisibility(View.VISIBLE);
                            }
                        }, 0);
                        bigImageView.setImageBitmap(bitmap);
                        // 当放大动画结束后，再出现加载原图动画
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(scaleAnimation);
                // The load has finished, so the progress bar and byte text are hidden as the zoom
                // starts.
                progressBar.setVisibility(View.GONE);
                loadInfo.setVisibility(View.GONE);
            }

            @Override
            public void loarderFail() {

            }

            @Override
            public void loarderSuccess(InputStream inputStream) {

            }

            // Loader callbacks may arrive off the main thread, so both progress helpers post
            // through runOnUiThread.
            @Override
            public void updateProgress(final int totlelength, final int hasBeenReadLength) {
                showDownloadProgress(progressBar, totlelength, hasBeenReadLength, loadInfo);

            }

            @Override
            public void startload(final int totlelength) {
                showDownloadProgress(progressBar, totlelength, loadInfo);
            }
        });
    }

    /**
     * Shows the bar and sets its maximum in raw bytes before any progress arrives.
     */
    private void showDownloadProgress(final ProgressBar progressBar, final int totlelength, TextView loadInfo) {

        ChatGridViewActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(totlelength);
                loadInfo.setVisibility(View.VISIBLE);
                // Sizes use integer kilobytes: 250000 bytes shows as "244k".
                loadInfo.setText(info + " 0/" + totlelength / 1024 + "k");
            }
        });
    }


    /**
     * Progress is in the same byte units as the maximum set by the start helper, so the bar fills
     * to exactly full.
     */
    private void showDownloadProgress(final ProgressBar progressBar, final
    int totlelength, final int hasBeenReadLength, final TextView loadInfo) {
        ChatGridViewActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setProgress(hasBeenReadLength);
                loadInfo.setText(info + " " + hasBeenReadLength / 1024 + "k/" + totlelength / 1024 + "k");
            }
        });
    }


    /**
     * List-type key compared with the "listType" extra; the other types are matched with string
     * literals in onCreate.
     */
    public static class ListType {
        public final static String CHAT_OR_TRANSLATE = "ChatOrTranslate";
    }

    /**
     * Besides binding the views, this resets listItems to an empty list.
     */
    public void findviewbyid() {
        listItems = new ArrayList<>(0);
        photogallery = (ViewPager) findViewById(R.id.photogallery);
        currentAndTotal = (TextView) findViewById(R.id.currentItem_total_tv);
        postcontent_tv = (TextView) findViewById(R.id.postcontent_tv);
    }

    /**
     * Per-page views built once in onCreate and stored as the page's tag.
     */
    class Holder extends ListviewHolder {
        ImageView photogallery_imageview;
        ProgressBar loadprogress;
        TextView loadInfo;
        ImageView smallImageView;
    }


    /**
     * Unregisters the receiver and drops the references to the views and lists so the prebuilt
     * pages can be collected.
     */
    @Override
    protected void onDestroy() {
        unresigterBroadcast();
        photogallery = null;
        pageView = null;
        currentAndTotal = null;
        postcontent_tv = null;
        listItems = null;
        grids = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only "http" addresses are written to disk. Local paths already exist on the device, so the
     * user is told the picture is already saved.
     */
    private void showLongClick(final String tempUrl, final Bitmap bitmap) {
        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {
            @Override
            public void save() {
                if (tempUrl.startsWith("http")) {
                    saveBitmap(bitmap, tempUrl);
                } else {
                    DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1,
                            ChatGridViewActivity.this, 0);
                }
            }
        });
    }

    /**
     * Writes to <root>/freebao/freebao_img/ and returns silently for a null bitmap.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null)
            return;
        String filePath = FileUtils.getRootPath() + "/freebao/freebao_img/";
        File dirs = new File(filePath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        // The file name is the MD5 of the image address, so saving the same address twice finds
        // the existing file and does not write it again.
        String fname = filePath + MD5.Md5(name) + ".jpg";
        File file = new File(fname);
        String message;
        try {
            // Full-quality JPEG; the stream is closed in finally even if compression or flush
            // throws.
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                message = getString(R.string.msg_chat_save_success);
            } else {
                message = getString(R.string.msg_chat_save_exist);
            }
        } catch (IOException e) {
            // A partly written file is removed so a retry does not hit the "already exists"
            // branch.
            file.delete();
            message = getString(R.string.msg_chat_save_failed);
        }
        Toast.makeText(ChatGridViewActivity.this, message, Toast.LENGTH_SHORT)
                .show();
        // The media scan runs in every case, including failure and an existing file.
        FuncUtil.scanPhoto(this, fname);
    }

    /**
     * Dims the root layout behind the exit transition.
     */
    private void setBgAlpha(float alpha) {
        viewLayout.setAlpha(alpha);
    }

}
