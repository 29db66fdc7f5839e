/*
 * Composes a post from text, a grid of up to nine pictures or a video, an optional recorded voice
 * clip, a location, @-mentions and a red packet, then hands it to the base class to send or save.
 * The album, camera, location, friend and red-packet screens return through onActivityResult into
 * shared fields such as dataList, the at_friends lists and the red-packet values, and getPost
 * later reads them into a PostEntity. Sending starts at the post button. A video is compressed
 * when needed and uploaded with TXUGCPublish, whose completion calls sendPost; pictures are
 * compressed on a worker thread and sent from the main thread through mHandler. One MediaPlayer
 * plays the voice clip while sbRunnable and handler move its seek bar, and a TextWatcher keeps a
 * weighted character count and removes whole mentions on deletion.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.ImageFilterActivity;
import com.fb.activity.LuckyMoneyEditActivity;
import com.fb.activity.chat.LookChatTargetActivity;
import com.fb.adapter.GridImageAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.bean.redpacket.RedPacket;
import com.fb.camera.album.AlbumPreviewActivity;
import com.fb.camera.album.AlbumShowActivity;
import com.fb.camera.library.lisenter.PostSendListener;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.camera.videocompression.MediaController;
import com.fb.camera.videocompression.VideoCompress;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.fragment.input.InputFragment;
import com.fb.fragment.input.PostInputFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.tencentlive.videoupload.TXUGCPublish;
import com.fb.tencentlive.videoupload.TXUGCPublishTypeDef;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.CustomVideoDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.ParseMsgUtil;
import com.fb.view.ExGridView;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.UploadVideoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Acts as its own service callback (IFreebaoCallback), input-panel listener (PostSendListener),
 * click handler and video-upload listener, so all of those results arrive as methods of this class
 * and share its fields.
 */
public class PostSendActivity extends PostSendBaseActivity implements IFreebaoCallback, PostSendListener, View.OnClickListener, TXUGCPublishTypeDef.ITXVideoPublishListener {
    private MyApp app;
    private FreebaoService freebaoService;
    private GridImageAdapter gridImageAdapter;
    private ScrollView scrollView_layout;
    /**
     * True for a fresh post. getPost then gives the post a content id taken from the current time
     * instead of reusing postId.
     */
    private boolean isNewPost = false;// 是否是新发帖子
    /**
     * Grid model holding picture or video paths plus the "camera_default" placeholder for the add
     * tile. The placeholder is kept last while there are fewer than nine real items, so a size of
     * 1 or less means nothing was picked.
     */
    private ArrayList<String> dataList;
    private ExGridView imageGrid; // 图片网格
    private AlertDialogUtil alertDialogUtil = null;
    private LinearLayout locLayout;
    private TextView locTxt;
    private ImageView locImgDel;
    private RelativeLayout packlocLayout;
    private LatLng latlng;
    private String city;
    /**
     * -1 and Long.MAX_VALUE both start a new post; Long.MAX_VALUE also prefills the "searchStr"
     * text. Any other value is the id of a post being resent.
     */
    private long postId = -1l;
    private boolean isActive = false;
    private EditText edit_postmessage;// 正文
    private TextView storyText;
    private TextView text_cancel;// 取消
    private TextView button_postmessage;// 发布
    private TextView textNumber;// 字数
    private ArrayList<String> at_friends_userid;
    private ArrayList<String> at_friends_nickname;
    /**
     * originfiles is a JSON array of the paths shown in the grid. sourcefiles is filled by
     * sendPostAfterDealPic with the processed upload copies. uploadfiles is only carried over from
     * a loaded post, and getPost sets it to an empty JSON array otherwise.
     */
    private String originfiles;
    private String sourcefiles;
    private String uploadfiles;
    /**
     * Base for the camera result file name; the request-10 branch appends the current time and
     * ".jpg" to it.
     */
    private String outputImagePath = "";
    public static final int POST_MAX_LENGTH = 150;// 帖子信息的最大长度
    public static final int AT_FRIEND = 1;//跳转好友列表的请求码
    public static final int RED_PACKET_BACK = 2;//红包返回
    public static final int LOCATION_BACK = 3;//位置返回
    /**
     * The red-packet values are copied from a RedPacket by rcvRedPacketData and cleared by
     * cancelRedPacket; only redPacketMainId is written into the post.
     */
    private double rpMoney = 0;//本地红包金额
    private int rpCount = 0;//本地红包个数
    private String rpWishes = "";//本地红包祝福语
    private boolean hasRedPacket = false;//有无红包
    private long redPacketMainId = 0l;//插入本地红包数据PK
    private TextView packetTxt;//红包标识
    private LinearLayout menuLayout;//底部九宫格功能文本
    private PostInputFragment mInputFragment;
    /**
     * The last chosen place, passed back to LocationActivity on the next open. It is null after
     * the location is deleted.
     */
    private PoiInfo localPoiInfo;
    /**
     * Capture path read from preferences by request 10, or a path returned by request 19. It is
     * stored in the post, and deleteItemPic nulls it.
     */
    private String postfilename;
    //从首页点击发帖进入
    private boolean fromFb = false;
    //语音
    private LinearLayout voiceLayout;
    private ImageView voiceDelete;
    private SeekBar voiceSeekbar;
    private TextView voiceTime;
    private ImageView voicePlay;
    private String voicePath;
    private MediaPlayer mediaPlayer;
    /**
     * One shared instance, so that handler.removeCallbacks in onDestroy can cancel the pending
     * repost of this exact runnable.
     */
    private sbRunnable sbRun;
    /**
     * True while the clip is playing. sbRunnable reposts itself only while this is set, so
     * clearing it stops the seek-bar loop.
     */
    private boolean voicePlayStatus = false;
    private boolean voicePlayEnd = false;
    private int voiceDuration;//录制语音的时长
    private boolean hasSysRedPacket = false;//新用户有系统红包状态
    /**
     * Set by showVoicePlay so that the next onPrepared shows the clip as ready without playing it.
     * The play button clears it, so later prepares start playback.
     */
    private boolean isReordFirst = false;
    /**
     * 更新 seekbar
     */
    public static final int UPDATESEEKBAR = 0;
    /**
     * 分享到广场参数
     */
    private boolean isShareFb = false;

    /**
     * Built on the main thread, so runnables posted from the picture worker thread and from the
     * compression callbacks run on the UI thread. Its handleMessage adds nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-runs initStatusBar after every layout pass of the decor view.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        setContentView(R.layout.postsend);
        // isActive must be true before initData, which returns early otherwise. SoftemojiCount is
        // static and still holds the previous screen's value, so it is zeroed here.
        isActive = true;
        SoftemojiCount = 0;
        app = (MyApp) getApplication();
        postId = getIntent().getLongExtra("postId", -1l);// 获取是新发帖还是重发
        fromFb = getIntent().getBooleanExtra("fromFb", false);
        isShareFb = getIntent().getBooleanExtra("sharefb", false);
        at_friends_userid = new ArrayList<>();
        at_friends_nickname = new ArrayList<>();
        // Order matters: listeners need the views, and initAction creates mediaPlayer before
        // initData, which may call showVoicePlay on a saved clip.
        findViewsById();
        setListener();
        initAction();
        if (postId != -1l) {
            // The search entry point gets an empty grid plus the search text; no saved post is
            // loaded.
            if (postId == Long.MAX_VALUE) {
                isNewPost = true;
                String searchStr = getIntent().getStringExtra("searchStr");
                if (searchStr != null && !"".equals(searchStr))
                    edit_postmessage.append(searchStr);
            } else {
                isNewPost = false;
                initData();
            }
        } else {
            isNewPost = true;
            initData();
        }
        // Created after the views because its replies update them. The red-packet query's reply is
        // handled in onSuccess.
        freebaoService = new FreebaoService(this, this);
        requestSystemRedPacket();

        // The cursor is put at the start. initFragment runs last because the input fragment is
        // given edit_postmessage.
        edit_postmessage.setOnFocusChangeListener(foucuschange);
        edit_postmessage.setOnTouchListener(touchlistener);
        edit_postmessage.requestFocus();
        edit_postmessage.setSelection(0);
        initFragment();
    }

    /**
     * Reloads a saved post passed as the "datalist" extra. For example, originfiles holding three
     * URLs gives a grid of those three plus the placeholder; with nine URLs no placeholder is
     * added. A saved voice clip is prepared through showVoicePlay, so it appears ready but paused.
     */
    private void initData() {
        if (!isActive)
            return;
        PostEntity post = (PostEntity) getIntent().getExtras().getSerializable("datalist");
        if (post == null)
            return;
        originfiles = post.getOriginFiles();
        sourcefiles = post.getSourceFiles();
        uploadfiles = post.getUploadFiles();
        SoftemojiCount = (int) post.getSoftEmojiCount();
        if (originfiles != null && !originfiles.equals("")) {
            dataList.clear();
            // 从发过的post里取图片
            String[] urlArray = JSONUtils.getPostUrlArray(originfiles);
            for (int i = 0; i < urlArray.length; i++) {
                dataList.add(urlArray[i]);
            }
            if (dataList.size() < 9 && !dataList.contains("camera_default"))
                dataList.add("camera_default");
            gridImageAdapter.setVideo(checkIsVideo(false));
        }

        String message = post.getContentBody();
        edit_postmessage.setText(message);

        voicePath = post.getVoiceLocalUrl();
        if (!FuncUtil.isStringEmpty(voicePath)) {
            // Parsed from the value that getPost stored as text (voiceDuration + "").
            voiceDuration = new Integer(post.getVoiceTime());
            voiceLayout.setVisibility(View.VISIBLE);
            voicePlay.setImageResource(R.drawable.icon_voice_pause);
            voiceTime.setText(voiceDuration + "s");
            showVoicePlay(voicePath, voiceDuration);
        }
    }

    /**
     * Wires the one MediaPlayer. Its listeners share voicePlayStatus, voicePlayEnd and currentTime
     * with the play button and with handler.
     */
    private void initAction() {
        sbRun = new sbRunnable();
        mediaPlayer = new MediaPlayer();
        voiceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, so dragging moves the bar without seeking the
                // player on every step.
                mediaPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer1) {
                // The bar's max is the duration in milliseconds, so progress is a position in
                // milliseconds.
                voiceSeekbar.setMax(mediaPlayer1.getDuration());
                // First prepare after loading or recording: the clip is shown as finished, with a
                // full bar and the player rewound to 0, so a tap on play starts from the
                // beginning.
                if (isReordFirst) {
                    voicePlay.setImageResource(R.drawable.icon_voice_pause);
                    voicePlayStatus = false;
                    voicePlayEnd = true;
                    mediaPlayer.seekTo(0);
                    voiceSeekbar.setProgress(mediaPlayer1.getDuration());
                    currentTime = 0;
                    isReordFirst = false;
                } else {
                    // Any later prepare plays at once and starts the seek-bar updater on a new
                    // thread.
                    mediaPlayer1.start();
                    voicePlayStatus = true;
                    voicePlayEnd = false;
                    voicePlay.setImageResource(R.drawable.icon_voice_play);
                    new Thread(sbRun).start();
                }
            }
        });

        // The player is reset, not released, as the play button, the seek bar and onDestroy go on
        // using it. Returning true keeps MediaPlayer from also calling the completion listener,
        // whose seekTo the reset player can't take.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer1, int i, int i1) {
                try {
                    mediaPlayer.reset();
                    voicePlayStatus = false;
                    voicePlayEnd = false;
                    voicePlay.setImageResource(R.drawable.icon_voice_pause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer1) {
                // Leaves the same finished look as the first prepare: a full bar, the player
                // rewound and currentTime back to 0.
                voicePlayStatus = false;
                voicePlayEnd = true;
                mediaPlayer.seekTo(0);
                voiceSeekbar.setProgress(mediaPlayer1.getDuration());
                currentTime = 0;
                voicePlay.setImageResource(R.drawable.icon_voice_pause);
            }
        });
    }

    /**
     * 当前播放时间
     */
    public int getCurrentTime() {
        // Turns the bar's progress back into milliseconds. Once onPrepared has set max to the
        // duration, the result equals the progress; for example 4000 * 10000 / 10000 = 4000.
        return voiceSeekbar.getProgress() * mediaPlayer.getDuration() / voiceSeekbar.getMax();
    }

    private void initFragment() {
        // Clears the container so a second call does not stack fragments. commitAllowingStateLoss
        // lets the add go through even after the state has been saved.
        menuLayout.removeAllViews();
        mInputFragment = new PostInputFragment();
        mInputFragment.setPostSendListener(this);
        mInputFragment.setOnSubmitContentListener(new InputFragment.OnSubmitContentListener() {
            @Override
            public boolean submitContent(int type, String path, String attribute, long recordTime, String tips) {
                // 8 为语音消息
                if (type == 8) {
                    // The recorded file path arrives as attribute. Returning true tells the
                    // fragment the submission was handled.
                    getVoiceRecord(attribute, recordTime);
                    mInputFragment.hideEmoji();
                    return true;
                }
                return false;
            }

            public void onVoiceStart(String path) {
                // Both the start and the cancel of a recording go through showVoiceRecordLayout,
                // which discards any clip already attached.
                super.onVoiceStart(path);
                // 开始录音播到小喇叭
                showVoiceRecordLayout(true);
            }

            public void onVoiceCancel(String path) {
                super.onVoiceCancel(path);
                // 取消录音清空
                showVoiceRecordLayout(false);
            }
        });
        mInputFragment.setEditText(edit_postmessage);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_menu, mInputFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showVoiceRecordLayout(boolean show) {
        // Ignores show. It always deletes the current clip file and hides the voice bar.
        delLocVoice();
    }

    private void requestSystemRedPacket() {
        freebaoService.isGetSystemRedPacket();
    }

    private void showGetSysRedPacket() {
        // rpCount and rpMoney have already been filled by rcvRedPacketData in onSuccess. Confirm
        // shows the badge; cancel clears the packet, including hasSysRedPacket.
        DialogUtil.showPostRedpacket(PostSendActivity.this, rpCount, rpMoney, new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                showPacket();
            }
            @Override
            public void OnCancle() {
                cancelRedPacket();
            }
        });
    }

    private void showPacket() {
        // The container is shown first because it is the parent of both the badge and the location
        // row.
        packlocLayout.setVisibility(View.VISIBLE);
        packetTxt.setAnimation(AnimationUtils.loadAnimation(this, R.anim.packet_show_anim));
        packetTxt.setVisibility(View.VISIBLE);
    }


    /**
     * 选择位置之后展示地址
     */
    private void showLocation(PoiInfo info) {
        // latlng and locTxt are read later by getPost for the coordinates and the location text.
        packlocLayout.setVisibility(View.VISIBLE);
        localPoiInfo = info;
        String resultLoc = info.name;
        latlng = info.location;
        city = info.city;
        locTxt.setText(resultLoc);
        locLayout.setAnimation(AnimationUtils.loadAnimation(PostSendActivity.this, R.anim.location_show_anim));
        locLayout.setVisibility(View.VISIBLE);
    }


    protected void getVoiceRecord(String recordPath, long recordTime) {
        // The duration is cut to int and shown in the voice bar with an "s" suffix.
        voicePath = recordPath;
        voiceDuration = (int) recordTime;
        showVoicePlay(voicePath, recordTime);
    }

    private void showVoicePlay(String path, long time) {
        // reset comes before setDataSource because a MediaPlayer accepts a data source only in the
        // idle state. prepareAsync returns at once and onPrepared continues the work. On failure
        // the player is reset to idle so a later call can try again.
        isReordFirst = true;
        voiceLayout.setVisibility(View.VISIBLE);
        voiceTime.setText(time + "s");
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.reset();
        }
    }

    /**
     * 判断列表中是否有视频
     */
    private boolean checkIsVideo(boolean isCompress) {
        // Finds the first path ending in lowercase ".mp4". With isCompress true it starts the
        // upload pipeline for that one video only. It returns false once onDestroy has nulled the
        // list.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                String path = dataList.get(i);
                if (path.endsWith(".mp4")) {
                    if (isCompress)
                        videoCompress(path);
                    return true;
                }
            }
        }
        return false;
    }

    protected void onDestroy() {
        // Publishing is cancelled and the compressed copy deleted. The thumbnail is deleted unless
        // it is the .jpg beside the source video, which saveThumb reused instead of creating.
        freebaoService = null;
        isActive = false;
        alertDialogUtil = null;
        edit_postmessage = null;
        app = null;
        text_cancel = null;
        button_postmessage = null;
        textNumber = null;
        imageGrid = null;
        gridImageAdapter = null;
        dataList = null;
        hideProgress();
        if (txugcPublish != null)
            txugcPublish.canclePublish();
        if (!FuncUtil.isStringEmpty(compressStrResult))
            FileUtils.delFile(compressStrResult);
        if (!FuncUtil.isStringEmpty(localThumbPath) && !localThumbPath.equals(new File(compressStr.replace(".mp4", ".jpg")).getPath()))
            FileUtils.delFile(localThumbPath);
        // Clearing voicePlayStatus and removing sbRun stops the seek-bar loop before the player is
        // released.
        voicePlayStatus = false;
        handler.removeCallbacks(sbRun);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private ArrayList<String> getIntentArrayList(ArrayList<String> datalist) {
        // A copy without the placeholder, for the album and preview screens. The check is a
        // substring match, not equality.
        ArrayList<String> dataList = new ArrayList<>();
        for (String data : datalist) {
            if (!data.contains("camera_default"))
                dataList.add(data);
        }
        return dataList;
    }

    /**
     * 匹配XML中的View
     */
    private void findViewsById() {
        scrollView_layout = (ScrollView) findViewById(R.id.scroll_layout);
        imageGrid = (ExGridView) findViewById(R.id.image_Grid);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dataList = new ArrayList<>(0);
        dataList.add("camera_default");// 加号图标
        gridImageAdapter = new GridImageAdapter(this, dataList, isShareFb, this);

        imageGrid.setAdapter(gridImageAdapter);
        // Drag reorder. For example [A,B,C,+] moved from 0 to 2 swaps (0,1) then (1,2), giving
        // [B,C,A,+]; set(2, A) leaves that unchanged. Moves from or onto the placeholder and
        // indexes out of range are ignored.
        imageGrid.setOnChangeListener(new ExGridView.OnChanageListener() {
            public void onChange(int from, int to) {
                if (from < 0 || from >= dataList.size()) {
                    return;
                }
                if (to < 0 || to >= dataList.size()) {
                    return;
                }
                String fromData = dataList.get(from);
                String toData = dataList.get(to);
                if ((!toData.isEmpty() && toData.equals("camera_default")) || (!fromData.isEmpty() && fromData.equals("camera_default")))
                    return;
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataList, i, i - 1);
                    }
                }
                dataList.set(to, fromData);
                gridImageAdapter.notifyDataSetChanged();
            }
        });

        edit_postmessage = (EditText) findViewById(R.id.postedit);
        storyText = (TextView) findViewById(R.id.story_text);
        button_postmessage = (TextView) findViewById(R.id.text_post);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        textNumber = (TextView) findViewById(R.id.textconumber);
        // The counter starts at "0/150".
        textNumber.setText("0/" + POST_MAX_LENGTH);

        locLayout = (LinearLayout) findViewById(R.id.post_location);
        menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        locTxt = (TextView) findViewById(R.id.post_loc_txt);
        locImgDel = (ImageView) findViewById(R.id.post_loc_del);
        packetTxt = (TextView) findViewById(R.id.post_packet);
        packlocLayout = (RelativeLayout) findViewById(R.id.post_pack_loc);
        voiceLayout = (LinearLayout) findViewById(R.id.layout_voice);
        voiceDelete = (ImageView) findViewById(R.id.voice_delete);
        voiceSeekbar = (SeekBar) findViewById(R.id.voice_seekbar);
        voiceTime = (TextView) findViewById(R.id.voice_time);
        voicePlay = (ImageView) findViewById(R.id.voice_play);
        voicePlay.setOnClickListener(this);
        voiceDelete.setOnClickListener(this);
    }

    /**
     * 接收红包信息
     *
     * @param data
     */
    private void rcvRedPacketData(Intent data) {
        // A null result, such as the editor being closed without one, leaves the state unchanged.
        // Otherwise hasRedPacket is set, so the next packet tap first asks to cancel the current
        // packet.
        if (data == null)
            return;
        hasRedPacket = true;
        RedPacket redPacket = (RedPacket) data.getSerializableExtra("redPacket");
        rpMoney = Double.valueOf(redPacket.getMoney());
        rpCount = redPacket.getCount();
        rpWishes = redPacket.getWishes();
        redPacketMainId = redPacket.getMainId();
    }


    private void setListener() {
        button_postmessage.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        edit_postmessage.addTextChangedListener(mTextWatcher);
        packetTxt.setOnClickListener(this);
        locImgDel.setOnClickListener(this);
        // The publisher is created here with this class as its listener. publishVideo builds a new
        // one if onPublishComplete dropped it after a failure.
        txugcPublish = new TXUGCPublish(this);
        txugcPublish.setListener(this);
    }

    private void cancelRedPacket() {
        // Resets every packet field, including the system-packet flag, then hides the shared
        // container if the location row is also gone.
        rpMoney = 0.00;//本地红包金额
        rpCount = 0;//本地红包个数
        redPacketMainId = 0;
        rpWishes = "";//本地红包祝福语
        hasRedPacket = false;//有无红包
        hasSysRedPacket = false;
        packetTxt.setVisibility(View.GONE);
        checkPacklocStatus();
    }

    private void showTextLengthToast(TextWatcher mTextWatcher, int maxLength) {
        // Fills the post_too_long text with maxLength.
        DialogUtil.showToast(String.format(getResources().getString(R.string.post_too_long), String.valueOf(maxLength)), this);
    }

    @Override
    public void sendPostResult(PostEntity post, boolean result) {
        // Receives the send outcome. Only in fromFb mode does it close the screen; otherwise
        // sendPost has already finished the activity.
        if (!result) {
            setResult(RESULT_CANCELED);
            Toast.makeText(PostSendActivity.this, getString(R.string.post_send_failed), Toast.LENGTH_SHORT).show();
        } else {
            if (isShareFb)
                Toast.makeText(PostSendActivity.this, getString(R.string.post_share_success), Toast.LENGTH_SHORT).show();
        }
        if (fromFb) {
            sendBroadcast(new Intent("action_send_post"));
            hideKeyboard();
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }


    private void getPics() {
        // Also removes the placeholder from dataList itself. Files missing on disk are skipped;
        // for example [a.jpg (present), b.jpg (deleted), +] gives ["a.jpg"].
        if (dataList.contains("camera_default"))
            dataList.remove("camera_default");
        JSONArray jsonArray = new JSONArray();
        for (String path : dataList) {
            if (!FuncUtil.isFileExist(path))
                continue;
            jsonArray.put(path);
        }
        originfiles = jsonArray.toString();
    }

    /**
     * Runs on the worker thread. The output is named by the MD5 of the source path, so the same
     * picture always maps to the same upload file. A GIF is kept unchanged if checkImageSize
     * accepts it. Otherwise null is returned, which stops the whole batch, and the UI is restored
     * on the main thread.
     */
    private String dealPostPic(final String path) {
        FileUtils.getRootPath();
        String filepath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/" + MD5.Md5(path);
        String file = null;
        if (FuncUtil.isGiftString(path)) {
            // gif图片不压缩
            if (ImageTool.checkImageSize(path, true))
                file = path;
            else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        button_postmessage.setClickable(true);
                        if (!dataList.contains("camera_default"))
                            dataList.add("camera_default");
                        DialogUtil.showToast(getString(R.string.ui_text238), PostSendActivity.this);
                    }
                });
            }
        } else {
            file = ImageTool.compressUploadImage(path, filepath);
        }
        return file;
    }


    /**
     * 跳到@好友列表页面
     */
    private void toActivityOfFriend() {
        // Passes the ids already mentioned as "members"; the chosen users come back under
        // AT_FRIEND.
        Intent intent_forward = new Intent(this, LookChatTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "atfriend");// 判断是通过创建群还是邀请加群请求传入的type
        bundle.putBoolean("isFromChat", false);// 是否从聊天列表进入
        bundle.putSerializable("members", at_friends_userid);
        intent_forward.putExtras(bundle);
        startActivityForResult(intent_forward, AT_FRIEND);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open upload dialog, then lets the input fragment consume the key,
        // hiding its emoji panel if shown. Only after that does it ask before leaving. The key is
        // always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (uploadVideoDialog != null && uploadVideoDialog.isShowing())
                hideProgress();
            if (mInputFragment.onBackPressed()) {
                if (mInputFragment.isEmojiShow())
                    mInputFragment.hideEmojiView();
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch is wrapped, so a malformed result is printed instead of crashing the
        // screen.
        try {
            // 1025 comes back from itemEdit's preview and 1026 from gotoCamera's album. Both
            // return a PostEntity that resultData loads.
            if (requestCode == 1025) {
                resultData(data);
            } else if (requestCode == 1026) {
                resultData(data);
            } else if (requestCode == 11) {
                if (data == null) {
                    return;
                }

                // The returned list replaces the grid, and the placeholder is appended when there
                // are fewer than nine items.
                ArrayList<String> datalist = (ArrayList<String>) data.getExtras().getSerializable("dataList");

                if (datalist != null) {
                    if (datalist.size() < 9)
                        datalist.add("camera_default");
                    dataList.clear();
                    dataList.addAll(datalist);
                    gridImageAdapter.setVideo(checkIsVideo(false));
                }
            } else if (requestCode == 10) {

                // The capture path comes from per-user preferences under "picture_cache" and is
                // read even when the capture was cancelled.
                SharedPreferences sp = app.getSharedPreferences(app.getUserIdForSPName(), Context.MODE_PRIVATE);
                postfilename = sp.getString("picture_cache", "");

                if (resultCode == RESULT_OK) {
                    outputImagePath = outputImagePath + System.currentTimeMillis() + ".jpg";
                    if (outputImagePath.toLowerCase().endsWith("png")) {
                        outputImagePath = outputImagePath.replaceAll("jpg", "png");// 替换
                    }
                    int screenWidth;
                    int screenHeight;
                    int rotation = 0;
                    Bitmap bitmap = null;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Width becomes the short side and height the long side whatever the
                    // orientation. For example, a landscape 1920x1080 report gives 1080 and 1920,
                    // which are then capped to 480 and 800 for compression.
                    if (dm.heightPixels < dm.widthPixels) {
                        screenWidth = dm.heightPixels;
                    } else {
                        screenWidth = dm.widthPixels;
                    }
                    if (dm.heightPixels > dm.widthPixels) {
                        screenHeight = dm.heightPixels;
                    } else {
                        screenHeight = dm.widthPixels;
                    }
                    File file = new File(postfilename);
                    if (file.exists()) {
                        int screenWidth2 = screenWidth > 480 ? 480 : screenWidth;
                        int screenHeight2 = screenHeight > 800 ? 800 : screenHeight;
                        rotation = ImageCropActivity.readPictureDegree(postfilename); // 拍照选择会出现图片方位的问题
                        bitmap = ImageTool.compressImg2(postfilename, postfilename, screenWidth2, screenHeight2, 100);

                    }
                    // Only 90, 180 and 270 degree shots are rebuilt rotated. 0 keeps the
                    // compressed bitmap.
                    if (rotation != 0) {
                        bitmap = ImageFilterActivity.getNewBitMap(postfilename, rotation, PostSendActivity.this);
                        ImageTool.savePhotoToSDCard(bitmap, postfilename);
                    }
                    FileUtils.getRootPath();
                    String path = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/";
                    // The upload copy is named by the MD5 of the capture path, and an existing
                    // copy is not overwritten. The capture file is deleted afterwards, and the
                    // grid gets the copy only if it exists.
                    String uploadfilename = path + MD5.Md5(postfilename);
                    File upload = new File(uploadfilename);
                    if (!upload.exists()) {
                        ImageTool.savePhotoToSDCard(bitmap, uploadfilename);
                    }
                    FileUtils.delFile(postfilename);

                    if (new File(uploadfilename).exists()) {
                        dataList.add(uploadfilename);
                        // The new item is appended, the placeholder moved back to the end, and the
                        // placeholder dropped above nine. For example, 8 pictures plus the
                        // placeholder plus the new picture make 10 entries, leaving 9 pictures and
                        // no add tile.
                        if (dataList.contains("camera_default"))
                            dataList.remove("camera_default");
                        dataList.add("camera_default");
                        if (dataList.size() > 9 && dataList.contains("camera_default"))
                            dataList.remove("camera_default");
                        gridImageAdapter.setVideo(checkIsVideo(false));
                    }

                }
            } else if (requestCode == 19) {
                Bundle bunde = data.getExtras();
                if (bunde != null) {
                    // The returned "bitmap" extra is a file path. It is added the same way as a
                    // camera capture.
                    postfilename = (String) bunde.get("bitmap");
                    File file = new File(postfilename);
                    if (file.exists()) {
                        dataList.add(postfilename);
                        if (dataList.contains("camera_default"))
                            dataList.remove("camera_default");
                        dataList.add("camera_default");
                        if (dataList.size() > 9 && dataList.contains("camera_default"))
                            dataList.remove("camera_default");
                        gridImageAdapter.setVideo(checkIsVideo(false));
                    }
                }
            } else if (requestCode == 1001) {

                if (data == null)
                    return;
                String nickname = data.getStringExtra("nickname");
                // Appends " @nickname " to the end of the text and moves the cursor after it. An
                // empty nickname adds nothing.
                String atstr = " @" + nickname + " ";
                if (!"".equals(nickname)) {
                    edit_postmessage.setText(edit_postmessage.getText() + atstr);
                    edit_postmessage.setSelection(edit_postmessage.getText().length());
                }
            } else if (requestCode == AT_FRIEND) {
                if (data == null)
                    return;
                ArrayList<FreebaoUser> list = (ArrayList<FreebaoUser>) data.getSerializableExtra("data");
                //@过本来就有好友返回时则删除
                boolean back = addAtFriend(edit_postmessage, at_friends_nickname, at_friends_userid, list, POST_MAX_LENGTH);
                if (back) {
                    // Removes from the tracked lists every entry whose nickname matches a returned
                    // user. The i-- keeps the element that shifts into slot i from being skipped.
                    for (int i = 0; i < at_friends_nickname.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (at_friends_nickname.get(i).equals(list.get(j).getNickname())) {
                                at_friends_userid.remove(i);
                                at_friends_nickname.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    InputFragment.showTextLengthToast(this, POST_MAX_LENGTH);
                }
            } else if (requestCode == RED_PACKET_BACK) {
                // The badge is shown only for a real result; rcvRedPacketData also ignores a null
                // result.
                if (data != null)
                    showPacket();
                rcvRedPacketData(data);
            } else if (requestCode == LOCATION_BACK) {
                if (data != null) {
                    PoiInfo info = data.getExtras().getParcelable("poiInfo");
                    // A null poiInfo means the user cleared the place, so the location row is
                    // hidden and the container checked.
                    if (info == null) {
                        locLayout.setVisibility(View.GONE);
                        localPoiInfo = null;
                        checkPacklocStatus();
                    } else
                        showLocation(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPacklocStatus() {
        // The shared container is hidden only when both the location row and the packet badge are
        // gone.
        if (locLayout.getVisibility() == View.GONE && packetTxt.getVisibility() == View.GONE)
            packlocLayout.setVisibility(View.GONE);
    }

    private void resultData(Intent data) {
        // Loads a post returned by the preview or album screen the same way initData loads a saved
        // one: the grid is rebuilt and the video flag refreshed.
        if (data == null)
            return;
        PostEntity post = (PostEntity) data.getExtras().getSerializable("datalist");
        if (post == null)
            return;
        originfiles = post.getOriginFiles();
        sourcefiles = post.getSourceFiles();
        uploadfiles = post.getUploadFiles();
        SoftemojiCount = (int) post.getSoftEmojiCount();
        if (originfiles != null && !originfiles.equals("")) {
            dataList.clear();
            // 从发过的post里取图片
            String[] urlArray = JSONUtils.getPostUrlArray(originfiles);
            for (int i = 0; i < urlArray.length; i++) {
                dataList.add(urlArray[i]);
            }
            if (dataList.size() < 9 && !dataList.contains("camera_default"))
                dataList.add("camera_default");
            gridImageAdapter.setVideo(checkIsVideo(false));
        }
    }


    @Override
    public void onSuccess(Object... values) {
        // values[0] is a mark id in text form. values[1] is a list whose first map carries
        // "hasSysRedPacket" and, when that is true, "redPacket".
        int markid = Integer.valueOf(values[0].toString());
        if (markid == 626) {
            Toast.makeText(PostSendActivity.this, getString(R.string.ui_text91), Toast.LENGTH_SHORT).show();
        } else if (markid == 778) {
            // 检查系统红包
            ArrayList<Object> objectlist = (ArrayList<Object>) values[1];
            HashMap<Object, Object> map = (HashMap<Object, Object>) objectlist.get(0);
            hasSysRedPacket = (boolean) map.get("hasSysRedPacket");
            if (hasSysRedPacket) {
                RedPacket redPacket = (RedPacket) map.get("redPacket");
                // The packet is wrapped in an Intent so the result path rcvRedPacketData can be
                // reused before the offer dialog opens.
                Intent intent = new Intent();
                intent.putExtra("redPacket", redPacket);
                rcvRedPacketData(intent);
                showGetSysRedPacket();
            }
        }
    }

    @Override
    public void onException(Object... values) {
        // values[1] is the message text shown to the user.
        final String message = (String) values[1];
        Integer.valueOf(values[0].toString());
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Object... values) {
        // Only mark 626 is handled. The "errorCode" string is parsed and mapped by ErrorCode; if
        // parsing fails, the error is printed and errormsg stays null.
        int markid = Integer.valueOf(values[0].toString());
        String errormsg = null;
        if (markid == 626) {
            try {
                ArrayList<Object> objectlist = (ArrayList<Object>) values[1];
                HashMap<Object, Object> map = (HashMap<Object, Object>) objectlist.get(0);
                errormsg = ErrorCode.getErrorMessage(this, Integer.valueOf((String) map.get("errorCode")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, errormsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param et       输入框
     * @param userList 增加的好友
     * @param MAX      最大输入字数 return 当yes加入了过多的@好友导致字数异常，通知相关界面字数不能超过****
     */
    public static boolean addAtFriend(EditText et, List<String> name, List<String> uuid, ArrayList<FreebaoUser> userList, int MAX) {
        boolean yesorno = false;
        if (userList == null || userList.size() <= 0)
            return yesorno;
        if (et == null)
            return false;
        // A null name or uuid list is swapped for a local list, so those additions do not reach
        // the caller.
        if (name == null)
            name = new ArrayList<>();
        if (uuid == null)
            uuid = new ArrayList<>();
        int forlength = userList.size();
        int cursorlength = et.getText().toString().length();
        List<String> namelist = new ArrayList<>();
        List<String> uuidlist = new ArrayList<>();
        StringBuilder atStr = new StringBuilder("");
        for (int i = 0; i < forlength; i++) {
            namelist.add(i, "" + userList.get(i).getNickname());
            uuidlist.add(i, "" + userList.get(i).getUserId());
            atStr.append("@" + userList.get(i).getNickname() + " ");
        }
        // The full check weights each counted symbol as 10 characters. The trimming loop below
        // starts from the raw text length.
        if (et.getText().toString().length() + SoftemojiCount * 10 + atStr.toString().length() > MAX) {
            atStr = new StringBuilder("");
            int i = 0;
            for (; i < forlength; i++) {
                String cacheatstr = "@" + namelist.get(i) + " ";
                cursorlength += cacheatstr.length();
                if (cursorlength > MAX)
                    break;
                atStr.append(cacheatstr);
            }
            namelist = namelist.subList(0, i);
            uuidlist = uuidlist.subList(0, i);
            yesorno = true;
        }
        // The mentions are appended at the end of the text, not at the cursor.
        et.append(colorTxt(atStr.toString()));
        name.addAll(namelist);
        uuid.addAll(uuidlist);
        return yesorno;
    }

    private static Spanned colorTxt(String str) {
        // Html.fromHtml turns the font tag into a color span, so the appended mention text shows
        // in that color.
        return Html.fromHtml(String.format("<font color='#3A64FE'>%1$s</font>", str));
    }

    /**
     * Keeps three things in step with the text: the weighted length counter, SoftemojiCount, and
     * whole-mention deletion. beforeTextChanged records the text before the change in storyText
     * and finds any mention being cut; afterTextChanged compares against textLentth to find the
     * inserted or removed slice.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private CharSequence beforeChange;
        int reducePosition;

        private boolean isReduce = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // For a deletion, scans back from start to the nearest '@' and keeps that run as temp.
            // For example, in "@ann ", deleting the 'n' at 3 sees a space at 4 and moves start to
            // 4, giving temp "@ann". Deleting the space at 4 gives the same temp. If no '@' is
            // found, isReduce stays false.
            isReduce = false;
            beforeChange = s;
            storyText.setText(s);
            if (start < s.length() - 1)
                if (s.charAt(start + 1) == ' ')
                    start += 1;
            if (after == 0 && count != 0) {
                reducePosition = start;
                while (reducePosition >= 0) {
                    if (beforeChange.charAt(reducePosition) == '@') {
                        temp = beforeChange.subSequence(reducePosition, start);
                        isReduce = true;
                        break;
                    } else
                        reducePosition--;
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor after the change marks the end of an inserted slice or the start of a
            // removed one.
            focusPosition = edit_postmessage.getSelectionStart();

            try {
                // Over the limit with counted symbols present, the just-inserted run is removed.
                // For example, textLentth 100, new length 104 and cursor 60 delete 56..60.
                if (SoftemojiCount > 0 && (10 * SoftemojiCount) + s.length() > POST_MAX_LENGTH) {
                    s.delete((focusPosition - (s.length() - textLentth)), focusPosition);
                    showTextLengthToast(this, POST_MAX_LENGTH);
                    return;
                }

                String regAllExp = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
                Pattern p = Pattern.compile(regAllExp, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                // For growth, the slice is the new text just before the cursor, e.g. "ab" to "abc"
                // with the cursor at 3 gives "c". For shrinkage, it is taken from the earlier text
                // at the cursor, e.g. "abc" to "ab" with the cursor at 2 gives "c".
                CharSequence newChange = beforeTextChange = storyText.getText();
                if (s.length() > textLentth) {
                    newChange = s.subSequence((focusPosition - (s.length() - textLentth)), focusPosition);
                } else {
                    newChange = beforeTextChange.subSequence(focusPosition, focusPosition + (textLentth - s.length()));
                }

                Matcher m = p.matcher(newChange);
                // One match moves the count by one, up on insertion and down on removal, never
                // below zero.
                if (m.find()) {
                    if (textLentth > s.length()) {
                        if (SoftemojiCount > 0)
                            SoftemojiCount = SoftemojiCount - 1;
                    } else {
                        SoftemojiCount = SoftemojiCount + 1;
                    }
                }
            } catch (Exception e) {
            }


            // Stored after the checks, so the next change is measured against this length.
            textLentth = s.length();

            // The shown count weights each counted symbol as 10; for example 20 characters and 3
            // symbols show "50/150". The counter is hidden at 0.
            if ((s.length() + (SoftemojiCount * 10)) > 0) {
                textNumber.setVisibility(View.VISIBLE);
            } else {
                textNumber.setVisibility(View.GONE);
            }
            textNumber.setText((s.length() + (SoftemojiCount * 10)) + "/" + POST_MAX_LENGTH);

            // When the cut text matches a tracked nickname, that entry is dropped and the rest of
            // the mention is removed from reducePosition. With "@ann " and the space deleted,
            // "@ann" is removed and the text becomes empty.
            if (isReduce) {
                int index = getTheIndex();
                if (index != -1) {
                    at_friends_userid.remove(index);
                    at_friends_nickname.remove(index);
                    s.replace(reducePosition, temp.length() + reducePosition, "");
                }
            }
        }

        // Index of the first tracked nickname equal to temp with '@' removed, or -1 if there is
        // none.
        private int getTheIndex() {
            for (int i = 0; i < at_friends_nickname.size(); i++) {
                if (at_friends_nickname.get(i).equals(temp.toString().replace("@", ""))) {
                    return i;
                }
            }
            return -1;
        }
    };
    /**
     * Text length after the previous change; afterTextChanged uses it to size the inserted or
     * removed slice.
     */
    private int textLentth = 0;
    /**
     * Static, so it is also read by the static addAtFriend. It is reset in onCreate and
     * loaded from a resent or returned post in initData and resultData.
     */
    private static int SoftemojiCount;
    private int focusPosition = 0;
    private CharSequence beforeTextChange = "";
    private View.OnFocusChangeListener foucuschange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.isFocused();
        }
    };

    /**
     * Hides the emoji panel and stops the parent ScrollView from taking the gesture while the
     * finger is down, so the EditText can scroll its own text. It returns false so the EditText
     * still handles the touch.
     */
    private View.OnTouchListener touchlistener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mInputFragment.hideEmojiView();
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

            }
            return false;
        }
    };
    /**
     * compressStr is the source video path and compressStrResult the compressed output, which
     * onDestroy deletes.
     */
    private String compressStr = "";
    private String compressStrResult = "";
    private CustomVideoDialog customVideoDialog;


    /**
     * 视频压缩
     */
    private void videoCompress(String pathJPG) {
        // FileUtils.checkFileSize decides the route: when it returns true the original is
        // uploaded, otherwise it is compressed first. A non-.mp4 path is uploaded as is.
        compressStr = pathJPG;

        if (pathJPG.endsWith(".mp4") || pathJPG.endsWith(".MP4")) {
            if (FileUtils.checkFileSize(pathJPG)) {
                publishVideo(pathJPG, false);
            } else {
                compressVideo(pathJPG);
            }
        } else {
            publishVideo(pathJPG, false);
        }
    }

    private void compressVideo(String pathJPG) {
        final String outPath = FileUtils.getCompressVideoPath();
        // The progress dialog cannot be cancelled during compression. Success and failure post
        // their UI work to mHandler so it runs on the main thread.
        customVideoDialog = new CustomVideoDialog(this);
        VideoCompress.compressVideo(pathJPG, outPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                customVideoDialog.customShow();

                customVideoDialog.setCanCancle(false);
            }

            @Override
            public void onSuccess() {
                customVideoDialog.customDimiss();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The output is read from MediaController.getVideoPath. The compressed
                        // file is uploaded only if its thumbnail passes FileUtils.checkFile;
                        // otherwise the original is used.
                        compressStrResult = MediaController.getVideoPath();
                        String localPath = saveThumb(compressStrResult);
                        if (FileUtils.checkFile(new File(localPath))) {
                            publishVideo(compressStrResult, true);
                        } else {
                            publishVideo(compressStr, false);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                customVideoDialog.customDimiss();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed compression makes the post button clickable again so the user
                        // can retry.
                        button_postmessage.setClickable(true);
                        DialogUtil.showToast(getString(R.string.cg_upload_video_fail), PostSendActivity.this);
                    }
                });
            }

            @Override
            public void onProgress(float percent) {
                // The float percent is truncated to an int for the dialog.
                customVideoDialog.setCustonProgress((int) percent);
            }
        });
    }

    private String saveThumb(String pathJPG) {
        // Reuses a .jpg with the same base name beside the video, e.g. /x/clip.mp4 gives
        // /x/clip.jpg. Otherwise a MINI_KIND frame is saved through FileUtils.saveThumb.
        File file1 = new File(pathJPG.replace(".mp4", ".jpg"));
        if (file1.exists())
            return file1.getPath();
        return FileUtils.saveThumb(ThumbnailUtils.createVideoThumbnail(pathJPG, MediaStore.Video.Thumbnails.MINI_KIND));
    }

    private TXUGCPublish txugcPublish;
    private void publishVideo(String pathJPG, boolean isCompress) {
        // The thumbnail is kept in localThumbPath as the upload cover. The signature comes from
        // LiveConfig.MVD_SIGN.
        localThumbPath = saveThumb(pathJPG);
        TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();
        publishParam.signature = LiveConfig.MVD_SIGN;
        publishParam.videoPath = pathJPG;
        publishParam.coverPath = localThumbPath;
        if (txugcPublish == null) {
            txugcPublish = new TXUGCPublish(this);
            txugcPublish.setListener(this);
        }
        txugcPublish.publishVideo(publishParam);
    }


    @Override
    public void onPublishProgress(long uploaded, long total) {
        // The first progress report closes the generic progress dialog and moves to the upload
        // dialog.
        CustomProgressDialog.dimiss();
        showPublishProgress(uploaded, total);
    }

    private void showPublishProgress(long uploaded, long total) {
        // The dialog is created lazily and shows a 0–100 value from the uploaded/total ratio. It
        // closes when uploaded equals total.
        try {
            if (uploadVideoDialog == null) {
                initProgress();
            }
            uploadVideoDialog.setMaxProgress(100);
            uploadVideoDialog.setProgress((int) (FuncUtil.div(uploaded, total, 2) * 100));
            if (uploaded == total)
                hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UploadVideoDialog uploadVideoDialog;
    /**
     * Nulls the dialog after dismissing it, so the next progress report creates a fresh one.
     */
    private void hideProgress() {
        CustomProgressDialog.dimiss();
        if (uploadVideoDialog != null) {
            uploadVideoDialog.dismiss();
            uploadVideoDialog = null;
        }
    }

    private void initProgress() {
        try {
            // If show fails, the half-made dialog is removed again through hideProgress.
            uploadVideoDialog = null;
            uploadVideoDialog = new UploadVideoDialog(this);
            uploadVideoDialog.setCancelOutside(false);
            uploadVideoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadVideoDialog != null)
                hideProgress();
        }
    }


    private String videoThumbnail = "";
    private String videoUrl = "";
    private String videoId = "";
    private String localThumbPath = "";

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        hideProgress();
        if (result.retCode == 0) {
            videoThumbnail = result.coverURL;//封面图地址
            videoUrl = result.videoURL;//视频地址最终地址
            videoId = result.videoId;
            sendPost(false);
        } else {
            button_postmessage.setClickable(true);
            if(txugcPublish != null) {
                txugcPublish.canclePublish();
                txugcPublish = null;
            }
            String errorMsg = "-reason:" + result.retCode + ":" + result.descMsg;
            LogUtil.logI("--errorMsg--" + errorMsg);
            DialogUtil.showToastCenter(getString(R.string.cg_upload_video_fail) + errorMsg, -1, PostSendActivity.this, 0);
        }
    }

    /**
     * Removes the placeholder and copies the paths, so the worker thread reads its own list. Each
     * existing file goes through dealPostPic; a null result empties the array and stops the loop.
     * Only a non-empty array becomes sourcefiles and is sent on the main thread.
     */
    private void sendPostAfterDealPic() {
        if (dataList.contains("camera_default"))
            dataList.remove("camera_default");
        final ArrayList<String> paths = new ArrayList<>(dataList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                for (String pathImage : paths) {
                    if (!FuncUtil.isFileExist(pathImage))
                        continue;
                    pathImage = dealPostPic(pathImage);
                    if (FuncUtil.isStringEmpty(pathImage)) {
                        jsonArray = new JSONArray();
                        break;
                    } else
                        jsonArray.put(pathImage);
                }
                if (jsonArray.length() > 0) {
                    sourcefiles = jsonArray.toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendPost(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the PostEntity from the current fields and passes it to addNewPost. The last argument
     * differs between a draft (-4) and a send (-3).
     */
    protected PostEntity getPost(boolean isDraft) {
        String longitude = "", latitude = "";
        if (latlng != null) {
            // The E6 fields are integer microdegrees, stored as text; both values stay empty
            // without a chosen place.
            longitude = String.valueOf(latlng.longitudeE6);
            latitude = String.valueOf(latlng.latitudeE6);
        }

        String message = ParseMsgUtil.smilies(edit_postmessage.getText().toString().trim());
        // getPics also rewrites originfiles and removes the placeholder from the grid list.
        getPics();
        if (sourcefiles == null)
            sourcefiles = new JSONArray().toString();
        if (uploadfiles == null)
            uploadfiles = new JSONArray().toString();
        UserInfo userinfo = new UserInfo(this);
        PostEntity post = new PostEntity();
        post.setContentBody(message);
        post.setContentId(postId + "");
        post.setUuid(UUID.randomUUID().toString());
        post.setPostFileName(postfilename);
        post.setOriginFiles(originfiles);
        post.setSourceFiles(sourcefiles);
        post.setUploadFiles(uploadfiles);
        post.setLongitude(longitude);
        post.setLatitude(latitude);
        post.setLocation(locTxt.getText() + "");

        post.setVoiceLocalUrl(voicePath);
        post.setVoiceTime(voiceDuration + "");

        post.setUserId(userinfo.getUserId() + "");
        post.setNickname(userinfo.getNickname());
        post.setFacePath(userinfo.getFacePath());
        post.setContentUid(post.getUserId());
        post.setRedPacketMainId(redPacketMainId);
        post.setSoftEmojiCount(SoftemojiCount);
        post.setLocal(true);
        SharedPreferences sp = PostSendActivity.this.getSharedPreferences("USERISVIP", Activity.MODE_PRIVATE);
        String vip_header = sp.getString(FuncUtil.getLoginUserId(PostSendActivity.this), "0");
        post.setVipType(vip_header);
        post.setThumbnail(videoThumbnail);
        post.setVideoUrl(videoUrl);
        post.setVideoId(videoId);
        // A new post gets a time-based id, and postId is updated to it so a later save in the same
        // session reuses that id.
        if (isNewPost) {
            post.setContentId(System.currentTimeMillis() + "");
            postId = Long.valueOf(post.getContentId());
        }
        addNewPost(post, -4, isDraft ? -4 : -3);
        return post;
    }

    protected void sendPost(boolean isDraft) {
        // Without a network only a toast is shown. The post is always built with getPost(false);
        // isDraft reaches only the base sendPost. In fromFb mode the screen stays open until
        // sendPostResult; otherwise the post is returned as the result and the screen closes.
        if (FreebaoHttpService.isNetworkAvailable(getApplicationContext())) {
            PostEntity post = getPost(false);
            if(fromFb) {
                sendPost(post, isDraft, isShareFb);
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", post);
                setResult(RESULT_OK, intent);
                sendPost(post, isDraft, isShareFb);
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        } else {
            DialogUtil.showToast(getString(R.string.no_network), this);
        }
    }

    @Override
    protected void sendPostQuickly(PostEntity post, boolean isCompress) {
        // After the base handling, the post and the compress flag are broadcast under
        // "com.fb.activity.postSendc" and the screen closes.
        super.sendPostQuickly(post, isCompress);
        Intent intent = new Intent();
        intent.setAction("com.fb.activity.postSendc");
        intent.putExtra("data", post);
        intent.putExtra("isCompress", isCompress);
        sendBroadcast(intent);
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    private void hideKeyboard() {
        FuncUtil.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_packet:
                cancelPacket(false);
                break;
            case R.id.post_loc_del:
                locLayout.setVisibility(View.GONE);
                localPoiInfo = null;
                checkPacklocStatus();
                break;
            case R.id.text_cancel:// 取消选择的布局
                goBack();
                break;
            case R.id.text_post:// 发布
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.no_network), this);
                    return;
                }

                // Size 1 or less means only the placeholder is left, so a post needs at least one
                // picture or video.
                if (dataList.size() <= 1) {
                    Toast.makeText(this, R.string.post_must_have_pic, Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so the post is not sent twice. Re-enabled by a rejected GIF, a
                    // failed video compression or a failed video upload.
                    v.setClickable(false);
                    // checkIsVideo(true) starts the video pipeline when a video is present;
                    // otherwise the pictures are processed.
                    if (!checkIsVideo(true))
                        sendPostAfterDealPic();
                }
                break;
            case R.id.voice_delete:
                DialogUtil.showPostTips(this, getString(R.string.ui_text165),
                        getString(R.string.post_delete_voice),
                        getString(R.string.cancel_button),
                        getString(R.string.ok_button),
                        new TipsOnClickListener() {

                            @Override
                            public void OnEnsure() {
                                // Playback is stopped before the clip file is deleted.
                                if (mediaPlayer != null)
                                    mediaPlayer.stop();
                                delLocVoice();
                            }

                            @Override
                            public void OnCancle() {

                            }
                        });
                break;
            case R.id.voice_play:
                // Toggles play and pause. Clearing isReordFirst makes later prepares start
                // playback, and each start launches the seek-bar updater again.
                isReordFirst = false;
                if (voicePlayStatus) {
                    voicePlayStatus = false;
                    voicePlay.setImageResource(R.drawable.icon_voice_pause);
                    mediaPlayer.pause();
                } else {
                    voicePlayStatus = true;
                    voicePlay.setImageResource(R.drawable.icon_voice_play);
                    mediaPlayer.start();//播放
                    new Thread(sbRun).start();
                }
                break;

            default:
                break;
        }
    }

    private void cancelPacket(final boolean isPacket) {
        // The message differs for a system packet. With isPacket true, confirming also opens the
        // editor for a new packet.
        DialogUtil.showPostTips(this, getString(R.string.join_city_chats_title),
                getString(hasSysRedPacket ? R.string.red_packet_cancel_sys : R.string.red_packet_cancel_content),
                getString(R.string.ui_text557),
                getString(R.string.ui_text556),
                new TipsOnClickListener() {

                    @Override
                    public void OnEnsure() {
                        cancelRedPacket();
                        if (isPacket)
                            enterLuckey();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    @Override
    public void postPacket() {
        geotoPacket();
    }

    @Override
    public void postLocation() {
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra("poiInfo", localPoiInfo);
        startActivityForResult(intent, LOCATION_BACK);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void postAt() {
        toActivityOfFriend();
    }

    @Override
    public void itemDelete(int position, ImageView imageView) {
        if(isShareFb)
            goBack();
        else
            deleteItemPic(imageView);
    }

    @Override
    public void itemEdit(int position) {

        Intent edit = new Intent(this, AlbumPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datalist", getIntentArrayList(dataList));
        bundle.putInt("currentPosition", position + 1);
        bundle.putBoolean("isCanEdit", true);
        bundle.putBoolean("isVideo", checkIsVideo(false));
        bundle.putBoolean("onePicLimit", true);
        bundle.putBoolean("from_post", true);
        edit.putExtras(bundle);
        startActivityForResult(edit, 1025);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void itemAddPhoto() {
        gotoCamera();
    }

    private void geotoPacket() {
        // An existing packet must be cancelled, with confirmation, before a new one is made.
        if (hasRedPacket) {
            cancelPacket(true);
        } else {
            enterLuckey();
        }
    }

    private void enterLuckey() {
        Intent to = new Intent(this, LuckyMoneyEditActivity.class);
        startActivityForResult(to, RED_PACKET_BACK);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    //删除某一张图片
    private void deleteItemPic(ImageView imageView) {
        // The tapped view's tag holds the path, and the first equal entry is removed. The
        // placeholder is restored, and once no picture is left the voice clip is deleted too.
        String location = (String) imageView.getTag();
        postfilename = null;
        String clickfilepg = null;
        for (String path : dataList) {
            if (path.equals(location)) {
                clickfilepg = path;
                break;
            }
        }
        if (clickfilepg != null)
            dataList.remove(clickfilepg);
        if (!dataList.contains("camera_default"))
            dataList.add("camera_default");//有加好路劲
        if (dataList.size() <= 1) {
            delLocVoice();
        }
        gridImageAdapter.setVideo(checkIsVideo(false));
    }


    private void delLocVoice() {
        // Deletes the clip file and clears the path and duration, so getPost stores no clip.
        FileUtils.delFile(voicePath);
        voicePath = null;
        voiceDuration = 0;
        voiceLayout.setVisibility(View.GONE);
    }


    private void gotoCamera() {
        // Opens the recent-photo album with the current picks; the result returns as 1026.
        Intent camera = new Intent(this, AlbumShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", getIntentArrayList(dataList));
        bundle.putBoolean("from_sendpost", true);
        bundle.putBoolean("isRecent", true);
        bundle.putString("foldername", "");
        bundle.putString("name", getString(R.string.album_recent_photo));
        camera.putExtras(bundle);
        startActivityForResult(camera, 1026);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * 返回事件
     */
    private void goBack() {

        // With nothing picked and no text, the screen closes at once; otherwise the user must
        // confirm leaving.
        if (dataList.size() <= 1 && "".equals(edit_postmessage.getText().toString())) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            hideKeyboard();
            return;
        }
        DialogUtil.showPostTips(this, getString(R.string.join_city_chats_title),
                getString(R.string.post_edit_back),
                getString(R.string.ui_text557),
                getString(R.string.ui_text556),
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        hideKeyboard();
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });

    }

    /**
     * 存草稿或者移除
     */
    private void savetoDraft() {
        // With nothing entered, the screen closes at once. Otherwise confirm saves a draft through
        // getPost(true) before closing, and cancel closes without saving.
        if (dataList.size() <= 1 && "".equals(edit_postmessage.getText().toString())) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            hideKeyboard();
            return;
        }
        alertDialogUtil = new AlertDialogUtil(this);
        alertDialogUtil.setTitle(getString(R.string.ui_text206));
        alertDialogUtil.setContent(getString(R.string.ui_text205));
        alertDialogUtil.setConfirmClickListener(getString(R.string.ui_text11),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogUtil.cancel();
                        getPost(true);
                        hideKeyboard();
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }
                });
        alertDialogUtil.setCancelClickListener(getString(R.string.ui_text12), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialogUtil.cancel();
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        alertDialogUtil.show();
    }

    @Override
    public void onUpdateUI(Object... values) {
    }

    /**
     * 语音播放
     */
    class sbRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(UPDATESEEKBAR);
            if (voicePlayStatus)
                handler.postDelayed(sbRun, 200);
        }
    }

    /**
     * Built on the main thread, so the seek-bar update runs on the UI thread whichever thread sent
     * the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATESEEKBAR) {
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            int currentposition = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            int max = voiceSeekbar.getMax();
                            // With max equal to the duration, this equals the position; e.g. 3000
                            // * 10000 / 10000 = 3000.
                            currentTime = currentposition * max / duration;
                            voiceSeekbar.setProgress(currentTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Seek-bar position last set by handler. onPrepared and onCompletion reset it to 0.
     */
    private int currentTime = 0;
}
