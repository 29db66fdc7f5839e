/*
 * Grid adapter over emoji code strings, with an optional name list matched by position. Each cell
 * shows one of these: the delete icon for "del", a built-in bitmap for default emoji, the add
 * drawable for "add", or a Glide image loaded from a local path or from the text after a "%%%%%"
 * marker. The image is shrunk to mEmojiSize for default and delete codes, and otherwise reset to
 * the layout's own size, which the ViewHolder captures at inflation. Each cell is a square one
 * quarter of the screen wide when isFavor is set, and mSize on a side otherwise.
 */
package com.fb.adapter.emoji;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.chat.GifView;

import java.io.File;
import java.util.List;

/**
 * 表情适配器
 *
 */
public class EmojiAdatper extends BaseAdapter {

    Handler mHandler = new Handler();
    Context mContext;
    List<String> emojiList;
    List<String> nameList;
    boolean isBigEmoji = false;
    boolean       isFavor    = false;
    WindowManager windowManager;
    int screenWidth;

    String url;

    /**
     * Used as the cell's side length when isFavor is false.
     */
    int mSize = 0;// 表情尺寸
    /**
     * Applied to the image's width and height for default emoji and codes starting with "del".
     */
    int mEmojiSize = 0;//emoji表情尺寸

    public EmojiAdatper(Context context, List<String> data, List<String> nameList, boolean flag, int size, int emojiSize, boolean isFavor) {
        this.mContext = context;
        this.emojiList = data;
        this.nameList = nameList;
        this.isBigEmoji = flag;
        this.isFavor = isFavor;
        mSize = size;
        mEmojiSize = emojiSize;
        this.windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return emojiList == null ? 0 : emojiList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null, in which case getCount is 0 and getView
        // is not called.
        return emojiList == null ? null : emojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating without a parent drops the root's layout_ attributes, so the end of
            // getView sets the cell's AbsListView.LayoutParams itself.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_grid_cartoon, null);

            ViewHolder holder = new ViewHolder();
            holder.image = (GifView) convertView.findViewById(R.id.iv_cartoon_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
            // The image's original XML size is captured once, before any per-item resize, so later
            // binds can restore it.
            holder.imageWidth = holder.image.getLayoutParams().width;
            holder.imageHeight = holder.image.getLayoutParams().height;

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        String code = (String) getItem(position);
        // Names show only for cartoon codes; a position past the end of nameList gets an empty
        // name.
        if (nameList != null && EmojiUtil.isEmojiCartoon(code)) {
            String name = "";
            if (position < nameList.size()) {
                name = nameList.get(position);
            }
            holder.name.setText(name);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) holder.image.getLayoutParams();
        // Sizing matches any code that starts with lowercase "del", while the delete icon below is
        // chosen for "del" in any letter case.
        if (EmojiUtil.isEmojiDft(code) || code.startsWith("del")) {
            int sizeTemp = mEmojiSize;
            layoutParams.width = sizeTemp;
            layoutParams.height = sizeTemp;
            holder.image.setLayoutParams(layoutParams);
        } else {
            // Restores the original size, because a recycled view may have been shrunk for a
            // default emoji.
            layoutParams.width = holder.imageWidth;
            layoutParams.height = holder.imageHeight;
            holder.image.setLayoutParams(layoutParams);
        }
        if (code.equalsIgnoreCase("del")) {
            holder.image.setImageResource(R.drawable.icon_chat_emoji_del);
        } else if (EmojiUtil.isEmojiDft(code)) {
            holder.image.setImageBitmap(EmojiUtil.getEmojiDftBitmap(mContext, code));
        } else {
            if (code.equals("add")) {
                holder.image.setImageResource(R.drawable.add_emoji);
            } else {
                url = EmojiUtil.getEmojiPath(code);
                File file = new File(url);
                // If the local file is missing, the source becomes the text after "%%%%%": for
                // "ab%%%%%x.gif", indexOf gives 2, plus 5 gives 7, so the source is "x.gif". With
                // no marker, indexOf returns -1, so the first four characters are dropped. Only a
                // code shorter than four characters throws, and then url keeps the local path.
                if (!file.exists()) {
                    try {
                        url = code.substring(code.indexOf("%%%%%") + 5);
                    } catch (Exception e) {
                    }
                }
                GlideUtils.loadImgdoAnim(mContext, holder.image, url, R.drawable.default_glide_load_big, R.drawable.pic_frame, 200, 200);
            }
        }
        int sieTemp = mSize;
        if (isFavor) { //是我们的收藏表情
            // Favorite cells are screenWidth / 4 square; others are mSize square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 4, screenWidth / 4));
        } else {
            convertView.setLayoutParams(new AbsListView.LayoutParams(sieTemp, sieTemp));
        }
        return convertView;
    }

    class ViewHolder {
        GifView image;
        TextView name;
        int imageWidth;
        int imageHeight;
    }
}
