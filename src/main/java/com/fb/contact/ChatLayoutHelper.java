/*
 * Adds app-specific behaviour to a ChatLayout: a location action in the input panel and a renderer
 * for custom messages. customizeChatLayout installs CustomMessageDraw on the message layout and
 * appends the location action. CustomMessageDraw parses a custom element's bytes as a
 * CustomHelloMessage and passes supported ones to CustomHelloTIMUIController for display.
 * CustomInputFragment is a separate input panel whose buttons send CustomHelloMessage data.
 */
package com.fb.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.GsonUtils;
import com.fb.MyApp;
import com.fb.R;
import com.fb.data.LocationInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.uikit.modules.chat.ChatLayout;
import com.tencent.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.modules.message.MessageInfoUtil;
import com.tencent.uikit.utils.ToastUtil;

/*
 * Customize ChatLayout here
 * 自定义信息显示界面
 */
public class ChatLayoutHelper {

    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }


    /**
     * 自定义样式
     *
     * @param layout
     */

    public void customizeChatLayout(ChatLayout layout) {
        // From here on, custom messages in this layout are drawn by a new CustomMessageDraw.
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());
        InputLayout inputLayout = layout.getInputLayout();

        InputMoreActionUnit exampleAction1 = new InputMoreActionUnit();
        exampleAction1.setIconResId(R.drawable.chat_location);
        exampleAction1.setTitleId(R.string.chat_location);
        exampleAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationInfo info = new LocationInfo(MyApp.getInstance());
                // A position counts as known when either coordinate is at least about 0.00001 away
                // from zero. For example, latitude 0 and longitude 0 show the not-located toast,
                // while latitude 0 and longitude 116.4 send a location message.
                if(Math.abs(info.getLatitude()) > 0.00001 || Math.abs(info.getLongitude()) >= 0.00001){
                    // buildLocationMessage takes the longitude first, then the latitude.
                    MessageInfo messageInfo = MessageInfoUtil.buildLocationMessage(info.getLongitude(), info.getLatitude());
                    layout.sendMessage(messageInfo, false);
                }else{
                    DialogUtil.showToastCenter(MyApp.getInstance().getResources().getString(R.string.not_get_location), -1, MyApp.getInstance(), 0);
                }
            }
        });
        inputLayout.addAction(exampleAction1);
    }

    /**
     *  自定义的消息,关键是绘制此消息展示的UI： UI通过messageInfo中的获得
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // Only custom elements are drawn here; any other message type returns without changes.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
            CustomHelloMessage data = null;
            try {
                // The bytes are decoded with the platform default charset. Malformed JSON is
                // logged and leaves data null.
                data = GsonUtils.fromJson(new String(elem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                LogUtil.logI("invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }
            if (data == null) { //没有内容返回
                LogUtil.logI("No Custom Data: " + new String(elem.getData()));
                return;
            } else if (data.version == 1 || (data.version==4 && data.businessID.equals("text_link"))) {  //自定数据版本1
                CustomHelloTIMUIController.onDraw(parent, data); //设置ui显示内容
            } else { //自定义数据版本不支持
                LogUtil.logI("unsupported version: " + data.version);
            }
        }
    }

    /**
     * Both buttons send the same default CustomHelloMessage, as version 1 so that CustomMessageDraw
     * draws it, and only while attached to a chat layout.
     */
    public static class CustomInputFragment extends BaseInputFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.test_chat_input_custom_fragment,container,false);
            Button button1 = view.findViewById(R.id.test_send_message_btn1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");

                    if(getChatLayout() != null) {
                        CustomHelloMessage data = new CustomHelloMessage();
                        data.version = 1;
                        Gson gson = new Gson();
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(data));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            Button button2 = view.findViewById(R.id.test_send_message_btn2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");

                    if(getChatLayout() != null) {
                        CustomHelloMessage data = new CustomHelloMessage();
                        data.version = 1;
                        Gson gson = new Gson();
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(data));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            return view;
        }
    }
}
