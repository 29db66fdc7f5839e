/*
 * Lists course languages, each row showing a round image loaded from the model's image URL and the
 * language name. getView inflates or reuses a row through ViewHolder and then lets initOperation
 * fill it from the model at that position.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;

/**
* @Description: Select Language Adapter
 */

public class SelectLanguageAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<CourseLanguageModel> items ;


    /**
     * The list reference is kept, so the owner's changes show after the adapter is notified.
     */
    public SelectLanguageAdapter(Context context ,ArrayList<CourseLanguageModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CourseLanguageModel getItem(int i) {
        // Returns the model type directly, so callers need no cast; a null list gives null, and an
        // out-of-range index throws.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A negative position or an empty list returns convertView unbound. Positions past the end
        // are not checked here and reach items.get.
        if(i < 0 || getCount() <=0){
            return view;
        }
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.select_language_item, null);
            holder = new ViewHolder();
            holder.languagePath = (CircleImageView) view.findViewById(R.id.languagePath);
            holder.languageName = (TextView) view.findViewById(R.id.languageName);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        initOperation(i, holder);
        return view;
    }
    private void initOperation(int pos, final ViewHolder holder){
        // Repeats the empty-list check, so a bind with no data leaves the row untouched.
        if(items != null && items.size() > 0){
            CourseLanguageModel courseLanguageModel = items.get(pos);
            String imgPath = courseLanguageModel.getImageUrl();
            String languageName = courseLanguageModel.getName();
            // The same default_banner drawable is passed for both drawable arguments, together
            // with a 200 by 200 size.
            GlideUtils.loadImgdoAnim(context, holder.languagePath, imgPath ,R.drawable.default_banner, R.drawable.default_banner, 200, 200);
            holder.languageName.setText(languageName);
        }
    }
    class ViewHolder{
        CircleImageView languagePath ;
        TextView languageName;
    }
}
