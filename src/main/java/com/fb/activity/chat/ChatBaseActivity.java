/*
 * Base screen for chats. It builds the message list, the input fragment, the translation popup and
 * the group topic drawer, and keeps the list in step with a database cursor that subclasses
 * supply. init, run from onCreate, reads the launching intent, creates the views, fragments and
 * listeners, then loads the first cursor. Later refreshes go through updateCursor, which queries
 * on a worker thread and swaps the cursor on the main handler. Picked pictures, videos and red
 * packets end in sendMessage, whose body is left to subclasses like getCursor, initAdapter, delete
 * and loadMoreData. The isActive flag, set in onCreate and cleared in onDestroy, stops late
 * background work from touching torn-down views.
 */
package com.fb.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.LuckyMoneyEditActivity;
import com.fb.activity.contacts.FreebaoFriendsActivity;
import com.fb.activity.grouptopic.TopicDetailActivity;
import com.fb.adapter.chat.ChatBaseCursorAdapter;
import com.fb.bean.ChatSet;
import com.fb.bean.Group;
import com.fb.bean.Topic;
import com.fb.bean.redpacket.RedPacket;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.camera.cameralibrary.JCameraActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon.TableInputCache;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.LanguageFragment;
import com.fb.fragment.input.ChatInputFragment;
import com.fb.fragment.input.InputFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.AudioRecognitionTool;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.RedPacketPopUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.SimpleListView;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.post.transfee.CircleIndexIndicator;
import com.fb.view.post.transfee.ProgressBarIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the service callback, click and sensor listener interfaces. The sensor callbacks and
 * many protected methods are empty here, so a subclass overrides only the steps it needs.
 */
public abstract class ChatBaseActivity extends SwipeBackActivity implements IFreebaoCallback, OnClickListener, SensorEventListener {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    protected static final int SEND_PIC = 1;
    /**
     * One page of history. getMessageCount multiplies it by curPageIndex.
     */
    protected static final int PAGE_SIZE = 15;
    protected static final String AUDIO_RECORDER_FILE_EXT_3GP = ".amr";
    protected static final int CHAT_MESSAGE_MAX_LEN = 800;
    /**
     * Pixel distance on both axes under which a press and release on the topic handle count as a
     * tap, not a drag.
     */
    protected static float CLICK_MAX_DIS = 30.0F;
    protected static float CLICK_MAX_VELOCITY = 50.0F;

    /**
     * Size limits in bytes: 120 KiB, 20 MiB (20 * 1024 * 1024 = 20,971,520) and 500 KiB. sendPic
     * checks an .mp4 file's reported size against the video limit.
     */
    final int CHAT_IMAGE_MAX_SIZE = 120 * 1024;
    final int CHAT_VIDEO_MAX_SIZE = 20 * 1024 * 1024;
    final int BG_IMAGE_MAX_SIZE = 500 * 1024;

    protected AlertDialogUtil alertDialogUtil;
    protected boolean showWebview = false;
    protected boolean isGroup = false;
    public String userid;
    protected String myId;
    public String name;
    protected String facepath;
    protected String city;
    protected String latitude;
    protected String longitude;
    protected String myFacePath;
    protected String myNickname;
    protected MyApp app;
    protected Cursor cursor = null;
    protected ChatBaseCursorAdapter cursorAdapter;
    protected ChatInputFragment mInputFragment;// 输入
    protected PullToRefreshListView2 msg_listView;
    protected String postfilename = null;
    /**
     * Together with extraMsgCount this sets how many rows getMessageCount asks for; page 2 with 3
     * extra gives 2 * 15 + 3 = 33.
     */
    protected int curPageIndex = 1;// 第一次多加载消息的页数 一页为15条
    protected int extraMsgCount = 0;// 第一次多加载消息的数目
    protected boolean hasTopic;
    protected View networkHint;// 网络连接提示界面
    View layoutChat;
    protected RelativeLayout contentLayout, detailLayout;
    protected ViewPager chatface_gridview;// 表情 滑动控件
    protected WebView courseWeb;
    protected int screenW;
    protected TextView chat_user, chat_number;// 头部群名称,群人数
    protected Button chatBackBtn;// 返回按钮
    ImageView btnGoLast;
    protected Transferee transferee;
    protected TransferConfig config;

    protected LinearLayout layout_translate;// 翻译窗口
    protected ImageView image_translate, ivBackground;// 翻译样式，聊天背景
    protected ImageView detailImage;
    protected LinearLayout slideLayout, topicLayout;
    protected LinearLayout noTopicLayout, closeIV;
    protected ImageView topicImage;
    protected TextView topicTitle, topicLinkTag;
    protected ChatSet chatSet;
    protected Topic topic;
    protected Long datetime;
    protected String messageBody;
    protected long s;
    protected int voicetime;
    protected FreebaoService freebaoService;
    protected Uri originalUri;
    protected VelocityTracker mVelocityTracker;
    Dialog dialog;
    protected Handler handler;
    String inputTxt, delSelfTxt, delOntherfTxt;
    int firstPosition = 0;
    public boolean isScrolling = false;
    long lastSendTime = 0;

    HashMap<String, ChatEntity> infoMap = new HashMap<>();

    ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    boolean isConnect = false;

    protected String bgUrl = "";// 底色图片
    protected boolean isTranslate = false;// 是否翻译

    public boolean isActive = false;

    protected boolean isSpread = false;
    protected boolean isGetuiTopic = false;

    /**
     * Shared by onResume and the list's beforeSizeChanged callback, so whichever runs first
     * scrolls to the newest message once and the other skips.
     */
    private boolean isFirstCome = true;
    /**
     * Set by the pull-to-refresh worker and cleared by the next moveTo, which then aligns the list
     * under the refresh header instead of using a plain offset.
     */
    private boolean isRefreshing = false;
    private boolean isNeedShowTime = true;
    protected AudioRecognitionTool mAudioRecognition;

    public int screenH;// 主屏幕高度

    String userIsVip = "0";
    private SharedPreferences sp;

    protected DictionaryOpenHelper sqlHelper;

    public int inputH;

    /**
     * Created during field initialisation on the main thread, so sendPic's worker can post its
     * toast through it.
     */
    protected Handler mMainHandler = new Handler();// 发送主线程
    int totalItemCount = 0;

    protected String MIME_TYPE_IMAGE_JPEG = IMAGE_UNSPECIFIED;
    /**
     * Adapter row chosen by the last long press (list position minus one for the header row);
     * showDeleteDialog passes it to delete.
     */
    public int selectPosition = -1;
    protected String videoSaveName;

    /**
     * The first load runs synchronously on the main thread: deleteRecord runs first, then
     * getCursor, then initAdapter must have set cursorAdapter before it is attached to the list.
     */
    protected void initCursor() {
        deleteRecord();
        this.cursor = getCursor();
        initAdapter();
        msg_listView.setAdapter(cursorAdapter);
        msg_listView.removeFooterView();
    }

    /**
     * Shortcut for a refresh that scrolls to the newest message and does not reload history.
     */
    protected void updateCursor() {
        updateCursor(false, true);
    }

    /**
     * Used when voice playback finishes: requeries so play state can redraw, without scrolling or
     * reloading history.
     */
    protected void updateVoiceStatus() {
        updateCursor(false, UpdateScrollType.DEFAULT, false);
    }

    protected void updateCursor(final boolean updateHistory, boolean last) {
        updateCursor(updateHistory, last ? UpdateScrollType.LAST : UpdateScrollType.DEFAULT, false);
    }

    /**
     * synchronized covers only starting the thread; the query itself runs on a new worker, and the
     * swap and scroll run later on the handler. Calls made while the activity is inactive are
     * dropped.
     */
    protected synchronized void updateCursor(final boolean updateHistory, final UpdateScrollType type, boolean fromSend) {
        if (!isActive)
            return;
        new Thread(() -> {
            final Cursor newCursor = getCursor();
            // The activity may have been destroyed while the query ran; the fresh cursor is then
            // closed here so it is not leaked, and the views are left alone.
            handler.post(() -> {
                if (!isActive) {
                    if (newCursor != null && !newCursor.isClosed())
                        newCursor.close();
                    return;
                }
                // Counts are taken before the swap so BEFORE_FIRST can work out how many rows were
                // added on top.
                final Cursor oldCursor = cursor;
                cursor = newCursor;
                try {
                    int oldCount = oldCursor.getCount();
                    int newCount = cursor.getCount();
                    cursorAdapter.changeCursor(cursor);
                    // The old cursor is closed only after the adapter has moved to the new one, so
                    // the adapter never reads a closed cursor.
                    if (oldCursor != null && !oldCursor.isClosed())
                        oldCursor.close();

                    // DEFAULT and BEFORE_LAST have no case here, so they refresh the data without
                    // scrolling.
                    switch (type) {
                        case LAST:
                            // Reads the newest row; when its type is "8" the list jumps straight
                            // to it, otherwise it scrolls there smoothly.
                            ChatEntity chatEntity = new ChatEntity((Cursor) cursorAdapter.getItem(cursorAdapter.getCount() - 1));
                            if (chatEntity.getType().equals("8"))
                                msg_listView.setSelection(cursorAdapter.getCount() - 1);
                            else
                                moveTo(cursorAdapter.getCount() - 1, true);
                            break;
                        case BEFORE_FIRST:
                            // Older history is added at the top, so the old first row is now at
                            // index newCount - oldCount; 30 rows growing to 45 gives moveTo(15),
                            // keeping the message the user was reading in place.
                            if (newCount != oldCount) {
                                int position = newCount - oldCount;
                                moveTo(position, false);
                            }
                            break;
                    }
                    if (updateHistory)
                        updateHistory();
                } catch (Exception e) {
                    // Any failure in the swap or scroll is printed and swallowed, so the screen
                    // keeps whatever it last showed.
                    e.printStackTrace();
                }
            });

        }).start();

    }

    /**
     * The newest message is adapter row count - 1.
     */
    protected void moveToLast(boolean smooth) {
        moveTo(cursorAdapter.getCount() - 1, smooth);
    }

    /**
     * List positions run one ahead of adapter rows because of the header at position 0, hence
     * position + 1. Smooth scrolling is posted to the list so it runs after pending layout.
     */
    protected void moveTo(final int position, boolean smooth) {
        if (smooth) {
            msg_listView.post(() -> {
                try {
                    msg_listView.smoothScrollToPosition(position + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            // When the target is the newest row, a negative offset of a full screen height pushes
            // the row up so the list settles at its end and the bottom of a tall last message
            // shows.
            int offset = 0;
            if (cursor != null && (position + 1) == cursor.getCount()) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                offset = -height;
            }
            // After a pull refresh, the row lands just under the refresh header. If the adapter
            // draws no time label for that row, the date text's height is added so the old top
            // message keeps its spot.
            if (isRefreshing) {
                isRefreshing = false;
                List<Integer> showTimeList = cursorAdapter.getShowTimePostion();
                isNeedShowTime = showTimeList.contains(position + 1);
                if (isNeedShowTime)
                    msg_listView.setSelectionFromTop(position + 1, msg_listView.headProgressHeight);
                else
                    msg_listView.setSelectionFromTop(position + 1, msg_listView.headProgressHeight + cursorAdapter.getTextDate().getHeight());
            } else {
                msg_listView.setSelectionFromTop(position + 1, offset);
            }
        }
    }

    /**
     * Safe to call more than once, since closed or missing cursors are skipped.
     */
    protected void destoryCursor() {
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Queued handler work such as cursor swaps and the delayed topic hide is dropped first. A
     * query thread still running will post later and, seeing isActive false, close its own cursor.
     * The adapter lets go of the cursor before the cursor is closed, and the receiver registered
     * in init is removed.
     */
    @Override
    protected void onDestroy() {
        freebaoService = null;
        handler.removeCallbacksAndMessages(null);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        isActive = false;
        mInputFragment.release();
        cursorAdapter.release();
        cursorAdapter.changeCursor(null);
        cursorAdapter = null;
        destoryCursor();
        app = null;
        msg_listView = null;
        layout_translate = null;
        image_translate = null;
        chatface_gridview = null;
        chat_user = null;
        chat_number = null;
        chatBackBtn = null;
        pw = null;
        alertDialogUtil = null;
        unregistMyBroadcast();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * isActive is set before anything else, since updateCursor and sendPic do nothing while it is
     * false. initStatusBar runs again on every layout change of the decor view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isActive = true;
        VideoMsg.setVideoClass(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mychat);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());

        init();

    }

    /**
     * Expects the intent to carry extras: isGroup, userid, name, facePath, city and an optional
     * showwebview that defaults to false. For groups, userid is the id later passed to
     * getGroupDetail.
     */
    protected void initValues(Intent intent) {
        final Bundle extras = intent.getExtras();
        isGroup = extras.getBoolean("isGroup");
        userid = extras.getString("userid");
        name = extras.getString("name");
        facepath = extras.getString("facePath");
        city = extras.getString("city");
        showWebview = extras.getBoolean("showwebview", false);
        app.setUserid(userid);
        UserInfo ui = new UserInfo(this);
        // The local user's id turned into a string so it can be compared with string ids.
        myId = ui.getUserId() + "";
        myFacePath = ui.getFacePath();
        sp = getSharedPreferences("USERISVIP", Activity.MODE_PRIVATE);
        // The VIP flag lives in the "USERISVIP" preferences file under the logged-in user's id and
        // defaults to "0".
        userIsVip = sp.getString(FuncUtil.getLoginUserId(this), "0");

    }

    /**
     * Order matters: app must exist before initValues calls app.setUserid; the service and intent
     * values must exist before initView reads name, isGroup and showWebview and asks for group
     * details; the views must exist before the listeners and the first cursor load.
     */
    protected void init() {
        inputTxt = getString(R.string.onther_isinput);
        delSelfTxt = getString(R.string.withdraw_canmot_msg);
        delOntherfTxt = getString(R.string.withdraw_delonther_msg);
        // Built once with the message delSelfTxt and a confirm button that only closes it.
        dialog = new AlertDialog.Builder(this).setMessage(delSelfTxt).setPositiveButton(getString(R.string.confirm), (di, i) -> di.dismiss()).create();
        registMyBroadcast();
        app = (MyApp) getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;

        screenH = dm.heightPixels;
        inputH = getResources().getDimensionPixelSize(R.dimen.common_size_40);
        freebaoService = new FreebaoService(this, this);
        // Created here on the main thread. SEND_PIC carries an ArrayList of file paths, and each
        // path gets its own sendPic worker, so sends in one batch may finish in any order.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SEND_PIC) {
                    ArrayList<String> str = (ArrayList<String>) msg.obj;
                    for (int i = 0; i < str.size(); i++) {
                        sendPic(str.get(i));
                    }
                }
            }
        };
        initValues(getIntent());
        initView();
        initFragment();
        setListener();
        initCursor();// 加载数据
        initLanguageFragment();
        initUploadManager();
        initClickPic();
    }

    /**
     * Sets up the full-screen image viewer used for chat pictures. A long press grabs a bitmap
     * from the pressed view's drawing cache while the cache is switched on and offers to save it.
     */
    private void initClickPic() {
        transferee = Transferee.getDefault(this);
        //Glide 加载
        config = TransferConfig.build()
                .setMissPlaceHolder(R.drawable.default_glide_load)
                .setErrorPlaceHolder(R.drawable.pic_frame)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new CircleIndexIndicator())
                .setJustLoadHitImage(true)
                .setHideToLocal(false)
                .setChatPic(true)
                .setImageLoader(GlideImageLoader.with(this))
                .setBackgroundColor(R.color.black)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(String imgUrl, ImageView view, int position) {
                        try {
                            view.setDrawingCacheEnabled(true);
                            Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
                            view.setDrawingCacheEnabled(false);
                            showSaveInfo(imgUrl, bmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .create();
    }

    /**
     * Only addresses starting with "http" are saved; anything else, such as a local path, shows a
     * toast that the picture is already stored.
     */
    private void showSaveInfo(final String imgUrl, final Bitmap bitmap) {
        DialogUtil.showSaveImgInfo(this, getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {
            @Override
            public void save() {
                if (imgUrl.startsWith("http")) {
                    FileUtils.getInstance().saveBitmap(ChatBaseActivity.this, imgUrl,
                            bitmap, FuncUtil.isGiftString(imgUrl));
                } else {
                    DialogUtil.showToastCenter(getString(R.string.msg_chat_save_exist), -1,
                            ChatBaseActivity.this, 0);
                }
            }
        });

    }

    /**
     * Wires the input fragment's callbacks to this activity. Taking a photo needs the camera and
     * voice permission group, and picking a picture needs storage write. On API 23 and later a
     * refusal shows an explanation dialog whose confirm button asks again with request 104 or 101;
     * older versions launch directly.
     */
    protected void initFragment() {
        mInputFragment = new ChatInputFragment();
        mInputFragment.setInClass(false);
        mInputFragment.setOnGetPicListener(new ChatInputFragment.OnGetPicListener() {
            @Override
            public void takePic() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.checkMorePermissions(ChatBaseActivity.this, PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            takeNewPic();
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
                    takeNewPic();
                }

            }

            @Override
            public void selectPic() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.checkPermission(ChatBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            selectExistPic();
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
                    selectExistPic();
                }
            }

            @Override
            public void getVideo() {
                takeVideo();

            }

            @Override
            public void recommendFriend() {
                recommendFriends();
            }
        });

        // A picked cartoon is sent as message type 9 with its name as content.
        mInputFragment.setOnCartoonSelectListener(cartoonName -> sendMessage(9, cartoonName, 0));
        mInputFragment.setOnSubmitContentListener(new InputFragment.OnSubmitContentListener() {
            // Returns false only when text is longer than 800 characters, e.g. 801 gives a toast
            // and false. Empty text plays sound 4 and shows a toast but still returns true. Types
            // 8 and 18 pass the duration cast to int and the classify id (8 sends contentBak, 18
            // sends content); 13 calls sendInputMessage; unknown types send nothing and return
            // true.
            @Override
            public boolean submitContent(int type, String content, String contentBak, long duration, String classifyId) {
                boolean send = true;
                switch (type) {
                    case 1:
                        if (FuncUtil.isMsgEmpty(content)) {
                            app.getSoundManager().playSound(4);
                            DialogUtil.showToastCenter(getString(R.string.chat_textnull), -1, ChatBaseActivity.this, 0);
                        } else {
                            if (content.length() > CHAT_MESSAGE_MAX_LEN) {
                                String show = String.format(getString(R.string.msg_chat_text_too_long), CHAT_MESSAGE_MAX_LEN + "");
                                Toast.makeText(getApplication(), show, Toast.LENGTH_SHORT).show();
                                send = false;
                            } else {
                                sendMessage(1, content, 0);
                            }
                        }
                        break;
                    case 5:
                        sendMessage(type, content, 0);
                        break;
                    case 6:
                        sendMessage(type, content, 0);
                        break;
                    case 8:
                        sendMessage(type, contentBak, (int) duration, classifyId);
                        break;
                    case 13:
                        sendInputMessage();
                        break;
                    case 18:
                        sendMessage(type, content, (int) duration, classifyId);
                        break;
                    default:
                        break;
                }
                return send;

            }

            @Override
            public void onVoiceStart(String id) {
                startVoice(id);
            }

            @Override
            public void onVoiceCancel(String id) {
                cancelVoice(id);

            }
        });
        setInput();
        initSpeechRecognize();

        // The fragment goes into the layout_chat_input container. The commit is not immediate, so
        // the fragment's own views appear later.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_chat_input, mInputFragment);
        ft.commit();
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.layout_chat_content);
        mInputFragment.setContentView(contentLayout);

    }

    /**
     * Explains why storage access is needed. Confirming requests it with code 101, and a grant
     * opens the picture picker.
     */
    private void showSDPermissDialog() {
        DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_a), getString(R.string.permiss_info_e), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.checkAndRequestPermission(ChatBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101, () -> selectExistPic());
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * Same flow for the camera and voice group, with request code 104; a grant opens the camera.
     */
    private void showPermissDialog() {
        DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_a), getString(R.string.permiss_info_b), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.checkAndRequestMorePermissions(ChatBaseActivity.this, PermissionUtils.PERMISSIONS_CAMERA_VOICE, 104, () -> takeNewPic());
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * Restores the unsent draft that saveInput stored for this chat, keyed by userid and isGroup.
     */
    protected void setInput() {
        final String cache = TableInputCache.findChatCache(this, userid, isGroup);
        if (!FuncUtil.isStringEmpty(cache) && mInputFragment != null) {
            mInputFragment.setInput(cache);
        }
    }

    /**
     * Recording end and recognition end can come in either order. Each side records its own finish
     * flag and sends only if the other has already finished. onFinish also requires no cancel, a
     * non-empty result and the fragment not being in voice-input mode, where the text only fills
     * the box. finishSpeechRecord sends only when not cancelled.
     */
    protected void initSpeechRecognize() {
        mAudioRecognition = AudioRecognitionTool.getInstance(this);
        mInputFragment.setmSpeechRecognitionListener(new InputFragment.SpeechRecognitionListener() {

            @Override
            public void startSpeechRecord() {
                // Clears the previous result so a new recording cannot send stale text.
                mAudioRecognition.clearResultCache();
                mAudioRecognition.setmRecognizeFinishListener(new AudioRecognitionTool.OnRecognizeFinishListener() {
                    @Override
                    public void onFinish(String result) {
                        mAudioRecognition.setRecognizeFinished(true);
                        if (!mAudioRecognition.isCancel() && mAudioRecognition.isRecordFinished() && !FuncUtil.isStringEmpty(result)) {
                            mInputFragment.setVoiceResult(result);
                            if (!mInputFragment.getisVoiceInput()) {
                                sendMessage(1, result, 0, "");
                            }
                        }
                    }

                });
                mAudioRecognition.setmRecognizerVolumechangeListener(new AudioRecognitionTool.OnRecognizeVolumechangeListner() {
                    @Override
                    public void onVolumeChange(int vlaue) {
                        if (!mInputFragment.getisVoiceInput()) {
                            mInputFragment.setvalue(vlaue);
                        }

                    }
                });
                mAudioRecognition.execute();
            }

            @Override
            public void finishSpeechRecord(boolean cancel) {
                mAudioRecognition.setRecordFinished(true);
                mAudioRecognition.setCancel(cancel);
                if (!cancel && mAudioRecognition.isRecognizeFinished()) {
                    String result = mAudioRecognition.getmResult();
                    if (!FuncUtil.isStringEmpty(result)) {
                        sendMessage(1, result, 0, "");
                    }

                }
            }

        });
    }

    /**
     * An empty draft removes the stored row; otherwise the row is inserted or replaced.
     */
    protected void updateInputContent(String input) {
        if (!FuncUtil.isStringEmpty(input)) {
            TableInputCache.insertOrUpdateChatCache(this, userid, isGroup, input);
        } else {
            TableInputCache.deleteChatCache(this, userid, isGroup);
        }
    }

    /**
     * Runs from onPause so a draft survives leaving the screen.
     */
    protected void saveInput() {
        if (mInputFragment != null)
            updateInputContent(mInputFragment.getInput());
    }

    /**
     * Opens the camera screen with an empty datalist and type 1. The result comes back under
     * request 10 and is handed to the SEND_PIC handler.
     */
    protected void takeNewPic() {
        Intent intent = new Intent(this, JCameraActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> datalist = new ArrayList<>();
        bundle.putStringArrayList("datalist", datalist);
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Opens the album allowing several pictures. Its datalist result arrives under request 11 and
     * goes through the same SEND_PIC path as the camera.
     */
    protected void selectExistPic() {
        Intent intent = new Intent(this, AlbumCollActivity.class);
        Bundle extras = new Bundle();
        ArrayList<String> datalist = new ArrayList<>();
        extras.putStringArrayList("datalist", datalist);
        extras.putBoolean("ispost", true);
        extras.putBoolean("onePicLimit", false);
        extras.putBoolean("from_sendpost", false);
        intent.putExtras(extras);
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Opens LuckyMoneyEditActivity, passing isSingle true for one-to-one chats. The result returns
     * under request 20 and goes to rcvRedPacketData.
     */
    protected void takeVideo() {
        Intent intent = new Intent(this, LuckyMoneyEditActivity.class);
        intent.putExtra("isSingle", !isGroup);
        startActivityForResult(intent, 20);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * The friend chosen here comes back under request 16 and is sent as a card.
     */
    private void recommendFriends() {
        Intent gotoFans = new Intent(ChatBaseActivity.this, FreebaoFriendsActivity.class);
        startActivityForResult(gotoFans, 16);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * 控件初始化
     */
    protected void initView() {
        // 聊天背景
        ivBackground = (ImageView) findViewById(R.id.iv_chat_background);

        networkHint = findViewById(R.id.layout_chat_networkhint);
        layoutChat = findViewById(R.id.layout_chat);

        // 翻译
        layout_translate = (LinearLayout) findViewById(R.id.layout_translate);
        image_translate = (ImageView) findViewById(R.id.image_translate);

        // isScrolling is true in any non-idle state. Reaching the last row hides the
        // jump-to-newest button, and a touch scroll tells the adapter to stop showing its video
        // view.
        msg_listView = (PullToRefreshListView2) findViewById(R.id.chat_list);
        msg_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrolling = scrollState != SCROLL_STATE_IDLE;
                if (view.getFirstVisiblePosition() == 0) {
                    if (!isScrolling) {
                    }
                }
                if (isLastShow())
                    showGoLast(false);
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    cursorAdapter.showVideoView = false;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Touching the list closes any open emoji, keyboard or action panel. Returning false lets
        // the list still scroll and handle item clicks.
        msg_listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 当输入面板处于显示状态时 隐藏输入面板
                    if (mInputFragment.isEmojiShow() || mInputFragment.isSoftInputShown() || mInputFragment.isActionShow()) {
                        mInputFragment.hideMoreMenu();
                    }
                }
                return false;
            }
        });
        PullToRefreshListView2 tmpListView = msg_listView;
        tmpListView.setOnSizeChangedListener(new SimpleListView.OnSizeChangedListener() {

            @Override
            public void beSmall() {
            }

            @Override
            public void beNormal() {

            }

            // The first size change scrolls to the newest message, unless onResume already did and
            // cleared the flag.
            @Override
            public void beforeSizeChanged() {
                if (isFirstCome) {
                    isFirstCome = false;
                    moveToLast(false);
                }
            }

            @Override
            public void afterSizeChanged() {
            }

        });
        tmpListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            // The worker waits 500 ms, sets isRefreshing for the next moveTo, then calls
            // loadMoreData and onRefreshFinish on this worker thread rather than the main thread.
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        msg_listView.getChildAt(tmpListView.getFirstVisiblePosition() + 1);
                        isRefreshing = true;
                        loadMoreData();
                        tmpListView.onRefreshFinish();
                    }
                }).start();
            }

        });

        chat_user = (TextView) findViewById(R.id.chat_user);
        chat_user.setText(name);
        chat_number = (TextView) findViewById(R.id.chat_num);
        // 返回按钮
        chatBackBtn = (Button) findViewById(R.id.chat_back);
        courseWeb = (WebView) findViewById(R.id.course_webview);
        if (!showWebview)
            courseWeb.setVisibility(View.GONE);
        detailLayout = (RelativeLayout) findViewById(R.id.chat_detail_layout);
        detailImage = (ImageView) findViewById(R.id.chat_detail_image);

        slideLayout = (LinearLayout) findViewById(R.id.slide_layout);
        topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        closeIV = (LinearLayout) findViewById(R.id.slide_off_iv);
        noTopicLayout = (LinearLayout) findViewById(R.id.no_topic_layout);

        contentLayout = (RelativeLayout) findViewById(R.id.topic_content_layout);
        topicImage = (ImageView) findViewById(R.id.topic_image);
        topicLinkTag = (TextView) findViewById(R.id.topic_link_tag);
        topicTitle = (TextView) findViewById(R.id.topic_title);
        // The topic handle and drawer are used only in group chats.
        if (!isGroup) {
            slideLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.GONE);
        }
        // The member count stays hidden until onSuccess receives action 702 and fills it in.
        chat_number.setVisibility(View.GONE);
        // 如果是群组，从服务器获取群组成员人数
        if (isGroup) {
            freebaoService.getGroupDetail(userid);
        }
    }

    /**
     * A tap on a row hides the soft keyboard. With no focused view the call throws, the error is
     * caught, and the tap does nothing.
     */
    protected void setListener() {
        // ListView Item点击响应
        msg_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long ag3) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 长按事件
        msg_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an adapter row by removing the header, then calls
                // the showLongClickListener hook.
                selectPosition = position - 1;
                showLongClickListener();
                return true;
            }
        });
        // 翻译按钮
        layout_translate.setOnClickListener(translatorListener);
        // 返回
        chatBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatBaseActivity.this.finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        // Drags the topic handle up and down and treats a short press as a tap that opens the
        // drawer. Returning true consumes every event on the handle.
        slideLayout.setOnTouchListener(new View.OnTouchListener() {
            private float startRawX;
            private float startRawY;
            private float startX;
            private float startY;
            private float endRawX;
            private float endRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(event);
                final int action = event.getAction();
                int newY;
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float endY = event.getY();
                        endRawX = event.getRawX();
                        endRawY = event.getRawY();
                        // Event Y is relative to the handle, and the handle has just been moved by
                        // the previous step, so endY - startY is the movement since the last move
                        // event, not since the press.
                        newY = (int) (endY - startY);
                        int left = slideLayout.getLeft();
                        int top = slideLayout.getTop() + newY;
                        int right = slideLayout.getRight();
                        int bottom = slideLayout.getBottom() + newY;
                        // The move is skipped when the handle would leave the top, or when its
                        // bottom plus one more handle height would pass the area above the input
                        // bar; with screenH 1920, inputH 120 and a 100 px handle, bottom must stay
                        // at or below 1700.
                        if (top < 0 || (bottom + slideLayout.getHeight()) > (screenH - inputH))
                            break;
                        slideLayout.layout(left, top, right, bottom);

                        // The drawer is shifted by the same step so it stays level with the
                        // handle.
                        top = topicLayout.getTop();
                        left = topicLayout.getLeft();
                        right = topicLayout.getRight();
                        bottom = topicLayout.getBottom();
                        topicLayout.layout(left, top + newY, right, bottom + newY);
                        break;
                    case MotionEvent.ACTION_UP:
                        mVelocityTracker.computeCurrentVelocity(1000);
                        endRawX = event.getRawX();
                        endRawY = event.getRawY();
                        // Tap test on raw screen coordinates: under 30 px on both axes counts as a
                        // tap, e.g. 12 px across and 8 px down opens the drawer.
                        if (Math.abs(endRawX - startRawX) < CLICK_MAX_DIS && Math.abs(endRawY - startRawY) < CLICK_MAX_DIS)
                            spreadTopic();
                        break;
                }
                return true;
            }

        });
        closeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unspreadTopic();
            }
        });

        // Closes the drawer when the finger lifts, and consumes all touch events on the close
        // button.
        closeIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    unspreadTopic();
                }
                return true;
            }
        });

        // 内容点击
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null) {
                    Intent toTopic = new Intent(ChatBaseActivity.this, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLink", topic.isLink());
                    bundle.putString("link", topic.getLink());
                    bundle.putString("groupId", userid);
                    toTopic.putExtras(bundle);
                    startActivity(toTopic);
                }
            }

        });
    }

    /**
     * Disables the handle while the drawer is open, and shows either the topic content or the
     * empty placeholder depending on hasTopic.
     */
    protected void spreadTopic() {
        slideLayout.setEnabled(false);
        isSpread = true;
        closeIV.setVisibility(View.VISIBLE);
        if (hasTopic) {
            contentLayout.setVisibility(View.VISIBLE);
            noTopicLayout.setVisibility(View.INVISIBLE);
        } else {
            contentLayout.setVisibility(View.INVISIBLE);
            noTopicLayout.setVisibility(View.VISIBLE);
        }
        topicLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enter_righttoleft);
        topicLayout.startAnimation(animation);
    }

    /**
     * The drawer is hidden 300 ms later so the exit animation can play. The post goes through
     * handler, so onDestroy drops it if the screen closes first.
     */
    protected void unspreadTopic() {
        slideLayout.setVisibility(View.VISIBLE);
        slideLayout.setEnabled(true);
        closeIV.setVisibility(View.INVISIBLE);
        isSpread = false;
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_lefttoright);
        topicLayout.startAnimation(animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topicLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);
    }

    /**
     * Hook run after a long press, with selectPosition already set.
     */
    public void showLongClickListener() {

    }

    /**
     * Confirming deletes the row chosen by the last long press.
     */
    protected void showDeleteDialog() {
        DialogUtil.showPostTips(this, getString(R.string.ui_text193), getString(R.string.ui_text194), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                delete(selectPosition);
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * Hook run once just before the first query in initCursor.
     */
    protected void deleteRecord() {

    }

    protected OnClickListener translatorListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showPopupSortWindow(ChatBaseActivity.this, view);
        }
    };

    protected LanguageFragment languageFragment = null;

    protected String selectLanguage = "";

    /**
     * The language fragment is added without a container, so its view is created but not shown.
     * showPopupSortWindow later moves that view into a popup. A selection applies the language and
     * closes that popup.
     */
    protected void initLanguageFragment() {
        languageFragment = new LanguageFragment();
        languageFragment.setOnSelectListener(new LanguageFragment.OnSelectListener() {
            @Override
            public void onSelect(String language) {
                languagetrans(language);
                pw.dismiss();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(languageFragment, "language");
        ft.commitAllowingStateLoss();
    }

    protected void languagetrans(String languages) {
    }

    protected PopupWindow pw;
    protected int xoff = 0;// 水平偏移量
    protected int yoff = 0;// 垂直偏移量

    /**
     * Moves the fragment's view out of any earlier parent, because a view can have only one
     * parent, then shows it in a new focusable popup under the anchor. The height is one item
     * height per language key, e.g. 10 keys at 48 px give 480 px. The window is dimmed to 0.8 and
     * restored on dismiss.
     */
    protected void showPopupSortWindow(Context context, View view) {
        if (languageFragment == null)
            return;
        View cateView = languageFragment.getView();
        if (cateView != null) {
            ViewParent viewParent = cateView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup)
                ((ViewGroup) viewParent).removeView(cateView);
        }
        int width = (int) getResources().getDimension(R.dimen.transchat_globallayout_width);
        float height = getResources().getDimension(R.dimen.transchat_globallayout_item_height);
        height = Language.LANGUAGE_KEYS.length * height;
        yoff = DensityUtil.dip2px(this, 10);
        pw = new PopupWindow(cateView, width, (int) height, true);
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        if (!pw.isShowing()) {
            bgAlpha(0.8f);
            // In translate mode the popup sits right under the anchor; otherwise it is 10 dp
            // lower.
            if (isTranslate)
                pw.showAsDropDown(view, xoff, 0);
            else
                pw.showAsDropDown(view, xoff, yoff);
            pw.update();
            mInputFragment.reset();
        }
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }

    /**
     * Sets the whole activity window's alpha and adds the dim-behind flag; 1 restores full
     * opacity.
     */
    public void bgAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Remembers the language in selectLanguage before applying it, then closes the popup.
     */
    protected void translateClick(LinearLayout layout, String language) {
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage = language;
                languagetrans(language);
                pw.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume scrolls to the newest message, unless the list's first size change
        // already did.
        if (isFirstCome) {
            isFirstCome = false;
            moveToLast(false);
        }
    }

    @Override
    protected void onPause() {
        // Saves the draft whenever the screen leaves the foreground.
        super.onPause();
        saveInput();
    }

    long voiceTmpMessageId;

    @Override
    public void onUpdateUI(Object... argObj) {

    }

    /**
     * argObj[0] is an action code as text, argObj[1] a list whose first map holds the data. For
     * 702 the group's count is shown as "(25)" for 25 members. For 779 a popup appears when the
     * packet was taken or the reason is 2, 3 or 4, passing code -1 when taken; any other reason
     * shows a toast.
     */
    @Override
    public void onSuccess(Object... argObj) {
        int ACTION = Integer.valueOf(argObj[0].toString());
        if (ACTION == 702) {
            HashMap<String, Object> resp = (HashMap<String, Object>) ((ArrayList<?>) argObj[1]).get(0);
            Group result = (Group) resp.get("group");
            int num = result.getCounts();
            try {
                if (chat_user != null)
                    chat_user.setText(name);
                if (chat_number != null) {
                    chat_number.setVisibility(View.VISIBLE);
                    chat_number.setText("(" + num + ")");
                }
            } catch (Exception e) {
            }
        } else if (ACTION == 779) {
            HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<?>) argObj[1]).get(0);
            boolean hasTakeRedPacket = Boolean.valueOf(map.get("hasTakeRedPacket").toString());
            int code = -1;
            if (!hasTakeRedPacket) {
                code = Integer.valueOf(map.get("reason").toString());
            }
            RedPacket packet = (RedPacket) map.get("redPacket");
            if (isActive) {
                if (hasTakeRedPacket || (!hasTakeRedPacket && (code == 2 || code == 3 || code == 4))) {
                    RedPacketPopUtil popUtil = new RedPacketPopUtil(this, packet);
                    popUtil.init(code);
                    popUtil.show();
                } else {
                    String tips = getString(R.string.has_taken_red_packet);
                    DialogUtil.showToast(tips, this);
                }
            }
        }

    }

    /**
     * Only action 779 reacts; the second argument is shown as text in a toast.
     */
    @Override
    public void onException(Object... argObj) {
        String result = String.valueOf(argObj[1]);
        int ACTION = Integer.valueOf(argObj[0].toString());
        if (ACTION == 779) {
            DialogUtil.showToast(result, this);
        }
    }

    /**
     * For action 779 the error code becomes a localized message; code 513 is replaced by the
     * timeout text.
     */
    @Override
    public void onError(Object... argObj) {
        int ACTION = Integer.valueOf(argObj[0].toString());
        if (ACTION == 779) {
            HashMap<String, Object> error = (HashMap<String, Object>) ((ArrayList<?>) argObj[1]).get(0);
            int code = Integer.valueOf(error.get("errorCode").toString());
            String message = ErrorCode.getErrorMessage(this, code);
            if (code == 513)
                message = getString(R.string.luckey_timeout);
            DialogUtil.showToast(message, this);
            LogUtil.log("take redPacket error: " + code);
        }

    }

    /**
     * Results other than RESULT_OK are ignored. Request 20 comes from takeVideo, 16 from
     * recommendFriends, 11 and 10 from the album and camera, and 19 from startPhotoZoom. 546 and
     * 65281 are accepted but do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                rcvRedPacketData(intent);
            } else if (requestCode == 16) {
                Bundle extras = intent.getExtras();
                String id = extras.getString("userid");
                String name = extras.getString("name");
                String face = extras.getString("facePath");
                String cardData = ChatEntity.getCardData(id, name, face);
                // The chosen friend is turned into card data and sent through the input fragment
                // as type 6.
                mInputFragment.sendTextMessage(6, cardData);
            } else if (requestCode == 11) {
                if (intent == null) return;
                Bundle extras = intent.getExtras();
                ArrayList<String> datalist = (ArrayList<String>) extras.getSerializable("datalist");
                // Paths are passed to the main handler, which starts one sendPic per path.
                handler.sendMessage(handler.obtainMessage(SEND_PIC, datalist));
            } else if (requestCode == 10) {
                if (intent == null) return;
                Bundle extras = intent.getExtras();
                ArrayList<String> datalist = (ArrayList<String>) extras.getSerializable("datalist");
                handler.sendMessage(handler.obtainMessage(SEND_PIC, datalist));
            } else if (requestCode == 19) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String fileName = (String) extras.get("bitmap");
                    postfilename = fileName;
                    // The cropped file name is kept in postfilename and sent as type 21.
                    sendMessage(21, postfilename, 0);
                }
            } else if (requestCode == 546 || requestCode == 65281) {
            } else if (requestCode == 31) {
                // A returned path is sent as type 4, the same type sendPic uses for videos.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String path = (String) extras.get("path");
                    sendMessage(4, path, 0);
                }
            }

        }
    }

    /**
     * Sends the packet's info string from the result as message type 20.
     */
    private void rcvRedPacketData(Intent intent) {
        if (intent == null)
            return;
        RedPacket packet = (RedPacket) intent.getSerializableExtra("redPacket");
        String content = packet.getRedpacketInfo();
        sendMessage(20, content, 0);
    }

    /**
     * Hook that builds and sends a message. It is synchronized because sendPic workers and the
     * main thread both call it.
     */
    protected synchronized void sendMessage(final int type, final String contentBak, final int duration, final String classifyId) {

    }

    protected synchronized void sendInputMessage() {

    }

    /**
     * Same as the four-argument form with an empty classify id.
     */
    public void sendMessage(final int type, final String contentBak, final int duration) {
        sendMessage(type, contentBak, duration, "");
    }

    /**
     * Opens the cropper on the file named by postfilename, with width and height both set to size.
     * The result returns under request 19.
     */
    public void startPhotoZoom(Uri uri, int size) {
        Intent cropIntent = new Intent();
        cropIntent.setClass(this, ImageCropActivity.class);
        cropIntent.putExtra("bitmapPath", postfilename);
        cropIntent.putExtra("width", size);
        cropIntent.putExtra("height", size);
        startActivityForResult(cropIntent, 19);
    }

    /**
     * Runs on its own worker. Nothing is sent when the activity is inactive, the path is empty or
     * the file is missing.
     */
    protected void sendPic(final String path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!ChatBaseActivity.this.isActive) {
                    return;
                }

                if (FuncUtil.isStringEmpty(path) || !new File(path).exists()) {
                    return;
                }

                // Names ending in .mp4, in any letter case, are treated as video: over 20 MiB
                // shows a toast on the main thread, otherwise the original path is sent as type 4.
                if (path.toLowerCase().endsWith(".mp4")) {
                    // 判断视频大小
                    try {
                        if (getFileSize(new File(path)) > CHAT_VIDEO_MAX_SIZE) {
                            mMainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    DialogUtil.showToast(getString(R.string.video_big), ChatBaseActivity.this);
                                }
                            });
                        } else {
                            sendMessage(4, path, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Images are compressed to a file named by the MD5 of the source path in the
                    // chat image folder, so one source always maps to the same target name; the
                    // returned path is sent as type 21.
                    String md5 = MD5.Md5(path);
                    FileUtils.getRootPath();
                    String dirPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/chat/img/";
                    String filepath = dirPath + md5;
                    String newPath = ImageTool.compressUploadImage(path, filepath);
                    sendMessage(21, newPath, 0);
                }
            }
        }).start();
    }

    /**
     * available() on a fresh stream for a regular file gives its byte count, limited to what an
     * int holds. For a missing file an empty file is created, a log line is written and 0 is
     * returned.
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            Log.e("freebao", "文件不存在!");
        }
        return size;
    }

    public String getPath(Context mContext, Uri uri) {
        return FuncUtil.getImageAbsolutePath(mContext, uri);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The input fragment gets the back key first, e.g. to close an open panel; when it reports
        // handling it, the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInputFragment.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the jump-to-newest button is handled here; it scrolls smoothly.
        if (v.getId() == R.id.iv_chat_goto_last) {
            moveToLast(true);
        }
    }

    /**
     * How updateCursor scrolls after a requery: DEFAULT stays put, LAST goes to the newest row,
     * BEFORE_FIRST keeps the reading position after older rows are added on top. BEFORE_LAST has
     * no case there and acts like DEFAULT.
     */
    public enum UpdateScrollType {
        DEFAULT,
        LAST,
        BEFORE_FIRST,
        BEFORE_LAST
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Acts only when the state changes, and posts the visibility change so it can be called from
     * any thread. isConnect starts false, so a first call with false leaves the hint as the layout
     * set it.
     */
    protected void showNetworkHint(final boolean connect) {
        if (isConnect != connect) {
            final int visable = connect ? View.INVISIBLE : View.VISIBLE;
            isConnect = connect;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    networkHint.setVisibility(visable);
                }
            });
        }
    }

    View remindView;
    PopupWindow remindPopWindow;

    /**
     * Inflates the view and builds a square popup (chat_mic_layout_width on each side) once.
     * Passing true hides it. Passing false shows it centred across the list and halfway down: list
     * top 200, list height 1200 and size 300 give y = 200 + (1200 - 300) / 2 = 650. Tapping it
     * closes it.
     */
    protected void showRemind(boolean remind) {
        if (remindView == null) {
            remindView = LayoutInflater.from(this).inflate(R.layout.layout_chat_remind, null, false);
            remindView.requestLayout();
        }
        int topicWidth = (int) this.getResources().getDimension(R.dimen.chat_mic_layout_width);
        int topicHeight = topicWidth;
        if (remindPopWindow == null) {
            remindPopWindow = new PopupWindow(remindView, topicWidth, topicHeight, true);
            remindPopWindow.setOutsideTouchable(true);
            Drawable drawable2 = getResources().getDrawable(R.drawable.voice_back);
            remindPopWindow.setBackgroundDrawable(drawable2);
            remindPopWindow.setAnimationStyle(R.style.FadeAnimation);
            remindPopWindow.getContentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remindPopWindow != null && remindPopWindow.isShowing()) {
                        remindPopWindow.dismiss();
                    }
                }
            });
        }
        if (remind) {
            if (remindPopWindow.isShowing()) {
                remindPopWindow.dismiss();
            }
            return;
        }
        if (!remindPopWindow.isShowing()) {
            int[] location = new int[2];
            msg_listView.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            int locX = 0;
            int locY = 0;

            int width = msg_listView.getWidth();
            int height = msg_listView.getHeight();

            locY = y + (height - topicWidth) / 2;

            remindPopWindow.showAtLocation(msg_listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, locX, locY);
        }
    }

    /**
     * Hook for showing or hiding the jump-to-newest button; the scroll listener passes false once
     * the last row is visible.
     */
    protected void showGoLast(boolean lastShow) {

    }

    /**
     * Number of rows to load: whole pages plus the extra rows from the first load.
     */
    protected int getMessageCount() {
        return (curPageIndex * PAGE_SIZE + extraMsgCount);
    }

    protected void updateHistory() {
    }

    /**
     * With the header at list position 0, the newest of n adapter rows sits at list position n, so
     * this is true when it is on screen; 20 rows means last visible position 20.
     */
    protected boolean isLastShow() {
        if (cursorAdapter == null)
            return false;
        return msg_listView.getLastVisiblePosition() == cursorAdapter.getCount();
    }

    /**
     * Hooks for the start and cancel of voice recording, forwarded from the input fragment with
     * the recording id.
     */
    protected void startVoice(final String id) {

    }

    protected void cancelVoice(final String id) {
    }

    /**
     * Hook for loading older history; the refresh worker calls it off the main thread.
     */
    protected void loadMoreData() {
    }

    @Override
    protected void onUserLeaveHint() {
        System.out.println("onUserLeaveHint");
        super.onUserLeaveHint();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Registered in init and removed in onDestroy. Each "action_finish_voice_play" broadcast
     * triggers a requery without scrolling.
     */
    private void registMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_finish_voice_play");
        registerReceiver(mReceiver, filter);
    }

    private void unregistMyBroadcast() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_finish_voice_play")) {
                updateVoiceStatus();
            }
        }
    };

    /**
     * Handles the answers to the requests made by the explanation dialogs: 104 for camera and
     * voice, 101 for storage. A grant continues to the camera or the album, and a refusal offers
     * the way to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 104) {

            PermissionUtils.onRequestMorePermissionsResult(this, PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    takeNewPic();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    toCheckingPermssion(R.string.mic_camera_need_open);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckingPermssion(R.string.mic_camera_need_open);
                }
            });

        } else if (requestCode == 101) {
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    selectExistPic();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    toCheckingPermssion(R.string.permission_message);

                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckingPermssion(R.string.permission_message);

                }
            });
        }
    }

    /**
     * Shows a tips dialog with the given message; confirming opens this app's system settings
     * page.
     */
    private void toCheckingPermssion(int content) {
        PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips), getString(content), getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.toAppSetting(ChatBaseActivity.this);
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    private void initUploadManager() {
    }

    /**
     * Subclasses must set cursorAdapter here; initCursor attaches it to the list right after.
     */
    protected void initAdapter() {}

    /**
     * Called on the main thread by initCursor and on a worker thread by updateCursor, so overrides
     * must work on both. The base returns null.
     */
    protected  Cursor getCursor() {
        return null;
    }

    /**
     * Hook that removes the row at the given adapter position once the delete dialog is confirmed.
     */
    protected void delete(int selectPosition) {
    }
}
