package com.fb.data.chat;

//GEN-PLACEHOLDER
public class FBChatMsg {
    public static class MsgEntity {}
    public static class ChatMsgRecv extends MsgEntity {}
    public static class WithDrawRecv extends MsgEntity {}
    public static class ChatMsgUpdateStatus extends MsgEntity {}
    public static class CourseMsgStatusResp extends MsgEntity {}
    public static class CourseCancelResp extends MsgEntity {}
    public static class CourseCancelPushResp extends MsgEntity {}
    public static class ChatMsgSendResp extends MsgEntity {}
    public static class ChatMsgLoginResp extends MsgEntity {}
    public static class ChatMsgStatusRespFlag1 extends MsgEntity {}
    public static class ChatMsgStatusRespFlag2 extends MsgEntity {}
    public static class ChatMsgSend extends MsgEntity {}
    public static class ChatMsgLogout extends MsgEntity {}
    public static class ChatMsgLogin extends MsgEntity {}
    public static class ChatMsgHeartBeat extends MsgEntity {}
}
