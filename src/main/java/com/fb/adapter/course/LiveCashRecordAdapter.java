/*
 * Shows money trades as rows of description, signed amount and time, one per Trade in the list
 * given at construction. getView inflates or reuses a row through its ViewHolder tag.
 * initOperation then picks the description language, the sign and the amount colour for that
 * trade.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Trade;
import com.fb.utils.FuncUtil;

import java.util.List;

public class LiveCashRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Trade> items;
	private int redColor;
	private int blueColor;

	public LiveCashRecordAdapter(Context context, List<Trade> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		// Both colours are resolved once here, so binding each row only applies the cached int.
		redColor = context.getResources().getColor(R.color.cg_level_red);
		blueColor = context.getResources().getColor(R.color.cg_blue);
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null == items ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row has its three TextViews looked up once and cached in a holder tag; a recycled
		// row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cg_livecash_record_item,
					null);
			holder = new ViewHolder();
			holder.discribeTV = (TextView) convertView
					.findViewById(R.id.live_describe_tv);
			holder.tradeMoneyTV = (TextView) convertView
					.findViewById(R.id.live_trade_money);
			holder.timeTV = (TextView) convertView
					.findViewById(R.id.live_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initOperation(holder, position);
		return convertView;
	}

	class ViewHolder {
		// 描述
		TextView discribeTV;
		// 交易金额
		TextView tradeMoneyTV;
		// 创建时间
		TextView timeTV;
	}

	private void initOperation(ViewHolder viewHolder, int position) {
		Trade bean = items.get(position);

		// 如果不是中文环境
		if (!FuncUtil.isAppSystemCn(context)) {
			// 获得英文数据的描述
			String enDescribe = bean.getEnText();
			viewHolder.discribeTV.setText(enDescribe);
		} else {
			// 获得中文数据的描述
			String zhDescribe = bean.getZhText();
			viewHolder.discribeTV.setText(zhDescribe);
		}

		boolean isIncome = bean.isIncome();
		String equalType = "";

		String tradeMoney = bean.getFee();

		// 如果是收入的
		if (isIncome) {
			equalType = "+";
			viewHolder.tradeMoneyTV.setTextColor(blueColor);
		} else {// 支出
			equalType = "-";
			viewHolder.tradeMoneyTV.setTextColor(redColor);
		}
		// The fee string is prefixed as is: an income with fee "20" shows "+20" in blue, while an
		// expense with the same fee shows "-20" in red.
		String tradeMoneyText = equalType + tradeMoney;
		viewHolder.tradeMoneyTV.setText(tradeMoneyText);

		String time = bean.getTime();
		viewHolder.timeTV.setText(time);
	}
}
