/*
 * Binds a list of string maps to ranking rows in a list view. getView inflates a row or reuses
 * one, keeps its child views in a Holder, and fillData copies the number, name, score and face
 * image into it. The step field is set in the constructor or later through setStep. Together with
 * each row's snumber value, it decides whether the row is highlighted with the rank image and a
 * tinted background.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class AITestAdapter extends BaseAdapter {

    private ArrayList<HashMap<String,String>> dataList;

    private Context context;

    /**
     * Zero turns off highlighting for every row; any other value lets rows whose snumber is "1" be
     * highlighted.
     */
    private int step;
    public AITestAdapter(Context context,ArrayList<HashMap<String,String>> dataList,int step) {
        this.context = context;
        this.step=step;
        this.dataList=dataList;
    }
    /**
     * Changing step does not refresh the list by itself; rows use the new value the next time they
     * are bound.
     */
    public void setStep(int step){
        this.step=step;
    }

    @Override public int getCount() {
        // An empty list reports zero rows; otherwise the count is the list size.
        return dataList.isEmpty() ? 0 : dataList.size();
    }
    @Override public Object getItem(int position) {
        return dataList.isEmpty() ? null : dataList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the views of one inflated row so a reused row skips the findViewById lookups.
     */
    class Holder {
        ImageView imgRnk;//金银铜
        TextView numTv;//排名数字
        CircleImageView faceImg;//头像
        TextView nameTv;
        TextView scoreTv;
        RelativeLayout layout;
    }


    @Override public View getView(int position, View convertView, ViewGroup parent) {
        AITestAdapter.Holder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // Holder is stored as the tag. A reused row reads its Holder back from the tag.
        if (convertView == null) {
            holder = new AITestAdapter.Holder();
            convertView = View.inflate(context, R.layout.ai_rnk_item, null);
            holder.imgRnk = (ImageView) convertView.findViewById(R.id.ai_item_img);
            holder.numTv = (TextView) convertView.findViewById(R.id.ai_item_num);
            holder.faceImg = (CircleImageView) convertView.findViewById(R.id.ai_item_face);
            holder.nameTv = (TextView) convertView.findViewById(R.id.ai_item_name);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.ai_item_score);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.ai_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (AITestAdapter.Holder) convertView.getTag();
        }
        fillData(position, holder);
        return convertView;
    }

    private void fillData(int position, Holder holder) {
        HashMap<String, String> info = dataList.get(position);
        String number = info.get("number");
        String facepath = info.get("facepath");
        String name = info.get("name");
        String score = info.get("score");
        String snumber = info.get("snumber");
        holder.numTv.setText(number);
        holder.nameTv.setText(name);
        holder.scoreTv.setText(score);
        GlideUtils.loadImgdoAnim(context, holder.faceImg, facepath, R.drawable.default_glide_load, R.drawable.user_face_moren, 100, 100);
        // Both branches set visibility and background, so a reused row that was highlighted loses
        // the highlight when it is rebound to a plain entry. Example: snumber "1" with step 2
        // shows the rank image on the tinted color; the same row with step 0 hides it on white.
        if (snumber.equals("1") && step!=0) {
            holder.imgRnk.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorSendName91));
        }else{
            holder.imgRnk.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

}
