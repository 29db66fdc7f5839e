/*
 * Shows a dialog for cancelling or changing a reservation, with a face image, a name, the current
 * course with an optional level, and a course picker dropdown. The constructor opens the dialog at
 * once and binds its views. The caller fills it through the setters and must pass the specialty
 * courses before calling show(), which builds the dropdown from the first specialty's course codes
 * and wires the close and course clicks. Picking a course records its code, readable through
 * getLangrage(), and the cancel and change actions come from caller-supplied click listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class CancelReserveDialog {
    private AlertDialog alertDialog;
    private Window window;

    private TextView closeTV;
    private ImageView faceImage;
    private TextView nameTV, cancelTV, changeTV;
    private ImageView courseCheck;
    private TextView courseTV;

    private PopupWindow coursesPopup;
    private ListView courseListView;
    MyAdapter adapter;

    private ArrayList<String> courses, coursesTxt;
    private Context context;
    private ArrayList<SpecialtyCourse> specialtyCourses;

    private int coursePosition = -1;

    private String langrage, preCoursecode;

    /**
     * The custom layout is set on the window after show(), and each findViewById below resolves
     * only once that layout is in place.
     */
    public CancelReserveDialog(Context context){
        this.context = context;
        alertDialog = new AlertDialog.Builder(context,R.style.NoBackgroundDialog).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.reserve_cancel_dialog);
        closeTV = (TextView) window.findViewById(R.id.close_tv);
        faceImage = (ImageView) window.findViewById(R.id.face_path);
        courseTV = (TextView) window.findViewById(R.id.course_tv);
        nameTV = (TextView) window.findViewById(R.id.name_tv);
        cancelTV = (TextView) window.findViewById(R.id.cancel_reserve_tv);
        courseCheck = (ImageView) window.findViewById(R.id.cancel_course_check);
        changeTV = (TextView) window.findViewById(R.id.rechoose_reserve_tv);
    }

    /**
     * Does not display the dialog, which is already visible from the constructor; it builds the
     * course dropdown and attaches click handlers, so setLangAndCourse must be called first or no
     * dropdown is built.
     */
    public void show(){

        initSubPopWindow();

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        courseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // courses is assigned only inside initSubPopWindow, just before the popup is
                // created, so a null list means no popup exists and the click is ignored.
                if (courses == null)
                    return;
                showCoursePop();
            }
        });
    }

    public void setFace(String faceUrl){
        GlideUtils.loadImgdoAnim(context, faceImage, faceUrl);
    }

    /**
     * Clears every compound drawable, so the course field shows its text with no icon beside it.
     */
    public void setTextRight() {
        courseTV.setCompoundDrawables(null, null, null, null);
    }

    public void setName(String name){
        nameTV.setText(name);
    }

    /**
     * When visible, the check icon appears and the change button is removed from the layout
     * (GONE); otherwise the icon becomes INVISIBLE, still keeping its space, and the change button
     * shows. The listener goes on the icon in both cases.
     */
    public void setCourseCheckVisiable(boolean visible, View.OnClickListener cl){
        courseCheck.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        changeTV.setVisibility(visible?View.GONE:View.VISIBLE);
        courseCheck.setOnClickListener(cl);
    }

    /**
     * Stores the course code as the baseline the picker compares against, then shows its display
     * name with a level suffix: lv 2 and subLv 3 append "Lv2-3" directly after the name, while lv
     * -1 shows the name alone and ignores subLv.
     */
    public void setCourse(String course, int lv, int subLv){

        preCoursecode = course;

        String level = "";
        if (lv!=-1){
            level = "Lv"+lv + "-" + subLv;
        }

        String courseName = Course.getCourse(context,course) + level;
        courseTV.setText(courseName);
    }

    /**
     *
     * @param specialtyCourses 领域 (language-course)
     */
    public void setLangAndCourse(ArrayList<SpecialtyCourse> specialtyCourses) {
        // Only the first element is read later, and only if this is called before show().
        this.specialtyCourses = specialtyCourses;
    }

    private void initSubPopWindow() {
        if (specialtyCourses==null)
            return;

        coursesTxt = new ArrayList<>();

        // Only the first specialty's courses feed the dropdown, so the list must hold at least one
        // element.
        SpecialtyCourse specialtyCourse = specialtyCourses.get(0);

        // courses holds course codes and coursesTxt their display names at the same indexes, which
        // lets the click handler map a row position back to its code.
        courses = (ArrayList<String>) specialtyCourse.getCourses();
        //课程代码转换成显示名称
        for(String item: courses){
            coursesTxt.add(Course.getCourse(context,item));
        }

        int coursesPopupWidth = context.getResources().getDimensionPixelSize(R.dimen.common_size_225);
        LinearLayout coursesLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reserve_pop_layout, null);
        coursesPopup = new PopupWindow(coursesLayout, coursesPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        courseListView = (ListView) coursesLayout.findViewById(R.id.list_view);
        adapter = new MyAdapter(context, coursesTxt);
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String course = (String) parent.getAdapter().getItem(position);
                courseTV.setText(course);
                coursePosition = position;
                // langrage receives the course code, while courseTV shows the display name.
                langrage = courses.get(position);

                // The change button is enabled only when a different course code is picked.
                // Picking the current course disables it again.
                changeTV.setEnabled(!langrage.equals(preCoursecode));

                dismissCoursesPop();
            }
        });
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, and update()
        // applies these flags to the popup.
        coursesPopup.setFocusable(true);
        coursesPopup.setOutsideTouchable(true);
        coursesPopup.update();
    }

    /**
     * Returns null until the user picks a course from the dropdown; setCourse does not set it.
     */
    public String getLangrage() {
        return langrage;
    }

    /**
     * The null check covers dialogs whose popup was never built because no specialty courses were
     * given.
     */
    private void dismissCoursesPop(){
        if(coursesPopup!=null && coursesPopup.isShowing()){
            coursesPopup.dismiss();
        }
    }

    /**
     * Needs show() to have built the popup, which then opens anchored below the course text.
     */
    public void showCoursePop(){
        coursesPopup.showAsDropDown(courseTV);
    }

    public void setCancelReserveListener(View.OnClickListener cl){
        cancelTV.setOnClickListener(cl);
    }

    public void setChangeReserveListner(View.OnClickListener cl){
        changeTV.setOnClickListener(cl);
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public void cancel(){
        alertDialog.cancel();
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    /**
     * Adapts a list of strings to rows inflated from reserve_pop_item, reusing recycled rows
     * through the ViewHolder stored as the view tag.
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
            // Positions outside the list return the incoming convertView untouched, without
            // binding text.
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
