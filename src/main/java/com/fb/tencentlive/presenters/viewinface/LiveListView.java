package com.fb.tencentlive.presenters.viewinface;

import com.fb.tencentlive.model.LiveInfoJson;

import java.util.ArrayList;

/**
 * 直播列表界面回调接口
 */
public interface LiveListView extends MvpView{

    /**
     * 初始化所有直播
     * @param result 直播信息集合
     */
    void showFirstPage(ArrayList<LiveInfoJson> result);
}
