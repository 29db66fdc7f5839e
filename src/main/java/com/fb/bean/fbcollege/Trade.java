/*
 * Holds one wallet transaction record and turns its numeric type code into a display label. A
 * record is filled either from a database Cursor row or through its setters, and getContentValues
 * writes the same fields back under the same column names the Cursor constructor reads. Every
 * value, including the two flags, is kept as text in those columns, so reading and writing must
 * agree on column names and on the "true"/"false" encoding. The static getTradeContent method
 * parses a type code string and looks up the matching string resource through the nested
 * TradeContent ids, using a fallback label for any code it does not know.
 */
package com.fb.bean.fbcollege;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fb.R;
import com.fb.utils.FuncUtil;

public class Trade {
    /**
     * Codes in this first group run from 100 to 116, but no constant is declared for 110. A
     * tradeType of "110" therefore matches no case in getTradeContent and gets the unknown label.
     */
    public static final int TYPE_ALIPAY_TOP_UP = 100;
    public static final int TYPE_EARN_FROM_GROUP = 101;
    public static final int TYPE_TUITION_INCOME = 102;
    public static final int TYPE_PAYPAL_TOP_UP = 103;
    public static final int TYPE_FB_REWARD = 104;
    public static final int TYPE_POST_REWARD_IN = 105;
    public static final int TYPE_RED_PACKET_TAKE = 106;
    public static final int TYPE_RED_PACKET_REFUND = 107;
    public static final int TYPE_TASK_ADD_MOBILE_NUM = 108;
    public static final int TYPE_TASK_SET_PASSWORD = 109;
    public static final int TYPE_FREE_TRIAL = 111;
    public static final int TYPE_DEPOSIT_REFUND = 112;
    public static final int TYPE_DEFAULT_DEPOSIT_REFUND = 113;
    public static final int TYPE_DEFAULT_COMPENSATION = 114;
    public static final int TYPE_ENTRY_FREE_FOR_STUDENT = 115;
    public static final int TYPE_ENTRY_FREE_FOR_TEACHER = 116;

    /**
     * Codes in the second group start at 500. No constant exists for 504 or for 507 through 510,
     * so those codes also fall to the default label.
     */
    public static final int TYPE_COURSE_FEE = 500;
    public static final int TYPE_MONDAY_CUT_OFF = 501;
    public static final int TYPE_ALIPAY_REFUND = 502;
    public static final int TYPE_PAYPAL_REFUND = 503;
    public static final int TYPE_POST_REWARD_OUT = 505;
    public static final int TYPE_RED_PACKET_SEND = 506;

    public static final int TYPE_FREE_TRIAL_OVERDUE = 511;
    public static final int TYPE_DEPOSIT_DEDUCTION = 512;
    public static final int TYPE_ENTRY_FREE = 513;

    /**
     * Maps each type code to a string resource id, and getTradeContent pairs each code with one of
     * these ids. The id names do not always match the code names: TYPE_ENTRY_FREE uses
     * TRADE_STUDENT_ENTRY_FREE, while TYPE_ENTRY_FREE_FOR_STUDENT uses
     * TRADE_STUDENT_ENTRY_FREE_RETURN.
     */
    class TradeContent {
        public static final int TRADE_ALIPAY_TOP_UP = R.string.cg_alipay_top_up;
        public static final int TRADE_EARN_FROM_GROUP = R.string.cg_earn_from_group;
        public static final int TRADE_TUITION_INCOME = R.string.cg_tuition_income;
        public static final int TRADE_COURSE_FEE = R.string.cg_course_fee;
        public static final int TRADE_MONDAY_CUT_OFF = R.string.cg_monthly_cut_off;
        public static final int TRADE_ALIPAY_REFUND = R.string.cg_alipay_refund;
        public static final int TRADE_PAYPAL_REFUND = R.string.cg_paypal_refund;
        public static final int TRADE_PAYPAL_TOP_UP = R.string.cg_paypal_top_up;
        public static final int TRADE_FB_REWARD = R.string.cg_fb_reward;
        public static final int TRADE_POST_REWARD_IN = R.string.post_reward_in;
        public static final int TRADE_POST_REWARD_OUT = R.string.post_reward_out;
        public static final int TRADE_RED_PACKET_TAKE = R.string.trade_take_red_packet;
        public static final int TRADE_RED_PACKET_REFUND = R.string.trade_red_packet_refund;
        public static final int TRADE_RED_PACKET_SEND = R.string.trade_send_red_packet;
        public static final int TRADE_TASK_ADD_MOBILE_NUM = R.string.trade_task_bind_mobile;
        public static final int TRADE_TASK_SET_PASSWORD = R.string.trade_task_set_password;
        public static final int TRADE_FREE_TRIAL = R.string.trade_free_trial;
        public static final int TRADE_FREE_TRIAL_OVERDUE = R.string.trade_free_trial_overdue;
        public static final int TRADE_DEPOSIT_REFUND = R.string.reserve_trade_deposit_refund;
        public static final int TRADE_DEFAULT_DEPOSIT_REFUND = R.string.reserve_trade_default_deposit_refund;
        public static final int TRADE_DEPOSIT_DEDUCTION = R.string.reserve_deposit_deduction;
        public static final int TRADE_DEFAULT_COMPENSATION = R.string.reserve_default_compensation;
        public static final int TRADE_STUDENT_ENTRY_FREE = R.string.fb_main_tomlive_student_entry_free;
        public static final int TRADE_STUDENT_ENTRY_FREE_RETURN = R.string.fb_main_tomlive_student_entry_free_return;
        public static final int TRADE_STUDENT_ENTRY_FREE_FOR_TEACHER = R.string.fb_main_tomlive_student_entry_free_for_teacher;
        /**
         * Used for every code that matches no case, including the "0" that init assigns as the
         * default tradeType.
         */
        public static final int TRADE_UNKNOW = R.string.trade_unknow;
    }

    /**
     * Money and time values stay as raw strings and are never parsed here. The constructor copies
     * them from the row, and getContentValues writes them back unchanged.
     */
    private String fee;
    private String tradeType;
    private String balance;
    private String time;

    /**
     * Defaults to true in init. A Cursor row still sets it to false unless its is_income text is
     * exactly "true", ignoring case.
     */
    private boolean isIncome;
    private String courseCategory;
    private String suitePrice;
    private boolean hasCoupon;
    /**
     * Localised texts read from the en_lang and zh_lang columns; they are separate from the
     * resource label that getTradeContent returns.
     */
    private String enText;
    private String zhText;

    /**
     * Builds an empty record whose fields carry the init defaults, so no getter returns null until
     * a setter stores null.
     */
    public Trade() {
        init();
    }

    /**
     * Calls init first, so any field whose read does not complete keeps its default. The columns
     * are read in the order written here. If a read throws, for example at "balance", then fee and
     * tradeType already hold row values and every later field keeps its default.
     */
    public Trade(Cursor cursor) {
        init();
        try {
            fee = FuncUtil.getCursorString(cursor, "fee");
            tradeType = FuncUtil.getCursorString(cursor, "trade_type");
            balance = FuncUtil.getCursorString(cursor, "balance");
            time = FuncUtil.getCursorString(cursor, "create_time");

            // Boolean.valueOf(String) returns true only for "true", ignoring case; null or any
            // other text gives false.
            isIncome = Boolean.valueOf(FuncUtil.getCursorString(cursor, "is_income"));
            courseCategory = FuncUtil.getCursorString(cursor, "course_category");
            suitePrice = FuncUtil.getCursorString(cursor, "suite_price");
            // Stored as the text "true" or "false", read the same way as is_income.
            hasCoupon = Boolean.valueOf(FuncUtil.getCursorString(cursor, "has_coupon"));

            enText = FuncUtil.getCursorString(cursor, "en_lang");
            zhText = FuncUtil.getCursorString(cursor, "zh_lang");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the defaults that both constructors rely on: fee "0.0", tradeType "0", isIncome true,
     * hasCoupon false, and empty strings for the rest.
     */
    private void init() {
        fee = "0.0";
        tradeType = "0";
        balance = "";
        time = "";
        isIncome = true;
        courseCategory = "";
        suitePrice = "";
        hasCoupon = false;
        enText = "";
        zhText = "";
    }

    /**
     * Builds a row using the same column names the Cursor constructor reads, so a record written
     * here and read back keeps its values. The two flags go in as text so that the Boolean.valueOf
     * parse on reading restores them.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("fee", fee);
        cv.put("trade_type", tradeType);
        cv.put("balance", balance);
        cv.put("create_time", time);
        // String concatenation gives "true" or "false", the exact text the constructor's parse
        // accepts.
        cv.put("is_income", "" + isIncome);
        cv.put("course_category", courseCategory);
        cv.put("suite_price", suitePrice);
        cv.put("has_coupon", "" + hasCoupon);
        cv.put("en_lang", enText);
        cv.put("zh_lang", zhText);
        return cv;
    }

    /**
     * Turns a type code string into a localised label; for example "506" selects
     * TYPE_RED_PACKET_SEND and returns the text of trade_send_red_packet.
     */
    public static String getTradeContent(Context context, String type) {
        String content;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text such as "" or
        // "abc", and this method does not catch it. Only a parsable number reaches the default
        // branch.
        switch (Integer.valueOf(type)) {
            case Trade.TYPE_ALIPAY_TOP_UP:
                content = context.getString(Trade.TradeContent.TRADE_ALIPAY_TOP_UP);
                break;

            case Trade.TYPE_PAYPAL_TOP_UP:
                content = context.getString(Trade.TradeContent.TRADE_PAYPAL_TOP_UP);
                break;

            case Trade.TYPE_EARN_FROM_GROUP:
                content = context.getString(Trade.TradeContent.TRADE_EARN_FROM_GROUP);
                break;

            case Trade.TYPE_TUITION_INCOME:
                content = context.getString(Trade.TradeContent.TRADE_TUITION_INCOME);
                break;

            case Trade.TYPE_COURSE_FEE:
                content = context.getString(Trade.TradeContent.TRADE_COURSE_FEE);
                break;

            case Trade.TYPE_MONDAY_CUT_OFF:
                content = context.getString(Trade.TradeContent.TRADE_MONDAY_CUT_OFF);
                break;

            case Trade.TYPE_ALIPAY_REFUND:
                content = context.getString(Trade.TradeContent.TRADE_ALIPAY_REFUND);
                break;

            case Trade.TYPE_PAYPAL_REFUND:
                content = context.getString(Trade.TradeContent.TRADE_PAYPAL_REFUND);
                break;

            case Trade.TYPE_FB_REWARD:
                content = context.getString(Trade.TradeContent.TRADE_FB_REWARD);
                break;

            case Trade.TYPE_POST_REWARD_IN:
                content = context.getString(Trade.TradeContent.TRADE_POST_REWARD_IN);
                break;

            case Trade.TYPE_POST_REWARD_OUT:
                content = context.getString(Trade.TradeContent.TRADE_POST_REWARD_OUT);
                break;

            case Trade.TYPE_RED_PACKET_TAKE:
                content = context.getString(Trade.TradeContent.TRADE_RED_PACKET_TAKE);
                break;

            case Trade.TYPE_RED_PACKET_REFUND:
                content = context.getString(Trade.TradeContent.TRADE_RED_PACKET_REFUND);
                break;

            case Trade.TYPE_RED_PACKET_SEND:
                content = context.getString(Trade.TradeContent.TRADE_RED_PACKET_SEND);
                break;

            case Trade.TYPE_TASK_ADD_MOBILE_NUM:
                content = context.getString(Trade.TradeContent.TRADE_TASK_ADD_MOBILE_NUM);
                break;

            case Trade.TYPE_TASK_SET_PASSWORD:
                content = context.getString(Trade.TradeContent.TRADE_TASK_SET_PASSWORD);
                break;

            case Trade.TYPE_FREE_TRIAL:
                content = context.getString(Trade.TradeContent.TRADE_FREE_TRIAL);
                break;

            case Trade.TYPE_FREE_TRIAL_OVERDUE:
                content = context.getString(Trade.TradeContent.TRADE_FREE_TRIAL_OVERDUE);
                break;

            case Trade.TYPE_DEPOSIT_REFUND:
                content = context.getString(Trade.TradeContent.TRADE_DEPOSIT_REFUND);
                break;

            case Trade.TYPE_DEFAULT_DEPOSIT_REFUND:
                content = context.getString(Trade.TradeContent.TRADE_DEFAULT_DEPOSIT_REFUND);
                break;

            case Trade.TYPE_DEPOSIT_DEDUCTION:
                content = context.getString(Trade.TradeContent.TRADE_DEPOSIT_DEDUCTION);
                break;

            case Trade.TYPE_DEFAULT_COMPENSATION:
                content = context.getString(Trade.TradeContent.TRADE_DEFAULT_COMPENSATION);
                break;

            // Code 513 shows the plain student entry-free label, while the two 11x entry-free
            // codes below use their own labels.
            case Trade.TYPE_ENTRY_FREE:
                content = context.getString(Trade.TradeContent.TRADE_STUDENT_ENTRY_FREE);
                break;

            case Trade.TYPE_ENTRY_FREE_FOR_STUDENT:
                content = context.getString(Trade.TradeContent.TRADE_STUDENT_ENTRY_FREE_RETURN);
                break;

            case Trade.TYPE_ENTRY_FREE_FOR_TEACHER:
                content = context.getString(Trade.TradeContent.TRADE_STUDENT_ENTRY_FREE_FOR_TEACHER);
                break;

            // Reached by any code without a case here, such as 0, 110 or 504.
            default:
                content = context.getString(Trade.TradeContent.TRADE_UNKNOW);
                break;
        }
        return content;
    }

    /**
     * Returns the fee text as stored; callers that need a number must parse it themselves.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * This is the stored flag only; it is not derived from the trade type code.
     */
    public boolean isIncome() {
        return isIncome;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    public String getSuitePrice() {
        return suitePrice;
    }

    public void setSuitePrice(String suitePrice) {
        this.suitePrice = suitePrice;
    }

    /**
     * Reflects the has_coupon column parsed at construction, or the last value set.
     */
    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    /**
     * Holds the zh_lang column text; it is empty when the row lacked it or when the read failed
     * earlier in the constructor.
     */
    public String getZhText() {
        return zhText;
    }

    public void setZhText(String zhText) {
        this.zhText = zhText;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }
}
