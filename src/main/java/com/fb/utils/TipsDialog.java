/*
 * Shows an important notice as an alert dialog, taking the title and HTML content from the
 * launching intent's "title" and "content" extras. Confirming, dismissing, pressing back, or
 * launching with no extras all end in closeTipsDialog. That method stops CheckTipsService and
 * finishes the activity.
 */
package com.fb.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.fb.activity.BaseActivity;

/**
 * 重要通知页面
 */

public class TipsDialog extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes right after
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Intent中的Bundle数据
        Bundle bundle = this.getIntent().getExtras();
        // 判断传过来的Bundle是否为空
        if (bundle != null) {
            // 获取标题
            String title = bundle.getString("title");
            // 获取内容组件
            Context mContext = this.getApplicationContext();
            TextView tv = new TextView(mContext);
            // 设置显示的内容
            String tips = bundle.getString("content");
            // The content is parsed as HTML, so tags in the extra render as formatting.
            tv.setText(Html.fromHtml(tips));
            // 弹出对话框
            Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setView(tv).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeTipsDialog();
                }
            }).show();
            // Also closes the page when the dialog goes away by means other than the button, such
            // as being cancelled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeTipsDialog();
                }
            });
        } else {
            closeTipsDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeTipsDialog();

        // After the service is stopped, the back key still reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 停止通知检查服务并关闭页面
     */
    private void closeTipsDialog() {
        this.stopService(new Intent(this, CheckTipsService.class));
        this.finish();
    }
}
