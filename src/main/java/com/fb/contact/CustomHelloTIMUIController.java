/*
 * Renders a CustomHelloMessage inside a chat bubble. onDraw inflates a layout into the given
 * message view group and shows the message text. Tapping the view opens the message's link in a
 * viewing app. A null message shows a fixed unsupported-message text, and a tap then only shows a
 * toast.
 */
package com.fb.contact;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.fb.MyApp;
import com.fb.R;
import com.tencent.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.uikit.utils.ToastUtil;

/*
 * Controller for Example custom message
 */
public class CustomHelloTIMUIController {

    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, CustomHelloMessage data) {
        final CustomHelloMessage customHelloMessage = data;
        //加载Linear的布局作为内置的视图
        View view = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.test_custom_message_layout1, null, false);
        parent.addMessageContentView(view);
        //获取布局的id内容
        TextView customMessageTv = view.findViewById(R.id.test_custom_message_tv);
        if (customHelloMessage == null) {
            customMessageTv.setText("不支持的自定义消息");
        } else {
            customMessageTv.setText(customHelloMessage.text);
        }
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customHelloMessage == null) {
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The link comes from the received JSON, or from the class default when the sender
                // left it out, since Gson keeps field initialisers for classes with a no-argument
                // constructor.
                intent.setData(Uri.parse(customHelloMessage.link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });
    }
}
