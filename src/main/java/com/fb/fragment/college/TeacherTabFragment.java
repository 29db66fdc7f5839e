/*
 * Hosts a three-page ViewPager (today's bookings, tomorrow's bookings, regular courses) under a
 * row of inflated tab headers, plus a bottom bar whose one button switches between loading and
 * modifying reservation times. State moves between this fragment and its pages through app
 * broadcasts. Pressing modify sends "teacher_reserve_getsetting", the pages answer with
 * "teacher_reserve_getbooking" or "teacher_reserve_tomgetbooking", and a successful upload (result
 * code 825) sends "teacher_reserve_upload". An upload reads the pages' setTimes lists, builds a
 * settings JSON and passes it to FreebaoService.upsertBookingInfo, whose callbacks enable the
 * button again. The button's text is the mode flag that every handler checks.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherTabFragment extends Fragment implements IFreebaoCallback, View.OnClickListener {

    private ViewPager viewpager;
    private LinearLayout tabLayout;

    /**
     * Tab titles from the "tabs" argument; its size sets how many headers are inflated, and
     * setText reads one title per header by index.
     */
    private ArrayList<String> tabs;

    private TextView upload;
    protected ArrayList<Fragment> fragmentList;

    /**
     * Kept so the upload handler and page listener can read each page's setTimes, timeSetted and
     * getSetted fields directly.
     */
    private TeacherToadyReserve todayFt;
    private TeacherTomorrowReserve tomorrowFt;
    private RegularTeacherCourseFragment regularFt;

    private PostFragmentAdapter adapter;

    /**
     * Index of the visible page, updated by header clicks and the page listener; booking
     * broadcasts change the bar only when this matches the page that sent them.
     */
    private int currentPage = 0;
    private int size = 0;
    private int subTitleColor = 0;

    private LinearLayout bottomLayout;

    private Bundle bundle = null;
    protected String currentId = "-1";

    private SharedPreferences shareInfo;
    private TextView placeTxt;

    /**
     * These serve both as page indices in fragmentList and as the dateFlag values written into the
     * upload JSON.
     */
    protected final int TODAY = 0;
    protected final int TOMORROW = 1;

    /**
     * Cleared in onDestroy so service callbacks that arrive later don't touch the views.
     */
    private boolean isActive = true;

    PageSelectCallback callback;

    @Override
    public void onUpdateUI(Object... params) {
    }

    /**
     * Registration here pairs with removal in onDestroy, and both use the host activity as the
     * context.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        unresigterBroadcast();
        freebaoService = null;
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("teacher_reserve_getsetting");
        filter.addAction("teacher_reserve_upload");
        filter.addAction("teacher_reserve_getbooking");
        filter.addAction("teacher_reserve_tomgetbooking");
        filter.addAction("UPDATE_BOOKING_INFO");
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * While the button reads load_time, times are being edited and the next press uploads them;
     * while it reads modify_time, the next press asks the pages to fetch settings. The
     * "updateBookInfo" preference mirrors this: true while editing, false otherwise.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("teacher_reserve_getsetting".equals(action)) {
                bottomLayout.setVisibility(View.VISIBLE);
                upload.setText(getString(R.string.load_time));
                shareInfo.edit().putBoolean("updateBookInfo", true).commit();
            } else if ("teacher_reserve_upload".equals(action)) {
                bottomLayout.setVisibility(View.VISIBLE);
                upload.setText(getString(R.string.modify_time));
                shareInfo.edit().putBoolean("updateBookInfo", false).commit();
            } else if ("teacher_reserve_getbooking".equals(action)) {
                boolean isTimeSetted = intent.getBooleanExtra("timeSetted", false);
                // Today's status is applied only while today is shown, so a page in the background
                // can't hide or show the bar of the visible one.
                if (currentPage == TODAY) {
                    if (isTimeSetted) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        upload.setText(getString(R.string.modify_time));
                        shareInfo.edit().putBoolean("updateBookInfo", false).commit();
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            } else if ("teacher_reserve_tomgetbooking".equals(action)) {
                boolean tomSetted = intent.getBooleanExtra("tomSetted", false);
                if (currentPage == TOMORROW) {
                    if (tomSetted) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        upload.setText(getString(R.string.modify_time));
                        shareInfo.edit().putBoolean("updateBookInfo", false).commit();
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            } else if ("UPDATE_BOOKING_INFO".equals(action)) {
                // Empty settings are sent only while still in edit mode, but the END broadcast
                // goes out either way, so the sender always gets an answer.
                if (upload.getText().toString().equals(getActivity().getString(R.string.load_time))) {
                    jsonData = "{settings: []}";
                    freebaoService.upsertBookingInfo(currentId, jsonData);
                }
                context.sendBroadcast(new Intent("UPDATE_BOOKING_INFO_END"));
            }
        }
    };

    /**
     * Last payload built for upsertBookingInfo, set by the button handler or by the
     * UPDATE_BOOKING_INFO branch.
     */
    protected String jsonData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_reserve_fragment_layout, container, false);
        initView(rootView);

        initAction();
        return rootView;
    }

    private void initView(View rootView) {
        viewpager = (ViewPager) rootView.findViewById(R.id.view_pager);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.teacher_reserve_bottom);
        // Hidden at start; it appears once a page reports that times are set or a settings fetch
        // begins.
        bottomLayout.setVisibility(View.GONE);
        upload = (TextView) rootView.findViewById(R.id.teacher_reserve_upload);
        upload.setOnClickListener(this);

        placeTxt = (TextView) rootView.findViewById(R.id.placeTxt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.teacher_reserve_upload:
            if (upload.getText().toString().equals(getActivity().getString(R.string.load_time))) {
                jsonData = "";
                // With both lists empty, getJson gives {"settings":[]} and the button stays
                // clickable. Otherwise it is disabled until a callback for result code 825 enables
                // it again.
                if (todayFt.setTimes.isEmpty() && tomorrowFt.setTimes.isEmpty()) {
                    jsonData = getJson(todayFt.setTimes, tomorrowFt.setTimes);
                    freebaoService.upsertBookingInfo(currentId, jsonData);
                } else {
                    jsonData = getJson(todayFt.setTimes, tomorrowFt.setTimes);
                    upload.setClickable(false);
                    freebaoService.upsertBookingInfo(currentId, jsonData);
                }
            } else if (upload.getText().toString().equals(getActivity().getString(R.string.modify_time))) {
                // A press in modify mode makes no request here. The "teacher_reserve_tab" tag
                // makes the today page fetch its settings, and this fragment's own receiver
                // switches the button to load_time.
                sendGetSettingInfos();
            }

            break;

        default:
            break;
        }
    }

    private void sendGetSettingInfos() {
        Intent intent = new Intent("teacher_reserve_getsetting");
        intent.putExtra("teacher_reserve_info", "teacher_reserve_tab");
        getActivity().sendBroadcast(intent);
    }

    private FreebaoService freebaoService;

    /**
     * Order matters: headers are inflated before setText and setLineColor, which index tabLayout's
     * children, and addFragments runs before the adapter that takes fragmentList. The same
     * arguments bundle goes to all three pages.
     */
    private void initAction() {
        shareInfo = getActivity().getSharedPreferences("REGISTGUIDE", 0);
        subTitleColor = getActivity().getResources().getColor(R.color.cg_blue);
        bundle = getArguments();
        currentId = bundle.getString("currentId");
        if (bundle != null) {
            tabs = (ArrayList<String>) bundle.getSerializable("tabs");
        }
        if (tabs != null) {
            size = tabs.size();
        }
        for (int index = 0; index < size; index++) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.reserve_tab_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;
            tabView.setLayoutParams(params);
            tabLayout.addView(tabView);
        }
        // This fragment is the service's listener, so results return through onSuccess,
        // onException and onError.
        freebaoService = new FreebaoService(getActivity(), this);
        setText();
        setLineColor(currentPage);
        addFragments();
        FragmentManager fragmentManger = getChildFragmentManager();

        adapter = new PostFragmentAdapter(fragmentManger, fragmentList);
        viewpager.setAdapter(adapter);
        // This runs before the page listener is attached, so the first page is never reported to
        // callback.
        viewpager.setCurrentItem(currentPage);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onSuccess(Object... params) {
        String resCode = params[0].toString();
        
        // Only result code 825 is acted on, and only while the fragment is alive.
        if (Integer.valueOf(resCode) == 825 && isActive) {
            upload.setClickable(true);
            upload.setText(getResources().getString(R.string.modify_time));
            // This broadcast also reaches this fragment's receiver, which sets updateBookInfo to
            // false, and makes the today page reload its schedule.
            sendBroadGetBookIngsInfo();
        }
    }

    private void sendBroadGetBookIngsInfo() {
        
        Intent intent = new Intent("teacher_reserve_upload");
        getActivity().sendBroadcast(intent);

    }

    /**
     * params[0] is the result code and params[1] the message; the toast shows for any code, but
     * only 825 enables the button again.
     */
    @Override
    public void onException(Object... params) {
        String resCode = params[0].toString();
        if (isActive) {
            if (Integer.valueOf(resCode) == 825) {
                upload.setClickable(true);
            }
            DialogUtil.showToast(params[1].toString(), getActivity());
        }

    }

    @Override
    public void onError(Object... params) {
        String resCode = params[0].toString();
        if (isActive) {
            // params[1] is read as a list of maps; the code comes from the first map's "errorCode"
            // and is turned into text by ErrorCode.getErrorMessage.
            ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) params[1];
            int index = 0;
            int errorCode = Integer.valueOf(lists.get(index).get("errorCode").toString());
            if (Integer.valueOf(resCode) == 825) {
                upload.setClickable(true);
                DialogUtil.showToast(ErrorCode.getErrorMessage(getActivity(), errorCode), getActivity());
            }
        }

    }

    /**
     * Pages 0 and 1 show placeTxt, and show the bar only when that page's timeSetted or getSetted
     * is true. Page 2 hides both. The external callback hears the index last.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            setLineColor(arg0);
            currentPage = arg0;

            if (arg0 == 0) {
                placeTxt.setVisibility(View.VISIBLE);
                if (todayFt.timeSetted || todayFt.getSetted) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else if (arg0 == 1) {
                placeTxt.setVisibility(View.VISIBLE);
                if (tomorrowFt.timeSetted || tomorrowFt.getSetted) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else if (arg0 == 2) {
                placeTxt.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            if (callback != null) {
                callback.selPage(arg0);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Insertion order fixes the page indices: 0 today, 1 tomorrow, 2 regular, matching TODAY,
     * TOMORROW and the listener's checks.
     */
    protected void addFragments() {
        todayFt = new TeacherToadyReserve();
        tomorrowFt = new TeacherTomorrowReserve();
        regularFt = new RegularTeacherCourseFragment();

        todayFt.setArguments(bundle);
        tomorrowFt.setArguments(bundle);
        regularFt.setArguments(bundle);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(todayFt);
        fragmentList.add(tomorrowFt);
        fragmentList.add(regularFt);
    }

    /**
     * For pos 1, every title_line is first reset, then the second header's line is painted with
     * the cg_blue color read in initAction.
     */
    private void setLineColor(int pos) {
        resetLineColor(tabLayout);
        ViewGroup current = (LinearLayout) tabLayout.getChildAt(pos);
        View view = current.findViewById(R.id.title_line);
        view.setBackgroundColor(subTitleColor);
    }

    private void setText() {
        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            ViewGroup childLayout = (ViewGroup) tabLayout.getChildAt(index);
            TextView subTitle = (TextView) childLayout.findViewById(R.id.reserve_subtitle);
            subTitle.setText(tabs.get(index));
            final int pos = index;
            // setCurrentItem fires onPageSelected when the page actually changes, which repeats
            // these updates and also adjusts the bar and placeTxt.
            childLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setLineColor(pos);
                    currentPage = pos;
                    viewpager.setCurrentItem(pos);

                }
            });
        }
    }

    /**
     * Recurses through nested groups to reach every title_line view; -1 as an ARGB int is opaque
     * white.
     */
    private void resetLineColor(ViewGroup parent) {

        for (int index = 0; index < parent.getChildCount(); index++) {
            View view = parent.getChildAt(index);
            if (view instanceof ViewGroup) {
                resetLineColor((ViewGroup) view);
            } else {
                if (view.getId() == R.id.title_line) {
                    view.setBackgroundColor(-1);
                }
            }
        }

    }

    private String getJson(ArrayList<String> tSettedList, ArrayList<String> tomSettedList) {
        String result = "";
        // Only a non-empty today list paired with an empty tomorrow list produces the single-day
        // form; other combinations go to getJsonDouble.
        if (!tSettedList.isEmpty() && tomSettedList.isEmpty()) {
            result = getJsonSingle(tSettedList, TODAY);
        } else if (tSettedList.isEmpty() && !tSettedList.isEmpty()) {
            result = getJsonSingle(tomSettedList, TOMORROW);
        } else {
            result = getJsonDouble(tSettedList, tomSettedList);
        }
        return result;
    }

    /**
     * Days whose list is empty are left out because getJsonInfo returns null for them. Both empty
     * gives {"settings":[]}; only tomorrow filled gives one element with dateFlag 1.
     */
    private String getJsonDouble(ArrayList<String> tSettedList, ArrayList<String> tomSettedList) {

        JSONObject tObject = getJsonInfo(tSettedList, TODAY);
        JSONObject tomObject = getJsonInfo(tomSettedList, TOMORROW);
        JSONArray settings = new JSONArray();
        if (tObject != null)
            settings.put(tObject);
        if (tomObject != null)
            settings.put(tomObject);
        JSONObject object = new JSONObject();
        try {
            object.put("settings", settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Entry "A0" becomes {"timeSeg":"A","oper":0}, and "A1" gets oper 1. Returns null when no
     * changes exist so the caller can drop that day.
     */
    private JSONObject getJsonInfo(ArrayList<String> setTimeList, int dateFlag) {

        JSONArray changes = new JSONArray();
        for (int index = 0; index < setTimeList.size(); index++) {
            JSONObject changeObject = new JSONObject();
            try {
                // each entry is the time segment followed by a one-character operation flag
                changeObject.put("timeSeg", setTimeList.get(index).substring(0, setTimeList.get(index).length() - 1));
                // Only a final "0" maps to oper 0; any other last character counts as 1.
                if(setTimeList.get(index).endsWith("0")){
                    changeObject.put("oper", 0);
                }else{
                    changeObject.put("oper", 1);
                }
                changes.put(changeObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("dateFlag", dateFlag);
            object.put("changes", changes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (changes.length() <= 0) {
            return null;
        }

        return object;
    }

    /**
     * Same per-entry conversion as getJsonInfo, but the day is always wrapped, even with no
     * changes: {"settings":[{"dateFlag":d,"changes":[...]}]}.
     */
    private String getJsonSingle(ArrayList<String> setTimeList, int dataFlag) {
        JSONArray changes = new JSONArray();
        for (int index = 0; index < setTimeList.size(); index++) {
            JSONObject changeObject = new JSONObject();
            try {
                changeObject.put("timeSeg", setTimeList.get(index).substring(0, setTimeList.get(index).length() - 1));
                if(setTimeList.get(index).endsWith("0")){
                    changeObject.put("oper", 0);
                }else{
                    changeObject.put("oper", 1);
                }
                changes.put(changeObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray settings = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("dateFlag", dataFlag);
            object.put("changes", changes);
            settings.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("settings", settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Told the index of each page the pager selects after the listener is attached.
     */
    public interface PageSelectCallback {

        void selPage(int pos);
    }

    public void setCallback(PageSelectCallback callback) {
        this.callback = callback;
    }
}
