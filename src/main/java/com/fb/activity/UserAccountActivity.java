/*
 * Shows one user's profile screen, filling it first from the local profile cache and then from a
 * server fetch; on the logged-in user's own profile it also lets each field, the photos and the
 * header background be edited. The userInfo map is the shared state: setLocalData, onSuccess task
 * 613 and edit results in onActivityResult replace it, and updateView redraws the text fields,
 * photo pager and background from it. Edits run in other screens started with
 * startActivityForResult. Text and multi-value edits return through the generic else branch, while
 * camera or gallery images pass through the crop screen (request 19) and are then uploaded through
 * FreebaoService. FreebaoService reports back through the IFreebaoCallback methods keyed by a task
 * id in args[0], and the success handlers for tasks 662, 656 and 657 call getUserInfo again so the
 * screen reloads from the server.
 */
package com.fb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.CommonOpenHelper;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.AlbumImageView;
import com.fb.view.MyUserPhotosView;
import com.fb.view.PersonalScrollView;
import com.fb.view.ScrollViewPager;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Activity for one user's profile. It is its own FreebaoService callback and its own photo-pager
 * click listener, so service results and photo taps arrive on the methods below.
 */
public class UserAccountActivity extends SwipeBackActivity implements IFreebaoCallback,
        MyUserPhotosView.onPagerPhotoItemClickListener {
    private Button button_cancel;
    private MyUserPhotosView userPhotosView;
    private TextView textView_birthday;
    private Display display;
    private String userId;
    /**
     * True when the viewed userid equals the logged-in uid. It is set in onCreate before
     * Initialization, which relies on it to decide whether the header gets its change-background
     * listener.
     */
    private Boolean isSelf = false;
    private MyApp app;
    private LoginInfo loginInfo;
    /**
     * Profile map that drives the whole screen. It is replaced from the local cache, by task 613
     * and by edit results, and is changed in place for facePath, bgpath and footmark. It stays
     * null until one of those sources fills it.
     */
    private HashMap<String, Object> userInfo;
    private FreebaoService freebaoService;
    private ArrayList<String> userPhotosUrls;
    private PersonalScrollView personalScrollView;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private ImageView backImageView; // 背景设置
    private Uri originalUri;
    /**
     * Pieces of the profession, interests, country_visited and tourism strings, split on the
     * full-width comma and sent as the values extra to the multi-value editor. updateView sets
     * interests, country_visiteds and plans to null when their field is empty, while occupations
     * then holds a single empty string.
     */
    private String[] occupations;
    private String[] interests;
    private String[] country_visiteds;
    private String[] plans;
    private String bgpath;
    private ViewGroup group;
    /**
     * The two page-indicator dots, rebuilt by every updateView call. The pager listener indexes
     * them with the selected page, so page positions above 1 would fall outside this array.
     */
    private ImageView[] imageViews;
    private AlbumImageView[] albumImageViews;
    private final int LAYOUT01 = 1;// 昵称
    private final int LAYOUT02 = 2;// 性别
    private final int LAYOUT03 = 3;// 出生年月
    private final int LAYOUT04 = 4;// 生源地
    private final int LAYOUT05 = 5;// 居住地
    private final int LAYOUT06 = 6;// 血型
    private final int LAYOUT07 = 7;// 星座
    private final int LAYOUT08 = 8;// 地区
    private final int LAYOUT09 = 9;// 职业
    /**
     * Request code for the interests editor. No specific branch of onActivityResult matches it, so
     * its result is read by the generic edit branch.
     */
    private final int LAYOUT10 = 10101;// 兴趣
    private final int LAYOUT11 = 11;// 去过的国家
    private final int LAYOUT12 = 12;// 旅行计划
    /**
     * Request code for the remark editor. onActivityResult handles it apart from the generic edit
     * branch and only writes the returned text into the nickName view.
     */
    private final int REMARK = 13;// 设置备注
    private LinearLayout layout01;
    private LinearLayout layout02;
    private LinearLayout layout_birthday;
    private LinearLayout layout06;
    private LinearLayout layout07;
    private LinearLayout layout08;
    private LinearLayout layout09;
    private LinearLayout layout10;
    private LinearLayout layout11;
    private LinearLayout layout12;
    private ImageView imageView;
    private TextView text_biography;
    private AlertDialogUtil alertDialogUtil = null;// dialog
    private Button changeButton;
    private ScrollViewPager mViewPager;
    private RelativeLayout headLayout;
    /**
     * Sent as a string extra to the remark editor: 1 while the remark is empty, 2 once a non-empty
     * remark has been seen. Nothing sets it back to 1.
     */
    private int remarkFlag = 1;
    private ImageView facePath;
    /**
     * Photo list taken from userInfo's faces entry and reordered by ReverseArraylist in
     * updateView; onItemClick, onPause and the long-click listener read it.
     */
    private ArrayList<HashMap<String, Object>> faces;
    /**
     * Flag returned by CountryCodeUtil.updateData and passed to CommonOpenHelper.queryCountryName
     * to pick the country name for the nation code.
     */
    private int languageFlag = 1;// 语言标识

    // 设置备注
    private View.OnClickListener setOnRemarkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until a profile has been loaded from the cache or the server. The
            // remark entry must be a non-null String, or the equals call below throws.
            if (userInfo != null) {
                Intent intent = new Intent(UserAccountActivity.this, UserAccountSaveActivity.class);
                String editname = getString(R.string.set_remark);
                String remark = (String) userInfo.get("remark");
                if (!remark.equals("")) {
                    remarkFlag = 2;
                }
                intent.putExtra("friendId", userId);
                intent.putExtra("editname", editname);
                intent.putExtra("remarkFlag", "" + remarkFlag);
                intent.putExtra("remark", remark);
                intent.putExtra("mapKey", "setRemark");
                startActivityForResult(intent, REMARK);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        }
    };

    // 长按照片设为头像
    AdapterView.OnItemLongClickListener gridItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the map at the pressed position: its facePath is shown at once, stored in
            // userInfo and sent to setUserFace. faces must be non-null and hold a map at that
            // position, and its faceId must be an Integer.
            reloadFace((String) faces.get(position).get("facePath"),
                    "" + (Integer) faces.get(position).get("faceId"));
            userInfo.put("facePath", (String) faces.get(position).get("facePath"));
            freebaoService.setUserFace((String) faces.get(position).get("facePath"));
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount);
        /*
         * 隐藏软键盘
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        /*
         * 布局变化后重新初始化状态栏
         */
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        display = getWindowManager().getDefaultDisplay();
        // The caller must pass a non-null userid extra, because equals is called on it two lines
        // below.
        userId = getIntent().getStringExtra("userid");
        app = (MyApp) getApplication();
        isSelf = userId.equals(app.getLoginInfo().getUid());
        freebaoService = new FreebaoService(this, this);
        // Starts the server fetch of the profile. The result arrives in onSuccess as task 613 and
        // then overrides what setLocalData shows from the cache.
        freebaoService.getUserInfo(userId);
        languageFlag = CountryCodeUtil.updateData(this);
        // Views must be bound before setLocalData, which may hide changeButton and call updateView
        // and setOnClickListener on them.
        Initialization();/* 初始化组件 */
        setLocalData();
    }

    public void goBack(View view) {
        // 当做返回键进行相关操作
        finish();
        // Finishing first and then overriding the transition gives the slide-out-to-the-right exit
        // that the cancel button also uses.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void delFaceImgFile() {
        FileUtils.getRootPath();
        // The path passed to delFile is the file named after userId under
        // FREEBAO_PATH/freebao/face/, so only this user's cached face image is targeted.
        String rootPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/face/";
        FileUtils.delFile(rootPath + userId);
    }

    public void addLocalData(String value) {
        // The value argument is not stored. The whole current userInfo map is cached as this
        // user's profile, so callers must have userInfo set.
        DictionaryOpenHelper.insertUserProfileCache(userInfo, UserAccountActivity.this);
    }

    public void setLocalData() {
        // loginInfo is set here so that onPause can compare its uid; setLocalData therefore has to
        // run before the activity can pause.
        loginInfo = app.getLoginInfo();
        // 先从本地读取，再从网络中更新数据
        userInfo = DictionaryOpenHelper.getUserProfileCache(userId,
                UserAccountActivity.this);
        // 是本人就设置编辑的点击事件
        if (userInfo != null) {
            // Edit listeners are attached here only for the own profile and only when a cached map
            // exists, because they capture userInfo. Without a cache they are attached later, when
            // task 613 succeeds.
            if (isSelf) {// 判断是否是本人
                setOnClickListener();
            }
        } else {
            if (isSelf) {// 判断是否是本人
                // With no cached profile, the own-profile changeButton is hidden.
                changeButton.setVisibility(View.GONE);
            }
        }
        if (userInfo != null) {
            updateView();// 更新UI
        }
    }

    // 文本项的点击事件
    public void setOnClickListener() { // 所有条目

        // One intent is shared by the simple text-field listeners below, and each click overwrites
        // its editname and mapKey extras before starting the editor. It carries the userInfo map
        // object present when this method ran, which is why the method runs again after each edit
        // and each profile fetch.
        final Intent intent = new Intent(UserAccountActivity.this, UserAccountSaveActivity.class);
        // footmark is set to null before userInfo is put into an intent; every listener below that
        // sends the map does the same.
        userInfo.put("footmark", null);
        intent.putExtra("map", userInfo);
        // 签名
        text_biography.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String editname = getString(R.string.ui_text158);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "biography");
                // The edit request codes (1, 2, 6, 7, 8, 9, 10101 and 12) avoid 10, 11, 13, 19,
                // 535 and 536, which onActivityResult routes to the image and remark branches. A
                // new editor needs a code outside those values to reach the generic edit branch.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        // 昵称
        layout01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String editname = getString(R.string.ui_text159);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "nickname");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 性别
        layout02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String editname = getString(R.string.ui_text160);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "userGender");
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 生日
        layout_birthday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String editname = getString(R.string.brithday);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "birthday");
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        // 血型
        layout06.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String editname = getString(R.string.bloodtype);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "bloodtype");
                startActivityForResult(intent, 6);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 星座
        layout07.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String editname = getString(R.string.constellation);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "constellation");
                startActivityForResult(intent, 7);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 国家/地区 跳转到CountryCodeActivity
        layout08.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 国家编码
                userInfo.put("footmark", null);
                // nation must be present, since toString is called on it. The current country code
                // goes to CountryCodeActivity along with the profile map and a fromProfile flag.
                String code = userInfo.get("nation").toString();
                Intent intent = new Intent(UserAccountActivity.this,
                        CountryCodeActivity.class);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("fromProfile", true);
                intent.putExtra("nationCode", code);
                startActivityForResult(intent, 8);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

            }
        });

        // 职业 跳转到多值编辑界面
        layout09.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profession, interests, countries visited and travel plans are all edited in
                // OccupationSaveActivity. mapKey names the userInfo entry and values carries the
                // split array, which may be null for the last three.
                Intent intent = new Intent(getApplicationContext(), OccupationSaveActivity.class);
                String editname = getString(R.string.occupation);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "profession");

                intent.putExtra("values", occupations);
                userInfo.put("footmark", null);
                intent.putExtra("map", userInfo);

                startActivityForResult(intent, 9);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        // 兴趣 多值修改
        layout10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), OccupationSaveActivity.class);
                String editname = getString(R.string.interests);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "interests");
                intent.putExtra("values", interests);
                userInfo.put("footmark", null);
                intent.putExtra("map", userInfo);
                startActivityForResult(intent, LAYOUT10);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        // 去过的国家
        layout11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), OccupationSaveActivity.class);
                String editname = getString(R.string.countries_visited);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "country_visited");
                intent.putExtra("values", country_visiteds);
                userInfo.put("footmark", null);
                intent.putExtra("map", userInfo);
                // Countries visited and travel plans both use request code LAYOUT12. The generic
                // edit branch doesn't look at the code, so both results are handled the same way.
                startActivityForResult(intent, LAYOUT12);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 旅行计划
        layout12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), OccupationSaveActivity.class);
                String editname = getString(R.string.traveling_plans);
                intent.putExtra("editname", editname);
                intent.putExtra("mapKey", "tourism");
                intent.putExtra("values", plans);
                userInfo.put("footmark", null);
                intent.putExtra("map", userInfo);
                startActivityForResult(intent, LAYOUT12);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
    }

    // 显示生日并解析年月日，生日若无值则默认为1970年1月1日
    public void setBirthdayListener() {
        // Falls back to 1970-1-1 when birthday is null or empty. Otherwise the part before T is
        // shown and split: 2004-07-01T00:00:00Z becomes the text 2004-07-01 and the parts 2004, 07
        // and 01. A non-empty birthday without a T makes indexOf return -1, and substring then
        // throws.
        int year_birth;
        int monthOfYear_birth;
        int dayOfMonth_birth;

        String[] time = {"1970", "1", "1"}; // 1970年1月1日
        String time_birth = (String) userInfo.get("birthday");
        if (time_birth != null && !"".equals(time_birth)) { // 2004-07-01T00:00:00Z
            time_birth = time_birth.substring(0,
                    time_birth.indexOf("T"));// 2004-07-01
            textView_birthday.setText(time_birth);
            time = time_birth.split("-");
        }

        // parseInt drops leading zeros, so 07 gives 7 and 01 gives 1. The parsed values stay local
        // to this method.
        year_birth = Integer.parseInt(time[0]);
        monthOfYear_birth = Integer.parseInt(time[1]);
        dayOfMonth_birth = Integer.parseInt(time[2]);
    }

    public void Initialization() {
        // 签名
        text_biography = findViewById(R.id.text_biography);
        // 昵称
        layout01 = findViewById(R.id.layout_01);
        // 性别
        layout02 = findViewById(R.id.layout_02);
        // 血型
        layout06 = findViewById(R.id.layout_06);
        // 星座
        layout07 = findViewById(R.id.layout_07);
        // 国家
        layout08 = findViewById(R.id.layout_08);
        // 职业
        layout09 = findViewById(R.id.layout_09);
        // 兴趣
        layout10 = findViewById(R.id.layout_10);
        // 去过的国家
        layout11 = findViewById(R.id.layout_11);
        // 旅行计划
        layout12 = findViewById(R.id.layout_12);
        button_cancel = findViewById(R.id.button_cancel);
        // The cancel button is forced visible and behaves the same as goBack.
        button_cancel.setVisibility(View.VISIBLE);
        button_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(v);
            }
        });

        layout_birthday = findViewById(R.id.layout_birthday);
        textView_birthday = findViewById(R.id.text_birthday);

        userPhotosView = findViewById(R.id.otherprofile_upv_photos);
        // This activity receives taps on pager photos through its onItemClick.
        userPhotosView
                .setOnPagerPhotoItemClickListener(this);
        personalScrollView = findViewById(R.id.personalScrollView);
        backImageView = findViewById(R.id.iv_personal_bg);
        personalScrollView.setImageView(backImageView);
        changeButton = findViewById(R.id.changeBack);
        headLayout = findViewById(R.id.head_layout);
        /* 点击个人Head更换背景 */
        if (isSelf) { // 只有自己有这样的权限设置
            // Only the own profile gets this listener. isSelf must already be set, which onCreate
            // ensures by computing it before calling Initialization. Tapping the header opens a
            // two-item dialog: item 0 takes a photo and item 1 picks one from the gallery.
            headLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogUtil = new AlertDialogUtil(view.getContext());
                    alertDialogUtil.setTitle(getResources().getString(
                            R.string.set_background));
                    ArrayList<String> dialogList = new ArrayList<>();
                    dialogList.add(getResources().getString(
                            R.string.ui_text84));
                    dialogList.add(getResources().getString(
                            R.string.ui_text85));
                    alertDialogUtil.setContent(new DialogItemAdapter(
                                    getApplicationContext(), dialogList),
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    switch (position) {
                                        case 0:
                                            FileUtils.getRootPath();
                                            // Camera route: a new random .jpg name under
                                            // FREEBAO_PATH/freebao/freebao_img/ becomes
                                            // postfilename, and the camera is asked to write its
                                            // output there.
                                            String freebao_img_path = ConstantValues.getInstance().FREEBAO_PATH
                                                    + "/freebao/freebao_img/";
                                            postfilename = freebao_img_path + UUID.randomUUID()
                                                    + ".jpg";
                                            // The target path is also committed to this user's
                                            // preferences under pic_locate, and onActivityResult
                                            // reads it from there for request 535. commit writes
                                            // synchronously, so the path is stored before the
                                            // camera starts and is still known if the activity is
                                            // recreated meanwhile.
                                            app.getSharedPreferences(
                                                    app.getUserIdForSPName(), MODE_PRIVATE)
                                                    .edit().putString("pic_locate", postfilename)
                                                    .commit();
                                            Intent intent = new Intent(
                                                    "android.media.action.IMAGE_CAPTURE");
                                            intent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(new File(postfilename)));
                                            // 拍照
                                            startActivityForResult(intent, 535);
                                            UserAccountActivity.this.overridePendingTransition(R.anim.slide_right_in,
                                                    R.anim.base_slide_remain);
                                            // Request 535 leads to startPhotoZoom1, so a captured
                                            // picture is cropped as a background.
                                            alertDialogUtil.cancel();
                                            break;
                                        case 1:
                                            // Gallery route: any openable image chosen through a
                                            // chooser. Request 536 also leads to the background
                                            // crop.
                                            Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                            intent1.setType(IMAGE_UNSPECIFIED);
                                            // 从相册选择
                                            startActivityForResult(Intent.createChooser(intent1,
                                                    getResources().getString(R.string.ui_text86)),
                                                    536);
                                            UserAccountActivity.this.overridePendingTransition(R.anim.slide_right_in,
                                                    R.anim.base_slide_remain);
                                            alertDialogUtil.cancel();
                                            break;
                                    }
                                }
                            });
                    // The dialog's confirm button carries the cancel label and only closes the
                    // dialog.
                    alertDialogUtil.setConfirmClickListener(
                            getResources().getString(R.string.cancel_button),
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogUtil.cancel();
                                }
                            });
                    alertDialogUtil.show();
                }
            });
        }
    }

    private void reloadFace(String facePath, String faceId) {
        // Loads the image into the facePath ImageView field through GlideUtils and copies the path
        // into userInfo.
        GlideUtils.loadImgdoAnim(this, this.facePath, facePath);
        userInfo.put("facePath", facePath);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result, including a cancelled camera, picker or editor, is ignored.
        if (resultCode == UserAccountActivity.this.RESULT_OK) {

            /**
             * 返回图库中的图片地址
             */
            if (requestCode == 11) {
                // Request 11 is a gallery pick: its real file path becomes postfilename, and it
                // then goes to the square face crop with 720 as both width and height.
                if (data == null) {
                    return;
                }
                originalUri = data.getData(); // 获得图片的uri
                postfilename = getRealPathFromURI(originalUri);
                startPhotoZoom(originalUri, 720);
            }
            /**
             * 返回拍照的图片地址
             */
            else if (requestCode == 10) {
                // Request 10 reads the camera target path back from pic_locate, with an empty
                // string as default, and sends it to the face crop.
                postfilename = app
                        .getSharedPreferences(app.getUserIdForSPName(),
                                MODE_PRIVATE).getString("pic_locate", "");// 截取照片
                startPhotoZoom(Uri.fromFile(new File(postfilename)), 720);
            } else if (requestCode == 535) {
                // Request 535, started from the header dialog, uses the same stored path but sends
                // it to the background crop.
                postfilename = app
                        .getSharedPreferences(app.getUserIdForSPName(),
                                MODE_PRIVATE).getString("pic_locate", "");// 截取照片
                startPhotoZoom1(Uri.fromFile(new File(postfilename)), 720); // 需要新的满足背景的值
            } else if (requestCode == 19) { // 图片裁剪了
                // Request 19 is the crop screen's result for both crop variants. data must be
                // non-null here, since getExtras is called on it without a check.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The bitmap extra is the cropped file's path. The upload copy is placed under
                    // FREEBAO_PATH/freebao/upload/ and named by the MD5 of that path, so the same
                    // cropped path always maps to the same upload file name.
                    postfilename = (String) bundle.get("bitmap"); // 用来显示的
                    String path = ConstantValues.getInstance().FREEBAO_PATH
                            + "/freebao/upload/" + MD5.Md5(postfilename); // 用来传递的
                    String compressImage = ImageTool.compressUploadImage(
                            postfilename, path);
                    // type must be present in the returned bundle. Only the value background takes
                    // the background route; any other value is treated as a new face photo.
                    String type = bundle.get("type").toString();
                    if (type.equals("background")) {
                        // The cropped image is shown at once from the local file while the
                        // compressed copy is uploaded. The server's background address later
                        // replaces bgpath in onSuccess task 535.
                        Bitmap bitmap = BitmapFactory.decodeFile(postfilename);
                        backImageView.setImageBitmap(bitmap);
                        freebaoService.changeBackground(compressImage);
                        Toast.makeText(UserAccountActivity.this,
                                        getResources().getString(R.string.pic_upload), Toast.LENGTH_LONG)
                                .show();
                        if (userInfo != null) {
                            userInfo.get("facePath");
                            Log.e("================", userInfo.toString());
                        }
                    } else {
                        // Face upload: the local cropped path goes into userInfo at once, and the
                        // profile is fetched again so that the faces list matches the server.
                        freebaoService.addUserFace(compressImage, null, false);
                        userInfo.put("facePath", postfilename);
                        freebaoService.getUserInfo(userId);
                    }
                }
            } else if (requestCode == 536) { // 选择照片后
                // 图片加载
                if (data == null) {
                    return;
                }
                originalUri = data.getData(); // 获得图片的uri
                postfilename = getRealPathFromURI(originalUri);
                startPhotoZoom1(originalUri, 720);
            } else if (requestCode == REMARK) {
                // data must be non-null for the remark result. A blank or missing remark leaves
                // the nickName view unchanged.
                String returnvalue = data.getStringExtra("remark");
                if (returnvalue != null && !returnvalue.trim().equals("")) {
                    TextView texView = findViewById(R.id.nickName);
                    texView.setText(returnvalue);
                }
            }
            /**
             * 资料编辑返回
             */
            else {
                // Every other OK result is treated as a profile edit, and data must carry the
                // whole edited map as the userInfo extra. That map replaces the screen's map,
                // updates the saved own nickname, redraws the screen and re-attaches the edit
                // listeners so that their intents carry the new map.
                userInfo = (HashMap<String, Object>) data
                        .getSerializableExtra("userInfo");
                saveSelfNickname(userInfo);//保存自己的用户名
                updateView();
                setOnClickListener();
            }
        }
    }

    // 更新View的图片和设置photos的路径
    private void updateView() {
        // 数据格式处理
        bgpath = (String) userInfo.get("bgpath");
        // Glide加载背景
        GlideUtils.loadImgdoAnimAsSource(UserAccountActivity.this, backImageView, bgpath);
        userPhotosUrls = new ArrayList<>();
        // faces comes straight from userInfo and may be null. setPhotos is skipped when the list
        // is missing or empty.
        faces = (ArrayList<HashMap<String, Object>>) userInfo.get("faces");

        if (userInfo.get("faces") != null
                && faces.size() != 0) {
            // Reordering keeps the first photo in front and reverses the rest, so a, b, c, d is
            // shown as a, d, c, b.
            faces = ReverseArraylist(faces);
            userPhotosView.setPhotos(faces, userId);
        }

        userPhotosView.getTotalPage();
        // The two dots are rebuilt from scratch each time, and the group is emptied first so that
        // repeated calls don't stack extra dots. Each dot is 10 by 10 with a left margin of 10,
        // and the first starts focused.
        imageViews = new ImageView[2];
        group = (ViewGroup) findViewById(R.id.viewGroup);
        group.removeAllViews();// 删除所有的子对象
        for (int i = 0; i < 2; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageViews[i], params);
        }

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * 页面选中时改变下方小圆点的背景
             * */
            @Override
            public void onPageSelected(int position) {
                // Marks the selected dot focused and the other unfocused. Only positions 0 and 1
                // map onto the two dots.
                if (position == 0) {
                    imageViews[position]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                    imageViews[1]
                            .setBackgroundResource(R.drawable.page_indicator_unfocused);
                } else {
                    imageViews[position]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                    imageViews[0]
                            .setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        };
        userPhotosView.setPageChangeListener(pageListener);
        text_biography.setText((String) userInfo.get("biography"));
        TextView textView_name = (TextView) findViewById(R.id.text_nickname);
        textView_name.setText((String) userInfo.get("nickname"));

        // 性别我们也要做出转换
        TextView sexView = (TextView) findViewById(R.id.text_sex);
        // userGender is compared with the string 1. Any other value, including null or an Integer
        // 1, shows the second label.
        if ("1".equals(userInfo.get("userGender"))) {
            sexView.setText(getString(R.string.ui_text161));
        } else {
            sexView.setText(getString(R.string.ui_text162));
        }

        // 血型的修改
        TextView bloodtypeView = (TextView) findViewById(R.id.text_bloodtype);
        bloodtypeView.setText((String) userInfo.get("bloodtype"));

        // 星座的修改
        TextView constellationView = (TextView) findViewById(R.id.text_constellation);
        constellationView.setText((String) userInfo.get("constellation"));

        // 国家的修改-从数据字典表中读出国家 CommonOpenHelper queryCountryName
        TextView countryView = (TextView) findViewById(R.id.text_country);
        // nation holds a country code and must be a non-null String. A non-empty code is replaced
        // by its name from CommonOpenHelper in the current language; an empty one is shown as
        // empty text.
        String country = (String) userInfo.get("nation");// 这里的country其实是国家码
        if (!country.equals("")) {// 不为空才设置
            country = CommonOpenHelper.queryCountryName(UserAccountActivity.this,
                    languageFlag, country);
            countryView.setText(country);
        } else {
            countryView.setText(country);
        }

        // 职业的修改
        TextView occupationView = (TextView) findViewById(R.id.text_occupation);
        String occupation = (String) userInfo.get("profession");
        // profession must be a non-null String. It is split on the full-width comma and numbered
        // one item per line with the trailing newline removed, so A，B becomes 1.A and 2.B on the
        // next line.
        occupations = occupation.split("，");

        StringBuilder occupationText = new StringBuilder();
        // The equals check covers the empty field, because splitting an empty string yields one
        // empty element rather than an empty array.
        if (occupation.equals("") || occupations.length == 0) {
            occupationView.setText(occupationText.toString());
        } else {

            for (int i = 0; i < occupations.length; i++) {
                occupationText.append(i + 1 + ".");
                occupationText.append(occupations[i]);
                occupationText.append("\n");
            }
            // Drops the last newline appended by the loop. The loop ran at least once here, so the
            // builder is not empty.
            occupationText = new StringBuilder(occupationText.substring(0,
                    occupationText.length() - 1));
            occupationView.setText(occupationText);
        }

        // 兴趣的修改
        TextView interestsView = (TextView) findViewById(R.id.text_interests);
        String interest = (String) userInfo.get("interests");
        // "interests", "country_visited" and "tourism" must be non-null Strings. Their arrays are
        // cleared when the field is empty.
        if (!interest.equals("")) {
            // Same numbering as profession. Unlike occupations, this array is set to null when the
            // field is empty.
            interests = interest.split("，");

            StringBuilder interestsText = new StringBuilder();
            if (interest.equals("") || interests.length == 0) {
                interestsView.setText(interest);
            } else {
                for (int i = 0; i < interests.length; i++) {
                    interestsText.append(i + 1 + ".");
                    interestsText.append(interests[i]);
                    interestsText.append("\n");

                }
                interestsText = new StringBuilder(interestsText.substring(0,
                        interestsText.length() - 1));
                interestsView.setText(interestsText);
            }
        } else {
            interestsView.setText(interest);
            interests = null;
        }

        // 去过的国家的修改
        TextView countriesVisitedView = (TextView) findViewById(R.id.text_countriesvisited);
        String countryvisiteds = (String) userInfo.get("country_visited");
        if (!countryvisiteds.equals("")) {
            // country_visited must be a non-null String and is numbered the same way into
            // country_visiteds.
            country_visiteds = countryvisiteds.split("，");

            StringBuilder interestsText = new StringBuilder();
            if (countryvisiteds.equals("") || country_visiteds.length == 0) {
                countriesVisitedView.setText(countryvisiteds);
            } else {
                for (int i = 0; i < country_visiteds.length; i++) {
                    interestsText.append(i + 1 + ".");
                    interestsText.append(country_visiteds[i]);
                    interestsText.append("\n");
                }
                interestsText = new StringBuilder(interestsText.substring(0,
                        interestsText.length() - 1));
                countriesVisitedView.setText(interestsText);
            }
        } else {
            countriesVisitedView.setText(countryvisiteds);
            country_visiteds = null;
        }

        TextView travelingPlanView = (TextView) findViewById(R.id.text_travelingplans);
        String travelingplans = (String) userInfo.get("tourism");
        if (!travelingplans.equals("")) {
            // tourism must be a non-null String. It follows the same pattern and fills plans, the
            // values sent to the travel-plans editor.
            plans = travelingplans.split("，");

            StringBuilder interestsText = new StringBuilder();
            if (travelingplans.equals("") || plans.length == 0) {
                travelingPlanView.setText(travelingplans);
            } else {
                for (int i = 0; i < plans.length; i++) {
                    interestsText.append(i + 1 + ".");
                    interestsText.append(plans[i]);
                    interestsText.append("\n");
                }
                interestsText = new StringBuilder(interestsText.substring(0,
                        interestsText.length() - 1));
                travelingPlanView.setText(interestsText);
            }
        } else {
            travelingPlanView.setText(travelingplans);
            plans = null;
        }

        GlideUtils.loadImgdoAnimAsSource(
                UserAccountActivity.this,
                backImageView,
                (String) userInfo
                        .get("bgpath"));

        // 修改生日
        textView_birthday.setText(userInfo.get("birthday") != null ? userInfo.get("birthday") + "" : "");
        // The raw birthday is set first, and setBirthdayListener then replaces a non-empty value
        // with its date part, so this call must come after that line. A null birthday shows empty
        // text.
        setBirthdayListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 更换头像或昵称后同步到当前用户信息
        if (userId.equals(loginInfo.getUid())) {
            // Runs only for the own profile. The first photo's path and the nickname are copied
            // into the app-wide UserInfo so that other screens see a changed avatar or name. This
            // needs loginInfo from setLocalData. ReverseArraylist leaves the first item in place,
            // so faces' first item is still the lead photo.
            if (app.getUserInfo() != null) {
                if (userInfo != null
                        && faces != null && faces.size() > 0) {
                    app.getUserInfo().setFacePath((String) faces.get(0).get("facePath"));
                    app.getUserInfo().setNickname((String) userInfo.get("nickname"));
                }
            }
        }
    }

    /**
     * Path of the image being captured, picked or cropped. Both crop starters read it, so it has
     * to be set before either is called.
     */
    private String postfilename;
    private Bitmap bmpOrg = null;

    // 在这里实现对图片的加载形式 startPhotoZoom1代表需要的背景图片
    public void startPhotoZoom1(Uri uri, int size) {

        // Background crop: same as startPhotoZoom, but the request is tagged with type background,
        // which the request-19 branch uses to upload with changeBackground instead of addUserFace.
        // The picture comes from postfilename, and size is used as both width and height.
        Intent intent = new Intent();
        intent.setClass(UserAccountActivity.this, ImageCropActivity.class);

        // 传入type为background，裁剪后据此区分背景和头像
        intent.putExtra("bitmapPath", postfilename);
        intent.putExtra("width", size);
        intent.putExtra("height", size);
        intent.putExtra("type", "background");
        startActivityForResult(intent, 19);
        UserAccountActivity.this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }

    public void startPhotoZoom(Uri uri, int size) {
        // Face crop: width and height are both size, there is no type extra, and the crop screen
        // works from postfilename.
        Intent intent = new Intent();
        intent.setClass(UserAccountActivity.this, ImageCropActivity.class);

        // 传入待裁剪图片的路径
        intent.putExtra("bitmapPath", postfilename);
        intent.putExtra("width", size);
        intent.putExtra("height", size);
        // radio是1:1
        startActivityForResult(intent, 19);
        UserAccountActivity.this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Turns a content Uri into a file path through FuncUtil.
        return FuncUtil.getImageAbsolutePath(this, contentUri);
    }

    private void saveSelfNickname(HashMap<String, Object> userInfo) { //如果修改了自己的昵称那么即可以往userInfo表插入数据
        // Writes only for the own profile. An edit result without a nickname key still calls
        // saveValues without setting a nickname.
        if (userInfo != null && isSelf) {
            UserInfo info = new UserInfo(this);
            if (userInfo.containsKey("nickname")) {
                info.setNickname(userInfo.get("nickname").toString());
            }
            info.saveValues(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns, not only when it is first
        // created.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    // //////////////////////////////////////////////////////// IFreebaoCallback
    private void saveSelfFacePath(String facePath) { //修改头像插入UserInfo
        // Stores the given face path in the saved UserInfo; used by task 613 for the own profile
        // and by task 662.
        UserInfo info = new UserInfo(UserAccountActivity.this);
        info.setFacePath(facePath);
        info.saveValues(this);
    }

    @Override
    public void onSuccess(Object... args) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        // args[0] is the task id, parsed from its string form so that an Integer or a String id
        // both work. args[1], where it is used, is a list of result maps of which only the first
        // is read.
        int taskId = Integer.valueOf(args[0].toString());// 任务ID
        if (taskId == 535) { // 更换背景
            data = (ArrayList<HashMap<String, Object>>) args[1];
            String tempPath;
            if (data != null) {
                // Task 535: the first map's background entry becomes bgpath and is shown and
                // cached. A null list skips all of this.
                HashMap<String, Object> faceDataItem = data.get(0);
                tempPath = "" + faceDataItem.get("background");// 背景地址
                userInfo.put("bgpath", faceDataItem.get("background"));
                GlideUtils.loadImgdoAnim(UserAccountActivity.this,
                        backImageView, tempPath);
                // addLocalData doesn't store its argument; the updated userInfo map is what gets
                // cached.
                addLocalData(userInfo.toString()); // 背景上传成功了 插入本地数据表
                Toast.makeText(UserAccountActivity.this,
                        getResources().getString(R.string.uploadimagesuccess),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (taskId == 613) {//获取用户信息
            data = (ArrayList<HashMap<String, Object>>) args[1];
            // Task 613: the first map replaces userInfo. For the own profile the listeners are
            // re-attached with the new map and its facePath is saved to UserInfo. The map is then
            // cached and drawn, so data must hold a non-null first map.
            userInfo = data.get(0);
            if (userInfo != null) {
                if (isSelf) {
                    setOnClickListener();
                    saveSelfFacePath(""
                            + data.get(0).get("facePath"));
                }
            }
            //插入数据表
            addLocalData(userInfo.toString());
            updateView();
        } else if (taskId == 662) {// 修改头像
            data = (ArrayList<HashMap<String, Object>>) args[1];
            // Task 662: saves the new face path, reports success to the caller through setResult,
            // deletes the cached face file and fetches the profile again.
            saveSelfFacePath(""
                    + data.get(0).get("facePath"));
            Toast.makeText(this, getString(R.string.setuserfacesucc),
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            delFaceImgFile();
            // 重新从服务器加载一次
            freebaoService.getUserInfo(userId);
        } else if (taskId == 656) {
            // Tasks 656 and 657 only show the success message, delete the cached face file and
            // fetch the profile again; they read nothing from args[1].
            Toast.makeText(this, getString(R.string.setuserfacesucc),
                    Toast.LENGTH_SHORT).show();
            delFaceImgFile();
            freebaoService.getUserInfo(userId);
        } else if (taskId == 657) {//上传图片
            Toast.makeText(this, getString(R.string.setuserfacesucc),
                    Toast.LENGTH_SHORT).show();
            delFaceImgFile();
            freebaoService.getUserInfo(userId);
        }
    }

    @Override
    public void onUpdateUI(Object... args) {

    }

    @Override
    public void onException(Object... args) {
        // args[1] must be a String, since it is cast. The branches below use only the task id, and
        // task 613 failures show nothing.
        String errorCode = (String) args[1];
        int taskId = Integer.valueOf(args[0].toString());// 任务ID
        if (taskId == 657) { //上传图片失败
            Toast.makeText(this, getString(R.string.setuserfacefaild),
                    Toast.LENGTH_SHORT).show();
        } else if (taskId == 613) {
        } else if (taskId == 662) { //修改用户头像失败
            Toast.makeText(this, getString(R.string.setuserfacefaild),
                    Toast.LENGTH_SHORT).show();
            // A task 662 failure still returns RESULT_OK to the caller, the same as its success.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onError(Object... args) {
        // Same handling as onException, without reading an error code.
        int taskId = Integer.valueOf(args[0].toString());// 任务ID
        if (taskId == 657) {
            Toast.makeText(this, getString(R.string.setuserfacefaild),
                    Toast.LENGTH_SHORT).show();
        } else if (taskId == 613) {
        } else if (taskId == 662) {
            Toast.makeText(this, getString(R.string.setuserfacefaild),
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Opens the photo grid at the tapped index with the full faces list in its displayed
        // order.
        Intent intent = new Intent(UserAccountActivity.this,
                PhotoGridViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        bundle.putSerializable("photolist", faces);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    public boolean isMe() {
        // Repeats the comparison that onCreate stores in isSelf, using the current login info.
        return userId.equals(app.getLoginInfo().getUid());
    }

    public void setViewVisibale() {

    }

    public void setViewGone() {

    }

    /**
     * 保留第一项，其余各项前后互换，直到中间相遇结束
     */
    private ArrayList<HashMap<String, Object>> ReverseArraylist(ArrayList<HashMap<String, Object>> data) {
        // Reverses positions 1 to len-1 in place and returns the same list. For len 5, i runs from
        // 1 to 2, swapping 1 with 4 and 2 with 3, so a,b,c,d,e becomes a,e,d,c,b. For len 1 the
        // loop doesn't run; for an even len the last step swaps the middle element with itself.
        ArrayList<HashMap<String, Object>> strings = new ArrayList<>();
        HashMap<String, Object> temp;
        int len = data.size();
        for (int i = 1; i < (len / 2) + 1; i++) {
            temp = data.get(i);
            data.set(i, data.get(len - i));
            data.set(len - i, temp);
        }
        return data;
    }
}
