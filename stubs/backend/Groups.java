// Stand-in for the app's backend: the group endpoints (my groups, city and other groups, a group's
// page and members, joining, applications and their approval, recommended groups, renaming,
// privacy, quitting and dismissing), over Store.groups.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups {
    /** Error codes: not allowed (not the owner), no such group; and those the app reads: a private
     *  group that takes no one directly, already a member, already applied. */
    static final int NOT_ALLOWED = 1040;
    static final int NO_SUCH_GROUP = 1043;
    static final int PRIVATE = 1041;
    static final int JOINED = 2001;
    static final int APPLIED = 2002;

    private Groups() {}

    static void register(Backend b) {
        Store s = b.store;
        // FindMyGroupService: passId, userId. The groups the user is in, in resultMap.groups.
        b.route("group/findMyGroup.html", req -> {
            Store.User u = s.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Store.Group g : sorted(s)) if (g.members.containsKey(u.userId)) mine.add(row(s, g, u.userId));
            return result("groups", mine);
        });

        // FindAllGroupsService / FindUserGroupService: passId, group.user.userId, group.nowPage,
        // group.perPageSize, group.locus, group.citystar_status (1 city groups, 0 the others).
        // City groups: the one of the user's city in resultMap.localGroup, the other cities' in
        // cityGroups; other groups all in cityGroups; paging in resultMap.group.
        b.route("instance/findAllGroups.html", req -> {
            Store.User u = user(s, req.get("passId"), req.get("group.user.userId"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            boolean city = "1".equals(req.get("group.citystar_status"));
            String locus = req.get("group.locus");
            Map<String, Object> resultMap = new LinkedHashMap<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Group g : sorted(s)) {
                if (g.cityGroup != city) continue;
                if (city && !locus.isEmpty() && locus.equals(g.city)) resultMap.put("localGroup", row(s, g, u.userId));
                else rows.add(row(s, g, u.userId));
            }
            int size = (int) Math.max(req.getLong("group.perPageSize", 10), 1);
            int page = (int) Math.max(req.getLong("group.nowPage", 1), 1);
            int from = Math.min((page - 1) * size, rows.size());
            resultMap.put("cityGroups", rows.subList(from, Math.min(from + size, rows.size())));
            Map<String, Object> paging = new LinkedHashMap<>();
            paging.put("nowPage", page);
            paging.put("totalPage", Math.max(1, (rows.size() + size - 1) / size));
            resultMap.put("group", paging);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // FindGroupByNameService: passId, group.user.userId, group.groupname, group.citystar_status.
        // The groups of that kind whose name holds the text, in resultMap.groups.
        b.route("instance/findGroupsByName.html", req -> {
            Store.User u = user(s, req.get("passId"), req.get("group.user.userId"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String text = req.get("group.groupname").toLowerCase();
            boolean city = "1".equals(req.get("group.citystar_status"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Store.Group g : sorted(s)) {
                if (g.cityGroup != city || !g.name.toLowerCase().contains(text)) continue;
                Map<String, Object> r = row(s, g, u.userId);
                r.put("groupName", g.name);
                r.put("facePath", "");
                r.put("isMember", r.get("ismember"));
                found.add(r);
            }
            return result("groups", found);
        });

        // GetRecomGroup (FindHotGroupsService): passId, groupDO.user.userId, groupDO.toPage,
        // groupDO.perPageSize, groupDO.keyword. Groups the user isn't in, the largest first, in
        // resultMap.group with resultMap.currentPageInfo.
        b.route("group/getRecomGroup.html", req -> {
            Store.User u = user(s, req.get("passId"), req.get("groupDO.user.userId"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String keyword = req.get("groupDO.keyword").toLowerCase();
            List<Store.Group> all = sorted(s);
            all.sort(Comparator.comparingInt((Store.Group g) -> g.members.size()).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Group g : all) {
                if (!g.members.containsKey(u.userId) && g.name.toLowerCase().contains(keyword)) rows.add(row(s, g, u.userId));
            }
            return Contacts.page(rows, req, "groupDO.toPage", "groupDO.perPageSize", "group");
        });

        // FindGroupInfoService: passId, groupId, userId. The group in resultMap.groupObj and all
        // its members in groupMemberList.
        b.route("group/findGroupById.html", req -> members(s, req, Integer.MAX_VALUE, "groupMemberList"));
        // GetGroupDetail: the same fields; the seven newest members in groupNewestList.
        b.route("group/findSevenMembers.html", req -> members(s, req, 7, "groupNewestList"));

        // AddGroupMembersService: passId, userId, groupId, IDlist (ids joined by commas). The
        // owner adds anyone; a user adds themselves to an open group. Answers the member count in
        // resultMap.num and the names added in nicknameSet.
        b.route("group/addGroupMenbers.html", req -> {
            Store.User u = s.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Store.Group g = s.groups.get((int) req.getLong("groupId", 0));
            if (g == null) return Backend.error(NO_SUCH_GROUP, "no such group");
            List<String> names = new ArrayList<>();
            for (String id : req.get("IDlist").split(",")) {
                Store.User m = id.isBlank() ? null : s.users.get(Integer.parseInt(id.trim()));
                if (m == null) return Backend.error(Contacts.NO_SUCH_USER, "no such user");
                if (g.owner != u.userId && (m != u || g.privateFlag == 0)) {
                    return Backend.error(m == u ? PRIVATE : NOT_ALLOWED, "not allowed");
                }
                if (g.members.putIfAbsent(m.userId, System.currentTimeMillis()) == null) names.add(m.nickname);
            }
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("facePath", "");
            resultMap.put("num", g.members.size());
            resultMap.put("nicknameSet", names);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // ApplyJoinedService: apply.userId, passId, apply.groupId, apply.body. Keeps the
        // application for the owner.
        b.route("group/applyJoinGroup.html", req -> {
            Store.User u = user(s, req.get("passId"), req.get("apply.userId"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Store.Group g = s.groups.get((int) req.getLong("apply.groupId", 0));
            if (g == null) return Backend.error(NO_SUCH_GROUP, "no such group");
            if (g.members.containsKey(u.userId)) return Backend.error(JOINED, "already a member");
            if (g.applications.putIfAbsent(u.userId, req.get("apply.body")) != null) return Backend.error(APPLIED, "already applied");
            return Backend.ok();
        });

        // GetApplylistService: apply.userId, passId, apply.toPage, apply.perPageSize. The open
        // applications to the groups the user owns, in resultMap.applyList.
        b.route("group/getApplyList.html", req -> {
            Store.User u = user(s, req.get("passId"), req.get("apply.userId"));
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Group g : sorted(s)) {
                if (g.owner != u.userId) continue;
                synchronized (g.applications) {
                    for (Map.Entry<Integer, String> a : g.applications.entrySet()) {
                        Store.User who = s.users.get(a.getKey());
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("groupId", String.valueOf(g.groupId));
                        r.put("body", a.getValue());
                        r.put("groupName", g.name);
                        r.put("nickname", who.nickname);
                        r.put("applyStatus", "0");
                        r.put("facePath", "");
                        r.put("userId", String.valueOf(who.userId));
                        rows.add(r);
                    }
                }
            }
            return Contacts.page(rows, req, "apply.toPage", "apply.perPageSize", "applyList");
        });

        // PassApplylistService: userId, passId, IDlist (the applicant), apply.groupId. The owner
        // takes the applicant in.
        b.route("group/passApply.html", req -> {
            Store.User u = s.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Store.Group g = s.groups.get((int) req.getLong("apply.groupId", 0));
            if (g == null) return Backend.error(NO_SUCH_GROUP, "no such group");
            if (g.owner != u.userId) return Backend.error(NOT_ALLOWED, "not the owner");
            int who = (int) req.getLong("IDlist", 0);
            if (g.applications.remove(who) == null) return Backend.error(Contacts.NO_SUCH_USER, "no such application");
            g.members.put(who, System.currentTimeMillis());
            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("facePath", "");
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // QuitGroupService (passId, userId, groupXUser.groupId): the user leaves; DeleteMemberService
        // (the same fields, userId the member): the owner, named by passId, removes the member.
        // The owner doesn't leave (they dismiss the group).
        b.route("group/quitGroup.html", req -> {
            Integer by = s.sessions.get(req.get("passId"));
            if (by == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Store.Group g = s.groups.get((int) req.getLong("groupXUser.groupId", 0));
            int who = (int) req.getLong("userId", 0);
            if (g == null || !g.members.containsKey(who)) return Backend.error(NO_SUCH_GROUP, "not in the group");
            if (g.owner == who || by != who && by != g.owner) return Backend.error(NOT_ALLOWED, "not allowed");
            g.members.remove(who);
            return Backend.ok();
        });
        // DismissGroupService: passId, userId, groupId. The owner only.
        b.route("group/dismissGroup.html", req -> owned(s, req, "groupId", g -> s.groups.remove(g.groupId)));
        // UpdateGroupNameService: passId, userId, group.groupId, group.groupname.
        b.route("group/editGroupName.html", req -> req.get("group.groupname").isBlank()
                ? Backend.error(NOT_ALLOWED, "a name is required")
                : owned(s, req, "group.groupId", g -> g.name = req.get("group.groupname")));
        // SetPrivateGroupService: passId, userId, groupDO.groupId, groupDO.privateflag (0 or 1).
        b.route("group/updateGroupPrivate.html",
                req -> owned(s, req, "groupDO.groupId", g -> g.privateFlag = (int) req.getLong("groupDO.privateflag", 1)));
    }

    /** Runs the change on the group the request names, when the signed-in user owns it. */
    private static Object owned(Store s, Request req, String idParam, java.util.function.Consumer<Store.Group> change) {
        Store.User u = s.signedIn(req);
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        Store.Group g = s.groups.get((int) req.getLong(idParam, 0));
        if (g == null) return Backend.error(NO_SUCH_GROUP, "no such group");
        if (g.owner != u.userId) return Backend.error(NOT_ALLOWED, "not the owner");
        change.accept(g);
        return Backend.ok();
    }

    private static Object members(Store s, Request req, int most, String listName) {
        Store.User u = s.signedIn(req);
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        Store.Group g = s.groups.get((int) req.getLong("groupId", 0));
        if (g == null) return Backend.error(NO_SUCH_GROUP, "no such group");
        Map<String, Object> obj = row(s, g, u.userId);
        obj.put("memberCount", g.members.size());
        obj.put("privateflag", g.privateFlag);
        List<Map<String, Object>> list = new ArrayList<>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<Map.Entry<Integer, Long>> joined;
        synchronized (g.members) {
            joined = new ArrayList<>(g.members.entrySet());
        }
        if (most < joined.size()) joined = joined.subList(joined.size() - most, joined.size());
        for (Map.Entry<Integer, Long> m : joined) {
            Map<String, Object> r = Contacts.user(s.users.get(m.getKey()));
            r.put("creattime", time.format(new Date(m.getValue())));
            list.add(r);
        }
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put("groupObj", obj);
        resultMap.put(listName, list);
        Map<String, Object> reply = Backend.ok();
        reply.put("resultMap", resultMap);
        return reply;
    }

    /** A group as the app's group lists read one, for the user asking. */
    private static Map<String, Object> row(Store s, Store.Group g, int userId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("groupId", g.groupId);
        r.put("groupname", g.name);
        r.put("facepath", "");
        r.put("locus", g.city);
        r.put("userCount", g.members.size());
        r.put("userId", g.owner);
        r.put("ismember", g.members.containsKey(userId) ? "1" : "0");
        r.put("memberStatus", g.members.containsKey(userId) ? "2" : g.applications.containsKey(userId) ? "1" : "0");
        return r;
    }

    private static List<Store.Group> sorted(Store s) {
        List<Store.Group> all = new ArrayList<>(s.groups.values());
        all.sort(Comparator.comparingInt(g -> g.groupId));
        return all;
    }

    private static Store.User user(Store s, String passId, String userId) {
        Integer id = s.sessions.get(passId);
        return id != null && String.valueOf(id).equals(userId) ? s.users.get(id) : null;
    }

    private static Map<String, Object> result(String name, Object value) {
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put(name, value);
        Map<String, Object> reply = Backend.ok();
        reply.put("resultMap", resultMap);
        return reply;
    }
}
