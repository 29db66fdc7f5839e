/*
 * Shows a list of ConversationInfo rows in a RecyclerView, each row built in code by ViewHolder.
 * setDataProvider makes the adapter hold the very list its ConversationProvider keeps, and
 * registers the adapter so the provider can refresh it after changing that list. addItem and
 * removeItem change that same shared list and announce just the one row. Each bind fills a row
 * from one entry and attaches fresh click and long-press listeners that hand the tap to the
 * ConversationListLayout given through setListLayout, which decides what the tap means.
 */
package com.tencent.uikit.modules.conversation;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation: icon, title, last message, time and unread count. Rows are built in
 * code, so the adapter needs no layout. Pinned rows get a light grey background.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ViewHolder> implements IConversationAdapter {
    /**
     * Starts empty so counts and binds work before any provider is set; after setDataProvider it
     * is the provider's own list, not a copy, so changes made on either side show up here.
     */
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    /**
     * Set by ConversationListLayout.setAdapter; while null, taps do nothing and long presses are
     * left unconsumed.
     */
    private ConversationListLayout mListLayout;

    void setListLayout(ConversationListLayout layout) {
        mListLayout = layout;
    }

    @Override
    public void setDataProvider(ConversationProvider provider) {
        mDataSource = provider.getDataSource();
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    @Override
    public ConversationInfo getItem(int position) {
        // Out-of-range positions, such as -1 from a holder that has left the adapter, give null
        // instead of throwing.
        return position >= 0 && position < mDataSource.size() ? mDataSource.get(position) : null;
    }

    @Override
    public void addItem(int position, ConversationInfo info) {
        // Position runs from 0 to getItemCount(); the row is announced only after the list has
        // taken it.
        mDataSource.add(position, info);
        notifyItemInserted(position);
    }

    @Override
    public void removeItem(int position) {
        mDataSource.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ConversationInfo info = mDataSource.get(position);
        // Set on every bind, not only for pinned rows, because a recycled row would otherwise keep
        // the grey of an earlier pinned entry.
        holder.itemView.setBackgroundColor(info.isTop() ? 0xFFF2F2F2 : Color.WHITE);
        // 0 means no icon resource; the image is cleared so a recycled row does not show the
        // previous entry's icon.
        if (info.getDrawableIcon() != 0) {
            holder.icon.setImageResource(info.getDrawableIcon());
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(info.getTitle());
        holder.content.setText(info.getContent());
        // A time of 0 or less shows no time. Example: 1,600,000,000 is below 10^11, so it is read
        // as seconds and passed on as 1,600,000,000,000 ms; the shown text is relative to now.
        long time = info.getLastMessageTime();
        // Times below 10^11 are taken as seconds, larger ones as milliseconds.
        holder.time.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time < 100000000000L ? time * 1000 : time) : "");
        // Unread 0 hides the badge; 7 shows "7"; 150 shows "99+".
        holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        // Listeners are replaced on each bind and capture this bind's entry; the position is read
        // from the holder at tap time, so it follows moves and is -1 (RecyclerView.NO_POSITION)
        // once the row has left the adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListLayout != null) {
                    mListLayout.onItemClicked(v, holder.getAdapterPosition(), info);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // False, when no layout is attached or the layout declines, leaves the long press
                // unconsumed.
                return mListLayout != null && mListLayout.onItemLongClicked(v, holder.getAdapterPosition(), info);
            }
        });
    }

    /**
     * Keeps the row's views so a bind only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView unread;

        ViewHolder(ViewGroup parent) {
            // The row is a horizontal LinearLayout (the default orientation): icon, a text column,
            // then a side column.
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            int pad = dp(row, 12);
            // An item view needs RecyclerView.LayoutParams: full width, height from its content.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            icon = new ImageView(parent.getContext());
            row.addView(icon, new LinearLayout.LayoutParams(dp(row, 44), dp(row, 44)));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(parent.getContext());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setSingleLine();
            content = new TextView(parent.getContext());
            content.setTextColor(Color.GRAY);
            content.setSingleLine();
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(content);
            // Width 0 with weight 1 gives the text column whatever space the icon and side column
            // leave, so a long content line is cut with an ellipsis instead of pushing the time
            // off the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(parent.getContext());
            side.setOrientation(LinearLayout.VERTICAL);
            // Right-aligns the time and the unread badge under it.
            side.setGravity(Gravity.END);
            time = new TextView(parent.getContext());
            time.setTextColor(Color.GRAY);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(dp(row, 5), 0, dp(row, 5), 0);
            side.addView(time);
            side.addView(unread);
            row.addView(side);
        }

        /**
         * Converts dp to pixels for this display, truncated; 12 dp at density 2.0 gives 24 px.
         */
        private static int dp(View view, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
        }
    }
}
