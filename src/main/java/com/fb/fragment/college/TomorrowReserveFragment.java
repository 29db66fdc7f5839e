/*
 * Reservation screen for the next day, reusing SingleReserveFragment and passing day flag 1 to the
 * schedule and settings requests. Clicking load_time either fetches tomorrow's settings, when its
 * label shows the modify_time text, or sends the pending setTimes changes, encoded by getJson,
 * through upsertBookingInfo.
 */
package com.fb.fragment.college;

import android.view.View;

import com.fb.R;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明天 设置
 *
 */
public class TomorrowReserveFragment extends SingleReserveFragment {
    @Override
    protected void requestReserveList() {
        // The trailing 1 matches the dateFlag that getJson writes into the upsert payload, so the
        // listed day and the saved day agree.
        freebaoService.getReserveSchedule(role, currentId, toTeacherId, 1);//明天
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.load_time:
                // The label text picks the mode: while it reads as modify_time, a click loads
                // settings instead of saving.
                if (load_time.getText().toString().contains(getString(R.string.modify_time))) {
                    freebaoService.getReserveSetting(currentId,1);//明天
                }else {
                    if(!setTimes.isEmpty()) {
                        String JsonChanges = getJson(setTimes);
                        freebaoService.upsertBookingInfo(currentId, JsonChanges);
                        // Disabled after sending so a second tap cannot resend the same changes;
                        // the empty branch keeps it clickable and shows a toast instead.
                        load_time.setClickable(false);
                    }else {
                        load_time.setClickable(true);
                        DialogUtil.showToast(getString(R.string.stated_available),mActivity);
                    }

                }

                break;
            case R.id.start_setting:
                freebaoService.getReserveSetting(currentId,1);//明天
                break;
            default:
                break;
        }
    }

    /**
     * Builds {"settings":[{"dateFlag":1,"changes":[...]}]}, where each entry's last character is
     * an operation marker: "X0" gives timeSeg "X" with oper 0, and any other final character, as
     * in "X1", gives oper 1. Entries must be non-empty, because substring(0, length-1) throws on
     * an empty string and only JSONException is caught here.
     */
    private String getJson(ArrayList<String> setTimes) {

        JSONArray changesArry = new JSONArray();
        for (int i =0;i<setTimes.size();i++){
            JSONObject object = new JSONObject();
            try {
                object.put("timeSeg", setTimes.get(i).substring(0,setTimes.get(i).length()-1));
                if (setTimes.get(i).endsWith("0")){
                    object.put("oper",0);
                }else {
                    object.put("oper",1);
                }
                changesArry.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray bookingsArry = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("dateFlag",1);
            object.put("changes",changesArry);
            bookingsArry.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object1 = new JSONObject();
        try {
            object1.put("settings",bookingsArry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object1.toString();
        return  json;
    }

}
