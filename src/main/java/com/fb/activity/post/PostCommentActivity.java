/*
 * Reuses the post detail screen, setting needPost before super.onCreate so the parent's setup can
 * read it, then retitles the screen.
 */
package com.fb.activity.post;

import android.os.Bundle;

import com.fb.R;

public class PostCommentActivity extends PostDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needPost = true;
        super.onCreate(savedInstanceState);
        title.setText(R.string.ui_text139);
    }
}
