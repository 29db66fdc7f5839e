/*
 * Runs the client side of a room signaling protocol that sets up WebRTC calls, using HTTP requests
 * to a room server and a WebSocket channel. connectToRoom fetches room parameters, and
 * signalingParametersReady builds the message and leave URLs, marks the room CONNECTED, then
 * connects and registers the WebSocket. Offers, answers and ICE candidates are wrapped in "send"
 * envelopes tagged with a generated localId. The initiator POSTs them over HTTP, while the other
 * side sends them over the WebSocket and resends them on timers until a matching "msgResp"
 * arrives. Incoming WebSocket commands are handled in onWebSocketMessage, and most work is queued
 * on the shared LooperExecutor.
 */
package com.fb.activity.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.course.CourseCallingActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.data.LoginInfo;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * ChatSever W2W  客户端 通过webScoket
 */
public class WebSocketRTCClient implements AppRTCClient,
        WebSocketChannelClient.WebSocketChannelEvents {
    /**
     * Path segments appended to connectionParameters.roomUrl to build the join, message, leave and
     * permission request URLs.
     */
    private static final String ROOM_JOIN = "join";
    private static final String ROOM_MESSAGE = "message";
    private static final String ROOM_LEAVE = "leave";
    private static final String ROOM_PERMISSION = "permission";
    /**
     * Single executor that runs the connect, send and disconnect steps, so the fields below are
     * mostly touched from its thread; the two Timer threads also read them.
     */
    private final LooperExecutor executor;
    private AppRTCClient.RoomConnectionParameters connectionParameters;
    private AppRTCClient.SignalingEvents events;
    private WebSocketChannelClient wsClient;
    /**
     * Set to NEW in the constructor and on each connect, CONNECTED once room parameters arrive,
     * and CLOSED on disconnect; offer, answer and ICE sends check it.
     */
    private ConnectionState roomState;
    /**
     * Copied from the room response; the initiator sends signaling by HTTP POST, and the other
     * side sends it over the WebSocket with timed resends.
     */
    private boolean initiator;
    private String messageUrl;
    private String leaveUrl;
    private String permissionUrl;
    /**
     * localId of the last offer sent; msgResp clears it when the server echoes that id back.
     */
    private String uniqueneMarkForOffer = "";
    /**
     * localId of the pending answer; non-empty while the answer is unacknowledged, and the answer
     * resend task only sends while it is non-empty.
     */
    private String uniqueneMarkForAnwser = "";
    /**
     * localId of the most recent local candidate; each one also becomes a key in mLocalCadadite.
     */
    private String uniqueneMarkForICE = "";
    /**
     * Counts heartbeats sent while the server time has not changed; reset to 0 on every heartResp.
     */
    private int heartTime = 0;
    private static final int MAX_HEARTBEAT = 6;
    private boolean isOutOfTime = false;
    /**
     * Resend period in seconds; both timers are scheduled with a 2000 ms first delay and a 2000 ms
     * period.
     */
    private int reSendInterval = 2;
    /**
     * Seconds of answer resending so far, advanced by reSendInterval per run; reaching 60 stops
     * the answer timer.
     */
    private int TimerTime = 0;
    /**
     * Seconds of ICE resending so far, advanced by 2 per run; reaching 60 stops the ICE timer.
     */
    private int IceTimerTime = 0;
    /**
     * Set after the first remote answer is handled, so repeated answer messages are ignored.
     */
    private boolean isReceiveSeAnwser = false;
    /**
     * localIds of remote candidates already applied, used to drop duplicate deliveries.
     */
    private ArrayList<String> mCandidate = new ArrayList<String>();
    /**
     * Pending local candidates keyed by localId, with the candidate JSON as value; the ICE task
     * resends every entry until msgResp removes it.
     */
    private HashMap<String, String> mLocalCadadite = new HashMap<String, String>();

    // 连接服务器的状态
    private enum ConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    };

    // 与app之间发送密令的状态
    private enum MessageType {
        MESSAGE, LEAVE
    };

    /**
     * Null when no answer resend is running; sendAnswerSdp checks for null so a second timer is
     * not started.
     */
    private Timer mAnwserTimer;

    private Timer mICETimer;

    private ICETimerTask mICETimerTask;
    /**
     * Replaced with a fresh task before each scheduling, because a java.util.Timer cannot schedule
     * a TimerTask that has already been scheduled or cancelled.
     */
    TimerTask mAnwserTimerTask = newAnwserTimerTask();

    /**
     * Builds the answer resend task, which runs on the Timer thread and calls wsClient.send
     * directly rather than through the executor.
     */
    private TimerTask newAnwserTimerTask() {
        return new TimerTask() {

        @Override
        public void run() {

            // Resends only while an answer mark is pending and fewer than 60 seconds have passed;
            // with a 2-second step this gives at most 30 sends, at TimerTime 0, 2, …, 58.
            if (!"".equals(uniqueneMarkForAnwser) && TimerTime < 60) {
                try {

                    // json is the field that sendAnswerSdp fills with the inner {sdp, type}
                    // object, so the resend carries the same answer.
                    if (json != null) {
                        WebSocketRTCClient.this.wsClient.send(json.toString(), uniqueneMarkForAnwser, -1);
                    }
                    TimerTime += reSendInterval;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stops the timer once the 60-second budget is used up, even if no acknowledgment
            // arrived.
            if (TimerTime >= 60) {
                stopAnwserTimer();
            }
        }
    };
    }
    /**
     * nowTime holds the last server time from heartResp; lastTime holds the value seen at the
     * previous heartbeat, and comparing them shows whether the server has answered since.
     */
    private String lastTime = "";
    private String nowTime = "";



    private Context context;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this client; reasonToast is posted here so the Toast runs on that thread and not on the
     * executor.
     */
    private Handler handler = new Handler() {};

    /**
     * Starts the executor right away; later calls only queue Runnables on it.
     */
    public WebSocketRTCClient(AppRTCClient.SignalingEvents events, LooperExecutor executor,
                              Context context) {
        this.events = events;
        this.executor = executor;
        this.context = context;
        roomState = ConnectionState.NEW;
        executor.requestStart();
    }

    // --------------------------------------------------------------------
    // AppRTCClient implementation.

    // 连接房间建立socket连接
    @Override
    public void connectToRoom(AppRTCClient.RoomConnectionParameters connectionParameters) {
        // Parameters are stored before queuing, so connectToRoomInternal and every later builder
        // read this object.
        this.connectionParameters = connectionParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectToRoomInternal();
            }
        });
    }

    // 断开socket连接
    @Override
    public void disconnectFromRoom(final String leaveType) {
        // The timers are cancelled at once on the caller's thread, so no resend can fire while the
        // queued leave work is still waiting to run.
        stopAnwserTimer();
        stopICETimer();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebSocketRTCClient.this.disconnectFromRoomInternal(leaveType);
            }
        });
        // The leave Runnable is queued before requestStop is called.
        executor.requestStop();
    }

    // ---------------------------------------------------------------------
    // Helper functions.

    //  连接房间
    private void connectToRoomInternal() {

        // Builds the join URL, creates a new WebSocketChannelClient and asks RoomParametersFetcher
        // for the room parameters; success continues in signalingParametersReady.
        String connectionUrl = getConnectionUrl(connectionParameters);
        LogUtil.logI("Connect to room: " + connectionUrl);
        roomState = ConnectionState.NEW;
        // The channel client is created before the fetch so it already exists when
        // signalingParametersReady calls connect and register on it.
        wsClient = new WebSocketChannelClient(executor, this, events);
        RoomParametersFetcher.RoomParametersFetcherEvents callbacks = new RoomParametersFetcher.RoomParametersFetcherEvents() {
            @Override
            public void onSignalingParametersReady(
                    final AppRTCClient.SignalingParameters params) {
                // The fetcher callback is re-posted to the executor so signalingParametersReady
                // runs on the same thread as the other steps.
                WebSocketRTCClient.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketRTCClient.this.signalingParametersReady(params);
                    }
                });
            }

            @Override
            public void onSignalingParametersError(String cmd, String description) {
                // Only "registerResp" errors are acted on; with description "Roomresponseerror" a
                // CourseCallingActivity context is also finished before the channel is closed, and
                // any other cmd is ignored.
                if (cmd.equals("registerResp") && description.equals("Roomresponseerror")) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    if (context instanceof CourseCallingActivity) {
                        ((CourseCallingActivity) context).finish();
                    }
                    reportError(cmd, description);
                    LogUtil.logI("onSignalingParametersError");
                    events.onChannelClose("12");
                } else if (cmd.equals("registerResp")) {
                    reportError(cmd, description);
                    events.onChannelClose("12");
                }
            }
        };
        RoomParametersFetcher roomFetcher = new RoomParametersFetcher(connectionUrl, null, callbacks);
        roomFetcher.makeRequest();
    }
    //  断开连接房间，注销消息通道
    private void disconnectFromRoomInternal(String leaveType) {
        LogUtil.logI("Disconnect. Room state: " + roomState + "    leaveType == " + leaveType);

        // A leave POST is sent only if the room reached CONNECTED and leaveType is non-empty, and
        // its response is not parsed.
        if (roomState == ConnectionState.CONNECTED) {
            LogUtil.logI("Closing room.");
            if (!"".equals(leaveType)) {
                sendPostMessage(MessageType.LEAVE, leaveUrl + "&reason=" + leaveType, "", "");
            }
        }
        // Clearing both candidate collections lets a later connection start without stale
        // localIds.
        roomState = ConnectionState.CLOSED;
        mCandidate.clear();
        mLocalCadadite.clear();
        if (wsClient != null) {
            // wsClient is null if connectToRoomInternal never ran, hence the check.
            wsClient.disconnect(true, leaveType);
        }
    }

    //得到允许权限
    private String getPermissionUrl() {
        String url = "";
        LoginInfo login = new LoginInfo(context);
        // Produces "<roomUrl>/permission?username=<uid>&key=<MD5.PasswordMD5 of the stored
        // password>" from LoginInfo.
        url += connectionParameters.roomUrl + "/" + ROOM_PERMISSION + "?username=" + login.getUid() + "&" + "key=" + MD5.PasswordMD5(login.getPassword());
        return url;
    }

    // 连接房间的URL
    private String getConnectionUrl(RoomConnectionParameters connectionParameters) {
        String url = "";
        // chatType is 2, or 3 when WebRtcSession.isFreetalk is set; sendHeartbeat applies the same
        // rule.
        int isFreeTalk = 2;
        if (WebRtcSession.isFreetalk) {
            isFreeTalk = 3;
        }
        // Example: roomId 5, clientid 7, courseId 9, isFreetalk false and duration D give
        // "<roomUrl>/join?roomId=5&clientId=7&courseId=9&chatType=2&duration=D".
        url += connectionParameters.roomUrl + "/" + ROOM_JOIN + "?roomId=" + connectionParameters.roomId + "&clientId="
                + connectionParameters.clientid + "&courseId=" + connectionParameters.courseId + "&chatType=" + isFreeTalk + "&duration=" + WebRtcSession.duration;
        return url;
    }

    //  发送 SDP 数据的URL
    private String getMessageUrl(RoomConnectionParameters connectionParameters,
                                 SignalingParameters signalingParameters) {
        String url = "";
        // Uses the clientId returned in signalingParameters, not connectionParameters.clientid;
        // the leave URL uses the same rule.
        url += connectionParameters.roomUrl + "/" + ROOM_MESSAGE + "?roomId=" + connectionParameters.roomId + "&clientId=" + signalingParameters.clientId + "&courseId=" + connectionParameters.courseId;
        return url;
    }

    //登出房间
    public String getLeaveUrl(RoomConnectionParameters connectionParameters,
                              SignalingParameters signalingParameters) {
        String url = "";
        url += connectionParameters.roomUrl + "/" + ROOM_LEAVE + "?roomId=" + connectionParameters.roomId + "&clientId=" + signalingParameters.clientId + "&courseId=" + connectionParameters.courseId;
        return url;
    }

    //连接到房间建立连接
    // Callback issued when room parameters are extracted. Runs on local
    // looper thread.
    private void signalingParametersReady(
            final SignalingParameters signalingParameters) {
        LogUtil.logI("Room connection completed.");
        // In loopback this side must be the initiator, and the room must not already hold an
        // offer; otherwise the connection stops here.
        if (connectionParameters.loopback && (!signalingParameters.initiator || signalingParameters.offerSdp != null)) {
            reportError("loopback", "Loopback room is busy.");
            LogUtil.logI("Loopback room is busy");
            return;
        }
        if (!connectionParameters.loopback && !signalingParameters.initiator && signalingParameters.offerSdp == null) {
            LogUtil.logI("No offer SDP in room response.");
        }
        // Must be set before any SDP or candidate is sent, since it picks between the HTTP and
        // WebSocket paths.
        initiator = signalingParameters.initiator;
        messageUrl = getMessageUrl(connectionParameters, signalingParameters);
        leaveUrl = getLeaveUrl(connectionParameters, signalingParameters);

        SharedPreferences sp = context.getSharedPreferences("KILLPROGRESS",
                context.MODE_PRIVATE);
        // Stores the leave URL under key "leaveUrl" in the private "KILLPROGRESS" preferences;
        // commit writes it synchronously before continuing.
        sp.edit().putString("leaveUrl", leaveUrl).commit();

        permissionUrl = getPermissionUrl();
        LogUtil.logI("Message URL: " + messageUrl);
        LogUtil.logI("Leave URL: " + leaveUrl);

        // Set before the events and the socket calls, so offers and candidates that the listener
        // sends from now on pass the CONNECTED checks.
        roomState = ConnectionState.CONNECTED;
        // Fire connection and signaling parameters events.
        events.onConnectedToRoom(signalingParameters);
        // connect is called before register, and both use the same roomId, clientId and courseId.
        wsClient.connect(signalingParameters.wssUrl,
                signalingParameters.wssPostUrl, connectionParameters.roomId,
                signalingParameters.clientId, connectionParameters.courseId);
        wsClient.register(connectionParameters.roomId,
                signalingParameters.clientId, connectionParameters.courseId);
    }

    // --------------------------------------------------------------------
    // 实现 WebSocketChannelClient 的 AppRTC客户端 接口
    @Override
    public void onWebSocketMessage(final String msg) {
        // A message in a non-REGISTERED state is only logged and is still processed below.
        if (wsClient.getState() != WebSocketChannelClient.WebSocketConnectionState.REGISTERED) {
            LogUtil.logI("Got WebSocket message in non registered state.");
        }
        try {
            JSONObject json = new JSONObject(msg);
            String cmd = json.getString("cmd");
            if (cmd.equals("sysTime")) {
                String startTime = json.getString("startTime");
                events.onStartTime(startTime);
            } else if (cmd.equals("heartResp")) {
                // Any heartResp resets the missed-heartbeat count and records the server time that
                // sendHeartbeat compares against.
                heartTime = 0;
                nowTime = json.getString("sysTime");// 得到服务器时间戳
                // 同步
                // 时间戳
                events.onSyncTime(nowTime);
            } else if (cmd.equals("msgResp")) {
                String result = json.getString("result");
                if ("SUCCESS".equals(result)) {
                    String localId = "";
                    try {
                        localId = json.getString("localId");
                    } catch (Exception e) {
                        LogUtil.logI("localId解析出异常：" + e.toString());
                    }
                    // The echoed localId is checked against the offer mark, then the answer mark,
                    // then the pending candidate map; the empty-string checks stop a missing
                    // localId from matching a cleared mark.
                    if (!"".equals(uniqueneMarkForOffer) && localId.equals(uniqueneMarkForOffer)) {
                        uniqueneMarkForOffer = "";
                    } else if (!"".equals(uniqueneMarkForAnwser) && localId.equals(uniqueneMarkForAnwser)) {
                        uniqueneMarkForAnwser = "";
                        stopAnwserTimer();
                    } else if (mLocalCadadite.containsKey(localId)) {
                        mLocalCadadite.remove(localId);
                        LogUtil.logI("mLocalCadadite.size() =  " + mLocalCadadite.size());
                        if (mLocalCadadite.size() == 0) {
                            stopICETimer();
                        }
                    }
                }
            } else if (cmd.equals("leave")) {
                String courseID = json.getString("courseId");
                String roomID = json.getString("roomId");
                // A leave notice is acted on only when both its courseId and roomId match this
                // connection; otherwise it is only logged.
                if (connectionParameters.courseId.equals(courseID) && connectionParameters.roomId.equals(roomID)) {
                    reason = json.getString("reason");
                    // Reason "10" shows R.string.cg_class_over; any other reason shows
                    // R.string.cg_network_disrupted.
                    if ("10".equals(reason)) {
                        reason = context.getResources().getString(R.string.cg_class_over);
                    } else {
                        reason = context.getResources().getString(R.string.cg_network_disrupted);
                    }
                    events.onChannelClose("");

                    // reason is written into the field before the post, and the Runnable reads the
                    // field when it runs.
                    handler.post(reasonToast);
                } else {
                    LogUtil.logI("接收的roomID或courseID与当前的不匹配");
                }
            } else if (cmd.equals("leaveResp")) {

            } else if (cmd.equals("registerResp")) {
                String result = json.getString("result");
                if ("SUCCESS".equals(result)) {
                } else {
                    // A failed registration cancels the course through whichever activity type the
                    // context is; any other context type is left alone.
                    if (context instanceof CourseCallingActivity) {
                        ((CourseCallingActivity) context).courseCancel3();
                    } else if (context instanceof CourseChatActivity) {
                        ((CourseChatActivity) context).cancelClass();
                    }
                }
            } else if (cmd.equals("send")) {
                String msgText = json.getString("msg");
                String roomID = json.getString("roomId");
                String courseID = json.getString("courseId");
                String localId = "";
                try {
                    localId = json.getString("localId");
                } catch (Exception e) {
                    LogUtil.logI("localId解析出异常：" + e.toString());
                }
                LogUtil.logI("connectionParameters.courseId  =  " + connectionParameters.courseId + "     courseId  =  " + courseID);
                // Only "send" messages for this courseId are applied; msg holds a JSON string
                // whose "type" picks candidate, answer, offer or time.
                if (connectionParameters.courseId.equals(courseID)) {
                    if (msgText.length() > 0) {
                        JSONObject json1 = new JSONObject(msgText);
                        String type = json1.getString("type");
                        if (type.equals("candidate")) {
                            // Duplicate candidate deliveries are detected by localId, so a resent
                            // candidate is applied and acknowledged once.
                            boolean isRepeatCandidate = mCandidate.contains(localId);
                            LogUtil.logI("isRepeatCandidate  =  " + isRepeatCandidate + "  localId  =  " + localId);
                            if (!isRepeatCandidate) {
                                IceCandidate candidate = new IceCandidate(json1.getString("id"), json1.getInt("label"), json1.getString("candidate"));
                                events.onRemoteIceCandidate(candidate);
                                mCandidate.add(localId);
                                // Acknowledges receipt by passing roomId, courseId and localId
                                // back through wsClient.send.
                                wsClient.send(roomID, courseID, localId);
                            }
                        } else if (type.equals("answer")) {
                            // Only the first answer is handled; it is applied as the remote
                            // description only when this side is the initiator, but
                            // RecvAnswerComplete and the acknowledgment happen either way.
                            if (!isReceiveSeAnwser) {
                                if (initiator) {
                                    SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json1.getString("sdp"));
                                    events.onRemoteDescription(sdp);
                                } else {
                                    LogUtil.logI("Received answer for call initiator: " + msg);
                                }
                                events.RecvAnswerComplete();
                                // 确认消息已收到
                               wsClient.send(roomID, courseID, localId);
                                isReceiveSeAnwser = true;
                            }
                        } else if (type.equals("offer")) {
                            // An offer is applied only on the non-initiator side; the initiator
                            // just logs it.
                            if (!initiator) {
                                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json1.getString("sdp"));
                                events.onRemoteDescription(sdp);
                            } else {
                                LogUtil.logI("Received offer for call receiver: " + msg);
                            }
                        } else if (type.equals("time")) {
                            events.onStartTime(json1.getString("startTime"));
                        }

                    }
                } else {
                    LogUtil.logI("当前接收的courseID跟所抢课程的courseID 不匹配，对接收的信息不做处理");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logI("接受数据岀异常：" + e.toString());
            return;
        }
    }

    /**
     * Toast text shared between the "leave" handler and reasonToast.
     */
    String reason = "";

    /**
     * Shows whatever reason holds when the handler runs it.
     */
    private Runnable reasonToast = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        }
    };

    //  -----------------------------------------------------------------------------------------------------//
    //  --------------------------------------发送心跳包-----------------------------------------------------//
    //  -----------------------------------------------------------------------------------------------------//
    @Override
    public void sendHeartbeat() {

        // The timeout check happens before queuing; heartTime grows by one for each heartbeat sent
        // without a newer server time, so after 7 such heartbeats heartTime is 7, which exceeds 6,
        // and the next call fires onTimeout instead of sending.
        if (heartTime > MAX_HEARTBEAT) {
            events.onTimeout();
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    jsonPut(json, "cmd", "heart");
                    jsonPut(json, "roomId", connectionParameters.roomId);
                    jsonPut(json, "clientId", connectionParameters.clientid);
                    jsonPut(json, "courseId", connectionParameters.courseId);
                    int isFreeTalk = 2;
                    if (WebRtcSession.isFreetalk) {
                        isFreeTalk = 3;
                    }
                    jsonPut(json, "chatType", isFreeTalk);
                    wsClient.send(json.toString(), "heart");
                    // A changed nowTime means a heartResp arrived since the last heartbeat; an
                    // unchanged one counts as a miss.
                    if (!lastTime.equals(nowTime)) {
                        lastTime = nowTime;
                    } else {
                        heartTime += 1;
                    }
                }
            });
        }
    }
    //  ------------------------------------------------------------------------------------------------------/
    //  ---------------------------------------发送端发送SDP-----------------------------------------------/
    //  -----------------------------------------------------------------------------------------------------//
    //  发送offer
    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Offers are dropped unless the room is CONNECTED, which signalingParametersReady
                // sets.
                if (roomState != ConnectionState.CONNECTED) {
                    LogUtil.logI("Sending offer SDP in non connected state.");
                    return;
                }
                // A new localId for each offer, so the msgResp for this offer can be matched.
                uniqueneMarkForOffer = uniqueneMark();
                JSONObject json = new JSONObject();
                JSONObject json2 = new JSONObject();
                jsonPut(json, "sdp", sdp.description);
                jsonPut(json, "type", "offer");
                jsonPut(json2, "cmd", "send");
                jsonPut(json2, "roomId", connectionParameters.roomId);
                jsonPut(json2, "clientId", connectionParameters.clientid);
                jsonPut(json2, "courseId", connectionParameters.courseId);
                jsonPut(json2, "localId", uniqueneMarkForOffer);
                // The inner {sdp, type} object is stored as a string in the "msg" field of the
                // outer "send" envelope, the same shape the "send" branch of onWebSocketMessage
                // parses.
                jsonPut(json2, "msg", json.toString());
                //  发送 sdp 信息给房间
                sendPostMessage(MessageType.MESSAGE, messageUrl, json2.toString(), "offer");
                // In loopback the offer is sent to the server and also fed back locally as an
                // answer with the same SDP text.
                if (connectionParameters.loopback) {
                    // In loopback mode rename this offer to answer and
                    // route it back
                    // to local peer connection.
                    SessionDescription sdpAnswer = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm("answer"),
                            sdp.description);
                    events.onRemoteDescription(sdpAnswer);
                }
            }
        });
    }

    /**
     * Fields rather than locals so the answer resend task can reach the last answer built by
     * sendAnswerSdp.
     */
    JSONObject json;
    JSONObject json2;

    // 接收端发送SDP响应
    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Loopback sends no answer, because sendOfferSdp already supplied the local
                // answer.
                if (connectionParameters.loopback) {
                    LogUtil.logI("Sending answer in loopback mode.");
                    return;
                } else {
                    LogUtil.logI("Sending answer execute");
                    uniqueneMarkForAnwser = uniqueneMark();
                    json = new JSONObject();
                    json2 = new JSONObject();
                    jsonPut(json, "sdp", sdp.description);
                    jsonPut(json, "type", "answer");
                    jsonPut(json2, "cmd", "send");
                    jsonPut(json2, "roomId", connectionParameters.roomId);
                    jsonPut(json2, "clientId", connectionParameters.clientid);
                    jsonPut(json2, "courseId", connectionParameters.courseId);
                    jsonPut(json2, "localId", uniqueneMarkForAnwser);
                    jsonPut(json2, "msg", json.toString());
                    // The initiator POSTs the full envelope if CONNECTED; the other side sends
                    // only the inner {sdp, type} object over the WebSocket, tagged with the answer
                    // mark.
                    if (initiator) {
                        if (roomState != ConnectionState.CONNECTED) {
                            LogUtil.logI("Sending ICE candidate in non connected state.");
                            return;
                        }
                        sendPostMessage(MessageType.MESSAGE, messageUrl,
                                json2.toString(), "answer");
                    } else {
                        // 当使用wss发送answer的SDP时
                        wsClient.send(json.toString(), uniqueneMarkForAnwser, -1);
                        // The resend timer is started only if none is running; TimerTime is reset
                        // to 0 so the new run gets its full 60 seconds.
                        if (mAnwserTimer == null) {
                            mAnwserTimer = new Timer();
                            TimerTime = 0;
                            mAnwserTimerTask = newAnwserTimerTask();
                            // First resend after 2000 ms, then every 2000 ms, until msgResp clears
                            // the answer mark or TimerTime reaches 60.
                            mAnwserTimer.schedule(mAnwserTimerTask, reSendInterval * 1000, reSendInterval * 1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from the timer task itself, from the answer acknowledgment and from
     * disconnectFromRoom; nulling both fields lets sendAnswerSdp start a new timer and task later.
     */
    private void stopAnwserTimer() {
        LogUtil.log("关闭重发anwser的计时器");
        if (mAnwserTimer != null) {
            mAnwserTimer.cancel();
            mAnwserTimer = null;
        }
        if (mAnwserTimerTask != null) {
            mAnwserTimerTask.cancel();
            mAnwserTimerTask = null;
        }
    }

    /**
     * Nulling the task as well as the timer makes sendLocalIceCandidate create a fresh
     * ICETimerTask, since a cancelled TimerTask cannot be scheduled again.
     */
    private void stopICETimer() {
        LogUtil.log("关闭重发anwser的计时器");
        if (mICETimer != null) {
            mICETimer.cancel();
            mICETimer = null;
        }
        if (mICETimerTask != null) {
            mICETimerTask.cancel();
            mICETimerTask = null;
        }

    }

    /**
     * Builds a localId from the current time in the pattern "yyyyMMddhhmmss" (14 characters,
     * 12-hour clock) followed by a four-digit number.
     */
    @SuppressLint("SimpleDateFormat")
    private String uniqueneMark() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String dataTime = format.format(new Date());
        // Math.random()*9+1 lies in [1, 10), so the cast gives 1000 to 9999; for example, a random
        // value of 0.5 gives 5.5 × 1000 = 5500.
        int numcode = (int) ((Math.random() * 9 + 1) * 1000);
        return dataTime + numcode;
    }

    // 发送ICE候选回调
    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each candidate gets its own localId, which is used both in the envelope and as
                // its key in mLocalCadadite.
                uniqueneMarkForICE = uniqueneMark();
                JSONObject json = new JSONObject();
                JSONObject json2 = new JSONObject();
                jsonPut(json, "type", "candidate");
                jsonPut(json, "label", candidate.sdpMLineIndex);
                jsonPut(json, "id", candidate.sdpMid);
                jsonPut(json, "candidate", candidate.sdp);
                jsonPut(json2, "cmd", "send");
                jsonPut(json2, "roomId", connectionParameters.roomId);
                jsonPut(json2, "clientId", connectionParameters.clientid);
                jsonPut(json2, "courseId", connectionParameters.courseId);
                jsonPut(json2, "localId", uniqueneMarkForICE);
                jsonPut(json2, "msg", json.toString());
                // When RoomParametersFetcher.kaiguan is "1", only candidates whose SDP contains
                // "relay" are sent and all others are dropped; otherwise every candidate goes
                // through the same two paths below.
                if ("1".equals(RoomParametersFetcher.kaiguan)) {
                    if (candidate.sdp.contains("relay")) {
                        // The initiator POSTs the envelope only while CONNECTED and otherwise
                        // drops the candidate; in loopback it also feeds the candidate back as a
                        // remote one.
                        if (initiator) {
                            // Call发起方，通过类似http发送ICE候选消息
                            if (roomState == ConnectionState.CONNECTED) {
                                //  发送Ice候选信息
                                sendPostMessage(MessageType.MESSAGE, messageUrl,
                                        json2.toString(), "candidate");
                            } else {
                                return;
                            }
                            if (connectionParameters.loopback) {
                                events.onRemoteIceCandidate(candidate);
                            }
                        } else {
                            // The non-initiator sends the inner candidate JSON over the WebSocket
                            // and records it as pending, so the ICE timer resends it until
                            // acknowledged.
                            wsClient.send(json.toString(), uniqueneMarkForICE, -1);

                            mLocalCadadite.put(uniqueneMarkForICE, json.toString());

                            // Only one ICE timer runs at a time; it resends every pending
                            // candidate, however many have been added.
                            if (mICETimer == null) {
                                mICETimer = new Timer();
                                if (mICETimerTask == null) {
                                    mICETimerTask = new ICETimerTask();
                                }
                                mICETimer.schedule(mICETimerTask, reSendInterval * 1000, reSendInterval * 1000);
                            }
                        }
                    }
                } else {
                    // Same initiator and non-initiator handling as above, but applied to every
                    // candidate.
                    if (initiator) {
                        // Call发起方，通过类似http发送ICE候选消息
                        if (roomState == ConnectionState.CONNECTED) {
                            //  发送Ice候选信息
                            sendPostMessage(MessageType.MESSAGE, messageUrl,
                                    json2.toString(), "candidate");
                        } else {
                            return;
                        }
                        if (connectionParameters.loopback) {
                            events.onRemoteIceCandidate(candidate);
                        }
                    } else {
                        wsClient.send(json.toString(), uniqueneMarkForICE, -1);
                        mLocalCadadite.put(uniqueneMarkForICE, json.toString());
                        if (mICETimer == null) {
                            mICETimer = new Timer();
                            if (mICETimerTask == null) {
                                mICETimerTask = new ICETimerTask();
                            }
                            mICETimer.schedule(mICETimerTask, reSendInterval * 1000, reSendInterval * 1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each run queues one pass over mLocalCadadite on the executor, so the map is iterated on the
     * same thread that adds and removes entries.
     */
    private class ICETimerTask extends TimerTask {

        @Override
        public void run() {
            if (IceTimerTime < 60) {
                try {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            java.util.Set set = mLocalCadadite.keySet();
                            Iterator iter = set.iterator();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                String value = mLocalCadadite.get(key);
                                wsClient.send(value, key, -1);
                            }
                        }
                    });
                    // Counts 2 seconds per run whether or not anything was pending; at 60 the
                    // timer is stopped.
                    IceTimerTime += 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (IceTimerTime >= 60) {
                stopICETimer();
            }
        }
    }

    /**
     * Any WebSocket close is reported to the listener as onChannelClose("12").
     */
    @Override
    public void onWebSocketClose() {
        LogUtil.logI("  onWebSocketClose   onChannelClose ");
        events.onChannelClose("12");
    }

    /**
     * WebSocket errors are only logged; nothing is closed or retried here.
     */
    @Override
    public void onWebSocketError(final String description) {
        LogUtil.logI("WebSocket error: " + description);
    }

    // --------------------------------------------------------------------
    // 帮助函数

    // 汇报错误
    private void reportError(final String cmd, final String errorMessage) {
        // Only logs the message; cmd is not used.
        LogUtil.logI("Helper functions :" + errorMessage);
    }

    // 把数据转成json对象

    private static void jsonPut(JSONObject json, String key, Object value) {
        // A JSONException from put is printed and the key is left out, so the caller still sends
        // the rest of the object.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------------------------------------/
    //--------------------------------------------发送消息给房间类：posterURL------------------------------------/
    //-----------------------------------------------------------------------------------------------------/
    private void sendPostMessage(final MessageType messageType,
                                 final String url, final String message, final String msgtype) {
        // Sends message as an async HTTP POST; errors are only logged.
        String logInfo = "C->HTTP: " + message;
        LogUtil.logI(logInfo);
        AsyncHttpURLConnection httpConnection = new AsyncHttpURLConnection(
                "POST", url, message, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(final String errorMessage) {
                LogUtil.logI("GAE POST error: " + errorMessage);
            }
            //  服务器对消息的响应
            @Override
            public void onHttpComplete(String response) {
                // Only MESSAGE responses are parsed; LEAVE responses are ignored.
                if (messageType == MessageType.MESSAGE) {
                    try {
                        JSONObject roomJson = new JSONObject(response);
                        String result = roomJson.getString("result");
                        if (!result.equals("SUCCESS")) {
                            LogUtil.logI("GAE POST error: " + result);
                        } else {
                            // Of the signaling messages, only an offer reports completion, and
                            // only when the server answers "SUCCESS".
                            if ("offer".equals(msgtype)) {
                                events.SendOfferComplete();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        httpConnection.send();
    }
}
