/*
 * Shows the posts found for one topic: the topic string from the intent is used as the title, is
 * handed to a PostSearchFragment as its search text, and is passed on to PostSendActivity when the
 * user opens the link button.
 */
package com.fb.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.fragment.post.PostSearchFragment;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 根据话题搜索
 */
public class PostListByTopicActivity extends SwipeBackActivity {

	private Button linkToPostButton = null;
	String searchStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topicsearch);
		searchStr = getIntent().getStringExtra("topic");
		// Without a "topic" extra, "##" is shown in the title and used for both the search and the
		// new post.
		if (searchStr == null) {
			searchStr = "##";
		}
		TextView tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_name.setText(searchStr);
		initViews();

	}


	private void initViews() {
		linkToPostButton = (Button) findViewById(R.id.btn_link_to_post_topic);
		linkToPostButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PostListByTopicActivity.this, PostSendActivity.class);
				// PostSendActivity receives the topic under the key "searchStr", not "topic".
				intent.putExtra("searchStr", searchStr);
				intent.putExtra("postId", Long.MAX_VALUE);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}

		});

		PostSearchFragment fragment = new PostSearchFragment();
		Bundle arguments = new Bundle();
        arguments.putString("searchContent", searchStr); // 把搜索的内容传给 PostSearchFragment
		fragment.setArguments(arguments);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_content, fragment);
		// commitAllowingStateLoss lets the fragment be attached even if the activity state has
		// already been saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Only calls super, so stopping the activity adds nothing of its own.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}
