/*
 * Shows student courses that a teacher can grab, in one of two modes fixed by the constructor: a
 * ClassBean list (items) or a StuCourse list (stuItems). getCount and getView check which list is
 * set. A non-null stuItems routes every row to initStuOperation; otherwise initOperation binds it.
 * Both modes share one row layout and ViewHolder. ClassBean rows have an evaluation panel that
 * courseLt expands and collapses with a pull or up arrow, while StuCourse rows hide it. Grab
 * clicks go to one of two listener types, each registered through its own overload of
 * setOnGrabCourseListener.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.classbean.ClassBean;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseAdapter extends BaseAdapter{

    private OnGrabCourseListener onGrabCourseListener;//抢课事件
    private Context context;
    /**
     * Null in StuCourse mode, which is how getCount and getView tell the modes apart.
     */
    private ArrayList<ClassBean> items;
    // 旧版教师列表的学员课程（CourseListActivity）
    private List<StuCourse> stuItems;
    /**
     * Notified only by StuCourse rows; ClassBean rows use onGrabCourseListener.
     */
    private OnGrabStuCourseListener onGrabStuCourseListener;

    /**
     * Loaded once in the constructor with their bounds set to their minimum size, because
     * setCompoundDrawables draws a drawable using the bounds already set on it.
     */
    Drawable drawablePull;
    Drawable drawableUp;

    public interface OnGrabCourseListener {
        void onGrab(ClassBean classBean);
    }

    /**
     * Shares its name with the StuCourse overload below. A lambda binds here, because only this
     * interface has a single abstract method, while a bare null matches both overloads and needs a
     * cast.
     */
    public void setOnGrabCourseListener(OnGrabCourseListener onGrabCourseListener) {
        this.onGrabCourseListener = onGrabCourseListener;
    }

    /**
     * Grab callback of a StuCourse list: the grab button (tagged with its StuCourse) and the
     * course id, or the StuCourse itself; a caller overrides the form it uses.
     */
    public interface OnGrabStuCourseListener {
        default void onGrab(View view, String courseId) {}
        default void onGrab(StuCourse course) {}
    }

    /**
     * Used in StuCourse mode; the implementer overrides whichever onGrab form it needs, and both
     * forms are called on each click.
     */
    public void setOnGrabCourseListener(OnGrabStuCourseListener onGrabStuCourseListener) {
        this.onGrabStuCourseListener = onGrabStuCourseListener;
    }

    /** Rows of StuCourse items; the list is kept, so its owner's changes show after notify. */
    public StudentCourseAdapter(Context context, List<StuCourse> stuItems) {
        // The cast selects the ClassBean constructor, which loads the arrow drawables and leaves
        // items null; a bare null would match both constructors.
        this(context, (ArrayList<ClassBean>) null);
        this.stuItems = stuItems;
    }

    public StudentCourseAdapter(Context context, ArrayList<ClassBean> items) {
        this.context = context;
        this.items = items;
        drawablePull = context.getResources().getDrawable(R.drawable.icon_pull);
        drawablePull.setBounds(0,0, drawablePull.getMinimumWidth(), drawablePull.getMinimumHeight());
        drawableUp = context.getResources().getDrawable(R.drawable.icon_up);
        drawableUp.setBounds(0,0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
    }

    /**
     * Only for ClassBean mode, because items must be non-null. It copies into the list held since
     * construction, so that caller-owned list changes too. Passing that same list empties it,
     * because clear runs before addAll.
     */
    public void setItems(ArrayList<ClassBean> mClassList){
        items.clear();
        items.addAll(mClassList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items takes priority; stuItems is counted only when items is null.
        return items == null ? (stuItems == null ? 0 : stuItems.size()) : items.size();
    }

    @Override
    public ClassBean getItem(int position) {
        // In StuCourse mode this returns null for every position, because only items is consulted.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A negative position or an empty list returns convertView unbound.
        if(position < 0 || getCount() <= 0){
            return view;
        }
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.college_course_teach_item, null);
            holder = new ViewHolder();
            holder.facePath = (FAlbumImageView) view.findViewById(R.id.facepath);
            holder.name = (TextView) view.findViewById(R.id.student_name);
            holder.curCourse = (TextView) view.findViewById(R.id.oral_orientation_tv);
            holder.startTime = (TextView) view.findViewById(R.id.time_tv);
            holder.getCourseBtn = (TextView) view.findViewById(R.id.get_course_btn);

            holder.courseLt = (TextView) view.findViewById(R.id.course_lt);
            holder.courseComment = (LinearLayout) view.findViewById(R.id.course_comment);
            holder.courseVocabulary = (TextView) view.findViewById(R.id.tv_vocabulary_label);
            holder.courseGrammar = (TextView) view.findViewById(R.id.tv_grammar_label);
            holder.coursePronuncation = (TextView) view.findViewById(R.id.tv_pronuncation_label);
            holder.coursePerformance = (TextView) view.findViewById(R.id.tv_performance_label);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // stuItems is fixed at construction, so every row of one adapter goes through the same
        // binder.
        if (stuItems != null) {
            initStuOperation(position, holder);
        } else {
            initOperation(position, holder);
        }
        return view;
    }

    /**
     * Binds a ClassBean row: student face, name and time, four evaluation labels, the course name
     * with its level, the collapsible panel and the grab button.
     */
    private void initOperation(final int position, final ViewHolder holder){
            final ClassBean courseListBean = items.get(position);
            String curCourse = courseListBean.getCourseCategory();
            String studentImg = courseListBean.getStudentFacepath();
            GlideUtils.loadImgdoAnim(context, holder.facePath, studentImg);
            holder.name.setText(courseListBean.getStudentName());
            holder.startTime.setText(courseListBean.getTeachingTime());
            // Each evaluation field that is empty shows the reg_no_eval text instead.
            holder.courseVocabulary.setText(FuncUtil.isStringEmpty(courseListBean.getVocabulary()) ? context.getResources().getText(R.string.reg_no_eval) : courseListBean.getVocabulary());
            holder.courseGrammar.setText(FuncUtil.isStringEmpty(courseListBean.getGrammer()) ? context.getResources().getText(R.string.reg_no_eval) : courseListBean.getGrammer());
            holder.coursePronuncation.setText(FuncUtil.isStringEmpty(courseListBean.getPronuncation()) ? context.getResources().getText(R.string.reg_no_eval) : courseListBean.getPronuncation());
            holder.coursePerformance.setText(FuncUtil.isStringEmpty(courseListBean.getPerformance()) ? context.getResources().getText(R.string.reg_no_eval) : courseListBean.getPerformance());

            int level = courseListBean.getLevel();
            int lesson = courseListBean.getLesson();
            String bad = "";
            // Both values must be positive: level 2 and lesson 5 append " Lv2-5" to the course
            // name, and a zero in either appends nothing.
            if(lesson > 0 && level > 0){
                bad = " Lv"+ level + "-" + lesson ;
            }
            // Each bind collapses the panel and resets the arrow, so the expanded state of a
            // recycled row does not carry over to another course.
            holder.courseComment.setVisibility(View.GONE);
            if(null != drawablePull){
                holder.courseLt.setCompoundDrawables(null, null, drawablePull, null);
            }
            // Toggles the panel by its current visibility and swaps the arrow to match.
            holder.courseLt.setOnClickListener(v->{
                if(holder.courseComment.getVisibility() == View.VISIBLE){
                    holder.courseComment.setVisibility(View.GONE);
                    if(null != drawablePull){
                        holder.courseLt.setCompoundDrawables(null, null, drawablePull, null);
                    }
                }else{
                    holder.courseComment.setVisibility(View.VISIBLE);
                    if(null != drawableUp){
                        holder.courseLt.setCompoundDrawables(null, null, drawableUp, null);
                    }
                }
            });
            holder.curCourse.setText(Course.getCourse(context, curCourse) + bad);

            // The listener is read at click time, so one set after binding is still notified. The
            // click is wired whatever isCanIn is.
            holder.getCourseBtn.setOnClickListener(v->{
                if(null != onGrabCourseListener){
                    onGrabCourseListener.onGrab(courseListBean);
                }
            });
            // An isCanIn of 1 gives the active button shape; any other value gives the inactive
            // one.
            if(courseListBean.getIsCanIn() == 1){
                holder.getCourseBtn.setBackgroundResource(R.drawable.list_reserve_shape);
            }else{
                holder.getCourseBtn.setBackgroundResource(R.drawable.list_reserve_unshape);
            }
    }

    /**
     * Binds a StuCourse row: the evaluation header and panel are hidden, and the grab button is
     * tagged with its StuCourse so listeners can read it from the clicked view.
     */
    private void initStuOperation(int position, ViewHolder holder) {
        final StuCourse course = stuItems.get(position);
        GlideUtils.loadImgdoAnim(context, holder.facePath, course.getFacePath());
        holder.name.setText(course.getName());
        holder.curCourse.setText(Course.getCourse(context, course.getCurCourse()));
        // A null start time shows as empty; otherwise only its second space-separated part is
        // shown.
        holder.startTime.setText(course.getStartTime() == null ? "" : getStartTime(course.getStartTime()));
        holder.courseLt.setVisibility(View.GONE);
        holder.courseComment.setVisibility(View.GONE);
        holder.getCourseBtn.setBackgroundResource(R.drawable.list_reserve_shape);
        holder.getCourseBtn.setTag(course);
        holder.getCourseBtn.setOnClickListener(v->{
            if(null != onGrabStuCourseListener){
                // Both callback forms are called in turn, the view-and-id form first.
                onGrabStuCourseListener.onGrab(v, course.getCourseId());
                onGrabStuCourseListener.onGrab(course);
            }
        });
    }

    /**
     * Splits on single spaces and returns the second token: "a b c" gives "b", and a string
     * without a space gives "".
     */
    private String getStartTime(String time) {
        String [] date = time.split(" ");
        if(date.length > 1){
            return date[1];
        } else {
            return "";
        }
    }
    /**
     * Holds the row's child views; the evaluation views are used only in ClassBean mode.
     */
    class ViewHolder{
        FAlbumImageView facePath;
        TextView name;
        TextView curCourse;
        TextView startTime;
        TextView getCourseBtn;

        TextView courseLt;
        LinearLayout courseComment;
        TextView courseVocabulary;
        TextView courseGrammar;
        TextView coursePronuncation;
        TextView coursePerformance;
    }
}
