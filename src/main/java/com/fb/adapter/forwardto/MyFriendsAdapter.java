/*
 * Lists friends from a list of maps, each read through the keys facePath, userId and nickname. It
 * uses the same item_latest_chat row layout as the recent-chat list. getView inflates a row only
 * when no recycled view is offered and keeps the face and name views in a Holder tag.
 * initCommentOfContent then loads the face image and shows the remark for that user, falling back
 * to the nickname.
 */
package com.fb.adapter.forwardto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.cache.RemarkCache;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFriendsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> data;

	public MyFriendsAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the map, or 0 when there is no data.
		return data == null ? 0 : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An out-of-range position returns the offered convertView unchanged.
		if (position < 0 || position >= data.size()) {
			return convertView;
		}

		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_latest_chat, parent, false);
			holder = new Holder();

			holder.faceImageView = (ImageView) convertView.findViewById(R.id.face);

			holder.userNameTextView = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initCommentOfContent(position, holder);
		return convertView;
	}

	private void initCommentOfContent(int position, Holder holder) {
		// facePath must be a String or null. userId and nickname must be present, because toString
		// is called on them.
		final String facePath = (String) data.get(position).get("facePath");
		final String userId = data.get(position).get("userId").toString();
		final String nickname = data.get(position).get("nickname").toString();

		// Loads the face through GlideUtils with the two default drawables and a 200 by 200 size.
		GlideUtils.loadImgdoAnim(context, holder.faceImageView, facePath, R.drawable.default_seat_img, R.drawable.default_face, 200, 200);
		// RemarkCache is given the nickname to show when no remark is found for this userId.
		holder.userNameTextView.setText(RemarkCache.findRemark(userId, nickname));

	}

	class Holder extends ListviewHolder {
		ImageView faceImageView;
		TextView userNameTextView;
	}
}
