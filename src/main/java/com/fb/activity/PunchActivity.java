/*
 * Shows a monthly sign-in calendar, a card with the signed-day count and FB reward, and a punch
 * button that either signs in or opens the share screen. initActtion builds the calendar with no
 * marks, then requests the card data and the current month's sign dates through FreebaoService.
 * Responses come back through the IFreebaoCallback methods, with result[0] holding a request id.
 * Id 894 fills the card, 893 rebuilds the calendar with marked dates, and 895 answers a sign
 * attempt. Turning the calendar page requests that month, and each successful answer replaces the
 * whole calendar view.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.post.PostSendActivity;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.SerializableMap;
import com.fb.utils.SharePreUtils;
import com.fb.utils.ShareUtils;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.calendar.CalendarUtil;
import com.fb.view.calendar.CalendarView;
import com.fb.view.calendar.OnPagerChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 打卡
 */

public class PunchActivity extends SwipeBackActivity implements IFreebaoCallback, View.OnClickListener {

    View view;//日历view
    CalendarView calendarView;
    /**
     * Filled when the activity object is created; index 0 is the year and index 1 the month, which
     * initActtion copies into curYear and curMonth.
     */
    int[] date = CalendarUtil.getCurrentDate();//年月日
    LinearLayout calLayout;
    UserInfo userInfo;//登录信息

    TextView punDay;//打卡天数
    TextView punFb;//FB
    TextView punClick;//点击
    TextView punRule;
    ImageView punClock;//点打卡

    ImageView lastMonth;//上一月
    ImageView nextMonth;//按下月
    TextView curTime;//当前时间

    Button btnBack;//返回
    int curYear;//当前年
    int curMonth;//当前月

    /**
     * Month last passed to getUserSign. After a sign-in, and when a sign-list request throws, the
     * calendar is reloaded or rebuilt on this month, so it stays on the page being viewed.
     */
    int dataYear;//获取数据年
    int dataMonth;//获取数据月

    FreebaoService freebaoService;
    /**
     * Dates to mark on the calendar. Each successful 893 response replaces the list whole, and
     * every rebuilt calendar receives it.
     */
    List<String> dataList = new ArrayList<>();

    String shareUrl;

    /**
     * These six strings are cached from the latest 894 response by fillData. They are replayed to
     * the share screen when the punch button is tapped while isSign is "1".
     */
    String imgurl;
    String days;
    String actionPower;
    String totalSingDays;
    String LearnContent;
    /**
     * Only the exact text "1" counts as signed. A missing key becomes "null" through
     * String.valueOf, so the punch button then signs in.
     */
    String isSign;

    /**
     * Set by initCanldarView, so the month arrows act only once a calendar view exists.
     */
    boolean hasTurnData = false;
    /**
     * True when the card response's lastData is "1"; fillData then opens the share screen by
     * itself.
     */
    boolean isLastData = false;

    /**
     * Starts this screen with a slide-in animation and optionally finishes the caller first. The
     * transition is applied after both calls.
     */
    public static void openActivity(Activity context, boolean finish) {
        Intent intent = new Intent(context, PunchActivity.class);
        context.startActivity(intent);
        if (finish) {
            context.finish();
        }
        context.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle saveInstace) {
        super.onCreate(saveInstace);
        setContentView(R.layout.punch_layout);
        AppStatusBarUtil.immersive(PunchActivity.this);
        initView();
        initActtion();
    }


    private void initView() {
        btnBack = findViewById(R.id.pun_back);
        punRule = findViewById(R.id.punch_rule);
        punDay = findViewById(R.id.punch_day);
        punFb = findViewById(R.id.punch_fb);
        curTime = findViewById(R.id.cal_time);
        punClick = findViewById(R.id.punch_txt);
        punClock = findViewById(R.id.punch_clock);
        lastMonth = findViewById(R.id.last_month);
        nextMonth = findViewById(R.id.next_month);
        calLayout = findViewById(R.id.calendar_layout);

        btnBack.setOnClickListener(this);
        punRule.setOnClickListener(this);
        punClock.setOnClickListener(this);
        lastMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
    }

    /**
     * The service must be created here, before getSignImgInfo uses it. The calendar is shown at
     * once with an empty dataList and is rebuilt when the sign dates arrive.
     */
    private void initActtion() {
        freebaoService = new FreebaoService(this, this);
        userInfo = new UserInfo(this);
        shareUrl = "http://app.example/iv/cr4.html?intruid=" + userInfo.getUserId();
        //获取当前年月
        curYear = date[0];
        curMonth = date[1];
        curTime.setText(curYear + "/" + curMonth);
        //显示日历
        String yearMonth = curYear + "." + curMonth;
        initCanldarView(yearMonth);
        // 图片数据
        getSignImgInfo(false);
    }

    /**
     * Issues two requests in a row: the card data (answered as 894) and the sign list for
     * curYear/curMonth (answered as 893).
     */
    private void getSignImgInfo(boolean isrefresh) {
        freebaoService.getSignImg(isrefresh);
        getUserSign(curYear, curMonth);
    }

    /**
     * Records the requested month in dataYear/dataMonth before sending, so later callbacks know
     * which month was asked for.
     */
    private void getUserSign(int year, int month) {
        dataYear = year;
        dataMonth = month;
        String monthStr = month + "";
        // The month is zero-padded only for the request: month 3 becomes "03", giving year +
        // "-03". The calendar itself uses year + "." + 3.
        if (month < 10) {
            monthStr = "0" + monthStr;
        }
        freebaoService.getUserSign(year + "-" + monthStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pun_back: //返回
                finishThis();
                break;
            case R.id.punch_rule: //打卡规则
                Intent intent = new Intent(this, TermsPrivacyActivity.class);
                intent.putExtra("tag", "8");
                startActivity(intent);
                break;
            case R.id.punch_clock: //点打卡
                // An empty or any non-"1" isSign sends a sign request. "1" instead builds a fresh
                // map from the cached card fields and opens the share screen.
                if (FuncUtil.isStringEmpty(isSign)) {
                    freebaoService.sign();
                } else if (isSign.equals("1")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("imgurl", imgurl);
                    params.put("days", days);
                    params.put("actionPower", actionPower);
                    params.put("totalSingDays", totalSingDays);
                    params.put("LearnContent", LearnContent);
                    goPunchShareAcy(params);
                } else {
                    freebaoService.sign();
                }
                break;
            case R.id.last_month:
                // The calendar's own page change fires onPagerChanged, which updates the label and
                // requests that month's data.
                if (hasTurnData) {
                    calendarView.lastMonth();
                }
                break;
            case R.id.next_month:
                if (hasTurnData) {
                    calendarView.nextMonth();
                }
                break;
        }
    }


    @Override
    public void onSuccess(Object... result) {
        int id = Integer.valueOf(result[0].toString());
        if (id == 894) {
            Object data = null;
            data = ((ArrayList<HashMap<String, Object>>) result[1]).get(0);
            fillData((HashMap<String, Object>) data);
        } else if (id == 895) {
            // A successful sign-in stores "0" under REDDOT_KEY.
            SharePreUtils.putValue(this, SharePreUtils.REDDOT_KEY, "0");
            // After signing, reload both the card and the sign list, keeping the calendar on the
            // month being viewed.
            freebaoService.getSignImg(true);
            getUserSign(dataYear, dataMonth);
        } else if (id == 893) {
            Object data = null;
            data = ((ArrayList<HashMap<String, Object>>) result[1]).get(0);
            // The list is copied into dataList, not kept, so later clears do not touch the
            // response object. The calendar is then rebuilt on the yearMonth the response reports.
            List<String> list = (List<String>) ((HashMap<String, Object>) data).get("list");
            dataList.clear();
            dataList.addAll(list);
            initCanldarView(String.valueOf(((HashMap<String, Object>) data).get("yearMonth")));

        }
    }

    /**
     * Copies the card fields into the cached strings and renders the day and FB texts. The day
     * count and the "FB" suffixed reward are each enlarged inside their formatted sentences.
     */
    private void fillData(HashMap<String, Object> data) {
        imgurl = String.valueOf(data.get("imgurl"));
        days = String.valueOf(data.get("days"));
        actionPower = String.valueOf(data.get("actionPower"));
        totalSingDays = String.valueOf(data.get("totalSingDays"));
        LearnContent = String.valueOf(data.get("LearnContent"));
        isSign = String.valueOf(data.get("isSign"));
        // Any lastData value other than "1", including a missing one, gives false.
        isLastData = String.valueOf(data.get("lastData")).equals("1") ? true : false;

        String fb = data.get("rewardFb") + "FB";
        String day_txt = String.format(getString(R.string.arg_new_8), days);
        String fb_txt = String.format(getString(R.string.arg_new_9), fb);
        SpannableStringBuilder sbd_day = new SpannableStringBuilder(day_txt);
        // Each span starts at the first occurrence of the value in its sentence and runs for the
        // value's length. For example, days "12" gets two characters at common_textsize_30.
        int beginday = day_txt.indexOf(days);
        int beginfb = fb_txt.indexOf(fb);
        sbd_day.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_textsize_30)), beginday, days.length() + beginday, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        punDay.setText(sbd_day);

        SpannableStringBuilder sbd_fb = new SpannableStringBuilder(fb_txt);
        sbd_fb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_textsize_20)), beginfb, fb.length() + beginfb, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        punFb.setText(sbd_fb);

        // The button caption follows isSign: arg_new_11 when it is "1", otherwise arg_new_7.
        if (isSign.equals("1")) {
            punClick.setText(getString(R.string.arg_new_11));
        } else {
            punClick.setText(getString(R.string.arg_new_7));
        }
        if (isLastData) {
            // The response map itself is passed on, so goPunchShareAcy adds shareUrl into it.
            goPunchShareAcy(data);
        }
    }


    @Override
    public void onUpdateUI(Object... result) {
    }

    /**
     * On an exception, 893 rebuilds the calendar on the last requested month and keeps the
     * previous dataList. 894 shows "-" in both card texts, and 895 toasts the exception text.
     */
    @Override
    public void onException(Object... result) {
        int id = Integer.valueOf(result[0].toString());
        String exception = String.valueOf(result[1]);
        if (id == 893) {
            initCanldarView(dataYear + "." + dataMonth);
        } else if (id == 894) {
            String day_txt = String.format(getString(R.string.arg_new_8), "-");
            String fb_txt = String.format(getString(R.string.arg_new_9), "-");
            punDay.setText(day_txt);
            punFb.setText(fb_txt);
        } else if (id == 895) {
            showDiomsg(exception);
        }
    }

    @Override
    public void onError(Object... result) {
        int id = Integer.valueOf(result[0].toString());
        if (id == 893) {
            // On error, the calendar is rebuilt on the yearMonth carried in the error payload,
            // with dataList left unchanged.
            Object json = ((ArrayList<HashMap<String, Object>>) result[1]).get(0);
            String yearMonth = String.valueOf(((HashMap<String, Object>) json).get("yearMonth"));
            initCanldarView(yearMonth);
        } else if (id == 894) {
            String day_txt = String.format(getString(R.string.arg_new_8), "-");
            String fb_txt = String.format(getString(R.string.arg_new_9), "-");
            punDay.setText(day_txt);
            punFb.setText(fb_txt);
        } else if (id == 895) {
            Object data = ((ArrayList<HashMap<String, Object>>) result[1]).get(0);
            // The message starts as ErrorCode's text for the code. Codes 512, 520 and 519 replace
            // it with this screen's own strings.
            int errcod = Integer.valueOf(((HashMap<String, Object>) data).get("errorCode").toString());
            String ms = ErrorCode.getErrorMessage(this, errcod);
            if (errcod == 512) {
                ms = getString(R.string.arg_new_11);
            } else if (errcod == 520) {
                ms = getString(R.string.arg_new_15);
            } else if (errcod == 519) {
                ms = getString(R.string.arg_new_16);
            }
            showDiomsg(ms);
        }
    }

    /**
     * WeChat is registered and the image shared only when WeChat is installed; otherwise a toast
     * reports that it is missing. isWechatFriend is set to false before shareImage runs.
     */
    private void sharetoFriends(String path) {

        ShareUtils.getWXAPIInstance(this);
        if (ShareUtils.isWeChatInstalled(this)) {
            ShareUtils.regToWx(this);
            ShareUtils.isWechatFriend = false;
            ShareUtils.shareImage(path);
        } else {
            DialogUtil.showToast(getString(R.string.uninstall_wechat), this);
        }
    }

    /**
     * 分享
     */
    private void sharetoFreeBao(String path) {
        // The single image path is wrapped in a JSON array string and stored as the post's origin
        // files. The post is sent in the bundle under "datalist" along with two true flags.
        Intent intent = new Intent(this, PostSendActivity.class);
        PostEntity postEntity = new PostEntity();
        JSONArray array = new JSONArray();
        array.put(path);
        postEntity.setOriginFiles(array.toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("sharefb", true);
        bundle.putBoolean("fromFb", true);
        bundle.putSerializable("datalist", postEntity);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Builds a fresh calendar view on every call and swaps it into calLayout, removing the
     * previous one. The yearMonth string uses the "year.month" form, the same form as the start
     * and end bounds.
     */
    private void initCanldarView(String yearMonth) {
        hasTurnData = true;
        calendarView = null;
        view = View.inflate(this, R.layout.calend_layout, null);
        calendarView = view.findViewById(R.id.calendar);
        calLayout.removeAllViews();
        calLayout.addView(view);
        calendarView.setStartEndDate("2000.1", "2050.12")
                .setInitDate(yearMonth)
                .setMultiDate(dataList)
                .init();
        // The listener is attached after init(), and each rebuild gets a new listener on its new
        // view.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                curTime.setText(date[0] + "/" + date[1]);
                getUserSign(date[0], date[1]);
            }
        });
    }


    private void showDiomsg(String ms) {
        DialogUtil.showToast(ms, this);
    }

    /**
     * After the default back handling, finishThis applies the slide-out transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishThis();
    }

    private void finishThis() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * The caller's map is changed in place: shareUrl is added before the map is wrapped in a
     * SerializableMap under "mapdata".
     */
    private void goPunchShareAcy(HashMap<String, Object> data) {
        Intent intent = new Intent(this, PunchShareActivity.class);
        Bundle bundle = new Bundle();
        data.put("shareUrl", shareUrl);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(data);
        bundle.putSerializable("mapdata", serializableMap);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }


    /**
     * Maps a day count to a reward by fixed ranges. Fewer than 3 days, or an empty string, gives
     * 0. For example, "8" falls in 7–9 and gives 40, and "14" gives 79. A non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    private int getRewardByMonth(String days) {
        if (FuncUtil.isStringEmpty(days))
            return 0;
        int day = Integer.parseInt(days);
        int reward = 0;
        if (day < 3) {

        } else if (day >= 3 && day < 6) {
            reward = 15;
        } else if (day >= 6 && day < 7) {
            reward = 29;
        } else if (day >= 7 && day < 10) {
            reward = 40;
        } else if (day >= 10 && day < 13) {
            reward = 54;
        } else if (day >= 13 && day < 14) {
            reward = 69;
        } else if (day >= 14 && day < 15) {
            reward = 79;
        } else if (day >= 15 && day < 18) {
            reward = 80;
        } else if (day >= 18 && day < 21) {
            reward = 94;
        } else if (day >= 21 && day < 24) {
            reward = 125;
        } else if (day >= 24 && day < 27) {
            reward = 139;
        } else if (day >= 27 && day < 28) {
            reward = 154;
        } else if (day >= 28) {
            // At 28 days or more, only exactly 31 days (temp 3) gives 214; 28, 29, 30 or 32 give
            // 200.
            int temp = day - 28;
            if (temp == 3) {
                reward = 214;
            } else {
                reward = 200;
            }
        }
        return reward;
    }
}
