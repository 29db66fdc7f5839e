package com.tencent.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contacts read from the IM SDK; a row shows the remark, else the nickname, else the
 * id. Data source 2 is the blacklist.
 */
public class ContactListView extends RecyclerView {
    public static final int DATA_SOURCE_BLACK_LIST = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    /**
     * Filled only by the blacklist callback and read by the adapter on every bind.
     */
    private final List<ContactItemBean> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ContactListView(Context context) {
        super(context);
        init();
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return mData.size();
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 14 dp converted to pixels, used on all four sides of the row.
                int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // ViewHolder is abstract, so an empty anonymous subclass wraps the text row.
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final ContactItemBean bean = mData.get(position);
                // Each choice falls through when its field is null or empty. Example: with an
                // empty remark and nickname "Ann" the row shows Ann; if both are empty it shows
                // the id.
                String name = !TextUtils.isEmpty(bean.getRemark()) ? bean.getRemark()
                        : !TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : bean.getId();
                ((TextView) holder.itemView).setText(name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Reports the bean bound to this row and the row's position read at
                            // tap time.
                            mOnItemClickListener.onItemClick(holder.getAdapterPosition(), bean);
                        }
                    }
                });
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void loadDataSource(int dataSource) {
        // Any other source returns at once and leaves the list as it was.
        if (dataSource != DATA_SOURCE_BLACK_LIST) {
            return;
        }
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                // The old rows are cleared only inside the success callback. Until the new list
                // arrives they stay shown, and a failed request keeps them.
                mData.clear();
                for (V2TIMFriendInfo friend : friends) {
                    // Remark comes from the friend entry, while nickname and avatar come from its
                    // user profile.
                    mData.add(new ContactItemBean().setId(friend.getUserID()).setRemark(friend.getFriendRemark())
                            .setNickname(friend.getUserProfile().getNickName())
                            .setAvatarurl(friend.getUserProfile().getFaceUrl()));
                }
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc + " (" + code + ")");
            }
        });
    }
}
