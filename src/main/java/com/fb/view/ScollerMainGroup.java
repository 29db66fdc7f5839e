/*
 * Shows a list of image URLs as pages of a ViewPager that seems to loop without end, and reports
 * page selection and taps as indexes into the list it was given. updateData copies the URLs and
 * installs the listener, then setData builds a MyAdapter whose count is the list size times COUNT
 * and jumps to the middle of that range, so the user can swipe far either way. Every position is
 * reduced modulo the original list size by getRealPosition before it reaches OnActionListener.
 * Each real index gets one cached PostProgressImage, which loads its picture through FBImageCache
 * and updates its progress through mHandler. onTouchEvent tells apart a tap, a horizontal swipe it
 * keeps, and a vertical drag it hands to the parent.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.cache.BitmapRecourse;
import com.fb.utils.FuncUtil;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;
import com.fb.view.chat.GifView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScollerMainGroup extends ViewPager {

    /**
     * Multiplier for the virtual page count; with 3 URLs the adapter reports 3000 pages and the
     * pager starts at page 1500.
     */
    final int COUNT = 1000;

    private Map<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
    private Scroller mScroller = null;
    private float mLastMotionX = 0;
    private float mLastMotionY = 0;
    private float mDownX = 0;
    private float mDownY = 0;

    final double MIN_VELOCITY = 600;
    //水平滑动的最小角度
    final double MAX_ANGLE = Math.PI / 4;
    //最小水平滑动的距离
    final int MIN_DIS = 10;

    /**
     * Collects the moves of one gesture; it is obtained on the first event and recycled on a
     * release that is not a tap.
     */
    private VelocityTracker mVelocityTracker = null;
    /**
     * Velocity limit in pixels per second, checked on both axes, under which a release can count
     * as a tap.
     */
    public int SNAP_VELOCITY = 600;
    /**
     * The URLs as passed in, never doubled; its size is the modulus that turns a virtual page into
     * the index given to the listener.
     */
    private List<String> backupList = new ArrayList<String>();
    private Context context;
    /**
     * Working copy that dealDataList may double; the adapter takes its own copy of it when built.
     */
    private List<String> urlList = new ArrayList<String>();
    private List<View> viewList = new ArrayList<View>();
    private ScrollView scrollView;
    private ArrayList<HashMap<String, Object>> photolist;
    //初始的选中的图片位置
    private int position = 0;
    //上一个选中的位置
    private int lastPosition = 0;
    private boolean isFling = false;
    int mPicSize = 0;

    public ScollerMainGroup(Context context) {
        super(context);
        init(context);
    }

    public ScollerMainGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the flag and, once an adapter exists, forces every page to be rebuilt through
     * MyAdapter.refresh.
     */
    public void setFling(boolean split) {
        this.isFling = split;
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Drops the bitmaps from the views in viewList and from bitmapList; afterwards both fields are
     * null, while backupList is only emptied.
     */
    public void clear() {
        for (View view : viewList) {
            ImageView iv = (ImageView) view;
            iv.setImageBitmap(null);
        }
        for (Map.Entry<String, Bitmap> ent : bitmapList.entrySet()) {
            String key = ent.getKey();
            bitmapList.put(key, null);
        }
        viewList.clear();
        viewList = null;
        bitmapList.clear();
        bitmapList = null;
        backupList.clear();
    }

    /**
     * Size handed to FBImageCache as width and height for non-GIF images; it is read when a page
     * loads, so set it before pages are instantiated.
     */
    public void setPicSize(int size) {
        this.mPicSize = size;
    }

    /**
     * Builds the pager and loads the URLs at once; l may be null, which installs a listener that
     * does nothing.
     */
    public ScollerMainGroup(Context context, List<String> urlList,
                            OnActionListener l) {
        super(context);
        this.context = context;
        init(context);
        updateData(urlList, l);
    }

    /**
     * Both lists get a fresh copy of the caller's list, so later changes to that list have no
     * effect here; then the listener is installed, old page views are removed and a new adapter is
     * built.
     */
    public void updateData(List<String> urlList,
                           OnActionListener mListener) {
        lastPosition = 0;
        this.urlList.clear();
        this.urlList.addAll(urlList);
        backupList.clear();
        backupList.addAll(urlList);
        initListener(mListener);
        removeAllViews();
        setData();
    }

    private void initListener(OnActionListener mListener) {
        if (mListener != null) {
            mOnActionListener = mListener;
        } else {
            mOnActionListener = new OnActionListener() {
                @Override
                public void onClick(int position) {

                }

                @Override
                public void onSelected(int position) {
                }
            };
        }
        // Reports index 0 at once, because the page that setSelect moves to maps back to the first
        // image.
        mOnActionListener.onSelected(0);
    }

    /**
     * With exactly two URLs the list becomes A, B, A, B, so positions taken modulo four give the
     * pages on both sides of the current one different cached views; getRealPosition still uses
     * the two-item backupList.
     */
    private void dealDataList() {
        if (urlList.size() == 2) {
            urlList.addAll(backupList);
        }
    }

    /**
     * Starts in the middle of the virtual range: 3 URLs give item 1500, and 1500 % 3 is 0; two
     * URLs, doubled to four, give item 2000, and 2000 % 2 is 0.
     */
    private void setSelect() {
        int size = urlList.size();
        if (size > 1)
            setCurrentItem(size * COUNT / 2);
        else
            setCurrentItem(0);
    }

    /**
     * Non-null once updateData has run; onPageSelected and showPicView call it without a check, so
     * updateData must run before pages are selected or tapped.
     */
    OnActionListener mOnActionListener = null;

    /**
     * Shared by every constructor; registers the page listener that converts virtual positions,
     * and loads the default post bitmap.
     */
    private void init(Context context) {
        this.context = context;
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // E.g. page 1501 with 3 URLs is reported as index 1.
                position = getRealPosition(position);
                mOnActionListener.onSelected(position);
            }
        });
        mDefaultBitmap = BitmapRecourse.getPostDefaultBitmap(context);
    }

    MyAdapter mAdapter;

    /**
     * Order matters: the list is doubled before MyAdapter copies it, and the adapter must be set
     * before setSelect can move to the middle page.
     */
    private void setData() {
        dealDataList();
        mAdapter = new MyAdapter(urlList);
        setAdapter(mAdapter);
        setSelect();
    }

    boolean isMove = false;

    public static interface OnActionListener {
        public void onSelected(int index);

        public void onClick(int index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Records the start point for the tap test and the last point for the angle test,
                // and stops the parent from taking the gesture while its direction is unknown.
                mDownX = x;
                mDownY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastMotionX;
                float dy = y - mLastMotionY;

                // atan(|dx|/|dy|) is the angle from the vertical: dx 3 and dy 10 give about 0.29,
                // under PI/4, so the step counts as vertical and the parent may intercept; dx 10
                // and dy 3 give about 1.28 and the pager keeps it. With dy 0 the angle is PI/2;
                // with both 0 it is NaN, the test is false and the pager keeps the gesture.
                if (Math.atan(Math.abs(dx) / Math.abs(dy)) < MAX_ANGLE) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                // The last point moves only on horizontal steps, so after a vertical step the next
                // delta is still measured from the older point.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second. A release under 600 on both axes and within 10
                // pixels of the down point on each axis is a tap: it reports the current image and
                // returns false without passing the event to ViewPager.
                velocityTracker.computeCurrentVelocity(1000);

                //速度和位移都很小时视为点击
                if (Math.abs(velocityTracker.getXVelocity()) < SNAP_VELOCITY
                        && Math.abs(velocityTracker.getYVelocity()) < SNAP_VELOCITY
                        && Math.abs(x - mDownX) < 10 && Math.abs(y - mDownY) < 10) {
                    showPicView();
                    return false;
                }

                // Reached only when the release is not a tap; the tracker is recycled so the next
                // gesture obtains a new one.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                //释放ViewPager滑动权限
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }
        // Every action that does not return early also goes to ViewPager, which does the actual
        // paging.
        return super.onTouchEvent(event);
    }

    private void showPicView() {
        int currentItem = getCurrentItem();
        int position = getRealPosition(currentItem);
        mOnActionListener.onClick(position);
    }

    /**
     * Maps a virtual page to an index in backupList, returning 0 for an empty list instead of
     * dividing by zero; e.g. page 2001 with two URLs gives 2001 % 2 = 1.
     */
    private int getRealPosition(int position) {
        if (backupList.size() <= 0)
            return 0;
        int p = position % backupList.size();
        return p;
    }

    /**
     * Returning true routes every touch event to this view's onTouchEvent instead of to the page
     * views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return true;
    }

    /**
     * Keeps its own copy of the list and one view per real index in viewMap, so a page that comes
     * back into range reuses its view and image.
     */
    class MyAdapter extends PagerAdapter {

        /**
         * Returned by getItemPosition: -1 is PagerAdapter.POSITION_UNCHANGED until refresh
         * switches it to POSITION_NONE, after which every data change rebuilds all pages.
         */
        int type = -1;

        List<String> urlList = new ArrayList<String>();

        HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

        public MyAdapter(List<String> list) {
            this.urlList.clear();
            this.urlList.addAll(list);
        }

        @Override
        public int getItemPosition(Object object) {
            return type;
        }

        public void refresh() {
            type = POSITION_NONE;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // More than one URL gives size times COUNT virtual pages; one URL gives one page and
            // none gives zero, so instantiateItem is never reached with an empty list.
            return urlList.size() > 1 ? urlList.size() * COUNT : urlList
                    .size();
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The result indexes this adapter's possibly doubled list and is also the viewMap key.
            position = position % urlList.size();
            View item = viewMap.get(position);
            if (item == null) {
                item = getView(position);
                viewMap.put(position, item);
            }
            // The cached view may still be a child here, because destroyItem removes nothing;
            // removing it first keeps addView from receiving a view that already has a parent.
            container.removeView(item);
            container.addView(item);
            // The view itself is returned, matching the identity test in isViewFromObject.
            showImage((PostProgressImage) item, position);
            return item;
        }

        private void showImage(PostProgressImage progressImage, int postion) {
            // Width and height passed to displayImage below; it keeps the value from setPicSize,
            // 0 if none was set.
            final String path = urlList.get(postion);
            Object object = progressImage.getImage().getTag();
            // When the image's tag already equals this path, the load is skipped and the progress
            // view is not restarted.
            if (object != null && object.toString().equals(path))
                return;
            progressImage.start();
            // Paths ending in .gif or .GIF load as GIF streams; every other path, including an
            // empty one, goes through displayImage.
            if (!FuncUtil.isStringEmpty(path) && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
                GifView img = progressImage.getImage();
                FBImageCache.from(context).displayGifImage(img, path, -1, new LoadImageCallback() {

                    @Override
                    public void startload(int max) {

                    }

                    @Override
                    public void loarderSuccess(int sum, final Bitmap bm) {
                        // Each view update is posted to mHandler, so it runs on the looper of the
                        // thread that built this view.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                progressImage.finish(true, bm);
                            }

                        });
                    }

                    @Override
                    public void loarderSuccess(final InputStream is) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The stream goes to the GifView together with its path, then the
                                // progress view finishes in GIF mode.
                                img.setGifInputStream(is, path);
                                progressImage.finishGif(true);
                            }

                        });
                    }

                    @Override
                    public void loarderFail() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                progressImage.finish(false, null);
                            }

                        });
                    }

                    @Override
                    public void updateProgress(int sum, final int progress) {
                        // Integer percentage: 512 of 2048 gives 25.
                        final int num = progress * 100 / sum;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                progressImage.setProgress(num);
                            }

                        });
                    }

                });
            } else {
                FBImageCache.from(context).displayImage(progressImage.getImage(),
                        path, mPicSize, mPicSize,
                        new LoadImageCallback() {

                            @Override
                            public void startload(int max) {
                            }

                            @Override
                            public void loarderSuccess(int sum, final Bitmap bm) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressImage.finish(true, bm);
                                    }

                                });
                            }

                            @Override
                            public void loarderFail() {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressImage.finish(false, null);
                                    }

                                });
                            }

                            // Stream results are ignored in this branch; only the bitmap callback
                            // finishes the page.
                            @Override
                            public void loarderSuccess(InputStream is) {

                            }

                            @Override
                            public void updateProgress(int sum,
                                                       final int progress) {
                                final int num = progress * 100 / sum;
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressImage.setProgress(num);
                                    }

                                });
                            }
                        }, false);
            }

        }

        /**
         * Builds a square page as wide as the screen in pixels, e.g. 1080 by 1080, using
         * ViewPager's LayoutParams, and gives the image the slide-in animation.
         */
        private View getView(int position) {
            PostProgressImage progressImage = new PostProgressImage(getContext());
            GifView img = progressImage.getImage();
            //初始化宽度和高度
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            LayoutParams params = new LayoutParams();
            params.width = width;
            params.height = width;
            progressImage.setLayoutParams(params);

            img.setAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_left_in));
            return progressImage;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Removes nothing; the view stays in viewMap and is re-attached by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }
    }

    /**
     * Created with the view, so runnables posted by the load callbacks run on the constructing
     * thread's looper.
     */
    Handler mHandler = new Handler();

    Bitmap mDefaultBitmap = null;
}
