// Stand-in for the app's backend: the profile endpoints (a user's page and profile, saving its
// fields and pictures, the nickname check), the shipping address, feedback, the version check and
// the settings' course switch, over the users and sessions of Store and the profile tables at its
// end. (Logout is Accounts'.)
package backend;

import com.fb.utils.TXSignature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Profile {
    /** updateBasicInfo's parameters by the profile field each one sets. */
    private static final String[][] FIELDS = {
            {"biography", "user.biography"}, {"city", "user.userInfo.city"}, {"email", "user.email"},
            {"constellation", "user.userInfo.constellation"}, {"birthday", "birthday"},
            {"height", "user.userInfo.height"}, {"weight", "user.userInfo.weight"},
            {"bloodtype", "user.userInfo.bloodtype"}, {"age", "user.userInfo.age"},
            {"gender", "user.userInfo.gender"}, {"nation", "user.nation"},
            {"profession", "user.userInfo.profession"}, {"tourism", "user.userInfo.tourism"},
            {"interests", "user.userInfo.interests"}, {"country_visited", "user.userInfo.country_visited"}};

    private Profile() {}

    static void register(Backend b) {
        Store s = b.store;

        // UpdateUserInfoService: user.userId, passId and the fields of FIELDS; an empty field is
        // left as it was (the app sends the ones it does not change empty). A nickname another
        // user holds is refused.
        b.route("userInfo/updateBasicInfo.html", req -> {
            Store.User u = user(s, req, "user.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String nickname = req.get("user.nickname").trim();
            if (!nickname.isEmpty() && taken(s, nickname, u)) return Backend.error(NAME_TAKEN, "nickname taken");
            if (!nickname.isEmpty()) u.nickname = nickname;
            Map<String, String> p = profile(s, u);
            for (String[] f : FIELDS) {
                if (!req.get(f[1]).isEmpty()) p.put(f[0], req.get(f[1]));
            }
            return Backend.ok();
        });

        // CheckNickNameService: user.nickname. OK while no user holds it.
        b.route("login/checkNickName.html", req -> taken(s, req.get("user.nickname").trim(), null)
                ? Backend.error(NAME_TAKEN, "nickname taken") : Backend.ok());

        // GetUserInfoService (the account screen): userId (whose profile), passId of a session.
        // Answers resultMap.user as JSONUtils.parseUserInfoJSon reads it.
        b.route("userInfo/profile.html", req -> {
            Store.User u = s.users.get((int) req.getLong("userId", -1));
            if (!s.sessions.containsKey(req.get("passId")) || u == null) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("user", user(s, u));
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", result);
            return reply;
        });

        // GetHomePageService (a user's page): passId, then userId or else nickname. Answers
        // result.data.user with the asker's relation to them (relationType 0 none, 1 following, 2
        // following each other, 3 blocked; following is Contacts'), the remark the asker gave, and
        // result.data.showChatting, "0" where they have blocked the asker.
        b.route("core/homepage.html", req -> {
            Integer asker = s.sessions.get(req.get("passId"));
            Store.User u = null;
            if (!req.get("userId").isEmpty()) {
                u = s.users.get((int) req.getLong("userId", -1));
            } else {
                for (Store.User x : s.users.values()) if (req.get("nickname").equals(x.nickname)) u = x;
            }
            if (asker == null || u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "no such user");
            Map<String, Object> user = user(s, u);
            boolean follows = s.follows.getOrDefault(asker, Collections.emptySet()).contains(u.userId);
            boolean back = s.follows.getOrDefault(u.userId, Collections.emptySet()).contains(asker);
            user.put("follow", follows);
            boolean blocked = s.blacklists.getOrDefault(asker, Collections.emptySet()).contains(u.userId);
            user.put("relationType", blocked ? "3" : follows ? back ? "2" : "1" : "0");
            user.put("remark", s.remarks.getOrDefault(asker, Collections.emptyMap()).getOrDefault(u.userId, ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", user);
            data.put("showChatting", s.blacklists.getOrDefault(u.userId, Collections.emptySet()).contains(asker) ? "0" : "1");
            data.putAll(College.onPage(s.college, u));
            Map<String, Object> reply = Backend.ok();
            reply.put("result", Collections.singletonMap("data", data));
            return reply;
        });

        // GetrecentPostService (a user's page): passId, then userId or else nickname. Answers the
        // user's newest RECENT posts of Store.posts as result.posts, and result.hasMore.
        b.route("core/getRecentPosts.html", req -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (s.posts) {
                for (Map<String, Object> p : s.posts) {
                    Store.User u = s.users.get(p.get("user_id"));
                    if (u != null && (String.valueOf(u.userId).equals(req.get("userId"))
                            || req.get("userId").isEmpty() && req.get("nickname").equals(u.nickname))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("postId", p.get("contentId"));
                        row.put("contentBody", p.get("text"));
                        List<String> pics = pictures(p);
                        row.put("mediaBody", pics.isEmpty() ? "" : pics.get(0));
                        row.put("hasMorePic", pics.size() > 1 ? 1 : 0);
                        row.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                                .format(new java.util.Date(((Number) p.get("created")).longValue())));
                        mine.add(0, row);
                    }
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("posts", mine.subList(0, Math.min(RECENT, mine.size())));
            result.put("hasMore", mine.size() > RECENT ? 1 : 0);
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });

        // uploadUserInfoPic (Retrofit): passId, userId, imgUrl, imgType 1 face, 0 background.
        b.route("userInfo/uploadUserInfoPic.html", req -> {
            Store.User u = user(s, req, "userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            profile(s, u).put("1".equals(req.get("imgType")) ? "facePath" : "bgpath", req.get("imgUrl"));
            return Backend.ok();
        });

        // ChangeBackgroundService: passId and the picture as multipart "picFile". Answers
        // resultMap.background, its URL, which the profile keeps as bgpath.
        b.route("uploadImage/uploadBackground.html", req -> {
            Integer id = s.sessions.get(req.get("passId"));
            byte[] file = req.files.get("picFile");
            if (id == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (file == null || file.length == 0) return Backend.error(REFUSED, "no picture");
            String url = keep(b, file);
            profile(s, s.users.get(id)).put("bgpath", url);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Collections.singletonMap("background", url));
            return reply;
        });

        // AddUserFaceService: userId, passId, register and the picture as "faceFile". Answers
        // resultMap.facePath; the face becomes the user's.
        b.route("userInfo/uploadFace.html", req -> {
            Store.User u = user(s, req, "userId");
            byte[] file = req.files.get("faceFile");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (file == null || file.length == 0) return Backend.error(REFUSED, "no picture");
            String url = keep(b, file);
            profile(s, u).put("facePath", url);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Collections.singletonMap("facePath", url));
            return reply;
        });

        // SetUserFaceService: user.userId, passId, user.facePath.
        b.route("userInfo/updateFace.html", req -> {
            Store.User u = user(s, req, "user.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            profile(s, u).put("facePath", req.get("user.facePath"));
            return Backend.ok();
        });

        // TXUGCPublish (the video host): signature (see signed) and a "media" or "video" file
        // (with a "cover"). Answers {code 0, data: fileId, mediaUrl, videoUrl, coverUrl}.
        b.route("ugc/publish", req -> {
            byte[] file = req.files.containsKey("media") ? req.files.get("media") : req.files.get("video");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (!signed(req.get("signature")) || file == null || file.length == 0) {
                reply.put("code", REFUSED);
                reply.put("message", "a valid signature and a file are required");
                return reply;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String url = keep(b, file);
            data.put("fileId", url.replaceAll(".*/|\\..*", ""));
            data.put("mediaUrl", url);
            data.put("videoUrl", url);
            if (req.files.containsKey("cover")) data.put("coverUrl", keep(b, req.files.get("cover")));
            reply.put("code", 0);
            reply.put("message", "");
            reply.put("data", data);
            return reply;
        });

        // SetRemarkService: passId, remark.fromUserId, remark.toUserId, remark.remark (empty
        // clears it), remark.flag.
        b.route("friend/remark.html", req -> {
            Store.User u = user(s, req, "remark.fromUserId");
            Store.User to = s.users.get((int) req.getLong("remark.toUserId", -1));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (to == null) return Backend.error(REFUSED, "no such user");
            Map<Integer, String> mine = s.remarks.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<>());
            if (req.get("remark.remark").trim().isEmpty()) mine.remove(to.userId);
            else mine.put(to.userId, req.get("remark.remark").trim());
            return Backend.ok();
        });

        // FeedBackService: passId, feedback.userId, feedback.content.
        b.route("feedback/feedback.html", req -> {
            Store.User u = user(s, req, "feedback.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (req.get("feedback.content").trim().isEmpty()) return Backend.error(REFUSED, "no text");
            s.feedback.add(u.userId + ": " + req.get("feedback.content"));
            return Backend.ok();
        });

        // FeedbackServerService (the me tab's feedback row): passId, feedback.userId. Answers the
        // support account the user chats with (made the first time one is asked for).
        b.route("feedback/feedbackByChatting.html", req -> {
            if (user(s, req, "feedback.userId") == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Store.User support;
            synchronized (s) {
                support = s.users.values().stream().filter(x -> SUPPORT.equals(x.logname)).findFirst()
                        .orElseGet(() -> s.addUser(SUPPORT, "", "Support"));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", support.userId);
            result.put("nickName", support.nickname);
            result.put("facePath", profile(s, support).getOrDefault("facePath", ""));
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", result);
            return reply;
        });

        // GetShippingService: passId, userId. Answers result.addrList.
        b.route("core/getShippingAddrs.html", req -> {
            Store.User u = user(s, req, "userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> a = s.addresses.get(u.userId);
            Map<String, Object> reply = Backend.ok();
            List<Object> rows = new ArrayList<>();
            if (a != null) rows.add(a);
            reply.put("result", Collections.singletonMap("addrList", rows));
            return reply;
        });

        // UpsertShipAddrService: passId, userId, addr.contactName, addr.phone, addr.district,
        // addr.address. Sets the user's address, keeping its id; answers the id.
        b.route("core/upsertShippingAddr.html", req -> {
            Store.User u = user(s, req, "userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (req.get("addr.contactName").trim().isEmpty() || req.get("addr.address").trim().isEmpty()) {
                return Backend.error(REFUSED, "contact and address are required");
            }
            Map<String, Object> a = s.addresses.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<>());
            a.putIfAbsent("id", s.nextId());
            a.put("contactName", req.get("addr.contactName"));
            a.put("phone", req.get("addr.phone"));
            a.put("district", req.get("addr.district"));
            a.put("address", req.get("addr.address"));
            Map<String, Object> reply = Backend.ok();
            reply.put("id", a.get("id"));
            return reply;
        });

        // DelShipAddrService: passId, userId, addr.id.
        b.route("core/deleteShippingAddr.html", req -> {
            Store.User u = user(s, req, "userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> a = s.addresses.get(u.userId);
            if (a == null || !String.valueOf(a.get("id")).equals(req.get("addr.id"))) {
                return Backend.error(REFUSED, "no such address");
            }
            s.addresses.remove(u.userId);
            return Backend.ok();
        });

        // GetVersionInfoService (About): version, the app's version code. Answers the newest of
        // Store.releases, or the asker's own version when none is newer.
        b.route("version/getVersion.html", req -> {
            Map<String, Object> newest = new LinkedHashMap<>();
            newest.put("version", req.getLong("version", 0));
            synchronized (s.releases) {
                for (Map<String, Object> r : s.releases) {
                    if (((Number) r.get("version")).longValue() > ((Number) newest.get("version")).longValue()) newest = r;
                }
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Collections.singletonMap("versionInfo", newest));
            return reply;
        });

        // UpdateCourseNotifyService (the settings' course switch): passId, query.userId,
        // query.isReceiveNew ("true" or "false"). GetCourseNofityService reads it back as
        // result.data.isReceiveNew; a user who never set it receives them.
        Map<Integer, Boolean> courseNotify = new ConcurrentHashMap<>();
        b.route("educating/updateTeachingSettings.html", req -> {
            Store.User u = user(s, req, "query.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            courseNotify.put(u.userId, Boolean.valueOf(req.get("query.isReceiveNew")));
            return Backend.ok();
        });
        b.route("educating/getTeachingSettings.html", req -> {
            Store.User u = user(s, req, "query.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> reply = Backend.ok();
            reply.put("result", Collections.singletonMap("data",
                    Collections.singletonMap("isReceiveNew", courseNotify.getOrDefault(u.userId, true))));
            return reply;
        });

        // TeachingTeamService (ReverseActivity, the teaching team): teacherId or studentId, pageSize,
        // pageNumber, query.courseCategory and query.teacherName (empty: any). The college's teachers
        // (those with professions), by id, with their students' rates.
        b.route("educating/getTeachingTeamInfos.html", req -> {
            if (s.sessions.get(req.get("passId")) == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String course = req.get("query.courseCategory"), name = req.get("query.teacherName").trim().toLowerCase();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Integer id : new java.util.TreeSet<>(s.college.professions.keySet())) {
                Store.User t = s.users.get(id);
                List<Object> langs = new ArrayList<>();
                boolean teaches = course.isEmpty();
                for (Map<String, Object> p : s.college.professions.get(id)) {
                    langs.add(p.get("lang"));
                    teaches |= ((List<?>) p.get("courseCategories")).contains(course);
                }
                if (t == null || !teaches || !String.valueOf(t.nickname).toLowerCase().contains(name)) continue;
                int n = 0;
                double sum = 0;
                synchronized (s.college.classes) {
                    for (Map<String, Object> c : s.college.classes) {
                        if (c.get("teacherId").equals(id) && !Integer.valueOf(0).equals(c.get("studentAssessed"))) {
                            n++;
                            sum += Double.parseDouble(c.get("score").toString());
                        }
                    }
                }
                Map<String, String> p = profile(s, t);
                rows.add(College.map("id", id, "teacherId", id, "userId", id, "realName", t.nickname,
                        "facePath", p.getOrDefault("facePath", ""), "nation", p.getOrDefault("nation", ""),
                        "continent", "", "lastUpdate", "", "totalDuration", "0", "commentCount", n,
                        "averScore", n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0),
                        "type", "0", "goldType", "0", "bookable", true, "langs", langs));
            }
            Map<String, Object> page = College.page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10));
            page.put("pageSize", req.getLong("pageSize", 10));
            return College.result(page);
        });
    }

    /** The login name of the support account that feedback chats go to. */
    static final String SUPPORT = "support";

    /** How many posts a user's page shows. */
    static final int RECENT = 3;

    /** Error codes (the app's error_N strings). */
    static final int NAME_TAKEN = 1027, REFUSED = 1001;

    /** The user whose session passId names, where the id parameter names the same user. */
    private static Store.User user(Store s, Request req, String idParam) {
        return s.signedIn(req, idParam);
    }

    /**
     * An upload signature that holds: the MvdSign the login's "tencent" object carries (Accounts),
     * or one of TXSignature's, base64 of HMAC-SHA1(the account's key, text) and the text with its
     * expireTime.
     */
    private static boolean signed(String sig) {
        if (Accounts.checkUserSig(Accounts.UPLOADS, sig) == 0) return true;
        try {
            byte[] all = Base64.getDecoder().decode(sig);
            String text = new String(all, 20, all.length - 20, StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(TXSignature.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return MessageDigest.isEqual(Arrays.copyOf(all, 20), mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    && Long.parseLong(text.replaceAll(".*expireTime=(\\d+).*", "$1")) > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** Keeps an uploaded file (with the posts' pictures), served at the URL it returns. */
    private static String keep(Backend b, byte[] file) {
        String path = "files/" + b.store.nextId() + ".jpg";
        b.store.files.put("http://am.service.example/" + path, file);
        b.route(path, req -> file);
        return "http://am.service.example/" + path;
    }

    private static Map<String, String> profile(Store s, Store.User u) {
        return s.profiles.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<>());
    }

    private static boolean taken(Store s, String nickname, Store.User except) {
        for (Store.User x : s.users.values()) {
            if (x != except && nickname.equalsIgnoreCase(String.valueOf(x.nickname))) return true;
        }
        return false;
    }

    /** The user's fields as the profile parsers read them, with the counts of their posts, favourites and pictures. */
    private static Map<String, Object> user(Store s, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>(profile(s, u));
        m.put("userId", u.userId);
        m.put("logname", u.logname);
        m.put("nickname", u.nickname);
        m.put("followCount", s.follows.getOrDefault(u.userId, Collections.emptySet()).size());
        int fans = 0;
        for (Set<Integer> f : s.follows.values()) if (f.contains(u.userId)) fans++;
        m.put("fansCount", fans);
        int posts = 0, favourites = 0, pictures = 0;
        Set<String> favoured = s.favorites.getOrDefault(u.userId, Collections.emptySet());
        synchronized (s.posts) {
            for (Map<String, Object> p : s.posts) {
                if (favoured.contains(String.valueOf(p.get("contentId")))) favourites++;
                if (!Integer.valueOf(u.userId).equals(p.get("user_id"))) continue;
                posts++;
                pictures += pictures(p).size();
            }
        }
        m.put("contentCount", posts);
        m.put("favoriteCount", favourites);
        m.put("pictureCount", pictures);
        return m;
    }

    /** A stored post's picture URLs (its pic_urls, comma separated). */
    private static List<String> pictures(Map<String, Object> post) {
        String urls = String.valueOf(post.getOrDefault("pic_urls", ""));
        return urls.isEmpty() ? Collections.emptyList() : java.util.Arrays.asList(urls.split(","));
    }
}
