/*
 * Renders settings rows from SettingEntity items, each with optional top and bottom spacing, an
 * optional description, and either a tap action or an on/off switch. A switch row keyed
 * SHARE_COURSE_SET takes its state and click handling from the entity. Every other switch row
 * reads and flips a boolean in the per-user SharedPreferences file named by
 * MyApp.getUserIdForSPName, then calls updateView to redraw the list.
 */
package com.fb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.module.SettingEntity;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private ArrayList<SettingEntity> list;
	private Context context;
	private MyApp app;

	public SettingAdapter(ArrayList<SettingEntity> list, Context context) {

		this.list = list;
		this.context = context;

		app = (MyApp) context.getApplicationContext();

	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {

		TextView title;
		TextView description;

		ImageView toggle;
		RelativeLayout item_layout;
		LinearLayout spaceLayout;
		View bottomSpace;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();

			LayoutInflater flater = LayoutInflater.from(context);
			// Inflated without a parent, so root layout parameters from the XML are not applied.
			convertView = flater.inflate(R.layout.item_setting_layout, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);

			holder.toggle = (ImageView) convertView
					.findViewById(R.id.slideSwitch);

			holder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);

			holder.spaceLayout = (LinearLayout) convertView
					.findViewById(R.id.interval_layout);
			
			holder.bottomSpace = convertView.findViewById(R.id.bottom_space);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();

		}
		
     
		SettingEntity entity = list.get(position);

		if (entity.isNeedSpace) {
			holder.spaceLayout.setVisibility(View.VISIBLE);
		} else {
			holder.spaceLayout.setVisibility(View.GONE);
		}

		if (entity.isNeedBottomSpace) {
			holder.bottomSpace.setVisibility(View.VISIBLE);
		} else {
			holder.bottomSpace.setVisibility(View.GONE);
		}

		holder.title.setText(entity.title);

		// description must be non-null; an empty string hides the line.
		if (entity.description.equals("")) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(entity.description);
		}
		final SharedPreferences sp = app.getSharedPreferences(app.getUserIdForSPName(),
				Context.MODE_PRIVATE);
	
		// Type 0 marks a switch row; any other type is a plain tappable row whose toggle is
		// INVISIBLE, so it still takes up its space.
		if (entity.type != 0) {

			holder.toggle.setVisibility(View.INVISIBLE);

			holder.item_layout.setOnClickListener(entity.onClickListener);
		} else {

			holder.toggle.setVisibility(View.VISIBLE);

			// Cleared because a recycled row may still carry a previous entity's click listener.
			holder.item_layout.setOnClickListener(null);

			
			final String key = entity.spKey;
			
			//分享课程设置
			if(key.equals("SHARE_COURSE_SET"))
			{
				final boolean toggle = entity.switchStatus;
				
				if (toggle) {
					holder.toggle.setImageResource(R.drawable.kaiguan_on);
				} else {
					holder.toggle.setImageResource(R.drawable.kaiguan_off);
				}
				
				// The current state is stored on the toggle view as a Boolean tag.
				holder.toggle.setTag(toggle);
				
				holder.toggle.setOnClickListener(entity.onClickListener);
				
			}
			else
			{
				
		        final Boolean toggle;

	    	    // SHARE_VIBRATE_SET defaults to off when unset; every other key defaults to on.
	    	    if (key.equals("SHARE_VIBRATE_SET")) {
	    		   toggle = sp.getBoolean(key, false);
	    	     } else {
	    		       toggle = sp.getBoolean(key, true);
	    	    }


	    	   if (toggle) {
				holder.toggle.setImageResource(R.drawable.kaiguan_on);
	    	    } else {
				holder.toggle.setImageResource(R.drawable.kaiguan_off);
	  	       }

			   holder.toggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					SharedPreferences.Editor editor = sp.edit();
					// Re-reads the stored value at click time, falling back to the state shown at
					// bind time, then writes the inverse with a synchronous commit so the redraw
					// sees the new value.
					Boolean mIsToggle = sp.getBoolean(key, toggle);
					editor.putBoolean(key, !mIsToggle);
					editor.commit();

					updateView();

				}
			});
				
		   }

		}

		return convertView;
	}

	public void updateView() {
		this.notifyDataSetChanged();
	}

}
