// Stand-in for the app's backend: the state it keeps, in memory, for as long as one Backend runs.
// Each area adds the tables its endpoints need.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** A new id, unique within this backend. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** An account. password is what the app sends at login (its MD5 of the typed password). */
    public static final class User {
        public final int userId;
        public String logname;
        public String password;
        public String nickname;

        User(int userId) {
            this.userId = userId;
        }
    }

    /** Tourist ids by the passId the device sends: a device that asks again keeps its id. */
    public final Map<String, Integer> tourists = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Signed-in sessions: the passId handed out at login, to its user's id. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** The ids each user follows, by user id. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Posts, oldest first, each in the shape the app's post parser reads (JSONUtils). */
    public final List<Map<String, Object>> posts = Collections.synchronizedList(new ArrayList<>());

    public User addUser(String logname, String password, String nickname) {
        User u = new User(nextId());
        u.logname = logname;
        u.password = password;
        u.nickname = nickname;
        users.put(u.userId, u);
        return u;
    }

    /** Opens a session for the user and returns its passId. */
    public String signIn(User u) {
        String passId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(passId, u.userId);
        return passId;
    }

    /** The user whose session the request names (passId, with userId matching), or null. */
    public User signedIn(Request req) {
        return signedIn(req, "userId");
    }

    /** The user whose session the request names (passId), sending its id under idParam; or null. */
    public User signedIn(Request req, String idParam) {
        Integer id = sessions.get(req.get("passId"));
        if (id == null || !String.valueOf(id).equals(req.get(idParam))) return null;
        return users.get(id);
    }

    /**
     * Adds (or, negative, takes) FB coins in the user's wallet (College's), booked as a trade of
     * the given kind (red packets, rewards, check-in, invitation rewards).
     */
    public void addFb(int userId, double amount, String kind) {
        college.wallet(userId).trade(Math.abs(amount), amount > 0, kind, kind);
    }

    /** The user's FB coins (the wallet's balance). */
    public double fb(int userId) {
        return college.wallet(userId).balance();
    }

    /** The system's red packet waiting for a user's post, by user id: num, money, wishes (RedPackets). */
    public final Map<Integer, Map<String, Object>> systemRedPackets = new ConcurrentHashMap<>();

    /** College: courses, reservations, class records and the wallet (College.java). */
    public final College.Data college = new College.Data();

    // Contacts area (stubs/backend/Contacts.java).
    /** Each user's changes to the users they follow, in order: {friendId, type 0 added / 1 removed}. */
    public final Map<Integer, List<int[]>> followLog = new ConcurrentHashMap<>();
    /** The ids each user has blocked, by user id. */
    public final Map<Integer, Set<Integer>> blacklists = new ConcurrentHashMap<>();
    /** Where each user was last seen, {latitude, longitude}, by user id (their nearby queries). */
    public final Map<Integer, double[]> positions = new ConcurrentHashMap<>();
    /** Each user's gender as the app sends it ("0" female, "1" male), by user id. */
    public final Map<Integer, String> genders = new ConcurrentHashMap<>();

    /** Each user's uploaded phone book: number to the name it has there, in upload order. */
    public final Map<Integer, Map<String, String>> phoneBooks = new ConcurrentHashMap<>();

    // Groups (stubs/backend/Groups.java).
    /** A group: a city's group (one a city, named by locus) or another group, with its members. */
    public static final class Group {
        public final int groupId;
        public String name;
        public String city;
        public int owner;
        public boolean cityGroup;
        /** 1 open to all, 0 private: joining takes an application the owner passes. */
        public int privateFlag = 1;
        /** Member ids with the time each joined, in the order they joined. */
        public final Map<Integer, Long> members = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        /** Open applications to join: applicant id to what they wrote. */
        public final Map<Integer, String> applications = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

        Group(int groupId) {
            this.groupId = groupId;
        }
    }

    public final Map<Integer, Group> groups = new ConcurrentHashMap<>();

    public Group addGroup(String name, String city, User owner, boolean cityGroup) {
        Group g = new Group(nextId());
        g.name = name;
        g.city = city;
        g.owner = owner.userId;
        g.cityGroup = cityGroup;
        g.members.put(owner.userId, System.currentTimeMillis());
        groups.put(g.groupId, g);
        return g;
    }

    // Area account: SMS codes, phone tokens and each user's phone area code.
    /** The last code sent to each phone, and the phone each sent code's smsId names. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, String> smsIds = new ConcurrentHashMap<>();
    /** A checked code's access_token, to the phone it proves. */
    public final Map<String, String> phoneTokens = new ConcurrentHashMap<>();
    public final Map<Integer, String> areaCodes = new ConcurrentHashMap<>();

    /** The user whose login name (the phone) is given, or null. */
    public User byLogname(String logname) {
        for (User u : users.values()) if (u.logname.equals(logname)) return u;
        return null;
    }

    // Emoji: the shop's packs, in the shape the app's pack parser reads (EmojiEntity:
    // id, gname_en, code, downlink...), and each user's own stickers by user id (id, picUrl).
    public final List<Map<String, Object>> emojiPacks = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, List<Map<String, Object>>> stickers = new ConcurrentHashMap<>();

    // Area posts: who liked each post and each user's favourites (by contentId), each post's
    // comments (newest first), uploaded pictures by their URL, and the reports received.
    public final Map<String, Set<Integer>> likes = new ConcurrentHashMap<>();
    public final Map<Integer, Set<String>> favorites = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Area posts: when a user last liked or commented on a post, by "like/contentId/userId" or "comment/...". */
    public final Map<String, Long> actedAt = new ConcurrentHashMap<>();
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** Area posts: each group's topic (name, des, pic, link) by group id. */
    public final Map<String, Map<String, Object>> topics = new ConcurrentHashMap<>();

    // Live: live rooms, each in the shape the live list's parser reads (wcId, userId of
    // the anchor, roomId, wcStatus "2" live or "4" finished, ...), with "latitude"/"longitude" kept
    // for the nearby list; the viewers who joined each room by wcId; every gift sent; and each
    // user's credit, which only a test sets (billing answers unpaid).
    public final List<Map<String, Object>> webcasts = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Set<Integer>> webcastViewers = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> liveGifts = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Double> credits = new ConcurrentHashMap<>();
    /** The live tab's banner: announcements in the shape its parser reads (type, url, title, ...). */
    public final List<Map<String, Object>> liveAnnouncements = Collections.synchronizedList(new ArrayList<>());
    /** Live class rooms by roomId: the minutes reported (actualDuration), studentId, finished. */
    public final Map<String, Map<String, Object>> classRooms = new ConcurrentHashMap<>();
    /** Live rooms' mics, paid seats, recommendations and banned anchors, and the admins (Live.java). */
    public final Live.Data live = new Live.Data();

    // Profile area (Profile.java): each user's profile fields under the names the app sends
    // (biography, city, birthday, facePath, bgpath...), the shipping address (one a user: the app
    // sends no id when it edits), and the feedback received.
    public final Map<Integer, Map<String, String>> profiles = new ConcurrentHashMap<>();
    public final Map<Integer, Map<String, Object>> addresses = new ConcurrentHashMap<>();
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    /** The remarks (names) a user gave others: by user id, then by the other's id. */
    public final Map<Integer, Map<Integer, String>> remarks = new ConcurrentHashMap<>();
    /** Chat (Chat.java): each chat's translation language, by "userId-chatId". */
    public final Map<String, String> chatLanguages = new ConcurrentHashMap<>();
    /** Published app versions (version, url, comment, needUpdate), for the version check. */
    public final List<Map<String, Object>> releases = Collections.synchronizedList(new ArrayList<>());
}
