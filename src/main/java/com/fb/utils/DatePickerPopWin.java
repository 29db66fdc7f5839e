/*
 * Builds a bottom popup in code from a Builder's settings: a bar with cancel and confirm buttons
 * above a platform DatePicker. The picker is limited to 1 January of minYear through 31 December
 * of maxYear and preset to dateChose, or to today. Confirm reads the picker, shifts its zero-based
 * month to 1-12, hands the values and a padded string to the listener, then closes; cancel only
 * closes. The constructor reads the builder's fields once, so everything must be set before build.
 * showPopWin then anchors the popup to the activity's window.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker sliding up from the bottom of the screen, with cancel and confirm buttons. The
 * picked date is given as year, month (1-12), day and "yyyy-MM-dd".
 */
public class DatePickerPopWin extends PopupWindow {
    private final DatePicker datePicker;

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private DatePickerPopWin(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.textCancel);
        cancel.setTextSize(builder.btnTextSize);
        cancel.setTextColor(builder.colorCancel);
        Button confirm = new Button(context);
        confirm.setText(builder.textConfirm);
        confirm.setTextSize(builder.btnTextSize);
        confirm.setTextColor(builder.colorConfirm);
        // Zero width with weight 1 on both buttons makes them split the bar evenly.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bar.addView(cancel, half);
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        datePicker = new DatePicker(context);
        // getInstance carries the current time of day into both bounds; only the date part is
        // replaced.
        Calendar min = Calendar.getInstance();
        min.set(builder.minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(builder.maxYear, Calendar.DECEMBER, 31);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
        Calendar chosen = Calendar.getInstance();
        try {
            // An empty, malformed or null dateChose makes this throw, which leaves chosen at now,
            // so the default "" opens on today.
            chosen.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(builder.dateChose));
        } catch (Exception e) {
            // no usable date given: today
        }
        // Calendar and DatePicker both count months from 0, so no shift is needed on the way in.
        datePicker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and key events, including the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            int year = datePicker.getYear();
            // getMonth is zero-based: March comes back as 2 and is reported as 3.
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            // A null listener is allowed; confirm then only closes the popup.
            if (builder.listener != null) {
                builder.listener.onDatePickCompleted(year, month, day,
                        String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day));
            }
            dismiss();
        });
    }

    public void showPopWin(Activity activity) {
        // Shown at the bottom edge of the activity's decor view with no offset, full width as set
        // in the constructor.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Collects settings with defaults. Each setter returns the builder so calls chain, and build
     * passes the builder to the constructor, which reads the fields at that moment.
     */
    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "OK";
        private String textCancel = "Cancel";
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.GRAY;
        private int colorConfirm = Color.BLUE;
        private int minYear = 1900;
        /**
         * Evaluated when the builder is created, so by default the latest year that can be picked
         * is the current one.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        /**
         * The empty default is rejected by the parse in the constructor, so the picker opens on
         * today.
         */
        private String dateChose = "";

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder btnTextSize(int size) {
            btnTextSize = size;
            return this;
        }

        /** Kept for the caller; the platform picker sizes its own text. */
        public Builder viewTextSize(int size) {
            viewTextSize = size;
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** The date shown first, "yyyy-MM-dd". */
        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
