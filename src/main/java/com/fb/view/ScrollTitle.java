/*
 * Shows a sideways-scrolling row of text titles, with one title drawn in a selected color. The
 * titles are TextViews inside an OptionLayout, which sits centered in a RelativeLayout that is the
 * scroll view's only child. Each style setter stores its value and applies it to the titles
 * already shown, while addText and cleanData rebuild every title from textList and the stored
 * values through resetData. The selected title is the one at the OptionLayout's index, which the
 * color methods consult so that title keeps selectedTextColor.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrollTitle extends HorizontalScrollView {

    /**
     * One TextView is created per entry, in this order.
     */
    private ArrayList<String> textList = new ArrayList<String>();

    private OptionLayout ll = null;

    private RelativeLayout rl = null;

    /**
     * Passed to TextView.setTextSize, so the unit is scaled pixels.
     */
    private float textSize = 32;

    private int textColor = Color.DKGRAY;

    private int selectedTextColor = Color.LTGRAY;

    private int paddingLeft = 0;

    private int paddingRight = 0;

    private int paddingTop = 0;

    private int paddingBottom = 0;

    /**
     * Margins and paddings are in pixels; only the side margins start non-zero.
     */
    private int marginLeft = 15;

    private int marginRight = 15;

    private int marginTop = 0;

    private int marginBottom = 0;

    /**
     * Builds the OptionLayout centered in a RelativeLayout that is centered vertically in this
     * scroll view; scroll bars are off and edges fade over 64 pixels.
     */
    public ScrollTitle(Context context) {
        super(context);
        this.removeAllViews();
        ll = new OptionLayout(getContext(), this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        rl = new RelativeLayout(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        rl.setLayoutParams(lp2);
        rl.addView(ll);
        this.addView(rl);
        this.setHorizontalScrollBarEnabled(false);
        this.setFadingEdgeLength(64);
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public ScrollTitle(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.removeAllViews();
        ll = new OptionLayout(getContext(), this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        rl = new RelativeLayout(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        rl.setLayoutParams(lp2);
        rl.addView(ll);
        this.addView(rl);
        this.setHorizontalScrollBarEnabled(false);
        this.setFadingEdgeLength(64);
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public ScrollTitle(Context context, AttributeSet paramAttributeSet,
                       int paramInt) {
        super(context, paramAttributeSet, paramInt);
        this.removeAllViews();
        ll = new OptionLayout(getContext(), this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        rl = new RelativeLayout(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        rl.setLayoutParams(lp2);
        rl.addView(ll);
        this.addView(rl);
        this.setHorizontalScrollBarEnabled(false);
        this.setFadingEdgeLength(64);
    }

    /**
     * Only stores the listener on the OptionLayout.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        ll.oicl = onItemClickListener;
    }

    /**
     * Each addition rebuilds all titles, keeping the selected index.
     */
    public void addText(String paramString) {
        textList.add(paramString);
        resetData();
    }

    /**
     * Removes every title; the OptionLayout's index is left as it was.
     */
    public void cleanData() {
        textList.clear();
        resetData();
    }

    /**
     * The value is stored so titles rebuilt later by resetData use it. Existing titles get the
     * same value.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        for (int i = 0; i < ll.getChildCount(); i++) {
            ((TextView) ll.getChildAt(i)).setTextSize(textSize);
        }
    }

    /**
     * Overrides the View method without calling it, so this scroll view's own padding stays
     * unchanged and the values go to each title instead; any exception while applying them is
     * ignored.
     */
    @Override
    public void setPadding(int paramInt1, int paramInt2, int paramInt3,
                           int paramInt4) {
        this.paddingLeft = paramInt1;
        this.paddingTop = paramInt2;
        this.paddingRight = paramInt3;
        this.paddingBottom = paramInt4;
        try {
            for (int i = 0; i < ll.getChildCount(); i++) {
                ((TextView) ll.getChildAt(i)).setPadding(paramInt1, paramInt2,
                        paramInt3, paramInt4);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The stored margins are also used by later resetData calls.
     */
    public void setMargin(int paramInt1, int paramInt2, int paramInt3,
                          int paramInt4) {
        this.marginLeft = paramInt1;
        this.marginTop = paramInt2;
        this.marginRight = paramInt3;
        this.marginBottom = paramInt4;
        // Each title gets its own new LayoutParams, replacing the shared LayoutParams from
        // resetData.
        for (int i = 0; i < ll.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = marginLeft;
            lp.rightMargin = marginRight;
            lp.topMargin = marginTop;
            lp.bottomMargin = marginBottom;
            ((TextView) ll.getChildAt(i)).setLayoutParams(lp);
        }
    }

    /**
     * Converts dp to pixels with rounding: 10 dp at density 2.625 gives 26.25 plus 0.5, truncated
     * to 26.
     */
    private int dp2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Applies the color to every title except the selected one.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (i != ll.index)
                ((TextView) ll.getChildAt(i)).setTextColor(textColor);
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        // getChildAt returns null for an index out of range, e.g. with no titles, and then the
        // color is only stored.
        if (ll.getChildAt(ll.index) != null)
            ((TextView) ll.getChildAt(ll.index))
                    .setTextColor(selectedTextColor);
    }

    /**
     * Recycles the bitmap held before, so a caller must not use it again after passing a new one.
     */
    public void setOption(Bitmap optionBitmap) {
        if (ll.optionBitmap != null)
            ll.optionBitmap.recycle();
        ll.optionBitmap = optionBitmap;
    }

    public void setOption(int optionColor) {
        // Recycles and drops any bitmap before storing the color, so only the color stays set.
        if (ll.optionBitmap != null) {
            ll.optionBitmap.recycle();
            ll.optionBitmap = null;
        }
        ll.optionColor = optionColor;
    }

    /**
     * Rebuilds every title on each call, so adding n titles one by one creates views n times. All
     * titles share one LayoutParams with the stored margins, 15 pixels at the sides by default.
     */
    private void resetData() {
        ll.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        for (int i = 0; i < textList.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(lp);
            textView.setText(textList.get(i));
            textView.setTextSize(textSize);
            textView.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);
            // The title at the OptionLayout's index gets the selected color.
            if (i != ll.index)
                textView.setTextColor(textColor);
            else
                textView.setTextColor(selectedTextColor);
            ll.addView(textView);
        }
    }

    /**
     * Reapplies both stored colors, restoring the normal color on every title but the selected
     * one.
     */
    public void resetColor() {
        setTextColor(textColor);
        setSelectedTextColor(selectedTextColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The OptionLayout is enabled or disabled together with this view.
        ll.setEnabled(enabled);
        super.setEnabled(enabled);
    }

}
