/*
 * Builds a title bar entirely in code: a left group with an icon then text, a centred single-line
 * title, a right group with text then icon, and an 8 dp red dot in the top right corner that
 * starts hidden. Every constructor calls init, which sizes each child in dp through the dp helper.
 * The ITitleBarLayout methods then set texts, icons and click listeners on these children.
 */
package com.tencent.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.uikit.base.ITitleBarLayout;

/**
 * The kit's title bar: a left group (icon and text), a title in the middle, a right group (icon
 * and text) and a small red hint dot on the right icon. Built in code, so it needs no layout.
 */
public class TitleBarLayout extends RelativeLayout implements ITitleBarLayout {
    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private View mHintView;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int pad = dp(10);
        // The minimum height keeps the bar 48 dp tall even while its texts and icons are empty.
        setMinimumHeight(dp(48));

        mLeftGroup = new LinearLayout(getContext());
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftGroup.setPadding(pad, 0, pad, 0);
        mLeftIcon = new ImageView(getContext());
        mLeftTitle = new TextView(getContext());
        mLeftGroup.addView(mLeftIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mLeftGroup.addView(mLeftTitle);
        // The groups hug the two edges and are vertically centred; the title is centred in the
        // whole bar whatever the groups' widths.
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftGroup, left);

        mCenterTitle = new TextView(getContext());
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mCenterTitle.setSingleLine();
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterTitle, center);

        mRightGroup = new LinearLayout(getContext());
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL);
        mRightGroup.setPadding(pad, 0, pad, 0);
        mRightTitle = new TextView(getContext());
        mRightIcon = new ImageView(getContext());
        // On the right the text comes before the icon, mirroring the left group, so the icon sits
        // at the outer edge.
        mRightGroup.addView(mRightTitle);
        mRightGroup.addView(mRightIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRightGroup, right);

        mHintView = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mHintView.setBackground(dot);
        mHintView.setVisibility(GONE);
        // The dot is placed against the bar itself, 8 dp from its top and right edges. It is added
        // last, so it draws over the right group.
        LayoutParams hint = new LayoutParams(dp(8), dp(8));
        hint.addRule(ALIGN_PARENT_RIGHT);
        hint.addRule(ALIGN_PARENT_TOP);
        hint.setMargins(0, dp(8), dp(8), 0);
        addView(mHintView, hint);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, e.g. 10 dp at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        // The listener is on the whole group, so a tap on its padding, icon or text triggers it.
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // Each position sets only its own text view and leaves the icons alone.
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            case MIDDLE:
                mCenterTitle.setText(title);
                break;
        }
    }

    @Override
    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    @Override
    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    @Override
    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
    }

    /** The red dot that tells of something new behind the right icon. */
    public View getHintView() {
        // Callers show the dot by changing this view's visibility; while it is GONE it takes no
        // space.
        return mHintView;
    }
}
