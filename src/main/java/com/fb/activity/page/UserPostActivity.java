/*
 * Shows one user's posts: reads the user id and post count from the launching intent, puts the
 * count in the title, and either shows an empty tip or hosts a UserPostFragment for that user.
 * Back presses go to the video player first, and a title tap scrolls the fragment up.
 */
package com.fb.activity.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.fragment.post.UserPostFragment;
import com.fb.view.autovideo.JZVideoPlayer;

public class UserPostActivity extends PostActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		isFavor = false;
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("userid");
		// A missing count falls back to "0", which shows the empty tip; a non-numeric string makes
		// Integer.valueOf throw.
		String postCountStr = bundle.getString("postcount","0");
		postCount = Integer.valueOf(postCountStr);
		title.setText(getString(R.string.text_status) + "(" + postCount + ")");
		if(postCount == 0){
			nothingTip.setVisibility(View.VISIBLE);
		}else{
			nothingTip.setVisibility(View.GONE);
			mFragment = new UserPostFragment();
			Bundle b = new Bundle();
			// The fragment gets the id under "userId", not the intent's "userid" key.
			b.putString("userId", userId);
			mFragment.setArguments(b);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_layout, mFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// When the video player takes the back press, it is consumed here and the activity
			// stays open.
			if (JZVideoPlayer.backPress()) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClickTitle() {
		super.onClickTitle();
		// This class creates mFragment only when the count is nonzero.
		if(mFragment != null){
			mFragment.backToTop();
		}
	}

}
