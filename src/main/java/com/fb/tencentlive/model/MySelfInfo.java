package com.fb.tencentlive.model;

/**
 * The signed-in user as the live rooms see them: IM id, signature and name, the room they are in,
 * their role in it, and whether they created the room or joined one.
 */
public class MySelfInfo {
    private static MySelfInfo instance;

    private String id;
    private String userSig;
    private String nickName;
    private int myRoomNum = -1;
    /** 0: left the room, 1: host, 2: member (the values the room screens set). */
    private int idStatus;
    /** true when this user opens (creates) the room, false when joining someone else's. */
    private boolean joinRoomWay;

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean createRoom) {
        this.joinRoomWay = createRoom;
    }

    public boolean isCreateRoom() {
        return joinRoomWay;
    }
}
