/*
 * Builds a video edit panel in code: an edit section (thumbnail strip, two seek bars for the cut
 * range, cancel and confirm buttons) that stays hidden until setEditViewShow(true), above a row of
 * filter labels that is always shown. RangeListener keeps the two bars in order and reports drags
 * through IOnRangeChangeListener. Button taps go to EditActionListener, and filter taps go to
 * IOnEditCmdListener through selectFilter. setMediaFileInfo should run once the video's length is
 * known so both bars get that maximum; until then the bars keep SeekBar's default maximum. Each
 * listener is optional, and a tap with none set does nothing.
 */
package com.fb.camera.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.camera.library.lisenter.EditActionListener;
import com.fb.camera.library.lisenter.IOnEditCmdListener;
import com.fb.camera.library.lisenter.IOnRangeChangeListener;
import com.tencent.ugc.TXVideoEditConstants;

/**
 * The video edit panel: a strip of thumbnails, the cut range (two handles, in ms of the video),
 * cancel/confirm, and a row of filters. Choosing filter n sends onCmd(CMD_FILTER, params, n), with
 * n 0 for no filter.
 */
public class EditPannel extends LinearLayout {
    public static final int CMD_FILTER = 2;
    public static final int KEY_FROM = 1;
    public static final int KEY_TO = 2;
    /**
     * Matched to FILTER_NAMES by index; a zero entry means no filter picture is made, so index 0
     * sends a null mFilterBmp.
     */
    private static final int[] FILTER_COLORS = {0, 0xFFFFB070, 0xFF70B0FF, 0xFF808080};
    private static final int[] FILTER_NAMES = {R.string.filter_none, R.string.filter_warm, R.string.filter_cool, R.string.filter_gray};

    /** Parameters of an edit command: the filter picture for CMD_FILTER. */
    public static class EditParams {
        /**
         * Stays null for the no-filter choice; otherwise it is a new 64 by 64 bitmap filled with
         * one colour.
         */
        public Bitmap mFilterBmp;
    }

    private final LinearLayout thumbLayout;
    private final LinearLayout editLayout;
    private final SeekBar fromBar;
    private final SeekBar toBar;
    private IOnEditCmdListener mCmdListener;
    private IOnRangeChangeListener mRangeChangeListener;
    private EditActionListener mEditActionListener;

    public EditPannel(Context context) {
        this(context, null);
    }

    public EditPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editLayout = new LinearLayout(context);
        editLayout.setOrientation(VERTICAL);
        thumbLayout = new LinearLayout(context);
        // The thumbnail strip takes the full width and a fixed height of 120 pixels, since
        // LayoutParams sizes are in pixels, not dp.
        editLayout.addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
        fromBar = new SeekBar(context);
        toBar = new SeekBar(context);
        editLayout.addView(fromBar);
        editLayout.addView(toBar);
        LinearLayout actions = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.edit_cancel);
        Button ensure = new Button(context);
        ensure.setText(R.string.edit_ensure);
        actions.addView(cancel);
        actions.addView(ensure);
        editLayout.addView(actions);
        // The whole edit section starts hidden, so only the filter row shows until
        // setEditViewShow(true).
        editLayout.setVisibility(GONE);
        addView(editLayout);

        LinearLayout filterLayout = new LinearLayout(context);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            // A final copy of the loop counter for the click listener, so each label sends its own
            // filter index.
            final int index = i;
            TextView filter = new TextView(context);
            filter.setText(FILTER_NAMES[i]);
            filter.setPadding(20, 10, 20, 10);
            filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(index);
                }
            });
            filterLayout.addView(filter);
        }
        addView(filterLayout);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditActionListener != null) {
                    mEditActionListener.cancelEdit();
                }
            }
        });
        ensure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditActionListener != null) {
                    mEditActionListener.ensureEdit();
                }
            }
        });
        // Each bar gets its own RangeListener, so the callbacks know which handle moved and which
        // bar to clamp against.
        fromBar.setOnSeekBarChangeListener(new RangeListener(KEY_FROM));
        toBar.setOnSeekBarChangeListener(new RangeListener(KEY_TO));
    }

    private class RangeListener implements SeekBar.OnSeekBarChangeListener {
        private final int key;

        RangeListener(int key) {
            this.key = key;
        }

        /**
         * Runs for code-driven changes as well as drags, since fromUser is not checked. Clamping
         * calls setProgress on the moved bar, which re-enters this method with a value equal to
         * the other bar and so takes neither branch. Example: with to at 3000, dragging from to
         * 3500 pulls from back to 3000.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // the handles never cross: from stays at or before to
            if (key == KEY_FROM && progress > toBar.getProgress()) {
                fromBar.setProgress(toBar.getProgress());
            } else if (key == KEY_TO && progress < fromBar.getProgress()) {
                toBar.setProgress(fromBar.getProgress());
            }
        }

        /**
         * Only user drags start and stop tracking, so setMediaFileInfo and clamping never reach
         * the range listener; onKeyDown carries no key.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mRangeChangeListener != null) {
                mRangeChangeListener.onKeyDown();
            }
        }

        /**
         * Reports which handle moved (KEY_FROM or KEY_TO) and its final value, already clamped by
         * onProgressChanged.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mRangeChangeListener != null) {
                mRangeChangeListener.onKeyUp(key, seekBar.getProgress());
            }
        }
    }

    /**
     * Builds a new EditParams for each tap, so each command carries its own bitmap; the bitmap is
     * made even when no command listener is set.
     */
    private void selectFilter(int index) {
        EditParams params = new EditParams();
        if (FILTER_COLORS[index] != 0) {
            params.mFilterBmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            params.mFilterBmp.eraseColor(FILTER_COLORS[index]);
        }
        if (mCmdListener != null) {
            mCmdListener.onCmd(CMD_FILTER, params, index);
        }
    }

    public void setmCmdListener(IOnEditCmdListener listener) {
        this.mCmdListener = listener;
    }

    public void setRangeChangeListener(IOnRangeChangeListener listener) {
        this.mRangeChangeListener = listener;
    }

    public void setEditActionListener(EditActionListener listener) {
        this.mEditActionListener = listener;
    }

    /** Shows the thumbnails, the cut range and its buttons above the filters. */
    public void setEditViewShow(boolean show) {
        editLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /** The cut range covers the whole video until a handle is moved. */
    public void setMediaFileInfo(TXVideoEditConstants.TXVideoInfo info) {
        // A null info gives a zero-length range, a max of 0 on both bars; the long duration is
        // cast to int.
        int duration = info == null ? 0 : (int) info.duration;
        fromBar.setMax(duration);
        toBar.setMax(duration);
        // setMax has already clamped both bars to the new maximum; the range is now opened to
        // cover 0 through duration.
        fromBar.setProgress(0);
        toBar.setProgress(duration);
    }

    /**
     * In the bar's units, which setMediaFileInfo sets to the video duration; before that call the
     * value lies in the default 0 to 100 range.
     */
    public int getSegmentFrom() {
        return fromBar.getProgress();
    }

    public int getSegmentTo() {
        return toBar.getProgress();
    }

    /** Puts a thumbnail at slot index of the strip; may be called from any thread. */
    public void addBitmap(final int index, final Bitmap bitmap) {
        // post moves the update onto the UI thread, because views may only be changed there.
        post(new Runnable() {
            @Override
            public void run() {
                // Pads the strip with empty, equally weighted slots up to index, so thumbnails
                // that arrive out of order still land in the right place. Example: index 3 on an
                // empty strip adds four image views and fills the fourth; a later index 1 adds
                // none and fills the second.
                while (thumbLayout.getChildCount() <= index) {
                    ImageView image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    thumbLayout.addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                }
                ((ImageView) thumbLayout.getChildAt(index)).setImageBitmap(bitmap);
            }
        });
    }
}
