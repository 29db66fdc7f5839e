/*
 * Turns the chat input into a comment input: the constructor sets the inherited needCartoon to
 * false and isComment to true, and onCreateView hides btnSendMore after the parent has built the
 * view.
 */
package com.fb.fragment.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//用于在帖子的评论过程中使用。
public class PostCommentInputFragment extends ChatInputFragment {

    public PostCommentInputFragment() {
        super();
        needCartoon = false;
        isComment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        btnSendMore.setVisibility(View.GONE);

        return view;
    }

}
