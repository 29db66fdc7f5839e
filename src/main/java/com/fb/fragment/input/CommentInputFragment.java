/*
 * Reuses the chat input as a comment box by setting the parent's flags before its view is built
 * and hiding the send-more button afterwards.
 */
package com.fb.fragment.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CommentInputFragment extends ChatInputFragment {

    public CommentInputFragment() {
        needCartoon = false;
        isComment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // btnSendMore is only set once super.onCreateView has built the view, so it is hidden
        // after that call.
        btnSendMore.setVisibility(View.GONE);
        return v;
    }

    public void setText(String text) {
        inputText.setText(text);
    }

    public EditText getEditText() {
        return inputText;
    }

}
