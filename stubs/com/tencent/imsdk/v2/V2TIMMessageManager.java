// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): messages are built here, but sending
// needs the IM cloud, so every send answers "not available".
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {
    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION;
        message.locationElem = new V2TIMLocationElem();
        message.locationElem.desc = desc;
        message.locationElem.longitude = longitude;
        message.locationElem.latitude = latitude;
        return message;
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager.notAvailable(callback);
        return null;
    }
}
