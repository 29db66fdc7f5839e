/*
 * Fills a list of post search results with the author's face, a name looked up through
 * RemarkCache, the post time, the post text with the keyword colored, and up to four thumbnails.
 * getView reuses rows via a ViewHolder tag and calls initOperation, which binds the texts and then
 * calls showPostImage. showPostImage splits the comma-separated picUrls and loads each shown
 * picture through showImage. The images field is scratch state, refilled with the current holder's
 * four views on every bind, so it relies on rows being bound one at a time.
 */
package com.fb.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.search.SearchPost;
import com.fb.cache.RemarkCache;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PostSearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<SearchPost> items;

    /**
     * Working list for showPostImage; it is cleared and refilled with the bound holder's four
     * image views on each call, so slot index i always maps to image view i+1.
     */
    private ArrayList<ImageView> images = new ArrayList<>();

    /**
     * 表示最多显示的图片个数
     */
    private final int PIC_SHOW_SIZE = 4;

    private Context context;

    /**
     * 初始化当前适配器，包含上下文，数据源等参数
     *
     * @param cxt
     * @param items
     */
    public PostSearchAdapter(Context cxt, ArrayList<SearchPost> items) {
        super();
        this.context = cxt;
        this.items = items;
        this.mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Out-of-range positions are left unbound and convertView is returned as passed in.
        if (position >= 0 && position < items.size()) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.category_search_post_item, parent, false);
                holder = new ViewHolder();
                holder.tagTV = (TextView) convertView.findViewById(R.id.item_tag_tv);
                holder.faceImage = (ImageView) convertView.findViewById(R.id.facePath);
                holder.nicknameTV = (TextView) convertView.findViewById(R.id.nickname);
                holder.historyTV = (TextView) convertView.findViewById(R.id.time_tv);
                holder.contentTV = (TextView) convertView.findViewById(R.id.content_tv);
                holder.image1 =  (ImageView) convertView.findViewById(R.id.post_image1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.post_image2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.post_image3);
                holder.image4= (ImageView) convertView.findViewById(R.id.post_image4);
                holder.picTotalTV = (TextView) convertView.findViewById(R.id.pic_more_tv);
                holder.postPicLayout = convertView.findViewById(R.id.post_pic_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            initOperation(position, holder);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tagTV;
        public ImageView faceImage;
        public TextView nicknameTV;
        public TextView contentTV;
        public TextView historyTV;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public TextView picTotalTV;
        public View postPicLayout;
    }

    private void initOperation(int position, ViewHolder holder) {

        final SearchPost searchPost = items.get(position);
        // All rows are posts, so the single heading appears only on the first row and is hidden on
        // every other.
        if (position == 0) {
            holder.tagTV.setVisibility(View.VISIBLE);
        } else {
            holder.tagTV.setVisibility(View.GONE);
        }

        String facePath = searchPost.getFacePath();
        GlideUtils.loadImgdoAnim(context, holder.faceImage, facePath,
                R.drawable.default_seat_img, R.drawable.default_face, 200, 200);

        /**昵称**/
        String nickname = RemarkCache.findRemark(searchPost.getContentUid(), searchPost.getNickname());
        // The name shown is whatever RemarkCache.findRemark returns for the author uid, given the
        // post's own nickname.
        holder.nicknameTV.setText(nickname);

        /**时间**/
        String history = searchPost.getHistory();
        String his = history;
        // A timestamp with a "T" between its date and time is shown with a space there instead;
        // history must not be null.
        if (history.contains("T")) {
            his = history.replace("T", " ");
        }
        holder.historyTV.setText(his);

        /**内容**/
        matchKeyWord(searchPost.getKeyWord(), searchPost.getContent(), holder.contentTV);


        /**显示图片**/
        showPostImage(searchPost, holder);
    }


    /**
     * 显示微刊图片
     *
     * @param post
     */
    public void showPostImage(SearchPost post, ViewHolder holder) {
        // The picture area is made visible first and hidden again only when there is no URL at
        // all, undoing a hidden state left on a recycled row.
        holder.postPicLayout.setVisibility(View.VISIBLE);
        images.clear();
        images.add(holder.image1);
        images.add(holder.image2);
        images.add(holder.image3);
        images.add(holder.image4);

        String picUrls = post.getPicUrls();
        // A comma means several URLs: all four slots start INVISIBLE, which keeps their space,
        // then the first min(count, 4) are loaded and shown. With 6 URLs, slots 0 to 3 show and
        // the counter displays 6 through total_pic_tag; with 3 URLs, slot 3 stays invisible and so
        // does the counter.
        if (picUrls.contains(",")) {
            String[] ss = picUrls.split(",");
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setVisibility(View.INVISIBLE);
            }

            int showIndex = PIC_SHOW_SIZE;
            if (ss.length <= PIC_SHOW_SIZE) {
                showIndex = ss.length;
            }

            for (int i = 0; i < showIndex; i++) {
                ImageView imageView = null;
                imageView = images.get(i);
                showImage(imageView, ss[i]);
                images.get(i).setVisibility(View.VISIBLE);
            }
            if (ss.length > PIC_SHOW_SIZE) {
                holder.picTotalTV.setVisibility(View.VISIBLE);
                holder.picTotalTV.setText(String.format(context.getString(R.string.total_pic_tag), "" + ss.length));
            } else {
                holder.picTotalTV.setVisibility(View.INVISIBLE);
            }
        } else {
            // A single non-empty URL fills only the first slot; the remaining slots keep their
            // space but stay invisible.
            if (!FuncUtil.isStringEmpty(picUrls)) {
                for (int i = 0; i < images.size(); i++) {
                    if (i == 0) {
                        images.get(i).setVisibility(View.VISIBLE);
                        showImage(images.get(i), picUrls);
                    } else {
                        images.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                holder.picTotalTV.setVisibility(View.INVISIBLE);
            } else {
                holder.postPicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示图片
     *
     * @param imageView
     * @param str
     */
    private void showImage(ImageView imageView, String str) {
        // All post thumbnails load through GlideUtils.loadImgdoAnimAsSource.
        GlideUtils.loadImgdoAnimAsSource(context, imageView, str);
    }

    /**
     * Same highlighting as in GeneralSearchAdapter: a case-insensitive match by upper-casing, with
     * only the first occurrence colored and unstyled text when the keyword is empty or absent.
     */
    private void matchKeyWord(String keyWord, String sourceStr, TextView view) {
        if (keyWord != null && keyWord.length() > 0) {
            String key = keyWord.toUpperCase();
            int rightLength = key.length();
            String contentStr = sourceStr.toUpperCase();
            int start = contentStr.indexOf(key);
            int end = start + rightLength;
            if (start != -1) {
                ForegroundColorSpan bgColorSpan = new ForegroundColorSpan(Color.parseColor("#007aff"));
                SpannableStringBuilder spanStr = new SpannableStringBuilder(sourceStr);
                spanStr.setSpan(bgColorSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spanStr);
            } else {
                view.setText(sourceStr);
            }
        } else {
            view.setText(sourceStr);
        }
    }
}
