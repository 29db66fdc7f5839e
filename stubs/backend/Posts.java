// Stand-in for the app's backend: the friend circle's post lists (the discover and following lists
// the home page opens with), read from Store.posts.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Posts {
    static final int PAGE_SIZE = 10;

    private Posts() {}

    static void register(Backend b) {
        // FreebaoService.findDiscoverPost (DiscoverPostService): passId, userId, query.teamId,
        // query.toPage (1 first), touristId. Open to tourists. Answers newest first in
        // resultMap.posts with resultMap.currentPageInfo (JSONUtils.parseHaveBaseContentJSon).
        b.route("content/findAllPosts.html", req -> {
            List<Map<String, Object>> all;
            synchronized (b.store.posts) {
                all = new ArrayList<>(b.store.posts);
            }
            Collections.reverse(all);
            return page(all, (int) req.getLong("query.toPage", 1));
        });

        // FindFriendsContentService (the following list): userId, passId, query.teamId,
        // query.toPage. The signed-in user's own posts and those of the users they follow.
        b.route("content/findFriendsPost.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            }
            Set<Integer> followed = b.store.follows.getOrDefault(u.userId, Collections.emptySet());
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (b.store.posts) {
                for (Map<String, Object> p : b.store.posts) {
                    Object author = p.get("user_id");
                    if (author != null && (author.equals(u.userId) || followed.contains(author))) mine.add(p);
                }
            }
            Collections.reverse(mine);
            return page(mine, (int) req.getLong("query.toPage", 1));
        });
    }

    /** One page of the posts as the app's post-list parser reads it. */
    static Map<String, Object> page(List<Map<String, Object>> all, int toPage) {
        int page = Math.max(toPage, 1);
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        List<Map<String, Object>> rows = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pageSize", PAGE_SIZE);
        info.put("returnCount", rows.size());
        info.put("toPage", page);
        info.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put("posts", rows);
        resultMap.put("currentPageInfo", info);
        Map<String, Object> reply = Backend.ok();
        reply.put("resultMap", resultMap);
        return reply;
    }
}
