package com.fb.tencentlive.model;

/**
 * The live room being opened or watched: its host, room number, IM group and counters. The screens
 * set it before a room is entered and read it inside the room.
 */
public class CurLiveInfo {
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;
    private static String groupId;
    private static int admires;
    private static int members;
    private static int currentRequestCount;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static void setGroupId(String groupId) {
        CurLiveInfo.groupId = groupId;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }
}
