/*
 * Shows a dialog, built entirely in code, pinned to the bottom of the screen, with a
 * cancel/title/confirm bar over three platform NumberPicker wheels, configured through the
 * Builder. setPicker stores the three nested lists and fills the wheels from the top down. Turning
 * the first wheel refills the second and third, and turning the second refills the third; each
 * refill resets the lower wheels to their first item. Confirm passes the three selected indices to
 * the listener and closes the dialog, while cancel just closes it. A level with no items is hidden
 * and reports index 0.
 */
package com.fb.utils.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Picks one item at each of up to three linked levels (e.g. province, city, district) on wheels
 * at the bottom of the screen. An item shows its getPickerViewText(), else its toString().
 */
public class OptionsPickerView {
    /**
     * Kept so the confirm handler can reach the listener after construction.
     */
    private final Builder builder;
    private final Dialog dialog;
    /**
     * Indices 0 to 2 match the three levels. Each wheel's value is the selected item's index in
     * its list.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        final Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Stops the wheel's inner edit field from taking focus, so values can only be
            // scrolled, not typed.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextColor(builder.textColorCenter);
            // setTextSize takes pixels, so the sp size from the builder is multiplied by
            // scaledDensity. For example, 18 sp at a scale of 3 gives 54 px.
            wheels[i].setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Until setPicker runs, options2 and options3 are null, so these refills just hide the
        // lower wheels.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillLevel2());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillLevel3());
        root.addView(wheelRow);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // When this is true, touching outside closes the dialog without calling the listener, just
        // like cancel.
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the dialog to the bottom and stretches it across the full screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            if (builder.listener != null) {
                // A hidden wheel is pinned to 0, so a level without items reports index 0 rather
                // than nothing.
                builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            }
            dialog.dismiss();
        });
    }

    /**
     * Looks up a public no-argument getPickerViewText by reflection, so items need no shared
     * interface. Any failure, whether the method is missing or throws, falls back to toString. A
     * null item shows as an empty string.
     */
    private static String text(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        // The old texts must be cleared first. Raising the maximum while a shorter array is still
        // set would make the wheel read past its end, for example when going from 3 cities to 10.
        wheel.setDisplayedValues(null);
        int count = items == null ? 0 : items.size();
        // A null or empty list hides the wheel and pins its range and value to 0.
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        if (count == 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setValue(0);
            return;
        }
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = text(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(count - 1);
        wheel.setDisplayedValues(texts);
        // Every refill selects the first item, which is why the lower levels must be refilled
        // after it.
        wheel.setValue(0);
    }

    private void fillLevel2() {
        int i = wheels[0].getValue();
        // Guards the index against a shorter options2. A first-level item without a sublist leaves
        // the second wheel hidden.
        fill(wheels[1], options2 != null && i < options2.size() ? options2.get(i) : null);
        // The third level depends on both wheels, so it is refilled after the second wheel has
        // been reset to 0.
        fillLevel3();
    }

    private void fillLevel3() {
        int i = wheels[0].getValue();
        int j = wheels[1].getValue();
        // A missing third level, or an index past the end of a shorter list, hides the third
        // wheel.
        fill(wheels[2], options3 != null && i < options3.size() && j < options3.get(i).size() ? options3.get(i).get(j) : null);
    }

    /**
     * Any list may be null. Two-level data, for example, passes null for options3, and the third
     * wheel stays hidden. The lists are kept by reference and read again on every wheel change.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(wheels[0], options1);
        fillLevel2();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Defaults are an empty title, black text, 18 sp, and closing on an outside touch.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        /** Kept for the caller; the platform wheel draws its own dividers. */
        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** Kept for the caller; the platform wheel draws its own dividers. */
        public Builder setDividerType(WheelView.DividerType type) {
            dividerType = type;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
