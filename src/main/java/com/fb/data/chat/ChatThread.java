/*
 * Keeps one TCP connection to an access server alive on a background thread, logs in over it, and
 * then loops: each pass sends one queued message, reads whatever bytes arrived, and dispatches
 * complete frames. readMsg cuts the byte stream into frames of a 10-byte head plus payload and
 * appends them to recvMsgQueue. recvMsgFromServer then hands each frame, by message code, to a
 * ChatThreadCallback, and sometimes queues a reply. Other threads add outgoing messages through
 * synchronized put methods into three queues, which sendMsg2Server drains in priority order. run()
 * first tries a short reconnect with the accessIndex and authCode saved from the last accepted
 * access reply, falls back to a full handshake, retries login, sends a heartbeat after 5 s of
 * silence and reconnects after 10 s.
 */
package com.fb.data.chat;

import android.content.Context;
import android.util.Log;

import com.fb.module.chat.ChatEntity;
import com.fb.utils.SocketCacheAddressThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * One instance owns the socket, both streams and every queue. The thread running run() is the only
 * reader and writer of the socket, while other threads only append to the send queues or flip the
 * volatile flags.
 */
public class ChatThread extends SocketCacheAddressThread implements Runnable {
    /**
     * Outer loop flag of run(). Clearing it ends the thread, after which run closes the socket and
     * empties the queues.
     */
    public volatile boolean startThread;
    /**
     * Keeps the connect loop in run() retrying. It is set in the full constructor and cleared only
     * by needReLogin and stopThread, so after a normal disconnect run() goes straight back to
     * connecting.
     */
    public volatile boolean startConnect;
    /**
     * Controls the login retry loop. run() sets it before each connect, and checkIfConnAccess sets
     * it again when the server asks for a fresh access.
     */
    public volatile boolean startLogin;
    public static final String TAG = "freebao";

    /**
     * Connection states. run() stores startConnect's result here, and closeSocket and the
     * post-login code report CONNECT_BROKEN and CONNECT_OK through netStatusChage.
     */
    public enum CON_STATUS
    {
        NETWORK_NOT_AVAILABLE,
        CONNECT_FAIL, CONNECT_OK, CONNECT_NEW_ADDR, CONNECT_BROKEN
    };

    /**
     * Result of parsing the access reply in readMsgRsultUA. Any status byte other than 0 or 2 maps
     * to ERROR.
     */
    public enum UA_RESP {OK, ERROR, NEW_ADDR};

    private Socket socket = null;
    /**
     * Frames in arrival order. Only the last one can be incomplete, because readMsg starts a new
     * frame only after the current one is finished.
     */
    private LinkedList<FBChatMsg.MsgEntity> recvMsgQueue;
    private LinkedList<FBChatMsg.MsgEntity> sendMsgQueue;
    /**
     * Messages are polled off this queue before they are written, so a reply whose write fails is
     * not retried.
     */
    private LinkedList<FBChatMsg.MsgEntity> sendMsgQueueResp; //放发送回调消息
    private LinkedList<FBChatMsg.MsgEntity> sendMsgQueueExtra; //放发送心跳和logout的消息
    /**
     * Used as a set of message ids: values are always null. An id stays here from sendChatMsg
     * until sendMsg2Server writes that message successfully, which blocks duplicate sends of the
     * same message in the meantime.
     */
    private HashMap<String, FBChatMsg.MsgEntity> sendMsgMap;
    private InputStream dis;
    private OutputStream dos;
    private ChatThreadCallback chatThreadCallback = null;
    boolean isDebug = true;
    /**
     * Keeps the post-login send/receive loop running. Only stopThread clears it, and once it is
     * cleared no later login enters the loop again.
     */
    public volatile boolean sendAndRecv;
    private CON_STATUS conStatus  = CON_STATUS.NETWORK_NOT_AVAILABLE;

    /**
     * 0x80000 is 524288 bytes. It sets both the size of the socket read buffer and the largest
     * payload readMsg accepts.
     */
    private final int BUF_LENGTH = 0x80000;
    private byte[] buffer;
    /**
     * Frame currently being filled across reads. When null, the next byte starts a new frame.
     */
    private FBChatMsg.MsgEntity curRecvMsg;
    /**
     * Message selected by sendMsg2Server. sendMsg(OutputStream) writes from the position stored on
     * this entity.
     */
    private FBChatMsg.MsgEntity curSendMsg;
    private ChatEntity curEntity;
    /**
     * Time of the last successful read. Once 10 s pass without one, run() reconnects.
     */
    private long lastRecvDataTime;
    private long lastSendHeartbeatTime;
    /**
     * Set to true after a successful login and to false by every closeSocket call. isConnect()
     * also checks the socket itself.
     */
    boolean isConnect = false;

    /**
     * Shared status codes for reads, sends and login. RET_NODATA means nothing was read or there
     * was nothing to send, and it is not treated as an error.
     */
    private final int RET_NODATA = -2;
    private final int RET_OK = 0;
    private final int RET_ERR = -1;
    //接入服务器返回需要重连的ret_err

    private final int RET_REACCESS = 2;

    //如果跳线需要重新连接接入服务器地址，恢复accessIndex
    private byte[] accessIndex;
    //如果跳线需要重新连接接入服务器地址，恢复authCode
    private byte[] authCode;

    /**
     * Returned by getConfigName to the superclass.
     */
    private final String CONFIG_NAME = "ChatConfig";
    /**
     * Holds 0 until a successful login reply supplies the server's time.
     */
    long serverTime = 0;

    private String userId;
    private String passId;
    private String deviceId;

    /**
     * The values are only read when startLogin builds the next login frame, so they take effect on
     * the next connect or login retry.
     */
    public void setLoginParam(String userId, String passId, String deviceId) {
        this.userId = userId;
        this.passId = passId;
        this.deviceId = deviceId;
    }

    public ChatThreadCallback getChatThreadCallback() {
        return chatThreadCallback;
    }

    public void setChatThreadCallback(ChatThreadCallback chatThreadCallback) {
        this.chatThreadCallback = chatThreadCallback;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * Builds the queues, the id map and the 0x80000-byte read buffer, and sets startThread,
     * startConnect and sendAndRecv. startLogin is left for run() to set.
     */
    public ChatThread(Context context, String userId, String passId, String deviceId,
                      ChatThreadCallback chatThreadCallback) {
        super(context);
        this.userId = userId;
        this.passId = passId;
        this.deviceId = deviceId;
        this.chatThreadCallback = chatThreadCallback;
        this.startThread = true;
        this.startConnect = true;
        recvMsgQueue = new LinkedList<>();
        sendMsgQueue = new LinkedList<>();
        sendMsgQueueResp = new LinkedList<>();  //回调队列
        sendMsgQueueExtra = new LinkedList<>(); //心跳队列
        sendMsgMap = new HashMap<>();
        this.sendAndRecv = true;
        this.buffer = new byte[BUF_LENGTH];
    }

    /**
     * Initializes only the superclass. The queues, map, buffer and callback stay null and every
     * loop flag stays false.
     */
    public ChatThread(Context context)
    {
        super(context);
    }

    /**
     * The body is empty, so every log(...) call in this class is discarded, while Log.i calls
     * still reach the Android log.
     */
    private void log(String msg)
    {
    }

    /**
     * Called before each new connection so that leftover head or payload bytes from the old socket
     * are not merged with bytes from the new one.
     */
    private void dropPartialMsg()
    {
        if(curRecvMsg != null && recvMsgQueue != null) {
            recvMsgQueue.remove(curRecvMsg);
        }
        curRecvMsg = null;
    }

    /**
     * Reads one chunk, at most 0x80000 bytes, and feeds it byte by byte into the framing state in
     * curRecvMsg. One chunk can finish several frames, or stop in the middle of a head or payload
     * that the next call continues. The code treats getLength() as the whole frame length
     * including the 10-byte head. For example, a head giving 14 leaves a payload of 4: bytes at
     * positions 10 to 13 go to payload[0..3], and the frame is marked complete when payloadOutPos
     * reaches 4. The method returns RET_OK even when it ends mid-frame.
     */
    public int readMsg(InputStream dis)
    {
            if(dis == null)return RET_ERR;
            int ret = RET_OK;
            try {
                // The read blocks for at most the socket timeout that the caller set. An end of
                // stream (-1) is reported the same way as no data.
                int recvLen = dis.read(buffer);
                if(recvLen <= 0)
                {
                    return RET_NODATA;
                }

                for(int i = 0; i < recvLen; i++)
                {
                    // The new frame is queued at once, before any of its bytes are known, which is
                    // why recvMsgFromServer checks isCompletion before using a frame.
                    if(curRecvMsg == null) {
                        curRecvMsg = new FBChatMsg.MsgEntity();
                        recvMsgQueue.add(curRecvMsg);
                    }
                    int position = curRecvMsg.getPosition();
                    if(position < 10)//head
                    {
                        curRecvMsg.getHead()[position] = buffer[i];
                        position++;
                        curRecvMsg.setPosition(position);
                        // A frame whose length is exactly the 10-byte head has no payload, so it
                        // gets an empty array and is complete as soon as its head is in.
                        if(position == 10 && curRecvMsg.getLength() == 10)
                        {
                            curRecvMsg.setPayload(new byte[0]);
                            curRecvMsg.setCompletion(true);
                            curRecvMsg = null;
                        }
                    }
                    else//payload
                    {
                        // The position counts head bytes too, so subtracting 10 gives the index
                        // into the payload.
                        int payloadOutPos = curRecvMsg.getPosition() - 10;
                        int payloadLength = curRecvMsg.getLength() - 10;
                        if(payloadOutPos == 0)//init
                        {
                            // A negative length or one above 0x80000 aborts with RET_ERR and
                            // leaves the partial frame queued. run() then reconnects, and
                            // dropPartialMsg discards that frame before the next connection.
                            if(payloadLength < 0 || payloadLength > BUF_LENGTH)
                            {
                                return RET_ERR;
                            }
                            curRecvMsg.setPayload(new byte[payloadLength]);
                        }
                        curRecvMsg.getPayload()[payloadOutPos] = buffer[i];
                        payloadOutPos+=1;
                        curRecvMsg.setPosition(payloadOutPos + 10);
                        if(payloadOutPos == payloadLength)
                        {
                            curRecvMsg.setCompletion(true);
                            curRecvMsg = null;
                            continue;
                        }
                    }
                }
            }
            catch(SocketTimeoutException e)
            {
                // A timeout means nothing arrived within the socket timeout, and the caller treats
                // it as idle, not as a failure.
                return RET_NODATA;
            }
            catch (Exception e) {
            // Any other failure, such as a reset connection, returns RET_ERR, and run() reconnects
            // on that code.
            return ret = RET_ERR;
        }

        return ret;
    }

    /**
     * Searches for the first reconnect reply (code commented 0x9808) whose first payload byte is
     * 0, and removes only that frame. A reply with a nonzero first byte stays in the queue and
     * gives false. An exception, for example from a frame whose payload is not set yet, is
     * swallowed and also gives false.
     */
    public boolean readMsgRusltReconncet()
    {
        boolean isOk = false;
        try {
            FBChatMsg.MsgEntity reconnectMsg = null;
            boolean found = false;
            for (FBChatMsg.MsgEntity msg : recvMsgQueue) {
                if (msg.getMsgCode() == -26616 && msg.getPayload()[0] == (byte) 0x00) { //0x9808
                    reconnectMsg = msg;
                    found = true;
                    break;
                }
            }
            if (reconnectMsg != null) {
                recvMsgQueue.remove(reconnectMsg);
            }
            isOk = found;
        }
        catch(Exception e)
        {
        }
        return isOk;
    }

    /**
     * Scans every access reply (code commented 0x9804). Each match replaces uaMsg, so the last
     * match is the one removed afterwards. Status 0 copies payload bytes 1 to 4 into accessIndex
     * and 5 to 8 into authCode for later fast reconnects. Status 2 reads a new IPv4 address from
     * bytes 1 to 4 and a port from offset 5 into the inherited accessAddr and accessPort.
     * Exceptions are swallowed and give ERROR.
     */
    public UA_RESP readMsgRsultUA() {
        FBChatMsg.MsgEntity uaMsg = null;
        UA_RESP resp = UA_RESP.ERROR;

        try {
            for (FBChatMsg.MsgEntity msg : recvMsgQueue) {
                if(msg.getMsgCode() == -26620) { //0x9804
                    uaMsg = msg;
                    if (uaMsg.getPayload()[0] == (byte) 0x00) {
                        Log.i(TAG, "应答的第一个字节是错误代码,0为成功");
                        accessIndex = new byte[4];
                        authCode = new byte[4];

                        System.arraycopy(uaMsg.getPayload(), 1, accessIndex, 0, accessIndex.length);
                        System.arraycopy(uaMsg.getPayload(), 5, authCode, 0, authCode.length);
                        resp = UA_RESP.OK;
                    } else if(uaMsg.getPayload()[0] == 2){
                        Log.i(TAG, "access负荷满，连接新的access");
                        byte[] ipBytes = new byte[4];
                        System.arraycopy(uaMsg.getPayload(), 1, ipBytes, 0, ipBytes.length);
                        short port = ByteUtil.getShort(uaMsg.getPayload(), 5);
                        accessAddr = (ipBytes[0] & 0xff) + "." + (ipBytes[1] & 0xff) + "." + (ipBytes[2] & 0xff) + "." + (ipBytes[3] & 0xff);
                        accessPort = port;
                        resp = UA_RESP.NEW_ADDR;
                    }

                }
            }
            if(uaMsg != null) {
                recvMsgQueue.remove(uaMsg);
            }
        }
        catch(Exception e)
        {
        }
        return resp;
    }

    /**
     * Before any successful login, the current device time is stored as serverTime, so later calls
     * return that same moment until setServerTime or a login replaces it.
     */
    public long getServerTime() {
        if(serverTime <= 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Takes the first login reply (code commented 0x9002), if one has arrived, and parses it with
     * ChatMsgLoginResp. The server time is kept only when login succeeded, but the frame is
     * removed either way. If no reply is queued the method returns false, and parse exceptions
     * also give false.
     */
    public boolean readMsgRusltLogin()
    {
        boolean isOk = false;

        try{
            Iterator<FBChatMsg.MsgEntity> iterator = recvMsgQueue.iterator();
            FBChatMsg.MsgEntity loginMsg = null;
            while(iterator.hasNext())
            {
                FBChatMsg.MsgEntity msg = iterator.next();
                if(msg.getMsgCode() == -28670) //0x9002
                {
                    loginMsg = msg;
                    break;
                }
            }

            if(loginMsg == null)return false;

            FBChatMsg.ChatMsgLoginResp loginResp = new FBChatMsg.ChatMsgLoginResp(loginMsg.getPayload());
            boolean success = loginResp.isSuccess();
            if (success) {
                this.serverTime = loginResp.getServerTime();
            }
            recvMsgQueue.remove(loginMsg);
            isOk = success;
        }
        catch(Exception e)
        {

        }
        return isOk;
    }

    /**
     * Fast path that reuses the saved accessIndex and authCode. It connects with a 3 s limit,
     * writes the auth string and a reconnect request, and waits for one read of at most 3 s. It
     * succeeds only when that read returns RET_OK and a zero-status reconnect reply is queued. On
     * any failure the socket is closed, and CONNECT_BROKEN is reported through closeSocket.
     */
    public boolean reconnect()
    {
        boolean ok = false;
        try {
            if(this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            // The inherited readAccessAddr call runs before accessAddr and accessPort are used to
            // build the target address.
            readAccessAddr();
            dropPartialMsg();
            socket = new Socket();

            InetSocketAddress remoteAddr = new InetSocketAddress(accessAddr, accessPort);
            //连接到接入服务器
            socket.connect(remoteAddr, 3000);
            // Requests are written before the keep-alive and timeout settings. The 3 s timeout
            // only bounds the read that follows.
            if (socket.isConnected()) {
                dos = socket.getOutputStream();
                dos.write(FBChatMsg.getAuthStr());
                //重连请求消息
                dos.write(FBChatMsg.getReconnectReqMsg(accessIndex, authCode));
                dos.flush();

                socket.setKeepAlive(true);
                socket.setSoTimeout(3000);
                dis = socket.getInputStream();
                // Both checks are needed: ret confirms the read worked, and readMsgRusltReconncet
                // confirms the reply itself.
                int ret = readMsg(dis);
                if (readMsgRusltReconncet() && ret == RET_OK) {
                    ok = true;
                }
            }
        } catch (Exception e) {
        }
        if(!ok) {
            closeSocket();
        }
        return ok;
    }

    /**
     * Full handshake. It connects, writes the auth string and the UA request, and reads once with
     * a 3 s timeout. An OK reply saves the address through the inherited saveAccessAddr. A
     * NEW_ADDR reply has already stored the new address and port in readMsgRsultUA. The local
     * conStatus shadows the field, and run() copies the returned value into the field. Every
     * result except CONNECT_OK closes the socket.
     */
    public CON_STATUS startConnect()
    {
        CON_STATUS conStatus  = CON_STATUS.CONNECT_FAIL;
        try {
            if(this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            readAccessAddr();
            clearAccessAddr();
            dropPartialMsg();
            socket = new Socket();

            InetSocketAddress remoteAddr = new InetSocketAddress(accessAddr, accessPort);
            //连接到接入服务器
            socket.connect(remoteAddr, 3000);
            if (socket.isConnected()) {
                dos = socket.getOutputStream();
                dos.write(FBChatMsg.getAuthStr());
                dos.write(FBChatMsg.getUA());
                dos.flush();

                socket.setKeepAlive(true);
                socket.setSoTimeout(3000);
                dis = socket.getInputStream();
                int ret = readMsg(dis);
                if (ret == RET_OK) {
                    UA_RESP resp = readMsgRsultUA();
                    switch (resp) {
                        case OK:
                            conStatus = CON_STATUS.CONNECT_OK;
                            saveAccessAddr();
                            break;
                        case NEW_ADDR:
                            conStatus = CON_STATUS.CONNECT_NEW_ADDR;
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        if(CON_STATUS.CONNECT_OK != conStatus) {
            closeSocket();
        }
        return conStatus;
    }

    /**
     * Needs the socket and streams that a successful connect leaves open. It sends the whole login
     * frame, reads once with a 5 s timeout, and maps the outcome as follows. RET_OK means the
     * login reply said success. RET_NODATA means a read arrived but no successful login reply was
     * found, and run() retries on the same socket. RET_ERR covers a missing socket, a failed send,
     * and any read result other than RET_OK, including a timeout.
     */
    private int startLogin()
    {
        int ret = RET_ERR;


        FBChatMsg.MsgEntity login = new FBChatMsg.ChatMsgLogin(userId, passId, deviceId);

        // -1 equals RET_ERR.
        if(this.socket == null)return -1;
        try {
            this.socket.setSoTimeout(5000);
        }
        catch(Exception e)
        {
            return RET_ERR;
        }

        if(this.sendMsg(this.dos, login.getMsg()) == RET_OK)
        {
            int recvRet = this.readMsg(this.dis);
            if(recvRet == RET_OK) {
                boolean loginOk = this.readMsgRusltLogin();
                if (loginOk) {
                    this.conStatus = CON_STATUS.CONNECT_OK;
                    ret = RET_OK;
                } else {
                    ret = RET_NODATA;
                }
            }
        }
        return ret;
    }

    /**
     * Writes a complete byte array in one call and flushes. A null or empty array writes nothing
     * and returns RET_NODATA.
     */
    private int sendMsg(OutputStream dos, byte[] data)
    {
        int ret = RET_OK;
        if(dos == null)return RET_ERR;
        try {
            if(data != null && data.length > 0) {
                dos.write(data);
                dos.flush();
            }
            else
            {
                ret = RET_NODATA;
            }
        } catch (IOException e) {
            ret = RET_ERR;
            this.log("e:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Writes curSendMsg one byte at a time, starting from the position stored on the entity and
     * advancing it after each byte, then flushes. An IOException returns RET_ERR, which makes
     * run() drop the connection.
     */
    private int sendMsg(OutputStream dos)
    {
        if(dos == null)return RET_ERR;
        int ret = RET_OK;
        try {
            if(this.curSendMsg != null && this.curSendMsg.getPayload().length >= 0) {
                byte[] data = this.curSendMsg.getMsg();
                int length = data.length;
                int pos = this.curSendMsg.getPosition();
                while(pos < length) {
                    dos.write(data[pos]);
                    this.curSendMsg.setPosition(++pos);
                }
                dos.flush();
            }
            else
            {
                ret = RET_NODATA;
            }
        } catch (IOException e) {
            ret = RET_ERR;
            this.log("e:" + e.getMessage() + ",curSendMsg=" + ByteUtil.bytes2String(this.curSendMsg.getPayload()));
        }
        return ret;
    }

    /**
     * Inserting at index 0 puts the heartbeat ahead of everything already in the extra queue, so
     * it goes out on the next send pass.
     */
    private void sendHeartBeat()
    {
        FBChatMsg.MsgEntity heartBeat = new FBChatMsg.ChatMsgHeartBeat();
        putSendQueueExtra(0, heartBeat);                              //自己维护的扩展心跳队列，首选发送
    }

    /**
     * Synchronized on this, the same monitor used by the put methods and by the queue selection in
     * sendMsg2Server. An id already in sendMsgMap is ignored until its message has been written
     * successfully.
     */
    public synchronized void sendChatMsg(ChatEntity msg) {
        if(this.sendMsgMap.containsKey(msg.getMessageId())) {
            log("sendChatMsg contains message id:" + msg.getMessageId());
            return;
        }
        FBChatMsg.MsgEntity sendMsg = new FBChatMsg.ChatMsgSend(msg);
        sendMsg.setChatEntity(msg);
        // Only the key matters. sendMsg2Server removes it after a successful write, which lets the
        // same id be sent again.
        this.sendMsgMap.put(msg.getMessageId(), null);
        putSendQueue(sendMsg);
    }

    /**
     * Does no duplicate check. Status updates go to the response queue, which has the lowest send
     * priority.
     */
    public void updateChatMsg(ChatEntity msg) {
        FBChatMsg.MsgEntity sendMsg = new FBChatMsg.ChatMsgUpdateStatus(msg);
        sendMsg.setChatEntity(msg);
        putSendQueueResp(sendMsg);
    }


    /**
     * 把业务消息放到sendMsgQueue
     */
    private synchronized void putSendQueue(FBChatMsg.MsgEntity msg)
    {
        // clearQueue sets the queues to null when run() ends, so messages added after that are
        // silently dropped.
        if(this.sendMsgQueue != null) {
            this.sendMsgQueue.add(msg);
        }
    }

    /**
     * 把响应消息放到sendMsgQueueResp
     */
    private synchronized void putSendQueueResp(FBChatMsg.MsgEntity msg)
    {
        if(this.sendMsgQueueResp != null) {
            this.sendMsgQueueResp.add(msg);
        }
    }

    private synchronized void putSendQueueExtra(FBChatMsg.MsgEntity msg)
    {
        if(this.sendMsgQueueExtra != null) {
            this.sendMsgQueueExtra.add(msg);
        }
    }
    /**
     * LinkedList.add(index, ...) requires index to be between 0 and the size. Callers pass 0.
     */
    private synchronized void putSendQueueExtra(int pos, FBChatMsg.MsgEntity msg)
    {
        if(this.sendMsgQueueExtra != null) {
            this.sendMsgQueueExtra.add(pos,msg);
        }
    }


    /**
     * 优先心跳消息 然后发送业务消息，最后发送业务回调类消息
     */
    private int sendMsg2Server()
    {
        // Returns RET_NODATA when all three queues are empty, otherwise the write result. At most
        // one message is sent per call.
        int sendRet = RET_NODATA;
        // These sizes are read without the lock, so they are checked again inside the synchronized
        // block before a message is taken.
        if(sendMsgQueue.size() > 0 || sendMsgQueueExtra.size() > 0 || sendMsgQueueResp.size() > 0) {
            try {
                this.socket.setKeepAlive(true);
                // Makes the read that follows in the same loop pass wait at most 100 ms.
                this.socket.setSoTimeout(100);
            }
            catch(SocketException e)
            {
                e.printStackTrace();
                return RET_ERR;
            }
            synchronized (this) {
            // Extra and response messages are polled, so they are removed before the write. A
            // business message is only peeked, so it stays at the head of the queue until its
            // write succeeds.
            if(sendMsgQueueExtra.size() > 0) {    //心跳
                curSendMsg = sendMsgQueueExtra.poll();
            }else if  (sendMsgQueue.size() > 0 ) { //业务
                curSendMsg = sendMsgQueue.peek();
            } else if (sendMsgQueueResp.size() >0 ) { //发送回调类消息
                curSendMsg = sendMsgQueueResp.poll();
            } else {
                return sendRet;
            }
            }

            FBChatMsg.MsgEntity sendMsg = curSendMsg;

            // A write error (RET_ERR) is returned to run(), which then closes the socket and
            // reconnects.
            int ret =  sendMsg(this.dos);

            //发送完了，从队列中取出 并移出sendMsgMap 避免重复点击
            short curMsgCode = curSendMsg.getMsgCode();
            // Only when the sent code is in one of these three code sets is the head of
            // sendMsgQueue removed and its id freed. Codes outside the sets came from the polled
            // queues and need no further cleanup. Because a bitwise | is used, all three checks
            // are evaluated.
            if(!(isChatMsg(curMsgCode)|isClassMsg(curMsgCode)|isWithDraw(curMsgCode))){
                //发送的不是消息和业务消息
            } else if(ret == RET_OK) {
                synchronized (this) {
                // Other threads only append to this queue, so its head is still the message that
                // was just peeked and written.
                this.sendMsgQueue.poll();
                this.sendMsgMap.remove(sendMsg.getChatEntity().getMessageId());
                }
            }
            sendRet = ret;
        }
        return sendRet;
    }


    //清理队列中access_inform带来的消息
    public boolean checkIfConnAccess() {
        // Only the head of the queue is checked. When it is the access-inform frame (code
        // commented 0x0887), the frame is removed and true is returned. run() then leaves the
        // send/receive loop without closing the socket, and because startConnect is still set, the
        // connect loop closes and reopens the socket before a new login.
        if(recvMsgQueue == null || recvMsgQueue.size() <= 0)return false;
        FBChatMsg.MsgEntity msgEntity = recvMsgQueue.peek();
        boolean result = false;
        if (msgEntity.getMsgCode() == 2183) { //0x0887
            startLogin = true;
            recvMsgQueue.poll();
            result = true;
        }
        return result;
    }
    /**
     * 从recvMsgQueue 处理服务器发来的消息
     */
    public void recvMsgFromServer()
    {
        // Handles complete frames from the head of the queue, in order. It stops at the first
        // incomplete frame, which is always the last one, and leaves it for the next read. Frames
        // with codes not listed below are removed without any effect.
        while(recvMsgQueue != null && recvMsgQueue.size() > 0)
        {
            FBChatMsg.MsgEntity msg = this.recvMsgQueue.peek();
            if(!msg.isCompletion())
            {
                log("recvMsgFromServer:cur msg recv not complete");
                return;
            }
            this.recvMsgQueue.poll();
            short code = msg.getMsgCode();

            // Cases 0x8002, 0x8008, 0x8010 and 0x9102, plus 0x9103 with flag 2, each queue a reply
            // on the response queue. That queue is sent only after the heartbeat, logout and
            // business messages.
            switch(code)
            {
            // Keeps the parsed entity in curEntity and passes the uuid read from the frame to
            // courseMsgReceived. The status reply it queues is built from the entity's own uuid.
            case -32766: { //0x8002
                Log.i(TAG,"0x8002 服务器收到抢课请求后返回消息");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                curEntity = chatEntity;
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.courseMsgReceived(recv.getUuid());
                }
                FBChatMsg.CourseMsgStatusResp resp = new FBChatMsg.CourseMsgStatusResp(chatEntity.getUuid());
                resp.setChatEntity(chatEntity);
                putSendQueueResp(resp);
            }
            break;
            case -32764: { //0x8004
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                Log.i(TAG,"0x8004 服务器推送抢课消息给发课人  uuid = "+chatEntity.getUuid()+ "   sender_id   =  "+chatEntity.getSenderId()
                        +" receiveId = "+chatEntity.getReceiverId());
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.coursePushReceived(chatEntity);
                }
            }
            break;
            case -32762: { //0x8006
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                Log.i(TAG,"0x8006 已接收课程，或不能接收课程的消息，服务器已收到  "+recv.getPayloadJson().toString());

                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.courseSureReceived(chatEntity);
                }
            }
            break;
            case -32760: { //0x8008
                Log.i(TAG,"0x8008 服务器收到取消抢课请求后，返回消息");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                FBChatMsg.CourseCancelResp resp = new FBChatMsg.CourseCancelResp(chatEntity.getUuid());
                resp.setChatEntity(chatEntity);
                putSendQueueResp(resp);
            }
            break;
            case -32752: { //0x8010
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                Log.i(TAG,"0x8010 收到服务器转发的取消抢课通知"+recv.getPayloadJson().toString());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                FBChatMsg.CourseCancelPushResp resp = new FBChatMsg.CourseCancelPushResp(chatEntity.getUuid());
                resp.setChatEntity(chatEntity);
                putSendQueueResp(resp);
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.courseCancelPushReceived(chatEntity);
                }
            }
            break;
            case -32750: { //0x8012
                Log.i(TAG,"0x8012 服务器收到后作出回复");
                // The payload is parsed and the result discarded, so this code only removes the
                // frame.
                new FBChatMsg.ChatMsgRecv(msg.getPayload());
            }
            break;
            case -32748: { //0x8014 对声网SDK的心跳的回复
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                Log.i(TAG,"0x8014 收到服务器对声网SDK心跳的回复"+recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.courseHeartReceived(chatEntity);
                }
            }
            break;
            case -32511: { //0x8101
                Log.i(TAG,"0x8101 收到服务器转发的上课通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null) {
                    this.chatThreadCallback.courseStartPushReceived(chatEntity);
                }
            }
            break;
            // Both send replies set status "3". Only the one-to-one variant (0x9102) queues a
            // flag-1 reply, and the group variant (0x9302) only updates the status.
            case -28414: //0x9102
            case -27902: { //0x9302 讨论组
                boolean isGroup = code == -27902;
                //服务器响应消息 给发送方
                FBChatMsg.ChatMsgSendResp recv = new FBChatMsg.ChatMsgSendResp(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                chatEntity.setStatus("3");
                chatEntity.setGroup(isGroup);
                if(!isGroup) {      //单聊
                    FBChatMsg.MsgEntity resp = new FBChatMsg.ChatMsgStatusRespFlag1(chatEntity.getUuid());
                    resp.setChatEntity(chatEntity);
                    this.putSendQueueResp(resp);
                }
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.updateMsgStatus(chatEntity, false);
                }
            }
            break;
            // A flag that does not parse as an integer causes the break to leave the whole code
            // switch, which skips the callback for that frame.
            case -28413: { //0x9103 消息状态更新
                FBChatMsg.ChatMsgUpdateStatus recv = new FBChatMsg.ChatMsgUpdateStatus(msg.getPayload());
                int flag = 0;
                try {
                    flag = Integer.valueOf(recv.getFlag());
                } catch (Exception ex) {
                    break;
                }
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                chatEntity.setChat(false);
                // Flag 1 sets status 7 with no reply. Flag 2 sets status 8 and queues a flag-2
                // reply. Any other flag keeps the parsed status, and the callback runs for every
                // parsed flag.
                switch (flag) {
                    case 1://收到消息给服务器响应
                        chatEntity.setStatus(7 + "");
                        break;
                    case 2://已读消息给服务器响应
                        chatEntity.setStatus(8 + "");

                        FBChatMsg.MsgEntity resp = new FBChatMsg.ChatMsgStatusRespFlag2(chatEntity.getUuid());
                        resp.setChatEntity(chatEntity);
                        this.putSendQueueResp(resp);
                        break;
                }
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.updateMsgStatus(chatEntity, false);
                }
            }
            break;
            case -28160: //0x9200 对方下线 发给用户
            case -28159: //0x9201 对方上线 发给用户
            case -27648: //0x9400 对方下线 发给讨论组
            case -27647: { //0x9401 对方上线 发给讨论组
                // For example, code -27647 (0x9401) gives online and group both true, while -28160
                // (0x9200) gives both false. Each case sets status "11" and then calls
                // recvOntherInput with false for the sender.
                boolean online = code == -28159 || code == -27647;
                boolean isGroup = code == -27647 || code == -27648;
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                chatEntity.setOnline(online);
                chatEntity.setGroup(isGroup);
                chatEntity.setStatus("11");
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.recvData(chatEntity);
                    this.chatThreadCallback.recvOntherInput(false,  recv.getSenderId());
                }
            }
            break;
            case -26368: {   //0x9900 讨论组解散
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.groupDismissd(chatEntity.getGroupId());
                }
            }
            break;
            case -20479: { //0xB001 心跳消息
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.tomliveHeartBeatReceived(chatEntity);
                }
            }
            break;
            // In this and the following live-room cases, the entity is tagged with its own frame
            // code so that one shared callback method can tell the events apart. The tag is only
            // set when a callback exists.
            case -18943: {  //B601 开始直播结果 给自己
                Log.i(TAG,"0xB601 收到服务器转发的是否开直播结果");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                JSONObject json = recv.getPayloadJson();
                ChatEntity chatEntity = new ChatEntity(json);
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18943);
                    this.chatThreadCallback.tomliveBeginReceived(chatEntity);
                }
            }
            break;
            case -18942: {  //B602 加入直播结果 给自己
                Log.i(TAG,"0xB602 收到服务器转发的加入直播房间的结果");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback!= null){
                    chatEntity.setCourseMsgCode((short) -18942);
                    this.chatThreadCallback.tomliveBeginReceived(chatEntity);
                }
            }
            break;
            case -18941: {  //B603 其他学生加入直播间的结果
                Log.i(TAG,"0xB603 收到服务器转发的其他学生加入房间的结果");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18941);
                    this.chatThreadCallback.tomliveBeginReceived(chatEntity);
                }
            }
            break;
            case -18940: {   //B604 离开直播的结果
                Log.i(TAG,"0xB604 收到服务器转发的离开直播的结果");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18940);
                    this.chatThreadCallback.tomliveLeaveRoomReceived(chatEntity);
                }
            }
            break;
            case -18939: {  //B605 老师离开
                Log.i(TAG,"0xB605 收到老师离开直播房间的消息");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18939);
                    this.chatThreadCallback.tomliveLeaveRoomReceived(chatEntity);
                }
            }
            break;
            case -18938: { //B606 学生离开直播房间
                Log.i(TAG,"0xB606 收到学生离开直播房间的消息");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18938);
                    this.chatThreadCallback.tomliveLeaveRoomReceived(chatEntity);
                }
            }
            break;
            case -18937: {   //B607  推送给其他人
                Log.i(TAG,"0xB607 推送给其他人");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18937);
                    this.chatThreadCallback.tomliveLeaveRoomReceived(chatEntity);
                }
            }
            break;
            case -18928: {  //B610 直播房间在线用户
                Log.i(TAG," 0xB610 获取直播房间在线用户的回调");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    this.chatThreadCallback.tomliveOnlineUserReceived(chatEntity);
                }
            }
            break;
            case -18912: {  //B620
                Log.i(TAG,"0xB620 服务器对直播中用户发送聊天消息的回复");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18912);
                    this.chatThreadCallback.tomliveChatMessageReceived(chatEntity);
                }
            }
            break;
            case -18911: {  //B621
                Log.i(TAG,"0xB621 服务器将直播中其他用户的聊天消息推送过来");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18911);
                    this.chatThreadCallback.tomliveChatMessageReceived(chatEntity);
                }
            }
            break;
            case -18896: { //B630
                Log.i(TAG,"0xB630 服务器对开mic的响应");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18896);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18895: {  //B631 主播开mic
                Log.i(TAG,"0xB631 服务器推送的主播开mic的通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18895);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18880: {  //B640 主播关mic的回复
                Log.i(TAG,"0xB640 服务器回复的主播关mic的通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18880);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18879: { //B641 主播关mic
                Log.i(TAG,"0xB641 服务器推送的主播关mic的通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18879);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18864: { //B650 用户抢mic的回复
                Log.i(TAG,"0xB650 服务器对用户抢mic的回复");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18864);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18863: { //B651 用户抢mic的通知
                Log.i(TAG," 0xB651 服务器推送用户抢mic的通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18863);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18848: { //B660 用户关mic的回复
                Log.i(TAG,"0xB660 服务器对用户关mic的回复");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18848);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18847: { //B661 用户关mic的通知
                Log.i(TAG,"0xB661 服务器推送用户关mic的通知");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18847);
                    this.chatThreadCallback.tomliveMicReceived(chatEntity);
                }
            }
            break;
            case -18832: {  //B670 送礼物消息
                Log.i(TAG,"0xB671 服务器推送用户发送礼物的信息");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18832);
                    this.chatThreadCallback.tomliveChatMessageReceived(chatEntity);
                }
            }
            break;
            case -18831: {  //B671 送礼物消息给其他用户
                Log.i(TAG,"0xB671 送礼物信息发送给其他用户");
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                if (this.chatThreadCallback != null) {
                    chatEntity.setCourseMsgCode((short) -18831);
                    this.chatThreadCallback.tomliveChatMessageReceived(chatEntity);
                }
            }
            break;
            case -18816: { //获取管理员响应B680
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                JSONObject json = recv.getPayloadJson();
                Log.i(TAG,"0xB680 服务器响应当前管理员"+json.toString());
                ChatEntity chatEntity = new ChatEntity(json);
                if(this.chatThreadCallback != null){
                    chatEntity.setCourseMsgCode((short) -18816);
                    this.chatThreadCallback.tomliveLeaveRoomReceived(chatEntity);
                }
            }
            break;
            // Stops every loop and closes the socket, so run() ends and the callback is asked to
            // log in again.
            case 2182: { //0x0886 重新登录
                needReLogin();
            }
            break;
            // The only case that passes true to recvOntherInput, with the sender id taken from the
            // frame.
            case 28674: { //0x7002 正在聊天中
                FBChatMsg.ChatMsgRecv recv = new FBChatMsg.ChatMsgRecv(msg.getPayload());
                if (chatThreadCallback != null) {
                    this.chatThreadCallback.recvOntherInput(true, recv.getSenderId());
                }
            }
            break;
            // withDrawMsg receives false together with the frame's isCanDel value here, and
            // receives true with "0" in the 0x7103 case below.
            case 28930: //0x7102 撤回消息接收
            {
                FBChatMsg.WithDrawRecv recv = new FBChatMsg.WithDrawRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                chatEntity.setStatus("3");
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.withDrawMsg(chatEntity,false,recv.getIsCanDel());
                }
            }
            break;
            case 28931: //0x7103 撤回消息发送
            {
                FBChatMsg.WithDrawRecv recv = new FBChatMsg.WithDrawRecv(msg.getPayload());
                ChatEntity chatEntity = new ChatEntity(recv.getPayloadJson());
                chatEntity.setStatus("3");
                if (this.chatThreadCallback != null) {
                    this.chatThreadCallback.withDrawMsg(chatEntity,true,"0");
                }
            }
            break;
        }
        }
    }

    /**
     * Clears startThread, startConnect and startLogin but not sendAndRecv. The send/receive loop
     * sees the null socket on its next pass, closes again and breaks, and the outer loop then
     * exits because startThread is false. reLogin is called on the chat thread.
     */
    private void needReLogin() {
        startLogin = false;
        startConnect = false;
        startThread = false;
        closeSocket();
        if (this.chatThreadCallback != null) {
            this.chatThreadCallback.reLogin();
        }
    }

    /**
     * Only flips flags. run() stops after its current blocking step, at most a socket timeout or a
     * 3 s retry sleep, and then closes the socket and clears the queues itself.
     */
    public void stopThread()
    {
        this.startThread = false;
        this.startConnect = false;
        this.startLogin = false;
        this.sendAndRecv = false;
    }

    /**
     * Leaves all flags set, so run() detects the unavailable socket on its next pass and goes back
     * through connect and login.
     */
    public void restart() {
        closeSocket();
    }

    /**
     * Reports CONNECT_BROKEN on every call, even when the socket is already closed, and calls the
     * callback without a null check, so a callback must be set. It closes the socket and both
     * streams, ignoring close errors.
     */
    public void closeSocket()
    {
        this.chatThreadCallback.netStatusChage(CON_STATUS.CONNECT_BROKEN);

        isConnect = false;
        if(this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(this.dis != null)
        {
            try {
                this.dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(this.dos != null)
        {
            try {
                this.dos.flush();
                this.dos.close();
                this.dos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when run() ends. Each unsent business message is reported as failed through sendResult.
     * Heartbeat, logout and reply messages are discarded. Queued frames are dispatched once before
     * the receive queue is dropped, and replies that this dispatch tries to queue are lost because
     * sendMsgQueueResp is already null. Setting the queues to null makes later put calls no-ops.
     */
    public synchronized void clearQueue()
    {
        log("clear queue");
        if(sendMsgQueue != null) {
            while(this.sendMsgQueue.size() > 0) {
                sendResult(sendMsgQueue.poll(), false);//未发送的消息按发送失败处理
            }
            this.sendMsgQueue.clear();
            this.sendMsgQueue = null;
        }
        if (sendMsgQueueExtra != null) {
            sendMsgQueueExtra.clear();
            this.sendMsgQueueExtra = null;
        }

        if(sendMsgQueueResp != null) {
            sendMsgQueueResp.clear();
            this.sendMsgQueueResp = null;
        }
        if(recvMsgQueue != null) {
            recvMsgFromServer();      //clear时候，先解析一下回调消息。
            this.recvMsgQueue.clear();
            this.recvMsgQueue = null;
        }
    }

    /**
     * Also true before the first connect and after closeSocket, because both leave socket null.
     */
    private boolean isSocketUnAvaliable()
    {
        return this.socket == null || this.socket.isClosed() || this.socket.isInputShutdown() || this.socket.isOutputShutdown();
    }

    /**
     * Each round of the outer loop has three phases: connect (fast reconnect, then full
     * handshake), login with retries, and the send/receive loop that runs until an error, a
     * timeout, an access-inform frame or a stop request. The round then starts over. After
     * startThread is cleared, the socket is closed and the queues are emptied.
     */
    @Override
    public void run()
    {
        while(this.startThread)
        {
            while(this.startConnect)
            {
                // Set on every connect round, so each new connection is followed by a login
                // attempt.
                this.startLogin = true;
                boolean connected = false;
                // The fast path is only possible after an earlier full handshake stored both
                // values.
                if(accessIndex != null && authCode != null) {
                    connected = reconnect();
                }
                // A failed or skipped fast reconnect clears the saved values, so the next round
                // starts with a full handshake.
                if(!connected) {
                    accessIndex = null;
                    authCode = null;
                    this.conStatus = startConnect();
                    switch (this.conStatus) {
                        case CONNECT_OK:

                            Log.i(TAG, "connect success....");
                            connected = true;
                            break;
                        // A failure and a redirect to a new address both wait 3 s before the next
                        // attempt. The loop only ends on success or when startConnect is cleared.
                        case CONNECT_FAIL:
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {

                            }
                            connected = false;
                            break;
                        case CONNECT_NEW_ADDR:
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {

                            }
                            connected = false;
                            break;
                    }
                }
                if(connected) {
                    break;
                }
            }
            boolean login = false;
            while(this.startLogin && !login) {
                long t1 = System.currentTimeMillis();
                int ret = this.startLogin();
                long t2 = System.currentTimeMillis();
                // Spaces login attempts 3 s apart from their start. For example, an attempt that
                // took 1200 ms sleeps 1800 ms, and one that took over 3000 ms does not sleep.
                long d = 3000 - (t2 - t1);
                if(d < 0)d = 0;
                // A hard failure closes the socket and leaves the login loop, so the outer loop
                // reconnects before the next login.
                if(ret == RET_ERR) {
                    this.closeSocket();
                    this.startLogin = false;
                    mySleep(d);
                }
                else if (ret == RET_NODATA) {
                    log("login failed:failed");
                    mySleep(d);
                }
                else
                {
                    log("login success");
                    login = true;
                }
            }
            if(login) {
                // Both timers start at login, so the first heartbeat goes out 5 s later if nothing
                // arrives.
                this.lastRecvDataTime = System.currentTimeMillis();
                this.lastSendHeartbeatTime = System.currentTimeMillis();
                isConnect = true;
                this.chatThreadCallback.netStatusChage(CON_STATUS.CONNECT_OK);
                while (this.sendAndRecv) {
                    try {
                        if(isSocketUnAvaliable()) {
                            log("socket close, reconnect.");
                            closeSocket();
                            break;
                        }

                        // Only a write error ends the loop. RET_NODATA just means all the queues
                        // were empty.
                        int sendRet = sendMsg2Server();//每次一条消息
                        if(sendRet == RET_ERR){
                            log("send failed, begin to reconnect.");
                            closeSocket();
                            break;
                        }
                        //读消息超时时间在这里设置
                        this.socket.setKeepAlive(true);
                        // With this 100 ms read limit and the 10 ms sleep at the end, a pass takes
                        // about 110 ms when the line is idle.
                        this.socket.setSoTimeout(100);
                        int ret = this.readMsg(dis);
                        boolean bNeedReConnect = false;
                        switch (ret) {
                            // Any received data resets both timers, so heartbeats go out only
                            // after 5 s of silence in both directions.
                            case RET_OK:
                                //更新接受数据消息时间.

                                this.lastRecvDataTime = this.lastSendHeartbeatTime = System.currentTimeMillis();
                                break;
                            case RET_ERR:
                                bNeedReConnect = true;
                                break;
                            // Covers RET_NODATA from a timeout or an end of stream. A heartbeat
                            // goes out every 5 s of silence, and after 10 s without any data,
                            // roughly two unanswered heartbeats, the connection is rebuilt.
                            default:
                                //无数据时定时发心跳，长时间收不到数据则超时
                                if (System.currentTimeMillis() - this.lastSendHeartbeatTime >= 5000) {
                                    sendHeartBeat();
                                    this.lastSendHeartbeatTime = System.currentTimeMillis();
                                }
                                if (System.currentTimeMillis() - this.lastRecvDataTime >= 10000) {
                                    log("time out");
                                    bNeedReConnect = true;
                                }
                                break;
                        }
                        // Checked before dispatch, so the access-inform frame is not handled by
                        // recvMsgFromServer. Other queued frames wait for a later pass.
                        if (checkIfConnAccess()) {
                            break;//跳出收发循环，重新连接登录
                        }
                        // Dispatch runs even when a reconnect is pending, so frames completed
                        // before the error are still delivered.
                        recvMsgFromServer();
                        if (bNeedReConnect) {//接收出错或超时，重新连接。
                            closeSocket();
                            break;
                        }
                    }catch(SocketException e)
                    {
                        log("e:" + e.getMessage());
                        closeSocket();
                        break;
                    }catch(Exception e)
                    {
                        log("e:" + e.getMessage());
                    }
                    try {
                        // Sleeps 10 ms between passes.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        log("e:" + e.getMessage());
                    }
                }
            }
        }
        this.closeSocket();
        this.clearQueue();
        log("thread end");
    }

    /**
     * The flag alone can lag behind the real state, so the live socket is checked as well.
     */
    public boolean isConnect() {
        return isConnect && !isSocketUnAvaliable();
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    /**
     * The entity's status must be a numeric string, because it is parsed before anything else.
     * Entities marked isPositive are ignored. A chat send (0x9101 or 0x9301) that fails changes
     * the status to 4, while a successful one keeps it. Code 0x9202 maps status 11 to 0 and 12 to
     * 1 on success. The callback runs only when the status actually changes. For example, a failed
     * chat message with status 2 becomes 4 and triggers updateMsgStatus(entity, true).
     */
    public void sendResult(FBChatMsg.MsgEntity msgEntity, boolean isSuccess)
    {
        short msgCode = msgEntity.getMsgCode();
        ChatEntity chatEntity = msgEntity.getChatEntity();
        int status = Integer.valueOf(chatEntity.getStatus());
        if(chatEntity.isPositive()){//反向消息，无须处理后面的发送逻辑。
            return;
        }

        boolean isChat = false;

        int newSta = status;
        switch(msgCode) {
            case -28415: //0x9101
            case -27903: { //0x9301
                newSta = isSuccess ? status : 4;
                isChat = true;
            }break;

            case -28158: { //0x9202
                if (status == 11) {
                    newSta = isSuccess ? 0 : 11;
                } else if (status == 12) {
                    newSta = isSuccess ? 1 : 12;
                }
            } break;
        }
        if(newSta != status) {
            chatEntity.setSend(isSuccess);
            chatEntity.setChat(isChat);
            chatEntity.setStatus("" + newSta);
            if(chatThreadCallback != null) {
                this.chatThreadCallback.updateMsgStatus(chatEntity, true);
            }
        }

    }

    /**
     * Skips zero or negative durations, which occur when a login attempt used up its whole 3 s
     * slot.
     */
    private void mySleep(long timeMillis)
    {
        if(timeMillis > 0) {
            try {
                Thread.sleep(timeMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Puts the logout frame at the head of the extra queue so it is sent on the next pass. It does
     * not stop the thread or close the socket.
     */
    public void logout()
    {
        putSendQueueExtra(0, new FBChatMsg.ChatMsgLogout());
    }

    /**
     * sendMsg2Server uses this set, together with isClassMsg and isWithDraw, to decide when a sent
     * business message leaves the queue and frees its id.
     */
    private boolean isChatMsg(int msgCode)
    {
        return msgCode == -28415 || msgCode == -27903;
    }

    /**
     * Codes for which a successful write removes the message from sendMsgQueue and frees its id in
     * sendMsgMap.
     */
    private boolean isClassMsg(int msgCode)
    {
        return msgCode == -32767 || msgCode == -32763 || msgCode == -32761 || msgCode == -32510 || msgCode == -32749
                || msgCode == -32748 || msgCode == -23039 || msgCode == -23038 || msgCode == -24575 || msgCode == -23024
                || msgCode == -23008 || msgCode == -23007 || msgCode == -23036 || msgCode == -22992 || msgCode == -22991
                || msgCode == -22976 || msgCode == -22975 || msgCode == -22960 || msgCode == -22959 || msgCode == -22944
                || msgCode == -22943;
    }

    /**
     * A third code set with the same effect in sendMsg2Server as isChatMsg and isClassMsg.
     */
    private boolean isWithDraw(int msgCode)
    {
        return msgCode == 28929 || msgCode == 28932 || msgCode == 28673 || msgCode == -22928 || msgCode == -22927
                || msgCode == -22912;
    }

    /**
     * Overrides the superclass hook and returns CONFIG_NAME.
     */
    @Override
    protected String getConfigName() {
        return CONFIG_NAME;
    }

    /**
     * Receiver of every inbound event and status change. Calls come from the thread running run(),
     * except that a closeSocket reached through restart runs on the thread that called restart.
     */
    public static interface ChatThreadCallback {
        public void recvData(ChatEntity msg);
        public void recvOntherInput(boolean isInput, String inputUserId);
        /**
         * isOnlySend is true when sendResult reports a local send outcome and false when a server
         * frame updates the status.
         */
        public void updateMsgStatus(ChatEntity newChatEntity, boolean isOnlySend);
        public void groupDismissd(String groupId);

        //课程相关
        public void coursePushReceived(ChatEntity newChatEntity);
        public void courseStartPushReceived(ChatEntity newChatEntity);
        public void courseCancelPushReceived(ChatEntity newChatEntity);
        public void courseMsgReceived(String uuid);

        public void courseSureReceived(final ChatEntity chatEntity);
        //重新登录
        public void reLogin();
        /**
         * isCan is true for a withdrawal sent by this user (0x7103) and false for one received
         * (0x7102).
         */
        void withDrawMsg(ChatEntity chatEntity,boolean isCan,String isDel);

        //声网SDK心跳回复
        public void courseHeartReceived(ChatEntity chatEntity);

        //网络状态变化调用
        public void netStatusChage(CON_STATUS conStatus);

        public void tomliveHeartBeatReceived(final ChatEntity chatEntity);
        public void tomliveOnlineUserReceived(final ChatEntity chatEntity);//B610
        public void tomliveBeginReceived(final ChatEntity chatEntity); //B601 B602 B603
        public void tomliveLeaveRoomReceived(final ChatEntity chatEntity); //B604-B607 B680
        //接收到开关麦的消息
        public void tomliveMicReceived(final ChatEntity chatEntity); // B630-B661
        public void tomliveChatMessageReceived(final ChatEntity chatEntity);

    }
}
