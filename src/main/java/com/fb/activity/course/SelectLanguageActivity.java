/*
 * Lists course languages in a grid. Tapping a language starts a freetalk course for it and then
 * hands over to CourseWaitActivity. The list comes from Course.getCourseCategory. If that is null
 * or empty, getCollegeLanguage is requested, and its 770 reply builds English and Chinese copies
 * of every language, stores them on FBMainActivity's static lists, reloads the list and resets the
 * adapter. A tap sends the start requests and shows a progress dialog, and reply code 722 does the
 * rest: on success it opens the wait screen, and on error it maps the error code to a toast or to
 * the wallet screen. The role and currentId extras pass through unchanged to the wait screen.
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.adapter.course.SelectLanguageAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectLanguageActivity extends BaseActivity implements IFreebaoCallback{
    private GridView mGridView;
    private ArrayList<CourseLanguageModel> mDataList;
    private FreebaoService freebaoService;
    private ProgressDialog proDialog;
    /**
     * Course code stored by sendCourse, forwarded as the courseContent extra when the 722 success
     * arrives.
     */
    private String startedCourse;
    private int realCourseId;
    /**
     * Stays -1 only when the intent carries no extras bundle; with a bundle but no "role" key,
     * getInt gives 0.
     */
    private int role = -1;
    private String currentId;
    private TextView freetalkPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp)getApplication()).setLocale();
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_language);
        initView();
        initAction();
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    private void initView(){
        mGridView = (GridView)findViewById(R.id.select_country_view);
        freetalkPrice = (TextView)findViewById(R.id.freetalkPrice);
        RoleInfo roleInfo = new RoleInfo(this);
        float fee_limit = roleInfo.getMinFreetalkFee();
        // A stored minimum of zero or below falls back to 17; for example, 0 becomes 17f, while
        // 23.5 is kept.
        fee_limit = fee_limit <= 0 ? 17f : fee_limit;
        // The fee is truncated to int for the format string, so 23.5 shows as 23.
        freetalkPrice.setText(String.format(getString(R.string.freetalk_fb_limit),(int)fee_limit));
    }

    private void initAction(){
        freebaoService = new FreebaoService(this,this);
        Bundle b = getIntent().getExtras();
        if(b != null){
            role = b.getInt("role");
            currentId = b.getString("currentId");
        }
        // The cached list is tried first, and the server is asked only when it is null or empty.
        // In that case the grid is filled later by the 770 reply.
        mDataList = Course.getCourseCategory(this);
        if(mDataList == null || mDataList.isEmpty()){
            freebaoService.getCollegeLanguage();
        }
        SelectLanguageAdapter adapter = new SelectLanguageAdapter(this,mDataList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes mDataList directly, so the adapter must be built on this same
                // list; the 770 branch replaces both together to keep them in step.
                CourseLanguageModel language = mDataList.get(position);
                ArrayList<CourseCategoryModel> categories = language.getCourseCategories();
                // A language with a null or empty category list does nothing when tapped.
                if(categories != null && categories.size()>0){
                    String freetalkThreeKeyId = Course.getFreetalkCourseCode(SelectLanguageActivity.this, categories);
                    // A null or empty code from Course.getFreetalkCourseCode shows the
                    // not-supported toast instead of starting a course.
                    if(TextUtils.isEmpty(freetalkThreeKeyId)){
                        DialogUtil.showToast(getString(R.string.not_support_freetalk), SelectLanguageActivity.this);
                    }else {
                        sendCourse(freetalkThreeKeyId);
                    }
                }
            }
        });
    }

    /**
     * Sends both requests, then shows the dialog. The reply with message code 722 hides it, and on
     * success opens the wait screen. The returned id is the same one passed in.
     */
    private String sendCourse(String threeKeyId) {
        // Stored before sending so the 722 success branch can pass the same code to the wait
        // screen as courseContent.
        startedCourse = threeKeyId;
        freebaoService.startCourse(currentId,startedCourse);
        freebaoService.getStudentVipType(FuncUtil.getLoginUserId(this));
        showProDialog();
        return threeKeyId;
    }

    private void showProDialog() {
        CustomProgressDialog.show(this, getString(R.string.topic_publishing), true, null);
    }

    private void hideProDialog() {
        CustomProgressDialog.dimiss();
    }

    public void close(View v){
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
        super.onBackPressed();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
    }

    @Override
    public void onSuccess(Object... arg) {
        // arg[0] must parse as an int, or NumberFormatException is thrown before any branch runs.
        int msgCode = Integer.valueOf(arg[0].toString());
        if(msgCode == 770){
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) arg[1];
            HashMap<String, Object> myMap = (HashMap<String, Object>) arrayList.get(0);
            // The 770 reply's first map holds the raw language list under the key "mDataList"; a
            // null or empty list leaves the grid unchanged.
            ArrayList<CourseLanguageModel> tqLangs = (ArrayList<CourseLanguageModel>) myMap.get("mDataList");
            if (tqLangs != null && tqLangs.size() > 0) {
                ArrayList<CourseLanguageModel> enCourseLangs = new ArrayList<CourseLanguageModel>();
                ArrayList<CourseLanguageModel> zhCourseLangs = new ArrayList<CourseLanguageModel>();
                // Each language yields two models with the same fields. They differ only in
                // setName: the English name in the en copy and the Chinese name in the zh copy.
                for (int i = 0; i < tqLangs.size(); i++) {
                    CourseLanguageModel enCourseLangModel = new CourseLanguageModel();
                    CourseLanguageModel zhCourseLangModel = new CourseLanguageModel();
                    String lang = tqLangs.get(i).getLang();
                    String langzhName = tqLangs.get(i).getCnName();
                    String langenName = tqLangs.get(i).getEnName();
                    String briefState = tqLangs.get(i).getDesp();
                    String imageURL = tqLangs.get(i).getImageUrl();
                    ArrayList<CourseCategoryModel> courseCategories = tqLangs
                            .get(i).getCourseCategories();
                    ArrayList<CourseCategoryModel> courseEnCategories = new ArrayList<CourseCategoryModel>();
                    ArrayList<CourseCategoryModel> courseZhCategories = new ArrayList<CourseCategoryModel>();
                    // A language with no categories still gets both copies, each with an empty
                    // category list.
                    if (courseCategories != null && courseCategories.size() > 0) {
                        for (int j = 0; j < courseCategories.size(); j++) {
                            String courseCategory = courseCategories.get(j)
                                    .getCourseCategory();
                            String zhName_coursecategories = courseCategories
                                    .get(j).getCnName();
                            String enName_coursecategories = courseCategories
                                    .get(j).getEnName();
                            String category = courseCategories.get(j)
                                    .getCategory();
                            String desp = courseCategories.get(j).getDesp();
                            boolean isFreetalk = courseCategories.get(j).isFreetalk();
                            String freetalkPrice = courseCategories.get(j).getFreetalkPrice();
                            // Every category field is copied, including the freetalk flag and
                            // price. As with languages, only setName differs: enName for the en
                            // copy and cnName for the zh copy.
                            CourseCategoryModel enCourseCateModel = new CourseCategoryModel();
                            enCourseCateModel.setCategory(category);

                            enCourseCateModel.setCnName(zhName_coursecategories);
                            enCourseCateModel
                                    .setEnName(enName_coursecategories);
                            enCourseCateModel.setCourseCategory(courseCategory);
                            enCourseCateModel.setDesp(desp);
                            enCourseCateModel.setName(enName_coursecategories);
                            enCourseCateModel.setFreetalk(isFreetalk);
                            enCourseCateModel.setFreetalkPrice(freetalkPrice);

                            courseEnCategories.add(enCourseCateModel);
                            CourseCategoryModel zhCourseCateModel = new CourseCategoryModel();
                            zhCourseCateModel.setCategory(category);

                            zhCourseCateModel.setCnName(zhName_coursecategories);
                            zhCourseCateModel
                                    .setEnName(enName_coursecategories);
                            zhCourseCateModel.setCourseCategory(courseCategory);
                            zhCourseCateModel.setDesp(desp);
                            zhCourseCateModel.setName(zhName_coursecategories);
                            zhCourseCateModel.setFreetalk(isFreetalk);
                            zhCourseCateModel.setFreetalkPrice(freetalkPrice);

                            courseZhCategories.add(zhCourseCateModel);
                        }
                    }

                    enCourseLangModel.setCnName(langzhName);
                    enCourseLangModel.setEnName(langenName);
                    enCourseLangModel.setCourseCategories(courseEnCategories);
                    enCourseLangModel.setLang(lang);
                    enCourseLangModel.setDesp(briefState);
                    enCourseLangModel.setImageUrl(imageURL);
                    enCourseLangModel.setName(langenName);

                    zhCourseLangModel.setCnName(langzhName);
                    zhCourseLangModel.setEnName(langenName);
                    zhCourseLangModel.setCourseCategories(courseZhCategories);
                    zhCourseLangModel.setLang(lang);
                    zhCourseLangModel.setDesp(briefState);
                    zhCourseLangModel.setImageUrl(imageURL);
                    zhCourseLangModel.setName(langzhName);

                    // The zh and en lists are appended in the same loop pass, so index i refers to
                    // the same language in both.
                    zhCourseLangs.add(zhCourseLangModel);
                    enCourseLangs.add(enCourseLangModel);
                }
                // The new lists are published on FBMainActivity's static fields, then mDataList is
                // read again through Course.getCourseCategory. A fresh adapter on that list keeps
                // grid positions matching mDataList.
                FBMainActivity.mDataListEn = enCourseLangs;
                FBMainActivity.mDataListZh = zhCourseLangs;
                mDataList = Course.getCourseCategory(this);
                mGridView.setAdapter(new SelectLanguageAdapter(this, mDataList));
            }
        }else if(msgCode == 722){
            hideProDialog();
            HashMap<String, Object> dataMap = ((ArrayList<HashMap<String, Object>>) arg[1]).get(0);
            // courseId is parsed as an int and sent on as a String, so a reply value of "42"
            // reaches the wait screen as "42".
            realCourseId = Integer.valueOf(dataMap.get("courseId").toString());
            Intent it = new Intent(this, CourseWaitActivity.class);
            it.putExtra("role", role);
            it.putExtra("currentId", currentId);
            it.putExtra("courseId", String.valueOf(realCourseId));
            it.putExtra("courseContent", startedCourse);
            it.putExtra("activity", "freetalk");
            startActivity(it);
            // Finishing here means back from the wait screen does not return to the language grid.
            finish();
        }
    }

    @Override
    public void onUpdateUI(Object... arg) {

    }

    @Override
    public void onException(Object... arg) {
        int msgCode = Integer.valueOf(arg[0].toString());
        if(msgCode == 722){
            hideProDialog();
            // An exception on 722 only hides the dialog and shows the generic start-failure toast;
            // the user stays on the grid.
            showToast(getString(R.string.cg_start_course_fail));
        }
    }

    @Override
    public void onError(Object... arg) {
        int msgCode = Integer.valueOf(arg[0].toString());
        if(msgCode == 722){
            hideProDialog();
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) arg[1];
            HashMap<String, Object> result = arrayList.get(0);
            // errorCode comes from the first map in arg[1]. Each known code maps to one toast, 256
            // and 999 share the server-busy text, and any other code shows the generic start
            // failure.
            int errorCode = Integer.valueOf(result.get("errorCode").toString());
            if(errorCode == 259){
                showToast(getString(R.string.cg_grab_take_no_meanwhile));
            }else if(errorCode == 260){
                Intent walletActivity = new Intent(this, WalletActivity.class);
                // For 260 the toast repeats the freetalk price line built in initView, and then
                // the wallet screen opens on top of this one without finishing it.
                showToast(freetalkPrice.getText().toString());
                startActivity(walletActivity);
                this.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }else if(errorCode == 272){
                showToast(getString(R.string.cg_teacher_no_verify));
            }else if(errorCode == 256 || errorCode == 999){
                showToast(getString(R.string.server_busy));
            }else if(errorCode == 261){
                showToast(getString(R.string.cg_teacher_start_course_limit));
            }else{
                showToast(getString(R.string.cg_start_course_fail));
            }
        }

    }

    private void showToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }

}
