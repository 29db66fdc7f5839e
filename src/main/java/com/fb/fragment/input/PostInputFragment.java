/*
 * Builds the input bar for composing a post on top of InputFragment: onCreateView inflates
 * layout_input_post, wires its at, emoji, packet and location buttons to onClick and its voice
 * button to a press-and-hold touch listener, then hands the bar to addControlView. The caller
 * supplies the text field through setEditText; emoji picks are inserted at its cursor, and a "del"
 * pick backspaces. The at, packet and location buttons close the emoji panel and forward to
 * PostSendListener when one is set. The emoji panel is sized to the measured soft keyboard height,
 * which is cached in the "SOFTINPUT" preferences so it can be reused when the keyboard is hidden.
 */
package com.fb.fragment.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.fb.R;
import com.fb.camera.library.lisenter.PostSendListener;
import com.fb.utils.EmojiParser;
import com.fb.utils.FuncUtil;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.permissonutil.PermissionUtils;

import java.util.List;

public class PostInputFragment extends InputFragment implements View.OnClickListener {
    private EditText inputText;
    /**
     * Stays null until setPostSendListener is called; until then the at, packet and location
     * buttons only close the emoji panel.
     */
    private PostSendListener postSendListener;

    /**
     * Assigned in onCreateView; showEmotionLayout and getSupportSoftInputHeight read it, so they
     * depend on the view having been created first.
     */
    private SharedPreferences sp;
    private  ImageView btnAt, btnPacket, btnLocation;

    public void setPostSendListener(PostSendListener postSendListener) {
        this.postSendListener = postSendListener;
    }


    public PostInputFragment() {
        needCartoon = false;
        isComment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The base view is what gets returned; the post bar is inflated with attachToRoot false
         // and joins the hierarchy only through addControlView.
         View _view = super.onCreateView(inflater, container, savedInstanceState);

        View postView = inflater.inflate(R.layout.layout_input_post, container, false);
        sp = getActivity().getSharedPreferences("SOFTINPUT", Context.MODE_PRIVATE);
        initControlViews(postView);

        addControlView(postView);

        return _view;
    }

    @Override
    protected void initControlViews(View postView) {
        // btnEmoji and btnRecord are not declared in this class, so these lines fill inherited
        // fields with this layout's views.
        btnAt = postView.findViewById(R.id.image_at);
        btnEmoji = postView.findViewById(R.id.image_face);
        btnRecord = postView.findViewById(R.id.image_voice);
        btnPacket = postView.findViewById(R.id.post_packet);
        btnLocation= postView.findViewById(R.id.post_location);
        btnAt.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
        btnPacket.setOnClickListener(this);
        btnLocation.setOnClickListener(this);

        // The voice button takes raw touch events rather than clicks, because a recording runs
        // from press to release and a slide upward cancels it.
        btnRecord.setOnTouchListener(postMicOnTouchListener);
    }


    /**
     * Each field passed in gets the length limit, and it replaces any earlier field as the target
     * for emoji insertion.
     */
    public void setEditText(EditText editText) {
        inputText = editText;
        addTextLengthLimit(editText);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_at:
                hideEmojiView();
                if (postSendListener != null)
                    postSendListener.postAt();
                break;
            case R.id.image_face:
                // Focusing the field first means that later emoji insertions land at its cursor.
                if(inputText!=null) inputText.requestFocus();
                if(isEmojiShow()) {
                    hideEmojiView();
                }else {
                    // The panel height is set before showEmoji so that it opens at keyboard
                    // height.
                    showEmotionLayout();
                    showEmoji();
                }
                break;
            case R.id.post_packet:
                hideEmojiView();
                if (postSendListener != null)
                    postSendListener.postPacket();
                break;
            case R.id.post_location:
                hideEmojiView();
                if (postSendListener != null)
                    postSendListener.postLocation();
                break;
        }
    }

    public void hideEmojiView(){
        hideEmoji();
    }

    private void showEmotionLayout() {

        // A result of zero or less means no keyboard height can be measured now. The cached height
        // is used instead, or the common_size_250 dimension if no height has been cached.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = sp.getInt("soft_input_height", getActivity().getResources().getDimensionPixelOffset(R.dimen.common_size_250));
        }
        layoutEmoji.getLayoutParams().height = softInputHeight;
        layoutEmoji.setVisibility(View.VISIBLE);
    }

    /**
     * 获取软件盘的高度
     */
    public int getSupportSoftInputHeight() {
        // The keyboard height is taken as the screen height minus the visible frame's top minus
        // the visible frame's height. For example, 2000 - 60 - 1100 gives 840, which is cached.
        // With the keyboard hidden, 2000 - 60 - 1940 gives 0, which is returned and not cached. A
        // negative result is logged and returned unchanged.
        int screenHeight = getScreenHeight(getActivity());
        int statusBarHeight = getStatusBarHeight(getActivity());
        int appHeight = getAppHeight(getActivity());

        int softInputHeight = screenHeight - statusBarHeight - appHeight;
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            sp.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 获取屏幕原始高度
     */
    private int getScreenHeight(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Activity activity) {
        // The top of the window's visible frame serves as the status bar height.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 获取当前可见区域的高度
     */
    private int getAppHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }


    @Override
    protected void selectEmoji(String emoji) {
        // "del" is matched without regard to case, and it backspaces even when no text field has
        // been set.
        if (emoji.equalsIgnoreCase("del")) {
            // 回退
            FuncUtil.backspace();
        } else {
            if (inputText == null) {
                // 输入框为空，直接return
                return;
            }
            // The emoji goes through two mappings, first to a hex code and then to a list of code
            // points. If the list is null, nothing is inserted.
            String do92ToUnicode = EmojiUtil.getEmojiDftHexCode(emoji);
            inputText.requestFocus();
            // 获取光标
            int index = inputText.getSelectionStart();
            List<Integer> mInts = EmojiParser.getInstance(getActivity()).getUnicodeKey(do92ToUnicode);
            if(mInts!=null) {
                String unicodeStr = ParseMsgUtil.converUnicode(mInts);
                Editable editable = inputText.getText();
                // The text is inserted at the selection start, so any selected text stays and the
                // emoji goes in front of it.
                editable.insert(index, ParseMsgUtil.convetToHtml(unicodeStr, getActivity()));
            }

        }
    }

    ///////////////////////////////////方法用于监听///////////////////////////////////////

    protected View.OnTouchListener postMicOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // While the emoji panel is open, touching the voice button only closes the panel and
            // consumes the event, so no recording starts.
            if (isEmojiShow()) {
                hideEmoji();
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && event.getAction() == MotionEvent.ACTION_DOWN) {
                PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        hasRecordingPermission = true;
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }
                });
                // Below M no runtime check runs, and recording proceeds. On M and above, a false
                // flag consumes the press without recording.
                if (!hasRecordingPermission) return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v instanceof ImageView) {
                        ((ImageView) v).setImageResource(R.drawable.post_send_voice_press);
                    }
                    if (isEmojiShow()) {
                        hideEmoji();
                        return true;
                    }

                    // isRecording marks that a recording began, so that a later release ends it.
                    // The press position is stored for the swipe-up cancel test.
                    isRecording = true;
                    recordStart();
                    x = event.getX(); //记录按下的坐标
                    y = event.getY();

                    break;

                // The distance y minus the current Y is positive when the finger moves up. For a
                // press at 400, a finger now at 280 gives 120, which is over 100 and shows the
                // slide-to-cancel hint. A finger at 350 gives 50 and shows the post hint. The hint
                // images switch between the cn and en versions.
                case MotionEvent.ACTION_MOVE:
                    if (v instanceof ImageView) {
                        ((ImageView) v).setImageResource(R.drawable.post_send_voice_press);
                    }
                    //如果沿Y轴上移100像素左右，UI更新，提示松开手指，取消发送

                    if ((y - event.getY()) > 100) {
                        imgMicAnim.setImageResource(FuncUtil.isAppSystemCn(getActivity()) ? R.drawable.icon_warn_slide_cn : R.drawable.icon_warn_slide_en);
                    } else {
                        imgMicAnim.setImageResource(FuncUtil.isAppSystemCn(getActivity()) ? R.drawable.icon_warn_post_cn : R.drawable.icon_warn_post_en);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (v instanceof ImageView) {
                        ((ImageView) v).setImageResource(R.drawable.post_send_voice_un);
                    }
                    // A release that follows no started recording is ignored.
                    if (!isRecording)
                        break;
                    isRecording = false;
                    // The same test decides the outcome at release: a press at 400 released at 250
                    // gives 150, so the recording is cancelled, while a release at 380 lets it end
                    // normally.
                    boolean shouldCancel = (y - event.getY()) > 100;
                    recordEnd(shouldCancel);

                    break;
            }
            // Consuming every event keeps the move, up and cancel events coming to this view.
            return true;
        }
    };

    @Override
    protected boolean isDirectSend() {
        return false;
    }

    @Override
    protected long getMaxVoiceDuration() {
        return 60;
    }
}
