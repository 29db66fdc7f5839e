/*
 * Displays a user's favorited posts, reusing PostActivity's title and empty-tip views. onCreate
 * reads the user id and favorite count from the intent extras. A count of zero shows the tip and
 * creates no fragment; otherwise a FavorPostFragment carrying the user id and favor flag fills the
 * fragment container. changeFavorCount lowers the displayed count, and back presses and title taps
 * are passed to the fragment only when one exists.
 */
package com.fb.activity.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.fragment.post.FavorPostFragment;
import com.fb.view.autovideo.JZVideoPlayer;

public class FavorPostActivity extends PostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFavor = true;
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userid");
        // The count arrives as a string extra and defaults to "0" when absent; "3" gives a title
        // of the favorite text followed by "(3)".
        favorCount = Integer.valueOf(bundle.getString("favorcount", "0"));
        title.setText(getString(R.string.text_favorite) + "(" + favorCount + ")");
        if (favorCount == 0) {
            nothingTip.setVisibility(View.VISIBLE);
        } else {
            nothingTip.setVisibility(View.GONE);
            mFragment = new FavorPostFragment();
            Bundle arg = new Bundle();
            arg.putString("userId", userId);
            arg.putBoolean("isFavor", isFavor);
            mFragment.setArguments(arg);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fragment_layout, mFragment);
            // Allowing state loss lets the transaction commit even after the activity's state has
            // been saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.removeInputFragment();
        }
        super.onBackPressed();
    }

    public void changeFavorCount() {
        // Clamped at zero: from 1 the title shows (0), and a further call keeps it at (0).
        favorCount--;
        if (favorCount < 0) {
            favorCount = 0;
        }
        title.setText(getString(R.string.text_favorite) + "(" + favorCount + ")");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Let the video player consume the back key first
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickTitle() {
        super.onClickTitle();
        // mFragment stays null when the favorite count was zero, so nothing is forwarded then.
        if (mFragment != null) {
            mFragment.backToTop();
        }
    }
}
