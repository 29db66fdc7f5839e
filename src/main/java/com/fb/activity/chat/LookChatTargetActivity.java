/*
 * Lets the user pick users from a searchable list and then either returns the selection, opens a
 * one-to-one chat, creates a group, or adds or removes group members. onCreate reads the mode
 * flags from the launching Intent and fills commentItems and commentItemsTemp on a background
 * task; only after that does initAction build the adapter and request fresh data from
 * FreebaoService. Server replies come back through the IFreebaoCallback methods, which tell
 * requests apart by the integer code in objs[0]. commentItemsTemp keeps the full list, while
 * commentItems is the list the adapter shows and the search filter rewrites.
 */
package com.fb.activity.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.chat.LookChatTargetAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.bean.Group;
import com.fb.cache.RemarkCache;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CharacterParser;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookChatTargetActivity extends SwipeBackActivity implements IFreebaoCallback {

    /**
     * 返回当前界面
     *
     * @param view
     */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    private TextView tv_group_name;
    private ListView commentListView;
    private ClearableEditText searchName;
    private LookChatTargetAdapter commentAdapter;
    private Button btnGoChat;
    /**
     * 当前已经加载的页数
     */
    private int pageIndex = 1;

    private ProgressBar rightConerProgress = null;

    /**
     * Backing list handed to the adapter; the search filter clears and refills it in place, so the
     * adapter must keep this same instance.
     */
    protected ArrayList<FreebaoUser> commentItems;
    /**
     * Unfiltered copy of every loaded user; an empty query restores commentItems from it.
     */
    protected ArrayList<FreebaoUser> commentItemsTemp;

    /**
     * Member maps passed in through the Intent extra "groupmenbers"; read only in delete mode to
     * build the selectable list.
     */
    protected ArrayList<HashMap<String, Object>> allGroupMembers = new ArrayList<>();
    /**
     * Members built from allGroupMembers without the current user; they are added to both display
     * lists.
     */
    protected ArrayList<FreebaoUser> delGroupInfos = new ArrayList<>();

    // 总页数
    private int totalPage = 1;

    private FreebaoService freebaoService;
    private String currentUserid;

    private String type = "";
    /**
     * Text colours for the done button, captured in findViewsById: the enabled one is the button's
     * default colour, the disabled one is a fixed ARGB value.
     */
    private int goChatAbleColor = 0;
    private int goChatUnableColor = 0;

    private ProgressDialog progressDialog;

    private MyApp app;
    private boolean isFromChat = true;
    private boolean fromChatToGroup = false;

    private boolean isDel = false;

    private CharacterParser characterParser = new CharacterParser();
    /**
     * Member ids from the Intent extra "members"; in the fromChatToGroup path its first entry is
     * added to the new group's member list.
     */
    private List<String> groupMembers = new ArrayList<>();

    private String groupId = "";


    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Embedded newlines are stripped and written back to the field; setText fires this
            // watcher again, and that nested pass sees no newline and does the filtering, then the
            // outer pass filters a second time with the same text.
            String q = s.toString();

            if (q.contains("\n")) {
                q = q.replaceAll("\n", "");
                searchName.setText(q);
            }

            // Until initAction has run, the background load may still be filling both lists, so
            // the query is applied once the adapter exists.
            if (null == commentAdapter) {
                return;
            }

            // The query is upper-cased before being matched against each nickname by
            // FuncUtil.filter; matches are collected first so commentItems is only touched once
            // the scan is done.
            String filterStr = searchName.getText().toString().toUpperCase();
            if (!"".equals(filterStr)) {

                ArrayList<FreebaoUser> filterDateList = new ArrayList<FreebaoUser>(0);

                for (FreebaoUser sortModel : commentItemsTemp) {
                    String name = sortModel.getNickname();
                    if (FuncUtil.filter(name, filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }

                commentItems.clear();
                commentItems.addAll(filterDateList);
                commentAdapter.refresh(true);
            } else {
                commentItems.clear();
                commentItems.addAll(commentItemsTemp);
                // commentAdapter is created only in initAction, after the background load.
                if (null != commentAdapter) {
                    commentAdapter.refresh(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up before the Intent is read because the title TextView is written
        // in the non-chat branch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chattargetlist);
        Intent intent = getIntent();
        findViewsById();
        if (null != intent) {
            if (null != intent.getExtras()) {
                // With extras present but no "type" key the mode becomes "default"; with no extras
                // at all it stays "", so neither value matches any mode branch.
                type = intent.getExtras().getString("type", "default");
            }
            isFromChat = intent.getBooleanExtra("isFromChat", true);
            // Group-related extras and the title are only read when the screen was not opened from
            // a chat; opened from a chat, the title stays as laid out.
            if (false == isFromChat) {
                allGroupMembers = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("groupmenbers");
                groupMembers = intent.getStringArrayListExtra("members");
                groupId = intent.getStringExtra("groupId");
                fromChatToGroup = intent.getBooleanExtra("fromChatToGroup", false);
                isDel = intent.getBooleanExtra("isDel", false);

                String typeContent = "";
                if (type.equals("creatfriend")) {
                    typeContent = getResources().getString(R.string.create_group);
                } else if (type.equals("atfriend")) {
                    typeContent = getResources().getString(R.string.my_fans);
                } else if (type.equals("add_del_friend")) {
                    if (fromChatToGroup) {
                        typeContent = getResources().getString(R.string.create_group);
                    } else {
                        typeContent = getResources().getString(isDel ? R.string.delete_member : R.string.add_members);
                    }
                }

                tv_group_name.setText(typeContent);
            }
        }

        app = (MyApp) this.getApplication();
        currentUserid = String.valueOf(app.getLoginInfo().getUid());
        commentItems = new ArrayList<FreebaoUser>();
        commentItemsTemp = new ArrayList<FreebaoUser>(0);
        // The cache or Intent data is read off the UI thread; onPostExecute runs on the UI thread,
        // so initAction builds the adapter only once both lists are filled.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                getLocalFriendList();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                initAction();
            }

        }.execute("");

    }

    /**
     * The adapter gets commentItems itself, plus groupMembers and isDel, so later in-place changes
     * to that list show after refresh.
     */
    private void initAction() {
        commentAdapter = new LookChatTargetAdapter(this, commentItems, currentUserid, groupMembers, isDel);
        commentAdapter.setFromChat(isFromChat);
        commentListView.setAdapter(commentAdapter);
        // Text typed while the background load ran was ignored by the watcher (no adapter yet), so
        // the filter is applied here once.
        if (searchName.getText().length() > 0) {
            mTextWatcher.afterTextChanged(searchName.getText());
        }

        freebaoService = new FreebaoService(this, this);

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The scroll bar stays visible while the list moves and is hidden again once
                // scrolling stops.
                commentListView.setVerticalScrollBarEnabled(true);
                switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    commentListView.setVerticalScrollBarEnabled(false);
                    break;
                case SCROLL_STATE_FLING:
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    break;
                }
                // With 20 rows, first visible 12 and 8 children, lastVisibleItem is 20, which
                // reaches the count, so pageIndex advances; onException and onError for code 619
                // step it back.
                int lastVisibleItem = view.getFirstVisiblePosition() + view.getChildCount();
                if (lastVisibleItem >= commentListView.getCount()) {
                    // 当前页
                    pageIndex++;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                commentAdapter.select(position);
                // Each tap toggles through the adapter, and the done button is enabled only while
                // at least one row is selected.
                setFinishBtnStatus(commentAdapter.getSelectedCount() > 0);
            }
        });

        hideHintWindow();

        // In delete mode the list is only the passed-in group members, so no server list is
        // requested; otherwise one request for pageIndex with a page size of 1000 is sent.
        if (!isDel) {
            freebaoService.fans("" + currentUserid, "" + pageIndex, "1000");
        }

    }

    protected void setFinishBtnStatus(boolean isAble) {
        btnGoChat.setClickable(isAble);
        btnGoChat.setTextColor(isAble ? goChatAbleColor : goChatUnableColor);
    }

    /**
     * Runs on the AsyncTask's background thread, before the adapter exists.
     */
    private void getLocalFriendList() {
        app = (MyApp) this.getApplication();
        if (isDel) {
            if (null != allGroupMembers && allGroupMembers.size() > 0) {
                for (int i = 0; i < allGroupMembers.size(); i++) {
                    HashMap<String, Object> map = allGroupMembers.get(i);
                    String userId = map.get("userId") + "";
                    String nickname = (String) map.get("userName");
                    String facePath = (String) map.get("facePath");
                    String sortLetters = (String) map.get("SORTSETTER");

                    // The current user is never offered for removal from the group; an absent
                    // "userId" key becomes the string "null" through the concatenation.
                    if (!userId.equals(currentUserid)) {
                        FreebaoUser item = new FreebaoUser();
                        item.setUserId(userId);
                        item.setFacePath(facePath);
                        item.setNickname(nickname);
                        item.setSortLetter(sortLetters);

                        delGroupInfos.add(item);
                    }
                }
            }
            commentItems.addAll(delGroupInfos);
            commentItemsTemp.addAll(delGroupInfos);
        } else {
            // Outside delete mode the list starts from the friend cache keyed by the logged-in
            // user's id; onSuccess later replaces it with the server response.
            ArrayList<HashMap<String, Object>> list = DictionaryOpenHelper.getFriendListCache(String.valueOf(app.getUserInfo().getUserId()), this);
            packData(list);
        }
    }

    private void findViewsById() {
        tv_group_name = findViewById(R.id.tv_group_name);
        commentListView = findViewById(R.id.mycomment_list);
        searchName = findViewById(R.id.edit_search);
        rightConerProgress = findViewById(R.id.chat_target_list_pb_loading_data);

        searchName.addTextChangedListener(mTextWatcher);

        btnGoChat = findViewById(R.id.btn_done);
        btnGoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goChat();
            }
        });
        goChatAbleColor = btnGoChat.getTextColors().getDefaultColor();
        // Applied at once so the done button starts disabled until a row is selected.
        goChatUnableColor = 0xFFCCCCCC;
        setFinishBtnStatus(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The app locale is re-applied each time the screen becomes visible.
        app.setLocale();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != rightConerProgress) {
            rightConerProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard and any progress dialog are dismissed before the Activity is torn down.
        freebaoService = null;
        FuncUtil.hideKeyboard(this, searchName);
        dismissProgress();
        super.onDestroy();
        System.gc();
    }

    /**
     * 隐藏提示窗口
     */
    private void hideHintWindow() {
        rightConerProgress.setVisibility(View.GONE);
        btnGoChat.setVisibility(View.VISIBLE);
    }

    /**
     * 显示提示窗口
     *
     * @param hint 提示内容
     */
    private void showHintWindow(String hint) {
        rightConerProgress.setVisibility(View.VISIBLE);
        btnGoChat.setVisibility(View.GONE);
    }

    /**
     * Every map must carry all seven keys; a missing key throws on toString, the exception is
     * caught, and only that user is skipped while the loop goes on.
     */
    private void packData(ArrayList<HashMap<String, Object>> childItems) {
        if (null != childItems) {
            for (int i = 0; i < childItems.size(); i++) {
                try {
                    HashMap<String, Object> map = childItems.get(i);
                    String pictureUserId = map.get("userId").toString();
                    String nicknameStr = map.get("nickname").toString();
                    String facePath = map.get("facePath").toString();
                    String userGender = map.get("userGender").toString();
                    String age = map.get("age").toString();
                    String biography = map.get("biography").toString();
                    String letter = map.get("SORTSETTER").toString();

                    FreebaoUser item = new FreebaoUser();
                    item.setUserId(pictureUserId);
                    // The display name is the result of RemarkCache.findRemark for this user id,
                    // with the server nickname passed along as the second argument.
                    nicknameStr = RemarkCache.findRemark(pictureUserId, nicknameStr);
                    item.setNickname(nicknameStr);
                    item.setFacePath(facePath);
                    item.setGender(userGender);
                    item.setAge(age);
                    item.setBiography(biography);
                    item.setSortLetter(letter);

                    // Each user goes into both lists so that clearing the search shows it again.
                    commentItems.add(item);
                    commentItemsTemp.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendMyBroadcast(String createGroupSuccess) {
        Intent intent = new Intent(createGroupSuccess);
        sendBroadcast(intent);
    }

    @Override
    public void onSuccess(Object... objs) {
        int requestCode = Integer.valueOf(objs[0].toString());
        if (requestCode == 619 || requestCode == 621) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) objs[1];
            // The response is a one-element list whose map holds "totalPage" and the "childItems"
            // user maps.
            totalPage = (Integer) list.get(0).get("totalPage");
            final ArrayList<HashMap<String, Object>> childItems = (ArrayList<HashMap<String, Object>>) list.get(0).get("childItems");
            hideHintWindow();
            // A list response replaces the current contents rather than appending, then packData
            // rebuilds both lists from it.
            commentItems.clear();
            commentItemsTemp.clear();
            packData(childItems);
            commentAdapter.refresh(false);
            // The done button is recomputed from whatever selection the adapter still reports
            // after refreshing.
            setFinishBtnStatus(commentAdapter.getSelectedCount() > 0);

            // 保存好友列表缓存
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The same maps are written to the friend-list cache on a separate thread, so
                    // the next opening starts from them via getLocalFriendList.
                    DictionaryOpenHelper.insertFriendListCache(String.valueOf(app.getUserInfo().getUserId()), childItems, LookChatTargetActivity.this);
                }
            }).start();
        } else if (requestCode == 542) {
            // A successful create announces "action_create_group" to other receivers, stores the
            // group locally and opens its chat.
            sendMyBroadcast("action_create_group");
            ArrayList<HashMap<String, Object>> results = (ArrayList<HashMap<String, Object>>) objs[1];
            System.out.println();
            String groupId = results.get(0).get("groupId") + "";
            String groupFace = results.get(0).get("facePath") + "";
            String city = results.get(0).get("city") + "";
            String groupName = results.get(0).get("groupName") + "";

            String masterId = app.getLoginInfo().getUid();

            Group group = new Group();
            group.setGroupId(groupId);
            group.setCity(city);
            group.setOwner(masterId);

            group.setGroupFaces(groupFace);
            group.setGroupName(groupName);
            // The count is the selected ids plus the owner, so 3 selected users give a group of 4.
            group.setCounts(userIdList.size() + 1);
            group.setUserId(masterId);

            DictionaryOpenHelper.insertGroup(group, getApplicationContext());
            startChatActivity(true, groupId, groupName, groupFace, city);

        } else if (requestCode == 539) {
            showMsg(R.string.msg_chat_add_group_member_success);
            this.dismissProgress();

            // Add and delete successes both return the selection under "data" with RESULT_OK and
            // close the screen.
            Intent intent = new Intent();
            intent.putExtra("data", returnList);
            this.setResult(Activity.RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else if (requestCode == 874) {
            showMsg(R.string.delete_members);
            this.dismissProgress();

            Intent intent = new Intent();
            intent.putExtra("data", returnList);
            this.setResult(Activity.RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onException(Object... objs) {
        this.dismissProgress();

        int requestCode = Integer.valueOf(objs[0].toString());
        String errorMsg = String.valueOf(objs[1]);
        if (requestCode == 619) {
            hideHintWindow();
            // A failed list request undoes one pageIndex step.
            pageIndex--;
            showMsg(errorMsg);
        } else if (requestCode == 542) {
            actionFailed(R.string.msg_chat_create_group_failed);
        } else if (requestCode == 539) {
            actionFailed(R.string.msg_chat_add_group_member_failed);
        } else if (requestCode == 874) {
            showMsg(errorMsg);
        }
    }

    @Override
    public void onError(Object... objs) {
        this.dismissProgress();

        int requestCode = Integer.valueOf(objs[0].toString());
        if (requestCode == 619) {
            hideHintWindow();
            pageIndex--;
            showMsg("get users failure");
        } else if (requestCode == 542) {
            actionFailed(R.string.msg_chat_create_group_failed);
        } else if (requestCode == 539) {
            ArrayList<HashMap<String, Object>> results = (ArrayList<HashMap<String, Object>>) objs[1];
            // For code 539 the failure carries an error code, a nickname set and a member limit;
            // "mostNum" is parsed before the code is checked, so it must be present and numeric.
            String errorCode = results.get(0).get("errorCode").toString();
            String nicknameSet = (String) results.get(0).get("nicknameSet");
            String mostNumStr = results.get(0).get("mostNum").toString();

            int mostNum = Integer.valueOf(mostNumStr);
            if ("1041".equals(errorCode)) {
                showMsg(getString(R.string.group_unavailable) + ":" + nicknameSet);
            } else if ("1042".equals(errorCode)) {
                // A limit of 0 means the group-full message; any other limit, say 5, is formatted
                // into the too-many message as "5".
                if (mostNum == 0) {
                    showMsg(getString(R.string.group_full));
                } else {
                    showMsg(String.format(getString(R.string.msg_chat_add_group_too_much), "" + mostNum));
                }
            } else {
                actionFailed(R.string.msg_chat_add_group_member_failed);
            }
        } else if (requestCode == 874) {
            showMsg(R.string.deleteuserfacefaild);
        }
    }

    @Override
    public void onUpdateUI(Object... objs) {

    }

    private void goChat() {
        // The selection is copied from the adapter first, so userIdList and returnList match what
        // the user chose before any branch uses them.
        getSelectedData();
        int count = commentAdapter.getSelectedCount();

        // The "atfriend" mode returns the selection to the caller even when nothing is selected.
        if (type.equals("atfriend")) {
            Intent intent = new Intent();
            intent.putExtra("data", returnList);
            LookChatTargetActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        } else {
            if (count == 0) {
                showMsg(R.string.msg_chat_no_selected);
            } else if (isFromChat && 1 == count) {
                FreebaoUser user = commentAdapter.getSelectedItems().get(0);
                startChatActivity(false, user.getUserId(), user.getNickname(), user.getFacePath(), "");
            } else {
                if (type.equals("add_del_friend")) {
                    if (isDel) {
                        delGroupMember();
                    } else {
                        if (fromChatToGroup) {
                            // The first passed-in member id goes through Integer.valueOf, so "007"
                            // is added as "7" and a non-numeric id throws NumberFormatException.
                            userIdList.add("" + Integer.valueOf(groupMembers.get(0)));
                            requestCreateGroup();
                        } else {
                            addGroupMember();
                        }
                    }
                } else if (type.equals("creatfriend")) {
                    requestCreateGroup();
                }

            }
        }

    }

    /**
     * Deleting shows only a toast, no progress dialog; the reply for code 874 then closes the
     * screen or shows an error.
     */
    private void delGroupMember() {
        String shortList = getShortList();
        freebaoService.delGroupUsers(groupId, shortList);
        DialogUtil.showToastCenter(getString(R.string.delete_waiting), -1, this, 0);
    }

    private void addGroupMember() {
        String shortList = getShortList();
        freebaoService.addGroupMembers(shortList, groupId);

        showProgress(R.string.msg_chat_add_group_member);
        FuncUtil.hideKeyboard(this, searchName);
    }

    private void requestCreateGroup() {
        // Without a network the request is never sent and only an error toast appears.
        if (FuncUtil.isNetworkAvailable(this)) {
            showProgress(R.string.msg_chat_create_group);
            freebaoService.createGroup(getShortList(), app.getLocationInfo().getCity());

        } else {
            showMsg(R.string.error_4);
        }
    }

    private void startChatActivity(boolean isGroup, String id, String name, String facePath, String city) {
        // 2: group chat, 1: single chat
        TUIKitUtils.openChatActivity(this, isGroup ? 2 : 1, id, name);

        finish();
    }

    /**
     * Selected user ids; goChat refreshes it from the adapter, and the fromChatToGroup path
     * appends one more id before the group is created.
     */
    ArrayList<String> userIdList = new ArrayList<String>();
    /**
     * Selected users returned to the caller under "data"; cleared and refilled rather than
     * replaced, so the list is the same instance each time.
     */
    ArrayList<FreebaoUser> returnList = new ArrayList<FreebaoUser>();

    private void getSelectedData() {
        userIdList = commentAdapter.getSelectedIds();
        ArrayList<FreebaoUser> selectedItems = commentAdapter.getSelectedItems();
        returnList.clear();
        returnList.addAll(selectedItems);
    }

    private String getShortList() {
        // Turns the list's toString into a comma-separated value: [12, 34] prints as "[12, 34]",
        // the brackets are cut to give "12, 34", and removing spaces gives "12,34"; an empty list
        // yields "".
        String shortList = userIdList.toString().substring(1, userIdList.toString().length() - 1);
        return shortList.replace(" ", "");
    }

    private void showProgress(int resId) {
        // Progress and dismissal both go through CustomProgressDialog's static methods.
        CustomProgressDialog.show(this, getString(resId), true, null);
    }

    private void actionFailed(int resId) {
        // Any progress dialog is closed before the failure toast is shown.
        dismissProgress();

        showMsg(resId);
    }

    private void showMsg(int resId) {
        DialogUtil.showToastCenter(getString(resId), -1, this, 0);
    }

    private void showMsg(String msg) {
        DialogUtil.showToastCenter(msg, -1, this, 0);
    }

    private void dismissProgress() {
        CustomProgressDialog.dimiss();
    }
}
