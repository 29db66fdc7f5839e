/*
 * Runs a second search screen. The search button opens a dialog with three choices: search by user
 * ID, by user name, or by post. The two user searches send requests through the service object and
 * fill userItems, which a CityUserListAdapter shows; the name search loads ten rows per page as
 * the list is scrolled to its end. The post choice detaches the list adapter and puts a
 * PostSearchFragment holding the keyword into layout_content. selectListNum holds the current mode
 * (-1 none, 0 ID, 1 name, 2 post) and decides what findContent requests and what clearing the text
 * resets, while results and errors come back through the IFreebaoCallback methods keyed by a
 * numeric type.
 */
package com.fb.activity.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.post.PostBaseActivity;
import com.fb.adapter.CityUserListAdapter;
import com.fb.adapter.post.PostAdapter;
import com.fb.data.ErrorCode;
import com.fb.fragment.post.PostSearchFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FuncUtil;
import com.fb.view.ClearableEditText;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends PostBaseActivity, and its syncPostData hook is forwarded to the post fragment while that
 * fragment is shown.
 */
public class SecondSearchActivity extends PostBaseActivity implements IFreebaoCallback {

    private ListView listView;
    private ClearableEditText searchET;
    private Button btnSearch;
    private ImageView backImg;
    /**
     * Typed as BaseAdapter but set to a CityUserListAdapter over userItems. addFragment sets the
     * list's adapter to null, and the user searches put this one back.
     */
    private BaseAdapter adapter;
    /**
     * Read from the field when a dialog choice is picked, not while the user types; findContent
     * and the post fragment both use the value captured at that moment.
     */
    private String searchkeyword = "";
    private FreebaoService freebaoService;
    private ProgressDialog progressDialog = null;
    private AlertDialogUtil alertDialogUtil = null;
    private View.OnClickListener searchListener;
    /**
     * Rows shared with the adapter; onSuccess and the text watcher edit this list in place and
     * then notify.
     */
    private ArrayList<HashMap<String, Object>> userItems = new ArrayList<>();
    /**
     * pageIndex is the last page requested. totalPage comes from the first page of a name search
     * and limits further loads, and 0 stops paging, as set after type 674 results.
     */
    private int pageIndex = 1;
    private int totalPage = 0;

    private String showChatting = "1";
    /**
     * Non-null only while the post search is shown; removeFragment checks it to know whether there
     * is anything to remove.
     */
    PostSearchFragment mPostSearchFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondsearch);
        findViewsById();
        initAction();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApp) getApplication()).setLocale();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void findViewsById() {

        listView = (ListView) findViewById(R.id.searchpersontimeline);
        searchET = (ClearableEditText) findViewById(R.id.edit_search);
        btnSearch = (Button) findViewById(R.id.btn_search);
        backImg = (ImageView) findViewById(R.id.search_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
    }

    private void initAction() {
        searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. It is kept in a field so the item and cancel
                // listeners can close it.
                alertDialogUtil = new AlertDialogUtil(SecondSearchActivity.this);
                alertDialogUtil.setTitle(getString(R.string.button_search));
                ArrayList<String> iconAndTextList = new ArrayList<>();
                iconAndTextList.add(getString(R.string.ui_text136));
                iconAndTextList.add(getString(R.string.ui_text120));
                iconAndTextList.add(getString(R.string.ui_text121));
                DialogItemAdapter adapter = new DialogItemAdapter(SecondSearchActivity.this, iconAndTextList);
                // 设置操作项,并添加事件
                alertDialogUtil.setContent(adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order of the three strings added above: 0 is the
                        // user ID search, 1 the user name search, 2 the post search.
                        switch (position) {
                            case 0:
                                serchUserId();
                                break;
                            case 1:
                                searchUsername();
                                break;
                            case 2:
                                searchBlog();
                                break;
                        }
                        // The dialog closes after any item tap, even a position outside 0 to 2.
                        alertDialogUtil.cancel();
                    }
                });
                alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialogUtil.cancel();
                            }
                        });
                alertDialogUtil.show();
            }
        };
        btnSearch.setOnClickListener(searchListener);
        freebaoService = new FreebaoService(this, this);
        adapter = new CityUserListAdapter(this, userItems, null, null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(listviewonscrolllistenern);
        searchET.addTextChangedListener(searchTextWatcher);
    }

    private void serchUserId() {
        // The post fragment is removed first, even when the input is then rejected.
        removeFragment();
        searchkeyword = searchET.getText().toString();
        if (searchkeyword != null) {
            // Only all-digit text is searched: "12345" clears the rows and requests by ID, while
            // "12a" or an empty field shows a toast and leaves the rows as they are.
            if (searchkeyword.matches("[0-9]+")) {
                userItems.clear();
                adapter.notifyDataSetChanged();
                // Reattaches the user adapter if the post search had detached it.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
                // Mode 0 must be set before findContent, which chooses the request from
                // selectListNum.
                lastListNum = selectListNum;
                selectListNum = 0;
                pageIndex = 1;
                findContent(1);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
            } else {
                Toast.makeText(this, R.string.searchuserid_num, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike the ID search, any text is sent, and the rows are cleared before the keyword is read.
     */
    private void searchUsername() {
        removeFragment();
        userItems.clear();
        adapter.notifyDataSetChanged();
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        searchkeyword = searchET.getText().toString();
        lastListNum = selectListNum;
        selectListNum = 1;
        // Starts again from page 1; the scroll listener requests the later pages.
        pageIndex = 1;
        findContent(1);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);

    }

    private void searchBlog() {
        // The keyword is captured before addFragment, which hands it to the new fragment.
        searchkeyword = searchET.getText().toString();
        addFragment();
        lastListNum = selectListNum;
        selectListNum = 2;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
    }


    private void addFragment() {
        // Detaching the adapter hides the user rows behind the post fragment; the user searches
        // set it back.
        listView.setAdapter(null);
        mPostSearchFragment = new PostSearchFragment();
        mPostSearchFragment.setSearchContent(searchkeyword);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace swaps out whatever is in layout_content, so a second post search drops the
        // earlier fragment.
        transaction.replace(R.id.layout_content, mPostSearchFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, at the cost of losing it on restore.
        transaction.commitAllowingStateLoss();
    }

    private void removeFragment() {
        if (mPostSearchFragment == null) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.remove(mPostSearchFragment);
        transaction.commitAllowingStateLoss();
        mPostSearchFragment = null;
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }
    
    private void showHintWindow(String message) {
        CustomProgressDialog.show(this, message, true, null);
    }
    

    /**
     * 按当前搜索类型查询用户
     *
     * @param i 页码
     */

    private void findContent(int i) {

        // Shows the loading window and then sends the request for the current mode. Mode 0 ignores
        // the page number, and mode 1 sends it with a page size of 10.
        showHintWindow(getString(R.string.loading_data));
        if (selectListNum == 0) {
            freebaoService.searchUserByUserid(searchkeyword);
        } else if (selectListNum == 1) {
            freebaoService.searchUser(searchkeyword, String.valueOf(i), "10");
        }
        lastListNum = selectListNum;
    }

    @Override
    public void syncPostData(Fragment obj, PostEntity postEntity, PostAdapter.SyncType syncType) {
        if (mPostSearchFragment != null) {
            mPostSearchFragment.syncPostData(postEntity, syncType);
        }
    }

    /**
     * On each scroll state change, if the last row is in view (first visible position plus visible
     * count reaches the row count), pageIndex moves ahead. A request goes out only while it stays
     * within totalPage; otherwise it is stepped back. Example: with totalPage 3, pageIndex 3
     * becomes 4, fails the check and returns to 3.
     */
    private AbsListView.OnScrollListener listviewonscrolllistenern = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The scrollbar shows while the list moves and hides once the list comes to rest.
            listView.setVerticalScrollBarEnabled(true);
            if (scrollState == SCROLL_STATE_IDLE) {
                listView.setVerticalScrollBarEnabled(false);
            }
            if (view.getFirstVisiblePosition() + view.getChildCount() >= listView.getCount()) {
                pageIndex += 1;
                if (pageIndex <= totalPage) {
                    showHintWindow(getString(R.string.loading_data));
                    findContent(pageIndex);
                    lastListNum = selectListNum;
                } else {
                    pageIndex -= 1;
                }
            }
            listView.setVerticalScrollBarEnabled(true);
            if (scrollState == SCROLL_STATE_IDLE) {
                listView.setVerticalScrollBarEnabled(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 输入清空后，清空用户搜索结果或移除帖子搜索页
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (FuncUtil.isStringEmpty(s.toString())) {
                // Modes 0 and 1 clear the user rows. Any other mode, including -1 before any
                // search, calls removeFragment, which returns early when no fragment is shown.
                if (selectListNum == 0 || selectListNum == 1) {
                    userItems.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    removeFragment();
                }
            }
        }
    };

    /**
     * -1 until a dialog choice is picked, then 0 for ID, 1 for name and 2 for post; lastListNum
     * keeps the mode from before the latest change.
     */
    int selectListNum = -1;
    int lastListNum = -1;

    @Override
    public void onSuccess(Object... object) {
        // Each success first hides the loading window, so the toasts below appear without it.
        hideHintWindow();
        int type = Integer.valueOf(object[0].toString());
        // Type 674 reads the rows from "childItems" of the first map and replaces the list,
        // setting totalPage to 0 so the scroll listener loads no further pages. An empty result
        // only shows a toast and keeps the old rows.
        if (type == 674) {
            ArrayList<HashMap<String, Object>> listBlog = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((ArrayList<?>) object[1]).get(0)).get("childItems");
            if (listBlog == null || listBlog.size() == 0) {
                Toast.makeText(this, getString(R.string.layout_text63), Toast.LENGTH_SHORT).show();
            } else {
                totalPage = 0;
                userItems.clear();
                userItems.addAll(listBlog);
                adapter.notifyDataSetChanged();
            }
        } else if (type == 630) {
            ArrayList<HashMap<String, Object>> listFreebaouser = (ArrayList<HashMap<String, Object>>) object[1];
            ArrayList<HashMap<String, Object>> listBlog = (ArrayList<HashMap<String, Object>>) listFreebaouser.get(0).get("childItems");
            if (listBlog == null || listBlog.size() == 0) {
                Toast.makeText(this, getString(R.string.layout_text63), Toast.LENGTH_SHORT).show();
            } else {
                // Only page 0 or 1 resets totalPage and clears the rows; later pages are appended.
                // Example: page 1 brings 10 rows, and page 2 appends 10 more for 20 in all.
                int toPage = (int) listFreebaouser.get(0).get("toPage");
                if (toPage == 0 || toPage == 1) {
                    totalPage = (int) listFreebaouser.get(0).get("totalPage");
                    userItems.clear();
                }
                userItems.addAll(listBlog);
                adapter.notifyDataSetChanged();
            }

        } else if (type == 648) {
            // The remaining types only show a fixed toast message.
            Toast.makeText(this, getString(R.string.Add_newfriend), Toast.LENGTH_SHORT).show();
            hideHintWindow();
        } else if (type == 620) {
            Toast.makeText(this, getString(R.string.Cancel_friend), Toast.LENGTH_SHORT).show();
            hideHintWindow();
        } else if (type == 700) {
            Toast.makeText(this, getString(R.string.ui_text14), Toast.LENGTH_SHORT).show();
        } else if (type == 632) {
            Toast.makeText(this, getString(R.string.ui_text15), Toast.LENGTH_SHORT).show();
        } else if (type == 678) {
            Toast.makeText(this, getString(R.string.ui_text186), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onException(Object... object) {
        // Casts object[1] to String for the toast text, whatever the type.
        Toast.makeText(this, (String) object[1], Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Object... object) {
        // Reads "errorCode" from the first map in object[1] for every type and passes it to
        // ErrorCode.getErrorMessage before the type is checked.
        int errorCode = Integer.valueOf(((HashMap<String, Object>) ((ArrayList<?>) object[1]).get(0)).get("errorCode").toString());
        ErrorCode.getErrorMessage(this, errorCode);
        int type = Integer.valueOf(object[0].toString());
        if (type == 674) {
            String error = getString(R.string.error_1001);
        } else if (type == 700) {
            // Types 700 and 632 parse the code again, cast to String this time, inside a try; a
            // failed parse only prints a stack trace, and the fixed toast still shows.
            try {
                int errorCode1 = Integer.valueOf((String) ((HashMap<String, Object>) ((ArrayList<?>) object[1]).get(0)).get("errorCode"));
                ErrorCode.getErrorMessage(this, errorCode1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, getString(R.string.ui_text16), Toast.LENGTH_SHORT).show();
        } else if (type == 632) {
            try {
                int errorCode1 = Integer.valueOf((String) ((HashMap<String, Object>) ((ArrayList<?>) object[1]).get(0)).get("errorCode"));
                ErrorCode.getErrorMessage(this, errorCode1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, getString(R.string.ui_text17), Toast.LENGTH_SHORT).show();
        } else if (type == 678) {
            Toast.makeText(this, "report error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateUI(Object... object) {
        // Only hides the loading window and changes nothing else on screen.
        hideHintWindow();
    }


}
