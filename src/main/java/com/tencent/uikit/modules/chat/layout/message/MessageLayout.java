/*
 * Keeps the shown messages in mMessages in display order and renders them through an inner adapter
 * whose holders build their rows in code. The list changes only through addMessage, updateMessage,
 * clear and the delete menu, and each change is followed by the matching adapter notification. On
 * bind, the message's SDK custom element is parsed as JSON, and the result chooses between the red
 * packet row, the custom draw listener, or plain text from getExtra. Taps and long presses go to
 * one optional OnItemClickListener. The two popup menus change either this list or the group,
 * through the SDK group manager.
 */
package com.tencent.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list. Each row shows the sender's icon and the message; this user's messages
 * sit on the right. A custom message is drawn by the custom draw listener, except a red packet,
 * which a tap hands to the item listener. Positions given to the listener count a header row, so
 * the message at index i is reported as i + 1.
 */
public class MessageLayout extends RecyclerView {
    /**
     * Ten minutes in seconds (600), the unit muteGroupMember takes.
     */
    private static final int MUTE_SECONDS = 10 * 60;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onTakeRedPacket(String id, int isGroup);

        void onImageShow(MessageInfo messageInfo);
    }

    private final List<MessageInfo> mMessages = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    /**
     * Set by setGroup. It is passed to onTakeRedPacket as 1 for a group and 0 otherwise.
     */
    private boolean mGroup;

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        // Redraws every row, because custom messages already bound were drawn without this
        // listener.
        getAdapter().notifyDataSetChanged();
    }

    public void setGroup(boolean group) {
        mGroup = group;
    }

    public void addMessage(MessageInfo info) {
        mMessages.add(info);
        // The insert is announced before the scroll so the new last row exists when it is scrolled
        // to. Example: with three messages, the fourth lands at index 3 and is scrolled into view.
        getAdapter().notifyItemInserted(mMessages.size() - 1);
        scrollToPosition(mMessages.size() - 1);
    }

    public void updateMessage(MessageInfo info) {
        // The row is found with equals, so callers pass the same MessageInfo they added. A message
        // that is not in the list is ignored.
        int index = mMessages.indexOf(info);
        if (index >= 0) {
            getAdapter().notifyItemChanged(index);
        }
    }

    public void clear() {
        mMessages.clear();
        getAdapter().notifyDataSetChanged();
    }

    /** Offers to delete the message at index from this list. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("Delete");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The list may have changed while the menu was open, so a row is removed only if
                // the very same object is still at index. Example: if a row above it was deleted
                // first, index now points to another message, the check fails, and nothing is
                // removed.
                if (index >= 0 && index < mMessages.size() && mMessages.get(index) == messageInfo) {
                    mMessages.remove(index);
                    getAdapter().notifyItemRemoved(index);
                }
                return true;
            }
        });
        menu.show();
    }

    /** Offers to mute the message's sender for ten minutes or to remove them from the group. */
    public void showItemMuteKickPopMenu(final String groupId, final MessageInfo messageInfo, View view, int position) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        // The Mute item is kept so the handler can tell it apart. Any other item, here only
        // Remove, removes the sender from the group.
        final MenuItem mute = menu.getMenu().add("Mute");
        menu.getMenu().add("Remove");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                V2TIMCallback callback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc + " (" + code + ")");
                    }
                };
                if (item == mute) {
                    // Mutes the message's sender, not the current user, for MUTE_SECONDS.
                    V2TIMManager.getGroupManager().muteGroupMember(groupId, messageInfo.getFromUser(), MUTE_SECONDS, callback);
                } else {
                    // Removes only the sender, with an empty reason. Errors from either call
                    // become a short toast.
                    V2TIMManager.getGroupManager().kickGroupMember(groupId,
                            Collections.singletonList(messageInfo.getFromUser()), "", callback);
                }
                return true;
            }
        });
        menu.show();
    }

    /** The red packet's id: the "id" of its info when that is JSON (RedPacket.getRedpacketInfo), else the info itself. */
    static String redPacketId(JSONObject data) {
        // Example: info {"id":"a1"} gives a1. Plain text, or JSON with no id, is returned whole.
        String info = data.optString("redpacketInfo");
        try {
            JSONObject json = new JSONObject(info);
            return json.has("id") ? json.getString("id") : info;
        } catch (Exception e) {
            return info;
        }
    }

    static JSONObject customData(MessageInfo info) {
        V2TIMMessage message = info.getTimMessage();
        // Messages with no SDK message, or that are not custom, have no custom data and return
        // null.
        if (message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        try {
            // The bytes are decoded with the platform default charset. Data that is not a JSON
            // object returns null, so the row falls back to plain text.
            return new JSONObject(new String(message.getCustomElem().getData()));
        } catch (Exception e) {
            return null;
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(final MessageHolder holder, int position) {
            final MessageInfo info = mMessages.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Holders are recycled, so the row is emptied and refilled in the order for this
            // message's side. Otherwise the layout from the previously bound message would remain.
            row.removeAllViews();
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            if (info.isSelf()) {
                // Own messages go status, content, icon, so the icon ends at the right edge and a
                // failure mark sits to the left of the message.
                row.addView(holder.status);
                row.addView(holder.content);
                row.addView(holder.icon);
            } else {
                row.addView(holder.icon);
                row.addView(holder.content);
            }
            // Only a failed send shows a mark; sending and sent rows show none.
            holder.status.setText(info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "!" : "");
            holder.content.removeAllViews();
            // Clears a red packet tap left over from the message this holder showed before.
            holder.content.setOnClickListener(null);
            final JSONObject data = customData(info);
            // A red packet is checked before the custom draw listener. A custom message with no
            // listener set falls back to plain text.
            if (data != null && InputLayout.BUSINESS_RED_PACKET.equals(data.optString("businessID"))) {
                holder.text.setText("\uD83E\uDDE7");
                holder.content.addView(holder.text);
                holder.content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onTakeRedPacket(redPacketId(data), mGroup ? 1 : 0);
                        }
                    }
                });
            } else if (data != null && mOnCustomMessageDrawListener != null) {
                // The holder is passed as the view group, so the listener's views go into content
                // through addMessageContentView.
                mOnCustomMessageDrawListener.onDraw(holder, info);
            } else {
                holder.text.setText(info.getExtra());
                holder.content.addView(holder.text);
            }
            holder.content.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the long press happens rather than at bind
                        // time, so it stays right after rows are added or removed.
                        mOnItemClickListener.onMessageLongClick(v, holder.getAdapterPosition() + 1, info);
                    }
                    return true;
                }
            });
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserIconClick(v, holder.getAdapterPosition() + 1, info);
                    }
                }
            });
            holder.icon.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserIconLongClick(v, holder.getAdapterPosition() + 1, info);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Creates its four views once per holder. onBindViewHolder decides which of them go into the
     * row and in what order.
     */
    private static class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        final ImageView icon;
        final FrameLayout content;
        final TextView text;
        final TextView status;

        MessageHolder(Context context) {
            super(new LinearLayout(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 8 dp in pixels. The icon is five times that, 40 dp square, and content uses half of
            // it as vertical padding.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            itemView.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            icon.setBackgroundColor(Color.LTGRAY);
            icon.setLayoutParams(new LinearLayout.LayoutParams(pad * 5, pad * 5));
            content = new FrameLayout(context);
            content.setPadding(pad, pad / 2, pad, pad / 2);
            text = new TextView(context);
            text.setTextColor(Color.BLACK);
            status = new TextView(context);
            status.setTextColor(Color.RED);
        }

        @Override
        public void addMessageContentView(View view) {
            content.addView(view);
        }
    }
}
