/*
 * Lists a teacher's past lessons. Each TeachRecord row shows the student's face and name, the
 * course, a reformatted time, and the student's rating and comment once given. It also has a
 * button that either reads as already commented or opens a rating screen for the teacher. getView
 * inflates or reuses a row through ViewHolder, and initOperation binds it. The button's click
 * handler casts the context to TeachRecordActivity to start that screen for a result. A long press
 * on the comment text is forwarded to TransInterface with the row position.
 */
package com.fb.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.StudentFreetalkRateActivity;
import com.fb.activity.course.StudentRateActivity;
import com.fb.activity.course.TeachRecordActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.TeachRecord;
import com.fb.interfaceutils.TransInterface;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;

public class TeachRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TeachRecord> recordList;
    private String teacherId;
    private TransInterface transInterface;

    /**
     * teacherId is passed on to the rating screen; transInterface receives long presses on
     * comments.
     */
    public TeachRecordAdapter(Context context, ArrayList<TeachRecord> recordList, String teacherId, TransInterface transInterface) {
        this.context = context;
        this.transInterface = transInterface;
        this.recordList = recordList;
        this.teacherId = teacherId;
    }

    @Override
    public int getCount() {
        // A null record list shows no rows.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList == null ? null : recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A position outside the list returns convertView unbound; getCount keeps normal positions
        // inside it.
        if(position >= 0 && position < recordList.size()){
            ViewHolder holder;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.cg_teach_record_item, null);
                holder = new ViewHolder();
                holder.facePath = (CircleImageView)view.findViewById(R.id.facepath);
                holder.studentName = (TextView)view.findViewById(R.id.name);
                holder.courseContent = (TextView)view.findViewById(R.id.course_tv);
                holder.time = (TextView)view.findViewById(R.id.time_tv);
                holder.commentBtn = (TextView)view.findViewById(R.id.commentOrNot);
                holder.ratingBar = (RatingBar)view.findViewById(R.id.rate_bar);
                // Held as a plain View, since only its visibility is changed.
                holder.commentLayout = view.findViewById(R.id.commentLayout);
                holder.commentTV = (TextView)view.findViewById(R.id.comment_tv);
                holder.notCommentLayout = (LinearLayout)view.findViewById(R.id.noCommentLayout);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            initOperation(position, holder);
        }
        return view;
    }

    /**
     * Binds one record and wires the comment button and the long press. Both handlers capture this
     * record and position, so they act on the row as bound.
     */
    private void initOperation(final int position, final ViewHolder holder){
        final TeachRecord record = recordList.get(position);
        String facePathStr = record.getFacePath();
        String stdName = record.getStudentName();
        String courseStr = record.getCourseContent();
        String timeStr = record.getTime();
        String dataStr = timeStr;
        // Worked example: "AAAA-BB-CCTdd:ee:ff" becomes "AAAA-BB-CC dd:ee:ff", then "AAAA/BB/CC
        // dd:ee:ff" after the replace, then "AAAA/BB/CC dd:ee" once the last three characters are
        // cut. timeStr must be non-null and at least three characters long, or this throws.
        if(timeStr.contains("T")){
            dataStr = timeStr.substring(0, timeStr.indexOf("T")) + " " + timeStr.substring(timeStr.indexOf("T")+1, timeStr.length());
        }
        // replaceAll takes a regex, but a single hyphen matches itself literally.
        dataStr = dataStr.replaceAll("-", "/");
        dataStr = dataStr.substring(0, dataStr.length()-3);
        String isCommentStd = record.getStudentAssessed();
        String isCommentTea = record.getTeacherAssessed();
        String rateVal = record.getScore();
        String comment = record.getComment();
        GlideUtils.loadImgdoAnim(context, holder.facePath, facePathStr, R.drawable.default_seat_img, R.drawable.default_face, 200, 200);
        holder.studentName.setText(stdName);
        holder.courseContent.setText(Course.getCourse(context, courseStr));
        holder.time.setText(dataStr);
        // "0" shows the not-commented layout and "1" shows the rating and comment. Any other
        // value, including null, leaves both layouts as the previous bind set them.
        if("0".equals(isCommentStd)){
            holder.commentLayout.setVisibility(View.GONE);
            holder.notCommentLayout.setVisibility(View.VISIBLE);
        }else if("1".equals(isCommentStd)){
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.notCommentLayout.setVisibility(View.GONE);
            // An empty comment hides the text but still shows the rating bar.
            if(FuncUtil.isStringEmpty(comment)){
                holder.commentTV.setVisibility(View.GONE);
            }else{
                holder.commentTV.setVisibility(View.VISIBLE);
                holder.commentTV.setText(comment);
            }
            // A score that is null or not a number clears the rating bar.
            try{
                float rate = Float.valueOf(rateVal);
                holder.ratingBar.setRating(rate);
            }catch (Exception e){
                holder.ratingBar.setRating(0);
            }
        }
        // "1" means the teacher has already assessed this lesson, so the button is styled as a
        // finished label; any other value gives the blue call to action.
        if("1".equals(isCommentTea)){
            holder.commentBtn.setTextColor(context.getResources().getColor(R.color.cg_teach_black));
            holder.commentBtn.setBackgroundResource(R.drawable.cg_uncomment_course_bg);
            holder.commentBtn.setText(context.getResources().getString(R.string.cg_has_commented));
        }else{
            holder.commentBtn.setTextColor(context.getResources().getColor(R.color.white));
            holder.commentBtn.setBackgroundResource(R.drawable.cg_comment_course_blue);
            holder.commentBtn.setText(context.getResources().getString(R.string.cg_no_comment));
        }
        final String coursId = record.getId();
        // The click handler is attached only while the teacher has not assessed. Otherwise it is
        // cleared, so a recycled row does not keep another record's handler.
        if(!"1".equals(isCommentTea)){
            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the click only shows a toast; DialogUtil gets the context
                    // cast to Activity.
                    if(!FreebaoHttpService.isNetworkAvailable(context) ){
                        DialogUtil.showToast(context.getString(R.string.no_network), (Activity) context);
                        return;
                    }
                    Intent intent=new Intent();
                    // Freetalk records open their own rating screen, and all others open the
                    // standard one.
                    if (record.isFreetalk()){
                        intent.setClass(context, StudentFreetalkRateActivity.class);
                    } else {
                        intent.setClass(context, StudentRateActivity.class);
                    }
                    Bundle bundle=new Bundle();
                    // The extras identify the lesson, the teacher and the student for the rating
                    // screen. activityId is always "1" and isAssessDetail is always true.
                    bundle.putString("courseId", coursId);
                    bundle.putString("teacherId", teacherId);
                    bundle.putString("otherName", stdName);
                    bundle.putString("otherFacePath", facePathStr);
                    bundle.putString("curCourse", courseStr);
                    bundle.putString("activityId", "1");
                    bundle.putBoolean("isAssessDetail", true);
                    // Recomputed from the record at click time rather than from the value captured
                    // at bind.
                    bundle.putBoolean("teacherAssessed", "1".equals(record.getTeacherAssessed()));
                    intent.putExtras(bundle);
                    ((TeachRecordActivity)context).startActivityForResult(intent, 0);
                    ((TeachRecordActivity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            });
        }else{
            holder.commentBtn.setOnClickListener(null);
        }
        // Returning false leaves the long press unconsumed, so the view's other long-press
        // handling can still run.
        holder.commentTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                transInterface.transOnLongClick(holder.commentTV, position, "");
                return false;
            }
        });

    }

    /**
     * Caches the row's child views as its tag, so rebinding a recycled row needs no lookups.
     */
    class ViewHolder{
        TextView commentTV;
        View commentLayout;
        TextView commentBtn;
        TextView time;
        CircleImageView facePath;
        TextView courseContent;
        TextView studentName;
        RatingBar ratingBar;
        LinearLayout notCommentLayout;

    }
}
