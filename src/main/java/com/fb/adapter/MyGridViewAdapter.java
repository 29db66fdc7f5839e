/*
 * Drives a group-member grid: one cell per sorted member, followed, outside registration mode, by
 * an add cell and, for the group owner, a delete cell, with the total capped at GRIDVIEW_SIZE.
 * allGroupMembers feeds the member cells, while members holds the user ids from groupMembers; the
 * add and delete cells pass both to the member picker. The owner or an admin enters remove state
 * by long-pressing an avatar; in that state member cells after the first show a delete badge that
 * removes the member through FreebaoService, the local database and the adapter. The context must
 * implement IFreebaoCallback, and the click handlers cast it to Activity.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.chat.LookChatTargetActivity;
import com.fb.cache.RemarkCache;
import com.fb.data.LoginInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MyGridViewAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> allGroupMembers = new ArrayList<>();      //所有的成员
    private ArrayList<HashMap<String, Object>> groupMembers = new ArrayList<>();         //除开自己的成员
    private LayoutInflater mInflater; // 视图容器
    public boolean removeState = false;// true状态表示：删除状态， false状态表示显示 状态

    /**
     * 定义GridView界面中显示元素的最大个数
     */
    public static final int GRIDVIEW_SIZE = 10;
    private Context context;
    private boolean isGroup;
    private boolean isOwner;
    private FreebaoService freebaoService;
    /**
     * User ids as strings, filled from groupMembers and kept in step by updateMembers, addFriend,
     * delFriend and removeData; passed to the picker screen.
     */
    private ArrayList<String> members = new ArrayList<>();
    private String groupId;
    private boolean isRegistration = false;
    private   MyApp app;
    private LoginInfo loginInfo;

    private String ownerId;
    /**
     * True when the logged-in user's getIsAdmin() is 1, which lets that user enter remove state
     * just as the owner can.
     */
    private boolean isFreebao = false;

    /**
     * MyGridViewAdapter 构造方法
     *
     * @param allGroupMembers  所有群组成员数据
     * @param groupMembers 自己之外的群组成员数据集合，用于启动邀请活动传递所需
     * @param c 上下文
     * @param isOwner 是否是群主 true or false
     * @param ownerId 群主 uid
     */
    public MyGridViewAdapter(ArrayList<HashMap<String, Object>> allGroupMembers,ArrayList<HashMap<String, Object>> groupMembers, Context c, String groupId, boolean isGroup, boolean isOwner, boolean isRegistration, String ownerId) {
        this.allGroupMembers = allGroupMembers;
        this.groupMembers = groupMembers;
        context = c;
        mInflater = LayoutInflater.from(c);
        // Both lists are kept by reference, not copied; only the ids of groupMembers go into
        // members.
        for (HashMap<String, Object> mid : groupMembers) {
            members.add(mid.get("userId") + "");
        }
        this.groupId = groupId;
        this.isGroup = isGroup;
        this.isOwner = isOwner;
        // Throws ClassCastException unless the context implements IFreebaoCallback.
        freebaoService = new FreebaoService(c, (IFreebaoCallback) c);
        app = (MyApp) c.getApplicationContext();
        // getUserInfo has to run before isFreebao is computed below, because that line reads
        // loginInfo.
        getUserInfo();

        this.isRegistration = isRegistration;
        this.ownerId = ownerId;
        isFreebao = loginInfo.getIsAdmin() == 1 ? true : false;
        sort();
    }

    public boolean isRegistration() {
        return isRegistration;
    }

    public void setRegistration(boolean registration) {
        isRegistration = registration;
    }

    public ArrayList<HashMap<String, Object>> getAllGroupMembers() {
        return allGroupMembers;
    }

    public void setAllGroupMembers(ArrayList<HashMap<String, Object>> allGroupMembers) {
        this.allGroupMembers = allGroupMembers;
    }

    /**
     * Only rebuilds the id list; the grid cells and groupMembers are unchanged and nothing is
     * redrawn.
     */
    public void updateMembers(ArrayList<HashMap<String, Object>> groupMembers) {
        members.clear();
        for (HashMap<String, Object> mid : groupMembers) {
            members.add(mid.get("userId") + "");
        }
    }
    private void getUserInfo() {
        loginInfo = app.getLoginInfo();
    }
    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
        notifyDataSetChanged();
    }

    public boolean isRemoveState() {
        return removeState;
    }

    private void sort() {
        // Sorting runs only with at least two entries and a non-empty owner id. The owner's key
        // becomes Long.MIN_VALUE, so the owner goes first and the rest follow by ascending
        // joinTime; e.g. owner joined at 500, A at 100 and B at 300 gives owner, A, B.
        if (allGroupMembers != null && allGroupMembers.size() > 1 && !FuncUtil.isStringEmpty(ownerId)) {
            Collections.sort(allGroupMembers, new Comparator<HashMap<String, Object>>() {
                @Override
                public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
                    String first = String.valueOf(lhs.get("userId"));
                    String second = String.valueOf(rhs.get("userId"));
                    long f = 0, s = 0;
                    // A joinTime that fails to parse leaves its key at 0, and if the first one
                    // fails the second is never parsed and also stays 0, so such entries sort as
                    // if they joined at time 0.
                    try {
                        f = Long.valueOf(lhs.get("joinTime") + "");
                        s = Long.valueOf(rhs.get("joinTime") + "");
                    } catch (Exception e) {
                    }
                    if (first.equals(ownerId)) {
                        f = Long.MIN_VALUE;
                    }
                    if (second.equals(ownerId)) {
                        s = Long.MIN_VALUE;
                    }
                    return Long.compare(f, s);
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Registration mode shows members only; otherwise one add cell is appended, plus a delete
        // cell for the owner, capped at 10. E.g. an owner with 3 members gets 5 cells, and with 12
        // members gets 10, where cells 8 and 9 become add and delete and later members are not
        // shown.
        return allGroupMembers == null ? 0 : Math.min(GRIDVIEW_SIZE, isRegistration ? allGroupMembers.size() : allGroupMembers.size() + (isOwner ? 2 : 1));
    }

    @Override
    public Object getItem(int position) {
        // Meant for member positions only; the trailing add and delete cells have no list entry
        // behind them.
        return allGroupMembers == null ? null : allGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 删除数据
     * @param position
     */
    public void removeData(int position) {
        // members is a List of String, so remove(String) drops the matching id by value rather
        // than by index.
        String remove_uid = allGroupMembers.get(position).get("userId") + "";
        members.remove(remove_uid);                 //移除uid
        allGroupMembers.remove(position);
        // Remove state ends by itself once the count reaches 2, e.g. a non-owner grid left with
        // one member and the add cell.
        if (!isRegistration && getCount() == 2) {
            removeState = false;
        }
        notifyDataSetChanged();
    }

    public void addFriend(ArrayList<HashMap<String, Object>> groupMembers) {
        for (HashMap<String, Object> mid : groupMembers) {
            members.add(mid.get("userId") + "");
        }
        // New members are inserted after the first entry, then sort reorders them by owner and
        // join time when its conditions hold.
        allGroupMembers.addAll(1, groupMembers);
        sort();
        notifyDataSetChanged();
    }

    public void delFriend(ArrayList<HashMap<String, Object>> groupMembers) {
        for (HashMap<String, Object> mid : groupMembers) {
            String uid = mid.get("userId") + "";
            members.remove(uid);
            // Drops list entries whose userId matches each given member, then re-sorts and
            // redraws.
            for (int i = 0; i < allGroupMembers.size(); i++) {
                if ((allGroupMembers.get(i).get("userId") + "").equals(uid))
                    allGroupMembers.remove(i);
            }
        }
        sort();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount())
            return convertView;

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mygridview, parent, false);
            holder = new MyGridViewAdapter.ViewHolder();
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.userFace = (ImageView) convertView.findViewById(R.id.facePath);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        } else {
            holder = (MyGridViewAdapter.ViewHolder) convertView.getTag();
        }
        initCommentOfContent(position, holder);
        return convertView;
    }

    private void initCommentOfContent(int position, ViewHolder holder) {
        if (isRegistration) {   //注册时 显示
            showFace(holder, position);
        } else {
            // Positions are counted back from getCount(), so when the cap cuts the list, the last
            // visible member slots become these action cells.
            if (isOwner) {
                if (position == getCount() - 1) {   //显示 删除
                    showAdd(holder, position, true);
                } else if (position == getCount() - 2) {    //显示 添加
                    showAdd(holder, position, false);
                } else {    //显示个人信息
                    showFace(holder, position);
                }
            } else {
                if (position == getCount() - 1) {    //添加
                    showAdd(holder, position, false);
                } else {
                    showFace(holder, position);
                }
            }
        }
    }

    /**
     * 显示 添加和删除
     * @param holder
     * @param position
     */
    private void showAdd(ViewHolder holder, int position, boolean isDel) {
        holder.userFace.setVisibility(View.VISIBLE);
        holder.userFace.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), isDel ? R.drawable.btn_chat_delete : R.drawable.btn_chat_add));   //删除或添加按钮图标
        holder.userFace.setOnClickListener(new View.OnClickListener() {     //点击进入成员选择页面
            @Override
            public void onClick(View view) {
                if (!FuncUtil.isNetworkAvailable(context)) {
                    DialogUtil.showToastCenter(context.getResources().getString(R.string.error_4), -1, context, 0);
                    return;
                }
                // Outside remove state this opens the member picker with request code 540 for
                // delete and 539 for add, which the host activity's result handling tells apart;
                // in remove state the tap only leaves remove state.
                if (!removeState) {
                    Intent intent = new Intent(context, LookChatTargetActivity.class);
                    Bundle bundle = new Bundle();
                    // These bundle keys must match the ones the picker reads.
                    bundle.putSerializable("groupmenbers", groupMembers);
                    bundle.putSerializable("members", members);
                    bundle.putBoolean("isFromChat", false);
                    bundle.putBoolean("fromChatToGroup", !isGroup);
                    bundle.putString("groupId", groupId);
                    bundle.putBoolean("isDel", isDel);
                    bundle.putString("type", "add_del_friend");
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, isDel ? 540 : 539);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                } else {
                    removeState = false;
                    notifyDataSetChanged();
                }
            }
        });
        // Action cells show no name and no delete badge, which also clears whatever a recycled
        // member cell left behind.
        holder.userName.setText("");
        holder.delete.setVisibility(View.INVISIBLE);
    }

    /**
     *   显示 个人信息
     * @param holder
     * @param position
     */
    private void showFace(ViewHolder holder, int position) {
        final HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
        holder.userFace.setVisibility(View.VISIBLE);
        // 头像
        String facePath = (String) map.get("facePath");
        GlideUtils.loadImgdoAnim(context, holder.userFace, facePath,
                R.drawable.default_glide_load, R.drawable.default_face,
                100, 100);

        // userId must be non-null here, since toString is called on it.
        final String userId = map.get("userId").toString();
        String userName = map.get("userName") + "";

        // 如果有备注，显示备注，没有显示名称
        holder.userName.setText(RemarkCache.findRemark(userId, userName));

        // 名片监听
        if (map.get("userId") != null) {
            // Listeners are set on every bind, replacing those of whatever cell this view showed
            // before.
            holder.userFace.setOnClickListener(new View.OnClickListener() {// 头像点击显示名片
                @Override
                public void onClick(View v) {
                    goToUserPageActivity(userId);
                }
            });
        }

        // Only the owner or an admin can enter remove state; returning true consumes the long
        // press either way.
        holder.userFace.setOnLongClickListener(new View.OnLongClickListener() {// 头像长按，进入删除状态
            @Override
            public boolean onLongClick(View v) {
                if (isOwner || isFreebao){  //群主和管理员长按头像进入删除状态
                    removeState = true;
                    notifyDataSetChanged();
                }
                return true;
            }
        });

        // Position 0 gets no delete badge; when sort has run with a known owner id, that cell is
        // the owner.
        if (removeState && position != 0) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {//根据position移除数据
                @Override
                public void onClick(View v) {
                    // Removal goes to the server first, then the local database rows, then a
                    // toast, and finally removeData with the position captured when this cell was
                    // bound.
                    freebaoService.quitGroup(groupId, map.get("userId") + "");
                    ArrayList<String> groupMemberId = new ArrayList<>();
                    groupMemberId.add(map.get("userId") + "");
                    DictionaryOpenHelper.deleteGroupMembers(groupId, groupMemberId, context);
                    DialogUtil.showToastCenter(context.getResources().getString(R.string.delete_waiting), -1, context, 0);
                    removeData(position);
                }
            });
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 跳转到userpage页面
     *
     * @param userId
     */
    protected void goToUserPageActivity(String userId) {
        // Ignored in remove state, so tapping an avatar there does not open the profile.
        if (!removeState) {
            Intent intent = new Intent(context, UserInfoActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    public interface GroupInfoCallBack {
        void getGroupInfo();
    }


    class ViewHolder {
        ImageView delete;
        ImageView userFace;
        TextView userName;
    }
}
