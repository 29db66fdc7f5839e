package com.fb.tencentlive.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 查询用户信息界面回调接口
 */
public interface ProfileView {


    /**
     * 获取当前用户信息回调
     * @param profile 当前登陆用户资料
     */
    void updateProfileInfo(TIMUserProfile profile);

    /**
     * 获取用户信息回调
     * @param code 错误码
     * @param profiles 用户资料数组
     */
    void updateUserInfo(int code, List<TIMUserProfile> profiles);
}
