/*
 * A CursorAdapter for a chat list that inflates one shared row layout, caches its child views in a
 * Holder, and offers show* helpers that fill the row's send or receive frame with a picture, voice
 * clip, voice-with-text, contact card, gift, map, cartoon sticker or video. Construction loads
 * default bitmaps and voice widths, registers a voice download watcher and scans the cursor for
 * rows that need a date header, and changeCursor repeats that scan. Voice helpers record each
 * bound VoicePlayerEntity in a locked map, so a finished download refreshes the list only when
 * that clip is still bound, and they queue unread received clips in a ChatVoiceGroup for
 * continuous playback. Callers must invoke release when done, to drop the watcher, stop playback
 * and free the MediaPlayer.
 */
package com.fb.adapter.chat;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.fb.R;
import com.fb.activity.FullMapActivity;
import com.fb.activity.video.SurfaceVideoView;
import com.fb.activity.video.VideoView;
import com.fb.data.chat.voice.ChatVoiceGroup;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.RoundProgressBar;
import com.fb.utils.StringUtils;
import com.fb.utils.downloader.VoiceDownloader;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.gif.FileUtils;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.ImageLoaders;
import com.fb.utils.image.LoadImageCallback;
import com.fb.utils.player.VoicePlayer;
import com.fb.view.MapView;
import com.fb.view.RoundImageView;
import com.fb.view.chat.GifView;
import com.fb.view.chat.ProgressTextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天使用CursorAdapter
 */
public class ChatBaseCursorAdapter extends CursorAdapter{
	/* 消息时间*/
	TextView textDate;
	private HashMap<Integer, String> sortMap;
	/**记录上一条消息的时间*/
	long lastDay = 0;
	/**gif动态表情*/
	private ImageDownLoader mImageDownLoader;
	/**
	 * Placeholder bitmaps loaded once in init. Both default fields point to the same picture
	 * bitmap, and mErrorBitmap replaces a GIF picture whose load failed.
	 */
	Bitmap mDftSendBitmap, mDftRecvBitmap, mErrorBitmap;
	/**
	 * VIP flag of the local user as a string, defaulting to "0". It is only stored and returned
	 * here.
	 */
	String selfVip = "0";
	/**自己发送的文字颜色*/
	int sendColor = R.color.white;
	/**收到的文字颜色*/
	int  recvColor = R.color.black;
	/**
	 * Created during construction with no Looper argument, so it posts to the constructing
	 * thread's looper. The download listener and picture callbacks use it to change views on that
	 * thread.
	 */
	protected Handler handler = new Handler();
	boolean isGroup = false;
	/**
	 * Cursor positions that start a new time group, rebuilt by initShowTimePosition on every
	 * construction and cursor change.
	 */
	List<Integer> showTimePostion = new ArrayList<Integer>();
	 /**
	  * Collects unread received voice entities, added with their unionId, so a click on one of
	  * them can go on to play the others through playContinuous.
	  */
	 private ChatVoiceGroup voiceGroup ;
	 /**
	  * Id of the last sent voice whose bubble width was animated in showVoice, so the animation
	  * runs once per message rather than on every rebind.
	  */
	 private String voiceMsgId;
	 private String voicetextMsgId;
	ImageView voiceView = null;
	/**
	 * Context passed at construction. It is used for resources, inflation and starting the map
	 * activity, and setVideo casts it to Activity.
	 */
	Context mContext;

	/**
	 * Hands the newly bound entity to the shared VoicePlayer. Both voice helpers call this after
	 * the bubble is attached and before the click listener is installed.
	 */
	protected void prepare(VoicePlayerEntity vpe) {
	    VoicePlayer.getInstance(mContext).update(vpe);
	}

    public HashMap<String, ChatEntity> getInfoMap() {
        return infoMap;
    }

    public void setInfoMap(HashMap<String, ChatEntity> infoMap) {
        this.infoMap = infoMap;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getSelfVip() {
        return selfVip;
    }

    public void setSelfVip(String selfVip) {
        this.selfVip = selfVip;
    }

    /**
     * Pixel widths for voice bubbles, filled in init from the common_size_80 and common_size_160
     * dimensions. calcVoiceItemWidth grows bubbles between these two values.
     */
    int mVoiceItemDftWidth = 0, mVoiceItemDftHeight = 0,
            mVoiceItemMaxWidth = 0;
    /**
     * Zero-length array used only as the monitor that guards mVoiceEntities. Both the bind path
     * and the download listener touch that map.
     */
    byte[] mMapLock = new byte[0];
    /**
     * Entities currently bound to rows. Only the keys matter, and every value put is the empty
     * string.
     */
    HashMap<VoicePlayerEntity, String> mVoiceEntities = new HashMap<VoicePlayerEntity, String>();

    /**
     * Shared downloader singleton. init registers mVoiceDownladListener on it and release removes
     * it.
     */
    VoiceDownloader mVoiceDownloader = VoiceDownloader.getInstance();

    /**
     * Must run after mContext is set, which is why both constructors assign mContext before
     * calling init.
     */
    private void init() {
        Resources resources = this.mContext.getResources();
        mImageDownLoader = new ImageDownLoader(mContext);
        mVoiceItemDftWidth = resources
                .getDimensionPixelOffset(R.dimen.common_size_80);
        mVoiceItemMaxWidth = resources
                .getDimensionPixelOffset(R.dimen.common_size_160);

        // 批量下载的图片
            mDftRecvBitmap = mDftSendBitmap = ImageUtils.getBitmap(this.mContext,
                    R.drawable.icon_chat_picture_default);
        mErrorBitmap = ImageUtils.getBitmap(this.mContext,
                R.drawable.icon_chat_picture_failed);

        // Entries are added on every voice bind, replacing the entry of the same row, and cleared
        // here and in release.
        synchronized (mMapLock) {
            mVoiceEntities.clear();
        }
        // This registration is undone only in release, so release must be called when the adapter
        // is discarded.
        mVoiceDownloader.addVoiceDownloadWatcher(mVoiceDownladListener);
        voiceGroup = new ChatVoiceGroup();
    }

    /**
     * Called by VoiceDownloader when a clip finishes. It reads membership under the lock and then,
     * only for a successful download of a tracked entity, posts notifyDataSetChanged to handler,
     * so rows rebind and showVoice takes its visible branch. Failed downloads and entities no
     * longer tracked cause no refresh.
     */
    VoiceDownloader.VoiceDownloadListener mVoiceDownladListener = new VoiceDownloader.VoiceDownloadListener() {

        @Override
        public void onFinish(VoicePlayerEntity vpe, boolean success) {

            boolean bContains;
            synchronized (mMapLock) {
                bContains = mVoiceEntities.containsKey(vpe);
            }

            LogUtil.log("voice download success=" + success
                    + ",contains="
                    + bContains
                    + ",url=" + vpe.toString());

            if (success && bContains) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("voice download refresh uis");
                        // 刷新UI
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Binds nothing. The show* helpers below each fill a Holder's frames from values already read
     * from a row, and newView supplies that Holder as the view tag.
     */
    @Override
    public void bindView(View view, Context cxt, Cursor cursor) {
    }

    ActionInterface actionInterface;
    public ActionInterface getActionInterface() {
        return actionInterface;
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    /**
     * Callbacks to the hosting screen for clicks on cards, gifts, pictures, videos and faces. Each
     * call site in this class checks actionInterface for null before using it.
     */
    public interface ActionInterface {
        void clickCard(String userid);

        void clickGifts(ChatEntity entity);

        void clickPic(ImageView view, String messageId, String Path);

        void clickVideo(ImageView view, String uri, String img);

        void onFaceClick(View view, int postion);

        void onFaceLongClick(String text);

        void onGuide(View view);

        void reEdit(String text);

        void resend(ChatEntity entity);

        void updateVoicePath(String id, String path);
    }

    /**
     * Map from a string key to ChatEntity, exposed through getInfoMap and setInfoMap.
     */
    HashMap<String, ChatEntity> infoMap = new HashMap<String, ChatEntity>();
    HashMap<String, String> remarkMap = new HashMap<String, String>();

    /**
     * Both constructors follow the same order: super, store the context, init, then the
     * time-header scan. The scan needs mContext for getChatTime.
     */
    public ChatBaseCursorAdapter(Context context, Cursor c,
            boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
        init();
        initShowTimePosition(c);
    }

    public ChatBaseCursorAdapter(Context ctx, Cursor cursor, int flags) {
        super(ctx, cursor, flags);
        mContext = ctx;
        init();
        initShowTimePosition(cursor);
    }

    /**
     * Overridden so the header positions are recomputed for every new cursor. Without it,
     * showTimePostion would still describe the rows of the old cursor.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        initShowTimePosition(cursor);
    }

    /**
     * Walks the whole cursor once and records each position whose date is at least 3 * 60 * 1000
     * ms after the last recorded one. Example: dates at 0, 2, 4 and 5 minutes record positions 0
     * and 2 (4 − 0 ≥ 3), but not 3 (5 − 4 < 3). Because lastDay restarts at 0, the first row is
     * recorded whenever its date is at least three minutes. A null cursor leaves the list empty. A
     * non-empty cursor is left past its last row.
     */
    protected void initShowTimePosition(Cursor cursor) {
        showTimePostion.clear();
        if (cursor == null) {
            return;
        }
        // Reset so a new cursor is measured from scratch instead of from the previous cursor's
        // last header.
        lastDay = 0;
        if (cursor.moveToFirst()) {
            do {
                long time = FuncUtil.getCursorLong(cursor,
                        "date");
                FuncUtil.getChatTime(mContext, time);
                int postion = cursor.getPosition();
                if ((time - lastDay) >= 3 * 60 * 1000) {

                    showTimePostion.add(postion);
                    lastDay = time;
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Tears down what init set up. It clears the tracked entities so late download callbacks
     * refresh nothing, unregisters the listener, stops the shared VoicePlayer and releases this
     * adapter's MediaPlayer, which cannot be used afterwards.
     */
    public void release() {
        synchronized (mMapLock) {
            mVoiceEntities.clear();
        }
        mVoiceDownloader.removeVoiceDownloadWatcher(mVoiceDownladListener);
        VoicePlayer.getInstance(mContext).stop();
        player.release();
    }

    /**
     * Records vpe as bound. Rows are recycled, so any older entity that shares the same red-hint
     * view (the same row Holder) is removed first, leaving at most one entity per hint view.
     * Entities without a hint view are added without pruning.
     */
    private void trackVoiceEntity(VoicePlayerEntity vpe) {
        synchronized (mMapLock) {
            if (vpe.redHintView != null) {
                Iterator<VoicePlayerEntity> it = mVoiceEntities.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().redHintView == vpe.redHintView) {
                        it.remove();
                    }
                }
            }
            mVoiceEntities.put(vpe, "");
        }
    }

    public List<Integer> getShowTimePostion() {
        return showTimePostion;
    }

    public void setShowTimePostion(List<Integer> showTimePostion) {
        this.showTimePostion = showTimePostion;
    }

    public TextView getTextDate() {
        return textDate;
    }

    public void setTextDate(TextView textDate) {
        this.textDate = textDate;
    }

    /**
     * Inflates item_mychat and caches in a Holder, stored as the view tag, every child the show*
     * helpers need. The picture, cartoon and video sub-holders start null. Their helpers build
     * them lazily and reuse them when the row is recycled.
     */
    @Override
    public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
        View v = LayoutInflater.from(arg0).inflate(R.layout.item_mychat,
                arg2, false);
        Holder h = new Holder();
        h.layoutLeft = v.findViewById(R.id.layout_left);
        h.layoutRight = v.findViewById(R.id.layout_right);
        h.layoutRightBottom = v.findViewById(R.id.layout_right_bottom);
        h.layoutLeftBottom = v.findViewById(R.id.layout_left_bottom);
        h.getTime = v.findViewById(R.id.gettime);
        h.sendTime = v.findViewById(R.id.sendtime);
        h.getframe = v.findViewById(R.id.getframe);
        h.sendframe = v.findViewById(R.id.sendframe);
        h.textDate = v.findViewById(R.id.text_date);
        h.textDateRight = v.findViewById(R.id.text_date_right);
        h.sendwithstate = v.findViewById(R.id.sendwithstate);
        h.getwithstate = v.findViewById(R.id.getwithstate);
        h.getprogress = v.findViewById(R.id.getprogress);
        h.sendprogress = v.findViewById(R.id.sendprogress);
        h.senderr = v.findViewById(R.id.senderr);
        // 群聊左边布局；
        h.faceLeft = v.findViewById(R.id.iv_chat_face_left);
        // 2个vip图标
        h.leftVip = v.findViewById(R.id.iv_chat_face_vip);
        h.rightVip = v.findViewById(R.id.iv_chat_face_vip_right);
        h.layout_left_face = v.findViewById(R.id.layout_left_face);
        h.faceRight = v.findViewById(R.id.iv_chat_face_right);
        h.nameLeft = v.findViewById(R.id.tv_chat_name_left);
        // 语音转文本
        h.voiceTranslate = v.findViewById(R.id.iv_chat_voice_translate);
        h.newVoiceHint = v.findViewById(R.id.new_voice_hint);

        // 语言翻译
        h.layoutLanguage = v.findViewById(R.id.layout_left_translate);
        h.imageLanguage = v.findViewById(R.id.image_translate);
        h.layoutLineLeft = v.findViewById(R.id.layout_left_line);
        h.imageLineIcon = v.findViewById(R.id.iv_line_icon);

        v.setTag(h);

        return v;
    }

    /***
     * 显示图片
     */
    protected void showPic(Holder holder, boolean is_send, String msgId,
            final String picname, int picSize, int w, int h) {
        // Shows a picture message in the frame for its side. The row's PicHolder (RoundImageView
        // plus progress overlay in a FrameLayout) is created once and reused. The memory cache is
        // tried first; names that FuncUtil.isGiftString accepts go through FBImageCache with
        // progress and failure callbacks, and anything else is loaded by Glide. The w by h
        // layoutParams apply only when the holder is first created.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);

        Bitmap bm = FBImageCache.from(mContext)
                .getBitmapFromMemeryCache(picname);
        PicHolder picHolder = holder.picHolder;
        if (picHolder == null) {
            picHolder = new PicHolder();
            final RoundImageView imgView = new RoundImageView(mContext);
            imgView.setLayoutParams(layoutParams);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.addView(imgView);
            final ProgressTextView progressTextView = new ProgressTextView(
                    mContext);
            frameLayout.addView(progressTextView);
            picHolder.parent = frameLayout;
            picHolder.progressText = progressTextView;
            picHolder.image = imgView;
            holder.picHolder = picHolder;

        }

        final FrameLayout parent = picHolder.parent;
        final RoundImageView imgView = (RoundImageView) picHolder.image;
        final ProgressTextView progressTextView = picHolder.progressText;
        // 设置layout的大小
        showPreLayout(progressTextView, picSize, w, h);
        // The tag holds the name last shown. The view is reset only when the tag differs, so
        // rebinding the same picture keeps what is already displayed.
        Object tagObject = imgView.getTag();
        if (tagObject == null || !tagObject.toString().equals(picname)) {
            imgView.reset();
        }

        // Both frames are emptied before the parent is added, because the reused FrameLayout can
        // have only one parent and a recycled row may have shown it on the other side.
        progressTextView.setProgress(0);
        holder.sendframe.removeAllViews();
        holder.getframe.removeAllViews();
        if (is_send) {
            holder.sendframe.addView(parent);
            holder.sendframe.setBackground(null);
        } else {
            holder.getframe.addView(parent);
            holder.getframe.setBackground(null);
        }

        // The listener is reassigned on every bind so it carries this row's msgId and picname.
        // actionInterface is checked at click time.
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionInterface != null) {
                    actionInterface.clickPic(imgView, msgId, picname);
                }
            }
        });

        imgView.setOnLongClickListener(null);
        // Cache hit: the bitmap is shown at once and the image is sized from its aspect ratio. The
        // progress overlay is hidden only for received pictures.
        if (bm != null) {
            if (!is_send) {
                progressTextView.setVisibility(View.GONE);
            }
            imgView.setImageBitmap(bm);
            // 设置图片大小
            showImgLayout(bm, imgView, picSize);
        } else {
            // Every view change in these callbacks is posted to handler, so it runs on the
            // adapter's looper thread.
            if (FuncUtil.isGiftString(picname)) {
                FBImageCache.from(mContext).displayChatImage(imgView, picname,
                        -1, new LoadImageCallback() {

                            @Override
                            public void loarderSuccess(InputStream inputStream) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        imgView.setGifInputStream(inputStream, picname);
                                        showImgLayout(bm, imgView, picSize);
                                    }
                                });
                                if (!is_send) {
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressTextView
                                                    .setVisibility(View.GONE);
                                        }
                                    });
                                }

                            }

                            public void startload(int total) {
                            }

                            public void loarderSuccess(int type, Bitmap bitmap) {
                            }

                            @Override
                            public void loarderFail() {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        imgView.setImageBitmap(mErrorBitmap);
                                    }
                                });
                                if (!is_send) {
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressTextView
                                                    .setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void updateProgress(final int total,
                                    final int progress) {
                                if (!is_send) {
                                    // Percent for the overlay: 300 of 1200 gives 300 * 100 / 1200
                                    // = 25. Only received pictures show progress.
                                    final int value = progress * 100 / total;
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressTextView.setProgress(value);
                                        }
                                    });
                                }
                            }
                        });
                // Returns here so the Glide load below is not also started for these names.
                return;
            }
            // Glide manages its own placeholder and frame drawables, so the progress overlay is
            // hidden at once.
            GlideUtils.loadImgdoAnim(mContext, imgView, picname,
                    R.drawable.default_glide_load, R.drawable.pic_frame);
            progressTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 图片大小显示
     * 
     * @param bitmap
     * @param imgView
     * @param l
     */
    private void showImgLayout(Bitmap bitmap, ImageView imgView, int l) {
        // Fits the view into a square of side l, keeping the bitmap's aspect ratio so that the
        // longer side becomes l. With l = 300, a 400x200 bitmap gives y = 0.5 and a 300x150 view,
        // and a 200x400 bitmap gives x = 0.5 and 150x300. A null bitmap leaves the layout
        // untouched.
        FrameLayout.LayoutParams fl = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float x = ((float) width / (float) height);
                float y = ((float) height / (float) width);
                if (width > height) {
                    fl = new FrameLayout.LayoutParams(l, (int) (l * y));
                } else if (width < height) {
                    fl = new FrameLayout.LayoutParams((int) (l * x), l);
                } else if (width == height) {
                    fl = new FrameLayout.LayoutParams(l, l);
                }
                imgView.setLayoutParams(fl);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片大小显示
     * 
     * @param imgView
     * @param l
     * @param width
     * @param height
     */
    private void showPreLayout(ProgressTextView imgView, int l, int width,
            int height) {
        // Applies the same fit as showImgLayout to the progress overlay, using the message's
        // stated width and height, so the placeholder matches the final shape before the picture
        // loads. Nothing happens unless l, width and height are all positive, which also keeps the
        // ratios finite.
        FrameLayout.LayoutParams fl = null;
        if (l > 0 && width > 0 && height > 0) {
            float x = ((float) width / (float) height);
            float y = ((float) height / (float) width);
            try {
                if (width > height) {
                    fl = new FrameLayout.LayoutParams(l, (int) (l * y));
                } else if (width < height) {
                    fl = new FrameLayout.LayoutParams((int) (l * x), l);
                } else if (width == height) {
                    fl = new FrameLayout.LayoutParams(l, l);
                }
                imgView.setLayoutParams(fl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片大小显示
     * 
     * @param imgView
     * @param l
     * @param width
     * @param height
     */
    private void showImalayout(ImageView imgView, int l, int width, int height) {
        // Applies the same aspect fit using explicit width and height and also sets CENTER_CROP.
        // Callers must pass positive width and height, because the ratios are computed before
        // anything is checked.
        FrameLayout.LayoutParams fl = null;
        float x = ((float) width / (float) height);
        float y = ((float) height / (float) width);
        try {
            if (width > height) {
                fl = new FrameLayout.LayoutParams(l, (int) (l * y));
            } else if (width < height) {
                fl = new FrameLayout.LayoutParams((int) (l * x), l);
            } else if (width == height) {
                fl = new FrameLayout.LayoutParams(l, l);
            }
            imgView.setLayoutParams(fl);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overload for a voice message that is not temporary; it forwards with bTmp false.
     */
    protected void showVoice(Holder holder, boolean is_send, String msgId,
            int unionId, final String url, final String timelen, int msgRead,
            String downLoadError, int rowid, int type) {
        showVoice(holder, is_send, msgId, unionId, url, timelen, msgRead, false,
                downLoadError, rowid, type);

    }

    /**
     * Forwards to showVoicetext with bTmp false, keeping the argument order.
     */
    protected void showVoiceText(Holder holder, boolean is_send, String msgId,
            int unionId, final String text, final String url,
            final String timelen, int msgRead, String downLoadError,
            String localPath, int voiceTextState, int rowid, String translation) {
        showVoicetext(holder, is_send, msgId, unionId, text, url, timelen,
                msgRead, false, downLoadError, localPath, voiceTextState,
                rowid, translation);

    }

    /**
     * Parses text as a JSON card with userId, userName and facepath, loads the face at 100 by 100
     * through Glide, and sizes the card to the 150 by 50 dimensions. If parsing fails, the empty
     * card is still attached. The click listener is installed only when actionInterface was
     * already set at bind time.
     */
    protected void showCard(Holder holder, boolean is_send, String text) {
        View view = LayoutInflater.from(mContext).inflate(
                is_send ? R.layout.card_item_send : R.layout.card_item_recv,
                null, false);
        ImageView cardImg = view.findViewById(R.id.card_img);
        TextView cardName = view.findViewById(R.id.card_name);
        try {

            JSONObject cardobj = new JSONObject(text);
            final String userId = JSONUtils.getString(cardobj, "userId");
            String userName = JSONUtils.getString(cardobj, "userName");
            String facepath = JSONUtils.getString(cardobj, "facepath");
            GlideUtils.loadImgdoAnim(mContext, cardImg, facepath,
                    R.drawable.default_seat_img, R.drawable.default_face, 100,
                    100);

            cardName.setText(userName);
            if (actionInterface != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionInterface.clickCard(userId);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.common_size_150), mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.common_size_50)));
        if (is_send) {
            holder.sendframe.removeAllViews();
            holder.sendframe.addView(view);
            holder.sendframe.setBackground(null);
        } else {
            holder.getframe.removeAllViews();
            holder.getframe.addView(view);
            holder.getframe.setBackground(null);
        }
    }

    /**
     * Shows a gift icon. A redpacket status of "1" selects the received image and any other value
     * selects the other one; getRedpacketStatus must not return null, because equals is called on
     * it. Clicks pass the bound entity to clickGifts.
     */
    protected void showGift(Holder holder, boolean is_send, final ChatEntity entity) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.chat_img_item, null, false);
        ImageView giftImg = view.findViewById(R.id.img_item);
        if (entity.getRedpacketStatus().equals("1")) {
            giftImg.setImageResource(R.drawable.chat_gifts_rec);
        } else {
            giftImg.setImageResource(R.drawable.chat_gifts_unrec);
        }

        if (is_send) {
            holder.sendframe.removeAllViews();
            holder.sendframe.addView(view);
            holder.sendframe.setBackground(null);
        } else {
            holder.getframe.removeAllViews();
            holder.getframe.addView(view);
            holder.getframe.setBackground(null);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionInterface != null) {
                    actionInterface.clickGifts(entity);
                }
            }
        });
    }

    /**
     * 语音转文本显示
     * 
     * @param holder
     * @param is_send
     * @param msgId
     * @param unionId
     * @param text
     * @param url
     * @param timelen
     * @param msgRead
     * @param bTmp
     * @param error
     * @param localPath
     * @param voiceState
     *            语音转文本状态
     * @param rowid
     * @param translation
     *            译文
     */
    protected void showVoicetext(Holder holder, boolean is_send, String msgId,
            int unionId, final String text, final String url,
            final String timelen, int msgRead, boolean bTmp, String error,
            String localPath, int voiceState, int rowid, String translation) {
        // Builds a voice bubble with its transcribed text. The text view is filled with the text
        // alone, then again with "  -->  " and the translation when one exists. A
        // VoicePlayerEntity is built with the parsed duration, and the entity is tracked for
        // download refreshes. Unlike showVoice, this always shows the bubble and applies the
        // normal chat background.
        ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_textvoiceview, null, false);
        TextView textview = view.findViewById(R.id.text_content);
        ProgressBar progressBar = view.findViewById(R.id.vp);
        StringUtils.showChatText(textview, text, "", mContext, true);
        final ImageView imageview = view.findViewById(R.id.voice_content);
        if (!FuncUtil.isStringEmpty(translation)) {
            StringUtils.showChatText(textview, text, "  -->  " + translation,
                    mContext, true);
        }
        // A timelen that is not an integer leaves the duration at 0.
        int time = 0;
        try {
            time = Integer.parseInt(timelen);
        } catch (Exception e) {
        }
        final VoicePlayerEntity vpe = new VoicePlayerEntity(imageview, msgId,
                unionId, url, is_send ? 0 : 1, true, time,
                holder.newVoiceHint, msgRead);
        if (!is_send) {// 如果接收的语音 没读取
            if (msgRead == 1) { // 显示未读提示
                // Unread received clips join voiceGroup. Unlike showVoice, this method does not
                // make the red hint visible itself.
                voiceGroup.add(vpe, unionId);
                voiceGroup.setMinSortId(unionId);
                voiceGroup.setMaxSortId(unionId);
            }
        }
        trackVoiceEntity(vpe);

        int textViewPaddingH = mContext.getResources().getDimensionPixelSize(
                R.dimen.common_size_16);
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width. The
        // progress bar is then sized to that width plus the 24 dimension, and its height to the 16
        // dimension.
        view.measure(0, 0);
        int lineWidth = view.getMeasuredWidth();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) progressBar
                .getLayoutParams();
        rlp.height = textViewPaddingH;
        rlp.width = lineWidth
                + mContext.getResources().getDimensionPixelSize(
                        R.dimen.common_size_24);
        // The sent and received cases differ only in text colour, bubble background and target
        // frame.
        if (is_send) {
            textview.setTextColor(mContext.getResources()
                    .getColor(sendColor));
            holder.sendframe.removeAllViews();
            holder.sendframe.setBackgroundResource(R.drawable.bg_chat_sen);
            holder.sendframe.addView(view, vp);
            progressBar.setLayoutParams(rlp);
        } else {
            textview.setTextColor(mContext.getResources()
                    .getColor(recvColor));
            holder.getframe.removeAllViews();
            holder.getframe.setBackgroundResource(R.drawable.bg_chat_recv);
            holder.getframe.addView(view, vp);
            progressBar.setLayoutParams(rlp);
        }

        view.setClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // prepare runs once the view is attached. The click listener is set last, so it uses the
        // same entity that was just tracked.
        prepare(vpe);
        view.setOnClickListener(new VoiceOnClickListener(vpe));
    }

    /**
     * 语音显示
     * 
     * @param holder
     * @param is_send
     * @param msgId
     * @param unionId
     * @param url
     * @param timelen
     * @param msgRead
     * @param bTmp
     * @param error
     * @param rowid
     * @param type
     */
    protected void showVoice(Holder holder, boolean is_send, String msgId,
            int unionId, final String url, final String timelen, int msgRead,
            boolean bTmp, String error, int rowid, int type) {
        // Builds a voice bubble whose width grows with the clip length. While the clip is
        // temporary or its file is missing, the frame shrinks to the 80 dimension with a pulsing
        // download animation, and the bubble is hidden and disabled. The download listener's
        // refresh later rebinds the row into the visible branch. Sent clips get a one-time width
        // animation just after sending.
        View view = LayoutInflater.from(mContext).inflate(
                is_send ? R.layout.item_voicview_send
                        : R.layout.item_voicview_recv, null, false);
        view.setOnLongClickListener(null);
        final ImageView imageview = view.findViewById(R.id.image_voice);
        final TextView textView = view.findViewById(R.id.text_voice);
        // The clip length is shown with a closing-quote mark appended.
        textView.setText(timelen + "”");
        final VoicePlayerEntity vpe = new VoicePlayerEntity(imageview, msgId,
                unionId, url, is_send ? 0 : 1, false, holder.newVoiceHint,
                msgRead);
        // Unread received clips show the red hint and join voiceGroup, so clicking one plays the
        // unread clips in sequence.
        if (!is_send) {// 如果接收的语音 没读取
            if (msgRead == 1) { // 显示未读提示
                holder.newVoiceHint.setVisibility(View.VISIBLE);
                voiceGroup.add(vpe, unionId);
                voiceGroup.setMinSortId(unionId);
                voiceGroup.setMaxSortId(unionId);
            }
        }
        trackVoiceEntity(vpe);
        // A timelen that is not a number leaves duration 0, which gives the default width.
        long duration = 0;
        try {
            duration = Long.valueOf(timelen);
        } catch (Exception e) {
        }
        int width = calcVoiceItemWidth(duration, mContext);
        int vHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.common_size_32);

        LinearLayout voiceFrame = is_send ? holder.sendframe : holder.getframe;
        // FuncUtil.isVoiceExist decides whether the clip's file is present. Until it is, the
        // bubble stays in its downloading state.
        if (bTmp || !FuncUtil.isVoiceExist(url)) {
            LogUtil.log("show voice anim isTmp=" + bTmp + ",url=" + url);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.common_size_80),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            voiceFrame.setLayoutParams(vp);
            Animation fade = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_chat_voice_downloading);
            voiceFrame.startAnimation(fade);
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
            // Zeroed after the width is computed, so the sent-clip timing below relies on msgId
            // alone while the file is unavailable.
            duration = 0;
        } else {
            // The pulse must be cleared because the frame is reused across rows.
            voiceFrame.clearAnimation();
            if (!is_send) {
                // The downloading branch may have fixed a received frame at the 80 dimension, so
                // wrap-content is restored.
                holder.getframe.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.getframe.requestLayout();
            }
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }
        final ViewGroup.LayoutParams layos = new ViewGroup.LayoutParams(width, vHeight);
        view.setLayoutParams(layos);
        if (is_send) {

            // msgId must parse as a long, or parseLong throws. timePostion is msgId plus the clip
            // length in ms, and negative is how far the clock is past it. For msgId 100000,
            // duration 5 and a clock of 104000, timePostion is 105000 and negative is −1000, which
            // is under 2000.
            long timePostion = Long.parseLong(msgId)
                    + (duration * 1000);
            long negative = System.currentTimeMillis() - timePostion;

            holder.sendframe.removeAllViews();
            boolean bNewVoice = false;
            // A bubble counts as new only once: not temporary, under 2000 ms, an error value of
            // "2" or "10", and a msgId different from the last animated one. error must not be
            // null.
            if (!bTmp && negative < 2000
                    && (error.equals("2") || error.equals("10"))
                    && !msgId.equals(this.voiceMsgId)) {
                this.voiceMsgId = msgId;
                bNewVoice = true;
            }
            // Inside the window, the first bind animates the frame from the 80 dimension to the
            // computed width plus the 10 dimension, and later binds of the same message do
            // nothing. Past 2000 ms the frame returns to wrap-content. Exactly 2000 ms takes
            // neither branch.
            if (msgId.equals(this.voiceMsgId) && negative < 2000) {
                if (bNewVoice && (error.equals("2") || error.equals("10"))) {
                    perforAnimate(
                            holder.sendframe,
                            mContext.getResources().getDimensionPixelSize(
                                    R.dimen.common_size_80),
                            calcVoiceItemWidth(duration, mContext)
                                    + mContext.getResources()
                                            .getDimensionPixelSize(
                                                    R.dimen.common_size_10));
                }
            } else if (negative > 2000) {
                LinearLayout.LayoutParams vpRight = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.sendframe.setLayoutParams(vpRight);
            }
            holder.sendframe.addView(view);
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.chat_message_voice_color_send));
        } else {
            holder.getframe.removeAllViews();
            holder.getframe.addView(view);
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.black));
        }

        view.setClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        prepare(vpe);
        view.setOnClickListener(new VoiceOnClickListener(vpe));

        // Switches the frame to its pressed background on down and back on up. Returning false
        // lets the click listener still receive the tap.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (is_send) {
                        holder.sendframe
                                .setBackgroundResource(R.drawable.bg_item_chat_send_sel);
                    } else {
                        holder.getframe
                                .setBackgroundResource(R.drawable.bg_item_chat_recv_sel);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (is_send) {
                        holder.sendframe
                                .setBackgroundResource(R.drawable.bg_item_chat_send);
                    } else {
                        holder.getframe
                                .setBackgroundResource(R.drawable.bg_item_chat_recv);
                    }
                    break;
                }
                return false;
            }
        });

    }

    /**
     * Animates a view's width from animWidth to width over 300 ms. The animator counts from 1 to
     * 100, and the fraction v / 100 drives IntEvaluator: going from 80 to 150, v = 50 gives 80 +
     * 0.5 * 70 = 115. Because the count starts at 1, the first frame is slightly past animWidth.
     */
    private void perforAnimate(final View animView, final int animWidth, final int width) {
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获得当前动画的进度值，整型1-100之间
                int currentValue = (Integer) animation.getAnimatedValue();

                float fraction = currentValue / 100f;

                Integer evaluate = mEvaluator.evaluate(fraction,
                        animWidth, width);

                animView.getLayoutParams().width = evaluate;
                animView.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    // 地图
    /**
     * 
     * @param holder
     * @param is_send
     * @param address
     * @param size
     */
    protected void showMap(Holder holder, boolean is_send, String address,
            int size) {
        // The address is read as longitude=latitude. With fewer than two parts, both stay empty
        // strings. A WebView shows the map, and a plain View of the same size is stacked over it
        // to receive the clicks. A null address shows nothing and leaves the frames as they were.
        if (address != null) {
            String[] values = address.split("\\=");
            String longitude = "";
            String latitude = "";
            if (values != null) {
                if (values.length >= 2) {
                    longitude = values[0] != null ? values[0] : "";
                    latitude = values[1] != null ? values[1] : "";
                }
            }
            WebView view = new WebView(mContext);
            // 在FrameLayout 上面在放置一个view 用于点击显示
            View viewTop = new View(mContext);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size,
                    size);
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.addView(view, p);
            frameLayout.addView(viewTop, p);
            if (is_send) {
                holder.sendframe.removeAllViews();
                holder.sendframe.addView(frameLayout);
                holder.sendframe.setBackground(null);
            } else {
                holder.getframe.removeAllViews();
                holder.getframe.addView(frameLayout);
                holder.getframe.setBackground(null);
            }
            showMapView(viewTop, view, longitude, latitude, -1, null);
        }

    }

    protected void showMapView(final View view, final WebView webView,
            final String longitude, final String latitude, final int msgRead,
            String info) {

        // Loads the map into the WebView through MapView and makes the overlay view open
        // FullMapActivity with latitude and longitude extras. Null coordinates skip everything,
        // and showMap always passes non-null strings.
        if (latitude == null || longitude == null) {
            return;
        }
        MapView mapview = new MapView(webView, latitude, longitude, "", "");
        mapview.load();
        webView.setFocusable(false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, FullMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("latitude", latitude);
                bundle.putString("longitude", longitude);
                it.putExtras(bundle);
                mContext.startActivity(it);
            }
        });
        view.setOnLongClickListener(null);
        view.setFocusable(false);

        webView.setVisibility(View.VISIBLE);
    }

    // 卡通表情
    /**
     * 显示卡通
     * 
     * @param holder
     * @param is_send
     * @param message
     * @param url
     * @param msgRead
     * @return
     */
    protected boolean showCartoon(Holder holder, boolean is_send,
            String message, final String url, int msgRead) {
        // Shows a cartoon sticker as a w by w GIF, trying three sources in order: the emoji file
        // at EmojiUtil's path, a local path stored in the database under the "cartoon_%%%%%" key,
        // then a download. It returns true only when the database path was used. The CartoonHolder
        // (GifView, hidden tinted background and progress overlay) is built once per row and
        // reused.
        int w = (int) this.mContext.getResources().getDimension(
                R.dimen.common_size_140);
        int h = w;
        // Backgrounds are cleared on both frames so the sticker shows without a bubble.
        holder.sendframe.setBackgroundResource(0);
        holder.getframe.setBackgroundResource(0);
        ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(w, h);
        CartoonHolder cartoonHolder = holder.cartoonHolder;
        if (cartoonHolder == null) {
            cartoonHolder = new CartoonHolder();
            final GifView gifView = new GifView(this.mContext);
            gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgp = new FrameLayout.LayoutParams(w, h);
            gifView.setOnLongClickListener(null);
            gifView.setLayoutParams(imgp);
            FrameLayout parentView = new FrameLayout(mContext);
            parentView.setLayoutParams(vp);
            parentView.addView(gifView);

            ViewGroup.LayoutParams kp = new ViewGroup.LayoutParams(w, h);
            // 卡通背景
            ImageView cartoonBgView = new ImageView(this.mContext);
            cartoonBgView.setLayoutParams(kp);
            cartoonBgView.setBackgroundResource(R.color.cartoon_bg);
            cartoonBgView.setVisibility(View.GONE);
            parentView.addView(cartoonBgView);

            ProgressTextView tpg = new ProgressTextView(mContext);
            parentView.addView(tpg);
            cartoonHolder.parent = parentView;
            cartoonHolder.progressText = tpg;
            cartoonHolder.image = gifView;
            cartoonHolder.bgImage = cartoonBgView;
            holder.cartoonHolder = cartoonHolder;
        }

        final FrameLayout parent = cartoonHolder.parent;
        final GifView imgView = (GifView) cartoonHolder.image;
        final ProgressTextView tpg = cartoonHolder.progressText;
        final ImageView cartoonBgView = cartoonHolder.bgImage;
        imgView.setOnClickListener(null);

        holder.sendframe.removeAllViews();
        holder.getframe.removeAllViews();

        if (is_send) {
            holder.sendframe.addView(parent, vp);
        } else {
            holder.getframe.addView(parent, vp);
        }
        // 显示缓存的卡通
        tpg.setProgress(0);
        String emojiPath = EmojiUtil.getEmojiPath(url);
        File file = new File(emojiPath);
        // Emoji file present: shown straight from disk with no progress.
        if (file.exists()) {
            byte[] bytes = new FileUtils(mContext).getByte(emojiPath);
            imgView.setGifByte(bytes, emojiPath);
            tpg.setVisibility(View.GONE);
            return false;
        }
        String localPath = DictionaryOpenHelper.getCartoonLocalPath(mContext,
                "cartoon_%%%%%" + url);
        if (!TextUtils.isEmpty(localPath)) {
            // Drops the first 13 characters, the length of the "cartoon_%%%%%" key prefix, before
            // reading the file.
            localPath = localPath.substring(13);
            byte[] bytes = new FileUtils(mContext).getByte(localPath);
            imgView.setGifByte(bytes, localPath);
            tpg.setVisibility(View.GONE);
            return true;
        }

        // As in showPic, the view is reset only when its tag names a different url.
        Object tagObject = imgView.getTag();
        if (tagObject == null || !tagObject.toString().equals(url)) {
            imgView.reset();

        }
        // downloadImage may return bytes at once, which are shown below, or report later through
        // the listener. Progress shows the tinted background behind the percentage (40 of 200
        // gives 20), and failure shows the failed-picture icon.
        byte[] imageBytes = this.mImageDownLoader.downloadImage(url,
                new ImageDownLoader.onImageLoaderListener() {

                    @Override
                    public void onImageLoader(byte[] imgByte, String imgUrl) {
                        cartoonBgView.setVisibility(View.GONE);
                        imgView.setGifByte(imgByte, url);
                        tpg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageLoader(Bitmap bitmap, String imgUrl) {
                    }

                    @Override
                    public void onLoaderProgress(int progress, int total) {
                        int current = progress * 100 / total;
                        tpg.setProgress(current);
                        cartoonBgView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure() {
                        cartoonBgView.setVisibility(View.GONE);
                        tpg.setVisibility(View.GONE);
                        ImageUtils.setImageRes(imgView,
                                R.drawable.icon_chat_picture_failed);
                    }
                });

        // A non-null result means the bytes were already available, so they are shown now and the
        // progress is hidden.
        if (imageBytes != null) {
            imgView.setGifByte(imageBytes, url);
            tpg.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Returns a row to its empty state: both frames emptied, their bubble backgrounds restored and
     * any download pulse started by showVoice stopped.
     */
    protected void resetHolder(Holder holder) {
        holder.sendframe.removeAllViews();
        holder.getframe.removeAllViews();
        holder.sendframe.setBackgroundResource(R.drawable.bg_item_chat_send);
        holder.getframe.setBackgroundResource(R.drawable.bg_item_chat_recv);
        holder.sendframe.clearAnimation();
        holder.getframe.clearAnimation();
    }

    /** 计算录音条的宽度 **/
    protected int calcVoiceItemWidth(long duration, Context context) {
        // Widens a voice bubble by clip seconds in fifteenths of the gap between the default and
        // maximum widths. With default 80 and maximum 160 px, inc is 5: 5 s gives 80 + 25 = 105, 9
        // s gives 125, 10 s gives 80 + (1 + 10) * 5 = 135, 60 s gives 80 + 16 * 5 = 160, and
        // anything over 60 s gives the maximum. If the default exceeds the maximum, the maximum is
        // returned.
        if (mVoiceItemDftWidth > mVoiceItemMaxWidth)
            return mVoiceItemMaxWidth;

        int inc = (mVoiceItemMaxWidth - mVoiceItemDftWidth) / 15;
        int width = mVoiceItemDftWidth;
        if (duration < 10)
            width += (duration * inc);
        else if (duration <= 60)
            width += ((duration / 10 + 10) * inc);
        else
            width = mVoiceItemMaxWidth;

        return width;
    }

    /**
     * 语音（点击播放）
     */
    class VoiceOnClickListener implements View.OnClickListener {
        /**
         * On click, if the clip's red unread hint is showing, the shared player plays it and the
         * unread clips in voiceGroup through playContinuous. Otherwise only this clip is played.
         */
        VoicePlayerEntity voicePlayerEntity;

        public VoiceOnClickListener(VoicePlayerEntity vpe) {
            this.voicePlayerEntity = vpe;
        }

        @Override
        public void onClick(View v) {
            if (voicePlayerEntity.redHintView != null
                    && voicePlayerEntity.redHintView.getVisibility() == View.VISIBLE) {
                VoicePlayer.getInstance(mContext).playContinuous(voiceGroup,
                        voicePlayerEntity);
            } else {
                VoicePlayer.getInstance(mContext).play(voicePlayerEntity);
            }
        }

    }

    /** 根据状态获得图片资源ID **/
    protected int getSendStatusRes(int status) {
        // Maps a send status to an icon: 3 and 7 give chat_msg_recv, 4 and 10 give
        // chat_sendfailed_reload, 8 gives chat_msg_read, and every other value gives 0, meaning no
        // drawable. The default label sits in the middle of the switch but still applies only to
        // unlisted values.
        switch (status) {
        case 3:
        case 7:
            return R.drawable.chat_msg_recv;
        default:
            return 0;
        case 4:
        case 10: // 发送失败
            return R.drawable.chat_sendfailed_reload;
        case 8:
            return R.drawable.chat_msg_read;
        }
    }

    /**
     * 视频信息
     * 
     * @param holder
     * @param is_send
     * @param videoPath
     * @param height
     * @param unionId
     * @param msgRead
     * @return
     */
    protected boolean showVideo(Holder holder, boolean is_send,
            String videoPath, int height, int unionId, int msgRead) {
        // Shows a video thumbnail at height * 3 / 5 by height, so 500 gives 300 by 500. A path of
        // the form video|||image is treated as received, and its local file is looked up in the
        // VIDEOUPLOAD preferences under the video part. Any other non-empty path is local and used
        // for both video and image. Returns true only when a local file exists. An empty path
        // returns false after the container is already attached.
        String localPath = null;
        String video = "";
        String img = "";
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(height * 3 / 5, height);
        boolean isSend = true;
        VideoHolder videoHolder = holder.videoHolder;
        if (videoHolder == null) {
            videoHolder = new VideoHolder();
            View viewHolder = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_video, null);

            RoundImageView imageView = (RoundImageView) viewHolder
                    .findViewById(R.id.video_pic);
            ImageView playBtn = (ImageView) viewHolder
                    .findViewById(R.id.video_play_btn);
            RoundProgressBar progressBar = (RoundProgressBar) viewHolder
                    .findViewById(R.id.roundProgressBar);
            videoHolder.parent = (RelativeLayout) viewHolder;
            videoHolder.progressBar = progressBar;
            videoHolder.image = imageView;
            videoHolder.playBtn = playBtn;
            holder.videoHolder = videoHolder;
        }
        RelativeLayout parent = videoHolder.parent;
        ImageView imgView = videoHolder.image;
        ImageView playBtn = videoHolder.playBtn;
        RoundProgressBar progressBar = videoHolder.progressBar;
        // Visibility and progress are reset because a recycled holder may still show another row's
        // state.
        imgView.setVisibility(View.VISIBLE);
        imgView.setOnLongClickListener(null);
        progressBar.setProgress(0);

        holder.sendframe.removeAllViews();
        holder.getframe.removeAllViews();

        if (is_send) {
            holder.sendframe.addView(parent, layoutParams);
            holder.sendframe.setBackground(null);
        } else {
            holder.getframe.addView(parent, layoutParams);
            holder.getframe.setBackground(null);
        }

        // For "v.mp4|||t.jpg" this gives video "v.mp4" and img "t.jpg"; everything after the first
        // separator is the image.
        if (videoPath.contains("|||")) {
            try {
                video = videoPath.substring(0, videoPath.indexOf("|||"));
                img = videoPath.substring(video.length() + 3);
            } catch (Exception e) {
            }
            isSend = false;
        } else {
            if (TextUtils.isEmpty(videoPath)) {
                return false;
            }
            video = img = videoPath;
            isSend = true;
        }

        playBtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        imgView.setVisibility(View.VISIBLE);
        if (isSend) {
            localPath = video;
        } else {
            String key = "VIDEOUPLOAD";
            localPath = mContext.getSharedPreferences(key, Context.MODE_PRIVATE)
                    .getString(video, "");
        }

        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // The thumbnail is looked for next to the video, with .mp4 replaced by .jpg. If that
            // decode fails, the downloader is asked to load the path instead.
            Bitmap bit = BitmapFactory.decodeFile(localPath.replace(".mp4",
                    ".jpg"));
            if (bit != null) {
                imgView.setImageBitmap(bit);
            } else {
                mImageDownLoader
                        .downloadImageBitmap(localPath, imgView, false);
            }
            final String vi = localPath;
            final String im = img;

            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (actionInterface != null) {
                        actionInterface.clickVideo(imgView, vi, im);
                    }
                    // After handing off to the host, the list is refreshed 500 ms later through
                    // mHandler.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);

                }
            });
            return true;
        } else {
            playBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            final String imgPath = img;
            final String localVideoPath = video;
            // The worker thread only posts straight back to mHandler. There the thumbnail is set
            // through ImageLoaders, and the play button and click listener replace the spinner.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                ImageLoaders.setsendimg(imgPath, imgView);
                                playBtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                imgView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (actionInterface != null) {
                                            actionInterface.clickVideo(imgView,
                                                    localVideoPath, imgPath);
                                        }
                                        mHandler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        }, 500);

                                    }
                                });

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        return false;
    }

    /**
     * 根据视频尺寸改变VideoView大小
     * 
     * @param filePath
     * @param videoView
     * @param imageView
     * @param videoViewHeight
     */
    private void setVideoSize(final String filePath, final VideoView videoView,
            final ImageView imageView, final int videoViewHeight) {
        // Grabs a frame from the file on a background thread. Then, on mHandler, it scales the
        // video view to that frame's aspect ratio at the given height and shows the image view
        // centred at the same size. For a 1280x720 frame and height 400, the width is 400 * 1280 /
        // 720 = 711. If no frame can be read, nothing changes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    media.setDataSource(filePath);
                    // 参数为-1时取任意一帧
                    bitmap = media.getFrameAtTime(-1);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap == null) {
                    return;
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                final int videoViewWidth = videoViewHeight * width / height;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.getLayoutParams().width = videoViewWidth;
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                videoViewWidth, videoViewHeight);
                        p.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(p);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * 直接缓冲视频就播放
     * 
     * @param mVideoView
     */
    private void setVideo(final VideoView mVideoView) {
        // Starts playback at the system volume as soon as the view is prepared, and reopens the
        // video on completion so it loops until the activity finishes. mContext must be an
        // Activity, or the cast in onCompletion throws.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.setVolume(SurfaceVideoView
                        .getSystemVolumn(mContext));
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!((Activity) mContext).isFinishing()) {
                    mVideoView.reOpen();
                }
            }
        });
    }

    /**
     * Stops the shared VoicePlayer but, unlike release, keeps the download watcher and the
     * MediaPlayer.
     */
    public void stopVoicePlayer() {
        VoicePlayer.getInstance(mContext).stop();
    }

    /**
     * Owned by this adapter and released in release.
     */
    protected MediaPlayer player = new MediaPlayer();
    /**
     * A second handler, also bound to the constructing thread's looper. The video code posts
     * through it.
     */
    Handler mHandler = new Handler();

    public boolean showVideoView = true;

    /**
     * Per-row cache of child views, filled by newView and kept as the row's tag. showPic,
     * showCartoon and showVideo create their sub-holders lazily, and these survive recycling so
     * their views are reused.
     */
    public class Holder {
        LinearLayout layoutLeft;
        LinearLayout layoutRight;
        RelativeLayout layoutLeftBottom;
        RelativeLayout layoutRightBottom;
        TextView getTime;
        TextView sendTime;
        LinearLayout getframe;
        LinearLayout sendframe;
        LinearLayout getwithstate;
        LinearLayout sendwithstate;
        TextView textDate;
        TextView textDateRight;
        ProgressBar getprogress;
        ProgressBar sendprogress;
        ImageView senderr;
        // 群聊ID
        ImageView faceLeft;
        // 是否是vip
        ImageView leftVip;
        ImageView rightVip;
        ImageView faceRight;
        TextView nameLeft;
        VoiceHolder voiceHolder;
        PicHolder picHolder;
        TextHolder textHolder;
        VideoHolder videoHolder; // 视频
        CartoonHolder cartoonHolder;
        MapHolder mapHolder;
        // 未读语音
        View newVoiceHint;
        // 译文
        LinearLayout layoutText;
        // 语音转文本
        ImageView voiceTranslate;
        // 语音圆形查看器
        LinearLayout layoutVoiceL, layoutVoiceR;
        // 翻译图标
        ImageView imageLanguage;
        LinearLayout layoutLanguage;
        FrameLayout layoutLineLeft;
        ImageView imageLineIcon;
        RelativeLayout layout_left_face;
    }

    class VoiceHolder {
    }

    /**
     * Views for a picture message: the parent FrameLayout holding the image and its progress
     * overlay.
     */
    class PicHolder {
        FrameLayout parent;
        ImageView image;
        GifView gif;
        ProgressTextView progressText;
    }

    /**
     * bgImage is the tinted layer shown behind the progress while a sticker downloads.
     */
    class CartoonHolder {
        FrameLayout parent;
        GifView gif;
        ImageView image;
        ProgressTextView progressText;
        ImageView bgImage;
    }

    class TextHolder {
    }

    class MapHolder {
    }

    /**
     * Views from chat_video: the thumbnail, play button and round progress bar inside a
     * RelativeLayout parent.
     */
    class VideoHolder {
        ImageView image;
        VideoView videoView;
        RelativeLayout parent;
        ImageView playBtn;
        RoundProgressBar progressBar;
    }

}
