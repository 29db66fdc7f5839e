/*
 * Lists locally stored class videos and opens one in landscape playback when tapped. onCreate
 * binds views, builds the adapter over dataList in initView, and then getData turns each file from
 * FuncUtil.getLocalVideo into a HistoryBean by parsing its name. The empty-state text is shown
 * whenever dataList ends up empty, including when every file fails to parse.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fb.R;
import com.fb.adapter.ClassLocalVideoListAdapter;
import com.fb.bean.classbean.HistoryBean;
import com.fb.db.DictionaryOpenHelper;
import com.fb.tencentlive.views.VideoLandscapePlayActivity;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassLocalVideoListActivity extends SwipeBackActivity {

    @BindView(R.id.rel_list)
    RecyclerView recyclerView;
    @BindView(R.id.no_content_layout)
    TextView noPage;

    ClassLocalVideoListAdapter listAdapter;

    File[] files;

    List<HistoryBean> dataList=new ArrayList<>();

    /**
     * Starts this screen from the given activity with a slide-in from the right, which the cancel
     * button's slide-out mirrors.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, ClassLocalVideoListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_videolist_layout);
        ButterKnife.bind(this);
        // initStatusBar runs again on every layout change of the decor view, not only once at
        // creation.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> initStatusBar());
        // initView must come before getData, which calls notifyDataSetChanged on the listAdapter
        // created there.
        initView();
        getData();
    }

    private void initView() {
        listAdapter = new ClassLocalVideoListAdapter(this, dataList);
        listAdapter.setVideoOnclick(v -> {
            // The callback's argument is cast to HistoryBean, so the adapter must pass the tapped
            // bean rather than a view.
            VideoLandscapePlayActivity.openActivity(ClassLocalVideoListActivity.this,(HistoryBean) v,true);
        });
        recyclerView.setAdapter(listAdapter);

        findViewById(R.id.text_cancel).setOnClickListener((view -> {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }));
    }

    private void getData() {
        files = FuncUtil.getLocalVideo();
        if (files != null && files.length > 0) {
            // The try wraps each file: a name that fails to split or parse is skipped,
            // and the other beans are still shown.
            // File names look like "<cname>_<level>-<lesson>" or "<cname><level>_<lesson>"
            for (File file : files) {
                try {
                    String photoPath = file.getName();
                    String[] split1 = photoPath.split("_");
                    String cname = null;
                    String level = null;
                    String lesson = null;
                    if (photoPath.contains("-")) {
                        cname = split1[0];
                        // For example, "abc_2-5" gives cname "abc", level "2" and lesson "5"; any
                        // further underscore or dash parts are ignored.
                        String[] split2 = split1[1].split("-");
                        level = split2[0];
                        lesson = split2[1];
                    }else{
                        // Without a dash the level is only the last character before the
                        // underscore, so "abc2_5" gives cname "abc", level "2" and lesson "5", and
                        // a two-digit level cannot be read this way.
                        cname = split1[0].substring(0,split1[0].length() - 1);
                        level = split1[0].substring(split1[0].length() - 1, split1[0].length());
                        lesson = split1[1];
                    }
                    HistoryBean bean = new HistoryBean();
                    // parseInt throws on level or lesson text that is not an integer, and the
                    // catch then skips this file.
                    bean.setLevel(Integer.parseInt(level));
                    bean.setLesson(Integer.parseInt(lesson));
                    bean.setRealName(cname);
                    bean.setMp4Url(file.getAbsolutePath());

                    String courseCategory = DictionaryOpenHelper.getCourseCategoryByCname(this, cname);
                    // A cname with no category in the dictionary falls back to a fixed default, so
                    // the intro URL is still built.
                    if (FuncUtil.isStringEmpty(courseCategory)) {
                        courseCategory = "en:4";
                    }

                    // Level and lesson go into the URL as the raw strings from the file name, not
                    // as the parsed ints.
                    String intro = String.format("https://courses.example/mobile/html/getCourseIntro.html?" +
                                    "query.courseCategory=%1$s&query.level=%2$s&query.lesson=%3$s",
                            courseCategory, level, lesson);
                    bean.setFullIntroUrl(intro);

                    dataList.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listAdapter.notifyDataSetChanged();
            showNopage();
        } else {
            // 提示没有视频
            showNopage();
        }
    }
    private void showNopage() {
        if (dataList == null || dataList.isEmpty()) {
            noPage.setVisibility(View.VISIBLE);
        } else {
            noPage.setVisibility(View.GONE);
        }
    }

}
