/*
 * Base screen for post lists that inflates a shared layout with a header, back button, progress
 * bar and empty-content tip. Back presses, by button or key, go through goBack, which returns
 * either a favourite count or a post count to the caller and closes with a slide-out animation.
 * The header is also published through a static field so other code can measure its height. Post
 * sync events are passed on to mFragment when one is set.
 */
package com.fb.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.post.PostBaseActivity;
import com.fb.adapter.post.PostAdapter;
import com.fb.fragment.post.PostListFragment;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.player.VoicePlayer;

public class PostActivity extends PostBaseActivity {

    private Button btnBack;

    private MyApp app;

    /**
     * Static so getTitleHeight works without an instance. It holds the header of the most recently
     * created or resumed screen and is null before one exists or after it is destroyed.
     */
    public static RelativeLayout titleLayout;

    protected String userId;

    /**
     * Page numbers start at 1.
     */
    protected int page = 1;

    protected FreebaoService freebaoService;

    protected TextView title;

    protected ProgressBar progressBar;

    protected View nothingTip;

    protected PostListFragment mFragment;

    protected int postCount;

    protected int favorCount;

    /**
     * Chooses which of favorCount or postCount goBack reports.
     */
    protected boolean isFavor = false;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_page_post);
        // Runs initStatusBar again on every layout change of the window.
        getWindow().getDecorView().addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> initStatusBar());
        initView();
        app = (MyApp) getApplication();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_info);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        btnBack = (Button) findViewById(R.id.button_goback);
        btnBack.setOnClickListener(v -> goBack());
        nothingTip = findViewById(R.id.no_content_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.index_header);
        titleLayout.setOnClickListener((v) -> onClickTitle());
    }

    public void onClickTitle() {

    }

    public void goBack() {
        Intent intentResult = new Intent();
        if (isFavor) {
            // Only one of the two extras is sent, and the count goes as a String, so 5 arrives as
            // "5".
            intentResult.putExtra("favorcount", favorCount + "");
        } else {
            intentResult.putExtra("postcount", postCount + "");
        }
        // The result must be set before finish so the calling screen receives it.
        setResult(RESULT_OK, intentResult);
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    /**
     * UNSPECIFIED specs give the header's natural height, whatever its parent allows; a screen
     * must exist, since titleLayout is null otherwise.
     */
    public static int getTitleHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        titleLayout.measure(w, h);
        return titleLayout.getMeasuredHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static field back to this screen's header when it returns to the foreground.
        titleLayout = (RelativeLayout) findViewById(R.id.index_header);
    }

    @Override
    protected void onDestroy() {
        VoicePlayer.getInstance(this).stop();
        // Clears the field only if it still holds this screen's header, so a newer screen's header
        // is kept.
        if (titleLayout == findViewById(R.id.index_header)) {
            titleLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default finish is skipped and the result is
            // always set.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void syncPostData(Fragment fragment, PostEntity postData, PostAdapter.SyncType type) {
        // Forwards the sync to mFragment, not to the fragment passed in, and does nothing while
        // mFragment is null.
        if (mFragment != null) {
            mFragment.syncPostData(postData, type);
        }
    }

    public void showNoContent(boolean isShow) {
        if (isShow) {
            nothingTip.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the tip's space in the layout.
            nothingTip.setVisibility(View.GONE);
        }
    }
}
