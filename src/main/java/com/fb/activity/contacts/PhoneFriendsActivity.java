/*
 * Shows the user's phone contacts, first from a locally cached list and then refreshed from the
 * device contacts provider. loadContacts starts an asynchronous phone-number query. When it
 * completes, compareList compares the rows with the cached list and the resulting JSON is sent
 * through FreebaoService. The service answers through the IFreebaoCallback methods, and a success
 * for request code 769 passes the returned user list to dealResult. dealResult stores that list in
 * the cache on a worker thread and refills the shared items and backupList through mHandler.
 * backupList holds the full list, while items is the subset the adapter shows and the search
 * filter rebuilds.
 */
package com.fb.activity.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.ContentCursorAdapter;
import com.fb.data.ContactUser;
import com.fb.data.ErrorCode;
import com.fb.data.chat.TimeTester;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机好友列表
 */
public class PhoneFriendsActivity extends SwipeBackActivity implements
        IFreebaoCallback {

    /**
     * Started in loadContacts and finished at the end of onQueryComplete, so it times one
     * asynchronous contacts query.
     */
    TimeTester queryTimer;
    private PullToRefreshListView2 mListView;
    private ClearableEditText searchET;
    private Button backBtn;
    private LinearLayout permissonLayout;
    /**
     * backupList and items are cleared and refilled in place rather than reassigned, so they stay
     * the same objects that initData passed to the adapter.
     */
    private ArrayList<ContactUser> backupList = null;
    private ArrayList<ContactUser> localList = null;
    /**
     * Null until the first query completes; compareList removes entries from this list in place.
     */
    private ArrayList<ContactUser> phoneData = null;
    private ArrayList<ContactUser> items;
    private ContentCursorAdapter adapter;
    private FreebaoService freebaoService;
    private String deviceId;//获取得到设备id
    private Handler mHandler;
    /**
     * False when the last contacts query yielded no numbers, which swaps the list for the
     * permission layout.
     */
    private boolean hasMatched = true;
    /**
     * Set by filterData while the search text is non-empty; pull-to-refresh skips reloading while
     * it is true.
     */
    private boolean isFiltering = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.phone_user_list);
        // Status bar setup runs again on every layout change of the decor view, not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        // initView must run before initData, because initData uses mListView and searchET.
        initView();
        initData();
    }

    private void initView() {
        mListView = (PullToRefreshListView2) findViewById(R.id.friends_listview);
        searchET = (ClearableEditText) findViewById(R.id.edit_search);
        permissonLayout = (LinearLayout) findViewById(R.id.permission_info_layout);
        backBtn = (Button) findViewById(R.id.button_cancel);
        backBtn.setOnClickListener(new View.OnClickListener() {//关闭当前页面
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // With the service cleared, uploadContacts does nothing if a query finishes after the
        // activity is destroyed.
        freebaoService = null;
        phoneData = null;
        backBtn = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initData() {
        DBCommon.TablePostRemind.readAllNewContact(this, FuncUtil.getLoginUserId(this));
        freebaoService = new FreebaoService(this, this);
        deviceId = FuncUtil.getDeviceId(this);
        // The cached list is shown at once. items and backupList start as separate copies, so
        // filtering items never drops entries from backupList.
        localList = DictionaryOpenHelper.getPhoneListCache(PhoneFriendsActivity.this);
        items = new ArrayList<ContactUser>(localList);
        backupList = new ArrayList<ContactUser>(items);
        // No messages are handled; the handler is used only through post, which runs code on the
        // looper of the thread that built it, here the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        adapter = new ContentCursorAdapter(PhoneFriendsActivity.this, items, backupList);
        mListView.setAdapter(adapter);
        // The query starts after the adapter is set, so cached rows are visible while device
        // contacts load.
        loadContacts();
        searchET.addTextChangedListener(filterWatcher);
        mListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // While search text is present no reload happens, but the refresh indicator is
                // still ended immediately.
                if (!isFiltering)
                    loadContacts();
                mListView.onRefreshFinish();
            }
        });

    }

    private void uploadContacts(String postInfo) {
        if (freebaoService != null)
            freebaoService.uploadContacts(postInfo, deviceId);
    }

    private void updateView() {
        adapter.updateData(items);

    }

    /**
     * 搜索框内容变化后过滤列表
     */
    private final TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            filterData(s.toString());
        }
    };

    /**
     * 对比手机联系人与本地缓存，生成上传的联系人JSON（oper为1表示新增，0表示缓存中已有）
     */
    private String compareList() {
        // result is phoneData itself, not a copy. cacheList begins as a copy of the cache and ends
        // with the cached entries not found among the phone rows. contains and remove rely on
        // ContactUser's equals.
        ArrayList<ContactUser> result = phoneData;
        ArrayList<ContactUser> cacheList = new ArrayList<ContactUser>(localList);
        if (phoneData.size() > 0) {//手机好友数据进行过滤，排除已经存在的手机好友
            int localSize = localList.size();
            ContactUser contact = null;
            for (int i = 0; i < localSize; i++) {
                contact = localList.get(i);
                if (result.contains(contact)) {
                    result.remove(contact);
                    cacheList.remove(contact);
                }
            }
        }
        // The first addSize entries are phone rows missing from the cache; cached-only entries
        // follow. Example: phone A,B,C and cache B,D give result A,C,D with addSize 2, so A and C
        // get oper 1, D gets oper 0, and B is not sent.
        int addSize = result.size();
        if (cacheList.size() > 0) {//本地缓存中不在本次手机联系人里的好友也一并上传
            result.addAll(cacheList);
        }
        // A number containing any character other than digits, plus or minus is left out. The
        // index i still counts it, so oper still follows the entry's position in result.
        Pattern p = Pattern.compile("[^0-9+-]");
        if (result.size() != 0) {
            JSONObject map = new JSONObject();
            JSONArray mainArray = new JSONArray();
            ContactUser user;
            JSONObject sub = null;
            try {
                for (int i = 0; i < result.size(); i++) {
                    sub = new JSONObject();
                    user = result.get(i);
                    Matcher m = p.matcher(user.getPhoneNum());
                    if (!m.find()) {
                        sub.put("contactName", user.getContactname());
                        sub.put("phoneNumber", user.getPhoneNum());
                        if (i <= addSize - 1) {
                            sub.put("oper", 1);
                        } else {
                            sub.put("oper", 0);
                        }
                        mainArray.put(sub);
                    }
                }
                map.put("contacts", mainArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Yields {"contacts":[...]}; if every number was filtered out, the array is empty but
            // the string is still non-empty and gets uploaded.
            return map.toString();
        } else {
            // The empty string tells onQueryComplete there is nothing to upload.
            return "";
        }
    }

    private void filterData(String filterStr) {
        ArrayList<ContactUser> filterList = new ArrayList<ContactUser>();
        // An empty search restores the full list. Otherwise each user's remark name is matched, or
        // the nickname when the remark is empty, using FuncUtil.filter.
        if (TextUtils.isEmpty(filterStr)) {
            isFiltering = false;
            filterList.addAll(backupList);
        } else {
            isFiltering = true;
            for (ContactUser user : backupList) {
                String matchString = FuncUtil.isStringEmpty(user.getRemarkName()) ? user.getNickname() : user.getRemarkName();
                if (FuncUtil.filter(matchString, filterStr)) {
                    filterList.add(user);
                }

            }
        }
        // Refilled in place so the list given to the adapter reflects the filter.
        items.clear();
        items.addAll(filterList);
        updateView();
    }

    /**
     * 获取手机联系人
     */
    @SuppressWarnings("unused")
    private synchronized ArrayList<ContactUser> getContacts() {
        // For each contact whose HAS_PHONE_NUMBER is "1", a second query by contact id yields one
        // ContactUser per number, with spaces removed. Any exception ends the scan, and the
        // contacts collected so far are returned.
        Cursor cursor = null;
        ArrayList<ContactUser> phoneList = new ArrayList<ContactUser>();
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + contactId, null, null);
                    if (phones != null) {
                        while (phones.moveToNext()) {
                            String phoneNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                            ContactUser user = new ContactUser();
                            user.setContactname(name);
                            user.setPhoneNum(phoneNumber);
                            phoneList.add(user);
                        }
                    }
                    phones.close();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneList;
    }

    private void dealResult(Object objs) {
        final Object result = objs;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // result is expected to be a list whose first element is a map holding "userList".
                // The list is written to the cache and read back, so the screen shows the cache's
                // content.
                final ArrayList userList = (ArrayList) ((HashMap<String, Object>) (((ArrayList<?>) result)
                        .get(0))).get("userList");
                DictionaryOpenHelper
                        .insertPhoneListCache(PhoneFriendsActivity.this,
                                userList);
                // The cache is read on this worker thread; items and backupList are cleared and
                // refilled in place on mHandler's looper before updateView.
                final ArrayList<ContactUser> cacheList = DictionaryOpenHelper
                        .getPhoneListCache(PhoneFriendsActivity.this);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        items.clear();
                        backupList.clear();
                        items.addAll(cacheList);
                        backupList.addAll(cacheList);
                        updateView();
                    }
                });
            }
        }).start();

    }

    @Override
    public void onSuccess(Object... params) {
        // Only request code 769 is handled; other successes are ignored.
        if (Integer.valueOf(params[0].toString()) == 769) {
            if (mListView != null)
                mListView.onRefreshFinish();
            dealResult(params[1]);
        }
    }

    @Override
    public void onException(Object... params) {
        // The refresh indicator is stopped only for 769, but the toast with params[1] is shown for
        // every request code.
        if (Integer.valueOf(params[0].toString()) == 769) {
            if (mListView != null)
                mListView.onRefreshFinish();
        }
        Toast.makeText(this, params[1].toString(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(Object... params) {
        if (Integer.valueOf(params[0].toString()) == 769) {
            if (mListView != null)
                mListView.onRefreshFinish();
            // The numeric errorCode in the first map of params[1] is turned into a message by
            // ErrorCode.
            Toast.makeText(this, ErrorCode.getErrorMessage(this, ((Integer) ((HashMap<String, Object>) (((ArrayList<?>) params[1])
                    .get(0))).get("errorCode")).intValue()), Toast.LENGTH_SHORT).show();
        }

    }

    //异步获取手机联系人信息
    private void loadContacts() {
         // Each call creates a new timer and query handler. It asks for display name and number of
         // every phone row, with no selection or sort order, token 0 and a null cookie.
         queryTimer=new TimeTester("asyncQuery");
        MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(
                getContentResolver());
        asyncQueryHandler.startQuery(0, null,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null,
                null, null);
    }

    /**
     * 说明：实现异步操作类，可以立即返回， 不会阻塞主线程，onQueryComplete方法返回查询数据
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Replaced on every completion. A contact with several numbers yields one ContactUser
            // per number.
            phoneData = new ArrayList<ContactUser>();
            if (cursor != null && cursor.getCount() > 0) {
                ContactUser user;
                String name = null;
                String phoneNumber = null;
                while (cursor.moveToNext()) {
                    user = new ContactUser();
                    name = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A row without a number is skipped.
                    if (phoneNumber == null) {
                        continue;
                    }
                    // Spaces are removed so the same number compares equal to cached entries and
                    // passes the character check in compareList.
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    user.setContactname(name);
                    user.setPhoneNum(phoneNumber);
                    phoneData.add(user);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // False when the cursor was null, empty, or held only rows without numbers.
            hasMatched = phoneData.size() > 0;
            // compareList runs even when no rows came back, but its result is uploaded only when
            // hasMatched is true.
            String postInfo = compareList();
            if (hasMatched) {
                if (!FuncUtil.isStringEmpty(postInfo))
                    uploadContacts(postInfo);

            } else {
                // The layout switch is queued on mHandler rather than done directly in the
                // callback.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        permissonLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                });
            }
            queryTimer.finish();
        }

    }

    /**
     * UI update callbacks from the service are ignored.
     */
    @Override
    public void onUpdateUI(Object... params) {
    }

}
