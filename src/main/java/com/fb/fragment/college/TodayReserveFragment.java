/*
 * Today's reservation screen, built on SingleReserveFragment and using day flag 0 in every service
 * call. After the parent updates the UI, it rebroadcasts the offset and course values as strings
 * on "teacher_reserve_getoffset" for other screens. The start_setting button fetches today's
 * setting. The load_time button either fetches the setting again or uploads the chosen time
 * changes, which getJson packs into the upsert payload.
 */
package com.fb.fragment.college;

import android.content.Intent;
import android.view.View;

import com.fb.R;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日预约界面
 *
 */
public class TodayReserveFragment extends SingleReserveFragment {

    @Override
    protected void requestReserveList() {
        freebaoService.getReserveSchedule(role, currentId, toTeacherId, 0);
    }

    @Override
    protected void sendUpdaeUi(int bindingOffset, int breakFbCredit, int breakOffset, ArrayList<String> showCourses) {
        super.sendUpdaeUi(bindingOffset, breakFbCredit, breakOffset, showCourses);
        Intent intent = new Intent("teacher_reserve_getoffset");
        intent.putExtra("bindingOffset", bindingOffset + "");
        intent.putExtra("breakFbCredit", breakFbCredit + "");
        intent.putExtra("breakOffset", breakOffset + "");
        if (!showCourses.isEmpty()) {
            // ArrayList.toString gives "[a, b]". The substring strips the brackets, so "a, b" is
            // sent. An empty list is sent as "[]".
            intent.putExtra("showCourses", showCourses.toString().substring(1, showCourses.toString().length() - 1));
        } else {
            intent.putExtra("showCourses", showCourses.toString());
        }
        // A failure while sending is printed and swallowed, so the UI update already done by super
        // stays in place.
        try {
            mActivity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.start_setting) {
            //请求今天的预约设置
            freebaoService.getReserveSetting(currentId, 0);
        } else if (id == R.id.load_time) {
            // While the button label contains the modify-time text, a tap reloads today's setting
            // instead of uploading.
            if (load_time.getText().toString().contains(getString(R.string.modify_time))) {
                freebaoService.getReserveSetting(currentId, 0);
            } else {
                if (!setTimes.isEmpty()) {
                    String json = getJson(setTimes);
                    freebaoService.upsertBookingInfo(currentId, json);
                    // The button is disabled once an upload is sent. Only the empty-selection
                    // branch turns clickability back on.
                    load_time.setClickable(false);
                } else {
                    load_time.setClickable(true);
                    DialogUtil.showToast(getString(R.string.stated_available), getActivity());
                }
            }
        }
    }

    /**
     * Each entry's last character is an operation flag. The text before it becomes timeSeg, and
     * oper is 0 when that character is "0" and 1 otherwise. For example, "X0" gives timeSeg "X"
     * and oper 0. Entries must be at least one character long. The result has the form
     * {"settings":[{"dateFlag":0,"changes":[...]}]}.
     */
    private String getJson(ArrayList<String> setTimes2) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < setTimes2.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("timeSeg", setTimes2.get(i).substring(0, setTimes2.get(i).length() - 1));
                if (setTimes2.get(i).endsWith("0")) {
                    obj.put("oper", 0);
                } else {
                    obj.put("oper", 1);
                }
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray array2 = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("dateFlag", 0);
            json.put("changes", array);
            array2.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonob = new JSONObject();

        try {
            jsonob.put("settings", array2);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonob.toString();
    }
}
