package com.tencent.uikit.modules.conversation;

import com.tencent.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations one list shows. ConversationManagerKit changes the list; the adapter that
 * shows it is told after each change.
 */
public class ConversationProvider {
    private final List<ConversationInfo> mDataSource;
    private ConversationListAdapter mAdapter;

    ConversationProvider(List<ConversationInfo> dataSource) {
        mDataSource = dataSource;
    }

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    /** Adds the conversations at the end; one whose id is already held replaces the old entry. */
    public void addConversations(List<ConversationInfo> conversations) {
        for (ConversationInfo info : conversations) {
            int index = indexOf(info.getId());
            if (index >= 0) {
                mDataSource.set(index, info);
            } else {
                mDataSource.add(info);
            }
        }
        updateAdapter();
    }

    int indexOf(String id) {
        for (int i = 0; i < mDataSource.size(); i++) {
            String other = mDataSource.get(i).getId();
            if (other == null ? id == null : other.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    void attachAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    void updateAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
