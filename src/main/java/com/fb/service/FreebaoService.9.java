package com.fb.service;

import android.content.Context;
import com.fb.R;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.UploadEntity;
import com.fb.service.fbcollege.BeforeStartNormalCourseService;
import com.fb.service.fbcollege.CancelReserveService;
import com.fb.service.fbcollege.ChangeReserveService;
import com.fb.service.fbcollege.GetAllLangsService;
import com.fb.service.fbcollege.GetCouponIdService;
import com.fb.service.fbcollege.GetCourseIntroService;
import com.fb.service.fbcollege.GetCourseSuitesService;
import com.fb.service.fbcollege.GetCourseTeachingStatusService;
import com.fb.service.fbcollege.GetFreetalkRecordService;
import com.fb.service.fbcollege.GetReserveDetailService;
import com.fb.service.fbcollege.GetReserveScheduleService;
import com.fb.service.fbcollege.GetReserveSettingService;
import com.fb.service.fbcollege.GetReserveUpsertService;
import com.fb.service.fbcollege.GetTeacherCommentService;
import com.fb.service.fbcollege.ReserveCourseService;
import com.fb.service.search.GeneralSearchService;
import com.fb.service.search.SearchGroupOnlyService;
import com.fb.service.search.SearchPostByTextService;
import com.fb.service.search.SearchUserOnlyService;
import com.fb.utils.FreebaoHttpService;
import java.util.concurrent.Executors;

public class FreebaoService {
    FreebaoHttpRequest request = null;
    private Context mContext;
    private IFreebaoCallback mCallback;
    private LoginInfo loginInfo;

    public void getCourseIntroData() {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetCourseIntroService(mContext,
                        "http://api.example/app-mobile/educating/getCourseCategoryInfo.html",
                        785, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, murmurhash});
            } else {
                mCallback.onException(785,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(785);
            }
        }
    }

    public void getAllLangs() {
        boolean ZMTX = false;
        ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
        if (ZMTX == true) {
            request = new GetAllLangsService(mContext, "http://api.example/app-mobile/educating/getAllLangs.html",
                    786, mCallback);
            request.execute();
        } else {
            mCallback.onException(786,
                    mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(786);
        }
    }

    /**
     * 添加形象
     */
    public void uplodCartoonPic(String fileName) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new UploadCartoonImageService(mContext,
                        "http://api.example/app-mobile/core/uploadCustomCartoon.html",
                        787, mCallback);

                request.execute(new String[]{passId, murmurhash, fileName,
                        "101"});
            } else {
                mCallback.onException(787,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(787);
            }
        }
    }

    public void getCouponId(String kyIds) {
        // Read the stored credentials
        boolean ZMTX = false;

        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetCouponIdService(mContext,
                        "http://api.example/app-mobile/pay/getDepositCouponInfo.html",
                        791, mCallback);

                request.execute(new String[]{passId, murmurhash, kyIds});
            } else {
                mCallback.onException(791,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(791);
            }
        }
    }

    public void getCourseSuites(String category) {
        // Read the stored credentials
        boolean ZMTX = false;

        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {

                request = new GetCourseSuitesService(mContext,
                        "http://api.example/app-mobile/pay/getDepositSetInfo.html",
                        792, mCallback);

                request.execute(new String[]{passId, category});
            } else {
                mCallback.onException(792,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(792);
            }
        }
    }

    /**
     * 删除表情
     */
    public void deleteEmoji(String fileName) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new DeleteCartoonService(mContext,
                        "http://api.example/app-mobile/core/deleteCustomCartoons.html",
                        788, mCallback);

                request.execute(new String[]{passId, murmurhash, fileName});
            } else {
                mCallback.onException(788,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(788);
            }
        }
    }

    /**
     * 下载表情列表
     */
    public void getDefineCartoonList() {
        // Read the stored credentials
        boolean ZMTX = false;
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetCartoonService(mContext,
                        "http://api.example/app-mobile/core/getCustomCartoons.html",
                        789, mCallback);

                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, murmurhash});
            } else {
                mCallback.onException(789,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(789);
            }
        }
    }

    public void addCartoon(CartoonOrVideoInfo info) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new AddCartoonService(mContext,
                        "http://api.example/app-mobile/core/addCustomCartoon.html",
                        790, mCallback);

                request.execute(new String[]{passId, murmurhash, info.getRealPath()});
            } else {
                mCallback.onException(790,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(790);
            }
        }
    }

    public void uplodVideo(int type, String fileName, UploadEntity entity) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new UploadVideoService(mContext, "http://api.example/app-mobile/core/uploadVideo.html",
                        793, mCallback);
                ((UploadVideoService) request).setUploadEntity(entity);
                request.execute(new String[]{passId, murmurhash, fileName,
                        "101"});
            } else {
                mCallback.onException(793,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(793);
            }
        }
    }

    /**
     * 上课前判断链接
     *
     * @param courseId
     */
    public void beforeStartNormalCourse(int type, String courseId) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();

            if (FreebaoHttpService.isNetworkAvailable(mContext) == true) {
                request = new BeforeStartNormalCourseService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingAccessInfo.html",
                        794, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, type + "", courseId});
            } else {
                mCallback.onException(794,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(794);
            }
        }
    }

    public void searchUserOnly(String term, String startIndex, String amount) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new SearchUserOnlyService(mContext, "http://api.example/app-mobile/core/searchUsers.html",
                        795, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(795,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(795);
            }
        }
    }

    public void searchGroupOnly(String term, String startIndex, String amount) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new SearchGroupOnlyService(mContext, "http://api.example/app-mobile/core/searchGroups.html",
                        799, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(799,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(799);
            }
        }
    }

    public void generalSearch(String term) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GeneralSearchService(mContext, "http://api.example/app-mobile/core/search.html",
                        800, mCallback);
                request.execute(new String[]{passId, murmurhash, term});
            } else {
                mCallback.onException(800,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(800);
            }
        }
    }

    public void searchPostByText(String term, String startIndex, String amount) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new SearchPostByTextService(mContext, "http://api.example/app-mobile/core/searchPostsByText.html",
                        796, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(796,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(796);
            }
        }
    }

    /**
     * 获取上课状态
     * @param courseId
     */
    public void getTeachingStatus(String courseId) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetCourseTeachingStatusService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingStatus.html",
                        797, mCallback);
                request.execute(new String[]{passId, courseId});
            } else {
                mCallback.onException(797,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(797);
            }
        }
    }

    /**
     * 获取自由对话记录
     */
    public void getFreetalkRecord(String sid, String startTime, String endTime, String pageIndex) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetFreetalkRecordService(mContext,
                        "http://api.example/app-mobile/educating/getStudentFreetalkHistory.html",
                        798, mCallback);
                request.execute(new String[]{passId, sid, startTime, endTime, pageIndex});
            } else {
                mCallback.onException(798,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(798);
            }
        }
    }

    /**
     * 获取老师点评
     * @param teacherId
     * @param startTime
     * @param endTime
     */
    public void getTeacherComment(String teacherId, String startTime, String endTime) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetTeacherCommentService(mContext,
                        "http://api.example/app-mobile/educating/getTeacherCommentHistory.html",
                        801, mCallback);
                request.execute(new String[]{passId, teacherId, startTime, endTime});
            } else {
                mCallback.onException(801,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(801);
            }
        }
    }

    public void uploadMarketChannel(int type, String channel) {
        boolean ZMTX = false;
        ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
        if (ZMTX == true) {
            request = new uploadMarketChannelService(mContext, "http://api.example/app-mobile/stat/downloads.html",
                    802, mCallback);
            request.execute(new String[]{type + "", channel});
        } else {
            mCallback.onException(802,
                    mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(802);
        }
    }

    /**
     * 获取全部群备注
     */
    public void GetAllGroupRemark() {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String mruid = new String();
        if ((loginInfo != null)) {
            mruid = loginInfo.getUid();
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetAllGroupRemarkService(mContext,
                        "http://api.example/app-mobile/core/getGroupRemarks.html",
                        803, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, mruid});
            } else {
                mCallback.onException(803,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(803);
            }
        }
    }

    /**
     * 获取预约信息
     */
    public void getReserveSchedule(int teacherId, String sDate, String eDate, int pageNumber) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetReserveScheduleService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingBookingInfos.html",
                        804, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, teacherId + "", sDate, eDate, pageNumber + ""});
            } else {
                mCallback.onException(804,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(804);
            }
        }
    }

    /**
     * 获取预约设置
     * @param studentId
     * @param isStudent
     */
    public void getReserveSetting(String studentId, int isStudent) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetReserveSettingService(mContext,
                        "http://api.example/app-mobile/educating/getTeacherBookingSettings.html",
                        824, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, studentId, isStudent + ""});
            } else {
                mCallback.onException(824,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(824);
            }
        }
    }

    /**
     * 插入或修改预约信息
     * @param localTime
     * @param strTimeSlot
     */
    public void upsertBookingInfo(String localTime, String strTimeSlot) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetReserveUpsertService(mContext,
                        "http://api.example/app-mobile/educating/upsertTeacherBookingSettings.html",
                        825, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, localTime, strTimeSlot});
            } else {
                mCallback.onException(825,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(825);
            }
        }
    }

    /**
     * 预约课程
     */
    public void reserveCourse(String roomId, String teacherId, String dataDate, String hours, String id) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new ReserveCourseService(mContext,
                        "http://api.example/app-mobile/educating/bookTeaching.html",
                        805, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, roomId, teacherId, dataDate, hours, id});
            } else {
                mCallback.onException(805,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(805);
            }
        }
    }

    /**
     * 取消预约课程
     */
    public void cancleReserveCourse(int isStudent, String bookingId, int cancelReason) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new CancelReserveService(mContext,
                        "http://api.example/app-mobile/educating/cancelBooking.html",
                        806, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, isStudent + "", bookingId, cancelReason + ""});
            } else {
                mCallback.onException(806,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(806);
            }
        }
    }

    public void changeReserveCourse(int type, String bookingId, int newBookedTime) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new ChangeReserveService(mContext,
                        "http://api.example/app-mobile/educating/updateBookingCourse.html",
                        896, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(),
                        new String[]{type + "", bookingId, passId, newBookedTime + ""});
            } else {
                mCallback.onException(896,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(896);
            }
        }
    }

    /**
     * 获取预约详情
     */
    public void getReserveDetail(String bookinId, String teacherId, String bookedId) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new GetReserveDetailService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingBookingDetails.html",
                        807, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(),
                        new String[]{passId, bookinId, teacherId, bookedId});
            } else {
                mCallback.onException(807,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(807);
            }
        }
    }
}
