// Stand-in for the app's backend: the live rooms (webcast/*.html): the hot, followed and nearby
// lists, joining a room, its viewers, gifts (charged against the user's credit, which no payment
// ever fills: a gift or a danmaku answers "credit not enough" unless a test gave the user credit),
// danmaku, an anchor's contribution ranking, and finishing a room with its end screen. Rooms are in
// Store.webcasts. Also the live class room's reports of its minutes and its end (Store.classRooms).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Live {
    /** Error codes the live screens check: a finished room, and credit that can't pay. */
    static final int FINISHED = 767;
    static final int NO_CREDIT = 260;
    /** The gift shop: id, price in credit, and the code the gift window names and draws it by. */
    static final Object[][] GIFTS = {{1, 0.18, "1"}, {3, 0.8, "3"}};
    /** What one danmaku costs. */
    static final double BULLET_PRICE = 1.0;

    private Live() {}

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
                rows.sort(Comparator.comparingDouble(w -> -d(w.get("actualEntryCount"))));
            }
            int size = (int) Math.max(1, req.getLong("pageSize", 10)), page = (int) Math.max(1, req.getLong("pageNumber", 1));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (Map<String, Object> w : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
                Map<String, Object> row = new LinkedHashMap<>(w);
                row.remove("latitude");
                row.remove("longitude");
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
            result.put("canGrab", false);
            result.put("curMicUser", "");
            result.put("isKFC", Boolean.TRUE.equals(w.get("isKFC")));
            result.put("canJoinKFC", Boolean.TRUE.equals(w.get("isKFC")) ? "0" : "1");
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
