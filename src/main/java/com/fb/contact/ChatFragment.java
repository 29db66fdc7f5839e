/*
 * Runs the chat screen inside ChatActivity. On each resume it reads chatInfo and a classInfo flag
 * from its arguments, sets up the ChatLayout, title bar and message click handling, and applies
 * ChatLayoutHelper's customizations. In group chats, a long press on a sender's avatar offers mute
 * and kick, gated by isAdmin, which two asynchronous group member queries set. Tapping a red
 * packet posts a take request and shows a popup or a toast from the reply. A red packet returned
 * through onActivityResult with code 20 is sent into the chat, and audio stops on pause.
 */
package com.fb.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.api.ApiManager;
import com.fb.bean.RedPacketBean;
import com.fb.bean.redpacket.RedPacket;
import com.fb.data.LoginInfo;
import com.fb.utils.RedPacketPopUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.TUIKit;
import com.tencent.uikit.base.BaseFragment;
import com.tencent.uikit.component.AudioPlayer;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.component.photoview.PhotoViewActivity;
import com.tencent.uikit.modules.chat.ChatLayout;
import com.tencent.uikit.modules.chat.base.ChatInfo;
import com.tencent.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 *  聊天界面
 */
public class ChatFragment extends BaseFragment {

    private ChatInfo mChatInfo;
    private View mBaseView;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    /**
     * Set from the classInfo argument. When true, the title bar is hidden and avatar taps open
     * nothing.
     */
    private boolean isClass = false;
    /**
     * Set in getAdminInfo before either member query starts, so both callbacks can compare member
     * ids against it.
     */
    private String selfUserId ;
    /**
     * Only ever set to true, by either member query, and nothing resets it. Until a reply arrives
     * it stays false.
     */
    private boolean isAdmin = false; // 是不是管理员

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because the child views are looked up later in onResume, not here.
        mBaseView = inflater.inflate(R.layout.chat_fragment,container,false);
        return mBaseView;
    }
    /**
     * Needs mTitleBar and mChatLayout from initView, so it runs only after initView.
     */
    public void setClassView(){
        mTitleBar.setVisibility(View.GONE);
        mChatLayout.getInputLayout().setClassView();
    }
    /**
     * Relies on mChatInfo, which onResume sets before calling this.
     */
    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        // Starts the asynchronous admin check; this method returns before any result is known.
        getAdminInfo();

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

        // Only single chats (type 1) get a right-click handler. It opens the peer's profile with
        // the ChatInfo under "content".
        if(mChatInfo.getType() == 1) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApp.getInstance(),FriendProfileActivity.class);//com.fb.contact.FriendProfileActivity
                    intent.putExtra("content", mChatInfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

                }
            });
        }
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The menu gets one less than the reported position, the same shift used for mute
                // and kick.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                String id = messageInfo.getFromUser();
                // In class view an avatar tap does nothing; otherwise the sender's profile opens.
                if(isClass){
                }else{
                    UserInfoActivityNew.openActivity(getActivity(),id);
                }
            }

            @Override
            public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
                // Only group chats (type 2) offer mute or kick; muteOrKickMember then checks the
                // admin rights.
                if(mChatInfo.getType() == 2) {
                    muteOrKickMember(messageInfo, view, position - 1);
                }
            }

            @Override
            public void onTakeRedPacket(String id,int isGroup) {
                takeRedPacket(id,isGroup);
            }

            @Override
            public void onImageShow(MessageInfo messageInfo) {
                getActivity().startActivity(new Intent(getActivity(), PhotoViewActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("image_data",messageInfo.getDataPath())
                        .putExtra("self_message",messageInfo.isSelf()));
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
    }


    private void getAdminInfo() {

        LoginInfo loginInfo = new LoginInfo(getActivity());

        selfUserId = loginInfo.getUid();
        // Queries members with filter 1 from offset 0 and scans only the one page this call
        // returns. Any member whose id equals selfUserId makes the user an admin.
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 1, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> master = v2TIMGroupMemberInfoResult.getMemberInfoList();

                for(V2TIMGroupMemberFullInfo item: master){
                    if(selfUserId.equals(item.getUserID())){
                         isAdmin = true;
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // A second query with filter 2 runs the same check. A match in either is enough, and the
        // two may finish in any order.
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 2, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> master = v2TIMGroupMemberInfoResult.getMemberInfoList();

                for(V2TIMGroupMemberFullInfo item: master){
                    if(selfUserId.equals(item.getUserID())){
                        isAdmin = true;
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private void muteOrKickMember(MessageInfo msg, View view, int position) {
        // Besides admins, the user id "2" also passes, whatever isAdmin holds.
        if(isAdmin || selfUserId.equals("2"))
            mChatLayout.getMessageLayout().showItemMuteKickPopMenu(mChatInfo.getId(), msg, view ,position);
    }

    private void takeRedPacket(String id,int isGroup) {

        Map<String, Object> params = new HashMap<>();
        LoginInfo loginInfo= new LoginInfo(TUIKit.getAppContext());
        params.put("passId",loginInfo.getPassId());
        params.put("redPacket.userId",loginInfo.getUid());
        params.put("redPacket.parentId",id);
        params.put("redPacket.isGroupMsg",isGroup);
        ApiManager.getInstence()
                .getService()
                .takeRedPacket(params)
                .enqueue(new Callback<RedPacketBean>() {
                    @Override
                    public void onResponse(Call<RedPacketBean> call, Response<RedPacketBean> response) {
                        RedPacketBean bean = response.body();
                        // A missing body, a non-OK result or missing data ends silently.
                        if (bean != null && bean.isOK()) {
                            if (bean.getResult() != null) {
                                if (bean.getResult().getData() != null) {
                                    RedPacketBean.ResultBean.DataBean dataBean = bean.getResult().getData();

                                    boolean isCanGetRP = dataBean.isIsCanGetRedPacket();
                                    RedPacket redPacket = dataBean.getRedPacket(); // 不含错误信息时 红包信息实体
                                    // -1 means the packet can be taken. A reason is read only when
                                    // taking is refused.
                                    int isFinishOrNotTaken = -1;
                                    if (!isCanGetRP) {
                                        isFinishOrNotTaken = dataBean.getReason();
                                    }

                                    // A popup opens when the packet can be taken (reason -1) or
                                    // the refusal reason is 2, 3 or 4. For example, can-take false
                                    // with reason 3 shows the popup initialised with 3, while
                                    // reason 1 only shows the already-taken toast.
                                    if (isCanGetRP || (isFinishOrNotTaken == 2
                                            || isFinishOrNotTaken == 3
                                            || isFinishOrNotTaken == 4)) {
                                        RedPacketPopUtil popUtil = new RedPacketPopUtil(getActivity(), redPacket);
                                        popUtil.init(isFinishOrNotTaken);
                                        popUtil.show();
                                    } else {
                                        ToastUtil.toastLongMessage(MyApp.getContext().getResources().getString(R.string.has_taken_red_packet));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RedPacketBean> call, Throwable t) {
                        // Transport failures show the exception's message, or its toString when
                        // the message is null.
                        ToastUtil.toastLongMessage(t.getMessage() != null ? t.getMessage() : t.toString());
                    }

                });
    }
    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        // Arguments are read on every resume, so they must be set before the fragment resumes;
        // ChatActivity sets them before committing. Each resume rebuilds the view setup and
        // customizations.
        isClass = bundle.getBoolean("classInfo",false);
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // Without a ChatInfo, mChatLayout stays null, and onDestroy's null check then skips
        // exitChat.
        if(mChatInfo == null){
            return;
        }
        initView();
        if(isClass){
            setClassView();
        }
        (new ChatLayoutHelper(getActivity())).customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止音频播放
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mChatLayout!= null){
            // Only a layout created by initView is exited.
            mChatLayout.exitChat();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            // Request code 20 carries a red packet back. Other codes and non-OK results are
            // ignored.
            if(requestCode== 20){

                rcvRedPacketData(data);
            }
        }
    }
    private void rcvRedPacketData(Intent data){
        if(data== null)
            return;
        RedPacket redPacket = (RedPacket) data.getSerializableExtra("redPacket");
        // The packet is flagged 1 for a group chat (type 2) and 0 otherwise before its info is
        // sent.
        redPacket.setGroup((mChatInfo.getType() == 2)?1:0);
        mChatLayout.getInputLayout().sendRedPahetMessage(redPacket.getRedpacketInfo());
    }
}
