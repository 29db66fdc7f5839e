/*
 * Shows a five-page vertical guide in which each page is a foreground image the user drags down to
 * reveal the next, then sends the user on to login or the home page. onCreate picks Chinese or
 * English images by the flag from CountryCodeUtil. onTouch feeds finger deltas to changPageMove
 * while dragging and to changPageDown or changPageUp on release, and all three move one view
 * through moveFrontBg, whose end callback swaps the background and the down-arrow hint. PageIndex,
 * direction and the dead-zone flags are shared state, reset on every ACTION_DOWN. When opened with
 * fromWelcome, back and swipe-back are blocked, and toStart marks the guide as seen for this
 * version before startLogin, whose service requests answer through the IFreebaoCallback methods.
 */
package com.fb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.login.UserLoginByPhoneActivity;
import com.fb.activity.video.FilterImageView;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.LoginInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GuideViewActivity extends SwipeBackActivity implements View.OnTouchListener , IFreebaoCallback
{
    /**
     * Runs from 1 to 6; 6 means all five foreground images have been swiped away, so further down
     * swipes are refused and the arrow hint is hidden.
     */
    private int PageIndex = 1;// 页面的编号
    private boolean fromWelcome;
    private int languageFlag;
    private ImageView pageLayout;// 滑动layout
    private ImageView downArrow;
    private LinearLayout downArrowLayout;
    private FilterImageView enterBtn;
    TranslateAnimation arrowAnimation;
    private boolean firstDirection = true;
    /**
     * Fixed by the first move past offest: 0 means none yet, 1 upward (back a page), 2 downward
     * (advance); an ACTION_UP while still 0 does nothing, so a short tap never changes page.
     */
    private int direction = 0;
    private int mStartY;// 点击的起点Y坐标
    private int mMoveY;
    /**
     * Dead zone in pixels; drags of 50 or less never move a view.
     */
    private int offest = 50;
    private int screenHeight;
    /**
     * True while no dead-zone offset is pending for a downward drag; cleared when the finger comes
     * back inside the dead zone, set again once it moves past it downward.
     */
    private boolean errorPositionDown=true;
    private boolean errorPositionUp=true;
    /**
     * First offset seen on re-entering the dead zone; when still pending at release, the release
     * animation starts from it instead of the final offset.
     */
    private int errorPosition;
    /**
     * True only after ACTION_UP, so moveFrontBg then animates over 100 ms and updates the
     * background; while dragging it is false and each move is instant.
     */
    private boolean animationEnd = false;
    private int [] bgResource;
    private int [] imageResource;
    private int[] imageId = { R.id.page1, R.id.page2, R.id.page3,R.id.page4,R.id.page5};
    /**
     * Page N drags mImageViews[5 - N], so page 1 moves the view at index 4 and page 5 the view at
     * index 0.
     */
    private ImageView[] mImageViews = new ImageView[5];
    MyApp app = null;
    private FreebaoService freebaoService;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The activity is both context and callback, so the requests made in goHomePage report
        // back to onSuccess, onException and onError.
        freebaoService=new FreebaoService(this, this);
        app = (MyApp)getApplication();
        fromWelcome = getIntent().getBooleanExtra("fromWelcome", false);
        // Flag 1 selects the _zh images and texts; any other value uses the English set.
        languageFlag=CountryCodeUtil.updateData(this);
        pageLayout = (ImageView) findViewById(R.id.guidelayout);
        downArrow = (ImageView) findViewById(R.id.downArrow);
        downArrowLayout=(LinearLayout) findViewById(R.id.downArrowLayout);
        enterBtn=(FilterImageView) findViewById(R.id.guide_enter_btn);
        setArrowAnimation();
        if (languageFlag==1) {
            imageResource=new int[]{R.drawable.inschattrans_zh,R.drawable.friendcircle_zh,R.drawable.citychats_zh,R.drawable.voicetovoice_zh,
            		R.drawable.university_zh
                    };
            // Indexed by PageIndex - 1 in moveFrontBg's end callback; entry 0 is also shown
            // directly below as the first page's background.
            bgResource=new int[]{R.drawable.universityblurbg,R.drawable.voicetovoicebg,R.drawable.citychatsbg,R.drawable.
                    friendcirclebg,R.drawable.inschattransbg};
            ImageUtils.setImageRes(pageLayout, R.drawable.universityblurbg);
            ((ImageView)downArrowLayout.getChildAt(1)).setImageResource(R.drawable.slide_down_zh_text);
            findViewById(R.id.bg).setBackgroundResource(R.drawable.lastone);
            enterBtn.setImageResource(R.drawable.click_to_enter_zh);
        }else{
            imageResource=new int[]{R.drawable.inschattrans_en,R.drawable.friendscircle_en,R.drawable.citychats_en,R.drawable.voicetovoice_en,
                    R.drawable.university_en};
            bgResource=new int [] {R.drawable.universitybg_en,R.drawable.voicetovoicebg_en,R.drawable.cityscapebg_en,R.drawable.
                    friendcirclebg_en,R.drawable.inschattransbg_en};
            findViewById(R.id.bg).setBackgroundResource(R.drawable.lastone_en);
            ((ImageView)downArrowLayout.getChildAt(1)).setImageResource(R.drawable.slide_down_en_text);
            ImageUtils.setImageRes(pageLayout, R.drawable.universitybg_en);
            enterBtn.setImageResource(R.drawable.click_to_enter_en);
        }
        //设置默认图片
        for (int i = 0; i < imageResource.length; i++) {
        	mImageViews[i]=(ImageView) findViewById(imageId[i]);
        	ImageUtils.setImageRes(mImageViews[i], imageResource[i]);
        }
        // onTouch returns true, so this view keeps receiving the move and up events of every
        // gesture it starts.
        findViewById(R.id.bg).setOnTouchListener(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Pages travel screenHeight * 5 / 7; a 1400 px screen gives 1000 px.
        screenHeight=wm.getDefaultDisplay().getHeight();
    }
    /**
     * Bounces the arrow between offsets marginTop and marginTop - 15, with marginTop read from the
     * arrow's on-screen position at call time; each leg takes 500 ms and REVERSE mode with
     * Integer.MAX_VALUE repeats keeps it going back and forth.
     */
    private void setArrowAnimation() {
        int[] location =new int[2];
        downArrow.getLocationOnScreen(location);
        int marginTop=location[1];
        arrowAnimation = new TranslateAnimation(0, 0, marginTop,marginTop -15);
        arrowAnimation.setDuration(500);
        arrowAnimation.setRepeatCount(Integer.MAX_VALUE);
        arrowAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        downArrow.setAnimation(arrowAnimation);     
        
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // From the welcome flow the guide can only be left through toStart, so swipe-back is
        // disabled here and onBackPressed ignores back.
        if (fromWelcome)
        {
            setSwipeBackEnable(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
        if(!fromWelcome)
            super.onBackPressed();
    }

    /**
     * Returns this app's own versionCode, which toStart uses to build the per-version "guide_"
     * key.
     */
    private int getVersion()
    {
        PackageInfo packInfo = null;
        try
        {
            packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }

    /**
     * Finishes with RESULT_OK either way. From the welcome flow it stores "guide_" plus the
     * version code as true in the private "guide_info" preferences, so the flag is kept per app
     * version, then goes on to startLogin; otherwise it only plays the slide-right exit.
     */
    public void toStart(View v)
    {
        setResult(RESULT_OK);
        finish();
        if (fromWelcome)
        {
            SharedPreferences sp = this.getSharedPreferences("guide_info", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("guide_" + getVersion(), true);
            // commit writes synchronously, so the flag is stored before the login step starts.
            editor.commit();
            startLogin();
        }
        else
        {
            this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    /**
     * A stored login name and password together, or a third-party login, count as logged in and
     * lead to goHomePage; anything else, such as an empty password, opens phone login with "begin"
     * set.
     */
    private void startLogin()
    {
        LoginInfo loginInfo=new LoginInfo(getApplicationContext());
        String logName=loginInfo.getLogName();
        String pwd=loginInfo.getPassword();
        if ((!FuncUtil.isStringEmpty(logName) && !FuncUtil.isStringEmpty(pwd)) || LoginInfo.isThird(getApplicationContext()))
        {
            goHomePage();
        }
        else
        {
            loginByPhone();
        }
    }

    private void loginByPhone()
    {
        Intent main = new Intent(getApplicationContext(), UserLoginByPhoneActivity.class);
        Bundle md = new Bundle();
        md.putBoolean("begin", true);
        main.putExtras(md);
        startActivityForResult(main, 1);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Only fires two service requests; moving to the home page happens later in the callbacks once
     * code 720 answers.
     */
    private void goHomePage()
    {
        freebaoService.getUserRole();
        freebaoService.getCollegeLanguage();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Deltas are measured from the ACTION_DOWN point: a finger pressed at y 200 and moved to
        // 500 passes 300 to changPageMove, and the release passes the same kind of delta to
        // changPageDown or changPageUp by direction.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            mMoveY = (int) event.getY();
            animationEnd = true;
            if (direction == 2)
            {
                changPageDown(mMoveY - mStartY);
            }
            if (direction == 1)
            {
                changPageUp(mMoveY - mStartY);
            }
            break;
        case MotionEvent.ACTION_DOWN:
            mStartY = (int) event.getY();
            // Reset on each new touch so direction and dead-zone bookkeeping never carry over
            // between gestures.
            direction = 0;
            firstDirection = true;
            errorPositionDown = true;
            errorPositionUp = true;
            animationEnd = false;
            break;
        case MotionEvent.ACTION_MOVE:
            mMoveY = (int) event.getY();
            changPageMove(mMoveY - mStartY);
            break;
        }
        return true;
    }

    @SuppressLint("NewApi")
    private void changPageMove(int moveLength)
    {
        if (Math.abs(moveLength) <= offest)
        {
            if (direction == 2)
            {
                if(errorPositionDown)
                {
                    errorPosition=moveLength;
                    errorPositionDown=false;
                }                
            }
            else if (direction == 1)
            {
                if(errorPositionUp)
                {
                    errorPosition=moveLength;
                    errorPositionUp=false;
                }
            }
        }
        else
        {
            if (firstDirection)
            {
                if (moveLength > 0)
                {    
                    if (PageIndex == 6)
                    {
                        // Returning before firstDirection is cleared lets a later upward move in
                        // the same gesture still choose a direction.
                        return;
                    }
                    if (PageIndex==5)
                    {
                        pageLayout.setImageDrawable(null);
                    }
                    direction = 2;
                }
                else if(moveLength<0)
                {
                    if (PageIndex == 1)
                        return;  
                    direction = 1;
                    PageIndex--;
                }
                else
                {
                    return;
                }
                firstDirection = false;
            }
            // A drag that goes back past the dead zone in its own direction drops the pending
            // dead-zone offset, so release uses the real offset again.
            if (!errorPositionDown)
            {
                if (moveLength>0)
                {
                    errorPositionDown=true;
                }               
            }
            if (!errorPositionUp)
            {
                if(moveLength<0)
                {
                    errorPositionUp=true;
                }
            }
            if (direction == 2)
            {
                // The view follows the finger with a 0 ms animation from moveLength to moveLength
                // + 1, held by fillAfter; past 5/7 of the screen it stays at its last spot. On a
                // 1400 px screen a delta of 300 puts it 300 px down. All five cases are the same;
                // 5 - PageIndex picks the view.
                if(moveLength>0&&moveLength<=screenHeight*5/7)
                {
                    switch (PageIndex)
                    {
                        case 1:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength,moveLength+1);
                            break;
                        case 2:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength,moveLength+1);
                            break;
                        case 3:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength,moveLength+1);
                            break;
                        case 4:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength,moveLength+1);
                            break;
                        case 5:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength,moveLength+1);
                            break;                
                    }             
                }
            }
            else if (direction == 1)
            {
                // The view was parked at screenHeight * 5 / 7 by its earlier swipe, so it starts
                // there plus the negative delta; a 1400 px screen and a delta of -200 place it at
                // 800.
                if (moveLength<0&&Math.abs(moveLength)<=screenHeight*5/7)
                {
                    switch (PageIndex)
                    {
                        case 1:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,screenHeight*5/7+moveLength-1);
                            break;
                        case 2:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,screenHeight*5/7+moveLength-1);
                            break;
                        case 3:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,screenHeight*5/7+moveLength-1);
                            break;
                        case 4:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,screenHeight*5/7+moveLength-1);
                            break;
                        case 5:
                            moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,screenHeight*5/7+moveLength-1);
                            break;                
                    }               
                }
            }
        }
    }

    private void changPageDown(int moveLength)
    {
        if (PageIndex != 6)
        {
            if(!errorPositionDown)
            {
                moveLength=errorPosition;
            }
            switch (PageIndex)
            {
                case 1:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength+0,screenHeight*5/7);
                    break;
                case 2:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength+0,screenHeight*5/7);
                    break;
                case 3:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength+0,screenHeight*5/7);
                    break;
                case 4:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength+0,screenHeight*5/7);
                    break;
                case 5:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,moveLength+0,screenHeight*5/7);
                    break;                
            }
            if (PageIndex<=5)
            {
                PageIndex++;
            }
        }
    }

    private void changPageUp(int moveLength)
    {
        if (PageIndex!=0)
        {
            if (!errorPositionUp)
            {
                moveLength=errorPosition;
            }
            switch (PageIndex)
            {
                case 1:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,0);
                    break;
                case 2:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,0);
                    break;
                case 3:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,0);
                    break;
                case 4:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,0);
                    break;
                case 5:
                    moveFrontBg(mImageViews[5 - PageIndex],0,0,screenHeight*5/7+moveLength,0);
                    break;                
            }
        }
        
    }
    /** 平移页面图片，松手后切换背景并更新下滑提示 */
    public void moveFrontBg(View v, int startX, int toX, int startY, int toY)
    {
        TranslateAnimation anim = new TranslateAnimation(startX,toX,startY,toY);
        // Captured now so the end callback knows whether this was a release animation even if a
        // new touch resets animationEnd before it fires.
        final boolean releaseAnim = animationEnd;
        if (animationEnd)
        {
            anim.setDuration(100);
        }
        else
        {
            anim.setDuration(0);
        }
        // Without fillAfter the view would snap back to its layout position after each step, since
        // the translation only applies during the animation.
        anim.setFillAfter(true);
        v.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // PageIndex is read when the animation ends, after it has been updated; page 6 has
                // no background entry, hence the bound.
                if (releaseAnim&&PageIndex<=5)
                {
                    ImageUtils.setImageRes(pageLayout, bgResource[PageIndex-1]);
                }
                if (PageIndex==6)
                {
                    downArrowLayout.setVisibility(View.INVISIBLE);
                }else{
                    downArrowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onUpdateUI(Object... param)
    {
        
    }

    @Override
    public void onSuccess(Object... param)
    {
        switch (Integer.valueOf(param[0].toString()))
        {
            case 720 ://获取用户所选择角色成功
                @SuppressWarnings("unchecked")
                HashMap<String,Object> map=(HashMap<String, Object>) ((ArrayList<Object>)param[1]).get(0);
                RoleInfo roleInfo=(RoleInfo) map.get("data");
                Course course=(Course) map.get("course");
                String teacherId=roleInfo.getTeacherId();
                roleInfo.saveAll(getApplicationContext());
                app.setCourse(course);
                HashMap<String, Object> teacherMap=(HashMap<String, Object>) map.get("teacherInfo");
                Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NeedLogin", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                // The teacher profile is cached only with a non-null map and a teacher id that is
                // neither null nor "-1".
                if (teacherMap!=null&&teacherId!=null&&!teacherId.equals("-1"))
                {
                    DictionaryOpenHelper.insertTeachProfileCache(this, teacherMap, true);
                }
                break;
           
            // Only reads the local course category cache; no navigation follows.
            case 770 :
                // 查询本地课程分类缓存
                DictionaryOpenHelper.getCourseCategoryCache(this);
                break;
        }
    }

    @Override
    public void onException(Object... param)
    {
        switch (Integer.valueOf(param[0].toString()))
        {
            case 720 :
                Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NeedLogin", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onError(Object... param)
    {
        switch (Integer.valueOf(param[0].toString()))
        {
            case 720 :
                Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NeedLogin", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }
}
