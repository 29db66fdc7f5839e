/*
 * Lets the user type feedback and send it through FreebaoService, which answers through the
 * IFreebaoCallback methods implemented here. The post button rejects an empty field, shows a
 * progress dialog and calls feedback; onSuccess hides the dialog, toasts and finishes, while
 * onException and onError hide it and toast an error but keep the screen open. Each callback acts
 * only when its first argument reads 679. One ProgressDialog is created on first use, reused after
 * that, and dismissed in onStop.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements IFreebaoCallback{
    
    private TextView text_cancel;
    private TextView text_post;
    private EditText postedit;
    private ProgressDialog progressDialog = null;
    //界面数据请求控制服务
    private FreebaoService freebaoService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);
        // Runs on every layout change of the window, not just once, so initStatusBar is called
        // again after each relayout.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        // The activity is both the context and the callback target, so results come back to
        // onSuccess, onException and onError below.
        freebaoService = new FreebaoService(FeedBackActivity.this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        super.onDestroy();
    }

    //界面初始化
    private void initView() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);//取消
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_post = (TextView) findViewById(R.id.text_post);//发表
        text_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; text made only of spaces is sent.
                if("".equals(postedit.getText().toString())){
                	Toast.makeText(FeedBackActivity.this, getString(R.string.ui_text188), Toast.LENGTH_SHORT).show();
                	return;
                }
                // The dialog is shown before the request so it covers the wait; every 679 callback
                // hides it again.
                showHintWindow(getString(R.string.ui_text52));
                freebaoService.feedback(postedit.getText().toString());
            }
        });
        postedit = (EditText) findViewById(R.id.postedit);//编辑框
    }
    
    /**
     * 关闭请查窗口
     */
    private void hideHintWindow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // hide keeps the dialog object, so showHintWindow can reuse it with a new message.
            progressDialog.hide();
        }
    }

    /**
     * 打开请查窗口
     * 
     * @param content 提示信息
     */
    private void showHintWindow(String content) {
        if (progressDialog == null) {
            // Shown indeterminate and cancelable, so the user can close it with back.
            progressDialog = ProgressDialog.show(FeedBackActivity.this, "", content, true, true);
            progressDialog.setCancelable(true);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            progressDialog.setMessage(content);
        }
        progressDialog.show();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onSuccess(Object... obj) {
        if (Integer.valueOf(obj[0].toString()) == 679) {
            hideHintWindow();
            Toast.makeText(FeedBackActivity.this, getString(R.string.post_feedback_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    @Override
    public void onException(Object... obj) {
        // onException expects a ready message string as the second argument.
        String err = (String)obj[1];
        if (Integer.valueOf(obj[0].toString()) == 679) {
            hideHintWindow();
            Toast.makeText(FeedBackActivity.this, err, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateUI(Object... obj) {
        
    }

    /**
     * 网络错误，关闭进度条
     */
    @Override
    public void onError(Object... obj) {
        if (Integer.valueOf(obj[0].toString()) == 679) {
            hideHintWindow();
            String errorStr = null;
            try {
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String, Object>> o = (ArrayList<HashMap<String, Object>>) obj[1];
                errorStr = ErrorCode.getErrorMessage(this, Integer.valueOf((String) (o.get(0).get("errorCode"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(FeedBackActivity.this, errorStr, Toast.LENGTH_LONG).show();
        }
    }
}
