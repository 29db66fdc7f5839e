/*
 * Joins and leaves a Tencent IM group, keeping a membership flag that the asynchronous callbacks
 * set, so a quit is requested only after a join has succeeded.
 */
package com.fb.tencentlive.presenters;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

public class RecordingHelper {
    private boolean isInChatRoom=false;

    public void customJoinImRoom(String chatRoomId){
        TIMGroupManager.getInstance().applyJoinGroup(""+chatRoomId,"申请加入"+chatRoomId,new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                isInChatRoom=false;
            }
            @Override
            public void onSuccess() {
              isInChatRoom=true;
            }
        });
    }
    public void customQuiteChatRoom(String roomid){
        // The flag changes only inside callbacks, so calling this before the join callback arrives
        // sends no quit request.
        if(isInChatRoom){
            TIMGroupManager.getInstance().quitGroup(""+roomid, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {
                    isInChatRoom=false;
                }
            });
        }

    }
}
