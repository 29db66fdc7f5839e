/*
 * Drives the chat input bar: it switches among four input modes and an idle default state (typing,
 * emoji panel, voice recording, extra-functions panel) by toggling button and panel visibility in
 * updateBtns, and records the choice in mCurInputType. A global layout listener compares the
 * control view's visible rectangle with the first one it recorded, and reports through
 * OnEditStatusChangedListener when the keyboard or a panel opens or closes. The emoji panel takes
 * the measured keyboard height, which is cached in the SOFTINPUT preferences. The content area's
 * height is pinned during panel swaps and released later. Text, locations and status updates leave
 * through the inherited submit listener, while picture, video, friend and cartoon actions go to
 * host-supplied listeners.
 */
package com.fb.fragment.input;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.fb.R;
import com.fb.activity.chat.TranslationActivity;
import com.fb.data.LocationInfo;
import com.fb.data.VideoMsg;
import com.fb.utils.DialogUtil;
import com.fb.utils.EmojiParser;
import com.fb.utils.FuncUtil;
import com.fb.utils.GuideUtil;
import com.fb.utils.ParseMsgUtil;
import com.fb.utils.UiUtils;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on InputFragment, from which it inherits the emoji and action panels, the record button,
 * the touch listeners and the submit listener used here; its own button clicks pass through the
 * parent's onClick first.
 */
public class ChatInputFragment extends InputFragment implements OnClickListener {
    /**
     * Mode values passed to updateBtns; DEFAULT (-1) is the idle state with keyboard and panels
     * closed and is the starting value of mCurInputType.
     */
    protected static final int INPUT_TYPE_MORE = 3;
    private ChangeRegLangListener regLangListener;
    boolean isgroup = false;
    public static final int INPUT_TYPE_FACE = 1;
    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_DEFAULT = -1;
    /**
     * Last mode applied by updateBtns; read by reset, isStatusEdit and the text watcher, which
     * keeps the send button hidden while in voice mode.
     */
    int mCurInputType = INPUT_TYPE_DEFAULT;
    /**
     * Text given through setInput before the views exist; initControlViews focuses the field and
     * inserts it once the EditText is created.
     */
    protected String defaultInput = "";
    /**
     * Holds the last positive keyboard height under soft_input_height; assigned in onCreateView,
     * before any panel can be opened.
     */
    private SharedPreferences sp;
    /**
     * Visible rectangle captured on the first layout pass; later passes compare against it. Null
     * until that first pass.
     */
    Rect mInputRect = null;
    protected TextView txtPhoto;

    protected ImageView btnPhoto, btnSendMore;
    protected RelativeLayout btnLocalPic, btnNewPic, btnGrooming, btnLocation, btnVideo, btnAudioReg;
    protected LinearLayout btmLayout;
    ImageView btnKbLeft, btnKbRight;

    protected View chatHint;
    View controlView;
    View contentView;//内容区域View
    View decorView;//完整界面
    protected EditText inputText;
    protected static final int INPUT_TYPE_VOICE = 2;
    ImageView btnVoice;
    Button btnSend;
    Button btnEmojiSend;
    /**
     * Makes the in-class placeholder get its height only once, from the first layout pass that
     * sees a shrunken window.
     */
    boolean isFirst = true;
    TextView placeView;

    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setImageFocus(hasFocus);
        }
    };
    /**
     * True while the extra-functions panel is open; makes the more button close instead of open,
     * and is cleared by resetMoreMenu.
     */
    private boolean isShowMoreMenu = false;

    /**
     * The focus value is ignored: any focus change on the input, gained or lost, closes the
     * more-menu state and restores its icon if it was open.
     */
    private void setImageFocus(boolean hasFocus) {
        if (isShowMoreMenu) {
            resetMoreMenu();
        }
    }

    /**
     * Host callbacks for the more panel's picture, camera, friend and video entries; every call
     * site checks for null, so the host may leave it unset.
     */
    public interface OnGetPicListener {
        public void selectPic();

        public void takePic();

        public void recommendFriend();

        public void getVideo();
    }

    /**
     * Receives the recognition language picked in showRegLangDilog: true for the first list item,
     * false for the other.
     */
    public interface ChangeRegLangListener {
        public void changeToCh(boolean isCh);
    }

    OnGetPicListener mOnGetPicListener;

    public void setOnGetPicListener(OnGetPicListener onGetPicListener) {
        mOnGetPicListener = onGetPicListener;
    }

    OnCartoonSelectListener mOnCartoonSelectListener;

    public void setOnCartoonSelectListener(OnCartoonSelectListener onCartoonSelectListener) {
        mOnCartoonSelectListener = onCartoonSelectListener;
    }

    public void setOnEditStatusChangedListener(OnEditStatusChangedListener listener) {
        mOnEditStatusChangedListener = listener;
    }

    OnEditStatusChangedListener mOnEditStatusChangedListener;

    /**
     * Notified by the layout listener and by onBackPressed when the keyboard or a panel appears or
     * disappears.
     */
    public interface OnEditStatusChangedListener {
        public void onKeyboardOrEmojiShow();

        public void onKeyboardAndEmojiHide();
    }

    /**
     * Receives the URL of a cartoon emoji picked in selectEmoji; such emoji are not inserted into
     * the text.
     */
    public interface OnCartoonSelectListener {
        public void onSelect(String url);
    }

    public void setgroup(boolean isgroup) {
        this.isgroup = isgroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's root view is what gets returned; the chat layout is inflated separately and
        // attached through addControlView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_input_chat, container, false);
        // ADJUST_RESIZE makes the window's visible frame shrink when the keyboard opens, which the
        // layout listener and height helpers measure; STATE_ALWAYS_HIDDEN keeps the keyboard
        // closed on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // controlView and decorView must be set before initControlViews, whose layout listener
        // reads both.
        controlView = v;
        decorView = getActivity().getWindow().getDecorView();
        sp = getActivity().getSharedPreferences("SOFTINPUT", Context.MODE_PRIVATE);
        initControlViews(v);
        addControlView(v);
        // mMoreFunctionView is inherited; the more-panel buttons are looked up inside it.
        initMoreButton(mMoreFunctionView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    boolean isInClass = false;

    /**
     * When true, the layout listener also sizes the placeholder view and shows or hides it along
     * with the keyboard.
     */
    public void setInClass(boolean inClass) {
        isInClass = inClass;
    }

    @Override
    protected void initControlViews(View view) {
        placeView = view.findViewById(R.id.place_view);
        inputText = (EditText) view.findViewById(R.id.chat_talk_write);
        btnEmoji = (ImageView) view.findViewById(R.id.btn_chat_face);
        btnKbLeft = (ImageView) view.findViewById(R.id.btn_chat_keyboard_left);
        btnKbRight = (ImageView) view.findViewById(R.id.btn_chat_keyboard_right);
        btnVoice = (ImageView) view.findViewById(R.id.btn_chat_voice);
        btnSend = (Button) view.findViewById(R.id.btn_chat_send);
        btnSendMore = (ImageView) view.findViewById(R.id.chat_talk_more);
        btnRecord = view.findViewById(R.id.send_imageView);
        chatHint = view.findViewById(R.id.layout_hint);

        // Runs on every layout pass. The first pass only stores the rectangle. Later passes
        // compare against it: a bottom edge above the stored one counts as shown, an equal bottom
        // with a higher top counts as shown, and any other equal bottom counts as hidden. A bottom
        // edge below the stored one fires neither callback.
        controlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                controlView.getGlobalVisibleRect(r);
                // In class mode r is overwritten with the window's visible frame, so the
                // comparisons below use that frame and not the control view's rectangle.
                if (isInClass) {
                    decorView.getWindowVisibleDisplayFrame(r);
                    int contentTop = r.bottom - r.top;
                    int visibleHeight = decorView.getHeight();
                    int keyHeight = visibleHeight - contentTop;
                    // Example: a decor view 2000 tall and a visible frame 1200 tall give 0.6,
                    // below 0.8, so the keyboard counts as open; keyHeight is 800 and the
                    // placeholder becomes 800 minus the status bar height.
                    boolean rs = (double) contentTop / visibleHeight < 0.8;
                    if (rs && isFirst) {
                        isFirst = false;
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) placeView.getLayoutParams();
                        layoutParams.height = keyHeight - UiUtils.getStatusBarHeight();
                        placeView.setLayoutParams(layoutParams);
                        placeView.setVisibility(View.VISIBLE);
                    }
                }
                if (mInputRect != null) {
                    if (mOnEditStatusChangedListener != null) {
                        if (r.bottom < mInputRect.bottom) {
                            mOnEditStatusChangedListener.onKeyboardOrEmojiShow();
                            if (isInClass) {
                                placeView.setVisibility(View.VISIBLE);
                            }
                        } else if (r.bottom == mInputRect.bottom) {
                            // Same bottom edge: a higher top means the bar grew upward, treated as
                            // a panel shown; an unchanged or lower top is treated as everything
                            // closed.
                            if (r.bottom == mInputRect.bottom && r.top < mInputRect.top) {
                                mOnEditStatusChangedListener.onKeyboardOrEmojiShow();
                                if (isInClass) {
                                    placeView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mOnEditStatusChangedListener.onKeyboardAndEmojiHide();
                                if (isInClass) {
                                    placeView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // Baseline pass only; no callback fires here.
                    mInputRect = new Rect();
                    mInputRect.set(r);
                }
            }
        });

        // mTextWatcher swaps the send and voice buttons and submits the chat status while typing.
        inputText.addTextChangedListener(mTextWatcher);
        inputText.setOnFocusChangeListener(mFocusChangeListener);
        addTextLengthLimit(inputText);
        btnEmoji.setOnClickListener(this);
        btnKbLeft.setOnClickListener(this);
        btnKbRight.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnSendMore.setOnClickListener(this);
        // Recording is started and stopped by the inherited touch listener, not by a click.
        btnRecord.setOnTouchListener(micOnTouchListener);

        // Switches to text mode on finger lift and returns false, so the EditText still handles
        // the touch itself (cursor placement, focus).
        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateBtns(INPUT_TYPE_TEXT);
                }
                return false;
            }
        });
        // Hint chosen by context: translation first, then comment, then plain chat.
        if (isTranslation()) {
            inputText.setHint(R.string.chat_default_tran);
        } else if (isComment) {
            inputText.setHint(R.string.chat_default_comm);
        } else {
            inputText.setHint(R.string.chat_default_hint);
        }

        // Applies text stored by setInput before this view existed, converted with
        // ParseMsgUtil.convetToHtml and inserted at the cursor.
        if (!FuncUtil.isStringEmpty(defaultInput)) {
            inputText.requestFocus();
            appendInput(ParseMsgUtil.convetToHtml(defaultInput, getActivity()));
        }

        // With TranslationActivity as host the more button is hidden, so the extra panel cannot be
        // opened there.
        if (getActivity() instanceof TranslationActivity) {
            btnSendMore.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the send button for the voice button, except in video class, where showSend puts the
     * send button back at once.
     */
    protected void showVoice() {
        btnSend.setVisibility(View.GONE);
        btnVoice.setVisibility(View.VISIBLE);
        if (VideoMsg.isVideoClass()) {
            showSend();
        }
    }

    /**
     * Voice goes INVISIBLE rather than GONE, so it keeps its place in the layout and the bar does
     * not shift.
     */
    protected void showSend() {
        btnVoice.setVisibility(View.INVISIBLE);
        btnSend.setVisibility(View.VISIBLE);
    }

    protected void ableSendBtn(boolean able) {
        btnSend.setClickable(able);
        btnEmojiSend.setClickable(able);
    }

    /**
     * Every change that leaves non-empty text in plain chat (not translation, not comment) submits
     * a status update, so it fires once per edit.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isTranslation() && !isComment) {
                if (s != null && s.toString().length() > 0) {  //send the chat_typing notification
                    sendChatStatus();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that FuncUtil.isMsgEmpty treats as empty brings back the voice button.
            // Non-empty text shows send, except in voice mode, where the field is hidden and the
            // recorder controls stay.
            if (FuncUtil.isMsgEmpty(s.toString())) {
                showVoice();
            } else {
                if (mCurInputType == INPUT_TYPE_VOICE) {
                    return;
                }
                showSend();
            }
        }
    };

    /**
     * Each case sets the visibility of the emoji, both keyboard, voice, input and record views,
     * then opens or closes the keyboard and panels. Afterwards video class forces the send button,
     * focus returns to the input, and the mode is stored last, so calls made inside the switch
     * still see the previous mode. Unknown values skip the switch but still reach these final
     * steps.
     */
    public void updateBtns(int inputType) {
        switch (inputType) {
            case INPUT_TYPE_TEXT:
                btnEmoji.setVisibility(View.VISIBLE);
                btnKbLeft.setVisibility(View.INVISIBLE);
                btnKbRight.setVisibility(View.INVISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.INVISIBLE);
                needShowSend(false);
                resetMoreMenu();
                hideMoreAction();
                // Removing the emoji panel while the keyboard rises would resize the content
                // twice; the content height stays pinned until the delayed release.
                if (layoutEmoji.isShown()) {
                    lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
                    layoutEmoji.setVisibility(View.GONE);
                    unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
                }
                // 弹出键盘
                inputText.requestFocus();
                // showKeyboard opens the keyboard on whichever view has focus, which the
                // requestFocus just above makes the input.
                showKeyboard();
                break;

            case INPUT_TYPE_FACE:
                btnEmoji.setVisibility(View.INVISIBLE);
                btnKbLeft.setVisibility(View.VISIBLE);
                btnKbRight.setVisibility(View.INVISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.INVISIBLE);
                needShowSend(false);
                resetMoreMenu();
                hideMoreAction();
                // 显示表情
                if (isSoftInputShown()) {
                    lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
                    // showEmotionLayout sizes the panel to the live or cached keyboard height, or
                    // switches to text mode when neither is known.
                    showEmotionLayout();
                    showEmoji();
                    unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
                } else {
                    showEmotionLayout();
                    showEmoji();
                }
                break;

            // Voice mode hides the text field and shows the record button in its place; the
            // keyboard and all panels close.
            case INPUT_TYPE_VOICE:
                btnEmoji.setVisibility(View.VISIBLE);
                btnKbLeft.setVisibility(View.INVISIBLE);
                btnKbRight.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.INVISIBLE);
                inputText.setVisibility(View.INVISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                resetMoreMenu();
                hideKeyboard();
                hideEmoji();
                hideMoreAction();
                break;
            // btnEmoji keeps its visibility here; showMoreMenu makes it visible before calling in.
            // needShowSend(true) brings back the voice button when the text is empty.
            case INPUT_TYPE_MORE:
                btnKbLeft.setVisibility(View.INVISIBLE);
                btnKbRight.setVisibility(View.INVISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.INVISIBLE);
                hideEmoji();
                needShowSend(true);
                // 显示更多
                showMoreLayout();
                showMoreAction();
                break;

            // Idle state: everything closes, including hideMoreMenu, which repeats the
            // resetMoreMenu, hideKeyboard, hideEmoji and hideMoreAction calls around it.
            case INPUT_TYPE_DEFAULT:
                btnEmoji.setVisibility(View.VISIBLE);
                btnKbLeft.setVisibility(View.INVISIBLE);
                btnKbRight.setVisibility(View.INVISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.INVISIBLE);
                needShowSend(true);
                resetMoreMenu();
                hideKeyboard();
                hideEmoji();
                hideMoreMenu();
                hideMoreAction();
                if (VideoMsg.isVideoClass()) {
                    showSend();
                }
                break;

            default:
                break;
        }
        if (VideoMsg.isVideoClass()) {
            showSend();
        }

        inputText.requestFocus();
        mCurInputType = inputType;
    }

    /**
     * Non-empty text always shows send. With empty text, true shows voice and false leaves both
     * buttons as the caller set them.
     */
    private void needShowSend(boolean forceShowVoice) {
        if (!FuncUtil.isMsgEmpty(inputText.getText().toString())) {
            showSend();
        } else if (forceShowVoice) {
            showVoice();
        }
    }

    /**
     * Uses SHOW_FORCED on the focused view; exceptions, such as a fragment with no activity, are
     * caught and printed.
     */
    public void showKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(getActivity().getCurrentFocus(),
                    InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the input's window token, so it closes the keyboard whichever view in the window has
     * focus; does nothing before inputText exists.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputText != null) {
                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default and text modes only close the keyboard; emoji mode returns to default; voice and
     * more modes are left as they are.
     */
    public void reset() {
        if (INPUT_TYPE_DEFAULT == mCurInputType || INPUT_TYPE_TEXT == mCurInputType) {
            hideKeyboard();
        } else if (INPUT_TYPE_FACE == mCurInputType) {
            updateBtns(INPUT_TYPE_DEFAULT);
        }
    }

    /**
     * Sets the flag before updateBtns, because the MORE case does not call resetMoreMenu and so
     * keeps it; the cancel icon is applied last.
     */
    protected void showMoreMenu(View v) {
        isShowMoreMenu = true;
        btnKbLeft.setVisibility(View.INVISIBLE);
        btnEmoji.setVisibility(View.VISIBLE);
        updateBtns(INPUT_TYPE_MORE);
        btnSendMore.setImageResource(R.drawable.chat_cancel_more_back);
    }

    /**
     * Every mode but MORE calls this, so switching to any other mode reverts the more icon.
     */
    protected void resetMoreMenu() {
        isShowMoreMenu = false;
        btnSendMore.setImageResource(R.drawable.chat_more_back);
    }

    /**
     * Computed from window measurements, so it also refreshes the cached height whenever the
     * result is positive.
     */
    public boolean isSoftInputShown() {
        return getSupportSoftInputHeight() > 0;
    }


    /**
     * Pins the content view at its current pixel height; for a LinearLayout child the weight is
     * zeroed so the fixed height wins. setContentView must have been called first; other layout
     * parameter types are left alone.
     */
    private void lockContentHeight() {
        if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
            params.weight = 0.0F;
        } else if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
        }
    }

    /**
     * Release runs 200 ms later so the keyboard or panel swap has finished first. LinearLayout
     * gets weight 1 back. RelativeLayout gets its match-parent height back.
     */
    private void unlockContentHeightDelayed() {
        if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The runnable is posted through inputText, so it runs on the UI thread.
            inputText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
                }
            }, 200L);
        } else if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            inputText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // requestLayout applies the restored height; changing the params object alone
                    // does not start a layout pass.
                    contentView.requestLayout();
                }
            }, 200L);
        }
    }

    /**
     * Uses the live keyboard height when the keyboard is open, otherwise the cached one. With
     * neither, it switches to text mode, which opens the keyboard so a later
     * getSupportSoftInputHeight call can store a height, and resets the more icon.
     */
    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = sp.getInt("soft_input_height", 0);
            if (softInputHeight == 0) {
                updateBtns(INPUT_TYPE_TEXT);
                btnSendMore.setImageResource(R.drawable.icon_chat_more_normal);
                return;
            }
        }

        // Example: a measured 820 px keyboard gives an 820 px emoji panel shown in the space the
        // keyboard leaves.
        hideKeyboard();
        layoutEmoji.getLayoutParams().height = softInputHeight;
        layoutEmoji.setVisibility(View.VISIBLE);
    }

    /**
     * Takes its height from dimension resources, not the keyboard; video class uses
     * common_size_120 in place of common_size_241.
     */
    private void showMoreLayout() {
        int softInputHeight = (int) getActivity().getResources().getDimension(R.dimen.common_size_241);
        if (VideoMsg.isVideoClass()) {
            softInputHeight = (int) getActivity().getResources().getDimension(R.dimen.common_size_120);
        }
        hideKeyboard();
        layoutAction.getLayoutParams().height = softInputHeight;
        layoutAction.setVisibility(View.VISIBLE);
    }


    /**
     * Screen height minus the visible frame's top and height, i.e. the part below the visible
     * frame. Example: screen 2000, top 60, frame 1100 gives 840, which is saved. Zero or negative
     * results are returned but not saved, so the cache only holds positive measurements.
     */
    public int getSupportSoftInputHeight() {
        int screenHeight = getScreenHeight(getActivity());
        int statusBarHeight = getStatusBarHeight(getActivity());
        int appHeight = getAppHeight(getActivity());

        int softInputHeight = screenHeight - statusBarHeight - appHeight;
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            sp.edit().putInt("soft_input_height", softInputHeight).apply(); //将值存入共享内存
        }

        return softInputHeight;
    }

    /**
     * getMetrics reports the display height available to apps, which can exclude system bars;
     * getRealMetrics gives the full height.
     */
    @SuppressWarnings("deprecation")
    private int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics outp = new DisplayMetrics();
        disp.getMetrics(outp);
        return outp.heightPixels;
    }

    /**
     * The top of the window's visible frame, taken as the status bar height.
     */
    private int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Height of the window's visible frame, which excludes the area covered by the keyboard.
     */
    private int getAppHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * Real minus usable display height, e.g. 2160 real and 2040 usable gives 120; 0 when the two
     * match.
     */
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * In video class the photo icon and label switch to location, the video and audio-recognition
     * entries and the bottom row are hidden, and the send button is shown.
     */
    protected void initMoreButton(View v) {
        btnLocalPic = (RelativeLayout) v.findViewById(R.id.input_function_pic);
        btnNewPic = (RelativeLayout) v.findViewById(R.id.input_function_camera);
        btnGrooming = (RelativeLayout) v.findViewById(R.id.input_function_friends);
        btnLocation = (RelativeLayout) v.findViewById(R.id.input_function_map);
        btnVideo = (RelativeLayout) v.findViewById(R.id.input_function_video);
        btnAudioReg = (RelativeLayout) v.findViewById(R.id.input_function_audio);
        btmLayout = v.findViewById(R.id.btmlayout);

        btnPhoto = (ImageView) v.findViewById(R.id.input_function_photo);
        txtPhoto = (TextView) v.findViewById(R.id.input_function_txt);
        if (VideoMsg.isVideoClass()) {
            btnPhoto.setImageResource(R.drawable.chat_map_selector);
            txtPhoto.setText(getString(R.string.chat_location));
            btnVideo.setVisibility(View.INVISIBLE);
            btnAudioReg.setVisibility(View.INVISIBLE);
            btmLayout.setVisibility(View.GONE);
            showSend();
        }

        // Friend recommendation is refused with a centred toast in video class.
        btnGrooming.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VideoMsg.isVideoClass()) {
                    if (mOnGetPicListener != null) {
                        mOnGetPicListener.recommendFriend();
                    }
                } else {
                    DialogUtil.showToastCenter(getString(R.string.class_not_support_functoin), -1, getActivity(), 0);
                }
            }
        });

        btnLocalPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGetPicListener != null) {
                    mOnGetPicListener.selectPic();
                }
            }
        });

        // In video class this entry sends the location; in a video chat it shows a toast;
        // otherwise the host is asked to take a picture.
        btnNewPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreMenu();
                if (VideoMsg.isVideoClass()) {
                    sendLocation();
                } else {
                    if (isVideoChat()) {
                        DialogUtil.showToast(getString(R.string.class_not_support_functoin), getActivity());
                    } else {
                        if (mOnGetPicListener != null) {
                            mOnGetPicListener.takePic();
                        }
                    }
                }
            }
        });

        btnLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreMenu();
                sendLocation();
            }
        });

        btnVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreMenu();
                if (isVideoChat()) {
                    DialogUtil.showToast(getString(R.string.class_not_support_functoin), getActivity());
                    return;
                }
                if (mOnGetPicListener != null) {
                    mOnGetPicListener.getVideo();
                }
            }
        });

        // Audio recognition is press-and-hold, handled by the inherited touch listener.
        btnAudioReg.setOnTouchListener(regOnTouchListener);
    }

    /**
     * Closes the keyboard and both panels but leaves button visibility and mCurInputType
     * unchanged.
     */
    public void hideMoreMenu() {
        resetMoreMenu();
        hideKeyboard();
        hideEmoji();
        hideMoreAction();
    }

    /**
     * Sends when either coordinate is non-zero beyond a small tolerance; both near 0 count as no
     * fix and show a toast. The content is longitude, '=', latitude, e.g. 116.4=39.9, submitted
     * with type 5.
     */
    private void sendLocation() {
        LocationInfo locationInfo = new LocationInfo(getActivity());
        if (Math.abs(locationInfo.getLatitude()) > 0.00001 || Math.abs(locationInfo.getLongitude()) >= 0.00001) {
            String location = locationInfo.getLongitude() + "=" + locationInfo.getLatitude();
            if (mOnSubmitContentListener != null) {
                mOnSubmitContentListener.submitContent(5, location, "", 0, "");
            }
        } else {
            DialogUtil.showToastCenter(getString(R.string.not_get_location), -1, getActivity(), 0);
        }
    }

    public ChangeRegLangListener getRegLanguageListener() {
        return regLangListener;
    }

    public void setRegLanguageListener(ChangeRegLangListener regLangListener) {
        this.regLangListener = regLangListener;
    }

    /**
     * Shows a two-item list: position 0 calls changeToCh(true), any other position false.
     * regLangListener must be set before an item is picked, since it is called without a null
     * check.
     */
    @Override
    protected void showRegLangDilog() {
        super.showRegLangDilog();
        final AlertDialogUtil dialog = new AlertDialogUtil(getActivity());
        dialog.setTitle(R.string.recognition_dialog_title);
        List<String> items = new ArrayList<>();
        items.add(getActivity().getString(R.string.recognition_dialog_zh));
        items.add(getActivity().getString(R.string.recognition_dialog_en));
        dialog.setContent(new DialogItemAdapter(getActivity(), items), new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    regLangListener.changeToCh(true);
                } else {
                    regLangListener.changeToCh(false);
                }
            }
        });
        dialog.setConfirmClickListener(getActivity().getString(R.string.cancel_button), new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The parent handles the click first; the switch then maps this bar's button ids to modes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chat_face:
                updateBtns(INPUT_TYPE_FACE);
                break;

            case R.id.btn_chat_keyboard_left:
            case R.id.btn_chat_keyboard_right:
                updateBtns(INPUT_TYPE_TEXT);
                break;

            case R.id.btn_chat_send:
                sendTextMessage(1, "");
                break;

            case R.id.btn_chat_voice:
                updateBtns(INPUT_TYPE_VOICE);
                break;

            case R.id.chat_talk_write:      //change the input view gravity top
                updateBtns(INPUT_TYPE_TEXT);
                break;

            // The more button toggles: closing goes to text mode, which also reopens the keyboard;
            // opening shows the panel and, outside video class, the guide that GuideUtil permits.
            case R.id.chat_talk_more:
                if (isShowMoreMenu) {
                    updateBtns(INPUT_TYPE_TEXT);
                } else {
                    showMoreMenu(v);

                    if (!VideoMsg.isVideoClass()) {
                        showVideoRegGuide();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 6 submits priftoken as the content; any other type submits the field text after
     * ParseMsgUtil.smilies conversion as type 1. The field is cleared when the listener returns
     * true or when there is no listener.
     */
    public void sendTextMessage(int type, String priftoken) {
        String content = ParseMsgUtil.smilies(inputText.getText().toString());
        boolean send = true;
        if (mOnSubmitContentListener != null) {
            if (type == 6) {
                send = mOnSubmitContentListener.submitContent(6, priftoken, "", 0, "");
            } else {
                send = mOnSubmitContentListener.submitContent(1, content, "", 0, "");
            }
        }

        if (send) {
            inputText.setText("");
        }
        if (VideoMsg.isVideoClass()) {
            showSend();
        }
    }

    /**
     * send the chat status
     * */
    protected void sendChatStatus() {
        if (mOnSubmitContentListener != null) {
            mOnSubmitContentListener.submitContent(13, "", "", 0, "");
        }
    }

    /**
     * The code "del" (any case) deletes through FuncUtil.backspace; a default emoji is converted
     * to its Unicode characters and inserted at the cursor; a cartoon emoji goes to the cartoon
     * listener; codes of neither kind are ignored.
     */
    @Override
    protected void selectEmoji(String code) {
        if (code.equalsIgnoreCase("del")) {
            FuncUtil.backspace();
        } else {
            if (EmojiUtil.isEmojiDft(code)) {
                int index = inputText.getSelectionStart();
                String hexCode = EmojiUtil.getEmojiDftHexCode(code);
                List<Integer> key = EmojiParser.getInstance(getActivity()).getUnicodeKey(hexCode);
                String str = ParseMsgUtil.converUnicode(key);
                inputText.getText().insert(index, ParseMsgUtil.convetToHtml(str, getActivity()));
            } else if (EmojiUtil.isEmojiCartoon(code)) {
                if (mOnCartoonSelectListener != null) {
                    String cartoonUrl = EmojiUtil.getCartoonUrl(code);
                    mOnCartoonSelectListener.onSelect(cartoonUrl);
                }
            }
        }
    }

    /**
     * Handed to the parent as the recording length limit.
     */
    @Override
    protected long getMaxVoiceDuration() {
        return 60L;
    }

    @Override
    protected boolean isDirectSend() {
        return true;
    }

    /**
     * Inserts at the cursor rather than at the end; ignored until the views are created.
     */
    public void appendInput(CharSequence input) {
        if (inputText != null) {
            inputText.getText().insert(inputText.getSelectionStart(), input);
        }
    }

    /**
     * Works before and after view creation: the text is kept for initControlViews and is also set
     * directly when the field exists, there as plain text without the HTML conversion.
     */
    public void setInput(String input) {
        defaultInput = input;
        if (inputText != null) {
            inputText.setText(input);
        }
    }

    /**
     * Returns an empty string until the view exists.
     */
    public String getInput() {
        String str = "";
        if (inputText != null) {
            str = inputText.getText().toString();
        }
        return str;
    }

    public void addTextWatcher(TextWatcher watcher) {
        if (inputText != null) {
            inputText.addTextChangedListener(watcher);
        }
    }

    /**
     * Always tells the host the keyboard and emoji are hidden. The back press is consumed only
     * when the emoji or action panel is open, which returns to default mode; otherwise it returns
     * false so the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (mOnEditStatusChangedListener != null) {
            mOnEditStatusChangedListener.onKeyboardAndEmojiHide();
        }

        boolean handled = isEmojiShow() || isActionShow();
        if (handled) {
            /** 1.表情界面显示着，back清除表情界面,back结束事件;*/
            updateBtns(INPUT_TYPE_DEFAULT);
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * True only in text and emoji modes.
     */
    public boolean isStatusEdit() {
        return mCurInputType == INPUT_TYPE_TEXT || mCurInputType == INPUT_TYPE_FACE;
    }

    public void showFuncNew() {
        chatHint.setVisibility(View.VISIBLE);
    }

    public void hideFuncNew() {
        chatHint.setVisibility(View.GONE);
    }

    /**
     * show the FuncNew guide
     */
    public void showVideoRegGuide() {
        FragmentActivity activity = getActivity();

        // Shows only while GuideUtil reports it is needed; the flag is saved before the guide
        // appears and the new-feature hint is hidden. The guide image follows the system language.
        if (GuideUtil.needShowChatNew(activity)) {
            hideFuncNew();
            GuideUtil.saveChatNewGuide(getActivity());
            LayoutInflater inflater = LayoutInflater.from(activity);
            List<GuideUtil.GuideEntity> guides = new ArrayList<GuideUtil.GuideEntity>();
            boolean isZh = FuncUtil.isSystemCn(getActivity());
            GuideUtil.GuideEntity entity = new GuideUtil.GuideEntity();
            View view = inflater.inflate(R.layout.reg_hold_guide_layout, null);
            View v = view.findViewById(R.id.reg_hold_func_layout);
            ImageView iv = (ImageView) view.findViewById(R.id.reg_hold_image);
            if (isZh) {
                iv.setImageResource(R.drawable.hold_reg_ch_guide_new);
            } else {
                iv.setImageResource(R.drawable.hold_reg_en_guide_new);
            }
            entity = new GuideUtil.GuideEntity();
            entity.setGuideView(view);
            entity.setMissView(v);
            guides.add(entity);

            GuideUtil.fullGuide(activity, guides);
        }
    }

    /**
     * Keeps the more icon and flag in step when the parent closes the panel.
     */
    @Override
    public void hideMore() {
        super.hideMore();
        resetMoreMenu();
    }

    /**
     * Must be called before any mode change that pins content height, since lockContentHeight
     * reads this view.
     */
    public void setContentView(RelativeLayout contentView) {
        this.contentView = contentView;
    }

    /**
     * Appends at the end regardless of the cursor and replaces the field's text in one setText
     * call, so the text watchers run once.
     */
    public void setresult(String result) {
        String sd = inputText.getText().toString();
        sd = sd + result;
        inputText.setText(sd);
    }
}
