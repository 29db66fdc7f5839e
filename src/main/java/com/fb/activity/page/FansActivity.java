/*
 * Specialises the shared friends list for a user's fans. initData reads the user id and fan count
 * from the intent, shows cached entries and requests the first page at ten per page. deleteItem
 * keeps the title count, a broadcast and the list in step when a fan is removed.
 */
package com.fb.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.adapter.FansAdapter;
import com.fb.db.DictionaryOpenHelper;

import java.util.HashMap;

public class FansActivity extends FriendsActivity {
	private int fansCount;

	/**
	 * initial data
	 */
	@Override
	protected void initData() {
		super.initData();
		isFans = true;
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("userid");
		String fansCountStr = bundle.getString("fanscount","0");
		fansCount = Integer.valueOf(fansCountStr);
		title.setText(getString(R.string.text_fans) + "(" + fansCount + ")");
		isSelf = userId.equals(myId);
		// For the signed-in user the cached list is shown at once, then the request for the first page replaces it.
		data = DictionaryOpenHelper.getFansOrFollowCache(TYPE_FANS, this);
		// Another user's page starts empty so the signed-in user's cached fans are not shown for
		// them; the adapter is bound to this same list, which the shared callback later fills.
		if (!isSelf && data != null) {
			data.clear();
		}
		adapter = new FansAdapter(this, data, isSelf, this);
		listview.setAdapter(adapter);
		nothingTip.setVisibility(View.GONE);
		freebaoService.fans(userId, page + "", "10");
	}

	@Override
	protected void deleteItem(String id, String type) {
		super.deleteItem(id, type);
		// Removals of another list type, such as a following entry from response 620, leave the
		// fan count and list unchanged.
		if(type.equals(TYPE_FANS)){
			fansCount--;
			title.setText(getString(R.string.text_fans) + "(" + fansCount + ")");

			Intent intent = new Intent("update_user_fans");
			intent.putExtra("fansCount", fansCount+"");
			sendBroadcast(intent);

			try {
				int len = data.size();
				for (int i = 0; i < len; i++) {
					HashMap<String, Object> user = data.get(i);
					if (id.equals(String.valueOf(user.get("userId")))) {
						data.remove(user);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			showNoContent();
		}
	}
}
