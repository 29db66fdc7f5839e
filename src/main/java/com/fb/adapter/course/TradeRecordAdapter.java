/*
 * Shows a list of Trade records as rows of description, signed amount, balance and time. The
 * description is in Chinese or English, depending on FuncUtil.isAppSystemCn. The amount is blue
 * with a "+" sign for income and red with a "-" sign otherwise. The two colors are resolved once
 * in the constructor, and getView reuses a cached ViewHolder before initOperation fills it from
 * the trade at that position.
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

public class TradeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Trade> items;
	private LayoutInflater inflater;
	/**
	 * The amount colors are read from resources once here instead of on every row bind.
	 */
	private int redColor;
	private int blueColor;
	
	public TradeRecordAdapter(Context context,List<Trade> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		redColor = context.getResources().getColor(R.color.cg_level_red);
		blueColor = context.getResources().getColor(R.color.cg_blue);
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
		// Unlike the other course adapters, this one has no guard on position or count; it always
		// binds the row it is asked for.
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.cg_trade_record_item, null);
			holder = new ViewHolder();
			//描述
			holder.discribeTV = (TextView) convertView.findViewById(R.id.describe_tv);
			//交易金额
			holder.tradeMoneyTV = (TextView) convertView.findViewById(R.id.trade_money);
			//余额
			holder.balanceTV = (TextView)convertView.findViewById(R.id.blance_tv);
			//交易发生时间
			holder.timeTV = (TextView)convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initOperation(holder, position);
		return convertView;
	}

	private void initOperation(ViewHolder holder, int position) {
		Trade trade = items.get(position);
		// The check runs on every bind, so a change in app language shows in rows as they are
		// redrawn.
		boolean isCh = FuncUtil.isAppSystemCn(context);
		if(!isCh){
			//描述 英文
			String enText = trade.getEnText();
			holder.discribeTV.setText(enText);
		}else{
			//描述 中文
			String zhText = trade.getZhText();
			holder.discribeTV.setText(zhText);
		}
		String realMoney;
		boolean isIncome = trade.isIncome();
		String money = trade.getFee();
		// The fee text gets a sign prepended, so an income fee of "10.00" shows as "+10.00" in
		// blue and a spending fee shows as "-10.00" in red. The color is set in both branches
		// because recycled rows keep their previous color.
		if(isIncome){
			//收入
			realMoney = "+"+money;
			holder.tradeMoneyTV.setTextColor(blueColor);
		}else{
			//支出
			realMoney = "-"+money;
			holder.tradeMoneyTV.setTextColor(redColor);
		}
		//交易金额
		holder.tradeMoneyTV.setText(realMoney);
		String balance = trade.getBalance();
		// Shows the label from resources, a space, then the balance text.
		holder.balanceTV.setText(context.getString(R.string.cg_blance_text)+" "+balance);
		
		String time = trade.getTime();
		holder.timeTV.setText(time);
	}

	class ViewHolder {
		//描述
		TextView discribeTV;
		//交易金额，右对齐
		TextView tradeMoneyTV;
		//余额
		TextView balanceTV;
		//交易时间
		TextView timeTV;
	}
}
