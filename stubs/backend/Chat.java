// Stand-in for the app's backend: the socket chat's uploads (ChatService sends a picture or voice
// message once its file is uploaded, with the url the upload answers as its content), kept in memory
// and served back at the url handed out (with the other areas' uploads in Store.files); the offline
// messages that the chat server (stubs/chatserver) kept for a user who was away, with the read
// receipts of the user's own; and each chat's translation language.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

final class Chat {
    /** The fields of a kept message, in the order of each row of the offline answer (its phead). */
    private static final String[] HEAD = {"messageId", "uuid", "type", "content", "sender_id", "receiver_id",
        "nickname", "facepath", "time", "voice_time", "voice_text", "lang", "cartoon_code", "isVip", "chatType",
        "lat", "lng", "giftId"};

    /** Uploaded files by the url handed out for them. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The uuids of each sender's kept messages that their receiver has taken, by sender id. */
    private final Map<String, List<String>> taken = new ConcurrentHashMap<>();
    /** Offline answers not acknowledged yet: the response id to {user id, the messages handed over}. */
    private final Map<String, Object[]> handedOver = new ConcurrentHashMap<>();

    private Chat() {}

    static void register(Backend b) {
        Chat chat = new Chat();
        // UploadManager.upload -> FreebaoService.onlyUploadPic (UploadPicService): passId, picFile.
        // JSONUtils.parseUploadPicJSon reads resultMap.pic.
        b.route("uploadImage/uploadPic.html", req -> chat.keep(b, req, "picFile", "pic"));
        // VoiceSender: passId, soundFile. JSONUtils.parseUploadSoundJSon reads resultMap.sound.
        b.route("upload/uploadSound.html", req -> chat.keep(b, req, "soundFile", "sound"));
        // The uploads at their urls: am.app.example/upload/files/... and am.service.example/files/...
        b.route("files", req -> {
            String url = "http://" + req.host + req.path;
            return chat.files.containsKey(url) ? chat.files.get(url) : b.store.files.get(url);
        });
        // GetOfflineChatMessage: userId, passId. Answers resultMap.result, the gzipped JSON bytes of
        // {response, uuidset, phead, ghead, person, group}: the messages kept for the user, one row
        // of HEAD's fields each, and the uuids of the user's messages their receivers have taken.
        b.route("mobilechat/offlineMsg.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String me = String.valueOf(u.userId), response = UUID.randomUUID().toString();
            List<JsonObject> kept = new ArrayList<>(b.chat.waiting.getOrDefault(me, new ArrayList<>()));
            if (!kept.isEmpty()) chat.handedOver.put(response, new Object[]{me, kept}); // the app acknowledges messages only
            Map<String, List<List<String>>> bySender = new LinkedHashMap<>();
            for (JsonObject m : kept) bySender.computeIfAbsent(str(m, "sender_id"), k -> new ArrayList<>()).add(row(m));
            List<Map<String, Object>> person = new ArrayList<>();
            for (List<List<String>> rows : bySender.values()) person.add(Collections.singletonMap("msgs", rows));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("response", response);
            List<String> uuids = chat.taken.remove(me); // marked read as the app reads the answer
            result.put("uuidset", uuids == null ? new ArrayList<>() : uuids);
            result.put("phead", String.join(",", HEAD));
            result.put("ghead", String.join(",", HEAD));
            result.put("person", person);
            result.put("group", new ArrayList<>()); // the chat server passes no group messages
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Collections.singletonMap("result", gzip(Backend.GSON.toJson(result))));
            return reply;
        });
        // GetOfflineChatMessageResp: userId, passId, response. The messages of that answer leave
        // the store, and their senders' next offline answer lists them as taken.
        b.route("mobilechat/offlineMsgResp.html", req -> {
            Store.User u = b.store.signedIn(req);
            Object[] answer = chat.handedOver.get(req.get("response"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (answer == null || !answer[0].equals(String.valueOf(u.userId))) return Backend.error(1, "no such answer");
            chat.handedOver.remove(req.get("response"));
            @SuppressWarnings("unchecked") List<JsonObject> msgs = (List<JsonObject>) answer[1];
            b.chat.waiting.getOrDefault(answer[0], new ArrayList<>()).removeAll(msgs);
            for (JsonObject m : msgs) {
                chat.taken.computeIfAbsent(str(m, "sender_id"), k -> Collections.synchronizedList(new ArrayList<>())).add(str(m, "uuid"));
            }
            return Backend.ok();
        });
        // ChatTranslatorService: chatLanguage.fromId (the user), toId (the chat), language, passId;
        // CancelTranslatorService the same without language. Both answer OK (parseChatTranslatorJSon).
        b.route("chatLanguage/addChatLanguage.html", req -> {
            if (b.store.signedIn(req, "chatLanguage.fromId") == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (req.get("chatLanguage.language").isEmpty()) return Backend.error(1, "no language");
            b.store.chatLanguages.put(req.get("chatLanguage.fromId") + "-" + req.get("chatLanguage.toId"), req.get("chatLanguage.language"));
            return Backend.ok();
        });
        b.route("chatLanguage/cancleChatLanguage.html", req -> {
            if (b.store.signedIn(req, "chatLanguage.fromId") == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            b.store.chatLanguages.remove(req.get("chatLanguage.fromId") + "-" + req.get("chatLanguage.toId"));
            return Backend.ok();
        });
    }

    private Object keep(Backend b, Request req, String part, String key) {
        Integer userId = b.store.sessions.get(req.get("passId"));
        byte[] file = req.files.get(part);
        if (userId == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        if (file == null || file.length == 0) return Backend.error(1, "no file");
        String url;
        synchronized (files) { // two uploads at once get names of their own
            url = "http://am.app.example/upload/files/" + userId + "-" + (files.size() + 1) + "-" + key;
            files.put(url, file);
        }
        Map<String, Object> out = Backend.ok();
        out.put("resultMap", Collections.singletonMap(key, url));
        return out;
    }

    private static List<String> row(JsonObject m) {
        List<String> row = new ArrayList<>();
        for (String k : HEAD) row.add(str(m, k));
        return row;
    }

    private static String str(JsonObject m, String key) {
        JsonElement v = m.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
