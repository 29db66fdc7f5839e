// Stand-in for the app's backend: search. Filters the users, groups and posts in Store by the
// query the app sends (case-insensitive, within the name or text; a user also by the exact id).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's search requests from the users, groups and posts held in Store: register
 * installs one route per endpoint on the Backend, and each route calls users, groups or posts to
 * filter with a trimmed, lower-cased substring match, where a blank query yields no rows. users
 * also matches a user's exact id, and groups also matches through a member's nickname. Rows come
 * back whole for core/search.html, one page in result.datas through paged, or in resultMap through
 * Posts.page, where the name search renames the "posts" list to searchUserList and the post search
 * reverses its list to put the newest first.
 */
final class Search {
    private Search() {}

    static void register(Backend b) {
        // GeneralSearchService: passId, userId, searchText. Answers result.data.users and
        // result.data.groups, all that match (the app shows three of each and a "more" link).
        b.route("core/search.html", req -> {
            String q = req.get("searchText");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("users", users(b, q));
            data.put("groups", groups(b, q));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", data);
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });

        // SearchUserOnlyService, SearchGroupOnlyService, SearchPostByTextService: passId, userId,
        // searchText (posts: content), pageSize, pageNumber. Answer one page in result.datas.
        b.route("core/searchUsers.html", req -> paged(req, users(b, req.get("searchText"))));
        b.route("core/searchGroups.html", req -> paged(req, groups(b, req.get("searchText"))));
        b.route("core/searchPostsByText.html", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : posts(b, req.get("content"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("postId", String.valueOf(p.get("contentId")));
                r.put("userId", String.valueOf(p.get("user_id")));
                r.put("nickname", p.get("user_name"));
                r.put("facePath", p.get("user_face_path"));
                r.put("contentBody", p.get("text"));
                r.put("picUrls", p.get("pic_urls"));
                r.put("createTime", p.get("create_at"));
                rows.add(r);
            }
            return paged(req, rows);
        });

        // SearchUserService (search by name): userId, passId, query.nickname, query.toPage.
        // Answers resultMap.searchUserList with resultMap.currentPageInfo.
        b.route("clientUser/searchUserList.html", req -> {
            Store.User me = b.store.signedIn(req);
            String q = lower(req.get("query.nickname"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : sorted(b)) {
                if (!q.isEmpty() && lower(u.nickname).contains(q)) rows.add(profile(b, me, u));
            }
            Map<String, Object> reply = Posts.page(rows, (int) req.getLong("query.toPage", 1));
            Map<String, Object> resultMap = cast(reply.get("resultMap"));
            resultMap.put("searchUserList", resultMap.remove("posts"));
            return reply;
        });

        // FindUserByUserIdService: passId, userId, searchUserId. Answers resultMap.user, absent
        // when no user has that id.
        b.route("clientUser/searchUserById.html", req -> {
            Store.User u = b.store.users.get((int) req.getLong("searchUserId", -1));
            Map<String, Object> resultMap = new LinkedHashMap<>();
            if (u != null) resultMap.put("user", profile(b, b.store.signedIn(req), u));
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", resultMap);
            return reply;
        });

        // SearchContentService (PostSearchFragment): userId, passId, query.contentBody,
        // query.toPage. Answers the posts whose text holds the query, newest first.
        b.route("content/searchPost.html", req -> {
            List<Map<String, Object>> found = posts(b, req.get("query.contentBody"));
            Collections.reverse(found);
            return Posts.page(found, (int) req.getLong("query.toPage", 1));
        });
    }

    private static String lower(Object s) {
        return s == null ? "" : s.toString().trim().toLowerCase(Locale.ROOT);
    }

    private static List<Store.User> sorted(Backend b) {
        List<Store.User> all = new ArrayList<>(b.store.users.values());
        all.sort((x, y) -> Integer.compare(x.userId, y.userId));
        return all;
    }

    /** Users by nickname (matchedCategory 0) or exact id (-1), as the result rows read them. */
    static List<Map<String, Object>> users(Backend b, String query) {
        String q = lower(query);
        List<Map<String, Object>> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        for (Store.User u : sorted(b)) {
            int matched = lower(u.nickname).contains(q) ? 0 : String.valueOf(u.userId).equals(q) ? -1 : -2;
            if (matched == -2) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("category", matched);
            r.put("userId", u.userId);
            r.put("nickname", u.nickname);
            r.put("facePath", "");
            out.add(r);
        }
        return out;
    }

    /** Groups by name (matchedCategory 2) or a member's nickname (0). */
    static List<Map<String, Object>> groups(Backend b, String query) {
        String q = lower(query);
        List<Map<String, Object>> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        for (Store.Group g : b.store.groups.values()) {
            Store.User member = null;
            synchronized (g.members) {
                for (Integer id : g.members.keySet()) {
                    Store.User u = b.store.users.get(id);
                    if (u != null && lower(u.nickname).contains(q)) member = u;
                }
            }
            int matched = lower(g.name).contains(q) ? 2 : member != null ? 0 : -2;
            if (matched == -2) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("category", matched);
            r.put("groupId", String.valueOf(g.groupId));
            r.put("groupName", g.name);
            r.put("gremark", "");
            r.put("groupFacePath", "");
            if (member != null) {
                r.put("userId", member.userId);
                r.put("nickname", member.nickname);
            }
            out.add(r);
        }
        return out;
    }

    /** The posts whose text holds the query, oldest first. */
    static List<Map<String, Object>> posts(Backend b, String query) {
        String q = lower(query);
        List<Map<String, Object>> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        synchronized (b.store.posts) {
            for (Map<String, Object> p : b.store.posts) {
                if (lower(p.get("text")).contains(q)) out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Object> profile(Backend b, Store.User me, Store.User u) {
        Set<Integer> followed = me == null ? Collections.emptySet()
                : b.store.follows.getOrDefault(me.userId, Collections.emptySet());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u.userId);
        r.put("nickname", u.nickname);
        r.put("facePath", "");
        r.put("follow", followed.contains(u.userId));
        r.put("showChatting", "1");
        return r;
    }

    /** One page (pageNumber from 1, pageSize rows) of the rows in result.datas. */
    private static Map<String, Object> paged(Request req, List<Map<String, Object>> all) {
        int size = (int) Math.max(req.getLong("pageSize", 10), 1);
        int page = (int) Math.max(req.getLong("pageNumber", 1), 1);
        int from = Math.min((page - 1) * size, all.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pageNumber", page);
        result.put("pageSize", size);
        result.put("totalPage", (all.size() + size - 1) / size);
        result.put("datas", all.subList(from, Math.min(from + size, all.size())));
        Map<String, Object> reply = Backend.ok();
        reply.put("result", result);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
