// Stand-in for the app's backend: the socket chat's uploads (ChatService sends a picture or voice
// message once its file is uploaded, with the url the upload answers as its content). The files are
// kept in memory under the url handed out.
package backend;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Chat {
    /** Uploaded files by the url handed out for them. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Chat() {}

    static void register(Backend b) {
        Chat chat = new Chat();
        // UploadManager.upload -> FreebaoService.onlyUploadPic (UploadPicService): passId, picFile.
        // JSONUtils.parseUploadPicJSon reads resultMap.pic.
        b.route("uploadImage/uploadPic.html", req -> chat.keep(b, req, "picFile", "pic"));
        // VoiceSender: passId, soundFile. JSONUtils.parseUploadSoundJSon reads resultMap.sound.
        b.route("upload/uploadSound.html", req -> chat.keep(b, req, "soundFile", "sound"));
    }

    private Object keep(Backend b, Request req, String part, String key) {
        Integer userId = b.store.sessions.get(req.get("passId"));
        byte[] file = req.files.get(part);
        if (userId == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        if (file == null || file.length == 0) return Backend.error(1, "no file");
        String url = "http://am.app.example/upload/files/" + userId + "-" + (files.size() + 1) + "-" + key;
        files.put(url, file);
        Map<String, Object> out = Backend.ok();
        out.put("resultMap", Collections.singletonMap(key, url));
        return out;
    }
}
