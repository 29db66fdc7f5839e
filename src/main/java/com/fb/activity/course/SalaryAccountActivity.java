/*
 * Shows a salary account name and number, read from the launching intent's "account" and
 * "accountNum" extras, and lets the user edit and save them through FreebaoService. The screen
 * switches between a read-only mode and an edit mode. In read-only mode the fields are disabled
 * and only the edit button shows. In edit mode the fields are enabled and only the save button
 * shows. Saving runs the non-empty check, sends updateSalaryAccount and shows a progress dialog.
 * Replies come back through the IFreebaoCallback methods, keyed by the message code in arg[0].
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryAccountActivity extends SwipeBackActivity implements OnClickListener, IFreebaoCallback{

    private Button backBtn,saveBtn,editBtn;
    private TextView title;
    private ProgressDialog proDialog;
    private EditText accountEdit,numberEdit;
    private FreebaoService freebaoService;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_salary_account_layout);

        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        // CustomProgressDialog is used only through static calls, so it is dismissed here too in
        // case the screen closes while a save is still pending.
        freebaoService =null;
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.button_cancel);
        backBtn.setVisibility(View.VISIBLE);
        saveBtn = (Button) findViewById(R.id.save_btn);
        title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(R.string.cg_salary_account);
        accountEdit = (EditText) findViewById(R.id.edit_account);
        numberEdit = (EditText) findViewById(R.id.edit_number);
        editBtn = (Button) findViewById(R.id.edit_btn);
    }


    private void initData() {
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        // The activity is both context and callback, so every reply to requests made here arrives
        // in onSuccess, onException or onError below.
        freebaoService = new FreebaoService(this,this);
        Intent intent =getIntent();
        accountEdit.setText(intent.getStringExtra("account"));
        numberEdit.setText(intent.getStringExtra("accountNum"));
        // The screen always starts read-only, so the edit button must be pressed before either
        // field can change.
        switchToVisibleOnly();
    }

    private void showProDialog(){
        CustomProgressDialog.show(this, getString(R.string.set_remark_now), true, null);
    }

    private void hideProDialog(){
        CustomProgressDialog.dimiss();
    }

    private void setEditable(Boolean isEdit){
        accountEdit.setEnabled(isEdit);
        numberEdit.setEnabled(isEdit);
    }

    /**
     * Returns false when either field is blank after trimming; for example, an account of "   "
     * counts as empty. No other format is checked.
     */
    private boolean checkValid(){
        String account = accountEdit.getText().toString().trim();
        String accountNum = numberEdit.getText().toString().trim();
        if(account.equals("") || accountNum.equals(""))
            return false;
        else
            return true;
    }

    private void switchToVisibleOnly(){
        setEditable(false);
        editBtn.setVisibility(View.VISIBLE);
        saveBtn.setVisibility(View.INVISIBLE);
    }

    private void switchToEditable(){
        setEditable(true);
        editBtn.setVisibility(View.INVISIBLE);
        saveBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.save_btn:
                // The dialog is shown right after the request is sent, and only a reply with code
                // 745 hides it, whether that reply is a success, an exception or an error.
                if(checkValid()) {
                    String account = accountEdit.getText().toString();
                    String accountNum = numberEdit.getText().toString();
                    freebaoService.updateSalaryAccount(account, accountNum);
                    showProDialog();
                }else{
                    Toast.makeText(this,R.string.cg_account_not_empty,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edit_btn:
                switchToEditable();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object... arg) {

        // arg[0] must be text that parses as an int; anything else throws NumberFormatException
        // before any branch runs.
        int msgCode = Integer.valueOf(arg[0].toString());

        if (msgCode == 745){
            hideProDialog();
            // For 745 the reply's arg[1] is a list whose first map holds isInsert and, when that
            // is true, teacherId.
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) arg[1];
            HashMap<String, Object> result = arrayList.get(0);
            // isInsert is parsed from its text, so only "true" (in any case) saves a role. The
            // saved RoleInfo has role 0 and the returned teacherId.
            Boolean isInsert = Boolean.valueOf(result.get("isInsert").toString());
            if(isInsert){
                String teacherId = result.get("teacherId").toString();
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRole(0);
                roleInfo.setTeacherId(teacherId);
                roleInfo.saveRole(this);
            }
            // Returns to read-only mode whether or not a role was saved.
            switchToVisibleOnly();
            Toast.makeText(SalaryAccountActivity.this, R.string.remark_save_success, Toast.LENGTH_SHORT).show();
        }else if(msgCode == 746){
            // For 746 the fields are refilled from the reply's account and accountNum without
            // changing the editing mode or touching the dialog.
            ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) arg[1];
            HashMap<String, Object> result = arrayList.get(0);
            String account = result.get("account").toString();
            String accountNum = result.get("accountNum").toString();
            accountEdit.setText(account);
            numberEdit.setText(accountNum);
        }

    }

    @Override
    public void onUpdateUI(Object... arg) {
    }

    @Override
    public void onException(Object... arg) {

        // Only code 745 is handled here, since the save is the only request in this screen that
        // shows the dialog; other codes are ignored.
        int msgCode = Integer.valueOf(arg[0].toString());
        if(msgCode == 745){
            hideProDialog();
        }
    }

    @Override
    public void onError(Object... arg) {
        int msgCode = Integer.valueOf(arg[0].toString());
        if(msgCode == 745){
            hideProDialog();
        }
    }

}
