/*
 * Builds a detail screen for one content id taken from the launching intent, passing that id and a
 * detail flag to a PostInformationFragment placed in the inherited fragment container. Back
 * presses go to the video player first, and title taps also scroll the fragment back to its top.
 */
package com.fb.activity.post;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.page.PostActivity;
import com.fb.fragment.post.PostInformationFragment;
import com.fb.view.autovideo.JZVideoPlayer;

public class PostInformationActivity extends PostActivity {
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFavor = false;
        Bundle bundle = this.getIntent().getExtras();
        contentId = bundle.getString("contentId");
        title.setText(getString(R.string.host_detail));
        mFragment = new PostInformationFragment();
        nothingTip.setVisibility(View.GONE);

        Bundle data = new Bundle();
        data.putString("contentId", contentId);
        data.putBoolean("isDetail", true);

        mFragment.setArguments(data);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_layout, mFragment);
        // Allowing state loss lets the commit go through even after state was saved, at the cost
        // of the transaction possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the player reports true, the press is consumed here and the activity does not
            // handle back.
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
        // Guards against a tap arriving before onCreate has set mFragment.
        if (mFragment != null) {
            mFragment.backToTop();
        }
    }
}
