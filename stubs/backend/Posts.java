// Stand-in for the app's backend: the friend circle's post lists (the discover list the home page
// opens with), read from Store.posts.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
