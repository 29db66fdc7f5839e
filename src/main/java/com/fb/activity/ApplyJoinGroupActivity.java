/*
 * Sends a request to join a group, with an optional message. initAction reads the group and its
 * list position from the starting intent and fills the input hint with the user's nickname.
 * Tapping send disables the button and calls applyJoinGroup; an empty field sends the hint text
 * instead. Every reply with result code 875 enables the button again. Success returns the group
 * and position with RESULT_OK and closes the screen. An exception shows the message it carries,
 * and an error shows a text chosen from the server's error code.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.Group;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请加入群
 */
public class ApplyJoinGroupActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private Button back;
    private TextView send;
    private ClearableEditText editText;
    private FreebaoService freebaoService;
    private Group group;
    private String userId;
    /**
     * Stays -1 when the caller passes no position. It is returned unchanged in the result intent.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    initStatusBar();
                });
        setContentView(R.layout.apply_join_group);

        initView();

        initAction();

    }

    private void initView() {
        back = (Button) findViewById(R.id.back);
        send = (TextView) findViewById(R.id.filtrate);
        editText = (ClearableEditText) findViewById(R.id.edittext);

        back.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    private void initAction() {
        UserInfo userInfo = new UserInfo(this);
        this.userId = userInfo.getUserId()+"";
        Intent intent = getIntent();

        String hintAdmin = getString(R.string.recommend_apply_hint);
        // The nickname fills the placeholder in the recommend_apply_hint format string. This hint
        // is also the default message.
        editText.setHint(String.format(hintAdmin, userInfo.getNickname()));
        freebaoService = new FreebaoService(this, this);
        group = (Group) intent.getSerializableExtra("group");
        position = intent.getIntExtra("position", -1);
    }

    @Override
    public void onSuccess(Object... objects) {
        int resultCode = Integer.valueOf(objects[0].toString());
        if (resultCode == 875) {
            send.setEnabled(true);
            Intent intent = new Intent();
            intent.putExtra("group", group);
            intent.putExtra("position", position);
            // The caller gets back the same group and position it passed in, so it can update that
            // row.
            setResult(RESULT_OK, intent);
            backTopre();
        }
    }

    private void backTopre() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    @Override
    public void onException(Object... objects) {
        int resultCode = Integer.valueOf(objects[0].toString());
        // For exceptions, objects[1] carries the message text that is shown to the user.
        String exceptionMsg = String.valueOf(objects[1].toString());
        if (resultCode == 875) {
            send.setEnabled(true);
            DialogUtil.showToastCenter(exceptionMsg, -1, this, 0);
        }
    }

    @Override
    public void onError(Object... objects) {
        int resultCode = Integer.valueOf(objects[0].toString());
        if (resultCode == 875) {
            send.setEnabled(true);
//            1042即人数已满，请不要反复申请加入
//            2001即已加入,
//            2002申请待审批,
//            2003 入群许可关闭。非创建者主动拉入
            String error = getString(R.string.join_fail);
            // error keeps the generic join_fail text when the code matches no case or when reading
            // the payload fails.
            try {
                ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) objects[1];
                HashMap<String, Object> map = data.get(0);
                // The error code is read from the first map of the reply list. A missing key or an
                // empty list throws, and the catch below falls back to the generic text.
                String errorCode = map.get("errorCode").toString();
                switch (errorCode) {
                    case "1042":
                        error = getString(R.string.group_full);
                        break;
                    case "2001":
                        error = getString(R.string.apply_group_joined);
                        break;
                    case "2002":
                        error = getString(R.string.apply_group_applied);
                        break;
                    case "2003":
                        error = getString(R.string.apply_group_jo);
                        break;
                    case "9999":
                        error = getString(R.string.error_999);
                        break;
                }
                DialogUtil.showToastCenter(error, -1, this, 0);
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtil.showToastCenter(error, -1, this, 0);
            }
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filtrate:// 应用
                // Disabling the button stops repeat requests until a 875 reply of any kind enables
                // it again.
                send.setEnabled(false);
                String apply = editText.getText().toString();
                if (TextUtils.isEmpty(apply)) {
                    // Sending the hint means an empty field still sends the nickname-based default
                    // message.
                    apply = editText.getHint().toString();
                }
                freebaoService.applyJoinGroup(group.getGroupId(), apply);
                break;
            case R.id.back:
                backTopre();
                break;
        }
    }
}
