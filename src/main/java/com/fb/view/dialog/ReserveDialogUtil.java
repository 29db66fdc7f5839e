/*
 * Shows a reservation dialog with a language field and a course field, each opening its own
 * dropdown list, plus close and reserve buttons. The constructor opens the dialog and binds the
 * views. setLangAndCourse must supply both lists before show(), which builds the two popups over
 * them and wires the clicks. Picking a row writes its text into the matching field and, for
 * courses, records the row index. getLang and getCourse read back the field text, the caller
 * reacts through the reserve listener, and cancel and dismiss close the dialog and drop both
 * popups.
 */
package com.fb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.LogUtil;

import java.util.ArrayList;

public class ReserveDialogUtil {
    private AlertDialog alertDialog;
    private Window window;

    private TextView closeTV;
    private TextView reserveTV;
    private TextView languageTV;
    private TextView courseTV;

    private PopupWindow langsPopup;
    private ListView langListView;

    private PopupWindow coursesPopup;
    private ListView courseListView;

    private ArrayList<String> langs, courses;

    private Context context;

    private int coursePosition = -1;

    /**
     * The layout is set after show(), and the view lookups below need it in place.
     */
    public ReserveDialogUtil(Context context){
        this.context = context;
        alertDialog =new AlertDialog.Builder(this.context).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.reserve_dialog_layout);
        closeTV = (TextView) window.findViewById(R.id.close_tv);
        languageTV = (TextView) window.findViewById(R.id.language_tv);
        courseTV = (TextView) window.findViewById(R.id.course_tv);
        reserveTV = (TextView) window.findViewById(R.id.reserve_tv);
    }

    /**
     * Builds both popups and attaches handlers, since the dialog itself is already visible from
     * the constructor. Must run before showLangPop or showCoursePop, which use the popups it
     * creates.
     */
    public void show(){

        initSubPopWindow();

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        languageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the other popup first keeps only one dropdown open at a time; the course
                // click below does the same in reverse.
                dismissCoursesPop();
                showLangPop();
            }
        });

        courseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLangsPop();
                showCoursePop();
            }
        });
    }

    /**
     * The adapters take these same list references when show() runs, so the lists must be set
     * beforehand. A null list gives an empty dropdown because getCount returns 0 for it.
     */
    public void setLangAndCourse(ArrayList<String> langs, ArrayList<String> courses){
        this.langs = langs;
        this.courses = courses;
    }

    public void setLang(String language){
        languageTV.setText(language);
    }

    public void setCourse(String course){
        courseTV.setText(course);
    }

    /**
     * Returns whatever text the field shows, from setLang or the last pick, not a separately
     * stored selection.
     */
    public String getLang(){
        return languageTV.getText().toString();
    }

    public String getCourse(){
        return courseTV.getText().toString();
    }

    public void setOnReserveListener(View.OnClickListener cl){
        reserveTV.setOnClickListener(cl);
    }

    /**
     * Both popups are built the same way from one shared layout and width, differing only in their
     * list, anchor field and click handler.
     */
    private void initSubPopWindow() {
        int langsPopupWidth = context.getResources().getDimensionPixelSize(R.dimen.common_size_225);
        LinearLayout langsLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reserve_pop_layout, null);
        langsPopup = new PopupWindow(langsLayout, langsPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        langListView = (ListView) langsLayout.findViewById(R.id.list_view);
        MyAdapter langAdapter = new MyAdapter(context, langs);
        langListView.setAdapter(langAdapter);
        langListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log("clicked reserve lang");
                String lang = (String) parent.getAdapter().getItem(position);
                languageTV.setText(lang);
                dismissLangsPop();
            }
        });
        // Focusable and outside-touchable let a tap outside close the popup, and update() applies
        // these flags.
        langsPopup.setFocusable(true);
        langsPopup.setOutsideTouchable(true);
        langsPopup.update();

        int coursesPopupWidth = context.getResources().getDimensionPixelSize(R.dimen.common_size_225);
        LinearLayout coursesLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reserve_pop_layout, null);
        coursesPopup = new PopupWindow(coursesLayout, coursesPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        courseListView = (ListView) coursesLayout.findViewById(R.id.list_view);
        MyAdapter coursesAdapter = new MyAdapter(context, courses);
        courseListView.setAdapter(coursesAdapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log("clicked reserve course");
                String course = (String) parent.getAdapter().getItem(position);
                courseTV.setText(course);
                // coursePosition is the row index in the courses list, -1 until a course is picked
                // or setCoursePosition changes it.
                coursePosition = position;
                dismissCoursesPop();
            }
        });
        coursesPopup.setFocusable(true);
        coursesPopup.setOutsideTouchable(true);
        coursesPopup.update();
    }

    public void showLangPop(){
        langsPopup.showAsDropDown(languageTV);
    }

    public void showCoursePop(){
        coursesPopup.showAsDropDown(courseTV);
    }

    private void dismissLangsPop(){
        if(langsPopup!=null && langsPopup.isShowing()){
            langsPopup.dismiss();
        }
    }

    private void dismissCoursesPop(){
        if(coursesPopup!=null && coursesPopup.isShowing()){
            coursesPopup.dismiss();
        }
    }

    /**
     * Both popups are released with the dialog, and the dismiss helpers check for null so they can
     * still be called afterwards.
     */
    public void cancel(){
        alertDialog.cancel();
        langsPopup = null;
        coursesPopup = null;
    }

    public void dismiss(){
        alertDialog.dismiss();
        langsPopup = null;
        coursesPopup = null;
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    /**
     * Index of the last picked course row, or the value last given to setCoursePosition, matching
     * positions in the list passed to setLangAndCourse.
     */
    public int getCoursePosition() {
        return coursePosition;
    }

    public void setCoursePosition(int coursePosition) {
        this.coursePosition = coursePosition;
    }

    /**
     * Rows come from reserve_pop_item, and a recycled row is reused through the ViewHolder stored
     * as its view tag, so the TextView is looked up only once per inflated row.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> items;

        public MyAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? 0 : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Positions outside the list return convertView as passed, without binding any text.
            if (position >= 0 && position < items.size()) {
                View v = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    v = LayoutInflater.from(context).inflate(R.layout.reserve_pop_item, null);
                    holder.textView = (TextView) v.findViewById(R.id.textview);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (ViewHolder) v.getTag();
                }
                holder.textView.setText(items.get(position));
                convertView = v;
            }

            return convertView;
        }

        class ViewHolder {
            public TextView textView;
        }
    }
}
