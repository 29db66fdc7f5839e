/*
 * Specialises the shared friends list for users someone follows. initData reads the user id and
 * following count from the intent, shows cached entries and requests the first page at ten per
 * page. deleteItem keeps the title count, a broadcast and the list in step when an entry is
 * removed.
 */
package com.fb.activity.page;

import android.content.Intent;
import android.os.Bundle;

import com.fb.R;
import com.fb.adapter.FansAdapter;
import com.fb.db.DictionaryOpenHelper;

import java.util.HashMap;

public class FollowingActivity extends FriendsActivity {
	private int followCount;

	/**
	 * initial data
	 */
	@Override
	protected void initData() {
		super.initData();
		isFans = false;
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("userid");
		String followCountStr = bundle.getString("followcount","0");
		followCount = Integer.valueOf(followCountStr);
		isSelf = userId.equals(myId);
		title.setText(getString(R.string.text_following) + "(" + followCount + ")");
		// For the signed-in user the cached list is shown at once, then the request for the first page replaces it.
		data = DictionaryOpenHelper.getFansOrFollowCache(TYPE_FOLLOWING, this);
		// Another user's page starts empty so the signed-in user's cached list is not shown for
		// them.
		if (!isSelf && data != null) {
			data.clear();
		}
		adapter = new FansAdapter(this, data, isSelf, this);
		listview.setAdapter(adapter);
		freebaoService.follows(userId, page + "", "10");
	}

	@Override
	protected void deleteItem(String id, String type) {
		super.deleteItem(id, type);
		if(type.equals(TYPE_FOLLOWING)){
			followCount--;
			title.setText(getString(R.string.text_following) + "(" + followCount + ")");

			// Other screens learn the new count from this broadcast; the count is sent as a
			// string, and only removals of TYPE_FOLLOWING reach this branch.
			Intent intent = new Intent("update_user_following");
			intent.putExtra("followCount", followCount+"");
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
