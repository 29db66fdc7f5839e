/*
 * Presenter for a live room that holds the context, live view, video helper and IM-room listener,
 * and routes room entry. Callers pick a constructor to supply only the collaborators they need, or
 * use getInstance for a shared instance built with none of them. startEnterRoom chooses between
 * createRoom and joinRoom from the global MySelfInfo flag and forwards its argument unchanged.
 * onDestory drops the view and context references so the presenter stops pointing at them once the
 * screen is gone.
 */
package com.fb.tencentlive.presenters;

import android.content.Context;

import com.fb.listener.JoinIMRoomInterface;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.viewinface.LiveView;
import com.fb.tencentlive.presenters.viewinface.SMsgResultCallback;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;

public class LiveHelper extends Presenter {
    private final String TAG = "LiveHelper";
    static LiveHelper liveHelper;
    public Context mContext;
    private LiveView mLiveView;
    private VideoHelper mVideoHelper;
    private JoinIMRoomInterface imRoomInterface;
    private boolean bCameraOn = false;
    private boolean bMicOn = false;


    private SMsgResultCallback sMsgResultCallback;

    /**
     * Lazily builds the shared instance on the first call with the no-argument constructor, so its
     * context, view and helpers stay null unless they are assigned later.
     */
    public static LiveHelper getInstance() {
        if (liveHelper == null) {
            liveHelper = new LiveHelper();
        }
        return liveHelper;
    }

    public LiveHelper() {
    }

    public LiveHelper(Context mContext) {
        this.mContext = mContext;
    }

    public LiveHelper(Context context, LiveView liveView, VideoHelper videoHelper) {
        this.mContext = context;
        this.mLiveView = liveView;
        this.mVideoHelper = videoHelper;
    }

    public LiveHelper(Context context, VideoHelper videoHelper) {
        this.mContext = context;
        this.mVideoHelper = videoHelper;
    }

    public LiveHelper(Context mContext, VideoHelper videoHelper, JoinIMRoomInterface imRoomInterface) {
        this.mContext = mContext;
        this.mVideoHelper = videoHelper;
        this.imRoomInterface = imRoomInterface;
    }

    // 初始化回调接口
    public void setsMsgResultCallback(SMsgResultCallback sMsgResultCallback) {
        this.sMsgResultCallback = sMsgResultCallback;
    }

    // 根据是否为创建者决定创建或加入房间
    public void startEnterRoom(boolean bCreate) {
        // The choice comes from the global MySelfInfo flag, not from bCreate; bCreate is only
        // passed through, so passing true does not by itself lead to createRoom.
        if (MySelfInfo.getInstance().isCreateRoom()) {
            createRoom(bCreate);
        } else {
            joinRoom(bCreate);
        }
    }

    public void joinRoom(boolean bCreate) {
    }

    private void createRoom(boolean bCreate) {
    }

    private void checkEnterReturn(int errCode) {

    }

    public void downMemberVideo() {

    }

    public void upMemberVideo(final boolean state) {


    }


    private void handleCustomMsg(int subCmd, String fromUser, String fromName, String msgExt) {

    }

    public void startExitRoom() {

    }


    public void switchCamera() {

    }

    private void processCmdMsg(MessageEvent.SxbMsgInfo msgInfo) {

    }

    private void processTextMsg(MessageEvent.SxbMsgInfo msgInfo) {

    }

    private void processOtherMsg(MessageEvent.SxbMsgInfo msgInfo) {

    }

    public void joinIMRoom(String groupId) {

    }

    public void quiteIMRoom(String roomId) {

    }


    public void sendGroupCustomCmd(String userAction) {

    }


    public void sendC2CCustomCmd(String uId, String userAction) {

    }


    /*************************** IM ******************************/


    public int sendC2CCmd(int id, final String to, String content) {
        return 0;

    }


    public int sendGroupCmd(int id, String content) {
        return 0;

    }

    private void quitLiveRoom() {

    }


    @Override
    public void onDestory() {

        // Only the view and context are cleared; mVideoHelper, imRoomInterface and the message
        // callback keep their references.
        mLiveView = null;
        mContext = null;

    }
}
