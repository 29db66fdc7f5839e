/*
 * Shows the logged-in user's blacklist and lets the user remove entries. updateView wires the
 * list's tap and long-press handlers, creates the service with mCallback and requests the list. A
 * 714 result replaces listItems and caches it. A 713 result or an action_cancel_block broadcast
 * both go through deleteUser, which drops one user from listItems and tempListItems. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.contacts.UserActivity;
import com.fb.adapter.UserAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能:黑名单页面
 */
public final class BlacklistActivity extends UserActivity {

    /** 服务 */
    private FreebaoService freebaoService;
    /**
     * The remove button shown by the latest long-press. Only one is tracked, and hideRemoveBtn
     * uses it so that the next tap or long-press just hides it instead of acting.
     */
    private TextView curBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-runs the inherited status bar setup on every layout pass of the decor view, not only
        // once.
        getWindow().getDecorView().addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        initStatusBar();
                    }
                });
        // Paired with the unregister call in onDestroy; both must stay in place, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_cancel_block");
        registerReceiver(receiver, filter);
    }

    /**
     * 注销广播
     */
    private void unresigterBroadcast() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        unresigterBroadcast();
        super.onDestroy();
    }

    @Override
    protected void updateView() {
        super.updateView();
        titleText.setText(R.string.more_backlist_title);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long-press while a remove button is showing only hides that button; returning
                // true consumes the long-press in both cases.
                if (hideRemoveBtn()) {
                    return true;
                }
                // Finds the button inside the pressed row's view and remembers it in curBtn so the
                // next touch can hide it.
                TextView removeBtn = view.findViewById(R.id.remove_btn);
                curBtn = removeBtn;
                removeBtn.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(BlacklistActivity.this, R.anim.alpha_visable);
                removeBtn.startAnimation(animation);

                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // If a remove button was showing, this tap only hides it and does not open the
                // profile.
                if (hideRemoveBtn()) {
                    return;
                }
                // The adapter item for the row is a FreebaoUser; its id and nickname go to the
                // profile screen under the keys userid and username.
                FreebaoUser user = (FreebaoUser) parent.getAdapter().getItem(position);
                Intent intent = new Intent(BlacklistActivity.this, UserInfoActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", user.getUserId());
                bundle.putString("username", user.getNickname());
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
        // The service reports back through mCallback, where the getBlacklist result arrives as
        // response type 714.
        freebaoService = new FreebaoService(this, mCallback);
        freebaoService.getBlacklist();

        // 设置删除监听器
        mAdapter.setOnRemoveListener(new UserAdapter.OnRemoverListener() {

            @Override
            public void remove(String id) {
                // Only sends the request. The row is removed later, in the 713 success branch, so
                // a failed request leaves the list unchanged.
                freebaoService.removeFromBlacklist(id);
            }
        });
        showNoContent();
    }


    private void showNoContent() {
        if (listItems == null || listItems.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据用户id从列表中删除该用户
     *
     * @param userId
     */
    public void deleteUser(String userId) {
        // Removes only the first matching entry from each list. The break right after remove stops
        // the for-each on the list it just changed, which could otherwise throw
        // ConcurrentModificationException. An id with no match leaves both lists unchanged.
        for (FreebaoUser user : listItems) {
            if (user.getUserId().equals(userId)) {
                listItems.remove(user);
                break;
            }
        }
        for (FreebaoUser user : tempListItems) {
            if (user.getUserId().equals(userId)) {
                tempListItems.remove(user);
                break;
            }
        }
        // Hides any shown remove button, because its row may be gone, then refreshes the adapter
        // and the empty placeholder.
        hideRemoveBtn();
        mAdapter.notifyDataSetChanged();
        showNoContent();
    }

    private boolean hideRemoveBtn() {
        if (curBtn != null && curBtn.getVisibility() == View.VISIBLE) {
            curBtn.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private IFreebaoCallback mCallback = new IFreebaoCallback() {

        @Override
        public void onUpdateUI(Object... args) {

        }

        @Override
        public void onSuccess(Object... args) {
            // args[0] carries the response type as text, and args[1] is a list whose first map
            // holds the payload.
            int responseType = Integer.valueOf(args[0].toString());
            // 713: 移出黑名单, 714: 获取黑名单
            if (responseType == 713) {
                showToast(getString(R.string.blacklist_remove_success));
                ArrayList<HashMap<String, Object>> successList = (ArrayList<HashMap<String, Object>>) args[1];
                HashMap<String, Object> successMap = successList.get(0);
                // The removed user's id comes back under blackUid. It is dropped from the lists on
                // screen and from the local database cache.
                String userId = successMap.get("blackUid").toString();
                deleteUser(userId);
                // 从数据库删除数据
                DictionaryOpenHelper.deleteOneFromBlacklist(BlacklistActivity.this, userId);
            } else if (responseType == 714) {
                HashMap<String, Object> successMap = ((ArrayList<HashMap<String, Object>>) args[1])
                        .get(0);
                if (successMap == null) {
                    return;
                }
                // Caches the fetched list in the database, then refills listItems with clear and
                // addAll so the same list object is kept.
                ArrayList<FreebaoUser> listRes = (ArrayList<FreebaoUser>) successMap.get("blacklist");
                // 添加缓存
                DictionaryOpenHelper.insertBlackListCache(BlacklistActivity.this, listRes, true);
                listItems.clear();
                listItems.addAll(listRes);
                mAdapter.notifyDataSetChanged();
                showNoContent();
            }
        }

        @Override
        public void onException(Object... args) {
            String toastMessage = args[0].toString();
            showToast(toastMessage);
        }

        @Override
        public void onError(Object... args) {
            // A failed 713 shows the remove-failure text and a failed 714 shows a generic error;
            // other types are ignored.
            int responseType = Integer.valueOf(args[0].toString());

            if (responseType == 713) {
                showToast(getString(R.string.blacklist_remove_failure));

            } else if (responseType == 714) {
                showToast(getString(R.string.error_999));
            }

        }
    };

    @Override
    protected void loadCache() {
        // 显示缓存数据
        String loginUserId = FuncUtil.getLoginUserId(this);
        // With no logged-in user id, the cache is not read and listItems is left as it was.
        if (FuncUtil.isStringEmpty(loginUserId)) {
            return;
        }
        listItems = DictionaryOpenHelper.getBlackListCache(this);
    }

    private void showToast(String message) {
        DialogUtil.showToast(message, BlacklistActivity.this);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The userId extra names the user to drop. A null or unknown id matches nothing, so
            // deleteUser only refreshes the view.
            if ("action_cancel_block".equals(action)) {
                String userId = intent.getStringExtra("userId");
                deleteUser(userId);
            }
        }
    };
}
