/*
 * Runs a general search screen. Typing a keyword and pressing the keyboard's search action sends
 * it through the service object, and the callback fills a list of SearchUser rows that replaces
 * the category tiles. While results show, a footer repeats the keyword and opens
 * CategorySearchActivity with category 3 and that keyword; the three tiles open the same activity
 * with category 1, 2 or 3 and no keyword. Tapping a row opens a group or one-to-one chat. Clearing
 * the text empties the list, drops the footer and brings the tiles back. onCreate calls initView
 * before initAction because initAction wires listeners onto the views that initView looked up.
 */
package com.fb.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.search.GeneralSearchAdapter;
import com.fb.bean.search.SearchUser;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the service callback, so the same instance receives the generalSearch results;
 * onSuccess, onException and onError act only on type 800.
 */
public class GeneralSearchActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private Button backBtn;
    private View serUserView;
    private View serGroupView;
    private View serPostView;
    private ListView listView;
    /**
     * Inflated with no parent so it can be added to and removed from the list as a footer; its
     * key_word text shows the last searched keyword.
     */
    private View footLayout;
    private LinearLayout categoryLayout;
    private EditText searchET;
    private GeneralSearchAdapter adapter;
    private ArrayList<SearchUser> items;
    private FreebaoService freebaoService;
    /**
     * Last keyword sent to the service, shown in the footer and passed on by the footer's click
     * listener.
     */
    private String keyWord;
    private TextView footWordTV;
    private View editLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page_layout);
        // Calls initStatusBar on every layout change of the decor view, not just once at creation.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initAction();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        searchET = (EditText) findViewById(R.id.edit_search);
        serUserView = findViewById(R.id.search_user_layout);
        serGroupView = findViewById(R.id.search_group_layout);
        serPostView = findViewById(R.id.search_post_layout);
        listView = (ListView) findViewById(R.id.list_view);
        footLayout = LayoutInflater.from(this).inflate(R.layout.general_search_item_foot, null);
        categoryLayout = (LinearLayout) findViewById(R.id.search_category_layout);
        footWordTV = (TextView) footLayout.findViewById(R.id.key_word);
        editLayout = (View) findViewById(R.id.edit_layout);
    }

    private void initAction() {
        backBtn.setOnClickListener(this);
        serUserView.setOnClickListener(this);
        serGroupView.setOnClickListener(this);
        serPostView.setOnClickListener(this);
        footLayout.setOnClickListener(footClickListener);
        searchET.addTextChangedListener(searchWatcher);

        items = new ArrayList<>();
        // The adapter holds the same items list, so onSuccess and clear change the rows by editing
        // items and then notifying.
        adapter = new GeneralSearchAdapter(this, items, true);
        // The footer is added before setAdapter. clear later removes it, and onSuccess adds it
        // back only when the footer count is zero, so it is not attached twice.
        listView.addFooterView(footLayout);
        listView.setAdapter(adapter);
        // The screen starts with the tiles visible and the list GONE until the first result
        // arrives.
        categoryLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the item through adapterView's adapter, which wraps the one set above once
                // a footer exists; a null item, such as the footer's, opens nothing.
                SearchUser searchUser = (SearchUser) adapterView.getAdapter().getItem(position);
                if (searchUser != null) {
                    // category 2 is a group
                    boolean isGroup = searchUser.getCategory() == 2;
                    String targetID = isGroup ? searchUser.getGroupId() : searchUser.getUserId();
                    String faceUrl = searchUser.getFacePath();
                    // Example: a user with remark X and nickname Y opens a chat titled X, and with
                    // an empty remark the title is Y; groups always use the group name.
                    String chatName = isGroup ? searchUser.getGroupName() :
                            !FuncUtil.isStringEmpty(searchUser.getRemark()) ? searchUser.getRemark() : searchUser.getNickname();
                    // chat type: 2 = group chat, 1 = one-to-one chat
                    TUIKitUtils.openChatActivity(GeneralSearchActivity.this, searchUser.getCategory() == 2 ? 2 : 1, targetID, chatName);
                }
            }
        });
        // Created after the views and the adapter exist, because this activity is passed as the
        // callback that updates them.
        freebaoService = new FreebaoService(this, this);
        searchET.setFocusable(true);
        searchET.requestFocus();
        searchET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Only the search action starts a search, but returning true consumes every editor action,
        // including the others.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    search(textView.getText().toString());
                }
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Makes the edit layout focusable again, including in touch mode, whenever the screen
        // comes back after being stopped.
        editLayout.setFocusable(true);
        editLayout.setFocusableInTouchMode(true);
    }

    private void search(String key) {
        // Input that FuncUtil.isStringEmpty rejects is ignored, so the list and footer keep
        // showing the previous results.
        if (FuncUtil.isStringEmpty(key))
            return;
        if (keyWord == key)
            return;
        // The keyword is stored and shown in the footer before the request goes out, so the
        // footer's click listener already passes it on before any result arrives.
        keyWord = key;
        footWordTV.setText(keyWord);
        freebaoService.generalSearch(keyWord);
        FuncUtil.hideKeyboard(GeneralSearchActivity.this, searchET);

    }

    /**
     * Runs when the field holds only whitespace. It empties the shared list, takes the footer off
     * so the empty list shows nothing, and brings the tiles back; the list becomes INVISIBLE here,
     * not GONE as at start.
     */
    private void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (listView.getFooterViewsCount() > 0)
            listView.removeFooterView(footLayout);
        categoryLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                // The exit animation is set right after finish, so this screen slides out to the
                // right.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.search_user_layout:
                // Each tile starts the same activity and differs only in the "category" extra (1,
                // 2 or 3), with no keyword.
                Intent intent = new Intent(this, CategorySearchActivity.class);
                intent.putExtra("category", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.search_group_layout:
                Intent intentGroup = new Intent(this, CategorySearchActivity.class);
                intentGroup.putExtra("category", 2);
                startActivity(intentGroup);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.search_post_layout:
                Intent intentPost = new Intent(this, CategorySearchActivity.class);
                intentPost.putExtra("category", 3);
                startActivity(intentPost);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    /**
     * Category 3 is passed twice, once through putExtra and once in the bundle; putExtras merges
     * the bundle, so the key holds 3 either way. keyWord is sent as it stands and is null if no
     * search has run yet.
     */
    private View.OnClickListener footClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GeneralSearchActivity.this, CategorySearchActivity.class);
            intent.putExtra("category", 3);
            Bundle bundle = new Bundle();
            bundle.putInt("category", 3);
            bundle.putString("keyWord", keyWord);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a field holding only spaces also clears; any other edit
            // keeps the results until a new search is sent.
            if ("".equals(s.toString().trim()))
                clear();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(Object... object) {
        // object[0] holds the result type as text, and only type 800 is handled here.
        int type = Integer.valueOf(object[0].toString());
        if (type == 800) {
            // Expects object[1] to be a list whose first element is a map with the rows under
            // "list".
            ArrayList<SearchUser> list = (ArrayList<SearchUser>) ((HashMap<String, Object>) ((ArrayList) object[1]).get(0)).get("list");
            if (list != null && list.size() > 0) {
                categoryLayout.setVisibility(View.INVISIBLE);
            } else
                categoryLayout.setVisibility(View.INVISIBLE);
            // Shows the list and re-attaches the footer if clear removed it.
            listView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footLayout);
            // Rows are replaced, not appended, so each search shows only its own results.
            items.clear();
            if (list != null)
                items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(Object... object) {
        int type = Integer.valueOf(object[0].toString());
        if (type == 800) {
            // For type 800 the second argument becomes the toast text.
            DialogUtil.showToast(object[1].toString(), this);
        }
    }

    @Override
    public void onError(Object... object) {
        int type = Integer.valueOf(object[0].toString());
        if (type == 800) {
            // Type 800 errors show a fixed no-result message instead of the callback's data.
            DialogUtil.showToast(getString(R.string.search_no_result), this);
        }
    }

    @Override
    public void onUpdateUI(Object... object) {

    }

}
