/*
 * Binds each class-history entry to a row showing the teacher avatar, name, course level and
 * lesson, creation time, a play button and a download button, and runs an MP4 download with a
 * progress bar. covert fills the row, then checks whether the derived local video file exists to
 * choose between a "downloaded" button and a "download" button. Tapping "download" calls downMp4,
 * which starts a fetch on the shared VideoDownloader singleton. The progress callbacks are posted
 * through mHandler and share the adapter-wide curRatio and maxProgress fields, so one download at
 * a time is tracked. downMp4 refuses to start while videoDownloader.isDownloading() reports true.
 */
package com.fb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fb.R;
import com.fb.adapter.base.BaseRecycAdapter;
import com.fb.adapter.base.BaseViewHolder;
import com.fb.bean.classbean.HistoryBean;
import com.fb.bean.fbcollege.Course;
import com.fb.listener.VideoDownInterface;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.downloader.VideoDownloader;
import com.fb.utils.glide.GlideUtils;

import java.io.File;
import java.util.List;

public class ClassHistoryVideoListAdapter extends BaseRecycAdapter<HistoryBean> {

    /**
     * covert writes through these fields rather than through the holder, so they must refer to the
     * current row's views whenever covert runs for that row.
     */
    @BindView(R.id.course_par)
    ImageView couPar;
    @BindView(R.id.course_name)
    TextView couName;
    @BindView(R.id.course_lv)
    TextView couLv;
    @BindView(R.id.course_time)
    TextView couTime;
    @BindView(R.id.course_play)
    TextView couPlay;
    @BindView(R.id.course_down)
    TextView couDown;
    @BindView(R.id.video_progress)
    ProgressBar progressBar;
    private VideoOnclick videoOnclick;
    /**
     * A Handler built with no arguments attaches to the looper of the thread that creates the
     * adapter, so posted progress updates touch views on that thread.
     */
    Handler mHandler = new Handler();

    public ClassHistoryVideoListAdapter(Context mContext, List<HistoryBean> list) {
        super(mContext, list);

    }

    @Override
    protected int getContentView(int viewType) {
        return R.layout.item_history_videolist;
    }

    @Override
    protected void covert(BaseViewHolder holder, HistoryBean dataBean, int position) {
        couName.setText(dataBean.getRealName());
        String ctime = dataBean.getCreateTime();
        String level = Course.getCourse(mContext, dataBean.getCourseCategory());
        int l = dataBean.getLevel();
        int p = dataBean.getLesson();

        // Server times use 'T' between date and time, so yyyy-MM-ddTHH:mm:ss is shown as
        // yyyy-MM-dd HH:mm:ss; an empty or null value is set unchanged.
        if (!FuncUtil.isStringEmpty(ctime) && ctime.contains("T")) {
            ctime = ctime.replace("T", " ");
        }
        couTime.setText(ctime);

        // Produces the course name, a space, then level-lesson, e.g. level 3 lesson 12 gives
        // "<course> 3-12".
        couLv.setText(String.format("%s %s-%s", level,String.valueOf(l), String.valueOf(p)));
        GlideUtils.loadCircleImg(mContext, couPar, dataBean.getTeacherFacepath());
        // An empty play URL shows the encoding label instead of the playing label, but the click
        // listener below is still attached when one is set.
        couPlay.setText(FuncUtil.isStringEmpty(dataBean.getUrl()) ? R.string.class_encoding : R.string.class_playing);

        // INVISIBLE rather than GONE keeps the button's layout space when there is no MP4 URL.
        couDown.setVisibility(FuncUtil.isStringEmpty(dataBean.getMp4Url()) ? View.INVISIBLE : View.VISIBLE);
        if (videoOnclick != null) {
            couPlay.setOnClickListener(view -> videoOnclick.onClick(dataBean));
        }

        // The local path is built from the MP4 URL, course name, level and lesson; downMp4 passes
        // the same three course values to the downloader.
        String localVideoPath = FuncUtil.getVideoLocalPath(dataBean.getMp4Url(), level, String.valueOf(l), String.valueOf(p));
        File file = new File(localVideoPath);
        if (file.exists()) {
            couDown.setBackgroundResource(R.drawable.course_rb_bg_w);
            couDown.setText(mContext.getResources().getString(R.string.emoji_title_downloaded));
            couDown.setOnClickListener(view -> {
                DialogUtil.showToast(mContext.getResources().getString(R.string.sd_menu), mContext);
            });
        } else {
            couDown.setBackgroundResource(R.drawable.course_rb_bg_d);
            couDown.setText(mContext.getResources().getString(R.string.class_down));
            couDown.setOnClickListener(view -> {
                // The views are looked up from this holder's item view rather than taken from the
                // shared fields, so the download callbacks keep updating this row even after the
                // fields are bound to other rows.
                downMp4(file, dataBean, (TextView) holder.getmView().findViewById(R.id.course_down), (ProgressBar) holder.getmView().findViewById(R.id.video_progress), level);
            });
        }
    }

    /**
     * curRatio and maxProgress are shared by the callbacks of every row; downMp4 resets both to 0
     * before each new download.
     */
    private VideoDownloader videoDownloader = VideoDownloader.getInstance();
    int curRatio = 0;
    long maxProgress = 0l;

    private void downMp4(File file, HistoryBean dataBean, TextView view, ProgressBar bar, String lv) {
        if (videoDownloader.isDownloading()) {
            DialogUtil.showToast(mContext.getResources().getString(R.string.loading_data_progress), mContext);
            return;
        }
        curRatio = 0;
        maxProgress = 0;
        if (!file.exists()) {
            // The start is posted to the handler, and the per-URL check inside avoids starting a
            // second download of the same URL.
            mHandler.post(() -> {
                if (!videoDownloader.isDownloading(dataBean.getMp4Url())) {
                    videoDownloader.downLoad(dataBean.getMp4Url(), lv, String.valueOf(dataBean.getLevel()), String.valueOf(dataBean.getLesson()), new VideoDownInterface() {
                        @Override
                        public void maxProgress(long max) {
                            mHandler.post(() -> {
                                try {
                                    bar.setVisibility(View.VISIBLE);
                                    // The total size is stored here because updateProgress divides
                                    // by it to get a percentage.
                                    maxProgress = max;
                                    String size = FileUtils.FormentFileSize(max);
                                    bar.setMax((int) max);
                                    view.setText(mContext.getResources().getString(R.string.emoji_title_downloading) + "(" + size + ")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }

                        @Override
                        public void updateProgress(long progress) {
                            mHandler.post(() -> {
                                // Multiplying by 100 before the division keeps an integer
                                // percentage, e.g. 250 of 1000 gives 25000 / 1000 = 25. If
                                // maxProgress is still 0, the division throws ArithmeticException,
                                // which the catch below absorbs.
                                long p = 100 * progress;
                                try {
                                    int ratio = (int) (p / maxProgress);
                                    // Skips the redraw when the integer percentage is unchanged,
                                    // e.g. 25 again after 25. The redraw still happens on the
                                    // final chunk and while no percentage has been recorded yet.
                                    if (Math.abs(ratio - curRatio) < 1 && maxProgress != progress && curRatio != 0) {
                                        return;
                                    }
                                    curRatio = ratio;
                                    bar.setProgress((int) progress);
                                    // Either an exact byte match or reaching 100 percent switches
                                    // the button to the downloaded state.
                                    if (progress == maxProgress || curRatio == 100) {
                                        view.setText(mContext.getResources().getString(R.string.emoji_title_downloaded));
                                        view.setBackgroundResource(R.drawable.course_rb_bg_w);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }

                        @Override
                        public void downResult(boolean decodeSuccess) {
                        }

                        @Override
                        public void downStatus(int status) {
                        }
                    });
                }
            });
        } else {
            // If the file appeared before the tap, the button is set to downloaded without
            // contacting the downloader.
            view.setText(mContext.getResources().getString(R.string.emoji_title_downloaded));
            view.setBackgroundResource(R.drawable.course_rb_bg_w);
        }
    }

    public void setVideoOnclick(VideoOnclick videoOnclick) {
        this.videoOnclick = videoOnclick;
    }

    public interface VideoOnclick {
        void onClick(HistoryBean dataBean);
    }
}
