// Stand-in for the app's backend: the contacts endpoints (following a user as a friend, the friend
// list's snapshots, fans, the blacklist, the phone book), over Store.follows, Store.followLog,
// Store.blacklists and Store.phoneBooks.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Contacts {
    /** Error code of a request about a user who doesn't exist (the app's error_N strings). */
    static final int NO_SUCH_USER = 4;

    /** Error code of a nearby query without a position. */
    static final int NO_POSITION = 1;

    private Contacts() {}

    /** The great-circle distance in km from lat, lng to a {latitude, longitude}. */
    static double km(double lat, double lng, double[] to) {
        double dLat = Math.toRadians(to[0] - lat), dLng = Math.toRadians(to[1] - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static void register(Backend b) {
        Store s = b.store;
        // AddFollowService: userId, passId, friend.receiveUid. Answers OK (parseAddFriendSon).
        b.route("friend/followFriend.html", req -> follow(s, req, true));
        // CancleFollowService: the same fields. Answers OK (parseDeleteFriendJSon).
        b.route("friend/cancleFollowFriend.html", req -> follow(s, req, false));

        // FreebaoFriendsService: GET snapshot/friend/<userId>/<version>. The changes to the
        // user's friends after that version, in dataList (type 0 added, 1 removed), and curVersion.
        b.route("snapshot/friend", req -> {
            String[] parts = req.path.substring(req.path.indexOf("snapshot/friend/") + 16).split("/");
            int uid = Integer.parseInt(parts[0]);
            int from = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            List<int[]> log = s.followLog.getOrDefault(uid, Collections.emptyList());
            List<Map<String, Object>> rows = new ArrayList<>();
            int version;
            synchronized (log) {
                version = log.size();
                for (int[] change : log.subList(Math.min(from, version), version)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    Store.User f = s.users.get(change[0]);
                    row.put("id", change[0]);
                    row.put("friendUserId", String.valueOf(change[0]));
                    row.put("nickname", f == null ? "" : f.nickname);
                    row.put("facePath", "");
                    row.put("remark", "");
                    row.put("pinyin", f == null ? "" : f.nickname);
                    row.put("type", change[1]);
                    rows.add(row);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("curVersion", version);
            reply.put("dataList", rows);
            return reply;
        });

        // FansService: userId, passId, query.receiveUid, query.toPage, query.perPageSize. The
        // users who follow receiveUid, in resultMap.fansList with resultMap.currentPageInfo.
        b.route("friend/fansList.html", req -> {
            if (s.signedIn(req) == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            int of = (int) req.getLong("query.receiveUid", 0);
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> e : s.follows.entrySet()) {
                if (e.getValue().contains(of) && s.users.containsKey(e.getKey())) fans.add(user(s.users.get(e.getKey())));
            }
            return page(fans, req, "query.toPage", "query.perPageSize", "fansList");
        });

        // FindNearByPeopleService: passId, query.userId, query.latitude, query.longgitude,
        // query.gender ("" all), query.nation, query.city, query.toPage, query.perPageSize. Records
        // where the user is, then answers the others seen, nearest first, with their distance in
        // km, in resultMap.users.
        b.route("instance/nearbyUsers.html", req -> {
            Store.User u = me(s, req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            double lat, lng;
            try {
                lat = Double.parseDouble(req.get("query.latitude"));
                lng = Double.parseDouble(req.get("query.longgitude"));
            } catch (NumberFormatException e) {
                return Backend.error(NO_POSITION, "no position");
            }
            s.positions.put(u.userId, new double[] {lat, lng});
            String gender = req.get("query.gender");
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map.Entry<Integer, double[]> e : s.positions.entrySet()) {
                Store.User o = s.users.get(e.getKey());
                if (o == null || o == u || !gender.isEmpty() && !gender.equals(s.genders.get(o.userId))) continue;
                Map<String, Object> row = user(o);
                row.put("distance", String.format(java.util.Locale.ROOT, "%.2f", km(lat, lng, e.getValue())));
                row.put("userGender", Integer.parseInt(s.genders.getOrDefault(o.userId, "1")));
                near.add(row);
            }
            near.sort(java.util.Comparator.comparingDouble(r -> Double.parseDouble((String) r.get("distance"))));
            return page(near, req, "query.toPage", "query.perPageSize", "users");
        });

        // RecommendFriendsService: userId, passId. People the user may know: those followed by
        // the users they follow, not yet followed nor blocked, the most shared first, each with
        // whom they are known through in friendRelationType, in resultMap.recommentList.
        b.route("clientUser/recommendFriendList.html", req -> {
            Store.User u = s.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Set<Integer> mine = s.follows.getOrDefault(u.userId, Collections.emptySet());
            Set<Integer> blocked = s.blacklists.getOrDefault(u.userId, Collections.emptySet());
            Map<Integer, List<String>> via = new LinkedHashMap<>();
            for (int f : mine) {
                for (int o : s.follows.getOrDefault(f, Collections.emptySet())) {
                    if (o != u.userId && !mine.contains(o) && !blocked.contains(o) && s.users.containsKey(o)) {
                        via.computeIfAbsent(o, k -> new ArrayList<>()).add(s.users.get(f).nickname);
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            via.entrySet().stream().sorted((x, y) -> y.getValue().size() - x.getValue().size()).forEach(e -> {
                Map<String, Object> row = user(s.users.get(e.getKey()));
                row.put("friendRelationType", String.join(", ", e.getValue()));
                list.add(row);
            });
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("recommentList", list);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // UploadContactsService: passId, query.userId, contacts ({"contacts": [{contactName,
        // phoneNumber, oper}]}, oper 1 new), deviceId. Keeps the user's phone book and answers
        // all of it in resultMap.contacts: users of the app (by their login number) first, with
        // their userId and nickName, then the others by name, each with its capital letter.
        b.route("contact/uploadGetContacts.html", req -> {
            Store.User u = me(s, req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            keep(s, u, req.get("contacts"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, String> c : s.phoneBooks.get(u.userId).entrySet()) {
                Store.User known = known(s, u, c.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", known == null ? 0 : known.userId);
                row.put("nickName", known == null ? "" : known.nickname);
                row.put("facePath", "");
                row.put("contactName", c.getValue());
                row.put("phoneNum", c.getKey());
                row.put("capital", c.getValue().isEmpty() ? "" : c.getValue().substring(0, 1).toUpperCase());
                rows.add(row);
            }
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("userId") == 0)
                    .thenComparing(r -> (String) r.get("contactName")));
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("contacts", rows);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // SendContactService (the contacts screen): userId, passId, contacts ({"contacts":
        // [{contactName, phoneNumber}]}). Keeps them in the phone book as uploadGetContacts does
        // and answers those of them that are other users (by their login number), in
        // resultMap.contact.users.
        b.route("contact/contacts.html", req -> {
            Store.User u = s.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map.Entry<String, String> c : keep(s, u, req.get("contacts")).entrySet()) {
                Store.User known = known(s, u, c.getKey());
                if (known == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", known.userId);
                row.put("nickname", known.nickname);
                row.put("facePath", "");
                row.put("contactName", c.getValue());
                row.put("phoneNum", c.getKey());
                users.add(row);
            }
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("contact", Map.of("users", users));
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // GetBlacklistService: passId, query.userId. The blocked users in resultMap.list.
        b.route("blacklist/findBlackList.html", req -> {
            Store.User u = me(s, req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : s.blacklists.getOrDefault(u.userId, Collections.emptySet())) list.add(user(s.users.get(id)));
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("list", list);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });
        // AddBlacklistService / RemoveBlacklistService: passId, query.userId, query.blackUid.
        b.route("blacklist/blockUser.html", req -> block(s, req, true));
        b.route("blacklist/unblockUser.html", req -> block(s, req, false));
    }

    /** The signed-in user of a request that names itself by query.userId. */
    static Store.User me(Store s, Request req) {
        Integer id = s.sessions.get(req.get("passId"));
        return id != null && String.valueOf(id).equals(req.get("query.userId")) ? s.users.get(id) : null;
    }

    /** Adds an upload ({"contacts": [{contactName, phoneNumber}]}) to the user's phone book; its numbers to their names. */
    private static Map<String, String> keep(Store s, Store.User u, String contacts) {
        Map<String, String> sent = new LinkedHashMap<>();
        for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(contacts).getAsJsonObject().getAsJsonArray("contacts")) {
            com.google.gson.JsonObject c = e.getAsJsonObject();
            sent.put(c.get("phoneNumber").getAsString(), c.get("contactName").getAsString());
        }
        s.phoneBooks.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).putAll(sent);
        return sent;
    }

    /** The other user whose login name is the number, or null. */
    private static Store.User known(Store s, Store.User u, String number) {
        for (Store.User o : s.users.values()) if (number.equals(o.logname) && o != u) return o;
        return null;
    }

    private static Object follow(Store s, Request req, boolean add) {
        Store.User u = s.signedIn(req);
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        int to = (int) req.getLong("friend.receiveUid", 0);
        if (!s.users.containsKey(to) || to == u.userId) return Backend.error(NO_SUCH_USER, "no such user");
        Set<Integer> mine = s.follows.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet());
        if (add ? mine.add(to) : mine.remove(to)) {
            List<int[]> log = s.followLog.computeIfAbsent(u.userId, k -> Collections.synchronizedList(new ArrayList<>()));
            log.add(new int[] {to, add ? 0 : 1});
        }
        return Backend.ok();
    }

    private static Object block(Store s, Request req, boolean add) {
        Store.User u = me(s, req);
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        int other = (int) req.getLong("query.blackUid", 0);
        if (!s.users.containsKey(other)) return Backend.error(NO_SUCH_USER, "no such user");
        Set<Integer> mine = s.blacklists.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet());
        if (add) mine.add(other);
        else mine.remove(other);
        Map<String, Object> reply = Backend.ok();
        reply.put("userId", other);
        return reply;
    }

    /** A user as the app's user lists read one. */
    static Map<String, Object> user(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("nickname", u.nickname);
        m.put("facePath", "");
        m.put("remark", "");
        return m;
    }

    /** One page (the request's toPage and perPageSize parameters) of rows under resultMap.<name>. */
    static Map<String, Object> page(List<Map<String, Object>> all, Request req, String toPage, String perPage, String name) {
        int size = (int) Math.max(req.getLong(perPage, 10), 1);
        int page = (int) Math.max(req.getLong(toPage, 1), 1);
        int from = Math.min((page - 1) * size, all.size());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pageSize", size);
        info.put("returnCount", Math.min(size, all.size() - from));
        info.put("toPage", page);
        info.put("totalPage", (all.size() + size - 1) / size);
        info.put("totalCount", all.size());
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put(name, all.subList(from, Math.min(from + size, all.size())));
        resultMap.put("currentPageInfo", info);
        Map<String, Object> reply = Backend.ok();
        reply.put("resultMap", resultMap);
        return reply;
    }
}
