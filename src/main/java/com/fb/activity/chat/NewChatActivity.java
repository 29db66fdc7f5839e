/*
 * Runs a one-to-one or group chat screen. It binds to ChatService, listens for topic, video, group
 * and new-message broadcasts, and shows messages through a cursor over the chat_detail table that
 * updateCursor reloads after every change. Outgoing messages are built in sendMessage by
 * getSendChatEntity and go one of two ways. When mNeedGuide is true they go through chatService.
 * When it is false they go as custom commands through mLiveHelper and are then inserted locally,
 * with pictures uploaded first. Incoming traffic arrives through the ChatServiceCallback methods
 * or refreshJsonCustom. extraMsgCount, lastSendTime, voiceTmpMessageId, curPageIndex and
 * selectLanguage are shared across these paths.
 */
package com.fb.activity.chat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.GroupPageActivity;
import com.fb.activity.GroupsListActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.video.VideoPlayerActivity;
import com.fb.adapter.chat.ChatBaseCursorAdapter;
import com.fb.adapter.chat.ChatCursorAdapter;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.bean.ChatSet;
import com.fb.bean.Group;
import com.fb.bean.Topic;
import com.fb.cache.RemarkCache;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LocationInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.service.FreebaoService;
import com.fb.service.chat.ChatService;
import com.fb.service.chat.ChatServiceBinder;
import com.fb.service.chat.ChatServiceCallback;
import com.fb.service.chat.ChatServiceInterface;
import com.fb.tencentlive.presenters.LiveHelper;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.GuideUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.ImageUtils;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.emoji.EmojiUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.transition.ActivityTransitionLauncher;
import com.fb.utils.upload.UploadManager;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;
import com.fb.view.post.transfee.Transferee;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChatActivity extends ChatBaseActivity implements ChatServiceCallback, VideoHelper {

    /**
     * Per-conversation row cap. deleteMoreChatData removes the oldest rows above 500 every time
     * onStart runs.
     */
    protected static final int CHAT_DATA_MAX_COUNT = 500;
    // 发送消息接口
    protected ChatServiceInterface chatService;
    /**
     * Selects the transport and guide behaviour. When true, messages go through chatService and
     * the translator guide is shown on focus. When false, onResume creates mLiveHelper, sends go
     * through it with msgCode "0x9101" or "0x7101", and refreshJsonCustom handles replies.
     */
    protected boolean mNeedGuide = true;

    /**
     * Assigned only in onResume while mNeedGuide is false. sendChatMsg and handlerWithDraw use it
     * only in that same branch.
     */
    protected LiveHelper mLiveHelper;

    public boolean ismNeedGuide() {
        return mNeedGuide;
    }

    public void setmNeedGuide(boolean mNeedGuide) {
        this.mNeedGuide = mNeedGuide;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The trim runs on its own thread, so it does not hold up onStart.
        deleteMoreChatData();
    }


    // 广播接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Dispatches on the intent action. Only the actions added in registerBroadcast reach this
        // method.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A topic pushed within the app arrives as a Topic extra under "topic". A missing
            // bundle or a null topic leaves hasTopic and the banner unchanged.
            if ("action_recv_group_topic".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    topic = (Topic) bundle.get("topic");
                    if (topic != null) {
                        hasTopic = true;
                        showTopic(topic);
                    }
                }
            } else if ("action_getui_group_topic".equals(action)) {
                // Acts only when this screen shows the same group. Setting isGetuiTopic makes
                // showTopic expand the banner once the 717 response arrives.
                String groupId = intent.getStringExtra("groupId");
                if (groupId != null && isGroup) {
                    if (groupId.equals(userid)) {
                        isGetuiTopic = true;
                        requestTopic(groupId);
                    }
                }
            } else if ("action_record_video_send".equals(action)) {
                // The recorded video path is sent as a message of type 4 through the
                // three-argument sendMessage.
                String videoPath = intent.getStringExtra("videoPath");
                sendMessage(4, videoPath, 0);
            } else if ("action_quit_group".equals(action)
                    || "action_dismiss_group".equals(action)
            ) {
                // Both actions finish the screen without comparing any group id against userid.
                finish();
            } else if ("recv_chat_msg".equals(action)) { // messages kept while away, fetched on connect
                // The scroll flag comes from isLastShow, so the list jumps to the new rows only if
                // the user was already at the bottom.
                updateCursor(false, isLastShow());
            }
        }
    };

    // 聊天服务连接
    ServiceConnection serviceConn = new ServiceConnection() {
        // Binding is the point where chatService becomes usable. The activity registers itself as
        // the callback, clears notifications, and only then sends a forwarded message, so that
        // sendMessage finds a live service.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            chatService = ((ChatServiceBinder) binder).getService();
            setServiceCallback();
            chatService.clearNotify();
            sendForwardMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After this, every send path that checks chatService for null skips its work until
            // the service binds again.
            chatService = null;
        }
    };

    private void registerBroadcast() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_recv_group_topic");
        filter.addAction("action_getui_group_topic");
        filter.addAction("action_record_video_send");
        filter.addAction("action_quit_group");
        filter.addAction("action_dismiss_group");
        filter.addAction("recv_chat_msg");
        // On Android 13 and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so other
        // apps cannot deliver these actions. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unresigterBroadcast() {
        // unregisterReceiver throws when the receiver is not registered. The exception is
        // swallowed so onDestroy still reaches unbindService.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    /**
     * Each call creates a FreebaoService bound to topicFreebaoCallback. The answer arrives there
     * as command 717. For private chats the service is built but no request is made.
     */
    private void requestTopic(String groupId) {
        // 请求群置顶
        FreebaoService service = new FreebaoService(this, topicFreebaoCallback);
        if (isGroup) {
            // 请求置顶
            service.getGroupTopic(groupId);
        }
    }

    /**
     * Asks for confirmation before a resend. Only the ensure button calls resendChatMsg; cancel
     * does nothing.
     */
    protected void showResendDialog(final ChatEntity chatEntity) {
        DialogUtil.showPostTips(NewChatActivity.this, getString(R.string.ui_text9), getString(R.string.msg_chat_resend_msg), getString(R.string.ui_text12), //
                getString(R.string.ui_text11), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        resendChatMsg(chatEntity);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });

    }

    /**
     * Shared callback for the group topic request (717) and for adding an emoji (790). Failures
     * show a toast only for 790; any other command is ignored.
     */
    IFreebaoCallback topicFreebaoCallback = new IFreebaoCallback() {

        public void onException(Object... objects) {

            // objects[0] carries the command number. Its toString must parse as an int, or
            // Integer.valueOf throws.
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                DialogUtil.showToast(getString(R.string.student_add_failed), NewChatActivity.this);
            }
        }

        public void onError(Object... objects) {
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                DialogUtil.showToast(getString(R.string.student_add_failed), NewChatActivity.this);
            }
        }

        public void onUpdateUI(Object... objects) {
        }


        public void onSuccess(Object... objects) {
            // Late results are dropped once the activity is no longer active, so views are not
            // touched.
            if (!isActive) {
                return;
            }
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 717) {//获取群置顶
                ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) objects[1];
                // Only the first map's "topic" entry is read. A null topic clears hasTopic and
                // hides both the slide and topic layouts.
                topic = (Topic) dataArrayList.get(0).get("topic");

                if (topic != null) {
                    hasTopic = true;

                    showTopic(topic);
                } else {
                    hasTopic = false;
                    slideLayout.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.GONE);
                }

            } else if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) objects[1];
                HashMap<String, Object> data = dataArrayList.get(0);
                updateEmojiFavor(data);
                DialogUtil.showToast(getString(R.string.student_add_success), NewChatActivity.this);
            }
        }

    };

    /**
     * Used by the add-sticker item in showLongClickListener. On success it calls updateEmojiFavor
     * with the first result map and dismisses the progress dialog that showDialog opened.
     */
    IFreebaoCallback cartoonCallBack = new IFreebaoCallback() {
        @Override
        public void onException(Object... objects) {
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                DialogUtil.showToast(getString(R.string.student_add_failed), NewChatActivity.this);
            }
        }

        @Override
        public void onError(Object... objects) {
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                DialogUtil.showToast(getString(R.string.student_add_failed), NewChatActivity.this);
            }
        }

        @Override
        public void onUpdateUI(Object... objects) {

        }

        @Override
        public void onSuccess(Object... objects) {
            if (!isActive) {
                return;
            }
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 790) { //添加表情到学生端
                DialogUtil.cancelDialog();
                ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) objects[1];
                HashMap<String, Object> data = dataArrayList.get(0);
                updateEmojiFavor(data);
                DialogUtil.showToast(getString(R.string.student_add_success), NewChatActivity.this);
            }
        }
    };

    /**
     * Creates the adapter over the current cursor and routes every row gesture back to this
     * activity through ActionInterface.
     */
    @Override
    protected void initAdapter() {
        cursorAdapter = new ChatCursorAdapter(this, cursor, false);
        cursorAdapter.setGroup(isGroup);
        cursorAdapter.setSelfVip(userIsVip);
        cursorAdapter.setActionInterface(new ChatBaseCursorAdapter.ActionInterface() {
            public void resend(ChatEntity entity) {
                showResendDialog(entity);
            }

            public void onFaceLongClick(String id) {
                atFriend(id);
            }

            // Opens the picture viewer. A background thread loads all pictures of the conversation
            // and finds the tapped one by message id. The list is cut to a window if it is long,
            // and the result is posted to the main handler to drive transferee.
            public void clickPic(final ImageView imageView, String chatEntityId, String content) {

                new Thread() {
                    @Override
                    public void run() {
                        // Types 7 and 21 are the two picture types that the loop below and
                        // uploadPic handle.
                        List<ChatEntity> chatEntities = DBCommon.TableChatDetail.getAllMessage(getApplicationContext(), userid, isGroup, 7, 21);

                        List<HashMap<String, String>> datasHashMap = new ArrayList<>();
                        List<String> sourceUrlList = new ArrayList<>();

                        int curIndex = 0;
                        for (int i = 0; i < chatEntities.size(); i++) {
                            ChatEntity chatEntity = chatEntities.get(i);
                            HashMap<String, String> maps = new HashMap<>();
                            String path = chatEntity.getUploadPath();
                            String realPath = chatEntity.getContent();
                            String pindexType = chatEntity.getType();
                            // A non-numeric type makes parseInt throw, which ends this thread
                            // without opening the viewer.
                            int type = Integer.parseInt(pindexType);
                            if (type == 7) {
                                // Type 7 content is rewritten through getNewPicUrl only when it
                                // contains "width", falling back to the raw content if that yields
                                // an empty value. Type 21 content is always rewritten.
                                if (realPath.contains("width")) {
                                    realPath = ChatEntity.getNewPicUrl(realPath);
                                    if (FuncUtil.isStringEmpty(realPath)) {
                                        realPath = chatEntity.getContent();
                                    }
                                }
                            } else if (type == 21) {
                                realPath = ChatEntity.getNewPicUrl(realPath);
                            }
                            String chatId = chatEntity.getMessageId();
                            if (chatId.equals(chatEntityId)) {
                                curIndex = i;
                            }
                            // The local path is used when that file exists or when there is no
                            // upload path. Otherwise the upload path is used.
                            String imagePath = path;
                            if (FuncUtil.isFileExist(realPath) || FuncUtil.isStringEmpty(path)) {
                                imagePath = realPath;
                            }
                            maps.put("imagePath", imagePath);
                            datasHashMap.add(maps);
                            sourceUrlList.add(imagePath);
                        }
                        // curIndex starts at 0 and stays below the size once the id is found, so
                        // this returns only when no picture rows exist.
                        if (datasHashMap.size() <= curIndex) {
                            return;
                        }
                        // More than 20 pictures are cut to a window of 9. For example, with 30
                        // pictures: tapping index 3 keeps 0..8 at index 3; tapping 25 (above
                        // 30-1-9=20) keeps 21..29 at index 4; tapping 12 keeps 12..20 and starts
                        // at 0.
                        if (datasHashMap.size() > MAX_PIC_COUNT) {
                            int size = datasHashMap.size();
                            List<HashMap<String, String>> compressDatasHashMap = new ArrayList<>();
                            List<String> compressSourceUrlList = new ArrayList<>();
                            if (curIndex < STANDARD_PIC_COUNT) {

                                for (int i = 0; i < size; i++) {
                                    if (i >= STANDARD_PIC_COUNT) {
                                        break;
                                    }
                                    compressDatasHashMap.add(datasHashMap.get(i));
                                    compressSourceUrlList.add(sourceUrlList.get(i));
                                }
                            } else if (curIndex > (size - 1 - STANDARD_PIC_COUNT)) {
                                // The start index equals size - 9, so the window is the last 9
                                // pictures.
                                for (int i = size - 1 - STANDARD_PIC_COUNT + 1; i < size; i++) {
                                    compressDatasHashMap.add(datasHashMap.get(i));
                                    compressSourceUrlList.add(sourceUrlList.get(i));
                                }
                                curIndex = curIndex - (size - STANDARD_PIC_COUNT);
                            } else {
                                // This branch only runs when curIndex is at most size - 10, so
                                // curIndex + 8 stays inside the list.
                                for (int i = curIndex; i <= curIndex + STANDARD_PIC_COUNT - 1; i++) {
                                    compressDatasHashMap.add(datasHashMap.get(i));
                                    compressSourceUrlList.add(sourceUrlList.get(i));
                                }
                                // 截取的列表从当前图片开始
                                curIndex = 0;
                            }
                            datasHashMap = compressDatasHashMap;
                            sourceUrlList = compressSourceUrlList;
                        }
                        final List<String> finalSourceUrlList = sourceUrlList;
                        final int finalCurIndex = curIndex;
                        // Transferee and its views are driven from the main thread, so the results
                        // are handed over through mMainHandler. onDestroy removes pending posts.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The origin list holds the tapped thumbnail once for each source
                                // URL, so both lists passed to config have the same length.
                                List<Object> originList = new ArrayList<>();
                                originList.clear();
                                for (int i = 0; i < finalSourceUrlList.size(); i++) {
                                    originList.add(imageView);
                                }
                                config.setSourceImageList(finalSourceUrlList);
                                config.setNowThumbnailIndex(finalCurIndex);
                                config.setFirstThumbnailIndex(finalCurIndex);
                                config.setOriginImageList(originList);

                                transferee.apply(config).show(
                                        new Transferee.OnTransfereeStateChangeListener() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });

                            }
                        });


                    }
                }.start();
            }

            // The message id goes to the player as "path" and the thumbnail URL as "imagePath".
            // The transition bundle is built from the tapped ImageView.
            public void clickVideo(ImageView imageView, String id, String url) {
                Intent intent = new Intent(NewChatActivity.this, VideoPlayerActivity.class);
                intent.putExtra("path", id);
                intent.putExtra("imagePath", url);
                intent.putExtra("chatvideo", true);
                intent.putExtras(ActivityTransitionLauncher
                        .with(NewChatActivity.this)
                        .from(imageView)
                        .createBundle());

                startActivity(intent);
                // 动画切换效果
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }

            public void updateVoicePath(String path, String uaMessagId) {
                chatService.updateContent(path, uaMessagId);
                updateCursor(false, false);
            }

            public void clickCard(String uuid) {
                Intent info = new Intent(NewChatActivity.this, UserInfoActivityNew.class);
                info.putExtra("userid", uuid);
                NewChatActivity.this.startActivity(info);
                NewChatActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

            }

            // Only the "id" field of the JSON content is sent to takeRedPacket, with "1" for
            // groups and "0" otherwise. The row is then marked with status "1" and saved through
            // translateFinish, which writes it and reloads the list. A parse failure is printed
            // and leaves the status unchanged.
            public void clickGifts(ChatEntity chatEntity) {
                try {
                    JSONObject json = new JSONObject(chatEntity.getContent());
                    String id = JSONUtils.getString(json, "id");
                    String userId = JSONUtils.getString(json, "userId");
                    String num = JSONUtils.getString(json, "num");
                    String wishes = JSONUtils.getString(json, "wishes");
                    String money = JSONUtils.getString(json, "money");


                    // The request is sent whatever the current red packet status of the row.
                    freebaoService.takeRedPacket(id, isGroup ? "1" : "0");//领取红包


                    if (!"1".equals(chatEntity.getRedpacketStatus())) {
                        chatEntity.setRedpacketStatus("1");
                        translateFinish(chatEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onGuide(View view) {

            }

            // Replaces the input with the given text by clearing it first and then appending.
            public void reEdit(String text) {
                mInputFragment.setInput("");
                mInputFragment.appendInput("" + text);
            }

            @Override
            public void onFaceClick(View view, int index) {
            }
        });
    }


    // 输入框显示状态
    boolean isInput = false;

    /**
     * Sender id from the last typing notification. updateUiInput compares it with userid.
     */
    String sendID = "";
    /**
     * Thresholds for the picture window in clickPic: above 20 pictures, only 9 are passed to the
     * viewer.
     */
    private final int MAX_PIC_COUNT = 20;
    private final int STANDARD_PIC_COUNT = 9;

    /**
     * Rewrites the conversation summary from the last cursor row, with the unread count set to 0.
     * An empty cursor deletes the summary instead.
     */
    protected void updateHistory() {
        if (cursor.getCount() == 0) {
            DBCommon.TableChatHistory.delChatHistory(this, myId, userid, isGroup);
        } else {
            if (cursor.moveToLast()) {
                ChatEntity entity = new ChatEntity();
                entity.getValues(cursor);
                entity.setOnline(true);
                entity.setSelfId(myId);
                entity.setOtherId(userid);
                entity.setUnreadCount(0);
                if (!isGroup) {
                    entity.setFriendName(name);
                    entity.setFriendFacePath(facepath);
                } else {
                    // Direction 2 marks a received message (dealRecvChatMsg sets it), so a group
                    // summary shows the last other member's name and face and shows blanks for the
                    // user's own message.
                    if (Integer.valueOf(entity.getDirection()) == 2) {
                        entity.setFriendName(entity.getNickName());
                        entity.setFriendFacePath(entity.getFacePath());
                    } else {
                        entity.setFriendName("");
                        entity.setFriendFacePath("");
                    }
                }
                DBCommon.TableChatHistory.updateChatHistory(this, entity);
            }
        }
    }


    @Override
    protected Cursor getCursor() {
        // The default load is the paged query, because getQuerySql receives false.
        return getCursor(false);
    }

    /**
     * With sendMsg true, every row is returned ordered by date and _id. Otherwise the rows are
     * counted, and only the newest getMessageCount() rows are kept with "limit offset,count". For
     * example, 120 rows and a count of 45 give "limit 75,45", which is rows 76 to 120.
     */
    protected String getQuerySql(boolean sendMsg) {
        String selection = getSelection();

        String sql = "select * from chat_detail where " + selection;
        if (!sendMsg) {
            int messageCount = getMessageCount();
            String sqlCountAll = "select count(_id) from chat_detail where " + selection;
            Cursor cursorAll = DictionaryOpenHelper.getInstance(this).rawQuery(sqlCountAll, getWhereArgs());
            // If the count query yields no cursor, the plain query without order or limit is
            // returned.
            if (cursorAll == null) {
                return sql;
            }
            int messageCountAll = 0;
            if (cursorAll.moveToFirst()) {
                messageCountAll = cursorAll.getInt(0);
            }

            cursorAll.close();
            String order_sql = "select * from chat_detail where " + selection + " order by date, _id";
            sql = order_sql;
            if (messageCountAll > messageCount) {
                String limitSql = " limit " + (messageCountAll - messageCount) + "," + messageCount;
                sql = order_sql + limitSql;
            }


        } else {
            String order_sql = sql + " order by date, _id";
            sql = order_sql;
        }
        return sql;
    }

    private String getSelection() {
        // A group matches on group_id. A private chat matches rows sent to the peer (direction 1)
        // or received from the peer (direction 2).
        return isGroup ? "group_id=? and is_group=1" : "((toid=? and send_dercition=1) or (fromid=? and send_dercition=2)) and is_group=0";
    }

    /**
     * The number of arguments matches the placeholders in getSelection: one for groups and two for
     * private chats.
     */
    private String[] getWhereArgs() {
        if (isGroup) {
            return new String[]{userid};
        } else {
            return new String[]{userid, userid};
        }
    }

    /**
     * After a 1000 ms delay, queues a guide anchored on image_translate. The Chinese or English
     * drawable is chosen by whether the system language is Chinese.
     */
    protected void showGuide() {
        final View root = getWindow().getDecorView();
        handler.postDelayed(new Runnable() {
            public void run() {
                List<GuideUtil.GuideEntity> globalGuideList = new ArrayList<GuideUtil.GuideEntity>();

                int cnRes = R.drawable.guide_translator_chat_cn;
                if (!FuncUtil.isAppSystemCn(getApplicationContext())) {
                    cnRes = R.drawable.guide_translator_chat_en;
                }
                globalGuideList.add(GuideUtil.getGuideEntity(getApplicationContext(), image_translate, 3, cnRes, "guide_translator"));
                GuideUtil.guide(getApplicationContext(), globalGuideList);
            }
        }, 1000);
    }

    /**
     * Besides running the query, this recomputes curPageIndex in pages of 15 from the rows minus
     * extraMsgCount, rounding up. For example, 47 rows with extraMsgCount 2 give (45+14)/15 = 3.
     * An empty result gives 1.
     */
    protected Cursor getCursor(boolean needQueryPageAndShow) {
        String sql = getQuerySql(needQueryPageAndShow);
        Cursor cursor = DictionaryOpenHelper.getInstance(this).rawQuery(sql, getWhereArgs());
        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    curPageIndex = 1;
                } else {
                    curPageIndex = (cursor.getCount() - extraMsgCount + 15 - 1) / 15;
                }
            } catch (Exception e) {
            }

        }
        return cursor;
    }


    /**
     * Teardown order: stop broadcasts, unbind the service, stop the typing timer, drop the
     * withdraw acknowledgement ids, and remove posts still pending on mMainHandler, such as the
     * viewer launch from clickPic.
     */
    @Override
    protected void onDestroy() {
        // 广播
        unresigterBroadcast();
        unbindService(serviceConn);
        if (timer != null) {
            timer.cancel();
        }
        withData.clear();
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Starts ChatService as a started service and also binds to it, so sendForwardMessage and
     * setServiceCallback run once the binding completes. The topic request is made only when the
     * chat is a group.
     */
    protected void init() {
        super.init();
        // 初始化广播 请求置顶
        registerBroadcast();
        Intent chat = new Intent(this, ChatService.class);
        startService(chat);
        bindService(chat, serviceConn, BIND_AUTO_CREATE);
        requestTopic(userid);
    }

    @Override
    protected void initView() {
        super.initView();
        if (!isGroup) {
            // Private chats show the title that RemarkCache.findRemark returns for the peer id and
            // name.
            chat_user.setText(RemarkCache.findRemark(userid, name));
        }

    }

    /**
     * The first argument to refreshParam follows FuncUtil.isSystemCn. The new-function badge is
     * shown only outside video class, when GuideUtil asks for it.
     */
    private void initInputExtra() {
        if (FuncUtil.isSystemCn(this)) {
            mAudioRecognition.refreshParam(true, false);
        } else {
            mAudioRecognition.refreshParam(false, false);
        }
        if (!VideoMsg.isVideoClass()) {
            if (GuideUtil.needShowChatNew(this)) {
                mInputFragment.showFuncNew();
            }
        }

    }

    public ChatServiceInterface getChatService() {
        return chatService;
    }

    /**
     * After this call the service reports to recvData, updateUi, groupDismissd, updateUiInput and
     * withDrawMsg on this activity.
     */
    protected void setServiceCallback() {
        chatService.setChatServiceCallback(this);
    }

    /**
     * Raises the page index and reloads with BEFORE_FIRST, the scroll type used when older rows
     * are added above.
     */
    @Override
    protected void loadMoreData() {
        curPageIndex++;
        updateCursor(false, UpdateScrollType.BEFORE_FIRST, false);
    }

    /**
     * Builds a type "1" request addressed to the user, carrying the group id or the peer as
     * sender. It is sent only while the service is bound.
     */
    protected void pullChatMsg() {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setReceiverId(myId);
        if (isGroup) {
            chatEntity.setGroupId(userid);
        } else {
            chatEntity.setSenderId(userid);

        }

        chatEntity.setGroup(isGroup);
        chatEntity.setPositive(true);
        chatEntity.setType("1");
        if (chatService != null) {
            chatService.sendChatMsg(chatEntity);
        }

    }

    /**
     * The header opens GroupPageActivity with request code 546. onActivityResult reads its answer.
     */
    @Override
    protected void setListener() {
        super.setListener();
        detailImage.setVisibility(View.VISIBLE);
        detailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent info = new Intent(NewChatActivity.this, GroupPageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGroup", isGroup);
                if (isGroup) {
                    Group group = new Group();
                    group.setGroupId(userid);
                    group.setCity(city);
                    bundle.putSerializable("group", group);
                } else {
                    bundle.putString("userId", userid);
                    bundle.putString("facePath", facepath);
                    bundle.putString("nickName", name);
                }
                info.putExtras(bundle);
                NewChatActivity.this.startActivityForResult(info, 546);
                NewChatActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

            }
        });

    }

    /**
     * Looks up the message id at the given position, deletes that row and reloads. A position
     * outside the cursor does nothing.
     */
    @Override
    protected void delete(int deletePosition) {
        if (cursor.moveToPosition(deletePosition)) {
            String uuid = new ChatEntity(cursor).getMessageId();
            DBCommon.TableChatDetail.delChatMsg(this, uuid);
            updateCursor(true, false);
        }

    }

    /**
     * Runs the collapse animation on the row view and refreshes the adapter when the animation
     * starts. No row is deleted by this overload.
     */
    protected void delete(View view, final int deletePosition) {
        collapse(view, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                cursorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Shrinks the view's height linearly over 200 ms and sets it to GONE at the final frame. For
     * example, a 120 px view is 90 px at an interpolated time of 0.25.
     */
    private void collapse(final View v, Animation.AnimationListener l) {
        if (null == v) {
            return;
        }
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // willChangeBounds returning true tells the framework that each step changes
                    // layout, which requestLayout applies.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (null != l) {
            a.setAnimationListener(l);
        }
        a.setDuration(200);
        v.startAnimation(a);
    }

    /**
     * Builds the long-press menu for the row at selectPosition. Types 1 and 18 get translate and
     * copy. Type 9 gets add-sticker unless already saved. Every row gets delete, and the user's
     * own messages get withdraw.
     */
    @Override
    public void showLongClickListener() {
        final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
        alertDialogUtil.setTitle(getString(R.string.ui_text185));//操作

        ChatEntity entity = null;
        if (!cursor.moveToPosition(selectPosition)) {
            return;
        }
        // 根据当前位置获取实体对象
        entity = new ChatEntity(cursor);
        int type = Integer.valueOf(entity.getType());

        final String msg = entity.getContent();
        boolean canTrans = false;
        if (1 == type || 18 == type) {
            canTrans = true;
        }
        boolean isCartoon = false;
        if (9 == type) {
            isCartoon = true;
        }

        final List<String> list = new ArrayList<String>();
        if (canTrans) {
            list.add(getString(R.string.translate));
            list.add(getString(R.string.ui_text236));
        }
        if (isCartoon) {
            String imgPath = "cartoon_%%%%%" + entity.getContent();
            CartoonOrVideoInfo cartoonInfo = new CartoonOrVideoInfo();
            cartoonInfo.setId("");
            cartoonInfo.setLocalPath("");
            cartoonInfo.setRealPath(imgPath);
            cartoonInfo.setType("0");
            boolean exists = DictionaryOpenHelper.existsCartoonPath(this, cartoonInfo);
            if (!exists) {
                list.add(getString(R.string.ui_text237));
            }
        }
        list.add(getString(R.string.ui_text124));

        // Withdraw is offered only when the row's sender id equals myId.
        if (entity.getSenderId().equals(myId)) {
            list.add(getString(R.string.withdraw_msg));
        }

        final ChatEntity chatEntity = entity;
        alertDialogUtil.setContent(new DialogItemAdapter(this, list), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialogUtil.cancel();
                String item = list.get(position);
                // Items are matched by label text, not by position, so the order of the list does
                // not affect dispatch.
                if (item.equalsIgnoreCase(getString(R.string.ui_text236))) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Content holding "<qwq>" copies only the part before it. Content that is only
                    // "<qwq>" splits to an empty array and copies nothing.
                    if (msg.contains("<qwq>")) {
                        String[] body = msg.split("<qwq>");
                        if (body.length <= 0) {
                            return;
                        }
                        clipboard.setText(body[0]);
                    } else {
                        clipboard.setText(msg);
                    }
                } else if (item.equalsIgnoreCase(getString(R.string.ui_text124))) {
                    showDeleteDialog();
                } else if (item.equalsIgnoreCase(getString(R.string.translate))) {
                    translate(chatEntity);
                } else if (item.equalsIgnoreCase(getString(R.string.ui_text237))) {
                    String imgPath = chatEntity.getContent();
                    CartoonOrVideoInfo cartoonInfo = new CartoonOrVideoInfo();
                    cartoonInfo.setId("");
                    cartoonInfo.setLocalPath("");
                    cartoonInfo.setRealPath(imgPath);
                    cartoonInfo.setType("0");
                    boolean existed = DictionaryOpenHelper.existsCartoonPath(NewChatActivity.this, cartoonInfo);
                    if (existed) {
                        DialogUtil.showToast(getString(R.string.ui_text240), NewChatActivity.this);
                    } else {
                        DialogUtil.showDialog(NewChatActivity.this);
                        FreebaoService freebaoService = new FreebaoService(NewChatActivity.this, cartoonCallBack);
                        freebaoService.addCartoon(cartoonInfo);
                    }
                } else if (item.equalsIgnoreCase(getString(R.string.withdraw_msg))) {
                    handlerWithDraw(chatEntity);
                }

            }
        });
        alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialogUtil.cancel();
            }
        });
        alertDialogUtil.show();
    }

    /**
     * In video class the target language is forced to the system language. An empty selection
     * shows a hint, no network shows error_4, and otherwise a Translator sends the request.
     */
    protected void translate(ChatEntity chatEntity2) {
        if (VideoMsg.isVideoClass()) {
            selectLanguage = getSysLanguage();
        }
        if (FuncUtil.isStringEmpty(selectLanguage)) {
            Toast.makeText(this, R.string.msg_translate_select_language, Toast.LENGTH_SHORT).show();
        } else {
            // 判断网络状态
            if (FuncUtil.isNetworkAvailable(this)) {
                new Translator(this, selectLanguage, chatEntity2).translate();
            } else {
                DialogUtil.showToast(getString(R.string.error_4), this);
            }
        }

    }

    /**
     * Any language code starting with "zh" maps to the first LANGUAGE_KEYS entry, and all others
     * to the second.
     */
    private String getSysLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.startsWith("zh")) {
            return Language.LANGUAGE_KEYS[0];
        } else {
            return Language.LANGUAGE_KEYS[1];
        }
    }

    /**
     * One Translator per request. It is its own callback, so the result is written back into the
     * same entity it sent.
     */
    public class Translator implements IFreebaoCallback {

        Context context;
        String language;
        ChatEntity entity;

        FreebaoService service;

        public Translator(Context context, String lan, ChatEntity entity) {
            this.context = context;
            this.language = lan;
            this.entity = entity;
        }

        /**
         * Like the copy action, only the text before "<qwq>" is sent for translation.
         */
        public void translate() {
            FreebaoService service = new FreebaoService(context, this);
            String content = entity.getContent();
            if (content.contains("<qwq>")) {
                String[] body = content.split("<qwq>");
                if (body.length <= 0) {
                    return;
                }
                content = body[0];
                service.translatePost(content, language);
            } else {
                service.translatePost(content, language);
            }
        }


        /**
         * Ignored once inactive. Both supported commands write translateResult into the entity and
         * persist it through translateFinish. For 8007, an empty result shows a failure toast
         * instead.
         */
        public void onSuccess(Object... objects) {
            if (!isActive) {
                return;
            }
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 8006) {//多行文本翻译
                ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) objects[1];
                String result = (String) dataArrayList.get(0).get("translateResult");
                entity.setTranslation(result);

                translateFinish(entity);
            } else if (cmd == 8007) {//语音翻译
                ArrayList<HashMap<String, Object>> dataArray = (ArrayList<HashMap<String, Object>>) objects[1];
                String result = (String) dataArray.get(0).get("translateResult");
                if (FuncUtil.isStringEmpty(result)) {
                    Toast.makeText(context, R.string.msg_translate_voice_failed, Toast.LENGTH_SHORT).show();
                } else {
                    entity.setTranslation(result);
                    translateFinish(entity);
                }
            }
        }

        public void onException(Object... objects) {
            failed(objects);
        }


        public void onError(Object... objects) {
            failed(objects);
        }

        public void onUpdateUI(Object... objects) {
        }


        /**
         * For any command other than 8006 or 8007, the toast text stays empty.
         */
        private void failed(Object... objects) {
            if (!isActive) {
                return;
            }
            int cmd = Integer.valueOf(objects[0].toString());
            String message = "";
            if (cmd == 8006) {
                message = getString(R.string.msg_translate_text_failed);
            } else if (cmd == 8007) {
                message = getString(R.string.msg_translate_voice_failed);
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the changed entity to chat_detail, then reloads with BEFORE_LAST so the updated row
     * stays in view.
     */
    public void translateFinish(ChatEntity chatEntity) {
        DBCommon.TableChatDetail.updateChatMsg(this, chatEntity);
        updateCursor(false, UpdateScrollType.BEFORE_LAST, false);
    }

    /**
     * The icon is taken from selectLanguage, not from lan, because setSysTran may have replaced an
     * empty value with the app default.
     */
    protected void setLanguage(String lan) {
        setSysTran(lan);
        image_translate.setImageResource(Language.getImageResId(selectLanguage));

    }

    /**
     * Repeating the current non-empty language returns early. The literal "null" turns server-side
     * translation off, and any other value registers it. The choice is then saved in chatSet.
     */
    @Override
    protected void languagetrans(String lan) {
        if (lan.equals(selectLanguage)) {
            if (!FuncUtil.isStringEmpty(selectLanguage)) {
                return;
            }
        }

        selectLanguage = lan;
        setLanguage(lan);
        // The string "null" is compared as text, not as a null reference.
        if ("null".equals(lan)) {
            freebaoService.cancelchatTranslator(userid);
        } else {
            freebaoService.chatTranslator(userid, lan);
        }
        chatSet.setLanguage(lan);
        DBCommon.TableChatSet.setChatSet(this, chatSet);
    }

    /**
     * When both the new and current values are empty, the app default is adopted and registered
     * with the server. Otherwise lan is taken as it is, even if empty.
     */
    private void setSysTran(String lan) {
        // 设置翻译
        if ("".equals(lan) && "".equals(selectLanguage)) {
            selectLanguage = app.getDefaultTransLanguage();
            freebaoService.chatTranslator(userid, app.getDefaultTransLanguage());
        } else {
            selectLanguage = lan;
        }
    }

    /**
     * Sets the chat type to "2" in video class and "1" otherwise, as sendMessage does, then hands
     * the entity to the service and reloads.
     */
    protected void resendChatMsg(final ChatEntity chatEntity) {
        if (VideoMsg.isVideoClass()) {
            chatEntity.setChatType("2");
        } else {
            chatEntity.setChatType("1");
        }

        chatService.resendChatMsg(chatEntity);
        updateCursor(false, false);
    }

    /**
     * On every resume: marks this conversation as open, reloads own profile and chat settings,
     * clears unread counts and notifications, and refreshes the input extras.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Records the open peer id in the application object. onPause resets it to "", and isChat
        // reads it.
        app.setUserid(userid);

        refreshInfo();
        setChatSet();

        clearUnreadCount();

        if (chatService != null) {
            chatService.clearNotify();
        }

        initInputExtra();
        // A new LiveHelper is created on every resume while mNeedGuide is false.
        if (!mNeedGuide) {
            mLiveHelper = new LiveHelper(this,this);
        }

    }

    /**
     * The unread counter is reset on a separate thread.
     */
    protected void clearUnreadCount() {
        new Thread() {
            public void run() {
                DBCommon.TableChatHistory.clearUnreadCount(getApplicationContext(), myId, userid, isGroup);
            }
        }.start();

    }

    /**
     * Puts the user's own nickname and face into infoMap under myId so the adapter can draw the
     * user's rows. The same values are kept for outgoing entities.
     */
    protected void refreshInfo() {
        UserInfo info = new UserInfo(this);
        ChatEntity entity = new ChatEntity();
        entity.setNickName(info.getNickname());
        entity.setFacePath(info.getFacePath());
        infoMap.put(myId, entity);
        cursorAdapter.setInfoMap(infoMap);
        myNickname = info.getNickname();
        myFacePath = info.getFacePath();
    }

    /**
     * Loads the stored settings for this conversation. When none exist, a fresh ChatSet is
     * created, so language and background both fall back to "".
     */
    protected void setChatSet() {
        chatSet = DBCommon.TableChatSet.getChatSet(this, myId, userid, isGroup);
        String lan = "";
        String bgUrl = "";
        if (chatSet != null) {
            if (isGroup) {
                String chatName = chatSet.getName();
                // An empty group name falls back in turn to the stored group name, the name passed
                // in, and FuncUtil's default group name.
                if (FuncUtil.isStringEmpty(chatName)) {
                    Group group = DictionaryOpenHelper.findGroup(myId, userid, this);
                    if (group != null) {
                        chatName = group.getGroupName();
                    }
                    if (FuncUtil.isStringEmpty(chatName)) {
                        chatName = this.name;
                    }
                    if (FuncUtil.isStringEmpty(chatName)) {
                        chatName = FuncUtil.getGroupDefaultName(this, userid);
                    }
                    chat_user.setText(chatName);
                }
            }
            lan = chatSet.getLanguage();

            bgUrl = chatSet.getBgUrl();

        } else {
            chatSet = new ChatSet();
            chatSet.setGroup(isGroup);
            chatSet.setSelfId(myId);
            chatSet.setOtherId(userid);
        }

        setLanguage(lan);
        setBackground(bgUrl);

    }

    /**
     * Decodes and rotates a new background only when the URL differs from the current one,
     * ignoring case. The bitmap is scaled to the screen size.
     */
    protected void setBackground(String bgUrl) {

        if (!bgUrl.equalsIgnoreCase(this.bgUrl)) {

            final DisplayMetrics metric = getResources().getDisplayMetrics();

            Bitmap backgroud = ImageUtils.getBitmap(bgUrl, metric.widthPixels, metric.heightPixels);
            Bitmap rotatedBitmap = ImageTool.rotateBitmapLocal(bgUrl, backgroud);

            ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBackground.setImageBitmap(rotatedBitmap);
            this.bgUrl = bgUrl;
        }

        // An empty URL switches the scale type to MATRIX.
        if (FuncUtil.isStringEmpty(bgUrl)) {
            ivBackground.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }


    /**
     * Clearing the user id here is what makes isChat report no open conversation while this screen
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        app.setUserid("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 546 answers from the group page. "isCleanData" empties the adapter; otherwise the
        // title and a non-zero member count are taken from the extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == 546) {
                if (data != null && data.getBooleanExtra("isCleanData", false)) {
                    // 清空adapter
                    cursorAdapter.changeCursor(null);

                } else if (data != null) {
                    // 群名称
                    String groupName = data.getStringExtra("newGroupName");
                    if (FuncUtil.isStringEmpty(groupName)) {
                        chat_user.setText(name);
                    } else {
                        chat_user.setText(groupName);
                    }
                    int memberCount = data.getIntExtra("memberCount", 0);
                    if (memberCount != 0) {
                        chat_number.setText("(" + memberCount + ")");
                    }
                }
            } else if (requestCode == 65281) {
                Bundle bundle = data.getExtras();
                String picPath = bundle.getString("localPath");
                String messageId = bundle.getString("messageId");
                chatService.updateContent(messageId, picPath);
                updateCursor(false, false);

            }
        }
    }

    /**
     * Builds an outgoing entity whose message id and uuid both equal the given stamp. It is marked
     * with status "2" and direction "1" and carries the user's own nickname, face and VIP flag
     * (defaulting to "0").
     */
    protected ChatEntity getSendChatEntity(int type, String content, String voiceText, int voiceTime, long sendTime, long uuid) {
        ChatEntity entity = new ChatEntity();
        // 聊天发送消息msgCode
        if (!mNeedGuide) {
            entity.setMsgCode("0x9101");
        }

        // For type 18, voiceText is stored as the entity's language.
        if (type == 18) {
            entity.setLanguage(voiceText);
        }

        entity.setMessageId(uuid + "");
        entity.setUuid(uuid + "");
        // Only type 21 content is converted through getNewpicLocalData. The other branches store
        // the content unchanged.
        if (type == 21) {
            entity.setContent(ChatEntity.getNewpicLocalData(content));
        } else if (type == 20) {
            entity.setContent(content);
        } else if (type == 6) {
            entity.setContent(content);
        } else {
            entity.setContent(content);
        }
        entity.setSenderId(myId);
        entity.setVoiceText(voiceText);
        entity.setPlatform(1);// android
        if (isGroup) {
            entity.setGroupId(userid);
            entity.setGroupName(name);
            entity.setGroupCity(city);
            entity.setGroupFacePath(facepath);
        } else {
            entity.setFriendName(name);
            entity.setFriendFacePath(facepath);
            entity.setReceiverId(userid);

            // Private chats attach the sender's latitude and longitude. Any exception from reading
            // the location leaves them unset.
            try {
                LocationInfo locationInfo = app.getLocationInfo();
                entity.setSenderLat(String.valueOf(locationInfo.getLatitude()));
                entity.setSenderLng(String.valueOf(locationInfo.getLongitude()));
            } catch (Exception e) {
            }

        }

        entity.setType("" + type);
        // 发送自己的头像与昵称
        entity.setNickName(myNickname);
        entity.setFacePath(myFacePath);
        entity.setVoiceTime("" + voiceTime);
        entity.setTimeStamp("" + sendTime);
        entity.setUpdateTime("" + sendTime);
        entity.setGroup(isGroup);
        entity.setStatus("2");
        // 自己发送给别人
        entity.setDirection("1");

        entity.setSelfId(myId);

        entity.setOtherId(userid);
        //vip
        entity.setIsVip(TextUtils.isEmpty(userIsVip) ? "0" : userIsVip);

        // Type 9 gets a cartoon code derived from its content by EmojiUtil.
        if (type == 9) {
            entity.setCartoonCode(EmojiUtil.getCartoonCode(content));
        }
        return entity;
    }

    /**
     * Synchronized so that two sends cannot read and update lastSendTime together. Each stamp is
     * at least lastSendTime + 1, so ids stay unique and increasing within this activity.
     */
    @Override
    protected synchronized void sendMessage(int type, String content, int voiceTime, String voiceText) {

        // Two messages of one millisecond (two album pictures) would share their id.
        long timeStamp = Math.max(System.currentTimeMillis(), lastSendTime + 1);
        // Type 24 marks the start of a recording and keeps its stamp. The following type 8 or 18
        // message reuses that stamp once, so it shares the id of the placeholder that cancelVoice
        // would delete.
        if (type == 24) {//录音消息
            voiceTmpMessageId = timeStamp;
        } else {
            if ((type == 8 || type == 18) && voiceTmpMessageId > 0) {
                timeStamp = voiceTmpMessageId;
                voiceTmpMessageId = 0;
            }
        }
        long sendTime = timeStamp;
        // This only fires for a reused recording stamp. For example, if recording started at 5000
        // and a picture then set lastSendTime to 5001, the voice message keeps id 5000 but gets
        // send time 5002.
        if (lastSendTime > 0 && timeStamp < lastSendTime) {
            lastSendTime += 1;
            sendTime = lastSendTime;
        }
        lastSendTime = sendTime;
        ChatEntity chatEntity = null;
        if (type == 18) {
            chatEntity = getSendChatEntity(type, content, voiceText, voiceTime, sendTime, timeStamp);
        } else {
            chatEntity = getSendChatEntity(type, content, "", voiceTime, sendTime, timeStamp);
        }
        // A type 8 message with voiceText stores that value as the upload path and gets status
        // "9".
        if (type == 8 && !FuncUtil.isStringEmpty(voiceText)) {
            chatEntity.setUploadPath(voiceText);
            chatEntity.setStatus("9");
        }
        if (VideoMsg.isVideoClass()) {
            chatEntity.setChatType("2");
        } else {
            chatEntity.setChatType("1");
        }
        // Counts rows added since the last load. getCursor subtracts this count when computing the
        // page index.
        extraMsgCount += 1;
        // Outside the service path, the two picture types are uploaded before sending. The
        // UploadCallback sends the message once the server path is known.
        if (!mNeedGuide) {
            if (type == 7 || type == 21) {
                uploadPic(chatEntity);
            } else {
                sendChatMsg(chatEntity);
            }
        } else {
            sendChatMsg(chatEntity);
        }

    }

    /**
     * Type 21 content is first resolved to a file path. A missing file returns without uploading
     * or sending.
     */
    private void uploadPic(ChatEntity chatEntity) {
        int type = Integer.valueOf(chatEntity.getType());
        String picPath = chatEntity.getContent();
        if (type == 21) {
            picPath = ChatEntity.getNewPicUrl(picPath);
        }

        File file = new File(picPath);
        if (!file.exists() || file.length() < 0) {
            return;
        }

        UploadCallback callback = new UploadCallback(chatEntity);

        if (type == 7 || type == 21) {
            UploadManager.getInstance(getApplicationContext()).upload(chatEntity, callback);
        }
    }

    /**
     * Sends on a new thread and only when chatService is bound, even on the mLiveHelper path. On
     * that path the entity is also inserted locally through insertIMSendData.
     */
    private void sendChatMsg(final ChatEntity chatEntity) {
        if (chatService != null) {
            new Thread() {

                @Override
                public void run() {
                    if (mNeedGuide) {
                        chatService.sendChatMsg(chatEntity);
                    } else {
                        JSONObject jsonObject = chatEntity.getJsonObject();
                        mLiveHelper.sendC2CCustomCmd(jsonObject.toString(), userid);
                        insertIMSendData(chatEntity);
                    }

                }

            }.start();
        }


    }

    /**
     * Sends the recording start as a type 24 message, which sets voiceTmpMessageId in sendMessage.
     */
    @Override
    protected void startVoice(String path) {
        sendMessage(24, path, 0, "");
    }

    /**
     * Deletes the placeholder row stored under voiceTmpMessageId and reloads, both on a background
     * thread.
     */
    @Override
    protected void cancelVoice(String voiceTxt) {
        new Thread() {
            @Override
            public void run() {
                // 取消
                LogUtil.log("cancel voiceTmpMessageId=" + voiceTmpMessageId);
                DBCommon.TableChatDetail.delChatMsg(getApplicationContext(), voiceTmpMessageId + "");
                updateCursor();
            }
        }.start();

    }

    // 文件上传
    class UploadCallback implements IFreebaoCallback {
        public ChatEntity getChatEntity() {
            return chatEntity;
        }

        public void setChatEntity(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }

        ChatEntity chatEntity;

        public UploadCallback(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }

        /**
         * Only command 1024 is handled. Its "pic" value becomes the server path, which is written
         * into the entity's picture info and upload path before sending.
         */
        @Override
        public void onSuccess(Object... objects) {
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) objects[1];
            int cmd = Integer.valueOf(objects[0].toString());
            if (cmd == 1024) { // 图片
                String serverPath = (String) data.get(0).get("pic");
                success(serverPath);
            }
        }

        @Override
        public void onException(Object... objects) {
            failed();
        }

        @Override
        public void onError(Object... objects) {
            failed();

        }

        private void success(String path) {
            ChatEntity.changPicUrlinfo(chatEntity, path);
            chatEntity.setUploadPath(path);
            sendChatMsg(chatEntity);
        }

        /**
         * An upload error sends nothing and leaves the entity as it was.
         */
        private void failed() {
        }

        @Override
        public void onUpdateUI(Object... objects) {

        }
    }


    /**
     * The counter is raised even when the screen is inactive, so the page maths stays right after
     * returning. When active, the list scrolls only if the user was at the bottom; otherwise the
     * go-to-last control is shown.
     */
    @Override
    public void recvData(ChatEntity entity) {
        extraMsgCount += 1;
        if (isActive) {
            boolean needScroll = isLastShow();
            updateCursor(false, needScroll);
            showGoLast(!needScroll);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing GroupsListActivity forward and removes the
     * activities above it.
     */
    protected void gotoListOfGroup() {
        Intent startMain = new Intent(this, GroupsListActivity.class);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * A new intent may switch the conversation. If the peer id and group flag both match the old
     * ones, nothing changes. Otherwise the title, member count and list are refreshed for the new
     * target.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String oldUserid = userid;
        boolean oldIsGroup = isGroup;
        initValues(intent);
        // The old values are captured before initValues overwrites userid and isGroup.
        if (oldUserid.equals(userid) && oldIsGroup == isGroup) {
            // 同一人
            return;
        }
        // 更新
        chat_user.setText(name);
        if (!isGroup) {
            chat_number.setVisibility(View.GONE);
        } else {
            freebaoService.getGroupDetail(userid);
        }
        updateCursor(false, UpdateScrollType.LAST, false);
    }

    /**
     * Sends whose entity is not a chat message are ignored, and so is everything while inactive.
     */
    @Override
    public void updateUi(ChatEntity entity, boolean isSend) {
        if (!entity.isChat() && isSend) {
            return;
        }
        if (!isActive) {
            return;
        }
        // Resends never scroll. Other sends always scroll, and received updates scroll only when
        // the last row is showing.
        boolean needScroll = (!entity.isResend() && (isSend || isLastShow()));
        updateCursor(false, needScroll);
    }

    /**
     * The check runs inside a post to the handler. Only a dismissal of the group shown here shows
     * the toast and finishes.
     */
    @Override
    public void groupDismissd(final String groupId) {
        if (!isActive) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (isGroup && userid.equals(groupId)) {
                    Toast.makeText(NewChatActivity.this, R.string.msg_chat_group_dismiss, Toast.LENGTH_SHORT).show();
                    finish();
                    NewChatActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                }

            }
        });
    }

    // 在输入框中@好友
    protected void atFriend(String name) {
        // The trailing space separates the mention from the text typed after it.
        String text = "@" + name + " ";
        mInputFragment.appendInput(text);
    }


    /**
     * Runs from onServiceConnected. When the launching intent has "isForward" set, the message in
     * its extras is sent with type defaulting to 1 and duration to 0.
     */
    protected void sendForwardMessage() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean isForward = intent.getBooleanExtra("isForward", false);
        if (!isForward) {
            return;
        }
        // The forwarded message is sent with no voice text.
        int type = intent.getIntExtra("type", 1);
        String forwardMessage = intent.getStringExtra("message");
        int voiceDuration = intent.getIntExtra("voiceDuration", 0);
        sendMessage(type, forwardMessage, voiceDuration, "");
    }

    // 返回到主界面
    public void startMainActivity() {
        // Returns without launching when the application object is missing or already reports the
        // main activity as running.
        if (app == null || app.isMainActivityRun()) {
            return;
        }
        Intent intent = new Intent(NewChatActivity.this, FBMainActivity.class);
        intent.putExtra("isFromChat", true);
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key. Both paths hand the event to the base class.
        if (keyCode == 4) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-link topic loads its picture through Glide and hides the link tag. A link topic shows
     * a fixed drawable with the tag visible.
     */
    public void showTopic(Topic topic) {
        if (!topic.isLink()) {//非链接 加载主题图片
            GlideUtils.loadImgdoAnim(this, topicImage,topic.getPicPath());
            topicLinkTag.setVisibility(View.GONE);
        } else {
            topicImage.setImageResource(R.drawable.topic_link_defalut);
            topicLinkTag.setVisibility(View.VISIBLE);
        }
        topicTitle.setText(topic.getTitle());

        // A topic requested by a push expands once and the flag is cleared. Any other topic only
        // shows the collapsed slide layout.
        if (isGetuiTopic) {
            spreadTopic();
            isGetuiTopic = false;
        } else {
            slideLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateEmojiFavor(HashMap<String, Object> data) {
        mInputFragment.updateEmojiFavor(data);
    }

    /**
     * Trims the conversation to CHAT_DATA_MAX_COUNT rows on a background thread. The oldest rows
     * are selected by the same ordering used for display.
     */
    protected void deleteMoreChatData() {
        new Thread() {
            @Override
            public void run() {
                String sql = "select _id from chat_detail where " + getSelection() + " order by date,_id";
                String[] whereArgs = getWhereArgs();
                Cursor cursor = DictionaryOpenHelper.getInstance(getApplicationContext()).rawQuery(sql, whereArgs);
                if (cursor != null && !cursor.isClosed()) {
                    int count = cursor.getCount();
                    // For example, 530 rows give deleteNum 30. The subquery "limit 30" then picks
                    // the 30 oldest _id values, and the delete uses the same where arguments.
                    if (count > CHAT_DATA_MAX_COUNT) {
                        int deleteNum = count - CHAT_DATA_MAX_COUNT;
                        String limitSql = " limit " + deleteNum;
                        sql = sql + limitSql;
                        sql = "_id in (" + sql + ")";
                        sql = "delete from chat_detail where " + sql;
                        DictionaryOpenHelper.getInstance(getApplicationContext()).delete(sql, whereArgs);
                    }
                    cursor.close();
                }
            }
        }.start();

    }

    /**
     * While mNeedGuide is true, the guide is queued each time the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mNeedGuide) {
            showGuide();
        }

    }

    /**
     * Sends a typing notification only in private chats on the service path. The bump of
     * lastSendTime does not change the stamp used as the entity's message id.
     */
    @Override
    protected synchronized void sendInputMessage() {
        super.sendInputMessage();
        long timeStamp = System.currentTimeMillis();
        if (lastSendTime > 0 && timeStamp < lastSendTime) {
            lastSendTime += 1;
        }
        final ChatEntity chatEntity = getSendInputChatEntity(timeStamp);
        if (!isGroup && mNeedGuide) {
            if (chatService != null) {
                new Thread() {

                    @Override
                    public void run() {
                        chatService.sendChatMsg(chatEntity);
                    }

                }.start();
            }

        }
    }

    // 正在输入提示消息
    private ChatEntity getSendInputChatEntity(long sendTime) {
        // The typing entity carries only ids, the group flag, the positive flag, the fixed course
        // code 28673 and the stamp as its message id.
        ChatEntity entity = new ChatEntity();
        entity.setGroup(isGroup);
        entity.setSenderId(myId);
        entity.setReceiverId(userid);
        entity.setCourseMsgCode((short) 28673);
        entity.setPositive(true);
        entity.setMessageId(sendTime + "");
        return entity;
    }


    /**
     * The map holds a Boolean under "isInput" and the sender id under "sendID". Only notifications
     * from the current peer drive the title, and only while active.
     */
    @Override
    public void updateUiInput(HashMap<String, Object> data) {
        isInput = (Boolean) data.get("isInput");
        sendID = (String) data.get("sendID");
        if (isActive) {
            // Starting the timer shows inputTxt on each tick. Stopping it cancels the timer and
            // posts the peer's name back to the title.
            if (sendID != null && sendID.equals(userid)) {
                if (isInput) {
                    timer.start();
                } else {
                    timer.cancel();
                    //显示姓名
                    new Thread() {
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (chat_user != null) {
                                        chat_user.setText(name);
                                    }
                                }
                            });
                        }
                    }.start();

                }
            }
        }
    }

    // 输入提示
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        // The timer runs for 5000 ms with 1000 ms ticks. While at least one full second remains,
        // the title shows inputTxt through a handler post. After that the name is restored and the
        // timer stops. Calling start again restarts the 5-second window.
        @Override
        public void onTick(long l) {
            if (l / 1000 > 0) {
                new Thread() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                if (chat_user != null) {
                                    chat_user.setText(inputTxt);
                                }
                            }
                        });
                    }
                }.start();

            } else {
                if (chat_user != null) {
                    chat_user.setText(name);
                }
                timer.cancel();
            }
        }

        // onFinish sets the name directly, without the null check used in onTick.
        @Override
        public void onFinish() {
            chat_user.setText(name);
        }
    };

    /**
     * Copies the identifying fields into a new entity with course code 28929. On the service path
     * it is sent through chatService. Otherwise its withdraw JSON goes through mLiveHelper and the
     * local row is marked withdrawn by the user (status "17").
     */
    private void handlerWithDraw(final ChatEntity chatEntity2) {
        final ChatEntity chatEntity = new ChatEntity();
        chatEntity.setSenderId(chatEntity2.getSenderId());
        chatEntity.setNickName(chatEntity2.getNickName());
        chatEntity.setReceiverId(chatEntity2.getReceiverId());
        chatEntity.setGroupId(chatEntity2.getGroupId());
        chatEntity.setMessageId(chatEntity2.getMessageId());
        chatEntity.setUuid(chatEntity2.getUuid());
        chatEntity.setCourseMsgCode((short) 28929);
        if (!mNeedGuide) {
            chatEntity.setMsgCode("0x7101");
        }
        if (chatService != null) {
            new Thread() {
                public void run() {
                    if (mNeedGuide) {
                        chatService.sendChatMsg(chatEntity);
                    } else {
                        JSONObject jsonObject = chatEntity.getWhitDrawMsg();
                        mLiveHelper.sendC2CCustomCmd(jsonObject.toString(), userid);
                        chatEntity.setStatus("3");
                        withDrawMsg(chatEntity, false);
                    }

                }
            }.start();
        }
    }

    /**
     * The map carries "withMe" (the entity), "isCandel" ("1" or not) and "isFromRev". A withdrawal
     * from the other side marks the row "18" and sends an acknowledgement. A cancel marks it "17"
     * and reloads. Any other case shows the dialog while active.
     */
    @Override
    public void withDrawMsg(HashMap<String, Object> data) {
        ChatEntity chatEntity = (ChatEntity) data.get("withMe");
        boolean isCandel = data.get("isCandel").equals("1");

        boolean isFromRev = (boolean) data.get("isFromRev");

        // isFromRev is checked first, so it wins even when isCandel is "1".
        if (isFromRev) {
            DBCommon.TableChatDetail.updateRcvMsg(this, chatEntity.getMessageId(), "18");
            sendRcvSucMsg(chatEntity);
        } else if (isCandel) {
            DBCommon.TableChatDetail.updateRcvMsg(this, chatEntity.getMessageId(), "17");
            updateCursor(true, false);
        } else {
            if (isActive) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(uiRunnable);
                    }
                }.start();

            }
        }
    }

    /**
     * Posted from withDrawMsg so that the dialog is shown on the handler's thread.
     */
    Runnable uiRunnable = new Runnable() {
        public void run() {
            dialog.show();
        }
    };
    /**
     * Uuids already acknowledged in sendRcvSucMsg, so a repeated withdraw notice is answered only
     * once. onDestroy clears the list.
     */
    private ArrayList<String> withData = new ArrayList<String>();

    // 发送撤回成功
    private void sendRcvSucMsg(ChatEntity chatEntity) {
        // Acknowledgements are sent only for private chats and only while the service is bound.
        // The uuid is recorded first, even when no acknowledgement is sent.
        if (chatEntity != null && !FuncUtil.isStringEmpty(chatEntity.getUuid()) && withData.contains(chatEntity.getUuid())) {
            return;
        }
        withData.add(chatEntity.getUuid());
        final ChatEntity withDrawEntity = getWhitDrawChatEntity(chatEntity);

        if (!isGroup) {
            if (chatService != null) {
                new Thread() {
                    public void run() {
                        chatService.sendChatMsg(withDrawEntity);
                    }
                }.start();
            }
        }
    }

    /**
     * The acknowledgement swaps sender and receiver, keeps the withdrawn uuid, uses course code
     * 28932, and takes a fresh timestamp as its own message id.
     */
    private ChatEntity getWhitDrawChatEntity(ChatEntity withMe) {
        long timeStamp = System.currentTimeMillis();
        ChatEntity withDrawChatEntity = new ChatEntity();
        withDrawChatEntity.setGroupId(withMe.getGroupId());
        withDrawChatEntity.setSenderId(withMe.getReceiverId());
        withDrawChatEntity.setReceiverId(withMe.getSenderId());
        withDrawChatEntity.setUuid(withMe.getUuid());
        withDrawChatEntity.setCourseMsgCode((short) 28932);
        withDrawChatEntity.setMessageId(timeStamp + "");
        return withDrawChatEntity;
    }

    /**
     * Marks the sent entity with status "3", pushes it to the UI as a send, and stores it in
     * chat_detail. The conversation summary is updated only for VIP users ("1").
     */
    private void insertIMSendData(ChatEntity entity) {
        entity.setStatus("3");
        updateUi(entity, true);
        DBCommon.TableChatDetail.insertChatMsg(this, entity);
        entity.setUnreadCount(0);
        if (userIsVip.equals("1")) {
            DBCommon.TableChatHistory.updateChatHistory(this, entity);
        }
    }

    /**
     * Status "18" is written for a withdrawal received from the peer (the 0x7101 path in
     * refreshJsonCustom). Status "17" is written for the user's own withdrawal from
     * handlerWithDraw.
     */
    private void withDrawMsg(ChatEntity chatEntity, boolean isMe) {
        if (isMe) {
            DBCommon.TableChatDetail.updateRcvMsg(this, chatEntity.getMessageId(), "18");
            updateCursor(true, false);
        } else {
            DBCommon.TableChatDetail.updateRcvMsg(this, chatEntity.getMessageId(), "17");
            updateCursor(true, false);
        }
    }


    // 刷新界面 tim回调
    public void refreshJsonCustom(final JSONObject jsonObject) {

        // The thread only posts to the handler, so the parsing and database work below run on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Custom commands are used only while mNeedGuide is false. A null payload
                        // is also ignored.
                        if (mNeedGuide || jsonObject == null) {
                            return;
                        }
                        updateCursor(false, false);
                        ChatEntity chatEntity = new ChatEntity(jsonObject);
                        String msgCode = chatEntity.getMsgCode();
                        // "0x9101" is an incoming chat message, stored as an online private
                        // message. "0x7101" is a withdrawal.
                        if (msgCode.equals("0x9101")) {
                            chatEntity.setOnline(true);
                            chatEntity.setGroup(false);
                            chatEntity.setStatus("11");
                            dealRecvChatMsg(chatEntity);
                        } else if (msgCode.equals("0x7101")) {
                            withDrawMsg(chatEntity, true);
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Stores an incoming live message. The receiver is set from the stored user id, the timestamp
     * is replaced by local time, and duplicates are dropped. The message is then saved as received
     * (direction "2") and the list is reloaded.
     */
    private void dealRecvChatMsg(final ChatEntity entity) {
        String receiverId = "" + new UserInfo(this).getUserId();
        if (!FuncUtil.isStringEmpty(receiverId)) {
            entity.setReceiverId(receiverId);
        }
        entity.setStatus("12");
        entity.setTimeStamp(getCurrentTime() + "");
        // Duplicates are found by DBCommon's isExist, which checkExist skips for chats with
        // oneself.
        if (checkExist(entity)) {
            return;
        }

        isShowNoticifation(entity);

        dealVideoUnread();

        entity.setStatus("12");
        entity.setDirection("2");

        insertRecvData(entity, false);
        recvVideoData();
    }

    /**
     * Same steps as recvData for messages that arrive through mLiveHelper, but without the active
     * check.
     */
    private void recvVideoData() {
        extraMsgCount += 1;
        boolean needScroll = isLastShow();
        updateCursor(false, needScroll);
        showGoLast(!needScroll);

    }

    /**
     * True while any conversation is open, based on the id set in onResume and cleared in onPause.
     */
    private boolean isChat() {
        return !FuncUtil.isStringEmpty(app.getUserid());
    }

    /**
     * Builds a chat notification. A group uses the group id, group face and stored chat name, and
     * prefixes the text with the sender's nickname. A private chat uses the sender's remark as the
     * title.
     */
    private void showNofication(ChatEntity chatEntity) {
        int type = Integer.valueOf(chatEntity.getType());
        String mid = chatEntity.getMessageId();

        long timeStamp = System.currentTimeMillis();
        boolean isGroup = chatEntity.isGroup();
        String fromId = chatEntity.getSenderId();

        String facePath = chatEntity.getFacePath();
        String name = chatEntity.getNickName();

        String msg = FuncUtil.getMsgString(this, chatEntity.getContent(), type);
        String note;
        String tickerText;
        String GroupCity = "";
        String remark = RemarkCache.findRemark(fromId, name);
        if (!isGroup) {
            note = msg;
            tickerText = chatEntity.getNickName() + ":" + msg;
        } else {
            fromId = chatEntity.getGroupId();
            facePath = chatEntity.getGroupFacePath();
            name = DBCommon.TableChatSet.getChatName(this, myId, fromId, true, chatEntity.getGroupName());
            note = chatEntity.getNickName() + ":" + msg;
            GroupCity = chatEntity.getGroupCity();
            tickerText = "(" + name + ")" + chatEntity.getNickName() + ":" + msg;
            remark = name;
        }

        Intent intent = new Intent(this, NewChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGroup", isGroup);
        bundle.putString("userid", fromId);
        bundle.putString("facePath", facePath);
        bundle.putString("name", name);
        bundle.putString("city", GroupCity);
        intent.putExtras(bundle);
        int requestCode = 0;
        // Request code 0 with FLAG_UPDATE_CURRENT means a new notification rewrites the extras of
        // any earlier pending intent for this activity.
        PendingIntent ps = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // Android 8.0 and later need a channel id, and this builder uses "2".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//8.0
            builder = new Notification.Builder(this, "2");
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setSmallIcon(R.drawable.logo_48);

        String msgContnet = note;
        String msgTitle = remark;
        builder.setTicker(tickerText);
        builder.setContentIntent(ps);
        builder.setContentTitle(msgTitle);
        builder.setContentText(msgContnet);
        builder.setLights(0xff00ff00, 1000, 1000);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        NotificationCenter.getInstance(this).showNotifyChat(builder.build());

    }

    /**
     * Non-VIP users keep only some messages. Outside video class, only chat type "1" is kept;
     * inside it, type "1" messages from the user are dropped. The first offline message is not
     * inserted into chat_detail. The summary is updated only for VIP users.
     */
    private void insertRecvData(ChatEntity chatEntity, boolean showUnread) {
        if (!userIsVip.equals("1")) {
            if (!VideoMsg.isVideoClass()) {
                if (!chatEntity.getChatType().equals("1")) {
                    return;
                }

            } else {
                if (chatEntity.getChatType().equals("1") && isChatWithSender(chatEntity)) {
                    return;
                }
            }
        }

        chatEntity.getContentValues();

        // The summary calculation below still runs for the first offline message.
        if (!chatEntity.isFirstOffline()) {
            DBCommon.TableChatDetail.insertChatMsg(this, chatEntity);
        }

        boolean isGroup = chatEntity.isGroup();
        String selfId = "" + myId;
        String otherId = isGroup ? chatEntity.getGroupId() : chatEntity.getSenderId();

        chatEntity.setSelfId(selfId);
        chatEntity.setOtherId(otherId);
        if (Long.valueOf(chatEntity.getTimeStamp()) < 0) {
            chatEntity.setTimeStamp(getCurrentTime() + "");
        }

        // 更新
        ChatHistoryEntity old = DBCommon.TableChatHistory.getChatHistory(this, selfId, otherId, isGroup);
        int unreadCount = 0;
        boolean updateHistory = true;
        if (old != null) {
            unreadCount = old.getUnreadCount();
            long recvTime = Long.valueOf(chatEntity.getTimeStamp());
            long oldTime = Long.valueOf(old.getSendTime());
            // A message older than the summary's send time, or of the same time but offline,
            // leaves the summary alone and gets unread -1, so nothing is added below.
            if (recvTime < oldTime || (recvTime == oldTime && !chatEntity.isOnline())) {
                updateHistory = false;
                // 离线未读 , 不更新过时的离线消息
                chatEntity.setUnreadCount(-1);
            }
            String city = chatEntity.getGroupCity();
            if (FuncUtil.isStringEmpty(city)) {
                chatEntity.setGroupCity(old.getGroupCity());
            }
        }
        // Offline messages add their own positive unread count. For example, 3 existing plus 2
        // give 5. Online messages add 1 when showUnread is set and otherwise reset the count to 0.
        if (!chatEntity.isOnline()) {// 未读
            int newCount = chatEntity.getUnreadCount();
            if (newCount > 0) {
                unreadCount += newCount;
            }
        } else {
            if (showUnread) {
                unreadCount += 1;
            } else {
                unreadCount = 0;
            }
        }
        chatEntity.setUnreadCount(unreadCount);


        // The summary is written only for VIP users and only when the message is not out of date.
        if (userIsVip.equals("1") && updateHistory) {
            DBCommon.TableChatHistory.updateChatHistory(this, selfId, otherId, isGroup, chatEntity.getContentValuesHistory());
        }
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * In video class, each message received while the video is full screen raises
     * VideoMsg.unreadCount and calls showUnread. Otherwise the count resets to 0.
     */
    private void dealVideoUnread() {
        if (VideoMsg.isVideoClass()) {
            if (VideoMsg.isFullVideo) {
                VideoMsg.unreadCount += 1;
                showUnread();
            } else {
                VideoMsg.unreadCount = 0;
            }
        }
    }

    // 展示未读消息数目
    protected void showUnread() {

    }

    /**
     * True for private messages sent by the user, and for group messages whose group id equals
     * myId.
     */
    private boolean isChatWithSender(ChatEntity chatEntity) {
        String senderId = chatEntity.getSenderId();
        String groupId = chatEntity.getGroupId();
        boolean isGroup = chatEntity.isGroup();
        if ((!isGroup && senderId.equals(myId)) || (isGroup && groupId.equals(myId))) {
            return true;
        }
        return false;
    }

    /**
     * Chats with oneself always count as new, so they skip the database check.
     */
    private boolean checkExist(ChatEntity chatEntity) {
        if (isChatWithSelf(chatEntity)) {
            return false;
        }
        boolean isExist = DBCommon.TableChatDetail.isExist(this, chatEntity);
        return isExist;
    }

    /**
     * Only private chats whose sender id equals the receiver id count. A null entity gives false.
     */
    private boolean isChatWithSelf(ChatEntity chatEntity) {
        if (chatEntity == null) {
            return false;
        }
        boolean isGroup = chatEntity.isGroup();
        if (!isGroup) {
            String frombMe = chatEntity.getSenderId();
            String toMe = chatEntity.getReceiverId();
            if (frombMe.equals(toMe)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Notification defaults to on, and a stored ChatSet overrides it.
     */
    private boolean isShowNoticifation(ChatEntity entity) {
        boolean retValue = false;
        String selfId = "" + myId;
        String fromId = entity.getSenderId();
        String groupId = entity.getGroupId();
        boolean isGroup = entity.isGroup();
        String otherId = isGroup ? groupId : fromId;
        ChatSet set = DBCommon.TableChatSet.getChatSet(this, selfId, otherId, isGroup);
        boolean isNoti = true;
        if (set != null) {
            // 用户设置
            isNoti = set.isNotify();
        }
        if (isGroup) {
            // For this group id with no stored settings, a ChatSet with notification off is
            // created, saved, and false is returned.
            if ("439".equals(otherId)) {
                // 助手不显示
                if (set != null) {
                    return set.isNotify();
                } else {
                    set = new ChatSet();
                    set.setGroup(true);
                    set.setSelfId(selfId);
                    set.setOtherId(otherId);
                    set.setNotify(false);
                    DBCommon.TableChatSet.setChatSet(this, set);
                    return false;
                }
            }
        }
        retValue = isNoti;
        return retValue;
    }


}
