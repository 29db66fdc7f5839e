/*
 * A RelativeLayout for the conversation screen that inflates a title bar, a conversation list, a
 * pull-to-refresh wrapper and a network-hint banner. initDefault sets up the title bar and
 * adapter, then loadConversation asks ConversationManagerKit for a ConversationProvider. On
 * success, three pinned notice entries (ids 10, 11 and 15) are added before the provider is handed
 * to the adapter. changeCursor later reads chat-history rows, fills those notice entries with
 * unread counts, times and localized text, and pushes each through
 * ConversationManagerKit.updateConversations.
 */
package com.tencent.uikit.modules.conversation;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fb.MyApp;
import com.fb.R;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.utils.FuncUtil;
import com.tencent.uikit.base.ITitleBarLayout;
import com.tencent.uikit.base.IUIKitCallBack;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.uikit.modules.conversation.interfaces.IConversationLayout;
import com.tencent.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends RelativeLayout implements IConversationLayout {
    private TitleBarLayout mTitleBarLayout;
    private ConversationListLayout mConversationList;
    SwipeRefreshLayout refreshLayout;
    View networkHint;
    TextView tvNetworkHint;
    /**
     * Assigned only in initDefault and read in loadConversation's success callback, so
     * loadConversation must not succeed before initDefault has run.
     */
    IConversationAdapter adapter;

    public ConversationLayout(Context context) {
        super(context);
        init();
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. Inflating into this view first is what lets the findViewById
     * lookups below find the child views.
     */
    private void init() {
        inflate(getContext(), R.layout.conversation_layout, this);
        mTitleBarLayout = (TitleBarLayout) findViewById(R.id.conversation_title);
        mConversationList = (ConversationListLayout) findViewById(R.id.conversation_list);
        networkHint = (View) findViewById(R.id.layout_network_hint);
        tvNetworkHint = findViewById(R.id.tv_main_network_hint);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.headtitle);

    }

    @Override
    public void setParentLayout(Object parent) {
     }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }


    /**
     * Always passes false, so it can only stop the refresh spinner, never start it; the null check
     * covers calls made before init has assigned the view.
     */
    public void setRefreshing() {
        if (refreshLayout!=null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The message text is set even when the banner is being hidden. GONE removes the banner's
     * space from the layout rather than only hiding it.
     */
    public void showNetworkHint(boolean showNetworkHint,boolean isNetWorkError) {
        if (tvNetworkHint!=null){
            if (isNetWorkError){
                tvNetworkHint.setText(R.string.main_network_disconnected);
            }else {
                tvNetworkHint.setText(R.string.main_server_disconnected);
            }
        }
        if (networkHint!=null){
            networkHint.setVisibility(showNetworkHint?View.VISIBLE:View.GONE);
        }
    }

    public void showHintView(boolean showHint) {
        mTitleBarLayout.getHintView().setVisibility(showHint ? VISIBLE : GONE);
    }

    /**
     * Call this before loadConversation is used on its own, since the adapter is created here.
     */
    public void initDefault(ConversationListLayout.LoadConversationCallback callback) {
        mTitleBarLayout.setTitle(getResources().getString(R.string.main_table_Message), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBarLayout.setRightIcon(R.drawable.btn_contact_qrcode_add);
        mTitleBarLayout.setLeftIcon(R.drawable.icon_chat_contact_new);
        // The list's setAdapter takes a ConversationListAdapter, so the field must hold that
        // concrete type for the cast to succeed.
        adapter=new ConversationListAdapter();
        mConversationList.setAdapter((ConversationListAdapter) adapter);
        loadConversation(callback);
    }

    public void loadConversation(ConversationListLayout.LoadConversationCallback callback) {
        // The load is asynchronous. On success, the notice entries are added to the provider
        // before setDataProvider, so the adapter sees them from its first bind. On error, only a
        // toast is shown and the callback is never invoked.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                showNoticeConverstionView(provider);
                adapter.setDataProvider(provider);
                callback.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(MyApp.getContext().getResources().getString(R.string.failed_to_load));
            }
        });
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return  mTitleBarLayout;
    }



    @Override
    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    /**
     * Positions are indexes into the list adapter's own data; the change goes straight to the
     * adapter without passing through ConversationManagerKit.
     */
    public void addConversationInfo(int position, ConversationInfo info) {
        mConversationList.getAdapter().addItem(position, info);
    }

    public void removeConversationInfo(int position) {
        mConversationList.getAdapter().removeItem(position);
    }

    @Override
    public void setConversationTop(int position, ConversationInfo conversation) {
        // Delegates to the manager; this view does not move the list item itself.
        ConversationManagerKit.getInstance().setConversationTop(position, conversation);
    }

    @Override
    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }

    /**
     * Reads rows from the cursor's current position onward; the cursor is neither rewound nor
     * closed here. Each row becomes a ConversationInfo whose id is its message type as a string,
     * the same id form that getNociteConver gives the pinned placeholders. Rows whose type is not
     * 10, 11 or 15 are built and then dropped. Any exception escaping the inner handlers stops the
     * remaining rows, but updates already sent stay applied.
     */
    @Override
    public void changeCursor(Cursor cursor){
      try {
          while (cursor.moveToNext()){
              ChatHistoryEntity historyEntity=new ChatHistoryEntity(cursor);
              int msgType=historyEntity.getType();
              String titleStr=historyEntity.getMsgBody();
              ConversationInfo info=new ConversationInfo();
              info.setType(2);
              info.setUnRead(historyEntity.getUnreadCount());
              info.setCustomMsgType(msgType);
              info.setTitle(historyEntity.getNickName());
              info.setTop(true);
              info.setId(msgType+"");
              // If the send time cannot be turned into a Long, this throws and ends the whole loop
              // through the outer catch.
              info.setLastMessageTime(Long.valueOf(historyEntity.getSendTime()));
              // 10: system notice, 11: new message, 15: new friend
               if (msgType==10) {
                   info.setDrawableIcon(R.drawable.icon_sys_notice);
                   info.setContent(titleStr);
                   ConversationManagerKit.getInstance().updateConversations(info);
               }else if (msgType==11) {
                   try {
                       // Bodies arrive in the other language from the app's. In a Chinese app,
                       // English phrases are matched and rebuilt with localized format strings;
                       // otherwise, Chinese phrases are matched. A body matching none of them is
                       // left unchanged.
                       boolean isCn = FuncUtil.isAppSystemCn(MyApp.getContext());
                       if (isCn) {
                            if (titleStr.contains("commented you:")) {
                                // Example: "Tom commented you: nice" splits to ["Tom ", " nice"],
                                // and the result is someone_comment_you formatted with "Tom "
                                // followed by " nice". "Tom commented you:" with nothing after
                                // splits to a single element, so str[1] throws and the catch falls
                                // back to the raw body.
                                String[] str = titleStr.split("commented you:");
                                if (str[1].contains("[voice]"))
                                    str[1] = " [语音]";
                                str[1] = String.format(MyApp.getContext().getResources().getString(R.string.someone_comment_you), str[0]) + str[1];
                                titleStr = str[1];
                            } else if (titleStr.endsWith("liked you")) {
                                // Example: "Tom liked you" splits to ["Tom "], keeping the
                                // trailing space in the formatted name. A body that is exactly
                                // "liked you" splits to an empty array, so str[0] throws and the
                                // raw body is used.
                                String[] str = titleStr.split("liked you");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_like_you), str[0]);
                                titleStr = str[0];
                            } else if (titleStr.endsWith("gifted you")) {
                                String[] str = titleStr.split("gifted you");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_reward_you), str[0]);
                                titleStr = str[0];
                            } else if (titleStr.endsWith("@ you")) {
                                String[] str = titleStr.split("@ you");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_mention_you), str[0]);
                                titleStr = str[0];
                            }
                       }else {
                            if (titleStr.contains("评论了你:")) {
                                String[] str = titleStr.split("评论了你:");
                                if (str[1].contains("[语音]"))
                                    str[1] = " [voice]";
                                str[1] = String.format(MyApp.getContext().getResources().getString(R.string.someone_comment_you), str[0]) + str[1];
                                titleStr = str[1];
                            } else if (titleStr.endsWith("赞了你")) {
                                String[] str = titleStr.split("赞了你");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_like_you), str[0]);
                                titleStr = str[0];
                            } else if (titleStr.endsWith("打赏了你")) {
                                String[] str = titleStr.split("打赏了你");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_reward_you), str[0]);
                                titleStr = str[0];
                            } else if (titleStr.endsWith("@了你")) {
                                String[] str = titleStr.split("@了你");
                                str[0] = String.format(MyApp.getContext().getResources().getString(R.string.someone_mention_you), str[0]);
                                titleStr = str[0];
                            }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       titleStr=null;
                   }
                   if (titleStr==null){
                       info.setContent(historyEntity.getMsgBody());
                   }else {
                       info.setContent(titleStr);
                   }
                   info.setDrawableIcon(R.drawable.icon_new_msg);
                   ConversationManagerKit.getInstance().updateConversations(info);
               }else if (msgType==15) {
                   try {
                       boolean isCn = FuncUtil.isAppSystemCn(MyApp.getContext());
                       // The two checks are not symmetric. The English suffix is rewritten only in
                       // a Chinese app, but the Chinese suffix is rewritten in any app language,
                       // including a Chinese one.
                       if (isCn && titleStr.endsWith("followed you")) {
                           String[] str = titleStr.split("followed you");
                           str[0] = String.format(MyApp.getContext().getResources().getString(R.string.apply_new_friend_msg), str[0]);
                           titleStr = str[0];
                       }else if (titleStr.endsWith("关注了你")) {
                           String[] str = titleStr.split("关注了你");
                           str[0] = String.format(MyApp.getContext().getResources().getString(R.string.apply_new_friend_msg), str[0]);
                           titleStr = str[0];
                       }

                   }catch (Exception e){
                       e.printStackTrace();
                       titleStr=null;
                   }
                   if (titleStr==null){
                       info.setContent(historyEntity.getMsgBody());
                   }else {
                       info.setContent(titleStr);
                   }
                   info.setDrawableIcon(R.drawable.icon_new_friend);
                   ConversationManagerKit.getInstance().updateConversations(info);
               }
          }
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * Builds the three placeholders for system notices, new messages and new friends, with titles
     * but no content or time yet. It adds them to the provider and pins them at positions 0, 1 and
     * 2 in that order, so changeCursor can later fill them by id.
     */
    public void showNoticeConverstionView(ConversationProvider provider) {
        ConversationInfo conversationInfo1 = getNociteConver(10, R.drawable.icon_sys_notice,MyApp.getContext().getResources().getString(R.string.sys_notification));
        ConversationInfo conversationInfo2 = getNociteConver(11, R.drawable.icon_new_msg,MyApp.getContext().getResources().getString(R.string.new_message));
        ConversationInfo conversationInfo3 = getNociteConver(15, R.drawable.icon_new_friend,MyApp.getContext().getResources().getString(R.string.apply_new_friend));
        List<ConversationInfo> conversationInfoList=new ArrayList<>();
        conversationInfoList.add(conversationInfo1);
        conversationInfoList.add(conversationInfo2);
        conversationInfoList.add(conversationInfo3);
        provider.addConversations(conversationInfoList);
        setConversationTop(0,conversationInfo1);
        setConversationTop(1,conversationInfo2);
        setConversationTop(2,conversationInfo3);
    }

    /**
     * Uses the same type 2 as changeCursor, and the numeric code serves as both the id string and
     * the custom message type. Entries made here and rows read there therefore carry matching ids,
     * for example "11".
     */
    private ConversationInfo getNociteConver(int i, int icon,String title) {
        ConversationInfo info=new ConversationInfo();
        info.setType(2);
        info.setId(i+"");
        info.setCustomMsgType(i);
        info.setDrawableIcon(icon);
        info.setTitle(title);
        return info;
    }

}
