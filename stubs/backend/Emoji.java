// Stand-in for the app's backend: the emoji shop (the pack list, each pack's icon, stickers and zip,
// made here from small solid-colour PNGs) and each user's own stickers (upload, collect from a chat,
// list, delete), kept in Store.emojiPacks and Store.stickers.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Emoji {
    static final String SHOP = "http://api.social-app.example/cartoon/";
    static final String OWN = "http://api.example/app-mobile/cartoon/own/";
    /** The error code of a sticker the user already has (the app's "already added" message). */
    static final int ALREADY_ADDED = 512;

    private Emoji() {}

    static void register(Backend b) {
        // The shop's stock.
        addPack(b, "Happy Cats", "快乐猫", new String[]{"smile", "wink", "sleep"}, -1);
        addPack(b, "Busy Dogs", "忙碌狗", new String[]{"run", "dig", "bark", "nap"}, 30L * 24 * 3600 * 1000);

        // FreebaoService.getCartoonList (GetCartoonList): userId, passId. Answers resultMap.list.
        b.route("cartoon/cartoon.html", req -> {
            Map<String, Object> resultMap = new LinkedHashMap<>();
            synchronized (b.store.emojiPacks) {
                resultMap.put("list", new ArrayList<>(b.store.emojiPacks));
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // UploadCartoonImageService: a multipart body with passId, userId and the picture in "files".
        // Answers result.data.picUrl and id; a picture the user already has is refused.
        b.route("core/uploadCustomCartoon.html", req -> {
            Store.User u = b.store.signedIn(req);
            byte[] pic = req.files.get("files");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (pic == null || pic.length == 0) return Backend.error(Accounts.NOT_SIGNED_IN, "files is required");
            String hash = md5(pic);
            for (Map<String, Object> s : mine(b, u)) {
                if (hash.equals(s.get("md5"))) return Backend.error(ALREADY_ADDED, "already added");
            }
            int id = b.store.nextId();
            b.route("cartoon/own/" + id + ".png", r -> pic);
            return addSticker(b, u, id, OWN + id + ".png", hash);
        });

        // AddCartoonService (a sticker collected from a chat): passId, userId, picUrl.
        b.route("core/addCustomCartoon.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String url = req.get("picUrl").replaceFirst("^cartoon_%%%%%", "");
            if (url.isEmpty()) return Backend.error(Accounts.NOT_SIGNED_IN, "picUrl is required");
            for (Map<String, Object> s : mine(b, u)) {
                if (url.equals(s.get("picUrl"))) return Backend.error(ALREADY_ADDED, "already added");
            }
            return addSticker(b, u, b.store.nextId(), url, url);
        });

        // GetCartoonService: passId, userId, pageSize. Answers result.datas of id and picUrl.
        b.route("core/getCustomCartoons.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("datas", new ArrayList<>(mine(b, u)));
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });

        // DeleteCartoonService: passId, userId, ids (comma separated). Answers result.data.deleteCount.
        b.route("core/deleteCustomCartoons.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<String> ids = Arrays.asList(req.get("ids").split(","));
            List<Map<String, Object>> list = mine(b, u);
            int before = list.size();
            list.removeIf(s -> ids.contains(String.valueOf(s.get("id"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("deleteCount", before - list.size());
            return reply(data);
        });
    }

    /** Puts a pack in the shop: its JSON row, and its icon, stickers and zip at the row's URLs. */
    static void addPack(Backend b, String nameEn, String nameZh, String[] names, long duration) {
        int id = b.store.nextId();
        String base = SHOP + id + "/";
        List<String> codes = new ArrayList<>();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 0; i <= names.length; i++) {
                String file = i == 0 ? "icon.png" : id + "_" + i + ".png";
                byte[] png = png(COLOURS[(id + i) % COLOURS.length]);
                if (i > 0) codes.add(file);
                b.route("cartoon/" + id + "/" + file, r -> png);
                out.putNextEntry(new ZipEntry(id + "/" + file));
                out.write(png);
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        byte[] bytes = zip.toByteArray();
        b.route("cartoon/" + id + "/pack.zip", r -> bytes);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        row.put("gname_en", nameEn);
        row.put("gname_zh", nameZh);
        row.put("name_en", String.join(",", names));
        row.put("name_zh", String.join(",", names));
        row.put("code", String.join(",", codes));
        row.put("pic", base + "icon.png");
        row.put("downlink", base + "pack.zip");
        row.put("publisher", "FB Studio");
        row.put("size", (bytes.length + 1023) / 1024 + " KB");
        row.put("price", "0");
        row.put("duration", duration);
        row.put("comment_en", names.length + " stickers: " + String.join(", ", names));
        row.put("comment_zh", names.length + " 个表情");
        b.store.emojiPacks.add(row);
    }

    /** Colours that tell a pack's stickers apart. */
    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65};

    private static List<Map<String, Object>> mine(Backend b, Store.User u) {
        return b.store.stickers.computeIfAbsent(u.userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> addSticker(Backend b, Store.User u, int id, String url, String hash) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("picUrl", url);
        s.put("md5", hash);
        mine(b, u).add(0, s);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("picUrl", url);
        return reply(data);
    }

    private static Map<String, Object> reply(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        Map<String, Object> reply = Backend.ok();
        reply.put("result", result);
        return reply;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 32x32 PNG of one colour (RGB), written by hand: IHDR, one zlib IDAT, IEND. */
    static byte[] png(int rgb) throws IOException {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
