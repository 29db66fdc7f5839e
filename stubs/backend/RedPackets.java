// Stand-in for the app's backend: FB coins spent and earned outside the shop. Red packets (a sum
// split into shares that the chat's or post's readers grab, first come first served), rewards of
// posts, and the daily check-in that earns coins.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class RedPackets {
    /** FB a reward of a post costs, and what a day's check-in earns. */
    static final double REWARD_FB = 1, CHECK_IN_FB = 1;
    /** The app's codes: no such packet, balance too low, already checked in today (or rewarded), no such post. */
    static final int NO_PACKET = 0x113, TOO_LOW = 0x202, CHECKED_IN = 512, NO_POST = 513;
    /** Why a packet can't be grabbed (TakeRedPacketService's reason): taken, none left, own unopened, own opened. */
    static final int TAKEN = 1, NONE_LEFT = 2, OWN_UNOPENED = 3, OWN_OPENED = 4;

    /** A red packet and its shares. */
    static final class Packet {
        long id;
        int sender;
        int num;
        double money;
        String wishes;
        int flag;
        String time;
        final List<Double> left = new ArrayList<>();
        /** Who took which share, in order. */
        final Map<Integer, Double> taken = new LinkedHashMap<>();
        final Map<Integer, String> takenAt = new LinkedHashMap<>();
    }

    final Map<Long, Packet> packets = new ConcurrentHashMap<>();
    /** Post rewards: post id, then rewarder's user id to the time. */
    final Map<String, Map<Integer, String>> rewards = new ConcurrentHashMap<>();
    /** Check-in days (yyyy-MM-dd) by user id. */
    final Map<Integer, Set<String>> checkIns = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final Backend b;

    private RedPackets(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        RedPackets r = new RedPackets(b);
        b.redPackets = r;
        // CreateRedPacketService: passId, redPacket.userId, num, money, wishes, flag. The money is
        // taken from the sender's coins and split into num random shares of at least 0.01.
        b.route("redPacket/createRedPacket.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            int num = (int) req.getLong("redPacket.num", 0);
            double money;
            try {
                money = Double.parseDouble(req.get("redPacket.money"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (num < 1 || money < 1 || money / num < 0.01) return Backend.error(NO_PACKET, "bad packet");
            if (b.store.fb(me) < money) return Backend.error(TOO_LOW, "not enough FB");
            b.store.addFb(me, -money, "Red packet");
            Packet p = new Packet();
            p.id = b.store.nextId();
            p.sender = me;
            p.num = num;
            p.money = money;
            p.wishes = req.get("redPacket.wishes");
            p.flag = (int) req.getLong("redPacket.flag", 2);
            p.time = now();
            p.left.addAll(r.split(money, num));
            r.packets.put(p.id, p);
            return data(Collections.singletonMap("redPacket", r.json(p, null)));
        }));
        // TakeRedPacketService / RetrofitService.takeRedPacket: passId, redPacket.userId,
        // redPacket.parentId, redPacket.isGroupMsg. The next share, or why there is none.
        b.route("redPacket/grabRedPacket.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            Packet p = r.packets.get(req.getLong("redPacket.parentId", -1));
            if (p == null) return Backend.error(NO_PACKET, "no such packet");
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (p) {
                int reason = p.taken.containsKey(me) ? TAKEN
                        : p.sender == me && !req.get("redPacket.isGroupMsg").equals("1") ? (p.taken.isEmpty() ? OWN_UNOPENED : OWN_OPENED)
                        : p.left.isEmpty() ? NONE_LEFT : -1;
                Double share = null;
                if (reason == -1) {
                    share = p.left.remove(0);
                    p.taken.put(me, share);
                    p.takenAt.put(me, now());
                    b.store.addFb(me, share, "Red packet");
                }
                data.put("isCanGetRedPacket", reason == -1);
                data.put("reason", reason);
                data.put("redPacket", r.json(p, share != null ? share : p.taken.containsKey(me) ? p.taken.get(me) : null));
            }
            return data(data);
        }));
        // CancelRedPacketService: passId, redPacket.userId, redPacket.parentId. The sender gets
        // back what nobody took.
        b.route("redPacket/cancelRedPacket.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            Packet p = r.packets.get(req.getLong("redPacket.parentId", -1));
            if (p == null || p.sender != me) return Backend.error(NO_PACKET, "no such packet");
            synchronized (p) {
                double back = 0;
                for (double d : p.left) back += d;
                p.left.clear();
                b.store.addFb(me, back, "Red packet");
            }
            return Backend.ok();
        }));
        // IsGetSysRedPacketService, each time the post editor opens: passId, redPacket.userId.
        // The system's packet waiting for the user (Store.systemRedPackets, made a packet when
        // first offered), until a post of the user's holds it.
        b.route("redPacket/isCanGetSystemRedPacket.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            Map<String, Object> offer = b.store.systemRedPackets.get(me);
            if (offer != null && !offer.containsKey("parentId")) {
                Packet p = new Packet();
                p.id = b.store.nextId();
                p.num = ((Number) offer.get("num")).intValue();
                p.money = ((Number) offer.get("money")).doubleValue();
                p.wishes = String.valueOf(offer.get("wishes"));
                p.time = now();
                p.left.addAll(r.split(p.money, p.num));
                r.packets.put(p.id, p);
                offer.put("parentId", p.id);
            }
            Packet p = offer == null ? null : r.packets.get(offer.get("parentId"));
            boolean can = p != null && !r.posted(p.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isCanGetRedPacket", can);
            if (can) data.put("redPacket", r.json(p, null));
            return data(data);
        }));
        // GetRcvRedPacketListService: the shares the user took, newest first.
        b.route("redPacket/getGrabedRedPackets.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Packet p : r.newestFirst()) {
                if (!p.taken.containsKey(me)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("nickname", r.name(p.sender));
                row.put("flag", p.flag);
                row.put("money", p.taken.get(me));
                row.put("lastUpdate", p.takenAt.get(me));
                row.put("status", true);
                rows.add(row);
            }
            return page(req, rows);
        }));
        // GetSentRedPacketListService: who took shares of the user's packets, newest first.
        b.route("redPacket/getSentRedPackets.html", req -> Backend.asSignedIn(b.store, req, "redPacket.userId", me -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Packet p : r.newestFirst()) {
                if (p.sender != me) continue;
                for (Map.Entry<Integer, Double> t : p.taken.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("nickname", r.name(t.getKey()));
                    row.put("facepath", "");
                    row.put("userId", String.valueOf(t.getKey()));
                    row.put("money", t.getValue());
                    row.put("lastUpdate", p.takenAt.get(t.getKey()));
                    rows.add(row);
                }
            }
            return page(req, rows);
        }));
        // GetRewardInfoService: passId, userId, postId. Whether the user rewarded the post, the
        // price and whether the user's coins cover it.
        b.route("core/getPostRewardInfo.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            double fb = b.store.fb(me);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rewardedBefore", r.rewards.getOrDefault(req.get("postId"), Collections.emptyMap()).containsKey(me));
            data.put("rewardFbCredit", String.valueOf(REWARD_FB));
            data.put("fbCredit", String.valueOf(fb));
            data.put("affordable", fb >= REWARD_FB);
            return data(data);
        }));
        // RewardPostService: passId, userId, postId. The price goes from the user to the post's author.
        b.route("core/rewardPost.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            Map<String, Object> post = r.post(req.get("postId"));
            if (post == null) return Backend.error(NO_POST, "no such post");
            Map<Integer, String> done = r.rewards.computeIfAbsent(req.get("postId"), k -> new ConcurrentHashMap<>());
            if (done.containsKey(me)) return Backend.error(CHECKED_IN, "rewarded before");
            if (b.store.fb(me) < REWARD_FB) return Backend.error(TOO_LOW, "not enough FB");
            b.store.addFb(me, -REWARD_FB, "Reward");
            Object author = post.get("user_id");
            if (author instanceof Number) b.store.addFb(((Number) author).intValue(), REWARD_FB, "Reward");
            done.put(me, now());
            return Backend.ok();
        }));
        // GetRewardListService: passId, userId, postId, pageNumber, pageSize. Who rewarded the post.
        b.route("core/getPostRewardList.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, String> e : r.rewards.getOrDefault(req.get("postId"), Collections.emptyMap()).entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", String.valueOf(e.getKey()));
                row.put("facePath", "");
                row.put("nickname", r.name(e.getKey()));
                row.put("period", e.getValue());
                row.put("rewardFbCredit", String.valueOf(REWARD_FB));
                rows.add(row);
            }
            return page(req, rows);
        }));
        // SignService: passId, userId. Checks the user in for today, once, for CHECK_IN_FB.
        b.route("activity/sign.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            if (!r.checkIns.computeIfAbsent(me, k -> new TreeSet<>()).add(today())) {
                return Backend.error(CHECKED_IN, "checked in today");
            }
            b.store.addFb(me, CHECK_IN_FB, "Check-in");
            return Backend.ok();
        }));
        // SignImgService: passId, userId. Today's check-in, the run of days up to today, the total.
        b.route("activity/getSignImgAndSignDays.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            Set<String> days = r.checkIns.getOrDefault(me, Collections.emptySet());
            int run = 0;
            for (long t = System.currentTimeMillis(); days.contains(day(t)); t -= 24L * 3600 * 1000) run++;
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("totalSingDays", days.size());
            res.put("imgurl", "http://pics.example/punch/" + run + ".png");
            res.put("rewardFb", String.valueOf(days.size() * CHECK_IN_FB));
            res.put("days", run);
            res.put("isSign", days.contains(today()) ? 1 : 0);
            res.put("actionPower", String.valueOf(Math.min(100, run * 10)));
            res.put("LearnContent", "Day " + run + ": keep going.");
            Map<String, Object> out = Backend.ok();
            out.put("result", res);
            return out;
        }));
        // UserSignService: passId, userId, yearMonth (yyyy-MM). The days of the month checked in.
        b.route("activity/getUserSign.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            List<String> month = new ArrayList<>();
            for (String d : r.checkIns.getOrDefault(me, Collections.emptySet())) {
                if (d.startsWith(req.get("yearMonth") + "-")) month.add(d);
            }
            Map<String, Object> out = Backend.ok();
            out.put("result", Collections.singletonMap("datas", month));
            return out;
        }));
    }

    /** A post's rewards and red packet as the viewer (a user id, or null) sees them in the post lists. */
    void ofPost(Integer viewer, String id, Map<String, Object> v) {
        Map<Integer, String> done = rewards.getOrDefault(id, Collections.emptyMap());
        Packet p = packets.get(((Number) v.getOrDefault("redPacketId", 0L)).longValue());
        v.put("rewardTimes", done.size());
        v.put("rewardedBefore", viewer != null && done.containsKey(viewer));
        v.put("isGrabedRedPacket", p != null && viewer != null && p.taken.containsKey(viewer));
    }

    /** num random shares of money, in cents, each at least a cent. */
    private List<Double> split(double money, int num) {
        long cents = Math.round(money * 100);
        List<Double> shares = new ArrayList<>();
        for (int i = num; i > 1; i--) {
            long most = cents - (i - 1);
            long share = 1 + (long) (random.nextDouble() * Math.max(1, 2 * cents / i - 1));
            share = Math.min(share, most);
            shares.add(share / 100.0);
            cents -= share;
        }
        shares.add(cents / 100.0);
        return shares;
    }

    /** The packet under the names both parsers read: TakeRedPacketService's and RedPacketBean's (gson). */
    private Map<String, Object> json(Packet p, Double share) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("parentId", p.id);
        m.put("mainId", p.id);
        m.put("num", p.num);
        m.put("count", p.num);
        m.put("money", String.valueOf(share != null ? share : p.money));
        m.put("wishes", p.wishes);
        m.put("userId", String.valueOf(p.sender));
        m.put("nickname", name(p.sender));
        m.put("facepath", "");
        m.put("facePath", "");
        return m;
    }

    private List<Packet> newestFirst() {
        List<Packet> all = new ArrayList<>(packets.values());
        all.sort((x, y) -> Long.compare(y.id, x.id));
        return all;
    }

    /** Whether a post holds the packet. */
    private boolean posted(long packetId) {
        synchronized (b.store.posts) {
            for (Map<String, Object> p : b.store.posts) if (Long.valueOf(packetId).equals(p.get("redPacketId"))) return true;
        }
        return false;
    }

    private Map<String, Object> post(String id) {
        synchronized (b.store.posts) {
            for (Map<String, Object> p : b.store.posts) if (String.valueOf(p.get("contentId")).equals(id)) return p;
        }
        return null;
    }

    private String name(int userId) {
        Store.User u = b.store.users.get(userId);
        return u == null ? "" : u.nickname;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> out = Backend.ok();
        out.put("result", Collections.singletonMap("data", data));
        return out;
    }

    /** One page (pageNumber, pageSize) of rows: result.datas, pageNumber, pageSize, totalPage. */
    private static Map<String, Object> page(Request req, List<Map<String, Object>> rows) {
        long size = req.getLong("pageSize", 10);
        Map<String, Object> res = College.page(rows, req.getLong("pageNumber", 1), size);
        res.put("pageSize", Math.max(size, 1));
        Map<String, Object> out = Backend.ok();
        out.put("result", res);
        return out;
    }
}
