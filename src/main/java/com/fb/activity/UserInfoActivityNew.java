/*
 * Shows one user's profile page, either the signed-in user's own page or someone else's, and lets
 * the viewer act on it. Start-up reads a user id or nickname from the launch intent, fills the
 * page from the local database cache, then asks FreebaoService for a fresh home page and recent
 * posts; those answers come back through onSuccess, onException or onError, keyed by a numeric
 * request code. Follow, blacklist, remove-fan and pin results all edit the shared userInfo map,
 * write it back to the cache and request the page again. On its own page the user can replace the
 * avatar or background through camera or gallery, an image-crop step, an upload with TXUGCPublish
 * and a final Retrofit call; a broadcast receiver keeps counts and posts current while the page is
 * open.
 */
package com.fb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.activity.course.ReserveTeacherClassActivity;
import com.fb.activity.page.FansActivity;
import com.fb.activity.page.FavorPostActivity;
import com.fb.activity.page.FollowingActivity;
import com.fb.activity.page.UserPostActivity;
import com.fb.activity.qrcode.ScanQRCodeActivity;
import com.fb.activity.qrcode.ShowQRCodeActivity;
import com.fb.activity.video.VideoActivity;
import com.fb.adapter.UserinfoPostAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.FreebaoUser;
import com.fb.bean.RemarkInfo;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.cache.RemarkCache;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.RecentPost;
import com.fb.data.UserInfo;
import com.fb.db.CommonOpenHelper;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.interfaceutils.ActionBarClickListener;
import com.fb.listener.FileNotFindExcetionListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.videoupload.TXUGCPublish;
import com.fb.tencentlive.videoupload.TXUGCPublishTypeDef;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LanguageUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.PostSendPopUtil;
import com.fb.utils.TXSignature;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.view.FAlbumImageView;
import com.fb.view.FullHeightListView;
import com.fb.view.post.transfee.NumberIndexIndicator;
import com.fb.view.post.transfee.ProgressPieIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;
import com.fb.view.post.transfee.glideloader.ProgressTarget;
import com.fb.view.userinfo.TranslucentActionBar;
import com.fb.view.userinfo.TranslucentScrollView;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.uikit.TUIKitUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own listener for the translucent scroll view, for every clickable view, for
 * FreebaoService results and for the file-check callbacks of FuncUtil. Much of its state (userId,
 * relationType, userInfo, postList) is written by showPage and by the service callbacks and then
 * read by the click handlers, so the page must be painted at least once before those fields are
 * meaningful.
 */
public class UserInfoActivityNew extends AppCompatActivity implements
        TranslucentScrollView.TranslucentChangedListener, OnClickListener, IFreebaoCallback,
        FileNotFindExcetionListener {
    private TranslucentActionBar actionBar;
    private TranslucentScrollView translucentScrollView;
    private TextView userinfo_id;
    private TextView userinfo_county;
    private TextView userinfo_sex;
    private TextView userinfo_reverse;
    /**
     * "1" means the server has more posts than the list shows; showPagePost shows the "more" link
     * only for that exact value.
     */
    private String hasMore;
    private ImageView userinfo_play;
    /**
     * Copied from the profile map by showPage and forwarded unchanged to ReserveClassActivity when
     * booking; stays "0" until a profile is painted.
     */
    private String goldType = "0";
    /**
     * The viewer's remark for this user. Empty means none is set, and showPage then titles the
     * page with the nickname. showPage and the REMARK_BACK result both overwrite it.
     */
    private String remarkName = "";
    private TextView user_info_favorite_tv;

    /**
     * The signed-in user's own VIP flag, read from the "USERISVIP" preferences under the logged-in
     * user id, with "0" when absent. showFollowedStatus requires "1" before adding a teacher as an
     * IM friend.
     */
    private String isVip = "0";
    private LinearLayout teacher_prifile_layout;
    private TextView tea_prifile_content;
    private ImageView userinfo_bg;
    private ImageView userinfo_face;
    private TextView userinfo_name;
    private TextView userinfo_fans;
    private TextView userinfo_fans_click;
    private TextView userinfo_follows;
    private TextView userinfo_follows_click;
    private TextView userinfo_clstime;
    private TextView userinfo_clstime_click;
    private TextView userinfo_profile;
    private FullHeightListView userinfo_listview;
    private TextView userinfo_postmore;
    private TextView userinfo_nopost;
    private LinearLayout userinfo_lin_favorite;
    private LinearLayout userinfo_lin_money;
    private TextView userinfo_following;
    private TextView userinfo_chat;
    private LinearLayout userinfo_bottom;
    private LinearLayout linBottom;
    private UserinfoPostAdapter userAdapter;
    private View zoomView;
    private View view;
    private MyApp myApp;
    private ImageDownLoader mImageDownLoader;
    private FuncUtil funcUtil;
    private SharedPreferences sp;
    private String userId;
    private String userName;
    private String videoUri;
    /**
     * Language index from CountryCodeUtil, passed to the country-name lookup so the nationality
     * appears in the app's language.
     */
    private int languageFlag = 1;
    /**
     * True when the shown profile belongs to the signed-in user. It is set once in initData and
     * decides which menu is built, which header controls appear and whether avatar, background,
     * name, favorites and money taps do anything.
     */
    private boolean isSelf = false;
    private String videoThumb;

    /**
     * Toggled by the FileNotFindExcetionListener callbacks that FuncUtil.checkURL triggers for the
     * video address.
     */
    private boolean isUrlActive = true;
    /**
     * Cleared in onDestroy; onSuccess, onError and some receiver branches return early when it is
     * false so late network replies do not touch a finished screen.
     */
    private boolean isActive = true;

    /**
     * True while the header shows a teacher video; a background tap opens the picture picker only
     * when this is false.
     */
    private boolean isVideo = true;
    /**
     * The single list backing the post adapter. Cache loads and network results clear it and add
     * into it rather than replacing the reference, so the adapter built in initAction keeps seeing
     * the same list object.
     */
    private ArrayList<RecentPost> postList = new ArrayList<RecentPost>();
    /**
     * Profile data as a key-value map from the cache or the server. Success handlers change single
     * keys (relationType, facePath, bgpath, stickstatus, counts) and save the whole map back with
     * updateUserPageCache.
     */
    private HashMap<String, Object> userInfo;
    private UserInfo localUserInfo;
    private RoleInfo roleInfo;
    private FreebaoService freebaoService;

    private Uri originalUri;
    private View lineView;
    private LinearLayout deleteLayout;

    /**
     * MIME type used by localPic so the chooser offers any image format.
     */
    public final static String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Path of the image moving through the camera, gallery, crop and upload steps; each step
     * overwrites it with the next file path.
     */
    private String postfilename = null;
    private final static int REQUEST_CODE_CAMERA = 1;
    private PostSendPopUtil mPostSendPopUtil;
    private RelativeLayout userinfo_face_layout;
    private View faceBg;
    private String facePath;
    private String bgPath;

    /**
     * Pin state of this profile as held in the "stickstatus" key; changed to
     * TeachingTeamInfo.STICKTYPE entries by the 871 and 872 success handlers.
     */
    private String stickType;
    /**
     * Full-screen image viewer settings, built once in initData and reused each time another
     * user's avatar is tapped.
     */
    private TransferConfig config;
    private Transferee transferee;
    /**
     * One-element lists handed to the viewer config: the avatar URL and the avatar ImageView it
     * animates from. Both are cleared before each show.
     */
    private List<String> strList = new ArrayList<>();
    private List<ImageView> imgList = new ArrayList<>();
    private String studentId = null;
    private boolean isTeacher = false;
    /**
     * Server flag for the chat bar; only "1" shows it, and pages of the signed-in user always hide
     * it.
     */
    private String showChating;
    /**
     * Null when the profile map has no "teacherId"; toBookPage does nothing in that case.
     */
    private String teacherId = null;

    private boolean showBooking = false;
    /**
     * Three independent popups: pop is the "become a student" prompt from goStuProfile, popWindow
     * is the remark/blacklist/remove menu for other users, scanPopWindow is the QR menu for one's
     * own page. Only one of the last two is built, depending on isSelf.
     */
    private PopupWindow pop;
    private PopupWindow popWindow;
    private PopupWindow scanPopWindow;
    private LinearLayout qrcodeLayout;
    private LinearLayout qrcodeScanLayout;
    private TextView qrcodeText;
    private TextView rcodeScanText;
    private LinearLayout remarkLayout;
    private LinearLayout blackLayout;
    private TextView blacklistText, setRemarkText;
    private ImageView blackImg;
    /**
     * String resource for the remark menu item; -1 until showPage or a remark result sets it, and
     * rightMoreInfo skips the label while it is -1.
     */
    private int remarkResId = -1;
    /**
     * Relation of the viewer to this user as a string. "0" offers follow, "1" and "2" offer
     * unfollow, "2" also enables the remove-fan item, and "3" means blacklisted and offers removal
     * from the blacklist.
     */
    private String relationType = "";
    /**
     * Shown only while an image upload runs and fed the percentage from uploadImgToTencent.
     */
    private AppCompatSeekBar seekBar;
    private TextView tvCancel;
    private TextView tvApply;

    /**
     * Starts the page for a user id with a slide-in animation. The context is cast to Activity for
     * the transition, so a non-Activity context throws ClassCastException.
     */
    public static void openActivity(Context context, String userId) {
        Intent mIntent = new Intent(context, UserInfoActivityNew.class);
        mIntent.putExtra("userid", userId);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }

    /**
     * Same as above but sets FLAG_ACTIVITY_NEW_TASK with setFlags, which replaces any other flags
     * on the intent; the transition override still casts the context to Activity.
     */
    public static void openActivity(Context context, String userId, boolean isNewTask) {
        Intent mIntent = new Intent(context, UserInfoActivityNew.class);
        mIntent.putExtra("userid", userId);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the app's chosen language before any resources are read, so
        // every getString in this screen uses that locale.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, LanguageUtils.getAppLanguage(newBase)));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_new);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.headtitle));
        }
        // Order matters: initData resolves userId and isSelf, initView finds the views, and only
        // then can initAction paint cached data into them; the receiver is registered last because
        // its handlers use freebaoService and the views.
        initData();
        initView();
        initAction();
        registerBroadcast();
    }


    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time this page's visible session.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with registerBroadcast in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered. Clearing isActive
        // makes pending service callbacks return early.
        unresigterBroadcast();
        freebaoService = null;
        isActive = false;
    }

    /**
     * Builds the service and helpers, reads the launch extras and decides isSelf; it touches no
     * views, which initView finds later.
     */
    private void initData() {
        freebaoService = new FreebaoService(this, this);
        myApp = (MyApp) getApplicationContext();
        mImageDownLoader = new ImageDownLoader(this);
        localUserInfo = new UserInfo(this);
        roleInfo = new RoleInfo(this);
        studentId = roleInfo.getStudentId();
        funcUtil = FuncUtil.getInstance();
        funcUtil.setFileNotFoundException(this);

        // userid comes from openActivity; username and videoUri may be missing, which leaves them
        // null. getExtras itself is null when the intent carries no extras at all.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userid");
        userName = bundle.getString("username");
        videoUri = bundle.getString("videoUri");
        languageFlag = CountryCodeUtil.updateData(this);
        sp = getSharedPreferences("USERISVIP", Context.MODE_PRIVATE);
        isVip = sp.getString(FuncUtil.getLoginUserId(this), "0");
        funcUtil.checkURL(videoUri);
        // The page counts as one's own when either the id string or the nickname matches the
        // signed-in user. Example: signed-in id 1001 and extra "1001" gives true; a launch by
        // nickname "Ann" matches only if the local nickname is exactly "Ann".
        if ((userId != null && userId.equals("" + localUserInfo.getUserId()))
                || (userName != null && userName.equals(localUserInfo.getNickname()))) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // Only the menu for the current case is built, leaving the other popup null; showPopWindow
        // and showQRCodeAddMenu check for null before showing.
        if (isSelf) {
            initMenu();
        } else {
            initPopWindow();
        }

        // Viewer for another user's avatar: placeholders for missing and failed images, a pie
        // progress indicator, Glide loading and a black background, opened from the userinfo_face
        // click.
        transferee = Transferee.getDefault(this);
        config = TransferConfig.build()
                .setMissPlaceHolder(R.drawable.default_glide_load)
                .setErrorPlaceHolder(R.drawable.pic_frame)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setHideToLocal(false)
                .setChatPic(false)
                .setImageLoader(GlideImageLoader.with(this))
                .setBackgroundColor(R.color.black)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(String imgUrl, ImageView imageView, int position) {
                        // Takes a bitmap from the view's drawing cache while the cache is enabled,
                        // turns the cache off again and offers to save; any exception is printed
                        // and no dialog appears.
                        try {
                            imageView.setDrawingCacheEnabled(true);
                            Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
                            imageView.setDrawingCacheEnabled(false);
                            showSaveInfo(imgUrl, bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
    }

    /**
     * Asks before saving a viewed image. Only addresses starting with "http" are saved through
     * FileUtils, with the GIF check from FuncUtil; anything else gets the "already saved" toast.
     */
    private void showSaveInfo(final String imgUrl, final Bitmap bitmap) {
        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {
            @Override
            public void save() {
                if (imgUrl.startsWith("http")) {
                    FileUtils.getInstance().saveBitmap(UserInfoActivityNew.this, imgUrl, bitmap, FuncUtil.isGiftString(imgUrl));
                } else {
                    DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1, UserInfoActivityNew.this, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initView() {
        actionBar = findViewById(R.id.actionbar);
        // The bar starts see-through over the header and is given the status bar height; its left
        // button runs goback and its right button opens the menu built in initData.
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(this));
        actionBar.setData(userName, new ActionBarClickListener() {

            @Override
            public void onRightClick(View v) {
                rightMoreInfo(v);
            }

            @Override
            public void onLeftClick() {
                goback();
            }
        });

        // The scroll view reports fade changes to onTranslucentChanged and zooms the header view
        // set below when pulled.
        translucentScrollView = findViewById(R.id.pullzoom_scrollview);
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar);

        zoomView = findViewById(R.id.lay_header);
        translucentScrollView.setPullZoomView(zoomView);

        userinfo_id = findViewById(R.id.userinfo_id);
        userinfo_county = findViewById(R.id.userinfo_county);
        userinfo_sex = findViewById(R.id.userinfo_sex);
        userinfo_lang = findViewById(R.id.userinfo_lang);
        userinfo_reverse = findViewById(R.id.userinfo_reverse);
        userinfo_play = findViewById(R.id.userinfo_play);
        userinfo_bg = findViewById(R.id.userinfo_bg);
        // Cast to FAlbumImageView to match the layout type, though the field is kept as a plain
        // ImageView.
        userinfo_face = (FAlbumImageView) findViewById(R.id.userinfo_face);
        userinfo_name = findViewById(R.id.userinfo_name);
        userinfo_fans = findViewById(R.id.userinfo_fans);
        userinfo_fans_click = findViewById(R.id.userinfo_fans_click);
        userinfo_follows = findViewById(R.id.userinfo_follows);
        userinfo_follows_click = findViewById(R.id.userinfo_follows_click);
        userinfo_clstime = findViewById(R.id.userinfo_clstime);
        userinfo_clstime_click = findViewById(R.id.userinfo_clstime_click);
        userinfo_profile = findViewById(R.id.userinfo_profile);
        userinfo_listview = findViewById(R.id.userinfo_listview);
        userinfo_postmore = findViewById(R.id.userinfo_postmore);
        userinfo_nopost = findViewById(R.id.userinfo_nopost);
        userinfo_lin_favorite = findViewById(R.id.userinfo_lin_favorite);
        user_info_favorite_tv = findViewById(R.id.user_info_favorite_tv);
        userinfo_lin_money = findViewById(R.id.userinfo_lin_money);
        teacher_prifile_layout = findViewById(R.id.teacher_prifile_layout);
        tea_prifile_content = findViewById(R.id.tea_prifile_content);
        userinfo_following = findViewById(R.id.userinfo_following);
        userinfo_chat = findViewById(R.id.userinfo_chat);
        userinfo_bottom = findViewById(R.id.userinfo_bottom);
        linBottom = findViewById(R.id.linBottom);
        userinfo_face_layout = findViewById(R.id.userinfo_face_layout);
        faceBg = findViewById(R.id.face_bg);
        seekBar = findViewById(R.id.seekbar);

        // Keeps the post list from taking initial focus and gives focus to the header background
        // instead, so the page opens at the top.
        userinfo_listview.setFocusable(false);
        userinfo_bg.setFocusable(true);
        userinfo_bg.setFocusableInTouchMode(true);
        userinfo_bg.requestFocus();
        initListener();
    }


    private LinearLayout userinfo_lang;

    /**
     * Every control routes to the single onClick below, which branches on the view id.
     */
    private void initListener() {
        userinfo_play.setOnClickListener(this);
        userinfo_face.setOnClickListener(this);
        userinfo_fans.setOnClickListener(this);
        userinfo_follows.setOnClickListener(this);
        userinfo_fans_click.setOnClickListener(this);
        userinfo_follows_click.setOnClickListener(this);
        userinfo_postmore.setOnClickListener(this);
        userinfo_lin_favorite.setOnClickListener(this);
        userinfo_lin_money.setOnClickListener(this);
        userinfo_following.setOnClickListener(this);
        userinfo_chat.setOnClickListener(this);
        userinfo_name.setOnClickListener(this);
        userinfo_bg.setOnClickListener(this);
        userinfo_reverse.setOnClickListener(this);
    }

    /**
     * Profile values copied out of the map by showPage as strings; a missing key becomes the text
     * "null" because of string concatenation or String.valueOf.
     */
    private String sMinDeposit;
    private String vMinDeposit;
    private String totalDuration;
    private String fansCount;
    private String followCount;
    private String favoriteCount;
    private String contentCount;
    private String pictureCount;
    private boolean isFollow = false;
    private String age;
    private String gender;
    private String nickname;
    private String biography;
    private String vipType;
    private String constellation;
    private String desp;
    private String day;
    private String month;
    private String birthday;
    private String nationCode;
    private String continent;
    private String totalDeposit;

    /**
     * Paints cached data first and then requests fresh data, so the page fills at once and updates
     * when replies arrive. An id selects the id-keyed cache and requests; with no id the nickname
     * is used for both.
     */
    private void initAction() {
        userAdapter = new UserinfoPostAdapter(UserInfoActivityNew.this,
                postList);
        userinfo_listview.setAdapter(userAdapter);

        userInfo = new HashMap<>();
        if (userId != null && !"".equals(userId)) {
            getLocalData();
            dealLocalPostData(userId, null);
            getUserinfo(userId, null);
            freebaoService.getRecentPosts(userId, null);
        } else {
            // Nickname lookup in the local page cache; when nothing is cached userInfo stays the
            // empty map made above until the server answers.
            HashMap<String, Object> userMap = DictionaryOpenHelper.getUserPageByNickname(this, userName);
            if (userMap != null) {
                userInfo = userMap;
                showPage(userMap);
            }
            dealLocalPostData(null, userName);
            getUserinfo(null, userName);
            freebaoService.getRecentPosts(null, userName);
        }
    }

    /**
     * Prefers the id when it is non-empty; otherwise asks by nickname. The reply arrives in
     * onSuccess under code 772.
     */
    public void getUserinfo(String userId, String nickName) {
        if (!TextUtils.isEmpty(userId)) {
            freebaoService.getHomePage(userId, null);
        } else {
            freebaoService.getHomePage(null, nickName);
        }
    }

    /**
     * The userId argument only chooses the branch; the id branch reads the field this.userId.
     * Cached posts replace the list only when the cache returns at least one post, and hasMore is
     * taken from the first cached post.
     */
    public void dealLocalPostData(String userId, String nickName) {
        ArrayList<RecentPost> lis;
        if (TextUtils.isEmpty(userId)) {
            lis = DictionaryOpenHelper.getUserPagePostCache(this, null, nickName);
        } else {
            lis = DictionaryOpenHelper.getUserPagePostCache(this, this.userId, null);
        }
        if (lis != null && lis.size() > 0) {
            hasMore = lis.get(0).getHasMore();
            postList.clear();
            this.postList.addAll(lis);
            showPagePost(hasMore, this.postList);
        }
    }

    /**
     * Paints the profile from the id-keyed cache if present; otherwise the page stays empty until
     * the 772 reply.
     */
    private void getLocalData() {
        HashMap<String, Object> map = DictionaryOpenHelper.getUserPageById(this, userId);
        if (map != null) {
            userInfo = map;
            showPage(map);
        }
    }

    /**
     * Copies the map into fields and sets every header view from them, choosing layout by isSelf
     * and isTeacher. It is run for cached data, for each 772 reply and after a background change,
     * so it must be safe to call again; each branch sets visibility explicitly rather than relying
     * on the previous state.
     */
    private void showPage(HashMap<String, Object> userInfo) {
        this.userInfo = userInfo;
        totalDeposit = userInfo.get("totalDeposit") + "";
        sMinDeposit = userInfo.get("sMinDeposit") + "";
        vMinDeposit = userInfo.get("vMinDeposit") + "";
        relationType = userInfo.get("relationType") + "";
        totalDuration = userInfo.get("totalDuration") + "";
        goldType = userInfo.get("goldType") + "";
        userId = userInfo.get("userId") + "";
        fansCount = userInfo.get("fansCount") + "";
        followCount = userInfo.get("followCount") + "";
        favoriteCount = userInfo.get("favoriteCount") + "";
        contentCount = String.valueOf(userInfo.get("contentCount"));
        pictureCount = String.valueOf(userInfo.get("pictureCount"));
        remarkName = String.valueOf(userInfo.get("remark"));
        age = String.valueOf(userInfo.get("age"));
        birthday = String.valueOf(userInfo.get("birthday"));
        gender = String.valueOf(userInfo.get("gender"));
        nickname = String.valueOf(userInfo.get("nickname"));
        facePath = String.valueOf(userInfo.get("facePath"));
        biography = String.valueOf(userInfo.get("biography"));
        vipType = String.valueOf(userInfo.get("isVip")); // 有的是int的，要全部转换成String
        constellation = String.valueOf(userInfo.get("constellation"));
        bgPath = String.valueOf(userInfo.get("bgpath"));

        nationCode = String.valueOf(userInfo.get("nationality"));
        continent = userInfo.get("continent") == null ? "" : String.valueOf(userInfo.get("continent"));

        // Boolean.valueOf on a string is true only for "true" in any letter case, so a stored "1"
        // or a missing key ("null") counts as false.
        this.isTeacher = Boolean.valueOf(String.valueOf(userInfo.get("isTeacher")));

        this.teacherId = userInfo.get("teacherId") == null ? null : String.valueOf(userInfo.get("teacherId"));

        // A missing key gives false; otherwise the same string rule as isTeacher applies.
        this.showBooking = userInfo.get("showBooking") == null ? false : Boolean.valueOf(String.valueOf(userInfo.get("showBooking")));

        this.showChating = String.valueOf(userInfo.get("showChating"));

        this.isFollow = Boolean.valueOf(userInfo.get("follow") + "");
        this.stickType = String.valueOf(userInfo.get("stickstatus"));

        funcUtil.checkURL(videoUri);
        // desp is replaced only when the key is present, so a map without it leaves the previous
        // description in place.
        if (userInfo.containsKey("desp")) {
            desp = String.valueOf(userInfo.get("desp"));
        }
        userinfo_clstime.setText(totalDuration);
        // With a remark the remark becomes both name and title and the menu offers "modify
        // remark"; without one the nickname is used and the menu offers "set remark".
        if (remarkName.equals("")) {
            userinfo_name.setText(nickname);
            remarkResId = R.string.set_remark;
            actionBar.setTitle(nickname);
        } else {
            userinfo_name.setText(remarkName);
            remarkResId = R.string.userpage_modify_remark;
            actionBar.setTitle(remarkName);
        }
        userinfo_sex.setText(age);
        // Gender "0" gets the female icon and every other value, including "null", gets the male
        // icon. setBounds is required because setCompoundDrawables draws nothing for a drawable
        // without bounds.
        if (gender.equals("0")) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.personal_homepage_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            userinfo_sex.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.personal_homepage_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            userinfo_sex.setCompoundDrawables(drawable, null, null, null);
        }
        // Provisional: the self branch below hides this bar again regardless of the flag.
        if ("1".equals(showChating)) {
            userinfo_bottom.setVisibility(View.VISIBLE);
        } else {
            userinfo_bottom.setVisibility(View.INVISIBLE);
        }

        // A continent value wins; otherwise an empty nationality shows the default label and any
        // other code is looked up in the country table for languageFlag.
        if (!TextUtils.isEmpty(continent)) {
            userinfo_county.setText(FuncUtil.getConstate(this, continent));
        } else {
            if (nationCode.equals("")) {
                userinfo_county.setText(R.string.default_nationality);
            } else {
                String countryName = CommonOpenHelper.queryCountryName(this,
                        languageFlag, nationCode);
                userinfo_county.setText(countryName);
            }
        }
        if (!TextUtils.isEmpty(biography)) {
            userinfo_profile.setText(biography);
        } else {
            userinfo_profile.setText(getString(R.string.hello_freebao));
        }


        // Counts are shown as received strings; the receiver later updates them from broadcasts
        // without a page reload.
        userinfo_fans.setText(fansCount);
        userinfo_follows.setText(followCount);

        if (isTeacher) {
            userinfo_clstime_click.setText(getString(R.string.userinfo_clstime_t));
        } else {
            userinfo_clstime_click.setText(getString(R.string.userinfo_clstime));
        }
        // Both keys must be present in the map, since toString on a missing value throws
        // NullPointerException.
        videoUri = userInfo.get("videoPath").toString();
        videoThumb = userInfo.get("videoThumb").toString();

        // Own page: teachers get the booking button, profile text, language chips and the video
        // header; others get their background image and no video. Both then show the ID line, the
        // bottom bar and the edit icon on the name.
        if (isSelf) {
            if (isTeacher) {

                userinfo_reverse.setVisibility(View.VISIBLE);
                teacher_prifile_layout.setVisibility(View.VISIBLE);
                if (!FuncUtil.isStringEmpty(desp)) {
                    tea_prifile_content.setText(desp);
                }

                // langs must be a JSON array string; showTeachLangs prints and ignores a parse
                // failure.
                showTeachLangs(userInfo.get("langs").toString());
                showTeacherVideoinfo();

            } else {
                // Marks the header as a picture so a background tap opens the picker.
                isVideo = false;
                GlideUtils.loadImgdoAnim(this, userinfo_bg, bgPath,
                        R.drawable.default_seat_img, R.drawable.user_info_bg);
                userinfo_reverse.setVisibility(View.GONE);
                teacher_prifile_layout.setVisibility(View.GONE);
                userinfo_play.setVisibility(View.INVISIBLE);
            }

            userinfo_bottom.setVisibility(View.GONE);
            linBottom.setVisibility(View.VISIBLE);

            userinfo_id.setVisibility(View.VISIBLE);
            userinfo_id.setText("ID:" + userId);
            // An avatar path ending in the default image name is replaced by the local portrait
            // drawable instead of being loaded.
            if (facePath.endsWith("morentoux.png")) {
                userinfo_face.setImageResource(R.drawable.user_info_porait);
            } else {
                if (isSelf) {
                    GlideUtils.loadImgdoAnim(this, userinfo_face, facePath,
                            R.drawable.default_seat_img,
                            R.drawable.head_portrait, 200, 200);

                } else {
                    userinfo_face.setEnabled(false);
                    GlideUtils.loadImgdoAnimTarget(this, facePath, 200, 200, new ProgressTarget<String, Drawable>(facePath,
                            new DrawableImageViewTarget(userinfo_face)) {
                        @Override
                        protected void onDownloading(long bytesRead, long contentLength) {

                        }

                        @Override
                        protected void onDownloaded() {

                        }

                        @Override
                        protected void onDelivered(int status) {
                            userinfo_face.setEnabled(true);
                            if (status == 1) {
                                GlideImageLoader.with(UserInfoActivityNew.this).cacheLoadedImageUrl(facePath);
                            }
                        }

                        @Override
                        protected void onStartDownload() {

                        }

                        @Override
                        public void removeCallback(SizeReadyCallback cb) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        }
                    });
                }

            }
            linBottom.setVisibility(View.VISIBLE);
            // Favorites count in brackets, for example "(12)"; the FAVOR_BACK result rewrites it
            // when the favorites screen returns.
            user_info_favorite_tv.setText("(" + favoriteCount + ")");

            // Edit icon on the right of the name, matching the name click that opens
            // UserinfoEditActivity for one's own page.
            Drawable drawable = getResources().getDrawable(
                    R.drawable.userinfo_edit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            userinfo_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Another teacher's page hides the numeric ID and shows the booking button, profile
            // text, language chips and the video header.
            if (isTeacher) {
                userinfo_reverse.setVisibility(View.VISIBLE);
                teacher_prifile_layout.setVisibility(View.VISIBLE);
                if (!FuncUtil.isStringEmpty(desp)) {
                    tea_prifile_content.setText(desp);
                }

                showTeachLangs(userInfo.get("langs").toString());

                userinfo_id.setVisibility(View.GONE);
                showTeacherVideoinfo();
            } else {
                GlideUtils.loadImgdoAnim(this, userinfo_bg, bgPath,
                        R.drawable.default_seat_img, R.drawable.user_info_bg);
                userinfo_reverse.setVisibility(View.GONE);
                userinfo_play.setVisibility(View.INVISIBLE);
                teacher_prifile_layout.setVisibility(View.GONE);
                userinfo_id.setVisibility(View.VISIBLE);
                userinfo_id.setText("ID:" + userId);
            }
            // The favorites and money row belongs only to one's own page; other users' avatars
            // always load directly through GlideUtils.
            linBottom.setVisibility(View.GONE);
            GlideUtils.loadImgdoAnim(this, userinfo_face, facePath,
                    R.drawable.default_seat_img,
                    R.drawable.head_portrait, 200, 200);
        }
        // Final word on the booking button: whatever the branches above set, it follows
        // showBooking.
        if (showBooking) {
            userinfo_reverse.setVisibility(View.VISIBLE);
        } else {
            userinfo_reverse.setVisibility(View.GONE);
        }
        showFollowedStatus(relationType);
    }

    /**
     * Example: hasMore "1" with 3 posts shows the list and the "more" link; hasMore "1" with an
     * empty list shows only the "no posts" text, because the empty case hides the link again.
     */
    private void showPagePost(String hasMore, ArrayList<RecentPost> postList) {
        if (!TextUtils.isEmpty(hasMore) && hasMore.equals("1")) {
            userinfo_postmore.setVisibility(View.VISIBLE);
        } else {
            userinfo_postmore.setVisibility(View.GONE);
        }

        if (postList != null && !postList.isEmpty()) {
            userinfo_nopost.setVisibility(View.GONE);
            userinfo_listview.setVisibility(View.VISIBLE);
        } else {
            userinfo_nopost.setVisibility(View.VISIBLE);
            userinfo_postmore.setVisibility(View.GONE);
            userinfo_listview.setVisibility(View.GONE);
        }
        // The adapter was built over postList, so this redraws whatever the callers put into that
        // list.
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the follow button label from the relation and stores the relation; any value other than
     * "0" to "3" leaves the label unchanged. For "2", a viewer whose role is 1 adds this user as
     * an IM friend, but only for a teacher page when the viewer's own VIP flag is "1".
     */
    private void showFollowedStatus(final String relationType) {
        this.relationType = relationType;
        switch (relationType) {
            case "0":
                userinfo_following.setText(R.string.userpage_add_follow);
                break;
            case "1":
                userinfo_following.setText(R.string.userpage_has_followed);
                break;
            case "2":
                userinfo_following.setText(R.string.userpage_y_followed);
                if (roleInfo.getRole() == 1) {
                    if (isTeacher) {
                        if (isVip != null && isVip.equals("1")) {
                            TUIKitUtils.addFriend(userId, null);
                        }
                    } else {
                        TUIKitUtils.addFriend(userId, null);
                    }
                }
                break;
            case "3":
                userinfo_following.setText(R.string.userpage_n_followed);
                break;
        }
    }

    /**
     * With a video address the header shows videoThumb, or when that is empty an image fetched by
     * ImageDownLoader from the video address, and the play button appears; without one it falls
     * back to the background picture and marks the header as not a video.
     */
    private void showTeacherVideoinfo() {
        if (!FuncUtil.isStringEmpty(videoUri)) {
            if (FuncUtil.isStringEmpty(videoThumb)) {
                mImageDownLoader.downloadImageBitmap(videoUri, userinfo_bg, false);
            } else {
                GlideUtils.loadImgdoAnim(this, userinfo_bg, videoThumb,
                        R.drawable.default_seat_img,
                        R.drawable.user_info_bg);
            }
            userinfo_play.setVisibility(View.VISIBLE);
            isVideo = true;
        } else {
            isVideo = false;
            userinfo_play.setVisibility(View.INVISIBLE);
            GlideUtils.loadImgdoAnim(this, userinfo_bg, bgPath,
                    R.drawable.default_seat_img, R.drawable.user_info_bg);
        }
    }

    /**
     * Rebuilds the language chips from a JSON array, capped at five. Example: an array of 7 codes
     * gives count 5, so only the first five appear. Old chips are removed first, so a parse error
     * leaves the row empty.
     */
    private void showTeachLangs(String langs) {
        try {
            userinfo_lang.removeAllViews();
            JSONArray array = new JSONArray(langs);
            int count = array.length() > 5 ? 5 : array.length();
            for (int i = 0; i < count; i++) {
                String string = array.getString(i);
                // Each chip is inflated alone and only its TextView is added, with a 10 pixel
                // bottom margin.
                View inflate = View.inflate(this.getApplicationContext(), R.layout.userinfo_lang_txt, null);
                TextView textView = inflate.findViewById(R.id.user_info_tv_base);
                textView.setText(Course.getLanguage(this, string));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 10);
                textView.setLayoutParams(lp);

                userinfo_lang.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the picture-source popup if it is open, otherwise finishes through goback for the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mPostSendPopUtil != null && mPostSendPopUtil.isShowing()) {
            mPostSendPopUtil.dismiss();
        } else {
            goback();
        }
    }

    /**
     * While the picture popup is open the back key only closes it and is consumed; otherwise
     * goback runs and the event still passes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPostSendPopUtil != null && mPostSendPopUtil.isShowing()) {
                mPostSendPopUtil.dismiss();
                return false;
            }
            goback();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with the same animation pair used in reverse of the slide-in from openActivity.
     */
    private void goback() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    /**
     * transAlpha controls the bar fade and 50 is the switch point. Example: transAlpha 20 keeps
     * the white icons at alpha 255-100=155 and hides the title; 51 switches to blue icons at alpha
     * 51 and shows the title at 0.2; the status bar text style follows the same test.
     */
    @Override
    public void onTranslucentChanged(int transAlpha, int scrolledY) {
        actionBar.title.setAlpha((float) FuncUtil.div(transAlpha, 255.0, 2));
        actionBar.title.setVisibility(transAlpha > 50 ? View.VISIBLE : View.GONE);

        actionBar.back.setImageAlpha(transAlpha > 50 ? transAlpha : 255 - (transAlpha * 5));
        actionBar.back.setImageResource(transAlpha > 50 ? R.drawable.userinfo_back_blue : R.drawable.userinfo_back);
        actionBar.more.setImageAlpha(transAlpha > 50 ? transAlpha : 255 - (transAlpha * 5));
        actionBar.more.setImageResource(transAlpha > 50 ? R.drawable.userinfo_more_blue : R.drawable.userinfo_more);
        actionBar.lineTrans.setVisibility(transAlpha > 50 ? View.VISIBLE : View.GONE);

        resetFaceviewZoom(scrolledY);
        StatusBarUtil.setTextTitleBar(this, transAlpha > 50);
    }

    /**
     * Maps scroll offset to bar alpha with a 40 pixel dead zone, clamped to 0 to 255. Example:
     * scrollY 20 gives 0, 100 gives 60, 400 gives 255.
     */
    private void resetFaceviewZoom(int scrollY) {
        int alpha = (scrollY - 40) > 255 ? 255 : (scrollY - 40);
        alpha = alpha < 0 ? 0 : alpha;
        actionBar.changeBarAlph(alpha);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for header controls and for items in both popup menus, chosen by view id.
        switch (v.getId()) {
            case R.id.userinfo_play:
                VideoActivity.openActivity(UserInfoActivityNew.this, videoUri);
                break;
            case R.id.userinfo_name:
                if (isSelf) {
                    Intent intent = new Intent(this, UserinfoEditActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.base_slide_remain);
                }
                break;
            case R.id.userinfo_fans:
            case R.id.userinfo_fans_click:
                // userId is null only when the page was opened by nickname and no profile has
                // arrived yet; the fans, follows and posts screens all need an id.
                if (userId == null) {
                    return;
                }
                Intent it = new Intent(this, FansActivity.class);
                Bundle b = new Bundle();
                b.putString("userid", userId);
                b.putString("fanscount", fansCount);
                it.putExtras(b);
                startActivity(it);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.userinfo_follows:
            case R.id.userinfo_follows_click:
                if (userId == null) {
                    return;
                }
                Intent nit = new Intent(this, FollowingActivity.class);
                Bundle nb = new Bundle();
                nb.putString("userid", userId);
                nb.putString("followcount", followCount);
                nit.putExtras(nb);
                startActivity(nit);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.userinfo_postmore:
                if (userId == null) {
                    return;
                }
                Intent p = new Intent();
                Bundle pb = new Bundle();
                pb.putString("userid", userId);
                pb.putString("postcount", contentCount);
                p.putExtras(pb);
                p.setClass(this, UserPostActivity.class);
                startActivity(p);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.userinfo_lin_favorite:
                if (isSelf) {
                    Intent lf = new Intent();
                    Bundle f = new Bundle();
                    f.putString("userid", userId);
                    f.putString("favorcount", favoriteCount);
                    lf.putExtras(f);
                    lf.setClass(this, FavorPostActivity.class);
                    // Request code 5 equals FAVOR_BACK, so the favorites screen can send back a
                    // new count.
                    startActivityForResult(lf, 5);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.base_slide_remain);
                }
                break;
            case R.id.userinfo_lin_money:
                if (isSelf) {
                    Intent i = new Intent(this, MyLuckyMoneyActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.base_slide_remain);
                }

                break;
            case R.id.userinfo_chat:
                // Chat opens only with a network connection; otherwise a toast is shown and
                // nothing else happens.
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }
                TUIKitUtils.openChatActivity(this, 1, userId, nickname);
                break;
            case R.id.userinfo_following:
                // Turns the relation string into an index; any unknown value stays -1 and the tap
                // does nothing. The chosen request answers in onSuccess as 648 (follow), 620
                // (unfollow) or 713 (unblock).
                int i = -1;
                switch (relationType) {
                    case "0":
                        i = 0;
                        break;
                    case "1":
                        i = 1;
                        break;
                    case "2":
                        i = 2;
                        break;
                    case "3":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        freebaoService.addFollow(userId, null, null);
                        break;
                    case 1:
                    case 2:
                        freebaoService.cancleFollow(userId, null, null);
                        break;
                    case 3:
                        freebaoService.removeFromBlacklist(userId);
                        break;
                }
                break;
            case R.id.userinfo_face:
                // One's own avatar opens the camera/gallery popup with request codes 10 and 11;
                // another user's avatar opens the full-screen viewer when a path is known.
                if (isSelf) {
                    // 10/11: 拍照/相册设置头像
                    changeUploadImg(v, 10, 11, getResources().getString(R.string.ui_text531));
                } else {
                    // The viewer animates from the avatar view at index 0 of the one-element lists
                    // and shows the same URL full-size.
                    if (!TextUtils.isEmpty(facePath)) {
                        strList.clear();
                        strList.add(facePath);
                        config.setSourceImageList(strList);
                        imgList.clear();
                        imgList.add(userinfo_face);
                        config.setNowThumbnailIndex(0);
                        config.setOriginImageList(imgList);
                        transferee.apply(config).show(new Transferee.OnTransfereeStateChangeListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    }
                }
                break;
            case R.id.userinfo_bg:
                // Background changes need one's own page and a picture header; a teacher with a
                // video header cannot replace it here.
                if (isSelf && !isVideo) {
                    // 535/536: 拍照/相册设置背景
                    changeUploadImg(v, 535, 536, getResources().getString(R.string.set_background));
                }
                break;
            case R.id.userinfo_reverse:
                toBookPage();
                break;
            case R.id.qrcode_layout:
                // Each popup item first closes whichever menu is open so the dim set by bgAlpha is
                // lifted through the dismiss listener.
                dismissPopWindow();
                goQRCodeView(false);
                break;
            case R.id.qrcode_scan_layout:
                dismissPopWindow();
                goQRCodeView(true);
                break;
            case R.id.remark_layout:
                dismissPopWindow();
                Intent intent = new Intent(this, UserAccountSaveActivity.class);
                String popTitle = getString(R.string.set_remark);
                // remarkFlag becomes 2 once a remark exists and is never set back to 1 in this
                // class, so it stays 2 for the rest of the activity's life.
                if (!remarkName.equals(""))
                    remarkFlag = 2;
                intent.putExtra("friendId", userId);
                intent.putExtra("editname", popTitle);
                intent.putExtra("remarkFlag", "" + remarkFlag);
                intent.putExtra("remark", remarkName);
                intent.putExtra("mapKey", "setRemark");
                // The edit screen's answer returns in onActivityResult under REMARK_BACK with the
                // new remark in "remark".
                startActivityForResult(intent, REMARK_BACK);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.blacklist_layout:
                dismissPopWindow();
                // An already blacklisted user is unblocked at once; adding to the blacklist first
                // asks for confirmation and sends the request only from OnEnsure.
                if (relationType.equals("3")) {
                    freebaoService.removeFromBlacklist(userId);
                } else {
                    DialogUtil.showPostTips(UserInfoActivityNew.this, getString(R.string.add_to_blacklist), getString(R.string.add_blacklist_info),
                            getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
                                @Override
                                public void OnCancle() {
                                }

                                @Override
                                public void OnEnsure() {
                                    freebaoService.addToBlacklist(userId);
                                }
                            });
                }
                break;
            case R.id.remove_layout:
                dismissPopWindow();
                // Answered in onSuccess as 879, which resets the relation to "0".
                freebaoService.removeFans(userId);
                break;
        }
    }


    /**
     * objects[0] is the request code and objects[1] is normally a list whose first element is a
     * result map. Replies are dropped once the activity is destroyed. Every mutation branch
     * follows the same order: change userInfo, save it to the cache, repaint, then request the
     * page again.
     */
    @Override
    public void onSuccess(Object... objects) {
        if (!isActive) {
            return;
        }
        ArrayList<Object> list;
        int code = Integer.valueOf(objects[0].toString());
        if (code == 772) {//获取主页信息
            // Fresh profile: painted and cached under userId, which showPage has just copied from
            // the map.
            list = (ArrayList<Object>) objects[1];
            HashMap<String, Object> map = (HashMap<String, Object>) list.get(0);
            userInfo = map;
            showPage(map);
            DictionaryOpenHelper.updateUserPageCache(this, map, userId);
        } else if (code == 878) {//获取最近动态
            // Recent posts replace the list. The cache entry is keyed by id when one is known,
            // otherwise by nickname, matching the keys dealLocalPostData reads.
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objects[1]).get(0);
            ArrayList<RecentPost> posts = (ArrayList<RecentPost>) map.get("posts");
            postList.clear();
            this.postList.addAll(posts);
            hasMore = "" + map.get("hasMore");
            showPagePost(hasMore, this.postList);

            if (!TextUtils.isEmpty(userId)) {
                DictionaryOpenHelper.updateUserPagePostCache(this, postList, userId, null, hasMore);
            } else {
                DictionaryOpenHelper.updateUserPagePostCache(this, postList, null, userName, hasMore);
            }

        } else if (code == 713) {//移出黑名单
            // Unblocked: relation drops to "0", the cached profile and blacklist table are
            // updated, and broadcast 3 tells other screens about this user.
            showToast(getString(R.string.blacklist_remove_success));
            relationType = "0";
            userInfo.put("relationType", relationType);
            showFollowedStatus(relationType);
            //解除黑名单成功以后修改本地的缓存,并在从数据库删除
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            DictionaryOpenHelper.deleteOneFromBlacklist(this, userId);
            sendBroadcast(3);
            getUserinfo(userId, userName);
        } else if (code == 712) {//加入黑名单
            // Blocked: a one-user entry for the blacklist table is built from userInfo, so userId,
            // nickname, facePath and remark must all be present or toString throws.
            showToast(getString(R.string.userpage_n_followed));
            relationType = "3";
            userInfo.put("relationType", relationType);
            //加入黑名单成功时，修改缓存；
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            showFollowedStatus(relationType);
            ArrayList<FreebaoUser> users = new ArrayList<>();
            FreebaoUser user = new FreebaoUser();
            user.setUserId(userInfo.get("userId").toString());
            user.setNickname(userInfo.get("nickname").toString());
            user.setFacePath(userInfo.get("facePath").toString());
            user.setRemark(userInfo.get("remark").toString());
            users.add(user);
            DictionaryOpenHelper.insertBlackListCache(this, users, false);
            getUserinfo(userId, userName);
        } else if (code == 879) {//删除粉丝
            // Fan removed: relation "0", and the cached fan/follow row for this user is deleted
            // with type "0".
            showToast(getString(R.string.deleteuserfacesucc));
            relationType = "0";
            userInfo.put("relationType", relationType);
            //删除该粉丝后，relationType变为0，更新userInfo，更新用户缓存；并在用户关注表中删除该条记录；
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            DictionaryOpenHelper.deleteFansOrFollowCache("0", userId, this);
            showFollowedStatus(relationType);
            getUserinfo(userId, userName);
        } else if (code == 648) {//关注
            // Followed: the new-friend table is updated on a worker thread, then broadcast 4
            // carries isFollow true before the relation becomes "1".
            updateNewFriend(userId, true);
            isFollow = true;
            showToast(getString(R.string.Add_newfriend));
            sendBroadcast(4);
            relationType = "1";
            userInfo.put("relationType", relationType);
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            showFollowedStatus(relationType);
            getUserinfo(userId, userName);
        } else if (code == 620) {//取消关注
            // Unfollowed: mirror of 648 with isFollow false and relation "0".
            updateNewFriend(userId, false);
            showToast(getString(R.string.Cancel_friend));
            isFollow = false;
            sendBroadcast(4);
            relationType = "0";
            userInfo.put("relationType", relationType);
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            showFollowedStatus(relationType);
            getUserinfo(userId, userName);
        }
        /************上传背景******************************/
        else if (code == 535) {
            // Server-stored background: the returned "background" address goes into bgpath, is
            // loaded into the header and cached; showPage repaints from the updated map.
            list = (ArrayList<Object>) objects[1];
            if(list != null) {
                userInfo.put("bgpath", ((HashMap<String, Object>) list.get(0)).get("background"));
                GlideUtils.loadImgdoAnim(this, userinfo_bg,
                        ((HashMap<String, Object>) list.get(0)).get("background") + "",
                        R.drawable.default_seat_img, R.drawable.user_info_bg);
                showPage(userInfo);
                DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            }

        } else if (code == 657) {//上传图片成功
            // Server-stored avatar: the new "facePath" is written to the map, the local user
            // prefs, the cache and the app's user object, then broadcast 2, the temporary face
            // file is deleted and the IM profile is updated.
            list = (ArrayList<Object>) objects[1];
            if(list != null) {
                userInfo.put("facePath", ((HashMap<String, Object>) list.get(0)).get("facePath").toString());
                saveSelfFacePath(((HashMap<String, Object>) list.get(0)).get("facePath").toString());
                GlideUtils.loadImgdoAnim(this, userinfo_face,
                        ((HashMap<String, Object>) list.get(0)).get("facePath") + "",
                        R.drawable.default_seat_img,
                        R.drawable.head_portrait, 200, 200);
                DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
                myApp.getUserInfo().setFacePath(((HashMap<String, Object>) list.get(0)).get("facePath").toString());
                sendBroadcast(2);
                delFaceImgFile();
                setSelfInfo(((HashMap<String, Object>) list.get(0)).get("facePath") + "");
            }

        } else if (code == 624) {
            showToast(getString(R.string.ui_text119));
        } else if (code == 720) {//获取用户角色
            // Role reply for the booking flow. The guard is released first so toBookPage can ask
            // again; the role is saved and the course stored on the app. A live id other than "-1"
            // updates the live cache. Without teacher info nothing opens; otherwise the teacher
            // cache is written when the id is not "-1" and the teacher's own schedule opens.
            getUserInfo = true;
            HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList) objects[1]).get(0);
            RoleInfo mRoleInfo = (RoleInfo) hashMap.get("data");
            Course course = (Course) hashMap.get("course");
            String teacherId = mRoleInfo.getTeacherId();
            mRoleInfo.saveAll(getApplicationContext());
            myApp.setCourse(course);
            HashMap<String, Object> teacherMap = (HashMap<String, Object>) hashMap.get("teacherInfo");

            String liveId = mRoleInfo.getLiveId();
            if (!TextUtils.isEmpty(liveId) && !"-1".equals(liveId)) {
                DictionaryOpenHelper.updateLiveProfileCache(this, liveId, mRoleInfo.isIdentifiedLive());
            }

            if (teacherMap == null) {
                return;
            }
            //预约信息存入数据库
            if (teacherId != null && !teacherId.equals("-1")) {
                DictionaryOpenHelper.insertTeachProfileCache(this, teacherMap, true);
            }
            Intent intent = new Intent(this, ReserveTeacherClassActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("role", mRoleInfo.getRole());
            bundle.putString("currentId", teacherId);
            bundle.putString("toTeacherId", "-1");
            bundle.putBoolean("isSelf", isSelf);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        } else if (code == 871) {
            // Pin and unpin replies store STICKTYPE entries 2 and 0 in the map, save it and reload
            // the page.
            stickType = TeachingTeamInfo.STICKTYPE[2];//置顶
            showToast(getString(R.string.stick_pinned_success));
            userInfo.put("stickstatus", stickType);
            //更新缓存
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            getUserinfo(userId, userName);
        } else if (code == 872) {
            stickType = TeachingTeamInfo.STICKTYPE[0];//普通
            showToast(getString(R.string.stick_pinned_cancel));
            userInfo.put("stickstatus", stickType);
            //更新缓存
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            getUserinfo(userId, userName);
        }

    }

    /**
     * Pushes only the new avatar URL to the IM profile; other profile fields are not set on this
     * object.
     */
    private void setSelfInfo(String path) {
        V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();
        selfInfo.setFaceUrl(path);
        TUIKitUtils.setSelfInfo(selfInfo);
    }

    /**
     * objects[1] is shown as the message. The follow codes repaint the old label so the button
     * matches the unchanged relation, 657 deletes the temporary face file, 878 repaints the
     * current posts and 720 releases the booking guard.
     */
    @Override
    public void onException(Object... objects) {
        showToast(objects[1].toString());
        int flag = Integer.valueOf(objects[0].toString());
        if (flag == 657) {
            delFaceImgFile();
        } else if (flag == 878) {
            showPagePost(hasMore, postList);
        } else if (flag == 648) {
            showFollowedStatus(relationType);
        } else if (flag == 620) {
            showFollowedStatus(relationType);
        } else if (flag == 720) {
            getUserInfo = true;
        }
    }

    @Override
    public void onError(Object... objects) {
        // The error text is computed before the branch for every code, so objects[1] must always
        // hold a list whose first map has "errorCode". Failures of 772 stay silent.
        if (!isActive) {
            return;
        }
        String errorMessage = ErrorCode.getErrorMessage(this, Integer.valueOf(((HashMap<String, Object>)
                ((ArrayList) objects[1]).get(0)).get("errorCode") + ""));
        int code = Integer.valueOf(objects[0].toString());
        if (code == 772) {
            // 主页信息请求失败时不提示
        } else if (code == 878) {
            showPagePost(hasMore, postList);
        } else if (code == 712) {
            showToast(errorMessage);
        } else if (code == 713) {
            showToast(errorMessage);
        } else if (code == 657) {
            showToast(getString(R.string.setuserfacefaild));
            delFaceImgFile();
        } else if (code == 624) {
            showToast(errorMessage);
        } else if (code == 648) {
            showToast(getString(R.string.Add_newfriend_fail));
            showFollowedStatus(relationType);
        } else if (code == 620) {
            showFollowedStatus(relationType);
            showToast(getString(R.string.Cancel_friend_fail));
        } else if (code == 720) {
            getUserInfo = true;
            showToast(getString(R.string.check_network));
        } else if (code == 871
                || code == 872) {
            showToast(errorMessage);
        }
    }

    private void showToast(String info) {
        DialogUtil.showToast(info, this);
    }

    private void updateNewFriend(final String friendId, final boolean isFollow) {
        //在工作线程中保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the new-friend table write off the main thread; the result is not reported
                // back.
                DBCommon.TableNewFriend.updateNewFriend(UserInfoActivityNew.this, friendId, isFollow);
            }
        }).start();
    }

    /**
     * Guard against sending getUserRole twice. toBookPage clears it before the request and the 720
     * handlers in onSuccess, onException and onError set it again.
     */
    private boolean getUserInfo = true;

    /**
     * Chooses the booking screen from the viewer's role. Example: role -1 shows the student
     * prompt; role 0 on another page shows a toast; role 0 on one's own page opens the teacher
     * schedule; role 1 on one's own teacher page fetches the role first; everything else, such as
     * role 1 on another teacher's page, opens ReserveClassActivity for that teacher.
     */
    private void toBookPage() {
        if (!showBooking || teacherId == null)
            return;

        int role = roleInfo.getRole();
        LogUtil.logI("role=" + role + "  " + roleInfo.getTeacherId() + "  " + roleInfo.getStudentId() + "  " + teacherId);
        if (role == -1) {
            goStuProfile();
        } else if (role == 0 && !isSelf) {
            showToast(getString(R.string.reserver_cannot));
        } else if (role == 0 && isSelf) {//老师身份的时候
            Intent intent = new Intent(this, ReserveTeacherClassActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("role", role);
            bundle.putString("currentId", roleInfo.getTeacherId());
            bundle.putString("toTeacherId", "-1");
            bundle.putBoolean("isSelf", isSelf);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        } else if (isTeacher && isSelf && role == 1) {//老师身份的时候
            // Without a network the role request is skipped and the guard stays open.
            if (!FuncUtil.isNetworkAvailable(this)) {
                getUserInfo = true;
                return;
            }
            if (getUserInfo) {
                getUserInfo = false;
                freebaoService.getUserRole();
            }

        } else {//学生身份或是其他情况
            // The student booking screen receives the teacher id, gold type, name and avatar of
            // this page plus the viewer's student id.
            Intent intent = new Intent(this, ReserveClassActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("role", role);
            bundle.putString("toTeacherId", teacherId);
            bundle.putString("goldType", goldType);
            bundle.putString("teachername", nickname);
            bundle.putString("teacherface", facePath);
            bundle.putString("currentId", roleInfo.getStudentId());
            bundle.putBoolean("isSelf", isSelf);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * Builds a new prompt each time it is called, dims the window to 0.5 and restores full alpha
     * in the dismiss listener; Apply closes it and opens CollegeProfileActivity.
     */
    private void goStuProfile() {
        view = View.inflate(this.getApplicationContext(), R.layout.reserver_isstudent, null);
        tvApply = view.findViewById(R.id.reserver_apply);
        tvCancel = view.findViewById(R.id.reserver_cancel);

        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        this.bgAlpha(0.5f);
        pop.showAtLocation(userinfo_reverse, Gravity.CENTER, 0, 0);

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tvApply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent();
                intent.setClass(UserInfoActivityNew.this, CollegeProfileActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
        pop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

    }

    /**
     * Sets window alpha; 0.5 or 0.8 dims the screen while a popup is open and 1 restores it from
     * each dismiss listener.
     */
    public void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    /**
     * Saves the avatar path into the local user prefs so other screens reading UserInfo see the
     * new value.
     */
    private void saveSelfFacePath(String facePath) {
        UserInfo userInfo = new UserInfo(this);
        userInfo.setFacePath(facePath);
        userInfo.saveValues(this);
    }

    /**
     * Deletes the local face image file named by this page's userId under the app folder's face
     * directory.
     */
    public void delFaceImgFile() {
        FileUtils.getRootPath();
        String rootPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/face/";
        String path = rootPath + userId;
        FileUtils.delFile(path);
    }

    private void sendBroadcast(int flag) {
        // Only flags 1 to 4 send anything. Flag 2 reads facePath from userInfo, which must already
        // hold the new address.
        switch (flag) {
            case 1:  //修改备注
                Intent intent = new Intent("action_get_remark");
                intent.putExtra("userId", userId);
                intent.putExtra("remark", remarkName);
                sendBroadcast(intent);
                break;
            case 2: //通过拍照或者从本地获取照片设置头像的时候发一个广播
                Intent fIntent = new Intent("update_user_face");
                fIntent.putExtra("facePath", userInfo.get("facePath").toString());
                sendBroadcast(fIntent);
                break;
            case 3: //取消拉黑的时候发送广播
                Intent bIntent = new Intent("action_cancel_block");
                bIntent.putExtra("userId", userId);
                sendBroadcast(bIntent);
                break;
            case 4:
                Intent nIntent = new Intent("action_new_friend_is_follow");
                nIntent.putExtra("userId", userId);
                nIntent.putExtra("isFollow", isFollow);
                sendBroadcast(nIntent);
                break;
        }
    }

    /**
     * REMARK_BACK and CANCEL_BLOCK share the value 3 without clashing: one is an activity request
     * code and the other a broadcast flag passed to sendBroadcast(int).
     */
    private int remarkFlag = 1;
    private final int REMARK_BACK = 3;
    private final int REMARK_FLAG = 1;
    private final int UPLOAD_FACE = 2;//通过拍照或者照片设置头像
    private final int CANCEL_BLOCK = 3;//取消拉黑
    private final int IS_FOLLOW_FLAG = 4;
    private final int FAVOR_BACK = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Camera codes 535 and 10 and gallery codes 536 and
        // 11 lead to the crop screen; code 19 carries the cropped file to the upload; cancelled
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FAVOR_BACK) {
                favoriteCount = data.getStringExtra("favorcount");
                user_info_favorite_tv.setText("(" + favoriteCount + ")");
            } else if (requestCode == 535) {//拍照设置背景
                // Camera background: the photo path is read back from the user-named prefs where
                // cameraPic stored it, not from the field.
                String userid = myApp.getUserIdForSPName();
                SharedPreferences mySharePreferences = myApp.getSharedPreferences(
                        userid, 0);
                postfilename = mySharePreferences.getString(
                        "pic_locate", "");
                Uri uri = Uri.fromFile(new File(postfilename));
                startPhotoZoom(uri, 720, 535);
            } else if (requestCode == 536) {//相册设置背景
                if (data == null) {
                    return;
                }
                // Gallery background: the content Uri is resolved to a file path for the crop
                // screen; a null result intent ends here.
                originalUri = data.getData();
                postfilename = getRealPathFromURI(originalUri);
                Uri uri = originalUri;
                startPhotoZoom(uri, 720, 536);
            } else if (requestCode == 10) {//拍照设置头像
                // Camera avatar: crop is started with source 19, so no "type" extra is added and
                // the cropped image goes up as an avatar.
                String userid = myApp.getUserIdForSPName();
                SharedPreferences mySharePreferences = myApp.getSharedPreferences(
                        userid, 0);
                postfilename = mySharePreferences.getString(
                        "pic_locate", "");
                Uri uri = Uri.fromFile(new File(postfilename));
                startPhotoZoom(uri, 720, 19);
            } else if (requestCode == 11) {//相册设置头像
                if (data == null) {
                    return;
                }
                originalUri = data.getData();
                postfilename = getRealPathFromURI(originalUri);
                Uri uri = originalUri;
                startPhotoZoom(uri, 720, 11);
            } else if (requestCode == 19) {//裁剪完后获取图片信息，并上传
                // The crop result must carry "bitmap" with the file path and a non-null "type";
                // "background" uploads as a background and any other value as an avatar.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    postfilename = (String) extras.get("bitmap");
                    if (extras.get("type").equals("background")) {
                        uploadImgToTencent(postfilename, false);
                    } else {
                        uploadImgToTencent(postfilename, true);
                    }
                }
            } else if (requestCode == REMARK_BACK) {
                // A null remark changes nothing. An empty remark keeps the displayed name but
                // still marks the menu as "modify", shows the success toast, broadcasts it and
                // writes it to the caches.
                remarkName = data.getStringExtra("remark");
                if (remarkName != null) {
                    if (!remarkName.equals("")) {
                        userinfo_name.setText(remarkName);
                        actionBar.setTitle(remarkName);
                    }
                    remarkResId = R.string.userpage_modify_remark;
                    DialogUtil.showToast(getString(R.string.remark_save_success), this);
                    sendBroadcast(REMARK_FLAG);
                    updateRemarkCache(userId, remarkName);
                }
            }
        }
    }

    private void updateRemarkCache(final String userId, final String remark) {
        //在工作线程中保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes the remark both to the database table and to the in-memory RemarkCache,
                // off the main thread.
                ArrayList<RemarkInfo> infos = new ArrayList<>();
                RemarkInfo info = new RemarkInfo();
                info.setRemark(remark);
                info.setUserId(userId);
                infos.add(info);
                DictionaryOpenHelper.insertRemarkListCache(UserInfoActivityNew.this, infos, false);
                RemarkCache.updateRemarkCache(userId, remark);
            }
        }).start();
    }

    /**
     * The crop screen reads the file from postfilename; the Uri parameter is not passed. Width and
     * height are both size, so 720 gives a 720 by 720 crop, and "type" is added only for the
     * background sources 535 and 536.
     */
    public void startPhotoZoom(Uri uri, int size, int PIC_SOURCE) {
        Intent intent = new Intent();
        intent.setClass(this, ImageCropActivity.class);
        intent.putExtra("bitmapPath", postfilename);
        intent.putExtra("width", size);
        intent.putExtra("height", size);
        if (PIC_SOURCE == 535) {
            intent.putExtra("type", "background");
        } else if (PIC_SOURCE == 536) {
            intent.putExtra("type", "background");
        }

        // 启动剪切图片程序，并且返回剪切好的图片
        startActivityForResult(intent, 19);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);

    }

    public String getRealPathFromURI(Uri contentUri) {
        // Delegates content Uri to file path conversion to FuncUtil.
        return FuncUtil.getImageAbsolutePath(this, contentUri);
    }


    /**
     * Request codes for the current camera or gallery action, set by changeUploadImg; permission
     * callbacks that finish later read them, and -1 means no action has been chosen yet.
     */
    private int PIC_CAMERA = -1;
    private int PIC_ALBUM = -1;

    /****************************
     * 更换背景图片、更换头像
     ***********************************/
    private void changeUploadImg(View view, int picCamera, int picAlbum,
                                 String title) {
        // The codes are stored before showing the popup because the popup is built once and its
        // callbacks read these fields when tapped, letting the same popup serve both avatar
        // (10/11) and background (535/536).
        PIC_CAMERA = picCamera;
        PIC_ALBUM = picAlbum;
        if (mPostSendPopUtil == null) {
            mPostSendPopUtil = new PostSendPopUtil(this, true);
            mPostSendPopUtil.init();
            mPostSendPopUtil
                    .setmPicCallback(new PostSendPopUtil.PictureCallback() {
                        @Override
                        public void getLocalPic() {
                            // On API 23 and later the gallery needs storage permission first; a
                            // refusal shows an explanation dialog that can request it again with
                            // code 101.
                            if (Build.VERSION.SDK_INT >= 23) {
                                PermissionUtils.checkPermission(UserInfoActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
                                    @Override
                                    public void onHasPermission() {
                                        localPic(PIC_ALBUM);
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDown(String... permission) {
                                        showSDPermissDialog();
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                        showSDPermissDialog();
                                    }
                                });
                            } else {
                                localPic(PIC_ALBUM);
                            }

                        }

                        @Override
                        public void getCameraPic() {
                            // Camera capture needs the camera permission on API 23 and later; a
                            // refusal leads to a dialog that requests it with code 102.
                            if (Build.VERSION.SDK_INT >= 23) {
                                PermissionUtils.checkPermission(UserInfoActivityNew.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCheckCallBack() {
                                    @Override
                                    public void onHasPermission() {
                                        cameraPic(PIC_CAMERA);
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDown(String... permission) {
                                        showCameraPermissDialog();
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                        showCameraPermissDialog();
                                    }
                                });
                            } else {
                                cameraPic(PIC_CAMERA);
                            }

                        }
                    });
        }
        mPostSendPopUtil.show();
    }

    private void showCameraPermissDialog() {
        DialogUtil.showPerssionInfo(UserInfoActivityNew.this, getString(R.string.permiss_tips_a),
                getString(R.string.permiss_info_j), new TipsOnClickListener() {

                    @Override
                    public void OnCancle() {

                    }

                    @Override
                    public void OnEnsure() {
                        // Requests the camera permission with code 102; if it is already granted
                        // the lambda opens the camera at once, otherwise
                        // onRequestPermissionsResult finishes the flow.
                        PermissionUtils.checkAndRequestPermission(UserInfoActivityNew.this, Manifest.permission.CAMERA, 102, () -> {
                            cameraPic(PIC_CAMERA);
                        });
                    }
                });
    }

    private void showSDPermissDialog() {

        DialogUtil.showPerssionInfo(UserInfoActivityNew.this, getString(R.string.permiss_tips_e),
                getString(R.string.permiss_info_e), new TipsOnClickListener() {

                    @Override
                    public void OnCancle() {

                    }

                    @Override
                    public void OnEnsure() {
                        // Same pattern for storage with code 101, ending in the gallery picker.
                        PermissionUtils.checkAndRequestPermission(UserInfoActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101, () -> {
                            localPic(PIC_ALBUM);
                        });
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the camera request and 101 the storage request; on grant the action runs only if
        // a code was stored, and a refusal points the user to app settings.
        if (requestCode == 102) {
            PermissionUtils.onRequestPermissionResult(UserInfoActivityNew.this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PIC_CAMERA != -1) {
                        cameraPic(PIC_CAMERA);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    toCheckSetting(R.string.camera_need_open);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckSetting(R.string.camera_need_open);
                }
            });
        } else if (requestCode == 101) {
            PermissionUtils.onRequestPermissionResult(UserInfoActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PIC_ALBUM != -1) {
                        localPic(PIC_ALBUM);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {

                    toCheckSetting(R.string.permission_message);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckSetting(R.string.permission_message);
                }

            });
        }
    }

    /**
     * Explains why a permission is needed and, on confirm, opens the app's system settings page.
     */
    private void toCheckSetting(int msgId) {
        PermissionUtils.getInstance().showPermssionTips(UserInfoActivityNew.this, getString(R.string.permission_tips),
                getString(msgId), getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnCancle() {
                    }

                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(UserInfoActivityNew.this);
                    }
                });
    }

    /**
     * Creates a random jpg path under the app image folder and saves it under "pic_locate" in the
     * user-named prefs with commit, a synchronous write, before the camera starts, so
     * onActivityResult can read it back. Any exception is printed and no camera starts.
     */
    private void cameraPic(int flag) {
        try {
            FileUtils.getRootPath();
            String rootPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
            postfilename = rootPath + UUID.randomUUID() + ".jpg";

            String userid = myApp.getUserIdForSPName();
            SharedPreferences mySharePreferences = myApp.getSharedPreferences(
                    userid, 0);
            Editor editor = mySharePreferences.edit();
            editor.putString("pic_locate", postfilename);
            editor.commit();
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(postfilename)));
            startActivityForResult(intentFromCapture, flag);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void localPic(int flag) {

        // Opens a chooser for any openable image; the chosen content Uri returns in
        // onActivityResult under the given code.
        Intent intentFromGallery = new Intent("android.intent.action.GET_CONTENT");
        intentFromGallery.addCategory("android.intent.category.OPENABLE");
        intentFromGallery.setType(IMAGE_UNSPECIFIED);
        startActivityForResult(Intent.createChooser(intentFromGallery, getResources().getString(R.string.ui_text86)), flag);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Keeps the open page current while other screens change data. Profile edits reload the page,
     * a charge reloads by id, a deleted post reloads the posts, and fan or follow counts are
     * written to the view, the map and the cache.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update_user_info".equals(action)
                    || "edit_user_info".equals(action)) {
                getUserinfo(userId, userName);
            } else if ("charge_success_info".equals(action)) {//充值成功后
                //重新请求一下这个接口获取最新的资料
                if (isActive) {
                    // Reloads by id with an empty nickname; ignored after onDestroy.
                    freebaoService.getHomePage(userId, "");
                }
            } else if ("post_delete".equals(action)) {//删除动态后
                if (freebaoService != null && isActive) {
                    // Chooses id or nickname the same way initAction did, so the reply matches the
                    // same cache key.
                    if (!TextUtils.isEmpty(userId)) {
                        freebaoService.getRecentPosts(userId, null);
                    } else {
                        freebaoService.getRecentPosts(null, userName);
                    }
                }
            } else if ("update_user_fans".equals(action)) {
                // The new fan count arrives as a string extra, is shown at once and saved into the
                // cached profile without asking the server.
                fansCount = intent.getStringExtra("fansCount");
                userinfo_fans.setText(fansCount);

                userInfo.put("fansCount", fansCount);
                DictionaryOpenHelper.updateUserPageCache(UserInfoActivityNew.this, userInfo, userId);

            } else if ("update_user_following".equals(action)) {
                followCount = intent.getStringExtra("followCount");
                userinfo_follows.setText(followCount);

                userInfo.put("followCount", followCount);
                DictionaryOpenHelper.updateUserPageCache(UserInfoActivityNew.this, userInfo, userId);
            }
        }
    };

    boolean isBlack = false;

    private void registerBroadcast() {
        // Actions must match the strings tested in the receiver; each one added here needs a
        // branch there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_user_info");
        filter.addAction("charge_success_info");
        filter.addAction("edit_user_info");
        filter.addAction("post_delete");
        filter.addAction("update_user_fans");
        filter.addAction("update_user_following");
        registerReceiver(receiver, filter);
    }

    private void unresigterBroadcast() {
        unregisterReceiver(receiver);
    }

    /**
     * This screen ignores progress updates from FreebaoService.
     */
    @Override
    public void onUpdateUI(Object... objects) {

    }

    /**
     * FuncUtil.checkURL reports whether the video address resolved; these callbacks only record
     * that in isUrlActive.
     */
    @Override
    public void fileNotFind() {
        isUrlActive = false;
    }

    @Override
    public void fileExistes() {
        isUrlActive = true;
    }

    /**
     * One's own page gets the QR menu. For others the menu items are adjusted before showing:
     * blacklist icon and text follow whether the relation is "3", and the remove-fan row and its
     * divider appear only for "2". lineView and deleteLayout exist here because initPopWindow
     * built them for every page that is not one's own.
     */
    private void rightMoreInfo(View v) {
        if (isSelf) {
            showQRCodeAddMenu(v);
        } else if (userInfo != null) {
            int image_blacklist;
            int remark_blacklist;
            if (relationType.equals("3")) {
                image_blacklist = R.drawable.icon_push_blacklist;
                remark_blacklist = R.string.remove_from_blacklist;
            } else {
                image_blacklist = R.drawable.icon_pop_blacklist;
                remark_blacklist = R.string.add_to_blacklist;
            }
            if (relationType.equals("2")) {
                lineView.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
            if (blackImg != null && remark_blacklist != -1) {
                blackImg.setImageResource(image_blacklist);
            }
            if (blacklistText != null && remark_blacklist != -1) {
                blacklistText.setText(remark_blacklist);
            }
            if (setRemarkText != null && remarkResId != -1) {
                setRemarkText.setText(remarkResId);
            }
            showPopWindow(v);
        }
    }

    private void initMenu() {
        // The local qrcodeLayout is the whole inflated menu, while this.qrcodeLayout below is the
        // show-QR item inside it; both items route to onClick. The dismiss listener restores
        // window alpha.
        int imageW_H = getResources().getDimensionPixelSize(R.dimen.common_size_115);
        LinearLayout qrcodeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userpage_scan_layout, null);
        scanPopWindow = new PopupWindow(qrcodeLayout, imageW_H, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_add));
        scanPopWindow.setFocusable(true);
        scanPopWindow.setOutsideTouchable(true);
        scanPopWindow.update();

        this.qrcodeLayout = (LinearLayout) qrcodeLayout.findViewById(R.id.qrcode_layout);
        this.qrcodeScanLayout = (LinearLayout) qrcodeLayout.findViewById(R.id.qrcode_scan_layout);

        this.qrcodeText = (TextView) qrcodeLayout.findViewById(R.id.qrcode_title);
        this.rcodeScanText = (TextView) qrcodeLayout.findViewById(R.id.qrcode_scan_title);

        this.qrcodeLayout.setOnClickListener(this);
        this.qrcodeScanLayout.setOnClickListener(this);
        scanPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }

    private void initPopWindow() {
        // Menu for other users with remark, blacklist and remove-fan items, all handled in
        // onClick; the views kept in fields are relabelled by rightMoreInfo before each show.
        int imageW_H = getResources().getDimensionPixelSize(R.dimen.common_size_115);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userpage_pop_layout, null);
        popWindow = new PopupWindow(layout, imageW_H, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_add));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.update();

        this.remarkLayout = (LinearLayout) layout.findViewById(R.id.remark_layout);
        this.setRemarkText = layout.findViewById(R.id.remark_text);

        this.blackLayout = (LinearLayout) layout.findViewById(R.id.blacklist_layout);
        this.blacklistText = layout.findViewById(R.id.blacklist_text);
        this.blackImg = layout.findViewById(R.id.blacklist_img);
        this.deleteLayout = (LinearLayout) layout.findViewById(R.id.remove_layout);
        this.lineView = layout.findViewById(R.id.line_view);

        this.deleteLayout.setOnClickListener(this);
        this.remarkLayout.setOnClickListener(this);
        this.blackLayout.setOnClickListener(this);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }


    private void showPopWindow(View view) {
        // Shifts the menu left by the common_size_73 dimension so it sits under the right-hand bar
        // button, dims the window to 0.8 and skips the call when the menu is missing or already
        // open.
        int imageW_H = getResources().getDimensionPixelSize(R.dimen.common_size_73);
        int offset_H = getResources().getDimensionPixelSize(R.dimen.common_size_5);
        if (popWindow != null && !popWindow.isShowing()) {
            bgAlpha(0.8F);
            popWindow.showAsDropDown(view, -imageW_H, 0);
        }
    }

    protected void showQRCodeAddMenu(View view) {
        int imageW_H = getResources().getDimensionPixelSize(R.dimen.common_size_73);
        int offset_H = getResources().getDimensionPixelSize(R.dimen.common_size_5);
        if (scanPopWindow != null && !scanPopWindow.isShowing()) {
            this.bgAlpha(0.8F);
            scanPopWindow.showAsDropDown(view, -imageW_H, 0);
        }
    }

    /**
     * true opens the scanner and false shows one's own code; both get "isShow" true.
     */
    public void goQRCodeView(boolean qrcodeflag) {
        Intent intent = null;
        if (qrcodeflag) {
            intent = new Intent(UserInfoActivityNew.this, ScanQRCodeActivity.class);
            intent.putExtra("isShow", true);
        } else {
            intent = new Intent(UserInfoActivityNew.this, ShowQRCodeActivity.class);
            intent.putExtra("isShow", true);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Closes whichever menu is open; their dismiss listeners restore the window alpha.
     */
    private void dismissPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        if (scanPopWindow != null && scanPopWindow.isShowing()) {
            scanPopWindow.dismiss();
        }
    }

    /**
     * Saves an image two ways. For a GIF an empty file is created and the download runs on a
     * worker thread that reports through mHandler and deletes the file if saving failed. Other
     * images are written as JPEG quality 100 to a file named by the MD5 of the URL, with an
     * "already saved" toast when it exists, and then passed to FuncUtil.scanPhoto.
     */
    public void saveBitmap(final String imgUrl, Bitmap bitmap, boolean isGif) {
        String s = "";
        if (isGif) {
            final String path = FuncUtil.getGifLocalPath(imgUrl);
            final File file = new File(path);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean b = FileUtils.saveGifFile(file, imgUrl, UserInfoActivityNew.this);
                                Message msg = new Message();
                                msg.obj = b;
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                                if (!b && file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    s = getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                s = getString(R.string.msg_chat_save_failed);
            } catch (Exception e) {
                s = getString(R.string.msg_chat_save_failed);
            }
            DialogUtil.showToastCenter(s, -1, this, Toast.LENGTH_SHORT);
        } else {
            if (bitmap == null)
                return;
            String rootPath = FileUtils.getRootPath();
            String dirPath = rootPath + "/freebao/freebao_img/";
            File appDir = new File(dirPath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            String fileName = MD5.Md5(imgUrl) + ".jpg";
            File file = new File(dirPath + fileName);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    s = getString(R.string.remark_save_success);
                } else {
                    s = getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                // A write failure deletes the partly written file before showing the failure
                // toast.
                file.delete();
                s = getString(R.string.msg_chat_save_failed);
            }
            DialogUtil.showToastCenter(s, -1, this, Toast.LENGTH_SHORT);
            FuncUtil.scanPhoto(this, dirPath + fileName);
        }
    }

    /**
     * Runs on the main thread, since it is created with the activity there, and turns the worker's
     * result (what 1, obj a Boolean) into the success or failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean b = (boolean) msg.obj;
                String s = "";
                if (b) {
                    s = getString(R.string.remark_save_success);
                } else {
                    s = getString(R.string.msg_chat_save_failed);
                }
                DialogUtil.showToastCenter(s, -1, UserInfoActivityNew.this, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Uploads a cropped file with TXUGCPublish while the seek bar shows progress. Example: 512 of
     * 1024 bytes gives 0.5 and progress 50. retCode 0 passes the media URL to uploadUserInfoPic;
     * any other code shows the error with that code; an exception while starting the upload hides
     * the bar and shows the error.
     */
    private void uploadImgToTencent(String path, final boolean isFace) {
        final TXUGCPublish publish = new TXUGCPublish(this);
        seekBar.setVisibility(View.VISIBLE);
        publish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
            @Override
            public void onMediaPublishProgress(long uploadBytes, long totalBytes) {
                double progress = FuncUtil.div(uploadBytes, totalBytes, 2);
                seekBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult result) {
                seekBar.setVisibility(View.INVISIBLE);
                if (result.retCode == 0) {
                    uploadUserInfoPic(isFace, result.mediaURL);
                } else {
                    DialogUtil.showToast(getResources().getString(R.string.error_256) + " retCode:" + result.retCode, UserInfoActivityNew.this);
                }
            }
        });
        try {
            TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();
            // The upload needs a fresh signature from TXSignature; if getting it throws, the catch
            // below reports the failure.
            param.signature = TXSignature.getInstance().getUploadSignature();
            param.mediaPath = path;
            publish.publishMedia(param);
        } catch (Exception e) {
            e.printStackTrace();
            seekBar.setVisibility(View.INVISIBLE);
            DialogUtil.showToast(getResources().getString(R.string.error_256), UserInfoActivityNew.this);
        }
    }

    /**
     * Applies the new URL locally first (map, cache and, for avatars, prefs, app user object,
     * broadcast 2, temporary file removal and IM profile) and then tells the server through
     * Retrofit. The server reply is only logged, so the page keeps the new image even if that call
     * fails.
     */
    private void uploadUserInfoPic(boolean isFace, String url) {
        if (isFace) {
            userInfo.put("facePath", url);
            saveSelfFacePath(url);
            GlideUtils.loadImgdoAnim(this, userinfo_face,
                    url, R.drawable.head_portrait,
                    R.drawable.head_portrait, 200, 200);
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
            myApp.getUserInfo().setFacePath(url);
            sendBroadcast(2);
            delFaceImgFile();
            setSelfInfo(url);
        } else {
            userInfo.put("bgpath", url);
            GlideUtils.loadImgdoAnim(this, userinfo_bg, url,
                    R.drawable.user_info_bg, R.drawable.user_info_bg);
            showPage(userInfo);
            DictionaryOpenHelper.updateUserPageCache(this, userInfo, userId);
        }
        HashMap<String, Object> map = new HashMap<>();
        LoginInfo info = new LoginInfo(this);
        map.put("passId", info.getPassId());
        map.put("userId", info.getUid());
        map.put("imgUrl", url);
        map.put("imgType", isFace ? 1 : 0); // 1--设置头像 0--设置背景
        Call<ResponseBody> call = ApiManager.getInstence().getTService().uploadUserInfoPic(map);
        // enqueue runs the request asynchronously; both callbacks only log and never change the
        // page.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody rs = response.body();

                    LogUtil.logI("--uploadUserInfoPic---" + response.toString() + "--" + response.message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.logI("--onFailure---" + t.getMessage());
            }

        });
    }
}
