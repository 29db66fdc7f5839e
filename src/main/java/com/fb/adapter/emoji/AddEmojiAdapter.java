/*
 * Shows a grid of saved emoji from a list of EmojiFavorInfo, with each cell a square one quarter
 * of the screen wide. getView picks each cell's image in this order: the add-button drawable for
 * an "add" code at position 0, then a local emoji file, then a file in the FileUtils storage
 * directory, and finally a Glide load. The check icon shows only when the item is selected and the
 * hosting AddEmojiActivity has isEmojiCanEdit set. The context must be an AddEmojiActivity,
 * because both the constructor and getView cast it.
 */
package com.fb.adapter.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.activity.emoji.AddEmojiActivity;
import com.fb.module.emoji.EmojiFavorInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.gif.FileUtils;
import com.fb.utils.glide.GlideUtils;

import java.io.File;
import java.util.List;

/**
 * 添加表情公用adapter
 *
 */
public class AddEmojiAdapter extends BaseAdapter {

    Handler mHandler = new Handler();
    private List<EmojiFavorInfo> mDataList;
    private Context mContext;
    /**
     * Holds the path computed by the latest getView call only; it is scratch space, not per-item
     * state.
     */
    private String url;
    /**
     * Read once at construction; for example, a 1080 px wide screen gives 270 px square cells.
     */
    private int   screenWidth;

    public AddEmojiAdapter(Context context, List<EmojiFavorInfo> list) {
        mContext = context;
        mDataList = list;

        // The cast throws ClassCastException unless the context is an Activity.
        screenWidth = DialogUtil.getScreenWidth((Activity) context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the item's code string rather than the EmojiFavorInfo, and getView depends on
        // that by casting the result to String.
        return mDataList == null ? "" : mDataList.get(arg0).getCode();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_emoji_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_cartoon_image);
            holder.image = (ImageView) convertView.findViewById(R.id.gv_cartoon_icon);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_cartoon_select_icon);
            // Runs only on first inflation, because a recycled view already carries these params.
            holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, because a recycled view still shows the previous item's
        // check state.
        if (mDataList.get(position).isSelect()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // When editing is off the check icon stays hidden, even for selected items.
        if (!((AddEmojiActivity)mContext).isEmojiCanEdit){
            holder.selectIcon.setVisibility(View.GONE);
        }

        String code = (String) getItem(position);
        url = EmojiUtil.getEmojiPath(code);
        File file = new File(url);
        // "add" counts as the add button only at position 0; elsewhere it falls through to the
        // file checks.
        if (code.equals("add") && position == 0) {
            holder.image.setImageResource(R.drawable.chat_emoji_add_back);
        } else if (file.exists()) {
            byte[] bytes = new FileUtils(mContext).getByte(code);
            holder.image.setImageBitmap(ImageUtils.Bytes2Bitmap(bytes));
        } else {
            // Drops the first 13 characters of the code; a code shorter than that makes substring
            // throw StringIndexOutOfBoundsException.
            String fileName = code.substring(13);
            File file1 = new File(FileUtils.getStorageDirectory() + fileName);
            // A code of exactly 13 characters leaves fileName empty, which skips the storage file
            // and passes an empty source to Glide.
            if (!TextUtils.isEmpty(fileName) && file1.exists()) {
                byte[] bytes = new FileUtils(mContext).getByte(FileUtils.getStorageDirectory() + fileName);
                holder.image.setImageBitmap(ImageUtils.Bytes2Bitmap(bytes));
            } else {
                GlideUtils.loadImgdoAnim(mContext, holder.image, fileName, R.drawable.default_glide_load_big, R.drawable.pic_frame, 200, 200);
            }

        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout layout;
        ImageView image;
        ImageView selectIcon;
    }
}
