/*
 * Lists saved post drafts; each row shows the first image, an image count, the text, a voice
 * marker and a time. getView reads the draft's origin files as a JSON array of image paths. It
 * takes the time from the content id, read as milliseconds since the epoch. The draft list is held
 * by reference, so the caller's changes appear once the view is notified.
 */
package com.fb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.ListviewHolder;
import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DraftCursorAdapter extends BaseAdapter {
	private Context context = null;
	private List<PostEntity> mDataList = null;
	private LayoutInflater mInflater = null;

	public DraftCursorAdapter(Context mContext, List<PostEntity> list) {
		this.context = mContext;
		mInflater = LayoutInflater.from(mContext);

		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public
	View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return convertView;
		}
		Holder holder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_draftlist, parent, false);
			holder = new Holder();
			holder.midImage = (ImageView) convertView.findViewById(R.id.first_image);
			holder.imageCountTV = (TextView) convertView.findViewById(R.id.image_count);
			holder.contentTV = (TextView) convertView.findViewById(R.id.content_tv);
			holder.voiceImage = (ImageView) convertView.findViewById(R.id.voice_image);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
	
		final PostEntity post = (PostEntity) mDataList.get(position);
		String content = post.getContentBody();
		final String urlJson = post.getOriginFiles();
		String voiceUrl = post.getVoiceLocalUrl();
		post.getVoiceTime();
		String contentId = post.getContentId();
		String image = "";
		int imageCount = 0;
		// Only the first array element is loaded, and the count is the array length. On a parse
		// error the image stays "" and the count stays 0, so the badge is hidden.
		if(!FuncUtil.isJsonStringEmpty(urlJson)){
			try {
				JSONArray jsonArray = new JSONArray(urlJson);
				image = jsonArray.get(0).toString();
				imageCount = jsonArray.length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		GlideUtils.loadImgdoAnimAsSource(context, holder.midImage, image);
		// A single image shows no count; three images show "3pic".
		if(imageCount > 1){
			holder.imageCountTV.setText(imageCount+"pic");
			holder.imageCountTV.setVisibility(View.VISIBLE);
		}else{
			holder.imageCountTV.setVisibility(View.GONE);
		}
		// The content id is parsed as a long, so a non-numeric id throws NumberFormatException.
		if (!FuncUtil.isStringEmpty(contentId)){
			long time = Long.valueOf(contentId);
			holder.timeTV.setText(getTime(time));
		}
		
		// The voice marker depends only on whether a local voice path is present.
		if (!FuncUtil.isStringEmpty(voiceUrl)) {
			holder.voiceImage.setVisibility(View.VISIBLE);
		} else {
			holder.voiceImage.setVisibility(View.GONE);
		}

		holder.contentTV.setText(content);

		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getTime(long time){
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String x = format.format(date);
		return x;
	}

	class Holder extends ListviewHolder {
		ImageView midImage;
		TextView imageCountTV;
		TextView contentTV;
		ImageView voiceImage;
		TextView timeTV;
	}
}
