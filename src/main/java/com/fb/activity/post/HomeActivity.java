/*
 * Hosts a two-page ViewPager of post-list fragments under a tab bar with a sliding indicator line,
 * and starts the flow for writing a new post. The post button opens a popup whose callbacks launch
 * either the album picker (request 11) or the camera (request 10). onActivityResult turns the
 * result into image paths in dataList, and goSendPost hands the paths that exist, as a JSON array
 * inside a PostEntity, to PostSendActivity. A receiver registered in onCreate and removed in
 * onDestroy reacts to post-send results and reminder broadcasts, and the unread reminder count is
 * read on a background thread and shown on the notice button. syncPostData passes a change made in
 * one fragment on to the other fragments.
 */
package com.fb.activity.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.ImageFilterActivity;
import com.fb.activity.notice.PostNoticeActivity;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.adapter.post.PostAdapter;
import com.fb.data.ConstantValues;
import com.fb.db.DBCommon;
import com.fb.exception.OutOfMemoryException;
import com.fb.fragment.post.DiscoverPostFragment;
import com.fb.fragment.post.HomePostFragment;
import com.fb.fragment.post.PostListFragment;
import com.fb.module.post.PostEntity;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.utils.PostSendPopUtil;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.post.PostShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

public class HomeActivity extends PostBaseActivity implements OnClickListener
{

    /**
     * Wraps fragmentList; the header click casts mAdapter.getItem(CurrentPage) to
     * PostListFragment, so every page added to fragmentList must be a PostListFragment.
     */
    private PostFragmentAdapter mAdapter;
    /**
     * Static so the static getTitleHeight can measure the header without an instance; set in
     * findViewsById and cleared in onDestroy only when it still belongs to this activity.
     */
    private static LinearLayout tabLayout;
    private static RelativeLayout titleLayout;
    
    private RelativeLayout discoverTabLayout;
    private RelativeLayout followingTabLayout;
    private TextView discoverText;
    private TextView followingText;
    private View viewLine;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Index of the selected tab, kept in step by firstTabAction and secondTabAction and read when
     * the header is tapped.
     */
    private int CurrentPage = 0;
    //下标
    private int mPageIndex = 0;
    private ViewPager mViewPager;

    public static final int DISCOVERING_PAGE = 0;
    public static final int FOLLOWING_PAGE = 1;
    private Button postBtn;
    
    private Button goBackBtn;
    private PostSendPopUtil mPostSendPopUtil;
    
    private String postfilename = "";
    private ArrayList<String> dataList = new ArrayList<String>();
    private String outputImagePath = "";
    
    /**
     * Width of the indicator line, equal to screen width divided by page count; the line's
     * translation is page index times this, e.g. a 1080 px screen with 2 pages gives 540, so page
     * 1 sits at translationX 540.
     */
    private int offsetWidth = 0;
    private int screenWith = 0;
    private int pageSize = 1;
    private MyApp app;
    private Button postNoticeBtn;
    
    private OnClickListener goBackListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    };
    
    private OnClickListener postListener = new OnClickListener()
    {
        public void onClick(View v)
        {
        	// The popup is built once on first tap and then reused; its picture callbacks route to
        	// localPic and cameraPic.
        	if (mPostSendPopUtil == null)
        	{
        		mPostSendPopUtil = new PostSendPopUtil(HomeActivity.this, true);
            	mPostSendPopUtil.init();
            	mPostSendPopUtil.setmPicCallback(new PostSendPopUtil.PictureCallback()
                {
                    public void getLocalPic()
                    {
                        localPic();
                    }

                    public void getCameraPic()
                    {
                        cameraPic();
                    }
                });
        	}
        	
        	mPostSendPopUtil.show();
        }
    };
    
    private void localPic()
    {
        // Opens the album with an empty preselection and the isPost flag; the chosen paths come
        // back under request 11 in the "dataList" extra.
        Intent intent = new Intent(this, AlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", new ArrayList<String>());
        bundle.putBoolean("isPost", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }
    
    private void cameraPic()
    {
        FileUtils.getRootPath();
        String mCameraPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/mcamera/";
        outputImagePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
        
        // The capture file is named by the current time in milliseconds plus ".jpg" under the
        // camera folder, so each capture gets a new path.
        postfilename = mCameraPath + System.currentTimeMillis() + ".jpg";

        // 用于界面回复时，防止图片消失时，照片获得不到处理
        SharedPreferences.Editor editor = app.getSharedPreferences(app.getUserIdForSPName()
              ,MODE_PRIVATE).edit();
        editor.putString("picture_cache", postfilename).commit();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image straight to this file, so the result for request
        // 10 needs no data; the path is read back from shared preferences.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File( postfilename)));
        startActivityForResult(intent, 10);
    }
    
    private void findViewsById()
    {
        screenWith = FuncUtil.getScreenWidth(this);
        postNoticeBtn = (Button)findViewById(R.id.new_notice);
        goBackBtn = (Button)findViewById(R.id.button_goback);
        postBtn = (Button)findViewById(R.id.button_post);
        
        goBackBtn.setOnClickListener(goBackListener);
        postBtn.setOnClickListener(postListener);

        mViewPager = (ViewPager)findViewById(R.id.layout_post_list);
        // The add order fixes the page indices: 0 is the discover list and 1 the home list,
        // matching DISCOVERING_PAGE, FOLLOWING_PAGE and the first and second tab.
        fragmentList.add(new DiscoverPostFragment());
        fragmentList.add(new HomePostFragment());
        
        mAdapter = new PostFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        postNoticeBtn.setOnClickListener(postNoticeClickListener);
        
        tabLayout = (LinearLayout)findViewById(R.id.title_bar_layout);
        discoverText = (TextView)tabLayout.findViewById(R.id.first_tab_text);

        followingText = (TextView)tabLayout.findViewById(R.id.second_tab_text);
        
        discoverTabLayout = (RelativeLayout)tabLayout.findViewById(R.id.first_tab_layout);
        followingTabLayout = (RelativeLayout)tabLayout.findViewById(R.id.second_tab_layout);
        viewLine = tabLayout.findViewById(R.id.view_line);
        View thridLayout = tabLayout.findViewById(R.id.third_tab_layout);
        	       
        // Only two tabs are shown, which matches the two pages used for the indicator width below.
        thridLayout.setVisibility(View.GONE);
               
        discoverTabLayout.setOnClickListener(this);
        followingTabLayout.setOnClickListener(this);
        
        titleLayout = (RelativeLayout) findViewById(R.id.header_index);//大标题
        titleLayout.setOnClickListener(this);

        // Needs discoverText, followingText and mViewPager, so it must run after those lookups.
        firstTabAction();
        
        ViewGroup.LayoutParams layoutParams = viewLine.getLayoutParams();
        // pageSize comes from the fragment count (2 here), so the indicator covers half the screen
        // width.
        pageSize = fragmentList.size();
		layoutParams.width = screenWith / pageSize;
		offsetWidth = layoutParams.width;
		viewLine.setLayoutParams(layoutParams);
    }
    
    /**
     * Sums the heights of the title bar and the tab bar, each measured with UNSPECIFIED specs so
     * they report their natural size; the static views must be set, i.e. a HomeActivity has run
     * findViewsById and not yet been destroyed, or this throws a NullPointerException.
     */
    public static int getTitleHeight()
    {
    	int height = 0;
    	int wm = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int hm = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
    	titleLayout.measure(wm, hm);
    	height += titleLayout.getMeasuredHeight();
		
		tabLayout.measure(wm, hm);
		height += tabLayout.getMeasuredHeight();
		
		return height;
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Reapplies the app locale every time the activity becomes visible.
        app.setLocale();
    }
    
    BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Post-send results go to deletePost or updateLocalPost; both reminder actions only
            // refresh the unread count.
            if ("com.fb.activity.postSend".equals(action))
            {
                if (intent != null)
                {
                    PostEntity data = (PostEntity) intent.getSerializableExtra("data");
                    // A missing "success" extra defaults to true, so it is handled as a successful
                    // send.
                    boolean success = intent.getBooleanExtra("success", true);
                    if (!success)
                    {
                        deletePost(data);
                    }
                    else
                    {
                        updateLocalPost(data);
                    }
                }
            }
            else if("action_recv_post_remind".equals(action))
            {
                showPostRemind();
            }
            else if ("action_recv_all_notice".equals(action))
            {
                showPostRemind();
            }
        }
    };
    
    private void registerBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fb.activity.postSend");
        filter.addAction("action_recv_post_remind");
        filter.addAction("action_recv_all_notice");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Passed as the "data" extra when the notice screen is opened.
     */
    private ArrayList<HashMap<String, Object>> postRemindData = new ArrayList<HashMap<String,Object>>();
    /**
     * Reads the unread reminder count from the database off the main thread and posts the button
     * update back through runOnUiThread; called on every resume and on each reminder broadcast.
     */
    protected void showPostRemind()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                int count = DBCommon.TablePostRemind.getUnreadCount(HomeActivity.this
                        ,FuncUtil.getLoginUserId(HomeActivity.this));
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        showNoticeBtn(count); 
                    }
                });
            }
        }).start();
    }
    
    private void unresisterBroadcast()
    {
        unregisterReceiver(mReceiver);
    }
    
    /**
     * A count above zero shows the button with text such as "3 " plus the ui_text144 string; zero
     * or less hides it.
     */
    private void showNoticeBtn(int count)
    {
        if(null == postNoticeBtn)
        {
            return;
        }
        if(count > 0)
        {
            postNoticeBtn.setText(count + " " + getResources().getString(R.string.ui_text144));
            postNoticeBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            postNoticeBtn.setVisibility(View.GONE);
        }
    }
    
    protected void onResume()
    {
        super.onResume();
        showPostRemind();
    }
    
    @Override
    protected void onDestroy()
    {
        // Pairs with the single registration in onCreate.
        unresisterBroadcast();
        // Comparing the context keeps a newer HomeActivity's views from being cleared when an
        // older instance is destroyed later.
        if (tabLayout != null && tabLayout.getContext() == this)
        {
            tabLayout = null;
            titleLayout = null;
        }
        app = null;
        VoicePlayer.getInstance(this).stop();
        System.gc();
        super.onDestroy();
    }
   
    /**
     * Order matters: the layout must be set before the view lookups, and app is assigned before
     * anything that reads it, such as cameraPic or onStart.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        findViewsById();       
        app = (MyApp)getApplication();
        registerBroadcast();
    }
   
    /**
     * Calling setCurrentItem with a different page fires onPageSelected, which calls this method
     * again; the second call targets the page already shown, so no further event fires and there
     * is no loop.
     */
    private void firstTabAction()
    {
        CurrentPage = 0;
        discoverText.setTextColor(getResources().getColor(R.color.slip_title_bar_selected_text));
        followingText.setTextColor(getResources().getColor(R.color.slip_title_bar_unselected_text));
        mViewPager.setCurrentItem(0);
    }
    
    private void secondTabAction()
    {        
        CurrentPage = 1;
        discoverText.setTextColor(getResources().getColor(R.color.slip_title_bar_unselected_text));
        followingText.setTextColor(getResources().getColor(R.color.slip_title_bar_selected_text));
        mViewPager.setCurrentItem(1);
    }
   
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.first_tab_layout)
        {
            this.firstTabAction();
        }
        else if (i == R.id.second_tab_layout)
        {
            this.secondTabAction();
        }
        else if(i == R.id.header_index)
        {
            // Tapping the title scrolls the list on the selected tab back to the top.
            PostListFragment searchFrg = (PostListFragment) mAdapter.getItem(CurrentPage);
            searchFrg.backToTop();
        }
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the album picker, 10 the camera and 19 an image whose path returns in the
        // "bitmap" extra.
        if (requestCode == 11)
        {
            if (data == null)
            {
                return;
            }
            Bundle extras = data.getExtras();
            // The album selection replaces whatever dataList held before.
            dataList = (ArrayList<String>)extras.getSerializable("dataList");

            goSendPost();

        }
        else if (requestCode == 10)
        {
            // The field may have been lost while the camera ran, so the capture path is reloaded
            // from shared preferences.
            dataList.clear();
            SharedPreferences sp2 = app.getSharedPreferences(app.getUserIdForSPName(), MODE_PRIVATE);
            postfilename = sp2.getString("picture_cache", "");
            if (resultCode == RESULT_OK)
            {
                outputImagePath += System.currentTimeMillis() + ".jpg";
                if (outputImagePath.toLowerCase().endsWith("png"))
                {
                    outputImagePath = outputImagePath.replaceAll("jpg", "png");
                }
                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // reqWidth takes the shorter screen side and reqHeight the longer, then they are
                // capped at 480 and 800; e.g. 1080x1920 gives 480x800, while 320x480 stays
                // 320x480.
                int reqWidth = dm.heightPixels < dm.widthPixels ? dm.heightPixels : dm.widthPixels;
                int reqHeight = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;

                int angle = 0;
                File picture = new File(postfilename);
                Bitmap bitmap = null;

                if (picture.exists())
                {
                    if (reqWidth > 480)
                    {
                        reqWidth = 480;
                    }
                    if (reqHeight > 800)
                    {
                        reqHeight = 800;
                    }

                    // Rotation of the capture as read from the picture file; it stays 0 when the
                    // file does not exist.
                    angle = ImageCropActivity.readPictureDegree(postfilename);
                     
                    try
                    {
                        // Compresses the capture back onto the same path; on OutOfMemoryException
                        // the bitmap stays null.
                        bitmap = ImageTool.compressImg2(postfilename, postfilename, reqWidth, reqHeight, 100);
                    }
                    catch (OutOfMemoryException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Only a 90, 180 or 270 degree capture is rebuilt and saved again. 0 keeps the
                // compressed bitmap.
                if (angle != 0)
                {
                    bitmap = ImageFilterActivity.getNewBitMap(postfilename, angle, this);
                    ImageTool.savePhotoToSDCard(bitmap, postfilename);
                }  
                FileUtils.getRootPath();
                String uploadfilePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";

                // The upload copy is named by the MD5 of the capture path, with no extension, and
                // an existing copy is kept instead of rewritten.
                String filename = uploadfilePath + MD5.Md5(postfilename);
                if (!new File(filename).exists())
                {
                    ImageTool.savePhotoToSDCard(bitmap, filename);
                }
                
                // The camera file is deleted, and only the upload copy is added to the list, and
                // only if it was written.
                FileUtils.delFile(postfilename);
                File f = new File(filename);
                if (f.exists())
                {
                    dataList.add(filename);
                }

                goSendPost();
            }
        }
        else if(requestCode == 19)
        {
            if (data == null)
            {
                return;
            }
            Bundle extras = data.getExtras();
            
            if (extras != null)
            {
                dataList.clear();
                // The "bitmap" extra holds a file path, not image data; the path is listed only if
                // the file exists.
                postfilename = (String)extras.get("bitmap");
                File file = new File(postfilename);
                if (file.exists())
                {
                    dataList.add(postfilename);
                }
                
                goSendPost();
            }
        }
    }
    
    /**
     * Removes the "camera_default" placeholder, keeps only paths whose files exist and sends them
     * as a JSON array string in a PostEntity; an empty list becomes "[]".
     */
    private void goSendPost()
    {
        Intent intent = new Intent(this, PostSendActivity.class);

        if (dataList.contains("camera_default"))
        {
            dataList.remove("camera_default");
        }

        JSONArray ja = new JSONArray();
        Iterator<String> it = dataList.iterator();
        String url = "";
        while (it.hasNext())
        {
            url = it.next();
            if (FuncUtil.isFileExist(url))
            {
                ja.put(url);
            }
        }

        String originfiles = ja.toString();
        PostEntity postData = new PostEntity();
        postData.setOriginFiles(originfiles);
        intent.putExtra("datalist", postData);
        startActivityForResult(intent, 8192);
    }
    
    /**
     * While the user drags, the indicator follows the scroll fraction; once the pager settles or
     * goes idle, it snaps to the selected page times offsetWidth.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener
    { 
        private boolean isAnim = false;
		private int pos = 0;
         
        public void onPageScrollStateChanged(int state)
        {
        	if (state == ViewPager.SCROLL_STATE_DRAGGING)
        	{
        		isAnim = true;
        	}
        	else if (state == ViewPager.SCROLL_STATE_SETTLING)
        	{
        		isAnim = false;
        		viewLine.setTranslationX(pos * offsetWidth);
        	}
        	else if (state == ViewPager.SCROLL_STATE_IDLE)
        	{
        		viewLine.setTranslationX(pos * offsetWidth);
        	}
        }
         

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			// A zero offset is skipped so the line does not jump back to the start between frames.
			if (isAnim && positionOffset != 0)
			{
				viewLine.setTranslationX(offsetWidth * positionOffset);
			}
			
		}

		@Override
		public void onPageSelected(int position)
		{
			viewLine.setTranslationX(offsetWidth*position);
			pos = position;
			// 切换页面时, 删除掉输入法显示的碎片
			PostListFragment searchFrg = (PostListFragment) fragmentList.get(mPageIndex);
			searchFrg.removeInputFragment();
			mPageIndex = position;
			switch (position){
			case DISCOVERING_PAGE:
				firstTabAction();
				break;
			case FOLLOWING_PAGE:
				secondTabAction();
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * The source fragment is skipped by reference, so only the other lists receive the synced post
     * and change type.
     */
    @Override
    public void syncPostData(Fragment frg
            ,PostEntity data
            ,PostAdapter.SyncType type)
    {
        PostListFragment searchFrg = null;
        for(int i = 0; i < fragmentList.size(); i++)
        {
            searchFrg = (PostListFragment) fragmentList.get(i);
            if(searchFrg != frg)
            {
                searchFrg.syncPostData(data,type);
            }
        }
    }
    
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        event.getAction();
        return super.dispatchKeyEvent(event);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back first closes the input fragment on the current page, then lets the share panel and
    	// the send popup consume the key if either handles it; otherwise the default handling
    	// runs.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
		{
    		PostListFragment searchFrg = (PostListFragment) fragmentList.get(mPageIndex);
			searchFrg.removeInputFragment();

    		if (PostShareUtil.onBackPressed())
    		{
    			return true;
    		}
    		
    		if (mPostSendPopUtil != null && mPostSendPopUtil.onBackPressed())
    		{
    			return true;
    		}
		}

    	return super.onKeyDown(keyCode, event);
    }
    
    private OnClickListener postNoticeClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            // The button is hidden as soon as the notice list opens; onResume recounts unread
            // reminders on return.
            Intent intent = new Intent(HomeActivity.this,PostNoticeActivity.class);
            intent.putExtra("data", postRemindData);
            startActivityForResult(intent,1);
            v.setVisibility(View.GONE);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    };
}
