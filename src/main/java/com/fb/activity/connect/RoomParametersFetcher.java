/*
 * Turns the server's registration reply into the signaling parameters a WebRTC client needs.
 * makeRequest POSTs roomMessage to roomUrl asynchronously, and a reply goes to
 * roomHttpResponseParse. For a successful registerResp, that method builds the ICE servers, client
 * id, websocket URLs and initiator flag, adds any queued offer and candidates for a non-initiator,
 * and hands the result to the events callback. HTTP errors are reported, and the same request is
 * sent again after a one-second pause. requestTurnServers is a separate blocking fetch that
 * appends more servers to the same iceServers list, and every non-msgResp reply also sets the
 * static kaiguan field.
 */
package com.fb.activity.connect;

import com.fb.activity.connect.AppRTCClient.SignalingParameters;
import com.fb.activity.connect.AsyncHttpURLConnection.AsyncHttpEvents;
import com.fb.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection.IceServer;
import org.webrtc.SessionDescription;

/**
 * Converts a room response into the set of signaling
 * parameters to use with that room.
 */
public class RoomParametersFetcher {
    /**
     * Used for both the connect timeout and the read timeout, so a TURN request can wait up to
     * about 5 s for each.
     */
    private static final int TURN_HTTP_TIMEOUT_MS = 5000;
    /**
     * Static, so it is shared by all instances; it is overwritten from the switch field of every
     * reply whose cmd is not msgResp.
     */
    public static String kaiguan = "0";
    private final RoomParametersFetcherEvents events;
    private final String roomUrl;
    private final String roomMessage;
    private AsyncHttpURLConnection httpConnection;
    /**
     * Filled by both the registration parse and requestTurnServers; this class only ever appends
     * to it.
     */
    LinkedList<IceServer> iceServers = new LinkedList<IceServer>();

    /**
     * Room parameters fetcher callbacks.
     */
    public static interface RoomParametersFetcherEvents {
        /**
         * Callback fired once the room's signaling parameters
         * SignalingParameters are extracted.
         */
        public void onSignalingParametersReady(final SignalingParameters params);

        /**
         * Callback for room parameters extraction error.
         */
        public void onSignalingParametersError(String errorCode, String errorDescription);
    }

    /**
     * Only stores its arguments; nothing is sent until makeRequest.
     */
    public RoomParametersFetcher(String roomUrl, String roomMessage, final RoomParametersFetcherEvents events) {
        this.roomUrl = roomUrl;
        this.roomMessage = roomMessage;
        this.events = events;
    }


    /**
     * Creates a new connection object on each call, and its error handler resends that same
     * object.
     */
    public void makeRequest() {
        LogUtil.logI("Connecting to room: " + roomUrl);
        // 初始化httpConnection
        httpConnection = new AsyncHttpURLConnection("POST", roomUrl, roomMessage, new AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                try {
                    // The sleep comes first, so an interrupted thread neither reports the error
                    // nor resends; otherwise each failure is reported to events and followed by
                    // another send, and every later failure repeats this cycle.
                    Thread.sleep(1000);
                    LogUtil.logI("Room connection error: " + errorMessage);
                    events.onSignalingParametersError("POST", errorMessage);
                    // 出错后重新发送
                    httpConnection.send();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpComplete(String response) {
                // 解析注册返回信息
                roomHttpResponseParse(response);
            }
        });
        httpConnection.send();
    }

    /**
     * register response parse
     */
    private void roomHttpResponseParse(String response) {
        // JSON or other failures are logged and reported through the error callback. msgResp is skipped
        // entirely. Any cmd other than registerResp only updates kaiguan.
        try {
            LogUtil.logI("Room response received");
            IceCandidate candidate;
            boolean initiator;
            LinkedList<IceCandidate> iceCandidates = null;
            JSONObject roomJson = new JSONObject(response);
            SessionDescription offerSdp = null;
            //命令
            String cmd = roomJson.getString("cmd");
            //返回结果
            String result = roomJson.getString("result");
            String wssip = null;
            // ip is optional; without it, wssip stays null in the parameters.
            if (roomJson.has("ip")) {
                //返回的ip
                wssip = roomJson.getString("ip");
            }
            //消息类型判断，msgResp 不在此处理
            if (!"msgResp".equals(cmd)) {
                // switch is read for every non-msgResp reply, so a reply that lacks it throws and
                // ends in onSignalingParametersError even when cmd is not registerResp.
                kaiguan = roomJson.getString("switch");

                if ("registerResp".equals(cmd) && "SUCCESS".equals(result)) {
                    LinkedList<IceServer> turnServers = new LinkedList<IceServer>();
                    //用户名
                    String username = roomJson.getString("username");
                    //密码
                    String password = roomJson.getString("password");
                    // uris arrives as a string that holds a JSON array, so it is parsed a second
                    // time; only its first two entries are read, as the STUN and TURN URIs, and
                    // later ones are ignored.
                    JSONArray json = new JSONArray(roomJson.getString("uris"));
                    String stun = "";
                    String turn = "";
                    for (int i = 0; i < json.length(); i++) {
                        if (i == 0) {
                            stun = json.get(0).toString();
                        } else if (i == 1) {
                            turn = json.get(1).toString();
                        }
                    }
                    //添加STUN服务器
                    turnServers.add(new IceServer(stun, username, password));
                    //添加TURN服务器
                    turnServers.add(new IceServer(turn, username, password));
                    // Both servers carry the reply's username and password and are appended to the
                    // shared list, so a second successful reply adds two more entries after the
                    // first two.
                    for (IceServer turnServer : turnServers) {
                        iceServers.add(turnServer);
                    }
                    //信号参数解析
                    String string = roomJson.getString("params");
                    // params is a JSON string parsed into its own object; its room_id value is
                    // read only so that a missing key throws, which is then reported as a
                    // registerResp error.
                    JSONObject roomJson1 = new JSONObject(string);
                    // room_id 为必需字段
                    roomJson1.getString("room_id");
                    String clientId = roomJson1.getString("client_id");
                    String wssUrl = roomJson1.getString("wss_url");
                    String wssPostUrl = roomJson1.getString("wss_post_url");
                    //是否为发起者
                    initiator = roomJson1.getBoolean("is_initiator");
                    //如果不是发起者
                    if (!initiator) {
                        // Only non-initiators get a candidate list, and for an initiator both
                        // iceCandidates and offerSdp stay null. Android's org.json returns a JSON
                        // null from getString as the text null, which the check below skips.
                        iceCandidates = new LinkedList<IceCandidate>();
                        //消息
                        String messagesString = roomJson1.getString("messages");
                        //消息监测
                        if (messagesString != null && !"null".equals(messagesString)) {
                            JSONArray messages = new JSONArray(messagesString);
                            //解析
                            for (int i = 0; i < messages.length(); ++i) {
                                String messageString = messages.getString(i);
                                // Each element is a string of JSON rather than an object, and a
                                // wrapping msg string is parsed once more.
                                JSONObject message = new JSONObject(messageString);
                                //消息内容可能嵌套在 msg 中
                                if (message.has("msg")) {
                                    String msg = message.getString("msg");
                                    message = new JSONObject(msg);
                                }
                                // A missing type throws and aborts the whole parse through the
                                // catch blocks.
                                String messageType = message.getString("type");

                                //找到要约
                                if (messageType.equals("offer")) {
                                    // fromCanonicalForm turns the type text offer into its Type
                                    // value; a later offer in the list replaces an earlier one.
                                    offerSdp = new SessionDescription(
                                            SessionDescription.Type.fromCanonicalForm(messageType),
                                            message.getString("sdp"));
                                }
                                //找到候选
                                else if (messageType.equals("candidate")) {
                                    String cand;
                                    cand = message.getString("candidate");
                                    // id becomes the candidate's sdpMid and label its m-line
                                    // index, in the order IceCandidate's constructor takes them.
                                    candidate = new IceCandidate(
                                            message.getString("id"),
                                            message.getInt("label"),
                                            cand);
                                    iceCandidates.add(candidate);
                                } else {
                                    LogUtil.logI("Unknown message: " + messageString);
                                }
                            }
                        }
                    }
                    //属性设置
                    SignalingParameters params = new SignalingParameters(
                            iceServers,
                            initiator,
                            clientId,
                            wssUrl,
                            wssPostUrl,
                            offerSdp,
                            iceCandidates,
                            wssip);
                    //执行回调
                    events.onSignalingParametersReady(params);
                } else {

                    // A registerResp without SUCCESS reports a fixed description, and the actual
                    // result appears only in the log.
                    if ("registerResp".equals(cmd)) {
                        events.onSignalingParametersError("registerResp", "Roomresponseerror");
                        LogUtil.logI("Room response error: " + result);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logI("加入房间解析json出异常：" + e.toString());
            events.onSignalingParametersError("registerResp", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logI("加入房间出异常：" + e.toString());
            events.onSignalingParametersError("registerResp", e.toString());
        }

    }

    // Requests TURN ICE servers from a URL and adds them to the ICE server
    // list.  Must be run off the main thread!
    public boolean requestTurnServers(String url) {
        // Servers are gathered in this local list and copied to iceServers only after the whole
        // reply checks out, so a failure adds nothing.
        LinkedList<IceServer> turnServers = new LinkedList<IceServer>();
        LogUtil.logI("Request TURN from: " + url);
        HttpURLConnection connection = null;
        InputStream responseStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TURN_HTTP_TIMEOUT_MS);
            connection.setReadTimeout(TURN_HTTP_TIMEOUT_MS);
            // Forces the request to be sent and the status to be read; for an error status
            // getInputStream then throws, which lands in the catch and returns false.
            connection.getResponseCode();
            // 获得输入流
            responseStream = connection.getInputStream();
            String response = drainStream(responseStream);
            // 关闭连接
            connection.disconnect();
            LogUtil.logI("TURN response received");

            JSONObject responseJSON = new JSONObject(response);
            // 消息状态判断
            String result = responseJSON.getString("cmd");
            // Both cmd and result must match; either mismatch reports through
            // onSignalingParametersError with the permissionResp code and returns false.
            if (!"permissionResp".equals(result)) {
                events.onSignalingParametersError("permissionResp", "Room response error: " + result);

                return false;
            }
            // 获得返回的结果
            result = responseJSON.getString("result");
            if (!"SUCCESS".equals(result)) {
                events.onSignalingParametersError("permissionResp", "Room response error: " + result);

                return false;
            }
            String username = responseJSON.getString("username");
            String password = responseJSON.getString("password");
            // Here uris is a real JSON array, unlike the string-wrapped array in the registration
            // reply, and every URI gets the same username and password.
            JSONArray turnUris = responseJSON.getJSONArray("uris");
            for (int i = 0; i < turnUris.length(); i++) {
                String uri = turnUris.getString(i);
                turnServers.add(new IceServer(uri, username, password));
            }
        } catch (Exception e) {
            // Exceptions, unlike the checks above, return false without calling the error
            // callback.
            turnServers.clear();
            LogUtil.logI("TURN request failed: " + e.toString());
            return false;
        } finally {
            // Runs on every path, so the stream and connection are closed even after an early
            // return.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        for (IceServer turnServer : turnServers) {
            LogUtil.logI("TurnServer: " + turnServer.uri);
            iceServers.add(turnServer);
        }

        // Returns true even when uris was empty and no server was added.
        return true;
    }

    // Return the list of ICE servers described by a WebRTCPeerConnection
    // configuration string.
    private LinkedList<IceServer> iceServersFromPCConfigJSON(String pcConfig) throws JSONException {
        JSONObject json = new JSONObject(pcConfig);
        JSONArray servers = json.getJSONArray("iceServers");
        LinkedList<IceServer> ret = new LinkedList<IceServer>();
        for (int i = 0; i < servers.length(); ++i) {
            JSONObject server = servers.getJSONObject(i);
            String url = server.getString("urls");
            String credential =
                    server.has("credential") ? server.getString("credential") : "";
            ret.add(new IceServer(url, "", credential));
        }
        return ret;
    }

    // Return the contents of an InputStream as a String.
    private static String drainStream(InputStream in) {
        // The \A delimiter matches only at the start of input, so the first token is the whole
        // stream, and an empty stream gives an empty result.
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
