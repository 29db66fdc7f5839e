/*
 * Lets the user pick a country, which is then returned to the calling activity. Countries come
 * from CommonOpenHelper, grouped by first character and shown in an ExpandableListView with every
 * group expanded. Typing in the search box hides that list and shows a flat ListView of matches
 * from allList. Tapping an entry sends back its name and code with setResult and closes the
 * screen. When the screen was opened from the profile, a changed code is first saved through
 * FreebaoService.updateUserInfo. The screen then closes only when onSuccess reports the update
 * type 624. In filter mode an extra "#" group with code "0" and an all-countries button are added;
 * that button returns an empty code.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.CodeSearchAdapter;
import com.fb.adapter.CountryCodeAdapter;
import com.fb.bean.CountryCode;
import com.fb.db.CommonOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryCodeActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    private FreebaoService freebaoService;
    /**
     * firstCharMap and countryList run in parallel. Index i of the first is the heading of group
     * i, and countryList.get(i) holds that group's rows.
     */
    private List<String> firstCharMap;
    private List<List<CountryCode>> countryList;
    /**
     * allList is the flat list the search runs over. In filter mode it also holds the "#" entry.
     */
    private List<CountryCode> allList;
    private ExpandableListView expandableListView;
    private CountryCodeAdapter expandableListAdapter;
    private ListView searchList;
    /**
     * These are the current search matches. Each map has the keys "countryname" and "areacode",
     * which the item click reads back.
     */
    private ArrayList<HashMap<String, String>> listItems;
    private CodeSearchAdapter cityAdapter;
    private EditText editSearch;
    private TextView doneText;
    private HashMap<String, Object> userInfo;

    private boolean isFilter = false;//是否是筛选界面的国籍选择
    private boolean isFromProfile = false;//是否是通过个人资料界面到国籍选择界面
    private String oldCode = "";

    private Button backBtn;
    private int languageflag = 1;
    private ProgressDialog progressDialog = null;
    private String countryName = "";
    /**
     * This is set when the profile's old code is picked again. The screen then closes without
     * setting a result.
     */
    private boolean sameNationality = false;//与上次所选的国籍相同

    private boolean fromUserInfo = false; //是否从个人个人信息过来
    
    /**
     * This text is removed from codes before the search compares them with the input.
     */
    private final String codePrefix = "OT";

    // request type of the user info update
    private static final int UPDATE_USER_INFO_TYPE = 624;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        setContentView(R.layout.layout_countrycode);

        Intent intent = getIntent();
        isFilter = intent.getBooleanExtra("isFilter", false);
        fromUserInfo = intent.getBooleanExtra("fromUserInfo", false);
        isFromProfile = intent.getBooleanExtra("fromProfile", false);
        // oldCode and userInfo are used only when fromProfile is true, and that path needs both
        // extras to be present.
        oldCode = intent.getStringExtra("nationCode");
        @SuppressWarnings("unchecked")
        HashMap<String, Object> h = (HashMap<String, Object>) intent.getSerializableExtra("userInfo");
        userInfo = h;
        // This activity is passed as the IFreebaoCallback, so service results arrive in onSuccess,
        // onException and onError.
        freebaoService = new FreebaoService(this, this);
        initView();
        // updateData must run before the adapter is built, because it fills the lists the adapter
        // is given.
        updateData();
        expandableListAdapter = new CountryCodeAdapter(this, firstCharMap, countryList);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(expandableListAdapter);
        // This must come after setAdapter, so there are groups to expand.
        findAllGroup();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String name = countryList.get(groupPosition).get(childPosition).getCountryName();
                String code = countryList.get(groupPosition).get(childPosition).getCountryCode();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                // From user info, the pick is returned at once, and dealProfileNation is not
                // consulted.
                if (fromUserInfo) {
                    setResult(RESULT_OK, intent);
                    finish();
                    CountryCodeActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                } else {
                    // False means an update request is in flight. The screen stays open until the
                    // service callback finishes it.
                    boolean isNeedSetResult = dealProfileNation(name, code);
                    if (isNeedSetResult) {
                        // Picking the same nationality finishes without setResult, so the caller
                        // gets the default cancelled result.
                        if (!sameNationality)
                            setResult(RESULT_OK, intent);
                        finish();
                        CountryCodeActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }
                }
                return true;
            }
        });
        listItems = new ArrayList<>();
        cityAdapter = new CodeSearchAdapter(this, listItems);
        searchList.setAdapter(cityAdapter);
        searchList.setVisibility(View.GONE);
        // This mirrors the expandable list's click handling, but reads name and code from the
        // search match at this position.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String name = listItems.get(position).get("countryname").toString();
                String code = listItems.get(position).get("areacode").toString();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                if (fromUserInfo) {
                    setResult(RESULT_OK, intent);
                    finish();
                    CountryCodeActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                } else {
                    boolean isNeedSetResult = dealProfileNation(name, code);
                    if (isNeedSetResult) {
                        if (!sameNationality)
                            setResult(RESULT_OK, intent);
                        finish();
                        CountryCodeActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true when the caller should finish right away. It returns false only after it starts
     * an update on the profile path with a changed code. countryName is stored on every path, so
     * onSuccess can return it.
     */
    private boolean dealProfileNation(String name, String code) {
        countryName = name;
        if (isFromProfile) {
            if (oldCode.equals(code)) {
                sameNationality = true;
                return true;
            }
            // The new code is written into userInfo before the request, and the same map is sent
            // back in onSuccess. Each value cast or passed to toString below is expected to be
            // present with a matching type.
            userInfo.put("nation", code);
            showHintWindow(getString(R.string.layout_text38) + "...");
            freebaoService.updateUserInfo((String) userInfo.get("nickname"),
                    (String) userInfo.get("biography"),
                    (String) userInfo.get("city"),
                    null,
                    (String) userInfo.get("constellation"),
                    (String) userInfo.get("birthday"),
                    (String) userInfo.get("height"),
                    (String) userInfo.get("weight"),
                    userInfo.get("bloodtype").toString(),
                    userInfo.get("age").toString(),
                    userInfo.get("userGender").toString(),
                    (String) userInfo.get("nation"),
                    (String) userInfo.get("profession"),
                    (String) userInfo.get("tourism"),
                    (String) userInfo.get("interests"),
                    (String) userInfo.get("country_visited"),
                    "");
            return false;
        }
        return true;
    }

    private void updateData() {
        firstCharMap = new ArrayList<String>();
        countryList = new ArrayList<List<CountryCode>>();
        // The value returned here picks which rows the query reads. The query also fills
        // firstCharMap and countryList in place.
        languageflag = CountryCodeUtil.updateData(this);
        allList = CommonOpenHelper.queryCountryCode(this, languageflag, firstCharMap, countryList);
        if (isFilter) {
            // In filter mode, a single-entry "#" group with code "0" is put first in all three
            // lists, so their indexes stay aligned.
            CountryCode code = new CountryCode();
            code.setCountryName(getString(R.string.all_foreigners));
            code.setCountryCode("0");
            code.setFirstChar("#");
            allList.add(0, code);
            firstCharMap.add(0, "#");
            List<CountryCode> list = new ArrayList<CountryCode>();
            list.add(code);
            countryList.add(0, list);
        }
    }

    private void filterAsync(String input) {
        // The filter runs on the calling thread. listItems is then refilled in place rather than
        // reassigned, because the item click handler reads positions from this same list.
        final ArrayList<HashMap<String, String>> list = filter(input);
        listItems.clear();
        listItems.addAll(list);
        cityAdapter.notifyDataSetChanged();

    }

    /**
     * The local listItems hides the field, so the field is not touched until filterAsync copies
     * the result into it.
     */
    private ArrayList<HashMap<String, String>> filter(String input) {
        ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
        int allsize = allList.size();
        CountryCode countryCode;
        for (int i = 0; i < allsize; i++) {
            countryCode = allList.get(i);
            String countryName = countryCode.getCountryName();
            String code = countryCode.getCountryCode();
            // Every occurrence of codePrefix is removed. A code held as "OT86" then matches the
            // input "86" exactly, while the name is matched through FuncUtil.filter.
            code = code.replace(codePrefix, "");
            if (FuncUtil.filter(countryName, input) || code.equals(input)) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("countryname", countryCode.getCountryName());
                map.put("areacode", countryCode.getCountryCode());
                listItems.add(map);
            }
        }
        return listItems;
    }

    /**
     * This is called right after setAdapter, while every group is still collapsed. At that point
     * the list's item count equals the group count.
     */
    public void findAllGroup() {
        final int groups = expandableListView.getCount();
        for (int i = 0; i < groups; i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void initView() {
        editSearch = (EditText) this.findViewById(R.id.edit_search);
        editSearch.addTextChangedListener(mTextWatcher);
        expandableListView = (ExpandableListView) this.findViewById(R.id.expandablelistview);
        searchList = (ListView) this.findViewById(R.id.list_search);
        backBtn = (Button) this.findViewById(R.id.button_goback);
        doneText = (TextView) this.findViewById(R.id.all_country);
        // The all-countries entry is hidden by default and shown only in filter mode.
        if (isFilter) {
            doneText.setVisibility(View.VISIBLE);
        }
        backBtn.setOnClickListener(this);
        doneText.setOnClickListener(this);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the search box brings back the grouped list. Any other text switches to
            // search results for the full text.
            if ("".equals(s.toString())) {
                expandableListView.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
            } else {
                expandableListView.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
                filterAsync(s.toString());
            }
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_goback:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            // Returns the "all" label with an empty code, unlike the "#" entry, which carries "0".
            case R.id.all_country:
                Intent intent = new Intent();
                intent.putExtra("name", getString(R.string.filter_gender_all));
                intent.putExtra("code", "");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
        }
    }

    private void hideHintWindow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * One dialog is reused. It is created on first use, cancelable and indeterminate; after that
     * only its message changes. It is hidden before the message changes and then shown again.
     */
    private void showHintWindow(String str) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(CountryCodeActivity.this, "", str, true, true);
            progressDialog.setCancelable(true);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            progressDialog.setMessage(str);
        }
        progressDialog.show();
    }

    @Override
    public void onUpdateUI(Object... content) {
    }

    @Override
    public void onSuccess(Object... content) {
        // content[0] holds the request type. Only the user-info update is handled, and it returns
        // the edited userInfo and the picked country name to the caller.
        int type = Integer.valueOf(content[0].toString());
        if (type == UPDATE_USER_INFO_TYPE) {
            hideHintWindow();
            Toast.makeText(this, getString(R.string.ui_text119), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("userInfo", userInfo);
            intent.putExtra("countryName", countryName);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onException(Object... content) {
        // For exceptions, content[1] holds the message shown to the user. The screen stays open,
        // so another country can be picked.
        String reasonStr = (String) content[1];
        int type = Integer.valueOf(content[0].toString());
        if (type == UPDATE_USER_INFO_TYPE) {
            hideHintWindow();
            Toast.makeText(this, reasonStr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object... content) {
        // On error the dialog is hidden and a fixed message is shown. The screen stays open.
        int type = Integer.valueOf(content[0].toString());
        if (type == UPDATE_USER_INFO_TYPE) {
            hideHintWindow();
            Toast.makeText(this, "update user info failure", Toast.LENGTH_LONG).show();
        }
    }
}
