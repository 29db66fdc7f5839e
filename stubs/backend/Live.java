// Stand-in for the app's backend: the live rooms (webcast/*.html): the hot, followed and nearby
// lists, joining a room, its viewers, gifts (charged against the user's credit, which no payment
// ever fills: a gift or a danmaku answers "credit not enough" unless a test gave the user credit),
// danmaku, an anchor's contribution ranking, and finishing a room with its end screen. Rooms are in
// Store.webcasts. Also the live class room's reports of its minutes and its end (Store.classRooms),
// starting one's own live, following an anchor, the room's mic, the credit products on sale, paying
// for a paid (KFC) room, and an admin's recommending or ending a room (Store.live).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Live {
    /** Error codes the live screens check: a finished room, credit that can't pay, a banned anchor. */
    static final int FINISHED = 767;
    static final int NO_CREDIT = 260;
    static final int BANNED = 757;
    /** Refusals no screen tells apart: the mic is closed or taken, the user is no admin. */
    static final int MIC_REFUSED = 770;
    static final int NOT_ADMIN = 771;
    /** How long one speaker may hold the mic, in seconds. */
    static final int MIC_SECONDS = 180;
    /** The credit on sale: product id, price, credit bought in the app store, credit bought here. */
    static final Object[][] PRODUCTS = {{"p6", 6, 6, 6}, {"p30", 30, 30, 33}};
    /** The gift shop: id, price in credit, and the code the gift window names and draws it by. */
    static final Object[][] GIFTS = {{1, 0.18, "1"}, {3, 0.8, "3"}};
    /** What one danmaku costs. */
    static final double BULLET_PRICE = 1.0;

    private Live() {}

    /** What the live rooms keep beside Store.webcasts. */
    public static final class Data {
        /** Users who may recommend and end others' rooms (the login answers them isAdmin 1). */
        public final Set<Integer> admins = ConcurrentHashMap.newKeySet();
        /** Anchors an admin has banned from starting a live. */
        public final Set<Integer> banned = ConcurrentHashMap.newKeySet();
        /** Rooms an admin recommended, by wcId: the hot list shows them first. */
        public final Set<String> recommended = ConcurrentHashMap.newKeySet();
        /** Each room's mic by wcId: "open" while the anchor lets viewers take it, "user" its speaker. */
        public final Map<String, Map<String, Object>> mics = new ConcurrentHashMap<>();
        /** The viewers who paid each paid room, by wcId. */
        public final Map<String, Set<Integer>> paid = new ConcurrentHashMap<>();
    }

    static void register(Backend b) {
        Store st = b.store;

        // The live class room (ClassFragment): finishTeaching4S when the class ends, and
        // chargingTeaching4S each minute it runs: passId, studentId, roomId, actualDuration.
        b.route("neweducating/finishTeaching4S.html", classReport(st, true));
        b.route("neweducating/chargingTeaching4S.html", classReport(st, false));

        // getTomNewliveData (GetTomNewliveService): query.flag 0 hot (most viewers first), 2 rooms of
        // the anchors query.userId follows, 3 nearby (nearest to query.latitude/longitude first);
        // query.lang, when given, keeps the rooms in that language. Only rooms on the air or
        // with a playback. Pages of pageSize from pageNumber 1.
        b.route("webcast/getWebcastInfos.html", req -> {
            String flag = req.get("query.flag");
            String lang = req.get("query.lang");
            Set<Integer> followed = st.follows.getOrDefault((int) req.getLong("query.userId", -1), Collections.emptySet());
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (st.webcasts) {
                for (Map<String, Object> w : st.webcasts) {
                    boolean shown = "2".equals(w.get("wcStatus")) || Boolean.TRUE.equals(w.get("isPlayback"));
                    if (!shown || !lang.isEmpty() && !lang.equals(w.get("lang"))) continue;
                    if ("2".equals(flag) && !followed.contains(Integer.valueOf(String.valueOf(w.get("userId"))))) continue;
                    rows.add(w);
                }
            }
            if ("3".equals(flag)) {
                double lat = Double.parseDouble(num(req.get("query.latitude"))), lon = Double.parseDouble(num(req.get("query.longitude")));
                rows.sort(Comparator.comparingDouble(w -> Math.hypot(d(w.get("latitude")) - lat, d(w.get("longitude")) - lon)));
            } else {
                rows.sort(Comparator.comparing((Map<String, Object> w) -> !st.live.recommended.contains(String.valueOf(w.get("wcId"))))
                        .thenComparingDouble(w -> -d(w.get("actualEntryCount"))));
            }
            int size = (int) Math.max(1, req.getLong("pageSize", 10)), page = (int) Math.max(1, req.getLong("pageNumber", 1));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (Map<String, Object> w : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
                Map<String, Object> row = new LinkedHashMap<>(w);
                row.remove("latitude");
                row.remove("longitude");
                row.remove("startTime");
                datas.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("pageNumber", page);
            result.put("pageSize", size);
            result.put("totalPage", (rows.size() + size - 1) / size);
            result.put("datas", datas);
            return ok(result);
        });

        // FBTomliveFragment's banner (GetKFCBannerService): result.publicity, the announcements
        // (type, url, id, thumbnail, clickUrl, title) in Store.liveAnnouncements.
        b.route("webcast/getLatestWebcastAnncmnts.html", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            synchronized (st.liveAnnouncements) {
                result.put("publicity", new ArrayList<>(st.liveAnnouncements));
            }
            return ok(result);
        });

        // joinTomliveNew (JoinTomliveService): query.id the room, query.userId the viewer (or a
        // tourist's query.touristId). A finished room answers FINISHED; a paid (KFC) room says
        // whether this viewer may join: only after paying, which no one does here.
        b.route("webcast/signupAndJoinWebcast.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null || "4".equals(w.get("wcStatus")) && !Boolean.TRUE.equals(w.get("isPlayback"))) {
                return Backend.error(FINISHED, "the live has finished");
            }
            int viewer = (int) req.getLong("query.userId", -1);
            Set<Integer> viewers = st.webcastViewers.computeIfAbsent(String.valueOf(w.get("wcId")), k -> ConcurrentHashMap.newKeySet());
            if (viewer > 0 && !String.valueOf(viewer).equals(String.valueOf(w.get("userId"))) && viewers.add(viewer)) {
                w.put("actualEntryCount", viewers.size());
                w.put("totalEntryCount", ((Number) w.getOrDefault("totalEntryCount", 0)).intValue() + 1);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            for (String k : new String[]{"wcId", "userId", "realName", "facePath", "roomId"}) result.put(k, w.get(k));
            result.put("isFollowed", st.follows.getOrDefault(viewer, Collections.emptySet())
                    .contains(Integer.valueOf(String.valueOf(w.get("userId")))));
            Map<String, Object> mic = st.live.mics.getOrDefault(String.valueOf(w.get("wcId")), Collections.emptyMap());
            result.put("canGrab", Boolean.TRUE.equals(mic.get("open")) && mic.get("user") == null);
            result.put("curMicUser", mic.get("user") == null ? "" : speaker(mic));
            boolean paid = st.live.paid.getOrDefault(String.valueOf(w.get("wcId")), Collections.emptySet()).contains(viewer);
            result.put("isKFC", Boolean.TRUE.equals(w.get("isKFC")));
            result.put("canJoinKFC", Boolean.TRUE.equals(w.get("isKFC")) && !paid ? "0" : "1");
            result.put("kfcPrice", w.getOrDefault("kfcPrice", 0.0));
            return ok(result);
        });

        // getCastingInfo (GetLiveCastingInfo): query.id the room. The anchor, the viewer count
        // and the viewers, those who gave most first, each with what they gave here.
        b.route("webcast/getCastingInfo.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null) return Backend.error(FINISHED, "no such live");
            String wcId = String.valueOf(w.get("wcId"));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (int viewer : st.webcastViewers.getOrDefault(wcId, Collections.emptySet())) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("userId", viewer);
                v.put("giftCount", (int) given(st, wcId, null, viewer));
                v.put("facePath", "");
                v.put("joinTime", "");
                datas.add(v);
            }
            datas.sort(Comparator.comparingDouble(v -> -((Number) v.get("giftCount")).doubleValue()));
            int anchor = Integer.parseInt(String.valueOf(w.get("userId")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("actualEntryCount", datas.size());
            result.put("historyEntryCount", w.getOrDefault("totalEntryCount", datas.size()));
            result.put("totalCount", datas.size());
            result.put("birdCredit", given(st, null, anchor, -1));
            result.put("userId", anchor);
            result.put("realName", w.get("realName"));
            result.put("facePath", w.get("facePath"));
            result.put("isFollowed", st.follows.getOrDefault((int) req.getLong("query.userId", -1), Collections.emptySet()).contains(anchor) ? 1 : 0);
            result.put("pageNumber", 1);
            result.put("pageSize", datas.size());
            result.put("totalPage", 1);
            result.put("datas", datas);
            return ok(result);
        });

        // getGiftSuitInfo / getGiftInfo: the gift shop and the user's credit.
        Backend.Handler shop = req -> {
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Object[] g : GIFTS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("giftId", g[0]);
                m.put("price", g[1]);
                m.put("value", g[1]);
                m.put("code", g[2]);
                gifts.add(m);
            }
            Map<String, Object> suit = new LinkedHashMap<>();
            suit.put("gifts", gifts);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("fbCredit", st.credits.getOrDefault((int) req.getLong("query.userId", -1), 0.0));
            result.put("pageSize", gifts.size());
            result.put("pageNumber", 1);
            result.put("datas", Collections.singletonList(suit));
            return ok(result);
        };
        b.route("webcast/getGiftSuitInfo.html", shop);
        b.route("webcast/getGiftInfo.html", shop);

        // sendGift (SendGift): query.userId gives query.giftId in room query.id, paid from credit.
        b.route("webcast/sendGift.html", req -> {
            Integer user = session(st, req, "query.userId");
            if (user == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null || !"2".equals(w.get("wcStatus"))) return Backend.error(FINISHED, "the live has finished");
            Object[] gift = null;
            for (Object[] g : GIFTS) if (String.valueOf(g[0]).equals(req.get("query.giftId"))) gift = g;
            if (gift == null) return Backend.error(277, "no such gift");
            if (!charge(st, user, (Double) gift[1])) return Backend.error(NO_CREDIT, "credit not enough");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("wcId", String.valueOf(w.get("wcId")));
            record.put("anchorId", Integer.parseInt(String.valueOf(w.get("userId"))));
            record.put("userId", user);
            record.put("value", gift[1]);
            st.liveGifts.add(record);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("anchorBirdCredit", given(st, null, (Integer) record.get("anchorId"), -1));
            result.put("fbCredit", st.credits.getOrDefault(user, 0.0));
            result.put("giftId", gift[0]);
            return ok(result);
        });

        // createBullet (CreateBullet): a danmaku bullet.content from bullet.userId in
        // bullet.webcastId; it costs BULLET_PRICE of credit.
        b.route("webcast/createBullet.html", req -> {
            Integer user = session(st, req, "bullet.userId");
            if (user == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (!charge(st, user, BULLET_PRICE)) return Backend.error(NO_CREDIT, "credit not enough");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("fbCredit", st.credits.getOrDefault(user, 0.0));
            result.put("content", req.get("bullet.content"));
            return ok(result);
        });

        // getContriList (GetHostContriService): query.userId the anchor; who gave him most, over
        // all his rooms.
        b.route("webcast/getHistoryRankingUsers.html", req -> {
            List<Map<String, Object>> datas = ranking(st, (int) req.getLong("query.userId", -1));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("totalCount", datas.size());
            result.put("pageSize", datas.size());
            result.put("pageNumber", 1);
            result.put("totalPage", 1);
            result.put("datas", datas);
            return ok(result);
        });

        // getAnchorInfo (GetAnchorInfoNewService): the card of user query.userId seen from
        // query.curUserId in room query.id: name, fans, whether followed, and who gave him most.
        b.route("webcast/getAnchorUserInfo.html", req -> {
            int user = (int) req.getLong("query.userId", -1);
            int fans = 0;
            for (Set<Integer> f : st.follows.values()) if (f.contains(user)) fans++;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", String.valueOf(user));
            result.put("nickname", name(st, user));
            result.put("facePath", "");
            result.put("fansCount", fans);
            result.put("hasFollowed", st.follows.getOrDefault((int) req.getLong("query.curUserId", -1), Collections.emptySet()).contains(user) ? 1 : 0);
            result.put("rankingUsers", ranking(st, user));
            return ok(result);
        });

        // findLocaUserByCity (FindLocaUserByCityService, the users of a city star): passId,
        // query.userId, query.city, query.gender ("" all), query.nation, query.toPage,
        // query.perPageSize. A city's users are the members of its city group, but the asker, in
        // the order they joined, each with whether the asker follows them and, where both were
        // seen (Store.positions), the distance in km; in resultMap.list. No area keeps a user's
        // nationality yet, so query.nation filters nothing (as in Contacts' nearby users).
        b.route("instance/findLocaUserByCity.html", req -> {
            Store.User me = Contacts.me(st, req);
            if (me == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String gender = req.get("query.gender");
            double[] here = st.positions.get(me.userId);
            Set<Integer> followed = st.follows.getOrDefault(me.userId, Collections.emptySet());
            List<Map<String, Object>> users = new ArrayList<>();
            for (Store.Group g : st.groups.values()) {
                if (!g.cityGroup || !g.city.equals(req.get("query.city"))) continue;
                for (int id : new ArrayList<>(g.members.keySet())) {
                    Store.User o = st.users.get(id);
                    if (o == null || o == me || !gender.isEmpty() && !gender.equals(st.genders.get(id))) continue;
                    Map<String, Object> row = Contacts.user(o);
                    double[] there = st.positions.get(id);
                    row.put("distance", here == null || there == null ? "" : String.format(java.util.Locale.ROOT, "%.2f", Contacts.km(here[0], here[1], there)));
                    row.put("userGender", Integer.parseInt(st.genders.getOrDefault(id, "1")));
                    row.put("follow", String.valueOf(followed.contains(id)));
                    users.add(row);
                }
            }
            return Contacts.page(users, req, "query.toPage", "query.perPageSize", "list");
        });

        // getLiveTimeData (StartLiveTimeService) before one's own live: the hours left today
        // (HH:00) but those in which the user already started a live; the user's last room
        // (lastWcInfo: bgUrl, title, desp, unitPrice, lang), and whether he may hold a paid room
        // (canSetupKFC 1: his last room was one). A banned anchor is refused.
        b.route("webcast/getAvailableTimeSegs.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            if (st.live.banned.contains(user)) return Backend.error(BANNED, "banned from live");
            Map<String, Object> last = null;
            Set<Integer> used = new java.util.HashSet<>();
            java.time.LocalDate today = java.time.LocalDate.now();
            synchronized (st.webcasts) {
                for (Map<String, Object> w : st.webcasts) {
                    if (!String.valueOf(user).equals(String.valueOf(w.get("userId")))) continue;
                    last = w;
                    java.time.LocalDateTime t = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(((Number) w.getOrDefault("startTime", 0L)).longValue()), java.time.ZoneId.systemDefault());
                    if (t.toLocalDate().equals(today)) used.add(t.getHour());
                }
            }
            List<String> datas = new ArrayList<>();
            for (int h = java.time.LocalTime.now().getHour(); h < 24; h++) if (!used.contains(h)) datas.add(String.format("%02d:00", h));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("canSetupKFC", last != null && Boolean.TRUE.equals(last.get("isKFC")) ? 1 : 0);
            result.put("datas", datas);
            Map<String, Object> lastWcInfo = null;
            if (last != null) {
                lastWcInfo = new LinkedHashMap<>();
                for (String k : new String[]{"bgUrl", "title", "desp", "lang"}) lastWcInfo.put(k, last.getOrDefault(k, ""));
                lastWcInfo.put("unitPrice", String.valueOf(last.getOrDefault("kfcPrice", "")));
            }
            result.put("lastWcInfo", lastWcInfo);
            return ok(result);
        }));

        // startTomNewlive (StartTomNewliveService): the user's new room on the air, with its cover
        // (query.bgUrl), language, place (city shown when query.posFlag is true or 1) and the
        // roomId/groupId of its TRTC room and IM group; query.categoryCode kfc:1 makes it a paid
        // room at the price of his last one. A room of his still on the air ends.
        b.route("webcast/createAndStart.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            if (st.live.banned.contains(user)) return Backend.error(BANNED, "banned from live");
            Object price = 0.0;
            synchronized (st.webcasts) {
                for (Map<String, Object> o : st.webcasts) {
                    if (!String.valueOf(user).equals(String.valueOf(o.get("userId")))) continue;
                    price = o.getOrDefault("kfcPrice", price);
                    if ("2".equals(o.get("wcStatus"))) o.put("wcStatus", "4");
                }
            }
            String pos = req.get("query.posFlag");
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("wcId", String.valueOf(st.nextId()));
            w.put("userId", String.valueOf(user));
            w.put("realName", name(st, user));
            w.put("facePath", "");
            w.put("roomId", req.get("query.roomId"));
            w.put("groupId", req.get("query.groupId"));
            w.put("bgUrl", req.get("query.bgUrl"));
            w.put("lang", req.get("query.lang"));
            w.put("city", "true".equals(pos) || "1".equals(pos) ? req.get("query.city") : "");
            w.put("latitude", d(req.get("query.latitude")));
            w.put("longitude", d(req.get("query.longitude")));
            w.put("wcStatus", "2");
            w.put("actualEntryCount", 0);
            w.put("isPlayback", false);
            w.put("isKFC", "kfc:1".equals(req.get("query.categoryCode")));
            w.put("kfcPrice", price);
            w.put("startTime", System.currentTimeMillis());
            st.webcasts.add(w);
            Map<String, Object> result = new LinkedHashMap<>();
            for (String k : new String[]{"wcId", "userId", "realName", "facePath"}) result.put(k, w.get(k));
            result.put("duration", 0);
            result.put("entryCount", 0);
            return ok(result);
        }));

        // subscribe (SubScribeService): query.fromUserId follows (query.flag 0) or unfollows (1)
        // the anchor query.toUserId, in the follows that the contacts area keeps and logs.
        b.route("webcast/subscribe.html", req -> Backend.asSignedIn(st, req, "query.fromUserId", user -> {
            int to = (int) req.getLong("query.toUserId", 0);
            boolean add = "0".equals(req.get("query.flag"));
            if (to <= 0 || to == user) return Backend.error(Contacts.NO_SUCH_USER, "no such user");
            Set<Integer> mine = st.follows.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
            if (add ? mine.add(to) : mine.remove(to)) {
                st.followLog.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>())).add(new int[] {to, add ? 0 : 1});
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("toUserId", String.valueOf(to));
            result.put("flag", req.get("query.flag"));
            return ok(result);
        }));

        // The mic of room query.id: its anchor opens it to the viewers (startGrabMic), a viewer
        // takes it while no one speaks (grabMic), and closeMic takes the speaker off: flag 1 (the
        // anchor) also closes the mic, 0 (the speaker), 2 (the anchor) and 3 (time up) leave it
        // open for the next.
        b.route("webcast/startGrabMic.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null || !"2".equals(w.get("wcStatus")) || !String.valueOf(user).equals(String.valueOf(w.get("userId")))) {
                return Backend.error(MIC_REFUSED, "not the anchor of a live room");
            }
            st.live.mics.computeIfAbsent(String.valueOf(w.get("wcId")), k -> new ConcurrentHashMap<>()).put("open", true);
            return ok(Map.of("maxSpeakDuration", MIC_SECONDS));
        }));
        b.route("webcast/grabMic.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            Map<String, Object> mic = w == null ? null : st.live.mics.get(String.valueOf(w.get("wcId")));
            synchronized (st.live.mics) {
                if (mic == null || !Boolean.TRUE.equals(mic.get("open")) || mic.containsKey("user")) {
                    return Backend.error(MIC_REFUSED, "the mic is closed or taken");
                }
                Map<String, Object> speaker = new LinkedHashMap<>();
                speaker.put("userId", String.valueOf(user));
                speaker.put("nickname", name(st, user));
                speaker.put("facePath", "");
                speaker.put("micTime", String.valueOf(System.currentTimeMillis()));
                mic.put("user", speaker);
                return ok(speaker(mic));
            }
        }));
        b.route("webcast/closeMic.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            Map<String, Object> mic = w == null ? null : st.live.mics.get(String.valueOf(w.get("wcId")));
            boolean anchor = w != null && String.valueOf(user).equals(String.valueOf(w.get("userId")));
            Object speaker = mic == null ? null : mic.get("user");
            if (mic == null || !anchor && (speaker == null || !String.valueOf(user).equals(((Map<?, ?>) speaker).get("userId")))) {
                return Backend.error(MIC_REFUSED, "neither the anchor nor the speaker");
            }
            mic.remove("user");
            if (anchor && "1".equals(req.get("flag"))) mic.put("open", false);
            return ok(Map.of("data", Map.of("curTimeMillis", String.valueOf(System.currentTimeMillis()))));
        }));

        // getProducts (GetProductsInfo): the credit on sale (PRODUCTS) and the user's credit.
        b.route("webcast/webcastProducts.html", req -> Backend.asSignedIn(st, req, "query.userId", user -> {
            List<Map<String, Object>> datas = new ArrayList<>();
            for (Object[] p : PRODUCTS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pId", p[0]);
                m.put("unitPrice", p[1]);
                m.put("iapCredit", p[2]);
                m.put("credit", p[3]);
                datas.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("fbCredit", st.credits.getOrDefault(user, 0.0));
            result.put("datas", datas);
            return ok(result);
        }));

        // payKfcFee (PayKfcFeeService): userId pays the price of the paid room that anchorId has on
        // the air from his credit, as a gift is paid; he may join it from then on.
        b.route("webcast/payKfcFee.html", req -> Backend.asSignedIn(st, req, "userId", user -> {
            Map<String, Object> room = null;
            synchronized (st.webcasts) {
                for (Map<String, Object> w : st.webcasts) {
                    if (req.get("anchorId").equals(String.valueOf(w.get("userId"))) && "2".equals(w.get("wcStatus")) && Boolean.TRUE.equals(w.get("isKFC"))) room = w;
                }
            }
            if (room == null) return Backend.error(FINISHED, "no paid live of this anchor");
            Set<Integer> paid = st.live.paid.computeIfAbsent(String.valueOf(room.get("wcId")), k -> ConcurrentHashMap.newKeySet());
            if (!paid.contains(user) && !charge(st, user, d(room.get("kfcPrice")))) return Backend.error(NO_CREDIT, "credit not enough");
            paid.add(user);
            return Backend.ok();
        }));

        // An admin's menu on a room of the live lists (AdminRecommendLive, FinishForbiddenService,
        // signed requests without a session): query.userId the admin, query.id the room.
        // setRecommend puts it first in the hot list; finishAndSetForbidden ends it and takes it
        // off the lists, and query.finishReason 7 also bans its anchor.
        b.route("webcast/setRecommend.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (!st.live.admins.contains((int) req.getLong("query.userId", -1))) return Backend.error(NOT_ADMIN, "not an admin");
            if (w == null) return Backend.error(FINISHED, "no such live");
            st.live.recommended.add(String.valueOf(w.get("wcId")));
            return Backend.ok();
        });
        b.route("webcast/finishAndSetForbidden.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (!st.live.admins.contains((int) req.getLong("query.userId", -1))) return Backend.error(NOT_ADMIN, "not an admin");
            if (w == null) return Backend.error(FINISHED, "no such live");
            w.put("wcStatus", "4");
            w.put("isPlayback", false);
            w.put("finishReason", req.get("query.finishReason"));
            if ("7".equals(req.get("query.finishReason"))) st.live.banned.add(Integer.parseInt(String.valueOf(w.get("userId"))));
            return Backend.ok();
        });

        // finishWebcast (FinishWebcastService): the anchor query.userId ends room query.id.
        b.route("webcast/finishWebcast.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null || !req.get("query.userId").equals(String.valueOf(w.get("userId")))) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "not the anchor");
            }
            w.put("wcStatus", "4");
            w.put("finishReason", req.get("query.finishReason"));
            return Backend.ok();
        });

        // getFinishedInfo (GetLiveEndInfo): the end screen of room query.id for query.userId:
        // viewers, credit taken, and the rooms still on the air to go to next.
        b.route("webcast/getFinishedInfo.html", req -> {
            Map<String, Object> w = find(st, req.get("query.id"));
            if (w == null) return Backend.error(FINISHED, "no such live");
            String wcId = String.valueOf(w.get("wcId"));
            List<Map<String, Object>> others = new ArrayList<>();
            synchronized (st.webcasts) {
                for (Map<String, Object> o : st.webcasts) {
                    if (o == w || !"2".equals(o.get("wcStatus"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String k : new String[]{"bgUrl", "wcId", "lang", "groupId", "userId", "playbackUrl"}) m.put(k, o.get(k));
                    m.put("isPlayback", Boolean.TRUE.equals(o.get("isPlayback")) ? 1 : 0);
                    others.add(m);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isAnchor", req.get("query.userId").equals(String.valueOf(w.get("userId"))));
            result.put("actualEntryCount", String.valueOf(st.webcastViewers.getOrDefault(wcId, Collections.emptySet()).size()));
            result.put("actualDuration", w.getOrDefault("actualDuration", "0"));
            result.put("birdCredit", given(st, wcId, null, -1));
            result.put("recommends", others);
            return ok(result);
        });
    }

    /** The mic's speaker as the room's parsers read him (GrabMicService, curMicUser), his time left. */
    private static Map<String, Object> speaker(Map<String, Object> mic) {
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) mic.get("user"));
        long now = System.currentTimeMillis(), spoken = (now - Long.parseLong((String) m.get("micTime"))) / 1000;
        m.put("speakTime", String.valueOf(spoken));
        m.put("isSpeaking", true);
        m.put("remainingSeconds", String.valueOf(Math.max(0, MIC_SECONDS - spoken)));
        m.put("curTimeMillis", String.valueOf(now));
        return m;
    }

    /** Who gave the anchor most, over all his rooms, most first. */
    private static List<Map<String, Object>> ranking(Store st, int anchor) {
        Map<Integer, Double> byUser = new LinkedHashMap<>();
        synchronized (st.liveGifts) {
            for (Map<String, Object> g : st.liveGifts) {
                if (anchor == (Integer) g.get("anchorId")) byUser.merge((Integer) g.get("userId"), (Double) g.get("value"), Double::sum);
            }
        }
        List<Map<String, Object>> datas = new ArrayList<>();
        byUser.entrySet().stream().sorted((x, y) -> Double.compare(y.getValue(), x.getValue())).forEach(e -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", String.valueOf(e.getKey()));
            m.put("nickname", name(st, e.getKey()));
            m.put("facePath", "");
            m.put("totalGiftFee", String.valueOf(e.getValue()));
            m.put("birdCredit", e.getValue());
            datas.add(m);
        });
        return datas;
    }

    /** A user's nickname, or for an anchor who is no account here the name his rooms carry. */
    private static String name(Store st, int userId) {
        Store.User u = st.users.get(userId);
        if (u != null) return u.nickname;
        synchronized (st.webcasts) {
            for (Map<String, Object> w : st.webcasts) if (String.valueOf(userId).equals(String.valueOf(w.get("userId")))) return String.valueOf(w.get("realName"));
        }
        return "";
    }

    /** A class room's minutes taken so far (the largest reported), and whether it was finished. */
    private static Backend.Handler classReport(Store st, boolean finish) {
        return req -> {
            if (!st.sessions.containsKey(req.get("passId"))) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> room = st.classRooms.computeIfAbsent(req.get("roomId"), k -> new ConcurrentHashMap<>());
            room.merge("actualDuration", (int) req.getLong("actualDuration", 0), (x, y) -> Math.max((Integer) x, (Integer) y));
            room.put("studentId", req.get("studentId"));
            if (finish) room.put("finished", true);
            return Backend.ok();
        };
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = Backend.ok();
        reply.put("result", result);
        return reply;
    }

    static Map<String, Object> find(Store st, String wcId) {
        synchronized (st.webcasts) {
            for (Map<String, Object> w : st.webcasts) if (String.valueOf(w.get("wcId")).equals(wcId)) return w;
        }
        return null;
    }

    /** The signed-in user whose session (passId) the request names under userParam, or null. */
    private static Integer session(Store st, Request req, String userParam) {
        Integer id = st.sessions.get(req.get("passId"));
        return id != null && String.valueOf(id).equals(req.get(userParam)) ? id : null;
    }

    /** Takes the price from the user's credit; false, taking nothing, when it can't pay. */
    private static synchronized boolean charge(Store st, int user, double price) {
        double credit = st.credits.getOrDefault(user, 0.0);
        if (credit < price) return false;
        st.credits.put(user, credit - price);
        return true;
    }

    /** The value of the gifts sent in a room, to an anchor, or by a user (-1: by anyone). */
    private static double given(Store st, String wcId, Integer anchor, int user) {
        double sum = 0;
        synchronized (st.liveGifts) {
            for (Map<String, Object> g : st.liveGifts) {
                if ((wcId == null || wcId.equals(g.get("wcId"))) && (anchor == null || anchor.equals(g.get("anchorId")))
                        && (user < 0 || user == (Integer) g.get("userId"))) sum += (Double) g.get("value");
            }
        }
        return sum;
    }

    private static double d(Object o) {
        return o == null ? 0 : Double.parseDouble(num(String.valueOf(o)));
    }

    private static String num(String s) {
        return s == null || s.trim().isEmpty() ? "0" : s.trim();
    }
}
