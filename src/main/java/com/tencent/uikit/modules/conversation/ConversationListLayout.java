/*
 * A vertical RecyclerView that receives taps from its ConversationListAdapter rows and routes them
 * to listeners the screen sets. setAdapter must be the way the adapter is attached, so the adapter
 * knows this layout; the adapter then calls onItemClicked and onItemLongClicked. Entries with a
 * nonzero customMsgType go to the custom listener on tap and never take a long press; the rest go
 * to the item and long-press listeners.
 */
package com.tencent.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.uikit.modules.conversation.base.ConversationInfo;

/**
 * The vertical list of conversations. A tap on a notice entry (customMsgType set) goes to the custom-item
 * listener, a tap on any other entry to the item listener, and a long press on any other entry to
 * the long-press listener.
 */
public class ConversationListLayout extends RecyclerView {
    /**
     * Each listener may stay null; its events are then dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnCustomItemLongClickListener mOnCustomItemLongClickListener;

    public interface LoadConversationCallback {
        void onSuccess();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnCustomItemLongClickListener {
        void onCustomItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        super(context);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this, so the list lays out top to bottom without reversing.
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Linking back is what lets row taps reach this layout; an adapter attached without this link
     * leaves taps unhandled.
     */
    public void setAdapter(ConversationListAdapter adapter) {
        super.setAdapter(adapter);
        adapter.setListLayout(this);
    }

    /**
     * Casts, so the attached adapter must be a ConversationListAdapter.
     */
    @Override
    public ConversationListAdapter getAdapter() {
        return (ConversationListAdapter) super.getAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnCustomItemLongClickListener(OnCustomItemLongClickListener listener) {
        mOnCustomItemLongClickListener = listener;
    }

    /**
     * A custom entry's tap goes only to the custom listener, even when that is null, so it never
     * reaches the item listener.
     */
    void onItemClicked(View view, int position, ConversationInfo info) {
        if (info.getCustomMsgType() != 0) {
            if (mOnCustomItemLongClickListener != null) {
                mOnCustomItemLongClickListener.onCustomItemClick(view, position, info);
            }
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, info);
        }
    }

    /**
     * False leaves the long press unconsumed: for custom entries, and when no long-press listener
     * is set.
     */
    boolean onItemLongClicked(View view, int position, ConversationInfo info) {
        if (info.getCustomMsgType() != 0 || mOnItemLongClickListener == null) {
            return false;
        }
        mOnItemLongClickListener.onItemLongClick(view, position, info);
        return true;
    }
}
