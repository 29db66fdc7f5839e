// Stand-in for the app's backend: the friend circle. The post lists (discover, following), sending
// a post with its pictures, a post's detail, comments, likes, favourites, forwards, deletes and
// reports, over Store.posts and the posts area's tables at the end of Store.
package backend;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
            return page(views(b, b.store.sessions.get(req.get("passId")), all), (int) req.getLong("query.toPage", 1));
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
            return page(views(b, u.userId, mine), (int) req.getLong("query.toPage", 1));
        });

        // FreebaoService.uploadPostPic (UploadPostService): multipart passId, userId, platform,
        // fileCategory and the picture as "files". Answers result.data.paths, the picture's URL.
        b.route("core/upload.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            byte[] file = req.files.get("files");
            if (file == null || file.length == 0) return Backend.error(ERROR, "no file");
            String url = "http://am.service.example/files/" + b.store.nextId() + ".jpg";
            b.store.files.put(url, file);
            Map<String, Object> reply = Backend.ok();
            reply.put("result", Map.of("data", Map.of("paths", List.of(url))));
            return reply;
        });

        // AddContentService: content.contentuid, passId, content.contentbody, content_image (the
        // uploaded URLs, comma separated), content.location, content.longgitude/latitude, and a
        // voice as the multipart file "soundFile" with content.soundTime: kept as the post's
        // sound (id, userId, soundPath, soundTime, which the post parsers read), served at soundPath.
        // Answers resultMap.contentId and resultMap.redPacketId (JSONUtils.parseCreateContentJSon).
        b.route("content/createContent.html", req -> {
            Store.User u = user(b, req, "content.contentuid");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String text = req.get("content.contentbody").trim();
            String pics = req.get("content_image");
            if (text.isEmpty() && pics.isEmpty()) return Backend.error(ERROR, "empty post");
            Map<String, Object> post = newPost(b, u, text);
            post.put("pic_urls", pics);
            post.put("original_pic", pics);
            post.put("location", req.get("content.location"));
            post.put("geo", Map.of("latitude", req.get("content.latitude"), "longgitude", req.get("content.longgitude")));
            post.put("redPacketId", req.getLong("content.redPacketId", 0));
            byte[] sound = req.files.get("soundFile");
            if (sound != null && sound.length > 0) {
                String url = "http://am.service.example/files/" + post.get("contentId") + ".amr";
                b.store.files.put(url, sound);
                post.put("sound", Map.of("id", post.get("contentId"), "userId", u.userId, "soundPath", url,
                        "soundTime", req.getLong("content.soundTime", 0)));
            }
            b.store.posts.add(post);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Map.of("contentId", post.get("contentId"), "redPacketId", post.get("redPacketId")));
            return reply;
        });

        // ShareContentService (a forward): userId, passId, content.contentbody, content.retid (the
        // forwarded post). The new post carries the original as postVO (JSONUtils.getSharePostData).
        b.route("content/shareContentToTeam.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> orig = find(b, req.get("content.retid"));
            if (orig == null) return Backend.error(ERROR, "no such post");
            Map<String, Object> post = newPost(b, u, req.get("content.contentbody").trim());
            post.put("postVO", view(b, u.userId, orig));
            b.store.posts.add(post);
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Map.of("contentId", post.get("contentId"), "commentId", ""));
            return reply;
        });

        // FindContentByIdService: passId, content.contentid. Answers resultMap.post.
        b.route("content/findPostById.html", req -> {
            Map<String, Object> post = find(b, req.get("content.contentid"));
            if (post == null) return Backend.error(ERROR, "no such post");
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Map.of("post", view(b, b.store.sessions.get(req.get("passId")), post)));
            return reply;
        });

        // DeleteContentService: userId, passId, content.contentid; only the author's own post.
        b.route("content/deleteContent.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> post = find(b, req.get("content.contentid"));
            if (post == null || !post.get("user_id").equals(u.userId)) return Backend.error(ERROR, "not your post");
            b.store.posts.remove(post);
            return Backend.ok();
        });

        // GetContentCommentsService: passId, query.contentId, query.toPage, query.perPageSize.
        // Answers resultMap.contentCommentsList, newest first, with currentPageInfo.totalCount.
        b.route("comment/commentList.html", req -> {
            List<Map<String, Object>> all = new ArrayList<>(comments(b, req.get("query.contentId")));
            int size = (int) Math.max(req.getLong("query.perPageSize", PAGE_SIZE), 1);
            int page = (int) Math.max(req.getLong("query.toPage", 1), 1);
            int from = Math.min((page - 1) * size, all.size());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pageSize", size);
            info.put("returnCount", Math.min(size, all.size() - from));
            info.put("toPage", page);
            info.put("totalPage", (all.size() + size - 1) / size);
            info.put("totalCount", all.size());
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Map.of("contentCommentsList", all.subList(from, Math.min(from + size, all.size())),
                    "currentPageInfo", info));
            return reply;
        });

        // AddCommentService (a comment, or a reply with "@name" in its text): userId, passId,
        // comment.contentId, comment.commentBody, comment.replyId, comment.uuid. Answers the
        // stored comment in resultMap.content (JSONUtils.parseAddCommentJSon).
        b.route("comment/addComment.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> post = find(b, req.get("comment.contentId"));
            if (post == null) return Backend.error(ERROR, "no such post");
            String text = req.get("comment.commentBody").trim();
            if (text.isEmpty()) return Backend.error(ERROR, "empty comment");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentId", b.store.nextId());
            c.put("contentId", post.get("contentId"));
            c.put("commentUid", post.get("user_id"));
            c.put("userId", u.userId);
            c.put("nickname", u.nickname);
            c.put("facePath", "");
            c.put("commentBody", text);
            c.put("historyInfo", "0");
            comments(b, String.valueOf(post.get("contentId"))).add(0, c);
            b.store.actedAt.put("comment/" + post.get("contentId") + "/" + u.userId, System.currentTimeMillis());
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", Map.of("content", c));
            return reply;
        });

        // DeleteCommentOfContentService: comment.userId, passId, comment.commentId. The comment's
        // writer or the post's author may delete it.
        b.route("comment/deleteComment.html", req -> {
            Store.User u = user(b, req, "comment.userId");
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            for (List<Map<String, Object>> list : b.store.comments.values()) {
                for (Map<String, Object> c : list) {
                    if (!String.valueOf(c.get("commentId")).equals(req.get("comment.commentId"))) continue;
                    if (!c.get("userId").equals(u.userId) && !c.get("commentUid").equals(u.userId)) {
                        return Backend.error(ERROR, "not yours");
                    }
                    list.remove(c);
                    return Backend.ok();
                }
            }
            return Backend.error(ERROR, "no such comment");
        });

        // LikeContentService: likeDO.userId, passId, likeDO.contentid (addLike / deleteLike).
        b.route("likeAjax/addLike.html", req -> like(b, req, true));
        b.route("likeAjax/deleteLike.html", req -> like(b, req, false));

        // LikeListService: query.contentid, passId, query.toPage. Answers resultMap.likeUsers.
        b.route("likeAjax/getLikeUsers.html", req -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Integer id : b.store.likes.getOrDefault(req.get("query.contentid"), Collections.emptySet())) {
                Store.User liker = b.store.users.get(id);
                users.add(Map.of("userId", id, "nickname", liker == null ? "" : liker.nickname, "facePath", ""));
            }
            return page(users, (int) req.getLong("query.toPage", 1), "likeUsers");
        });

        // AddFavoriteService / DeleteFavoriteService: userId, passId, favorite.contentId.
        b.route("favorite/addFavorite.html", req -> favorite(b, req, true));
        b.route("favorite/deleteFavorite.html", req -> favorite(b, req, false));

        // FindMyFavoritesService: userId, passId, query.toPage. The user's favourite posts.
        b.route("favorite/favorite.html", req -> {
            Integer id = b.store.sessions.get(req.get("passId"));
            if (id == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Set<String> mine = b.store.favorites.getOrDefault(id, Collections.emptySet());
            List<Map<String, Object>> posts = new ArrayList<>();
            synchronized (b.store.posts) {
                for (Map<String, Object> p : b.store.posts) if (mine.contains(String.valueOf(p.get("contentId")))) posts.add(p);
            }
            Collections.reverse(posts);
            return page(views(b, id, posts), (int) req.getLong("query.toPage", 1));
        });

        // ReportContentService: passId, report.userId, report.type, report.refId, report.category.
        b.route("core/postReport.html", req -> {
            if (user(b, req, "report.userId") == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            if (req.get("report.refId").isEmpty()) return Backend.error(ERROR, "nothing reported");
            b.store.reports.add(new LinkedHashMap<>(req.params));
            return Backend.ok();
        });
        registerPages(b);

        // PublishTopicService (after the picture went to uploadImage/uploadPic.html, Chat's route):
        // passId, topic.user_id, topic.group_id, topic.name, topic.des,
        // topic.pic, topic.link. A group's new topic replaces its last one.
        b.route("group/createGroupTopic.html", req -> {
            if (user(b, req, "topic.user_id") == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            String name = req.get("topic.name").trim();
            if (req.get("topic.group_id").isEmpty() || name.isEmpty()) return Backend.error(ERROR, "no group or title");
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("name", name);
            topic.put("des", req.get("topic.des"));
            topic.put("pic", req.get("topic.pic"));
            topic.put("link", req.get("topic.link"));
            b.store.topics.put(req.get("topic.group_id"), topic);
            return Backend.ok();
        });

        // GetGroupTopicService: passId, groupId. Answers the topic as resultMap.
        b.route("group/getGroupTopic.html", req -> {
            Map<String, Object> topic = b.store.topics.get(req.get("groupId"));
            if (topic == null) return Backend.error(ERROR, "no topic");
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", topic);
            return reply;
        });
    }

    /** A user's own pages: posts, photos, fans, following, and following or dropping someone. */
    static void registerPages(Backend b) {
        // FindFriendContentService: userId, passId, query.sendUid (whose posts), query.toPage.
        b.route("content/findUserPost.html", req -> {
            List<Map<String, Object>> posts = byAuthor(b, req.get("query.sendUid"));
            return page(views(b, b.store.sessions.get(req.get("passId")), posts), (int) req.getLong("query.toPage", 1));
        });

        // FindUserPicService: passId, userId, query.sendUid, query.toPage. The user's posts with
        // pictures, in resultMap.userPic (createtime, pic_urls).
        b.route("content/findUserPic.html", req -> {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> p : byAuthor(b, req.get("query.sendUid"))) {
                String urls = String.valueOf(p.getOrDefault("pic_urls", ""));
                if (urls.isEmpty()) continue;
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("contentId", p.get("contentId"));
                long created = (Long) p.getOrDefault("created", System.currentTimeMillis());
                pic.put("createtime", LocalDateTime.ofEpochSecond(created / 1000, 0, ZoneOffset.UTC).toString());
                pic.put("pic_urls", urls);
                pics.add(pic);
            }
            return page(pics, (int) req.getLong("query.toPage", 1), "userPic");
        });

        // FollowsService: userId, passId, query.sendUid, query.toPage: whom that user follows.
        b.route("friend/followList.html", req -> {
            List<Map<String, Object>> following = new ArrayList<>();
            for (Integer id : b.store.follows.getOrDefault((int) req.getLong("query.sendUid", -1), Collections.emptySet())) {
                following.add(person(b, id));
            }
            return page(following, (int) req.getLong("query.toPage", 1), "followList");
        });

        // FriendsActionService (the social menu's activity): passId, userId, pageNumber, pageSize.
        // What the users the asker follows did: a row a friend and kind (type 1 the posts they
        // liked, 2 those they commented on), each post as postId and its first picUrl, the row's
        // period how long ago the newest was (5m, 2h, 3d, 1M, 2y), newest row first.
        b.route("core/getActivityInfos.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Object[]> rows = new ArrayList<>();
            for (Integer friend : b.store.follows.getOrDefault(u.userId, Collections.emptySet())) {
                for (int type = 1; type <= 2; type++) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    long newest = 0;
                    synchronized (b.store.posts) {
                        for (Map<String, Object> p : b.store.posts) {
                            String id = String.valueOf(p.get("contentId"));
                            boolean did = type == 1 ? b.store.likes.getOrDefault(id, Collections.emptySet()).contains(friend)
                                    : comments(b, id).stream().anyMatch(c -> friend.equals(c.get("userId")));
                            if (!did) continue;
                            items.add(0, Map.of("postId", id, "picUrl", String.valueOf(p.getOrDefault("pic_urls", "")).split(",")[0]));
                            newest = Math.max(newest, b.store.actedAt.getOrDefault((type == 1 ? "like/" : "comment/") + id + "/" + friend, 0L));
                        }
                    }
                    if (items.isEmpty()) continue;
                    Map<String, Object> row = person(b, friend);
                    row.put("type", type);
                    row.put("period", newest == 0 ? "" : period(System.currentTimeMillis() - newest));
                    row.put("itemList", items);
                    rows.add(new Object[] {newest, row});
                }
            }
            rows.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (Object[] r : rows) datas.add((Map<String, Object>) r[1]);
            return College.result(College.page(datas, req.getLong("pageNumber", 1), req.getLong("pageSize", PAGE_SIZE)));
        });

        // Following and unfollowing, and the fans list, are the contacts area's (Contacts.java).

        // RemoveFansService: passId, userId, friend.receiveUid: that fan no longer follows the user.
        b.route("friend/removeFans.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Set<Integer> theirs = b.store.follows.get((int) req.getLong("friend.receiveUid", -1));
            if (theirs == null || !theirs.remove(u.userId)) return Backend.error(ERROR, "not a fan");
            return Backend.ok();
        });
    }

    static List<Map<String, Object>> byAuthor(Backend b, String userId) {
        List<Map<String, Object>> posts = new ArrayList<>();
        synchronized (b.store.posts) {
            for (Map<String, Object> p : b.store.posts) if (String.valueOf(p.get("user_id")).equals(userId)) posts.add(p);
        }
        Collections.reverse(posts);
        return posts;
    }

    /** How long ago, as the activity list reads it: minutes, hours, days, months (M) or years. */
    static String period(long ms) {
        long m = ms / 60000, h = m / 60, d = h / 24;
        return m < 60 ? m + "m" : h < 24 ? h + "h" : d < 30 ? d + "d" : d < 365 ? d / 30 + "M" : d / 365 + "y";
    }

    static Map<String, Object> person(Backend b, Integer id) {
        Store.User u = b.store.users.get(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", id);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("facePath", "");
        return m;
    }

    /** Error code of a refused post request (an error_N string of the app). */
    static final int ERROR = 1;

    /** The user whose session the request names, its user id sent under uidParam; or null. */
    static Store.User user(Backend b, Request req, String uidParam) {
        return b.store.signedIn(req, uidParam);
    }

    static Map<String, Object> newPost(Backend b, Store.User u, String text) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("contentId", b.store.nextId());
        post.put("user_id", u.userId);
        post.put("user_name", u.nickname);
        post.put("user_face_path", "");
        post.put("text", text);
        post.put("created", System.currentTimeMillis());
        return post;
    }

    static Map<String, Object> find(Backend b, String contentId) {
        synchronized (b.store.posts) {
            for (Map<String, Object> p : b.store.posts) if (String.valueOf(p.get("contentId")).equals(contentId)) return p;
        }
        return null;
    }

    static List<Map<String, Object>> comments(Backend b, String contentId) {
        return b.store.comments.computeIfAbsent(contentId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static List<Map<String, Object>> views(Backend b, Integer viewer, List<Map<String, Object>> posts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) out.add(view(b, viewer, p));
        return out;
    }

    /** The post as the viewer (a user id, or null) sees it: counts, likes, its newest comments. */
    static Map<String, Object> view(Backend b, Integer viewer, Map<String, Object> post) {
        String id = String.valueOf(post.get("contentId"));
        Map<String, Object> v = new LinkedHashMap<>(post);
        Object created = v.remove("created");
        if (created != null) v.put("create_at", String.valueOf((System.currentTimeMillis() - (Long) created) / 1000));
        Set<Integer> likers = b.store.likes.getOrDefault(id, Collections.emptySet());
        List<Map<String, Object>> likes = new ArrayList<>();
        for (Integer l : likers) likes.add(Map.of("userId", l, "contentId", id, "facePath", ""));
        List<Map<String, Object>> comments = comments(b, id);
        v.put("liked", viewer != null && likers.contains(viewer));
        v.put("favorited", viewer != null && b.store.favorites.getOrDefault(viewer, Collections.emptySet()).contains(id));
        v.put("like_count", likers.size());
        v.put("likes", likes);
        v.put("comment_count", comments.size());
        b.redPackets.ofPost(viewer, id, v);
        synchronized (comments) {
            v.put("comments", new ArrayList<>(comments.subList(0, Math.min(3, comments.size()))));
        }
        return v;
    }

    static Object like(Backend b, Request req, boolean add) {
        Store.User u = user(b, req, "likeDO.userId");
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        String id = req.get("likeDO.contentid");
        if (find(b, id) == null) return Backend.error(ERROR, "no such post");
        Set<Integer> likers = b.store.likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if (add ? !likers.add(u.userId) : !likers.remove(u.userId)) return Backend.error(ERROR, add ? "liked already" : "not liked");
        if (add) b.store.actedAt.put("like/" + id + "/" + u.userId, System.currentTimeMillis());
        return Backend.ok();
    }

    static Object favorite(Backend b, Request req, boolean add) {
        Store.User u = b.store.signedIn(req);
        if (u == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        String id = req.get("favorite.contentId");
        if (add && find(b, id) == null) return Backend.error(ERROR, "no such post");
        Set<String> mine = b.store.favorites.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet());
        if (add ? !mine.add(id) : !mine.remove(id)) return Backend.error(ERROR, add ? "a favourite already" : "not a favourite");
        return Backend.ok();
    }

    /** One page of the posts as the app's post-list parser reads it. */
    static Map<String, Object> page(List<Map<String, Object>> all, int toPage) {
        return page(all, toPage, "posts");
    }

    /** One page of the rows under resultMap's key, with resultMap.currentPageInfo. */
    static Map<String, Object> page(List<Map<String, Object>> all, int toPage, String key) {
        int page = Math.max(toPage, 1);
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        List<Map<String, Object>> rows = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pageSize", PAGE_SIZE);
        info.put("returnCount", rows.size());
        info.put("toPage", page);
        info.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put(key, rows);
        resultMap.put("currentPageInfo", info);
        Map<String, Object> reply = Backend.ok();
        reply.put("resultMap", resultMap);
        return reply;
    }
}
