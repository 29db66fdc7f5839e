/*
 * Binds CourseRecord entries into list rows showing the teacher's face, name and badge, the course
 * text, a formatted start time, the teacher's assessment and a button for the student's own
 * assessment. getView inflates a row once, caches its child views in a ViewHolder and passes both
 * to initOperation, which fills them from the record at that position. Recycled rows keep their
 * earlier settings, so initOperation sets visibility, text and listeners in both arms of most
 * branches. Long presses on comment texts go to the TransInterface, and tapping the button of a
 * record the student has not assessed starts TeacherRateActivity for a result.
 */
package com.fb.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.TeacherRateActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseRecord;
import com.fb.interfaceutils.TransInterface;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;

public class CourseRecordAdapter extends BaseAdapter {

    /**
     * Held by reference, so the adapter always reads the caller's current list; a null list yields
     * zero rows.
     */
    private ArrayList<CourseRecord> recordList;
    /**
     * Receives long presses on comment texts. The listeners read this field only when pressed, so
     * a value swapped in later through setTransInterface is the one used.
     */
    private TransInterface transInterface;
    /**
     * Compared with CourseRecord.getTitle to choose the badge image; any other title value gets
     * the second badge.
     */
    private final int TUTOR = 1;
    private final int TEACHER = 0;
    private Context context;
    private int whiteColor;
    /**
     * Text color for the status button once the student has assessed the course.
     */
    private int greyColor;
    /**
     * Sent to TeacherRateActivity as the studentId extra.
     */
    private String currentId;

    public CourseRecordAdapter(Context context, ArrayList<CourseRecord> recordList, String currentId, TransInterface transInterface) {
        this.context = context;
        this.recordList = recordList;
        this.transInterface = transInterface;
        // Colors are resolved once here rather than on every row bind.
        whiteColor = context.getResources().getColor(R.color.white);
        greyColor = context.getResources().getColor(R.color.cg_no_comment_grey);
        this.currentId = currentId;
    }

    public void setTransInterface(TransInterface transInterface) {
        this.transInterface = transInterface;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Null when no list is set; an out-of-range position throws from ArrayList.get.
        return recordList == null ? null : recordList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Positions outside the list skip binding and return convertView unchanged.
        if (position >= 0 && position < recordList.size()) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the holder is attached as the view's tag so a
                // recycled row skips every findViewById.
                convertView = LayoutInflater.from(context).inflate(R.layout.cg_course_record_item, null);
                holder = new ViewHolder();
                holder.facePath = (CircleImageView) convertView.findViewById(R.id.facepath);
                holder.certifiedImage = (ImageView) convertView.findViewById(R.id.known_image);
                holder.teacherName = (TextView) convertView.findViewById(R.id.name);
                holder.courseContent = (TextView) convertView.findViewById(R.id.course_tv);
                holder.level = (TextView) convertView.findViewById(R.id.level_lesson);
                holder.time = (TextView) convertView.findViewById(R.id.time_tv);
                holder.noCommentLayout = (LinearLayout) convertView.findViewById(R.id.no_comment_layout);
                holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
                holder.commentStatusTV = (TextView) convertView.findViewById(R.id.commentOrNot);
                holder.levelTag = (TextView) convertView.findViewById(R.id.level_tag);
                holder.commentVocabularyTag = (TextView) convertView.findViewById(R.id.comment_vocabulary_tag);
                holder.vocabularyComment = (TextView) convertView.findViewById(R.id.comment_vocabulary_tv);
                holder.commentGrammarTag = (TextView) convertView.findViewById(R.id.comment_grammar_tag);
                holder.grammarComment = (TextView) convertView.findViewById(R.id.comment_grammar_tv);
                holder.commentPronuncationTag = (TextView) convertView.findViewById(R.id.comment_pronuncation_tag);
                holder.pronuncationComment = (TextView) convertView.findViewById(R.id.comment_pronuncation_tv);
                holder.commentPerformanceTag = (TextView) convertView.findViewById(R.id.comment_performance_tag);
                holder.performanceComment = (TextView) convertView.findViewById(R.id.comment_performance_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for both new and recycled rows.
            initOperation(position, holder);
        }
        return convertView;
    }

    private void initOperation(final int position, final ViewHolder holder) {

        // record and holder are final because the listeners below capture them, along with
        // position.
        final CourseRecord record = recordList.get(position);

        holder.certifiedImage.setVisibility(View.VISIBLE);
        if (record.getTitle() == TUTOR) {
            holder.certifiedImage.setImageResource(R.drawable.cg_has_identified);
        } else {
            holder.certifiedImage.setImageResource(R.drawable.cg_has_identified_teacher);
        }
        String facePath = record.getFacePath();
        // Image loading is delegated to GlideUtils with the record's face path as given.
        GlideUtils.loadImgdoAnim(context, holder.facePath, facePath);
        String teacherName = record.getTeacherName();
        holder.teacherName.setText(teacherName);
        String courseContent = record.getCourseContent();
        String courseText;
        // Freetalk records convert their course content through a separate Course helper.
        if (record.isFreetalk()) {
            courseText = Course.getResetFreetalkCourse(context, courseContent);
        } else {
            courseText = Course.getCourse(context, courseContent);
        }
        holder.courseContent.setText(courseText);
        String time = record.getTime();
        holder.time.setText(getStartTime(time));

        // Unassessed records show the no-comment layout with a "---" tag and hide the level; the
        // inner comment views are left as they were, since their whole layout is hidden.
        if (!record.isTeacherAssessed()) {//没有被这个老师评价过
            holder.level.setVisibility(View.GONE);
            holder.levelTag.setText("---");
            holder.commentLayout.setVisibility(View.GONE);
            holder.noCommentLayout.setVisibility(View.VISIBLE);
        } else {//评价过
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.noCommentLayout.setVisibility(View.GONE);
            // Freetalk records hide the level and the per-category tags and texts, and drop any
            // long-press listeners a recycled row may carry; vocabulary, pronunciation and grammar
            // are shown again below if the record has text for them.
            if (record.isFreetalk()) {
                holder.levelTag.setText("---");
                holder.level.setVisibility(View.GONE);
                holder.commentGrammarTag.setVisibility(View.GONE);
                holder.commentVocabularyTag.setVisibility(View.GONE);
                holder.commentPerformanceTag.setVisibility(View.GONE);
                holder.commentPronuncationTag.setVisibility(View.GONE);
                holder.vocabularyComment.setVisibility(View.GONE);
                holder.grammarComment.setVisibility(View.GONE);
                holder.pronuncationComment.setVisibility(View.GONE);
                holder.vocabularyComment.setOnLongClickListener(null);
                holder.grammarComment.setOnLongClickListener(null);
                holder.pronuncationComment.setOnLongClickListener(null);
                holder.performanceComment.setOnLongClickListener(null);
            } else {
                // Other assessed records show the level line and all category views, before the
                // empty checks below hide any category without text.
                holder.levelTag.setText(context.getResources().getString(R.string.cg_teacher_comment_tag));
                holder.commentGrammarTag.setVisibility(View.VISIBLE);
                holder.commentVocabularyTag.setVisibility(View.VISIBLE);
                holder.commentPerformanceTag.setVisibility(View.VISIBLE);
                holder.commentPronuncationTag.setVisibility(View.VISIBLE);
                holder.vocabularyComment.setVisibility(View.VISIBLE);
                holder.grammarComment.setVisibility(View.VISIBLE);
                holder.pronuncationComment.setVisibility(View.VISIBLE);
                holder.levelTag.setVisibility(View.VISIBLE);
                holder.level.setVisibility(View.VISIBLE);
                // A level of -1 blanks the level text; otherwise level 3 and lesson 5 read
                // "Lv3-5".
                if (record.getLevel() == -1) {
                    holder.level.setText("");
                } else {
                    holder.level.setText("Lv" + record.getLevel() + "-" + record.getLesson());
                }
                // Each long press passes the pressed view, the row position and a category key to
                // transInterface and returns false, so the press is not consumed.
                holder.vocabularyComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        transInterface.transOnLongClick(holder.vocabularyComment, position, "vocabulary");
                        return false;
                    }
                });
                holder.grammarComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        transInterface.transOnLongClick(holder.grammarComment, position, "grammar");
                        return false;
                    }
                });
                holder.pronuncationComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        transInterface.transOnLongClick(holder.pronuncationComment, position, "pronuncation");
                        return false;
                    }
                });
                holder.performanceComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        transInterface.transOnLongClick(holder.performanceComment, position, "performance");
                        return false;
                    }
                });
            }
            // The performance text prefers the general comment, then the performance note, then
            // the none string; for example an empty comment with perf "good" shows "good".
            String comment = record.getComment();
            String perf = record.getPerf();
            if (TextUtils.isEmpty(comment)) {
                if (TextUtils.isEmpty(perf)) {
                    holder.performanceComment.setText(R.string.cg_tea_rate_none);
                } else {
                    holder.performanceComment.setText(perf);
                }
            } else {
                holder.performanceComment.setText(comment);
            }
            // Each category below hides its tag and text when empty but still sets the none
            // string, so the view never keeps a previous record's text.
            String voc = record.getVoc();
            if (TextUtils.isEmpty(voc)) {
                holder.commentVocabularyTag.setVisibility(View.GONE);
                holder.vocabularyComment.setVisibility(View.GONE);
                holder.vocabularyComment.setText(R.string.cg_tea_rate_none);
            } else {
                holder.commentVocabularyTag.setVisibility(View.VISIBLE);
                holder.vocabularyComment.setVisibility(View.VISIBLE);
                holder.vocabularyComment.setText(voc);
            }

            String pron = record.getPron();
            if (TextUtils.isEmpty(pron)) {
                holder.commentPronuncationTag.setVisibility(View.GONE);
                holder.pronuncationComment.setVisibility(View.GONE);
                holder.pronuncationComment.setText(R.string.cg_tea_rate_none);
            } else {
                holder.commentPronuncationTag.setVisibility(View.VISIBLE);
                holder.pronuncationComment.setVisibility(View.VISIBLE);
                holder.pronuncationComment.setText(pron);
            }

            String grammer = record.getGrammer();
            if (TextUtils.isEmpty(grammer)) {
                holder.commentGrammarTag.setVisibility(View.GONE);
                holder.grammarComment.setVisibility(View.GONE);
                holder.grammarComment.setText(R.string.cg_tea_rate_none);
            } else {
                holder.commentGrammarTag.setVisibility(View.VISIBLE);
                holder.grammarComment.setVisibility(View.VISIBLE);
                holder.grammarComment.setText(grammer);
            }
        }

        // The status button gets its look from the student's assessment flag in both cases,
        // because a recycled row may carry the other look.
        boolean studentAssessed = record.isStudentAssessed();
        if (studentAssessed) {
            holder.commentStatusTV.setBackgroundResource(R.drawable.cg_uncomment_course_bg);
            holder.commentStatusTV.setTextColor(greyColor);
            holder.commentStatusTV.setText(R.string.cg_has_commented);
        } else {
            holder.commentStatusTV.setBackgroundResource(R.drawable.baise_yuanjiao_juxing_green_border);
            holder.commentStatusTV.setTextColor(context.getResources().getColor(R.color.headtitle));
            holder.commentStatusTV.setText(R.string.cg_no_comment);
        }
        if (!studentAssessed) {
            // Only unassessed records get a click listener; the else arm clears it so a recycled
            // button from an unassessed record stops reacting.
            holder.commentStatusTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without a network a toast is shown and nothing opens.
                    if (FreebaoHttpService.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, TeacherRateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", record.getCourseId());
                        bundle.putString("studentId", currentId);
                        bundle.putString("otherName", record.getTeacherName());
                        bundle.putString("otherFacePath", record.getFacePath());
                        bundle.putString("curCourse", record.getCourseContent());
                        // These extras are what TeacherRateActivity receives; studentAssessed is
                        // read from the record at click time.
                        bundle.putBoolean("isAssessDetail", true);
                        bundle.putBoolean("studentAssessed", record.isStudentAssessed());

                        // Request code 0 routes the result to the hosting Activity's
                        // onActivityResult; both casts need the adapter's context to be an
                        // Activity.
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, 0);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                    } else {
                        DialogUtil.showToast(context.getString(R.string.no_network), (Activity) context);
                    }
                }
            });
        } else {
            holder.commentStatusTV.setOnClickListener(null);
        }

    }

    /**
     * Splits on "T": for "Y-M-DThh:mm:ss" the date part's three dash pieces are joined with "/", a
     * space and the time are appended, and the last three characters are dropped, giving "Y/M/D
     * hh:mm". A string without "T" is returned whole, and a date part with fewer than three dash
     * pieces lands in the catch and yields "". time must be non-null, since split runs before the
     * try.
     */
    private String getStartTime(String time) {
        String[] date = time.split("T");
        String startRs = "";
        try {
            if (date.length > 1) {
                String[] split = date[0].split("-");
                startRs = split[0] + "/" + split[1] + "/" + split[2] + " " + date[1];
                startRs = startRs.substring(0, startRs.length() - 3);
            } else if (date.length == 1) {
                startRs = date[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startRs;
    }

    /**
     * Child views of one row, looked up once at inflation and reused through the row's tag.
     */
    class ViewHolder {
        TextView teacherName;
        TextView courseContent;
        TextView time;
        TextView commentStatusTV;
        RelativeLayout commentLayout;
        LinearLayout noCommentLayout;
        TextView level;
        ImageView certifiedImage;
        ImageView facePath;
        TextView levelTag;
        TextView commentVocabularyTag;
        TextView vocabularyComment;
        TextView commentGrammarTag;
        TextView grammarComment;
        TextView commentPronuncationTag;
        TextView pronuncationComment;
        TextView commentPerformanceTag;
        TextView performanceComment;
    }
}
