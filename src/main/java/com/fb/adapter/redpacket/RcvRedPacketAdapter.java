/*
 * Fills the rows of a received red packets list, one RcvRedPacketInfo per row. getView inflates a
 * row or recycles one through a ViewHolder kept in the view tag. initOperation then binds the post
 * image, sender name, source label, amount and time.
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
import com.fb.bean.redpacket.RcvRedPacketInfo;
import com.fb.data.ConstantValues;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.FBImageCache;

import java.util.ArrayList;

/**
 * 收到的红包的适配器
 */
public class RcvRedPacketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case the list shows no rows; the list passed in is read on every bind.
	 */
	private ArrayList<RcvRedPacketInfo> items;

	public RcvRedPacketAdapter(Context context,
			ArrayList<RcvRedPacketInfo> items) {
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
					R.layout.received_red_packet_item, null);
			holder = new ViewHolder();
			holder.postImage = (ImageView) convertView
					.findViewById(R.id.post_image);
			holder.nicknameTV = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			holder.infoTV = (TextView) convertView.findViewById(R.id.category);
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
		RcvRedPacketInfo item = items.get(position);
		if (item.isPostExist()) {
			String imageUrl = item.getPostImageUrl();
			// A thumbnail URL is upgraded: every "_small" is removed and the result is passed to
			// FBImageCache for the MIDDLE size, so "p_small.jpg" becomes "p.jpg" before that step.
			// Other URLs load as given, and the URL must not be null here.
			if (imageUrl.contains("_small")) {
				imageUrl = imageUrl.replace("_small", "");
				imageUrl = FBImageCache.dealImageUrl(imageUrl, ConstantValues.PicType.MIDDLE);
			}
			GlideUtils.loadImgdoAnimAsSource(context, holder.postImage,
					imageUrl);
		} else {
			// A post that no longer exists shows a fixed red packet drawable instead.
			holder.postImage.setImageResource(R.drawable.icon_red_packet_no_post);
		}
		String nickname = item.getNickname();
		holder.nicknameTV.setText(nickname);
		
		// System packets and packets from friends get different source labels.
		if (item.isSystem()) {
			holder.infoTV.setText(R.string.red_packet_from_freebao);
		}else {
			holder.infoTV.setText(R.string.red_packet_from_friends);
		}
		
		String moneyStr = item.getMoney();
		// The raw amount string is formatted by FuncUtil and given an "FB" suffix.
		holder.moneyTV.setText(FuncUtil.getFbDoubleStr(moneyStr) + "FB");
		String timeStr = item.getTime();
		holder.timeTV.setText(timeStr);
	}

	class ViewHolder {
		ImageView postImage;
		TextView nicknameTV;
		TextView infoTV;
		TextView moneyTV;
		TextView timeTV;
	}

}
