/*
 * Provides a form that adds a new shipping address or edits an existing one; the "isAdd" extra
 * picks the mode, and edit mode prefills the fields from extras. Province, city and district data
 * is parsed from assets/province.json on a worker thread that the handler starts, and the region
 * picker opens only after that thread posts MSG_LOAD_SUCCESS. Saving validates the four fields,
 * keeps the entry in dataList and calls the service. Return code 866 or 867 in onSuccess updates
 * the local address cache and finishes with RESULT_OK, while errors and exceptions restore the
 * pressed button backgrounds and show a failure toast.
 */
package com.fb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.JsonBean;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.GetJsonDataUtil;
import com.fb.utils.pickerview.OptionsPickerView;
import com.fb.utils.pickerview.WheelView;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;

/**
 * @describe 添加或编辑地址
 */
public class AddAddressActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback {

    private Button btnSave, btnDel;
    private TextView tvBack, tvTitle, locationTx;
    private ClearableEditText conEt, phoneEt, addrEt;
    private String address, id, name, district;
    private String phone;
    private Intent intent;
    /**
     * True in add mode; false when the "isAdd" extra is false or absent, which means edit mode.
     */
    private boolean isAddOrEdit;
    private FreebaoService freebaoService;
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Created at most once by the handler, so the region data is parsed only once per activity.
     */
    private Thread thread;
    /**
     * Gates the region picker; it is written only from handleMessage, never directly by the worker
     * thread.
     */
    private boolean isLoaded = false;
    private boolean isUpdate = false;
    // 缓存本地数据
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

    /**
     * Three parallel lists that the picker indexes together: options2Items.get(i) holds the city
     * names of province i, and options3Items.get(i).get(c) holds the districts of city c in that
     * province, so their sizes must line up.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
	/**
	 * Constructed with no Looper during activity construction, so messages are handled on the main
	 * thread, including those sent from the parsing thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOAD_DATA:
					if (thread == null) {//如果已创建就不再重新创建子线程了
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								// 子线程中解析省市区数据
								initJsonData();
							}
						});
						thread.start();
					}
					break;
				// Posted by initJsonData once all three option lists are filled.
				case MSG_LOAD_SUCCESS:
					isLoaded = true;
					break;
				// Sent by parseData when the JSON cannot be parsed.
				case MSG_LOAD_FAILED:
					isLoaded = false;
					break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_layout);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
		initView();
        initData();
    }

	private void initView() {
        tvBack = findViewById(R.id.text_cancel);
        tvTitle = findViewById(R.id.text_title);
        locationTx = findViewById(R.id.addr_et_addr);
        conEt = findViewById(R.id.addr_et_con);
        phoneEt = findViewById(R.id.addr_et_phone);
        addrEt = findViewById(R.id.addr_et_full);
        btnSave = findViewById(R.id.addr_save);
        btnDel = findViewById(R.id.addr_del);
    }

    private void initData() {
        intent = getIntent();
        freebaoService = new FreebaoService(this,this);
        //判断当前操作是添加还是编辑
        if(isAddOrEdit = intent.getBooleanExtra("isAdd", false)){
            tvTitle.setText(getString(R.string.ui_text544));
            btnDel.setVisibility(View.GONE);
        }else {
            tvTitle.setText(getString(R.string.ui_text543));
            btnDel.setVisibility(View.VISIBLE);
            // Only edit mode sets id; in add mode it stays null, and saving then generates a
            // temporary id.
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("contactname");
            phone = intent.getStringExtra("phone");
            district = intent.getStringExtra("district");
            address = intent.getStringExtra("address");
            conEt.setText(name);
            phoneEt.setText(phone);
            locationTx.setText(district);
            addrEt.setText(address);
        }

        // Starts the background region load; the picker stays disabled until it reports success.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
		tvBack.setOnClickListener(this);
        locationTx.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDel.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Object... params) {
        int rtnCode = Integer.valueOf(params[0].toString());
        // 866: 添加或编辑地址, 867: 删除地址
        if(rtnCode == 866){
            btnSave.setBackgroundResource(R.drawable.addr_normal);
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>)params[1];
            HashMap<String, Object> data = datalist.get(0);
            // The server-assigned id replaces the temporary or old id in the cached entry, so the
            // cache keys match the server.
            id = String.valueOf(data.get("id"));
            // dataList is filled only when Save passes validation, so it can be empty if this code
            // arrives without a prior save.
            if(dataList.size() > 0){
                dataList.get(0).put("id",id);
            }
            //更新本地缓存
            DictionaryOpenHelper.addOrEditUserAddressCache(dataList,this,true);
            backForResult();
        }else if(rtnCode == 867){
            btnDel.setBackgroundResource(R.drawable.addr_del_normal);
            //更新本地缓存
            DictionaryOpenHelper.updateUserAddressCache(this,id,true);
            backForResult();
        }
    }

    @Override
    public void onException(Object... params) {
        // Both failure callbacks undo the pressed background set in onClick for the matching
        // request code.
        int rtnCode = Integer.valueOf(params[0].toString());
        if(rtnCode == 866){
            btnSave.setBackgroundResource(R.drawable.addr_normal);
        }else if(rtnCode == 867){
            btnDel.setBackgroundResource(R.drawable.addr_del_normal);
        }
        DialogUtil.showToast(getString(R.string.common_operate_failed),this);
    }

    @Override
    public void onError(Object... params) {
        int rtnCode = Integer.valueOf(params[0].toString());
        if(rtnCode == 866){
            btnSave.setBackgroundResource(R.drawable.addr_normal);
        }else if(rtnCode == 867){
            btnDel.setBackgroundResource(R.drawable.addr_del_normal);
        }
        DialogUtil.showToast(getString(R.string.common_operate_failed),this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // These locals shadow the name and phone fields, so the values from the edit-mode extras
        // stay unchanged.
        String name,phone,location,fullAddr;
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.addr_save:
                hideKeyboard();
                name = conEt.getText().toString();
                phone = phoneEt.getText().toString();
                location = locationTx.getText().toString();
                fullAddr = addrEt.getText().toString();

                if (checkInfoFill(name,phone,location,fullAddr)){
                    dataList.clear();
                    HashMap<String,Object> data = new HashMap<>();
                    // Editing keeps the existing String id, while adding uses a random int,
                    // possibly negative, until onSuccess stores the server id.
                    Object uId = id == null ? new Random().nextInt() : id;
                    data.put("id", uId);
                    data.put("contactname",name);
                    data.put("phone",phone);
                    data.put("district",location);
                    data.put("address",fullAddr);
                    dataList.add(data);
                    // The pressed background stays until one of the callbacks resets it.
                    btnSave.setBackgroundResource(R.drawable.addr_click);
                    freebaoService.upsertShippingAddr(name,phone,location,fullAddr);
                }
                break;
            case R.id.addr_del:
                btnDel.setBackgroundResource(R.drawable.addr_del_click);
                // Reachable only in edit mode, since the button is GONE when adding, so id comes
                // from the intent.
                freebaoService.deleteShipAddr(id);
                break;
            case R.id.addr_et_addr:
                hideKeyboard();
                // Taps before the region data finishes loading are ignored without feedback.
                if (isLoaded){
                    showPickerView();
                }
                break;
        }
    }

    private void backForResult(){
        // RESULT_OK tells the caller that an address was saved or deleted.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * 保存之前先检查输入信息
     * @param name
     * @param phone
     * @return
     */
    private boolean checkInfoFill(String name,String phone,String location,String fullAddr){
        // Checks run in order and only the first failure is shown: a filled name with phone "123"
        // reports an invalid phone even if the other fields are empty.
        String hintStr = "";
        if(FuncUtil.isStringEmpty(name)){
            hintStr = getString(R.string.ui_text549);
        }else if(FuncUtil.isStringEmpty(phone)){
            hintStr = getString(R.string.ui_text550);
        }else if(!FuncUtil.isStringEmpty(phone) && !FuncUtil.validChineseMobile(phone)){
            hintStr = getString(R.string.ui_text552);
        }else if(FuncUtil.isStringEmpty(location)){
            hintStr = getString(R.string.ui_text553);
        }else if(FuncUtil.isStringEmpty(fullAddr)){
            hintStr = getString(R.string.ui_text554);
        }else {
            return true;
        }

        DialogUtil.showToast(hintStr,this);
        return false;
    }


    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String text = options1Items.get(options1).getPickerViewText()+options2Items.get(options1).get(option2)+options3Items.get(options1).get(option2).get(options3);
                        locationTx.setText(text);
                    }
                })
                .setTitleText("")
                .setDividerColor(R.color.colorSendName56)
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {
        // Runs on the worker thread, and the main thread reads the lists only after isLoaded
        // becomes true.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);// 用Gson 转成实体

        // The city and district lists are appended to rather than reset, so correct sizes depend
        // on this method running only once.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {// 循环遍历省份
            ArrayList<String> cityList = new ArrayList<>();// 该省的所有城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();// 该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {// 循环遍历城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);// 添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();// 该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");//
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        city_AreaList.add(AreaName);// 添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList);// 添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // Hands control back to the main thread, which enables the picker.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null, and the resulting
                // exception stops parsing while keeping the entries already added.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the address field, which belongs to the activity window, so the
        // keyboard closes whichever field has focus.
        imm.hideSoftInputFromWindow(addrEt.getWindowToken(),0);
    }

    @Override
    public void onUpdateUI(Object... params) {

    }
}
