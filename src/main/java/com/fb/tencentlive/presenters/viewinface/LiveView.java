/*
 * Callbacks a live-room screen implements to hear of host and member presence, incoming text, room
 * entry and exit results, and disconnects.
 */
package com.fb.tencentlive.presenters.viewinface;

import com.fb.tencentlive.model.LiveInfoJson;

public interface LiveView extends MvpView{


    public void hostLeave(String id, String name);
    public void hostBack(String id, String name);
    public void memberJoin(String id, String name);

    void refreshText(String text, String name);




    public void enterRoomComplete(int id, boolean bSucc);

    void quiteRoomComplete(int id, boolean nMems, LiveInfoJson liveInfo);


    public void onRoomDisconnect(int errCode, String errInfo);

}
