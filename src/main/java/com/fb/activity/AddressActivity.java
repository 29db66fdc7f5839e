/*
 * Shows the user's shipping addresses, first from the local cache and then from the server's
 * reply. initData loads the cached list, sends the server request and binds the adapter to the
 * shared dataList. onSuccess for result code 865 replaces the list contents, refreshes the adapter
 * and writes the list back to the cache. Tapping a row (edit) or the add icon opens
 * AddAddressActivity with request code 0. When that screen returns RESULT_OK, the list is reloaded
 * from the cache. showNoContent shows the empty view and the add icon only while dataList is
 * empty.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.AddressAdapter;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址
 *
 */

public class AddressActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private FreebaoService freebaoService;
    private ListView listView;
    private AddressAdapter adapter;
    private View noContent;
    // 添加收货地址
    private ImageView tAdd;
    // 返回
    private TextView tBack;
    /**
     * Shared by the adapter and the row click listener. onSuccess changes this list in place,
     * while onActivityResult points the field at a new list. The listener reads the field on each
     * click, so it always sees the current list.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private final int MSG_CODE_RESULT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_layout);

        // Runs initStatusBar again after every layout pass of the decor view, so the status bar
        // background is set again each time the window lays out.
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        initView();

        initData();
    }

    private void initView() {
        tBack = findViewById(R.id.text_cancel);
        tAdd = findViewById(R.id.img_add);
        noContent = findViewById(R.id.no_content_layout);
        listView = findViewById(R.id.list_view_address);
        tBack.setOnClickListener(this);
        tAdd.setOnClickListener(this);
    }

    private void initData() {
        freebaoService = new FreebaoService(this, this);
        // The cached list is shown before the server reply arrives, so the screen is not blank
        // while the request is pending.
        dataList = DictionaryOpenHelper.getUserAddressCache(AddressActivity.this);
        freebaoService.getShippingAddrs();
        adapter = new AddressAdapter(this, dataList);
        listView.setAdapter(adapter);
        showNoContent(dataList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes dataList directly, so the adapter's rows must stay in the
                // same order as this list. String.valueOf turns a missing key into the text "null"
                // instead of throwing.
                HashMap<String, Object> map = dataList.get(i);
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("id", String.valueOf(map.get("id")));
                intent.putExtra("contactname", String.valueOf(map.get("contactname")));
                intent.putExtra("phone", String.valueOf(map.get("phone")));
                intent.putExtra("district", String.valueOf(map.get("district")));
                intent.putExtra("address", String.valueOf(map.get("address")));
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

    }

    private void showNoContent(ArrayList<HashMap<String, Object>> dataList) {
        if (dataList.isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
            tAdd.setVisibility(View.VISIBLE);
        } else {
            noContent.setVisibility(View.GONE);
            tAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object... objects) {
        // objects[0] carries the result code as text. 865 marks the shipping-address reply, and
        // other codes are ignored.
        int resultCode = Integer.valueOf(objects[0].toString());
        if (resultCode == 865) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) objects[1];
            // The reply is a list whose first map holds the addresses under "dataList". An empty
            // reply list would throw here.
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) list.get(0).get("dataList");
            // clear plus addAll keeps the same list object, so the adapter and the click listener
            // keep a valid reference.
            dataList.clear();
            dataList.addAll(arrayList);
            adapter.setDataList(dataList);
            showNoContent(dataList);
            // Saving the fresh server list to the cache means a later reload in onActivityResult
            // shows it.
            DictionaryOpenHelper.addOrEditUserAddressCache(dataList, AddressActivity.this, true);
        }
    }

    @Override
    public void onException(Object... objects) {
        int resultCode = Integer.valueOf(objects[0].toString());
        // On failure the cached list stays on screen, and only the empty-view state is refreshed.
        if (resultCode == 865) {
            showNoContent(dataList);
        }
    }

    @Override
    public void onError(Object... objects) {
        int resultCode = Integer.valueOf(objects[0].toString());
        if (resultCode == 865) {
            showNoContent(dataList);
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                intent.putExtra("isAdd", true);
                // Request code 0 is shared with the edit path, so onActivityResult reloads the
                // list after both adding and editing.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.text_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            // The old list is emptied, then the field gets a fresh list read from the cache. That
            // list is passed to the adapter before the empty view is updated.
            dataList.clear();
            dataList = DictionaryOpenHelper.getUserAddressCache(AddressActivity.this);
            adapter.setDataList(dataList);
            showNoContent(dataList);
        }
    }

}
