/*
 * A list adapter for course intro cards. Each card has a background image sized to the screen
 * width at a 5:3 ratio, a course name and a learner count. The constructor builds one
 * TransferConfig that every row shares. A tap on a card fills that config with the card's
 * comma-separated detail images and opens the Transferee viewer. The card image stays disabled, so
 * it ignores taps, until Glide reports that it has loaded.
 */
package com.fb.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.post.transfee.CircleIndexIndicator;
import com.fb.view.post.transfee.ProgressBarIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseIntroAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CourseIntroInfo> items;

    /**
     * One viewer and one config serve all rows; each click overwrites the config's image lists
     * before apply, so the last click decides what is shown.
     */
    protected Transferee transferee;
    protected TransferConfig config;

    public CourseIntroAdapter(Context context, ArrayList<CourseIntroInfo> items) {
        this.mContext = context;
        this.items = items;

        transferee = Transferee.getDefault(mContext);
        // Sets placeholders, progress and index indicators, and the Glide loader once; the
        // long-click listener is empty, so long presses in the viewer do nothing.
        config = TransferConfig.build()
                .setMissPlaceHolder(R.drawable.default_glide_load)
                .setErrorPlaceHolder(R.drawable.pic_frame)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new CircleIndexIndicator())
                .setJustLoadHitImage(true)
                .setHideToLocal(true)
                .setChatPic(false)
                .setImageLoader(GlideImageLoader.with(mContext))
                .setBackgroundColor(R.color.black)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(final String imageUrl, final ImageView imageView, final int position) {

                    }
                }).create();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public CourseIntroInfo getItem(int position) {
        // Returns null only when the list is null; an out-of-range position still throws from
        // ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the guard fails, convertView is returned untouched, which can be null.
        if (position >= 0 && getCount() > 0) {

            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder is
            // taken from the tag set here.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.college_course_intro_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.courseIntroName);
                holder.itemBg = (ImageView) convertView.findViewById(R.id.courseIntroBg);
                holder.count = (TextView) convertView.findViewById(R.id.courseIntroCount);
                holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.courseIntroLayout);
                holder.additionLayout = (LinearLayout) convertView.findViewById(R.id.addition_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initOperation(position, holder);
        }
        return convertView;
    }

    private void initOperation(int position, final ViewHolder holder) {

        // Decides whether custom "*:99" courses show their Chinese or their English name.
        boolean isNeedCN = FuncUtil.isAppSystemCn(mContext);

        final CourseIntroInfo info = items.get(position);
        // The cast requires mContext to be an Activity; on a 1080px-wide screen the card is 1080
        // by 648 (1080 * 3 / 5).
        int wh = DialogUtil.getScreenWidth((Activity) mContext);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(wh, wh * 3 / 5);
        holder.bgLayout.setLayoutParams(bgLayoutParams);

        RelativeLayout.LayoutParams itemBgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.itemBg.setLayoutParams(itemBgParams);
        holder.itemBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String facePathStr = info.getBgImage();

        // A disabled view does not fire its click listener, so tapping opens nothing until
        // onResourceReady enables it; after a failed load it stays disabled.
        holder.itemBg.setEnabled(false);

        // Glide is asked for 236dp by 236dp regardless of the card's actual size.
        GlideUtils.loadImgdoAnim(mContext, holder.itemBg, facePathStr, DensityUtil.dip2px(mContext, 236f), DensityUtil.dip2px(mContext, 236f), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.itemBg.setEnabled(true);
                // Records the URL with GlideImageLoader, the loader class the viewer config uses;
                // returning false lets Glide still set the drawable on the target.
                GlideImageLoader.with(mContext).cacheLoadedImageUrl(facePathStr);
                return false;
            }
        });

        // The courseName field is used as an id: "*:99" selects the entry's own localized name,
        // and any other id is resolved through Course.getCourse.
        String courseId = info.getCourseName();
        String courseName;
        if ("*:99".equals(courseId)) {
            if (isNeedCN) {
                courseName = info.getCnName();
            } else {
                courseName = info.getEnName();
            }
        } else {
            courseName = Course.getCourse(mContext, courseId);
        }
        // An empty resolved name hides the title instead of showing a blank line.
        if (!TextUtils.isEmpty(courseName)) {
            holder.name.setText(courseName);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        String count = info.getLearnCount();
        // The count is prefixed to the localized suffix; a null count is rendered as the text
        // "null".
        holder.count.setText(count + mContext.getResources().getString(R.string.fb_student_learned));

        holder.itemBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "a.jpg,b.jpg" yields two pages; the path must be non-null when the card is
                // tapped.
                String images[] = info.getCourseDetialPath().split(",");
                List<ImageView> thumbImageViews = new ArrayList<>();
                thumbImageViews.clear();
                // The thumbnail list holds the same card ImageView once per image, so every page
                // index maps back to this card.
                for (int i = 0; i < images.length; i++) {
                    thumbImageViews.add(holder.itemBg);
                }

                config.setSourceImageList(Arrays.asList(images));
                // The viewer always opens on the first detail image.
                config.setNowThumbnailIndex(0);
                config.setOriginImageList(thumbImageViews);
                transferee.apply(config).show(new Transferee.OnTransfereeStateChangeListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; it is stored as the row view's
     * tag.
     */
    class ViewHolder {
        TextView name;
        ImageView itemBg;
        TextView count;
        RelativeLayout bgLayout;
        LinearLayout additionLayout;
    }
}
