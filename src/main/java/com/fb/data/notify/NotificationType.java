/*
 * Integer codes that tell notification kinds apart, covering chat, downloads, friends, posts with
 * their comments, mentions, likes and rewards, group join requests, courses, live streams and
 * system notices.
 */
package com.fb.data.notify;

public class NotificationType {
    /**
     * Values are neither contiguous nor ordered by declaration, so a new code must be checked
     * against all existing ones to stay unique.
     */
    public static final int CHAT_MSG = 0;
    public static final int DOWNLOAD_APK = 1;
    public static final int NEW_FRIEND = 100;
    public static final int POST = 5;  //帖子
    public static final int APPLY_JOIN_GROUP = 1200;//申请加入小组通知
    public static final int COMMENT = 400;
    public static final int COMMENT_AT = 601;
    public static final int LIKE = 700;
    public static final int POST_AT = 600;
    public static final int POST_REWARD = 602;   //打赏
    public static final int JOIN_FREEBAO = 999;
    public static final int CRM_NOTICE = 1800; // CRM系统通知。

    public static final int COURSE_SEND = 6666;   //送课通知
    public static final int POST_PUSH = 10000; //帖子推送

    public static final int COURSE_RESERVE_NOTICE = 1700; //课程预约提醒
    public static final int COURSE_RESERVE_SUCCESS = 1701; //课程预约成功
    public static final int COURSE_RESERVE_CANCEL = 1702; //课程预约被取消

    public static final int FOLLOW_NOTICE = 1704;

    public static final int START_COURSE = 1500; //线上课程开始直播
    public static final int TEACHER_VERITY = 1510; //大师审核通知
    public static final int CLOSE_VIDEO = 1503;//视频课关闭
    public static final int Live_VERITY = 1511;// 直播审核通知
    public static final int CLOSE_LIVE = 1703; //直播关闭


    public static final int LIVE_GIFT = 1714;// 直播送礼推送
}
