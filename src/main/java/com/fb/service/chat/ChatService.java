/*
 * Runs the chat connection as a foreground Android service. It owns a ChatThread socket worker,
 * takes its callbacks, and passes outgoing and incoming ChatEntity messages through one background
 * HandlerThread, so database writes, the resend queue and the upload-retry queue are handled in
 * order. Outgoing media is uploaded first, voice through VoiceSender on a second HandlerThread and
 * other files through UploadManager, and is then sent with the remote URL. Each send starts a
 * ten-second Timer that puts the message back in the queue unless a status report from the chat
 * thread cancels it. Incoming messages are checked for duplicates, stored in the detail and
 * history tables, and announced by broadcast, UI callback or notification. onCreate must run
 * before any handler is used, and onDestroy stops the threads and marks unconfirmed messages with
 * status 4.
 */
package com.fb.service.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.bean.ChatSet;
import com.fb.cache.RemarkCache;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.VideoMsg;
import com.fb.data.chat.ChatThread;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.service.FreebaoService;
import com.fb.service.tomlive.TomliveCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SoundManager;
import com.fb.utils.downloader.VoiceDownloader;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.upload.UploadManager;
import com.fb.utils.voice.VoiceSender;
import com.fb.view.dialog.AlertDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ChatThreadCallback so the socket worker can report connection state, incoming data
 * and send results, and IFreebaoCallback to receive the replies to the offline-message request
 * made through freebaoService.
 */
public class ChatService extends Service implements ChatServiceInterface, ChatThread.ChatThreadCallback, IFreebaoCallback {
    public final String TAG = "freebao";
    MyApp app;
    /**
     * Cleared in onDestroy. handleMessage and the upload callbacks check it, so work still queued
     * after shutdown is dropped and does not reach a stopped service.
     */
    boolean isRun = true;
    ChatThread chatThread;
    View networkHint;
    private NotificationManager manager;
    private HashMap<String, Integer> noticationMap = new HashMap<String, Integer>();

    /**
     * Passed as the request code of the PendingIntent in showNofication. Under
     * FLAG_UPDATE_CURRENT, an intent with the same request code has its extras replaced by those
     * of the newest message.
     */
    int msgCount = 0;
    SharedPreferences sp;
    private AlertDialogUtil alertDialogUtil = null;
    boolean isConnect = true;


    /**
     * Registered in onCreate for five actions and unregistered in onDestroy. onReceive runs on the
     * main thread, so the network-up case only posts MSG_UPLOAD to the background handler.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("action_network_change".equals(action)) {
                boolean isConnected = intent.getBooleanExtra("key_network_connected", false);
                log("network changed isconnected=" + isConnected);
                // When the network returns, the upload-retry queue is resumed. When it is lost,
                // disconnect calls ChatThread.restart instead of stopping the thread.
                if (isConnected) {
                    handler.sendEmptyMessage(MSG_UPLOAD);
                } else {
                    disconnect();
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // 时间变更无需处理
            } else if ("action_logout".equals(action)) {
                logout();
            } else if ("action_login_finish".equals(action)) {
                boolean isLoginSuccess = intent.getBooleanExtra("key_login_result", false);
                // Puts the new credentials into the running chat thread. If no thread exists,
                // nothing is kept; connect reads them from LoginInfo again the next time
                // onStartCommand runs.
                if (isLoginSuccess) {
                    LoginInfo loginInfo = new LoginInfo(context);
                    String userID = loginInfo.getUid();
                    String pwd = loginInfo.getPassId();
                    String uuid = FuncUtil.getDeviceId(context);
                    if (chatThread != null) {
                        chatThread.setLoginParam(userID, pwd, uuid);
                    }
                }
            } else if ("request_offline_chat_msg".equals(action)) {
                getOfflineMessage();
            }
        }
    };

    public ChatService() {
        super();
    }

    /**
     * The order matters: both HandlerThreads must be started before createHandler asks for their
     * Loopers, and the receiver is registered last so no broadcast can arrive while handler is
     * still null. selfIsVip is read from the USERISVIP preferences under the logged-in user id and
     * defaults to "0".
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app = (MyApp) getApplication();
        freebaoService = new FreebaoService(this, this);
        mSoundManager = app.getSoundManager();
        sp = getSharedPreferences("USERISVIP", Context.MODE_PRIVATE);
        selfIsVip = sp.getString(FuncUtil.getLoginUserId(this), "0");
        handlerThread.start();
        voiceHandlerThread.start();
        createHandler();
        resigterReceiver();
    }

    /**
     * Builds three handlers. mainHandler belongs to the thread running onCreate, voiceHandler
     * takes the blocking voice uploads, and handler runs sending, receiving, updates and upload
     * retries one at a time, so sendList and uploadList are drained one entry per message.
     */
    private void createHandler() {
        mainHandler = new Handler();
        voiceHandler = new Handler(voiceHandlerThread.getLooper());
        handler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(android.os.Message msg) {
                // Messages still queued after onDestroy are ignored.
                if (!isRun) return;
                switch (msg.what) {
                    // Takes at most one entry from sendList per message and does nothing while
                    // disconnected. The CONNECT_OK callback, updateMsgStatus and sendFailed post
                    // MSG_SEND again, so the queue keeps draining.
                    case MSG_SEND:
                        if (isConnect()) {
                            ChatEntity chatEntity = null;
                            synchronized (sendList) {
                                int sendListSize = sendList.size();
                                if (sendListSize > 0) {
                                    chatEntity = sendList.poll();
                                }
                            }
                            // A queued message whose row is no longer in the detail table, or that
                            // is a chat with oneself, is dropped. Each resend starts a new
                            // ten-second timeout timer through checkSendResult.
                            if (chatEntity != null && checkExist(chatEntity)) {
                                if (chatThread != null) {
                                    chatThread.sendChatMsg(chatEntity);
                                }
                                checkSendResult(chatEntity);
                            }


                        }
                        break;
                    // Incoming data from the chat thread is processed here rather than on the
                    // socket thread.
                    case MSG_RECV:
                        ChatEntity chatEntity = (ChatEntity) msg.obj;
                        dealRecvChatMsg(chatEntity);
                        break;
                    case MSG_UPDATE:
                        chatEntity = (ChatEntity) msg.obj;
                        if (chatThread != null) {
                            chatThread.updateChatMsg(chatEntity);
                        }


                        break;
                    case MSG_RELOGON:
                        showExitConfirm();
                        break;


                    // Retries one failed upload per message. uploadFailed posts this code after a
                    // delay, and sendSuccess posts it after each success, so the retry queue keeps
                    // moving.
                    case MSG_UPLOAD:
                        if (isNetWorkAvailable()) {
                            ChatEntity data = null;
                            synchronized (uploadList) {
                                if (uploadList.size() > 0) {
                                    data = uploadList.poll();
                                }
                            }
                            if (data != null && checkExist(data)) {
                                uploadData(data);

                            }
                        }
                        break;
                    // VoiceSender.continueSendBlock blocks, so the upload runs on voiceHandler and
                    // this handler stays free for send and receive work.
                    case MSG_UPLOAD_VOICE:
                        final ChatEntity chatEntity1 = (ChatEntity) msg.obj;
                        voiceHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadVoice(chatEntity1);
                            }
                        });

                        break;

                    // Typing state of the other side, forwarded as a map with the keys isInput and
                    // sendID.
                    case MSG_INPUT_OTHER:
                        HashMap<String, Object> map = (HashMap<String, Object>) msg
                                .obj;
                        if (chatServiceCallback != null) {
                            chatServiceCallback.updateUiInput(map);
                        }

                        break;

                    case MSG_WITHDRAW_MSG:
                        HashMap<String, Object> mapWith = (HashMap<String, Object>) msg
                                .obj;
                        if (chatServiceCallback != null) {
                            chatServiceCallback.withDrawMsg(mapWith);
                        }

                    default:
                        break;
                }
            }

            ;
        };
    }

    /**
     * Called when the network is reported lost. The thread is restarted rather than stopped, so
     * chatThread stays non-null.
     */
    protected void disconnect() {
        if (chatThread != null) {
            chatThread.restart();
        }

    }

    /**
     * Quits the worker threads first so no queued message runs during teardown. It then
     * unregisters the receiver, stops the chat thread, marks every message still waiting for
     * confirmation as status 4 and cancels its timer, and clears the chat notification.
     */
    @Override
    public void onDestroy() {
        handlerThread.quit();
        voiceHandlerThread.quit();
        unregigsterReceiver();
        stop();
        removeTimerAll();
        clearNotify();
        isRun = false;
        super.onDestroy();
    }

    /**
     * On each start it reconnects when stored credentials exist. connect stops any old ChatThread
     * and starts a new one, and a separate thread resends messages left in an exception state.
     * Below Android O a bare Notification is passed to startForeground; from O onward a channel is
     * created first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoginInfo loginInfo = new LoginInfo(this);
        String userId = loginInfo.getUid();
        String pwd = loginInfo.getPassId();
        if (!FuncUtil.isStringEmpty(userId) && !FuncUtil.isStringEmpty(pwd)) {
            connect(userId, pwd, FuncUtil.getDeviceId(this));
            // Runs off the main thread because sendExceptionMessage reads the database and may
            // start uploads.
            new Thread(() -> sendExceptionMessage()).start();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            startForegroundService();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 适配8.0 消息
     */
    private String notificationId = "10086";

    /**
     * The channel is created only on O and later, because NotificationChannel exists from API 26.
     * Creating a channel that already exists with the same id does not add a second one.
     */
    private void startForegroundService() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, "freebao", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        Notification notification = getNotification();
        startForeground(GRAY_SERVICE_ID, notification);
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    /**
     * Always replaces the current chat thread: stop() halts and drops the old one before the new
     * ChatThread is named and started. The return value is always false and says nothing about the
     * connection; state arrives later through netStatusChage.
     */
    public boolean connect(String userId, String password, String uuid) {
        Log.i(TAG, "connet 2 chat server, userId=" + userId);
        stop();
        chatThread = new ChatThread(this, userId, password, uuid, this);
        chatThread.setName("chat thread");
        chatThread.start();
        return false;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean isConnect() {
        return chatThread != null && chatThread.isConnect();
    }


    /**
     * 发送聊天数据
     *
     * @return 0
     */
    @Override
    public int sendChatMsg(ChatEntity chatEntity) {
        // Messages marked positive go straight to the chat thread. They are not stored, get no
        // status and start no timeout timer.
        if (chatEntity.isPositive()) {
            if (chatThread != null) {
                chatThread.sendChatMsg(chatEntity);
            }
            return 0;
        }
        ChatEntity sendChatEntity = chatEntity;
        // getType must hold an integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        int type = Integer.valueOf(sendChatEntity.getType());
        sendChatEntity.setTimeStamp("" + getCurrentTime());
        int soundIndex = 4;
        // Type 24 is only stored and shown to the UI, never handed to the chat thread.
        if (type == 24) {
            DBCommon.TableChatDetail.insertChatMsg(this, sendChatEntity);
            if (chatServiceCallback != null) {
                chatServiceCallback.updateUi(sendChatEntity, true);
            }
            return 0;
        }
        // A non-text message to oneself is not sent: it gets status 8 and is stored directly. A
        // text message to oneself still goes down the normal send path.
        if (isChatWithSelf(sendChatEntity) && !isChatText(sendChatEntity)) {//给自己发条消息
            sendChatEntity.setStatus(8 + "");
            soundIndex = getSoundIndex(sendChatEntity);
        } else {
            //判断自己发的消息对方是否将自己拉黑
            final boolean isBlack = DictionaryOpenHelper.isBlack(this, sendChatEntity.getReceiverId());
            // When the receiver is blocked or the device is offline, the status is 10 for types 8,
            // 7 and 21 with no upload path, and 4 otherwise. Example: an offline type 7 message
            // with an empty upload path gets 10, and with an upload path already set gets 4.
            if (isBlack || !FuncUtil.isNetworkAvailable(this)) {
                int isdefaultStatus = (type == 8 || type == 7
                        || type == 21) ? 10 : 4;
                sendChatEntity.setStatus((FuncUtil.isStringEmpty(sendChatEntity
                        .getUploadPath()) ? isdefaultStatus
                        : 4)
                        + "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatService.this, isBlack ? R.string.has_blocked : R.string.error_4, Toast.LENGTH_SHORT).show();
                    }
                });
                soundIndex = 4;
            } else if (type == 8) {// voice message
                int status = 2;
                // With a remote path already known the message is sent directly as status 2.
                // Otherwise the file is uploaded first and the status is 13 until sendSuccess, or
                // 10 when the local file is missing.
                if (!FuncUtil.isStringEmpty(sendChatEntity.getUploadPath())) {
                    sendMessageSecond(sendChatEntity, false);
                } else {
                    // uploadData returns true once the local file exists and the upload has been
                    // handed off. The actual outcome arrives later through sendSuccess or
                    // uploadFailed.
                    status = uploadData(sendChatEntity) ? 13 : 10;
                }
                sendChatEntity.setStatus(status + "");
                soundIndex = 5;
            } else if (type == 7 || type == 21) {
                int status = 2;
                if (!FuncUtil.isStringEmpty(sendChatEntity.getUploadPath())) {
                    sendMessageSecond(sendChatEntity, false);
                } else {
                    status = uploadData(sendChatEntity) ? 13 : 10;
                }
                sendChatEntity.setStatus(status + "");
                soundIndex = 5;
            } else if (type == 4) {
                int status = 2;
                if (!FuncUtil.isStringEmpty(sendChatEntity.getUploadPath())) {
                    sendMessageSecond(sendChatEntity, false);
                } else {
                    // For type 4 a missing file gives status 4 instead of 10, and uploadFailed
                    // never queues type 4 for retry.
                    status = uploadData(sendChatEntity) ? 13 : 4;
                }
                sendChatEntity.setStatus(status + "");
                soundIndex = 5;
            } else {// other messages
                sendMessageSecond(sendChatEntity, false);
                soundIndex = 6;
            }

        }
        // A message whose course message code equals -22928 is not stored, not passed to the UI
        // and plays no sound.
        if (!isWithDraw(sendChatEntity.getCourseMsgCode())) {//并非是 撤回 消息;
            insertSendData(sendChatEntity);
            // Only type 8 plays the send sound here, so for other types the computed soundIndex is
            // not used.
            if (type == 8) {
                playSound(soundIndex);
            }
            if (chatServiceCallback != null) {
                chatServiceCallback.updateUi(sendChatEntity, true);
            }
        }

        return 0;
    }

    private boolean isWithDraw(int msgCode) {
        return msgCode == -22928;
    }

    /**
     * Stops and releases the chat thread and does nothing when there is none. Returns false in
     * every case.
     */
    @Override
    public boolean stop() {
        if (chatThread != null) {
            chatThread.stopThread();
            chatThread = null;
        }
        return false;
    }

    /**
     * what codes for handler. MSG_STOP has no case in handleMessage.
     */
    private final int MSG_STOP = 0;
    private final int MSG_SEND = 1;
    private final int MSG_RECV = 2;
    private final int MSG_UPDATE = 3;
    private final int MSG_RELOGON = 4;
    private final int MSG_UPLOAD = 5;
    private final int MSG_UPLOAD_VOICE = 6;
    private final int MSG_INPUT_OTHER = 7;
    private final int MSG_WITHDRAW_MSG = 8;

    /**
     * Returns a new ChatServiceBinder wrapping this service on each bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new ChatServiceBinder(this);
    }

    /**
     * Stores an incoming message and updates its conversation row. For a non-VIP user (selfIsVip
     * "0") the message is dropped before storage in two cases: no video class is active and the
     * chat type is not "1", or a video class is active, the chat type is "1" and isChatWithSender
     * holds. For online messages, isupdate true adds one to the unread count and false resets it
     * to zero.
     */
    private void insertRecvData(ChatEntity chatEntity, boolean isupdate) {
        if (selfIsVip.equals("0")) {
            if ((!VideoMsg.isVideoClass() && !chatEntity.getChatType().equals("1"))
                    || (VideoMsg.isVideoClass() && chatEntity.getChatType().equals("1") && isChatWithSender(chatEntity))) {
                LogUtil.logI("当前消息 = " + chatEntity.getContent() + "    没有插入数据库");
                return;
            }
        }
        chatEntity.getContentValues();
        // Messages flagged as first offline are not inserted into the detail table, but they can
        // still update the history row below.
        if (!chatEntity.isFirstOffline()) {
            DBCommon.TableChatDetail.insertChatMsg(this, chatEntity);
        }
        boolean isGroup = chatEntity.isGroup();
        String selfId = "" + this.getUserId_2();
        String otherID = "";
        if (chatEntity.isGroup()) {
            otherID = chatEntity.getGroupId();
        } else {
            otherID = chatEntity.getSenderId();
        }
        chatEntity.setSelfId(selfId);
        chatEntity.setOtherId(otherID);
        // A negative timestamp is replaced by the corrected current time before it is compared
        // with the history row.
        if (Long.valueOf(chatEntity.getTimeStamp()) < 0L) {
            chatEntity.setTimeStamp("" + getCurrentTime());
        }

        // 消息的历史纪录
        int unreadCount = 0;
        ChatHistoryEntity historyEntity = DBCommon.TableChatHistory.getChatHistory(this, selfId, otherID, isGroup);
        boolean isUpdateHistory = true;
        if (historyEntity != null) {
            unreadCount = historyEntity.getUnreadCount();
            long sendTime = Long.valueOf(chatEntity.getTimeStamp());
            long hisTime = Long.valueOf(historyEntity.getSendTime());
            // The history row only moves forward: an older message, or an offline one with the
            // same send time, leaves it unchanged. Setting -1 means the offline branch below adds
            // nothing, so a stored unread count of 3 stays 3.
            if (sendTime < hisTime || (sendTime == hisTime && !chatEntity.isOnline())) {
                isUpdateHistory = false;
                chatEntity.setUnreadCount(-1);
            }
            // A message without a group city takes the one stored in the history row.
            if (FuncUtil.isStringEmpty(chatEntity.getGroupCity())) {
                chatEntity.setGroupCity(historyEntity.getGroupCity());
            }
        }
        // Offline messages add their own positive unread count to the stored one. For example,
        // stored 2 plus a message carrying 5 gives 7.
        if (!chatEntity.isOnline()) {
            int tmpCount = chatEntity.getUnreadCount();
            if (tmpCount > 0) {
                unreadCount += tmpCount;
            }
        } else {
            if (isupdate) {
                unreadCount += 1;
            } else {
                unreadCount = 0;
            }

        }
        chatEntity.setUnreadCount(unreadCount);

        // Chat type "1" updates history and broadcasts recv_chat_msg whenever the row may move
        // forward. Other chat types do so only for VIP users.
        if ("1".equals(chatEntity.getChatType())) {
            if (isUpdateHistory) {
                DBCommon.TableChatHistory.updateChatHistory(this, selfId, otherID, isGroup, chatEntity.getContentValuesHistory());
                Intent intent = new Intent("recv_chat_msg");
                intent.putExtra("data", chatEntity);
                sendBroadcast(intent);
            }
        } else {

            if (!selfIsVip.equals("0")) {
                if (isUpdateHistory) {
                    DBCommon.TableChatHistory.updateChatHistory(this, selfId, otherID, isGroup, chatEntity.getContentValuesHistory());
                    Intent intent = new Intent("recv_chat_msg");
                    intent.putExtra("data", chatEntity);
                    sendBroadcast(intent);
                }
            }
        }


    }

    /**
     * A chat with oneself counts as not existing whatever the table holds, so it is never treated
     * as a duplicate and is dropped from the resend and retry queues.
     */
    private boolean checkExist(ChatEntity chatEntity) {
        if (isChatWithSelf(chatEntity)) {//chat with self
            return false;
        }
        return DBCommon.TableChatDetail.isExist(this, chatEntity);
    }


    /**
     * On CONNECT_OK the server time goes into the app's time corrector, the resend queue is
     * resumed and offline messages are requested. Every status change is passed to
     * chatThreadCallback when one is set.
     */
    @Override
    public void netStatusChage(ChatThread.CON_STATUS conStatus) {
        if (conStatus == ChatThread.CON_STATUS.CONNECT_OK) {

            if (app != null && chatThread != null) {
                app.getTimeCorrector().updateServerTime(chatThread.getServerTime());
            }
            handler.sendEmptyMessage(MSG_SEND);
            getOfflineMessage();
        }
        if (chatThreadCallback != null) {
            chatThreadCallback.netStatusChage(conStatus);
        }
    }

    /**
     * Called on the chat thread. Entities failing isAvaliableData are dropped; the rest go to the
     * handler thread through MSG_RECV.
     */
    @Override
    public void recvData(ChatEntity chatEntity) {
        if (!chatEntity.isAvaliableData()) return;
        recvChatMsg(chatEntity);


    }

    /**
     * Called on the chat thread. Posting the map to handler moves the UI callback onto the
     * service's own handler thread.
     */
    @Override
    public void recvOntherInput(boolean isInput, String otherSendID) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isInput", isInput);
        map.put("sendID", otherSendID);
        Message msg = handler.obtainMessage(MSG_INPUT_OTHER, map);
        handler.sendMessage(msg);
    }

    /**
     * Cancels the withdrawn message's timeout timer first, so it is not put back in the queue as
     * failed. The map carries the entity, whether it came from receiving, and isCandel as given.
     */
    @Override
    public void withDrawMsg(ChatEntity withMe, boolean isFromRev, String isCandel) {
        removeTimer(withMe.getMessageId(), false);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("withMe", withMe);
        map.put("isFromRev", isFromRev);
        map.put("isCandel", isCandel);
        Message msg = handler.obtainMessage(MSG_WITHDRAW_MSG, map);
        handler.sendMessage(msg);

    }


    /**
     * Called by the chat thread with status reports. The row is updated and, on success, the UI
     * refreshed. For chat messages the timeout timer is removed unless both the isSend argument
     * and chatEntity.isSend() are true. MSG_SEND is posted every time so the next queued message
     * follows.
     */
    @Override
    public void updateMsgStatus(ChatEntity chatEntity, boolean isSend) {
        boolean suc = updateData(chatEntity, isSend);
        boolean isChat = chatEntity.isChat();
        boolean isSend2 = chatEntity.isSend();
        if (suc) {
            if (chatServiceCallback != null) {
                chatServiceCallback.updateUi(chatEntity, isSend);
            }
        }
        if (isChat) {
            if (!isSend || isSend && !isSend2) {
                String msgId = chatEntity.getMessageId();
                log("send chat msg success id:" + msgId);
                removeTimer(msgId, !isSend);
            }
        }
        handler.sendEmptyMessage(MSG_SEND);

    }

    /**
     * Forwards to the chat thread without touching the database. It is used here for incoming and
     * offline messages. Always returns 0.
     */
    @Override
    public int updateChatMsg(ChatEntity chatEntity) {
        if (chatThread != null) {
            chatThread.updateChatMsg(chatEntity);
        }
        return 0;
    }

    private boolean updateData(ChatEntity chatEntity, boolean isSend) {
        return DBCommon.TableChatDetail.updateChatMsgSpecial(this, chatEntity);
    }


    /**
     * Compares the message with the id returned by app.getUserid(): the sender id for one-to-one
     * messages, the group id for group messages.
     */
    private boolean isChatWithSender(ChatEntity chatEntity) {
        String senderId = chatEntity.getSenderId();
        String groupId = chatEntity.getGroupId();
        boolean isGroup = chatEntity.isGroup();
        return (!isGroup && senderId.equals(app.getUserid())) || (isGroup && groupId.equals(app.getUserid()));
    }


    /**
     * True whenever app.getUserid() is non-empty.
     */
    private boolean isChat() {
        return !FuncUtil.isStringEmpty(app.getUserid());
    }

    /**
     * Reads the per-conversation ChatSet. Without one, notifications default to on. Group "439" is
     * the exception: on its first message a ChatSet with notify false is stored, so it stays
     * silent until the setting changes.
     */
    private boolean isShowNoticifation(ChatEntity chatEntity) {
        String selfId = "" + this.getUserId_2();
        String otherId = chatEntity.getSenderId();
        String groupId = chatEntity.getGroupId();
        boolean isGroup = chatEntity.isGroup();
        if (isGroup) {
            otherId = groupId;
        }
        ChatSet chatSet = DBCommon.TableChatSet.getChatSet(this, selfId, otherId, isGroup);
        boolean result = true;
        if (chatSet != null) {
            result = chatSet.isNotify();
        }
        if (isGroup) {
            if ("439".equals(otherId)) {
                if (chatSet != null) {
                    return chatSet.isNotify();
                } else {
                    // 首次收到该群消息时默认关闭通知
                    ChatSet chatSet2 = new ChatSet();
                    chatSet2.setGroup(true);
                    chatSet2.setSelfId(selfId);
                    chatSet2.setOtherId(otherId);
                    chatSet2.setNotify(false);
                    DBCommon.TableChatSet.setChatSet(this, chatSet2);
                    return false;
                }
            }
        }
        return result;
    }


    /**
     * Builds the title, text and ticker from the message. Group messages take their name from
     * ChatSet and use the group face and city, and the sender's nickname is put before the text.
     * Tapping opens NewChatActivity with the conversation id and display data in the extras.
     */
    private void showNofication(ChatEntity chatEntity) {
        int type = Integer.valueOf(chatEntity.getType());
        chatEntity.getMessageId();
        System.currentTimeMillis();
        boolean isGroup = chatEntity.isGroup();
        String tag = chatEntity.getSenderId();
        String userPhoto = chatEntity.getFacePath();
        String userCity = "";
        String userName = chatEntity.getNickName();
        String content = chatEntity.getContent();
        content = FuncUtil.getMsgString(this, content, type);
        // When the formatted text contains "<qwq>", only the part before the first occurrence is
        // shown. For example, "hi<qwq>x" shows "hi".
        if (content.contains("<qwq>")) {
            String[] cons = content.split("<qwq>");
            if (cons != null) {
                content = cons[0];
            }
        }
        // For one-to-one chats the title is the remark RemarkCache finds for the sender id and
        // nickname.
        String otherRemark = RemarkCache.findRemark(chatEntity.getSenderId(), chatEntity.getNickName());
        String title = otherRemark;
        String text = content;
        String tickerText;

        String selfId = this.getUserId_2() + "";
        if (isGroup) {
            tag = chatEntity.getGroupId();
            userPhoto = chatEntity.getGroupFacePath();
            text = chatEntity.getNickName() + ":" + content;
            userName = DBCommon.TableChatSet.getChatName(this, selfId, tag,
                    true, chatEntity.getGroupName());
            userCity = chatEntity.getGroupCity();
            title = userName;
            tickerText = "(" + userName + ")" + chatEntity.getNickName() + ":" + content;
        } else {
            tickerText = chatEntity.getNickName() + ":" + content;
        }


        Intent intent;

        intent = new Intent(this, NewChatActivity.class);


        Bundle b = new Bundle();
        b.putBoolean("isGroup", isGroup);
        b.putString("userid", tag);
        b.putString("facePath", userPhoto);
        b.putString("name", userName);
        b.putString("city", userCity);
        intent.putExtras(b);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                msgCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "2");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.logo_48);
        builder.setTicker(tickerText);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setLights(Color.GREEN, 1000, 1000);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);

        // Display goes through NotificationCenter.showNotifyChat, and clearNotify cancels id 0
        // through the same center.
        NotificationCenter.getInstance(this).showNotifyChat(builder.build());
        Log.i(TAG, "show notification");
    }


    private void recvChatMsg(ChatEntity chatEntity) {
        Message msg = handler.obtainMessage(MSG_RECV, chatEntity);
        handler.sendMessage(msg);
    }

    /**
     * Runs on the handler thread for each incoming message. It sets the receiver, status and
     * timestamp, tells the chat thread, and returns early if the row already exists. For the
     * conversation matched by isChatWithSender there is no notification, the unread count is
     * reset, and the UI callback runs unless a video class is active and the chat type is "1".
     * With no user id from app.getUserid(), only chat type "1" may notify and the callback always
     * runs.
     */
    private void dealRecvChatMsg(ChatEntity chatEntity) {

        String receiver = "" + new UserInfo(this).getUserId();
        if (!FuncUtil.isStringEmpty(receiver)) {
            chatEntity.setReceiverId(receiver);
        }
        if (chatEntity.getType().equals("18")) {
            // 语音识别消息：将 Language 作为 voiceText
            chatEntity.setVoiceText(chatEntity.getLanguage());
        }
        chatEntity.setStatus(12 + "");
        chatEntity.setTimeStamp("" + getCurrentTime());
        // updateChatMsg runs before the duplicate check, so it also happens for repeats that
        // return on the next line.
        updateChatMsg(chatEntity);
        if (checkExist(chatEntity))
            return;


        boolean isShowNoticifation = isShowNoticifation(chatEntity);
        boolean isOnline = true;
        boolean isCallback = false;

        if (isChatWithSender(chatEntity)) {

            if (VideoMsg.isVideoClass() && chatEntity.getChatType().equals("1")) {
                isShowNoticifation = false;
                isOnline = false;
            } else {
                isShowNoticifation = false;
                isOnline = false;
                isCallback = true;
            }
            if (VideoMsg.isVideoClass()) {
                dealVideoUnread();
            }
        } else if (isChat()) {
            if (VideoMsg.isVideoClass()) {
                isShowNoticifation = false;
            }

        } else {
            if (!chatEntity.getChatType().equals("1")) {
                isShowNoticifation = false;
            }
            isCallback = true;

        }
        chatEntity.setStatus(12 + "");
        chatEntity.setDirection("2");
        insertRecvData(chatEntity, isOnline);

        startDownloadVoice(chatEntity);
        // The entity itself must also be online, so messages delivered offline never raise a
        // notification here.
        if (isShowNoticifation && chatEntity.isOnline()) {
            showNofication(chatEntity);
        }
        if (isCallback) {
            if (chatServiceCallback != null) {
                chatServiceCallback.recvData(chatEntity);
            }
        }


    }

    /**
     * 处理视频课中的未读消息计数
     */
    private void dealVideoUnread() {
        if (VideoMsg.isVideoClass()) {

            if (VideoMsg.isFullVideo) {
                VideoMsg.unreadCount++;
                if (fScreenUnreadCallback != null) {
                    fScreenUnreadCallback.showUnread();
                }
            } else {
                VideoMsg.unreadCount = 0;
            }

        }
    }

    /**
     * For type 8 the content holds the voice path, and its download starts at once, keyed by the
     * message uuid. Messages to oneself and empty paths are skipped.
     */
    private void startDownloadVoice(ChatEntity chatEntity) {
        //下载音频
        int type = Integer.valueOf(chatEntity.getType());
        if (type == 8) {
            //如果自己发给自己的消息，不进行语音下载
            if (isChatWithSelf(chatEntity)) {
                return;
            }
            String voicePath = chatEntity.getContent();
            if (FuncUtil.isStringEmpty(voicePath)) {
                return;
            }
            VoicePlayerEntity playEntity = new VoicePlayerEntity(null, chatEntity.getUuid(), voicePath, 1);
            VoiceDownloader.getInstance().download(playEntity);
        }
    }

    /**
     * Accepts null, which yields false. A one-to-one message counts only when its sender id equals
     * its receiver id.
     */
    private boolean isChatWithSelf(ChatEntity chatEntity) {
        return chatEntity!=null&&!chatEntity.isGroup() && chatEntity.getSenderId().equals(chatEntity.getReceiverId());

    }

    private boolean isChatText(ChatEntity chatEntity) {
        return chatEntity.getType().equals("1");
    }

    /**
     * Types 7, 8 and 21 map to sound 5 and all other types to 6. For example, type 1 gives 6.
     */
    private int getSoundIndex(ChatEntity chatEntity) {
        int type = Integer.valueOf(chatEntity.getType());
        if (7 == type || 8 == type
                || 21 == type) {
            return 5;
        } else {
            return 6;
        }
    }

    @Override
    public void clearNotify() {
        NotificationCenter.getInstance(this).cancelNotify(0);

    }

    /**
     * From Android 13 (TIRAMISU) runtime receivers need an export flag, and RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from this app.
     */
    private void resigterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_network_change");
        intentFilter.addAction("action_login_finish");
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction("action_logout");
        intentFilter.addAction("request_offline_chat_msg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private void unregigsterReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * Called by the chat thread. It goes through handler and then mainHandler, so showAnotherLogin
     * runs on the main thread.
     */
    @Override
    public void reLogin() {
        handler.sendEmptyMessage(MSG_RELOGON);
    }

    private void showExitConfirm() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                app.showAnotherLogin();
            }
        });

    }

    /**
     * Failed uploads waiting for retry. It is locked on itself when changed or polled, holds each
     * entity at most once, and MSG_UPLOAD drains one entry per message.
     */
    LinkedList<ChatEntity> uploadList = new LinkedList<ChatEntity>();

    /**
     * Returns true when the local file exists and an upload has been handed off. Types 7, 21 and 4
     * go to UploadManager with an UploadCallback, and type 8 goes to the voice thread through
     * MSG_UPLOAD_VOICE. For type 21 the path comes from ChatEntity.getNewPicUrl(content). A true
     * result does not mean the upload succeeded.
     */
    private boolean uploadData(final ChatEntity chatEntity) {

        int type = Integer.valueOf(chatEntity.getType());
        String path = chatEntity.getContent();
        if (21 == type) {
            path = ChatEntity.getNewPicUrl(path);
        }
        File file = new File(path);
        boolean result = false;
        if (file.exists()) {
            if (file.length() >= 0) {
                result = true;
                UploadCallback callback = new UploadCallback(chatEntity);
                log("upload msg:" + chatEntity.getContent());
                if (7 == type || 21 == type) {
                    UploadManager.getInstance(getApplicationContext()).upload(chatEntity, callback);
                } else if (8 == type) {//语音上传
                    handler.obtainMessage(MSG_UPLOAD_VOICE, chatEntity).sendToTarget();
                } else if (4 == type) {
                    UploadManager.getInstance(getApplicationContext()).upload(chatEntity, callback);
                }
            }

        }
        if (!result) {
            log("upload file:" + file.getAbsolutePath() + " is null");
        }
        return result;
    }


    /**
     * Runs on the voiceHandler thread and blocks in continueSendBlock. An empty URL, or any
     * exception such as a uid that does not parse as an integer, goes to uploadFailed, which
     * queues a retry.
     */
    public void uploadVoice(final ChatEntity chatEntity) {
        VoiceSender voice = new VoiceSender(new IGetVoiceRemoteUrlListener() {
            @Override
            public void onGetVoiceRemoteUrl(String url) {
                if (FuncUtil.isStringEmpty(url)) {
                    uploadFailed(chatEntity);
                } else {
                    sendSuccess(chatEntity, url);
                }
            }
        });
        try {
            LoginInfo loginInfo = new LoginInfo(getApplicationContext());
            long ownUserId = Integer.valueOf(loginInfo.getUid());
            String passId = loginInfo.getPassId();
            voice.continueSendBlock(chatEntity.getContent(), ownUserId, passId);
        } catch (Exception e) {
            uploadFailed(chatEntity);
        }

    }

    /**
     * send chat msg second
     */
    private void sendMessageSecond(ChatEntity chatEntity, boolean isupdateDB) {
        ChatEntity sendEntity = chatEntity;
        if (isupdateDB) {
            // The final flag is true only for type "4".
            updateData(sendEntity.getMessageId(), 2, sendEntity.getUploadPath(), sendEntity.getVoiceText(), sendEntity.getType().equals("4"));
            if (chatServiceCallback != null) {
                chatServiceCallback.updateUi(sendEntity, true);
            }
        }
        if (chatThread != null) {
            chatThread.sendChatMsg(sendEntity);
        }
        checkSendResult(sendEntity);
    }

    Handler handler = null;
    /**
     * Milliseconds between a failed upload and its retry.
     */
    final int UPLOAD_DELAY = 1 * 1000;
    HandlerThread handlerThread = new HandlerThread("ChatService_HandlerThread");
    HandlerThread voiceHandlerThread = new HandlerThread("ChatServce_VoiceHandlerThread");
    Handler voiceHandler = null;
    Handler mainHandler = null;

    /**
     * Reached from the timeout timer through handler. It appends the message to sendList unless an
     * equal entry is already there, then posts MSG_SEND, which sends only while connected.
     */
    public void sendFailed(ChatEntity chat) {
        ChatEntity chatEntity = chat;
        log("send chat msg failed id:" + chatEntity.getMessageId());
        if (!sendList.contains(chatEntity)) {
            log("send chat msg failed,resend msg id:" + chatEntity.getMessageId());
            sendList.add(chatEntity);
        }
        handler.sendEmptyMessage(MSG_SEND);
    }


    /**
     * upload result listener
     */
    class UploadCallback implements IFreebaoCallback {

        ChatEntity chatEntity;

        public UploadCallback(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }

        public ChatEntity getChatEntity() {
            return this.chatEntity;
        }

        public void setChatEntity(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }

        @Override
        public void onSuccess(Object... objects) {
            if (!isRun) {
                return;
            }
            // objects[0] holds the response code and objects[1] the list of result maps.
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) objects[1];
            int recvCode = Integer.valueOf(objects[0].toString());
            if (recvCode == 1024) {//图片上传 响应
                String url = (String) dataList.get(0).get("pic");
                success(url);
            } else if (recvCode == 1025) {//音频上传 响应
                String url = (String) dataList.get(0).get("sound");
                success(url);
            } else if (recvCode == 793) {//视频上传 响应
                String url = (String) dataList.get(0).get("video");
                success(url);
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

        private void failed() {
            if (!isRun) {
                return;
            }
            uploadFailed(chatEntity);
        }

        private void success(String url) {
            sendSuccess(chatEntity, url);

        }

        @Override
        public void onUpdateUI(Object... objects) {

        }


    }

    /**
     * After an upload, type "4" puts the URL into the content and type "21" passes it to
     * changPicUrlinfo. Every type stores it as the upload path and gets a new timestamp before
     * sendMessageSecond updates the row and sends. MSG_UPLOAD then moves on to the next retry.
     */
    public void sendSuccess(ChatEntity chatEntity, String url) {
        Log.d(TAG, "upload msg success:" + url);
        String type = chatEntity.getType();
        if (type.equals("4")) {
            chatEntity.setContent(url);
        } else if (type.equals("21")) {
            ChatEntity.changPicUrlinfo(chatEntity, url);
        }

        chatEntity.setUploadPath(url);
        chatEntity.setTimeStamp("" + getCurrentTime());
        sendMessageSecond(chatEntity, true);
        handler.sendEmptyMessage(MSG_UPLOAD);
    }

    /**
     * Retries after the default UPLOAD_DELAY.
     */
    public void uploadFailed(ChatEntity chat) {
        uploadFailed(chat, UPLOAD_DELAY);
    }

    /**
     * Type "4" is never queued. Duplicates are not added, but each call still posts a delayed
     * MSG_UPLOAD. Three failures of one message therefore give three retry messages and one queue
     * entry; the extra messages find the queue empty or handle other entries.
     */
    public void uploadFailed(ChatEntity chat, long delay) {
        ChatEntity chatEntity = chat;
        log("upload msg failed:" + chatEntity.getContent());
        if (chatEntity != null && chatEntity.getType().equals("4")) {
            return;
        }
        synchronized (uploadList) {

            if (!uploadList.contains(chatEntity)) {
                uploadList.add(chatEntity);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, delay);

    }

    /**
     * Writes the status, path and voice text after an upload. The other overloads write only the
     * status or only the text.
     */
    private void updateData(String msgId, int status, String path,
                               String voiceText, boolean isnew) {
        DBCommon.TableChatDetail.updateChatMsgVoice(this, msgId, status, path, voiceText, isnew);
    }

    private void updateData(String msgId, int status) {
        DBCommon.TableChatDetail.updateChatMsgStatus2(this, msgId, status);
    }

    private void updateData(String msgId, String path) {
        DBCommon.TableChatDetail.updateChatMsgText(this, msgId, path);
    }

    /**
     * Sets the send and chat flags on the entity. The callback always receives true as its second
     * argument, whatever isSend is.
     */
    private void updateUi(ChatEntity data, boolean isSend) {
        data.setSend(isSend);
        data.setChat(true);
        if (chatServiceCallback != null) {
            chatServiceCallback.updateUi(data, true);
        }
    }

    /**
     * Stores an outgoing message with unread count 0. The history row is updated for chat type "1"
     * always and for other chat types only for VIP users, the same rule as for incoming messages.
     */
    private void insertSendData(ChatEntity chatEntity) {
        DBCommon.TableChatDetail.insertChatMsg(this, chatEntity);
        int count = 0;
        chatEntity.setUnreadCount(count);
        if ("1".equals(chatEntity.getChatType())) {
            DBCommon.TableChatHistory.updateChatHistory(this, chatEntity);
        } else {
            if (!selfIsVip.equals("0")) {
                DBCommon.TableChatHistory.updateChatHistory(this, chatEntity);
            }
        }


    }


    /**
     * Runs on the Timer's own thread, so it posts to handler. There the timer entry is removed and
     * the message is put back in the queue through sendFailed.
     */
    class MyTimerTask extends TimerTask {
        ChatEntity chatEntity;

        public MyTimerTask(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    removeTimer(chatEntity.getMessageId(), false);
                    sendFailed(chatEntity);
                }
            });

        }

    }

    /**
     * Milliseconds to wait for a send confirmation before the message is put back in the queue.
     */
    final int SEND_FAILED_TIME = 10 * 1000;

    /**
     * Maps each message id to its timeout Timer. Every pending message has its own Timer and
     * thread.
     */
    HashMap<String, Timer> checkSendList = new HashMap<String, Timer>();//save msgId to check whether success

    /**
     * Each call creates a new Timer whose task fires once after SEND_FAILED_TIME. removeTimer with
     * the same message id cancels it.
     */
    private void checkSendResult(ChatEntity chatEntity) {
        log("send chat msg id:" + chatEntity.getMessageId());
        final Timer timer = new Timer();
        TimerTask task = new MyTimerTask(chatEntity);
        timer.schedule(task, SEND_FAILED_TIME);
        synchronized (checkSendList) {
            checkSendList.put(chatEntity.getMessageId(), timer);
        }
    }

    private void isSendFailed(ChatEntity chatEntity) {
        if (!isRun) return;
        if (DBCommon.TableChatDetail.isSendFailed(this, chatEntity)) {
            sendFailed(chatEntity);
        }
    }

    /**
     * Cancels and forgets the timer for the id. Ids not in the map are ignored.
     */
    private void removeTimer(String msgId, boolean isSucc) {
        if (checkSendList != null) {
            synchronized (checkSendList) {
                if (checkSendList.containsKey(msgId)) {
                    Timer timer = checkSendList.remove(msgId);
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Used at shutdown: every message still waiting for confirmation is marked status 4 in the
     * database, then its timer is cancelled.
     */
    private void removeTimerAll() {


        if (checkSendList != null) {
            synchronized (checkSendList) {
                for (Map.Entry<String, Timer> entry : checkSendList.entrySet()) {
                    String msgId = entry.getKey();
                    updateData(msgId, 4);
                    Timer timer = entry.getValue();
                    timer.cancel();
                }
                checkSendList.clear();
            }
        }
    }

    private SoundManager mSoundManager;

    /**
     * Uses the SoundManager obtained from MyApp in onCreate.
     */
    private void playSound(int index) {
        mSoundManager.playSound(index);
    }


    /**
     * Writes the content text for the message id through the text-only updateData overload. Always
     * returns 0.
     */
    @Override
    public int updateContent(String msgId, String content) {
        updateData(msgId, content);
        return 0;
    }

    @Override
    public int resendChatMsg(ChatEntity chatEntity) {
        resendMessage(chatEntity, false);
        return 0;
    }

    /**
     * Resends a stored message. A blocked receiver only gets a toast. isFilter true skips the
     * network check. Types 8, 7, 21 and 18 are sent directly when the status is 9, 4 or 2 or an
     * upload path exists; otherwise they are uploaded again with status 13, or 10 if the file is
     * missing. Other types are sent with status 2. Example: type 7 with status 10, an empty path
     * and an existing file gets status 13 and sound 5.
     */
    private void resendMessage(ChatEntity chat, boolean isFilter) {
        ChatEntity chatEntity = chat;
        int soundIndex = 4;
        chatEntity.setResend(true);
        boolean isBlack = DictionaryOpenHelper.isBlack(this,
                chatEntity.getReceiverId());
        if (isBlack) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChatService.this, R.string.has_blocked, Toast.LENGTH_LONG)
                            .show();
                }
            });
        } else {
            if (isFilter
                    || isNetWorkAvailable()) {
                int type = Integer.valueOf(chatEntity.getType());
                chatEntity.getContent();
                String msgId = chatEntity.getMessageId();
                int status = Integer.valueOf(chatEntity.getStatus());
                String path = chatEntity.getUploadPath();

                if (type == 8
                        || type == 7
                        || type == 21
                        || type == 18) {
                    if (status == 9
                            || status == 4
                            || status == 2
                            || !FuncUtil.isStringEmpty(path)) {
                        chatEntity.setTimeStamp("" + getCurrentTime());
                        sendMessageSecond(chatEntity, false);
                        status = 2;
                    } else {
                        if (uploadData(chatEntity)) {
                            status = 13;
                        } else {
                            status = 10;
                        }

                    }
                    soundIndex = 5;
                } else {
                    chatEntity.setTimeStamp("" + getCurrentTime());
                    sendMessageSecond(chatEntity, false);
                    soundIndex = 6;
                    status = 2;

                }

                chatEntity.setStatus(status + "");
                updateData(msgId, status);
                updateUi(chatEntity, false);
            } else {
                // Reached only when isFilter is false and the network is down.
                if (!isNetWorkAvailable()) {
                    Toast.makeText(this, R.string.error_4, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
        // The sound plays for user resends, including blocked and offline ones, and for type 8 in
        // every case.
        if (!isFilter
                || Integer.valueOf(chatEntity.getType()) == 8)
            playSound(soundIndex);
    }

    private boolean isNetWorkAvailable() {
        return FuncUtil.isNetworkAvailable(this);
    }

    /**
     * Blocks a second offline request while one is pending. getOfflineFinish clears it on success,
     * exception or error of request 4100.
     */
    boolean isGettingOffline = false;

    /**
     * 重发异常消息
     */
    protected synchronized void sendExceptionMessage() {
        DBCommon.TableChatDetail.delChatMsgVoiceTmp(this);
        app = (MyApp) getApplication();
        UserInfo userInfo = app.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String selfId = "" + this.getUserId_2();
        List<ChatEntity> list = DBCommon.TableChatDetail.getExceptionMessage(this, selfId);

        for (int i = 0; i < list.size(); i++) {
            resendMessage(list.get(i), true);
        }
    }


    /**
     * All timestamps come from the app's time corrector, which is updated with the server time on
     * each CONNECT_OK.
     */
    private long getCurrentTime() {
        return app.getTimeCorrector().getCurrentTime();
    }

    ChatServiceCallback chatServiceCallback;
    ChatThread.ChatThreadCallback chatThreadCallback;

    @Override
    public void setChatServiceCallback(ChatServiceCallback callback) {
        this.chatServiceCallback = callback;
    }


    /**
     * Messages whose send timed out, waiting to be resent. MSG_SEND polls one entry per message
     * while holding a lock on the list.
     */
    LinkedList<ChatEntity> sendList = new LinkedList<ChatEntity>();


    @Override
    public void groupDismissd(String groupId) {
        // The history is removed only when detail rows were deleted. The UI is told only when
        // chatServiceCallback is set.
        int reuslt = DBCommon.TableChatDetail.delChatMsgGroup(this, groupId);
        if (reuslt > 0) {
            DBCommon.TableChatHistory.delChatHistoryGroup(this, groupId);
        }
        if (chatServiceCallback != null) {
            chatServiceCallback.groupDismissd(groupId);
        }
    }

    /**
     * Tells the chat thread to log out, waits 10 ms on the calling thread, then stops the service
     * so that onDestroy does the teardown.
     */
    public void logout() {
        if (chatThread != null) {
            chatThread.logout();
        }
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    /**
     * Returns "" when the app has no user info, so selfId is then "" in the history and ChatSet
     * lookups.
     */
    private String getUserId_2() {
        app = (MyApp) getApplication();
        UserInfo userInfo = app.getUserInfo();
        if (userInfo != null) {
            String userId = "" + userInfo.getUserId();
            return userId;
        }
        return "";
    }

    private FreebaoService freebaoService;

    /**
     * request offline message
     */
    private void getOfflineMessage() {
        if (isGettingOffline) {
            return;
        }
        isGettingOffline = true;
        freebaoService.getOfflineChatMessage();
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    /**
     * For request 4100 the pending flag is cleared and the broadcast sent before each returned
     * message is passed to the chat thread through updateChatMsg. Other request codes are ignored.
     */
    @Override
    public void onSuccess(Object... objects) {
        int requestCode = Integer.valueOf(objects[0].toString());
        if (requestCode == 4100) {
            getOfflineFinish(true);
            List<ChatEntity> list = (List<ChatEntity>) objects[1];
            for (int i = 0; i < list.size(); i++) {
                updateChatMsg(list.get(i));
            }

        }
    }

    @Override
    public void onException(Object... objects) {

        int requestCode = Integer.valueOf(objects[0].toString());
        if (requestCode == 4100) {
            getOfflineFinish(false);
        }

    }

    @Override
    public void onError(Object... objects) {
        int requestCode = Integer.valueOf(objects[0].toString());
        if (requestCode == 4100) {
            getOfflineFinish(false);
        }
    }

    /**
     * Broadcasts recv_chat_msg with key_recv_chat_msg_result so listeners know the fetch has
     * ended. The same action carries single messages under "data" in insertRecvData.
     */
    private void getOfflineFinish(boolean isSuc) {
        isGettingOffline = false;
        Intent intent = new Intent("recv_chat_msg");
        intent.putExtra("key_recv_chat_msg_result", isSuc);
        sendBroadcast(intent);
    }

    private void log(String msg) {
        LogUtil.logI(msg);
    }

    /**
     * This and the other course callbacks forward straight to the target registered by the
     * matching setter, which must have run before the chat thread delivers that kind of event.
     */
    @Override
    public void courseMsgReceived(String courseResult) {
        courseCallingCallback.courseMsgReceived(courseResult);
    }

    @Override
    public void coursePushReceived(ChatEntity chatEntity) {
        courseWaitCallback.coursePushReceived(chatEntity);
    }

    @Override
    public void setCourseCallingCallback(CourseCallingCallback callingCallback) {
        courseCallingCallback = callingCallback;
    }

    @Override
    public void setCourseWaitCallback(CourseWaitCallback waitCallback) {
        courseWaitCallback = waitCallback;
    }

    @Override
    public void courseCancelPushReceived(ChatEntity chatEntity) {
        courseCancelCallback.courseCancelPushReceived(chatEntity);
    }

    @Override
    public void courseSureReceived(ChatEntity chatEntity) {
        courseWaitCallback.courseSureReceived(chatEntity);
    }

    @Override
    public void setCourseCancelCallback(CourseCancelCallback cancelCallback) {
        courseCancelCallback = cancelCallback;
    }

    CourseCallingCallback courseCallingCallback;
    CourseWaitCallback courseWaitCallback;
    CourseCancelCallback courseCancelCallback;
    FScreenUnreadCallback fScreenUnreadCallback;

    @Override
    public void setFScreenUnreadCallback(FScreenUnreadCallback fScreenUnreadCallback) {
        this.fScreenUnreadCallback = fScreenUnreadCallback;
    }


    @Override
    public void courseStartPushReceived(ChatEntity chatEntity) {
        courseCallingCallback.courseStartMsgReceived(chatEntity);
    }

    @Override
    public void courseHeartReceived(ChatEntity chatEntity) {
        courseHeartBeatCallback.courseHeartBeatReceived(chatEntity);
    }

    @Override
    public void setCourseHeartBeatCallback(CourseHeartBeatCallback heartBeatCallback) {
        this.courseHeartBeatCallback = heartBeatCallback;
    }

    CourseHeartBeatCallback courseHeartBeatCallback;

    /**
     * The live-room events are forwarded to tomLiveCallback, so setTomLiveCallback must have run
     * before the chat thread delivers any of them.
     */
    @Override
    public void tomliveBeginReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveBeginMsgReceived(chatEntity);
    }

    @Override
    public void tomliveLeaveRoomReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveLeaveRoomMsgReceived(chatEntity);
    }

    @Override
    public void tomliveHeartBeatReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveHeartBeatReceived(chatEntity);
    }

    @Override
    public void tomliveOnlineUserReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveOnlineUserReceived(chatEntity);
    }

    @Override
    public void tomliveChatMessageReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveChatMessageReceived(chatEntity);
    }

    @Override
    public void tomliveMicReceived(ChatEntity chatEntity) {
        tomLiveCallback.tomliveMicReceived(chatEntity);
    }


    @Override
    public void setTomLiveCallback(TomliveCallback tomliveCallback) {
        this.tomLiveCallback = tomliveCallback;
    }


    TomliveCallback tomLiveCallback;
    /**
     * "0" marks a non-VIP user. It is loaded per user in onCreate and decides whether chat types
     * other than "1" are stored and update history.
     */
    private String selfIsVip = "0";
    /**
     * Notification id used by both startForeground calls.
     */
    private static final int GRAY_SERVICE_ID = 1001;
}
