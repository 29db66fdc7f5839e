/*
 * Recycler adapter for locally stored class videos. Each row shows the name, a "level-lesson"
 * text, a fixed placeholder image and a play button. The play button hands the row's HistoryBean
 * to the VideoOnclick listener set through setVideoOnclick.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fb.R;
import com.fb.adapter.base.BaseRecycAdapter;
import com.fb.adapter.base.BaseViewHolder;
import com.fb.bean.classbean.HistoryBean;

import java.util.List;

public class ClassLocalVideoListAdapter extends BaseRecycAdapter<HistoryBean> {

    @BindView(R.id.course_par)
    ImageView couPar;
    @BindView(R.id.course_name)
    TextView couName;
    @BindView(R.id.course_lv)
    TextView couLv;
    @BindView(R.id.course_play)
    TextView couPlay;

    private VideoOnclick videoOnclick;

    public ClassLocalVideoListAdapter(Context mContext, List<HistoryBean> list) {
        super(mContext, list);
    }

    @Override
    protected int getContentView(int viewType) {
        return R.layout.item_local_videolist;
    }

    @Override
    protected void covert(BaseViewHolder holder, HistoryBean dataBean, int position) {
        couName.setText(dataBean.getRealName());
        int l = dataBean.getLevel();
        int p = dataBean.getLesson();

        // Level 2 lesson 7 shows as "2-7"; unlike the history list, no course name is prefixed.
        couLv.setText(String.format("%s-%s", String.valueOf(l), String.valueOf(p)));
        couPar.setImageResource(R.drawable.cg_add_video);
        couPlay.setText(R.string.class_playing);
        // The listener must be set before rows are bound; a row bound while it is null gets no
        // play click handler from this call.
        if (videoOnclick != null) {
            couPlay.setOnClickListener(view -> videoOnclick.onClick(dataBean));
        }
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setVideoOnclick(VideoOnclick videoOnclick) {
        this.videoOnclick = videoOnclick;
    }

    public interface VideoOnclick {
        void onClick(HistoryBean dataBean);
    }
}
