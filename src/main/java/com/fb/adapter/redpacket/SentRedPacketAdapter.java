/*
 * Fills the rows of a sent red packets list, one SentRedPacketInfo per row, showing the face
 * image, nickname, amount and time. Rows are recycled through a ViewHolder stored in the view tag,
 * and initOperation rebinds every field on each call.
 */
package com.fb.adapter.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.redpacket.SentRedPacketInfo;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 发出的红包的适配器
 */
public class SentRedPacketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private ArrayList<SentRedPacketInfo> items;

	public SentRedPacketAdapter(Context context,
			ArrayList<SentRedPacketInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list or a negative position no row is built, and the recycled view,
		// possibly null, is returned unchanged.
		if (position < 0 || getCount() <= 0) {
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sent_red_packet_item, null);
			holder = new ViewHolder();
			holder.faceImage = (ImageView) convertView
					.findViewById(R.id.face_path);
			holder.nicknameTV = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.money_tv);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time);
			// Attaching the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initOperation(position, holder);

		return convertView;
	}

	private void initOperation(int position, ViewHolder holder) {
		SentRedPacketInfo item = items.get(position);
		String imageUrl = item.getFacePath();
		// Unlike received packets there is no missing-post case: the face URL always goes to
		// GlideUtils, together with two drawable resources and the values 200 and 200.
		GlideUtils.loadImgdoAnim(
				context,
				holder.faceImage,
				imageUrl,
				R.drawable.default_seat_img,
				R.drawable.default_face,
				200,
				200);
		String nickname = item.getNickname();
		holder.nicknameTV.setText(nickname);
		String moneyStr = item.getMoney();
		// The raw amount string is formatted by FuncUtil and given an "FB" suffix, the same as for
		// received packets.
		holder.moneyTV.setText(FuncUtil.getFbDoubleStr(moneyStr) + "FB");
		String timeStr = item.getTime();
		holder.timeTV.setText(timeStr);
	}

	class ViewHolder {
		ImageView faceImage;
		TextView nicknameTV;
		TextView moneyTV;
		TextView timeTV;
	}

}
