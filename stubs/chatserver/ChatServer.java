// Stand-in for the app's socket chat server (am.chat.example, port 8800: see ChatThread and
// FBChatMsg), which can't be reached here. It speaks the frames ChatThread writes and reads: a
// 10-byte head (total length int, code short, source and target module shorts, big endian) and a
// payload, JSON for chat and course messages. It keeps the signed-in users and the messages in
// memory: a login is checked against the backend's sessions; a message goes back to its sender as
// the send result and on to its receiver at once when online, else it is kept for them, and the
// backend's offline route (stubs/backend/Chat.java) hands it over when they connect; delivery and
// read receipts go back to the sender, typing notices and course cancels on to the receiver; a
// teacher's call to a student (0x8001) is answered and pushed on as 0x8004, a student's class start
// (0x8005) pushed on as 0x8101; a heartbeat is answered, a logout ends the session.
package chatserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

public final class ChatServer {
    /** SocketCacheAddressThread.DEFAULT_PORT. */
    public static final int PORT = 8800;

    static final int LOGIN = 0x9001, LOGIN_RESP = 0x9002, HEART_BEAT = 0x9005, HEART_BEAT_RESP = 0x9006,
            LOGOUT = 0x9007, CHAT = 0x9101, CHAT_RESP = 0x9102, STATUS = 0x9103,
            ONLINE_MSG = 0x9201, UA = 0x9803, UA_RESP = 0x9804, RECONNECT = 0x9807, RECONNECT_RESP = 0x9808,
            RELOGIN = 0x0886, INPUT = 0x7001, INPUT_PUSH = 0x7002, COURSE_CANCEL = 0x8007,
            COURSE_CANCEL_RESP = 0x8008, COURSE_CANCEL_PUSH = 0x8010, COURSE = 0x8001, COURSE_RESP = 0x8002,
            COURSE_PUSH = 0x8004, COURSE_START = 0x8005, COURSE_START_PUSH = 0x8101;

    /** Every chat message received, in order. */
    public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());
    /** The connections of the users logged in, by user id. */
    final Map<String, Client> online = new ConcurrentHashMap<>();
    /** Messages for users not logged in, by user id. */
    public final Map<String, List<JsonObject>> waiting = new ConcurrentHashMap<>();
    /** Sessions the access step handed out, access index to auth code. */
    final Map<Integer, Integer> sessions = new ConcurrentHashMap<>();

    private final BiPredicate<String, String> signedIn;
    private final ServerSocket server;

    private ChatServer(BiPredicate<String, String> signedIn) throws IOException {
        this.signedIn = signedIn;
        server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    }

    /** Listens on PORT of the loopback address; a login is let in when signedIn(userId, passId). */
    public static ChatServer start(BiPredicate<String, String> signedIn) throws IOException {
        ChatServer s = new ChatServer(signedIn);
        Thread t = new Thread(s::accept, "chat server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closing
        }
        for (Client c : online.values()) c.close();
    }

    /** Whether the user is logged in now. */
    public boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                Thread t = new Thread(c::run, "chat client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends to the user when online, else keeps the message for the offline route. */
    void deliver(String userId, int code, JsonObject json) {
        Client c = online.get(userId);
        if ((c == null || !c.send(code, json)) && code == ONLINE_MSG) {
            waiting.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(json);
        }
    }

    final class Client {
        private final Socket socket;
        private OutputStream out;
        String userId;
        String deviceId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                readLine(in); // the protocol line, FBCHAT/1.0
                while (true) {
                    int length = in.readInt();
                    int code = in.readUnsignedShort();
                    in.readInt(); // source and target modules
                    byte[] payload = new byte[length - 10];
                    in.readFully(payload);
                    handle(code, payload);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                if (userId != null) online.remove(userId, this);
                close();
            }
        }

        private void handle(int code, byte[] payload) throws IOException {
            switch (code) {
                case UA: {
                    int index = sessions.size() + 1, auth = (int) (Math.random() * Integer.MAX_VALUE);
                    sessions.put(index, auth);
                    send(UA_RESP, ByteBuffer.allocate(9).put((byte) 0).putInt(index).putInt(auth).array());
                    break;
                }
                case RECONNECT: {
                    ByteBuffer b = ByteBuffer.wrap(payload);
                    Integer auth = sessions.get(b.getInt());
                    send(RECONNECT_RESP, new byte[]{(byte) (auth != null && auth == b.getInt() ? 0 : 1)});
                    break;
                }
                case LOGIN: {
                    JsonObject json = json(payload);
                    String id = str(json, "userId"), device = str(json, "deviceId");
                    boolean ok = signedIn.test(id, str(json, "passId"));
                    send(LOGIN_RESP, ByteBuffer.allocate(9).put((byte) (ok ? 0 : 1)).putLong(System.currentTimeMillis()).array());
                    if (!ok) break;
                    userId = id;
                    deviceId = device;
                    Client before = online.put(id, this);
                    if (before != null && before != this && !device.equals(before.deviceId)) {
                        before.send(RELOGIN, new JsonObject()); // signed in on another device
                    }
                    break;
                }
                case HEART_BEAT: // ChatThread reads a frame with no payload as broken: "{}"
                    send(HEART_BEAT_RESP, new JsonObject());
                    break;
                case LOGOUT:
                    online.remove(userId, this);
                    close();
                    break;
                case CHAT: {
                    JsonObject json = json(payload);
                    messages.add(json);
                    send(CHAT_RESP, json);
                    deliver(str(json, "receiver_id"), ONLINE_MSG, json);
                    break;
                }
                case INPUT: // the sender is typing
                    deliver(str(json(payload), "receiver_id"), INPUT_PUSH, json(payload));
                    break;
                case STATUS: // the receiver got (flag 1) or read (flag 2) a message: tell its sender
                    deliver(str(json(payload), "sender_id"), STATUS, json(payload));
                    break;
                case COURSE_CANCEL: {
                    JsonObject json = json(payload);
                    send(COURSE_CANCEL_RESP, json);
                    deliver(str(json, "receiver_id"), COURSE_CANCEL_PUSH, json);
                    break;
                }
                case COURSE: {
                    JsonObject json = json(payload);
                    send(COURSE_RESP, json);
                    deliver(str(json, "receiver_id"), COURSE_PUSH, json);
                    break;
                }
                case COURSE_START:
                    deliver(str(json(payload), "receiver_id"), COURSE_START_PUSH, json(payload));
                    break;
                default: // acknowledgements (0x9104, 0x80xx): nothing to do
                    break;
            }
        }

        /** One write a frame: ChatThread reads a reply with a single read. */
        private void send(int code, byte[] payload) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(10 + payload.length).putInt(10 + payload.length).putShort((short) code)
                    .putShort((short) 0xB001).putShort((short) 0xC001).put(payload); // server to client module
            synchronized (this) {
                out.write(frame.array());
                out.flush();
            }
        }

        boolean send(int code, JsonObject json) {
            try {
                send(code, json.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closing
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            line.write(c);
        }
        return line.toString("UTF-8");
    }

    private static JsonObject json(byte[] payload) {
        try {
            return new JsonParser().parse(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
