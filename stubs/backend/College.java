// Stand-in for the app's backend: the online college (courses, reservations, class records, rates,
// leave, class videos) and its wallet (balance, trades, course suites, cash-out accounts), over the
// state in Store.college. Payment itself is a billing service and is not answered here.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class College {
    /** Error codes of refused requests (the app's error_N strings and its own checks). */
    static final int WRONG_CODE = 1283;
    static final int NOT_ENOUGH = 1284;
    static final int NOT_FOUND = 404;

    /** The college's state, kept in Store.college. */
    public static final class Data {
        /** Each user's wallet, by user id. */
        public final Map<Integer, Wallet> wallets = new ConcurrentHashMap<>();
        /** The course suites on sale, each {id, price, value, couponFee, currencyCode}. */
        public final List<Map<String, Object>> suites = Collections.synchronizedList(new ArrayList<>());

        /** What each teacher teaches, by teacher id: {lang, courseCategories: [...]}. */
        public final Map<Integer, List<Map<String, Object>>> professions = new ConcurrentHashMap<>();
        /** The time segments each teacher opened for booking, by "teacherId:dateFlag". */
        public final Map<String, java.util.Set<String>> openSlots = new ConcurrentHashMap<>();
        /** Bookings, oldest first: {bookingId, teacherId, studentId, dateFlag, timeSeg, courseCategory},
         *  and classId, the class's record, once a side entered it. */
        public final List<Map<String, Object>> bookings = Collections.synchronizedList(new ArrayList<>());

        /** Classes held, oldest first: {id, teacherId, studentId, courseCategory, createTime,
         *  isFreetalk, studentAssessed, score, scomment, scommentTime (the student's rate of the teacher),
         *  teacherAssessed, comment, level, lesson, voc, grammer, pron, perf (the teacher's). */
        public final List<Map<String, Object>> classes = Collections.synchronizedList(new ArrayList<>());

        /** Records a class held between a teacher and a student, not yet rated by either. */
        public Map<String, Object> held(int id, int teacherId, int studentId, String courseCategory, boolean freetalk) {
            Map<String, Object> c = map("id", id, "teacherId", teacherId, "studentId", studentId,
                    "courseCategory", courseCategory, "createTime", now(), "isFreetalk", freetalk,
                    "studentAssessed", 0, "score", "0", "scomment", "", "teacherAssessed", 0, "comment", "",
                    "level", 1, "lesson", 1, "voc", "", "grammer", "", "pron", "", "perf", "");
            classes.add(c);
            return c;
        }

        public Map<String, Object> heldClass(long id) {
            synchronized (classes) {
                for (Map<String, Object> c : classes) if (((Integer) c.get("id")) == id) return c;
            }
            return null;
        }

        /** Each student's class package, by student id: {spcId, totalLeaveCount, leaves: [{weekStart, count, lastUpdate}],
         *  and where sold so: fbCredit (its price), teachingCount (its classes), teachingWeeks}. */
        public final Map<Integer, Map<String, Object>> packages = new ConcurrentHashMap<>();

        public Map<String, Object> addPackage(int studentId, int spcId, int totalLeaveCount) {
            Map<String, Object> p = map("spcId", spcId, "totalLeaveCount", totalLeaveCount,
                    "leaves", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            packages.put(studentId, p);
            return p;
        }

        /** The college's courses: {courseCategory, enName, cnName, bgPicUrl, introPicUrls: [...]}. */
        public final List<Map<String, Object>> courses = Collections.synchronizedList(new ArrayList<>());

        /** Courses students asked to start, waiting for a teacher: {id, teachingNo, studentId,
         *  courseCategory, createTime, status "waiting" / "cancelled" / "grabbed" (with teacherId,
         *  roomId) / "started"}. */
        public final List<Map<String, Object>> teachings = Collections.synchronizedList(new ArrayList<>());

        /** The AI reading test: its sentences ({aId, tStr, imgUrl, tVoicepath, type, wtTime,
         *  bwTime}), the lesson it tests and what one test costs from the wallet. */
        public final List<Map<String, Object>> aiSentences = Collections.synchronizedList(new ArrayList<>());
        public String aiCourse = "Speaking";
        public String aiLevel = "1";
        public String aiLesson = "1";
        public double aiFee = 2;
        /** The evaluation results uploaded, by "userId:aId". */
        public final Map<String, String> aiResults = new ConcurrentHashMap<>();

        /** Student profiles by user id: {studentId, realName, goals, courseCategories: [...]}. */
        public final Map<Integer, Map<String, Object>> students = new ConcurrentHashMap<>();

        /** Promotion codes on offer, to their coupon ids; a code serves each user once. */
        public final Map<String, Integer> coupons = new ConcurrentHashMap<>();
        /** The codes each user has redeemed, by "userId:code". */
        public final java.util.Set<String> couponsUsed = ConcurrentHashMap.newKeySet();
        /** Teachers' salary accounts by user id: {accountType, accountNo}. */
        public final Map<Integer, Map<String, Object>> salaryAccounts = new ConcurrentHashMap<>();
        /** Teachers' intro videos by teacher id: {videoPath, thumbnails}. */
        public final Map<Integer, Map<String, Object>> intros = new ConcurrentHashMap<>();
        /** The College tab's course announcements: {type, url, id, thumbnail, clickUrl, title}. */
        public final List<Map<String, Object>> announcements = Collections.synchronizedList(new ArrayList<>());
        /** Regular (fixed) courses, a student bound to a teacher's weekly time: {teacherId,
         *  studentId, timeSeg, courseCategory, bindingEnd}. */
        public final List<Map<String, Object>> regulars = Collections.synchronizedList(new ArrayList<>());

        /** A teacher teaches courses (professions) or has a salary account; a teacher's id is its user id. */
        public boolean isTeacher(int userId) {
            return professions.containsKey(userId) || salaryAccounts.containsKey(userId);
        }

        /** The user's college role (RoleInfo): 0 a teacher with its teacherId, else 1 a student
         *  with its studentId, else -1; a teacher with a student profile has both ids. */
        /** The role a user with both a teacher's and a student's id last switched to (switchUserRole). */
        public final Map<Integer, Integer> switchedRoles = new ConcurrentHashMap<>();

        public Map<String, Object> role(int userId) {
            Map<String, Object> st = students.get(userId);
            Map<String, Object> r = map("roleId", isTeacher(userId) ? st != null ? switchedRoles.getOrDefault(userId, 0) : 0 : st != null ? 1 : -1);
            if (isTeacher(userId)) r.put("teacherId", userId);
            if (st != null) r.put("studentId", st.get("studentId"));
            return r;
        }

        public java.util.Set<String> slots(int teacherId, int dateFlag) {
            return openSlots.computeIfAbsent(teacherId + ":" + dateFlag, k -> new java.util.TreeSet<>());
        }

        /** The live booking of a teacher's segment on a day, or null. */
        public Map<String, Object> booking(int teacherId, int dateFlag, String timeSeg) {
            synchronized (bookings) {
                for (Map<String, Object> bk : bookings) {
                    if (bk.get("teacherId").equals(teacherId) && bk.get("dateFlag").equals(dateFlag)
                            && bk.get("timeSeg").equals(timeSeg)) return bk;
                }
            }
            return null;
        }

        public Wallet wallet(int userId) {
            return wallets.computeIfAbsent(userId, k -> new Wallet());
        }
    }

    /** A user's balances, trades (oldest first) and cash-out account. */
    public static final class Wallet {
        public double topUp;
        public double gift;
        /** Earnings that can be cashed out (wcCredit). */
        public double earned;
        public String account = "";
        public String accountType = "";
        public String smsCode = "";
        public final List<Map<String, Object>> trades = Collections.synchronizedList(new ArrayList<>());

        public double balance() {
            return topUp + gift;
        }

        /** Books a trade: income adds to the top-up balance, an expense takes from it. */
        public Map<String, Object> trade(double fee, boolean income, String tradeType, String text) {
            topUp += income ? fee : -fee;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("fee", fee);
            t.put("tradeType", tradeType);
            t.put("balance", balance());
            t.put("lastUpdate", now());
            t.put("type", income);
            t.put("enText", text);
            t.put("zhText", text);
            trades.add(t);
            return t;
        }
    }

    /** The day's bookable half hours, 08:00 to 22:00. */
    static final List<String> SEGMENTS = new ArrayList<>();

    static {
        for (int m = 8 * 60; m < 22 * 60; m += 30) {
            SEGMENTS.add(String.format("%02d:%02d-%02d:%02d", m / 60, m % 60, (m + 30) / 60, (m + 30) % 60));
        }
    }

    private College() {}

    /** The date of today (dateFlag 0) or tomorrow (1). */
    static String dateSeg(int dateFlag) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + dateFlag * 86400000L));
    }

    static int id(Request req, String name) {
        return (int) req.getLong(name, -1);
    }

    /** A booked segment's detail as the viewer with the given student id sees it. */
    static Map<String, Object> detail(Backend b, Map<String, Object> bk, int viewerStudent, boolean showTeacher) {
        Store.User other = b.store.users.get((Integer) (showTeacher ? bk.get("teacherId") : bk.get("studentId")));
        return map("role", showTeacher ? 0 : 1, "bookingId", bk.get("bookingId"), "isGu", 0, "facePath", "",
                "realName", other == null ? "" : other.nickname, "courseCategory", bk.get("courseCategory"),
                "isSelf", bk.get("studentId").equals(viewerStudent),
                "teacherProfessions", b.store.college.professions.getOrDefault((Integer) bk.get("teacherId"), new ArrayList<>()));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> result(Object result) {
        Map<String, Object> reply = Backend.ok();
        reply.put("result", result);
        return reply;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page (1 first) of rows as {pageNumber, totalPage, datas}. */
    static Map<String, Object> page(List<Map<String, Object>> all, long pageNumber, long pageSize) {
        int size = (int) Math.max(pageSize, 1);
        int p = (int) Math.max(pageNumber, 1);
        int from = Math.min((p - 1) * size, all.size());
        return map("pageNumber", p, "totalPage", (all.size() + size - 1) / size,
                "datas", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    /** The signed-in user of a request that names it as userId or as a prefixed userId field. */
    static Store.User user(Backend b, Request req, String idField) {
        return b.store.signedIn(req, idField);
    }

    static Map<String, Object> notSignedIn() {
        return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
    }

    static void register(Backend b) {
        Data d = b.store.college;
        registerReservations(b);
        registerRecords(b);
        registerClassInfo(b);
        registerLeave(b);
        registerCourses(b);
        registerStart(b);
        registerAi(b);
        registerProfiles(b);
        registerTab(b);

        // FreebaoService.getFBCredit (GetFBCreditService): passId, userId. result/data: fbCredit,
        // topUpCensFb, giftCensFb, agreeFlag.
        b.route("educating/getUserAccountNew.html", req -> {
            Store.User u = user(b, req, "userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            return result(map("data", map("fbCredit", w.balance(), "topUpCensFb", w.topUp,
                    "giftCensFb", w.gift, "agreeFlag", true)));
        });

        // FreebaoService.switchRole (SwitchRoleService): passId, query.roleId (0 teacher, 1 student),
        // query.refId (that role's id). Kept for a user who holds both, as the next role answer.
        b.route("educating/switchUserRole.html", req -> {
            Integer id = b.store.sessions.get(req.get("passId"));
            if (id == null) return notSignedIn();
            Map<String, Object> r = d.role(id);
            String key = "0".equals(req.get("query.roleId")) ? "teacherId" : "studentId";
            if (!r.containsKey("teacherId") || !r.containsKey("studentId") || !String.valueOf(r.get(key)).equals(req.get("query.refId"))) {
                return Backend.error(NOT_FOUND, "no such role");
            }
            d.switchedRoles.put(id, Integer.parseInt(req.get("query.roleId")));
            return Backend.ok();
        });

        // FreebaoService.getLastestAd: passId, query.lang, query.type. result/data: linkUrl, adPic.
        b.route("educating/getLatestUrlInfo.html", req -> result(map("data", map(
                "linkUrl", "http://am.app.example/app-mobile/html/chargeRules.html?lang=" + req.get("query.lang"),
                "adPic", "", "contractUrl", "", "anchorContractUrl", ""))));

        // FreebaoService.getCourseSuites (GetCourseSuitesService): passId, query.currencyCode.
        // result/datas: the suites in that currency.
        b.route("pay/getDepositSetInfo.html", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.suites) {
                for (Map<String, Object> s : d.suites) {
                    if (req.get("query.currencyCode").equals(s.get("currencyCode"))) rows.add(s);
                }
            }
            return result(map("datas", rows));
        });

        // FreebaoService.getTradeHistory (GetTradeHistoryService): passId, userId, pageNumber,
        // pageSize. The user's trades, newest first, one page.
        b.route("educating/getCreditTradeHistory.html", req -> {
            Store.User u = user(b, req, "userId");
            if (u == null) return notSignedIn();
            List<Map<String, Object>> all = new ArrayList<>(d.wallet(u.userId).trades);
            Collections.reverse(all);
            return result(page(all, req.getLong("pageNumber", 1), req.getLong("pageSize", 10)));
        });

        // FreebaoService.getCouponId (GetCouponIdService): query.userId, query.code. The coupon a
        // promotion code stands for, once per user.
        b.route("pay/getDepositCouponInfo.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            String code = req.get("query.code").trim();
            Integer coupon = d.coupons.get(code);
            if (coupon == null || !d.couponsUsed.add(u.userId + ":" + code)) return Backend.error(NOT_FOUND, "no such code");
            return result(map("data", map("couponId", String.valueOf(coupon))));
        });

        // FreebaoService.updateSalaryAccount (UpdateSalaryAccountService): teacher.userId,
        // teacher.accountType, teacher.accountNo. isInsert, with roleId and teacherId, the first time.
        b.route("educating/upsertTeacherSalaryAccountInfo.html", req -> {
            Store.User u = user(b, req, "teacher.userId");
            if (u == null) return notSignedIn();
            boolean insert = !d.salaryAccounts.containsKey(u.userId);
            d.salaryAccounts.put(u.userId, map("accountType", req.get("teacher.accountType"), "accountNo", req.get("teacher.accountNo")));
            return result(map("data", map("isInsert", insert, "roleId", "0", "teacherId", String.valueOf(u.userId))));
        });

        // FreebaoService.getSalaryAccount (GetSalaryAccountService): teacherId.
        b.route("educating/getTeacherSalaryAccountInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            Map<String, Object> acc = d.salaryAccounts.get(id(req, "teacherId"));
            if (acc == null) return Backend.error(NOT_FOUND, "no salary account");
            return result(map("data", acc));
        });

        // FreebaoService.getAccountInfo (GetAccountInfo): passId, query.userId. The cash-out view
        // of the wallet: earnings (wcCredit), balance, the bound account and its limits, and the
        // top-ups it offers (datas, the suites on sale: pId, unitPrice, credit, iapCredit).
        b.route("webcast/getAccountInfo.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            return result(map("minThreshold", "100", "maxThreshold", "20000", "wcCredit", fmt(w.earned),
                    "fbBirdRate", "1", "fbCredit", fmt(w.balance()), "exFbCredit", fmt(w.balance()),
                    "birdCredit", 0, "userId", u.userId, "account", w.account, "type", w.accountType,
                    "datas", topUps(d)));
        });

        // FreebaoService.getAccountSmsCode (GetAccountSmsCode): passId, withdraw.userId,
        // withdraw.mobile, withdraw.area, withdraw.device. Makes the code that
        // withdrawAccount.html checks; result/data/smsId names it.
        b.route("withdrawAjax/smsCode.html", req -> {
            Store.User u = user(b, req, "withdraw.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            w.smsCode = String.format("%06d", new java.util.Random().nextInt(1000000));
            System.err.println("backend: sms code for " + req.get("withdraw.mobile") + ": " + w.smsCode);
            return result(map("data", map("smsId", String.valueOf(b.store.nextId()))));
        });

        // FreebaoService.addWithdrawAccount (WithDrawAccount): withdraw.userId, area, mobile,
        // code, type, account, name. Binds the account when the code is the one sent.
        b.route("withdrawAjax/withdrawAccount.html", req -> {
            Store.User u = user(b, req, "withdraw.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            if (w.smsCode.isEmpty() || !w.smsCode.equals(req.get("withdraw.code"))) {
                return Backend.error(WRONG_CODE, "wrong code");
            }
            w.account = req.get("withdraw.account");
            w.accountType = req.get("withdraw.type");
            w.smsCode = "";
            return Backend.ok();
        });

        // FreebaoService.addWithdrawAjax (WithDrawAccountCash): withdraw.userId, withdraw.wcCredit,
        // withdraw.category. Cashes out earnings to the bound account.
        b.route("withdrawAjax/withdraw.html", req -> {
            Store.User u = user(b, req, "withdraw.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            double amount = Double.parseDouble(req.get("withdraw.wcCredit"));
            // Category 3 is the teacher-training fees' cash-out (AccountExchCashActivity fromTeacherTraining).
            if ("3".equals(req.get("withdraw.category"))) return b.training.cashOut(u.userId, amount, w.account, NOT_ENOUGH);
            if (w.account.isEmpty() || amount <= 0 || amount > w.earned) {
                return Backend.error(NOT_ENOUGH, "not enough to cash out");
            }
            w.earned -= amount;
            w.trades.add(map("fee", amount, "tradeType", "withdraw", "balance", w.balance(),
                    "lastUpdate", now(), "type", false, "enText", "Cash out", "zhText", "Cash out"));
            return Backend.ok();
        });

        // FreebaoService.exchangeFbCredit (ExchangeFbCreditService): ex.userId, ex.fbCredit.
        // Turns earnings into balance.
        b.route("withdrawAjax/exchangeFbCredit.html", req -> {
            Store.User u = user(b, req, "ex.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            double amount = Double.parseDouble(req.get("ex.fbCredit"));
            if (amount <= 0 || amount > w.earned) return Backend.error(NOT_ENOUGH, "not enough to exchange");
            w.earned -= amount;
            w.trade(amount, true, "exchange", "Exchange");
            return Backend.ok();
        });
    }

    /** A user's page (core/homepage.html, GetHomePageService) as the college adds to it: isTeacher,
     *  and a teacher's teacherInfo: its id, name, the languages it teaches, its intro video, and
     *  showBooking 1 (its times can be booked). */
    static Map<String, Object> onPage(Data d, Store.User u) {
        if (!d.isTeacher(u.userId)) return map("isTeacher", false);
        List<Object> langs = new ArrayList<>();
        for (Map<String, Object> p : d.professions.getOrDefault(u.userId, new ArrayList<>())) langs.add(p.get("lang"));
        Map<String, Object> intro = d.intros.getOrDefault(u.userId, new LinkedHashMap<>());
        return map("isTeacher", true, "teacherInfo", map("teacherId", String.valueOf(u.userId), "realName", u.nickname, "langs", langs,
                "videoPath", intro.getOrDefault("videoPath", ""), "thumbnails", intro.getOrDefault("thumbnails", ""), "showBooking", 1));
    }

    /** The suites on sale as the account screen's top-ups. */
    static List<Map<String, Object>> topUps(Data d) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (d.suites) {
            for (Map<String, Object> s : d.suites) rows.add(map("pId", s.get("id"), "unitPrice", s.get("price"), "credit", s.get("value"), "iapCredit", s.get("value")));
        }
        return rows;
    }

    static void registerReservations(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getReserveSchedule (GetReserveScheduleService): query.teacherId (a teacher's
        // own day) or query.studentId, with query.toTeacherId (a student at a teacher's) or without
        // (the student's own bookings); query.dateFlag 0 today, 1 tomorrow. viewType 1, 0, 2.
        b.route("educating/getTeachingBookingInfos.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int dateFlag = id(req, "query.dateFlag");
            int student = id(req, "query.studentId");
            int teacher = req.params.containsKey("query.teacherId") ? id(req, "query.teacherId") : id(req, "query.toTeacherId");
            List<Map<String, Object>> items = new ArrayList<>();
            int viewType;
            if (teacher >= 0) {
                viewType = req.params.containsKey("query.teacherId") ? 1 : 0;
                for (String seg : d.slots(teacher, dateFlag)) {
                    Map<String, Object> bk = d.booking(teacher, dateFlag, seg);
                    Map<String, Object> item = map("timeSeg", seg, "bookStatus", bk == null ? 0 : 1,
                            "clickable", bk != null && !bk.get("studentId").equals(student) ? 1 : 0);
                    if (bk != null) item.put("detail", detail(b, bk, student, viewType == 0));
                    items.add(item);
                }
            } else {
                viewType = 2;
                synchronized (d.bookings) {
                    for (Map<String, Object> bk : d.bookings) {
                        if (bk.get("studentId").equals(student) && bk.get("dateFlag").equals(dateFlag)) {
                            items.add(map("timeSeg", bk.get("timeSeg"), "bookStatus", 1, "clickable", 0,
                                    "detail", detail(b, bk, student, true)));
                        }
                    }
                }
            }
            List<Map<String, Object>> days = new ArrayList<>();
            days.add(map("dateSeg", dateSeg(dateFlag), "timeSetted", !items.isEmpty(), "itemList", items));
            return result(map("bindingOffset", 0, "breakFbCredit", 0, "breakOffset", 0,
                    "bookingInfo", map("viewType", viewType, "datas", days,
                            "teacherProfessions", viewType == 0 ? d.professions.getOrDefault(teacher, new ArrayList<>()) : new ArrayList<>())));
        });

        // FreebaoService.getReserveSetting (GetReserveSettingService): query.teacherId,
        // query.dateFlag. Every segment of the day: 10 where the teacher opened it, 1 booked, 0 not.
        b.route("educating/getTeacherBookingSettings.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int teacher = id(req, "query.teacherId");
            int dateFlag = id(req, "query.dateFlag");
            java.util.Set<String> open = d.slots(teacher, dateFlag);
            List<Map<String, Object>> items = new ArrayList<>();
            for (String seg : SEGMENTS) {
                Map<String, Object> bk = d.booking(teacher, dateFlag, seg);
                Map<String, Object> item = map("timeSeg", seg, "bookStatus", bk != null ? 1 : open.contains(seg) ? 10 : 0);
                if (bk != null) item.put("detail", detail(b, bk, -1, false));
                items.add(item);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            days.add(map("dateSeg", dateSeg(dateFlag), "itemList", items));
            return result(map("bookingInfo", map("viewType", 1, "datas", days,
                    "teacherProfessions", d.professions.getOrDefault(teacher, new ArrayList<>()))));
        });

        // FreebaoService.upsertBookingInfo (GetReserveUpsertService): query.teacherId, query.json
        // {"settings":[{"dateFlag":0,"changes":[{"timeSeg":..,"oper":1 open / 0 close}]}]}.
        b.route("educating/upsertTeacherBookingSettings.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            int teacher = id(req, "query.teacherId");
            if (signed == null || signed != teacher) return notSignedIn();
            com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(req.get("query.json")).getAsJsonObject();
            for (com.google.gson.JsonElement day : json.getAsJsonArray("settings")) {
                int dateFlag = day.getAsJsonObject().get("dateFlag").getAsInt();
                for (com.google.gson.JsonElement c : day.getAsJsonObject().getAsJsonArray("changes")) {
                    String seg = c.getAsJsonObject().get("timeSeg").getAsString();
                    if (c.getAsJsonObject().get("oper").getAsInt() == 1) d.slots(teacher, dateFlag).add(seg);
                    else if (d.booking(teacher, dateFlag, seg) == null) d.slots(teacher, dateFlag).remove(seg);
                }
            }
            return Backend.ok();
        });

        // FreebaoService.reserveCourse (ReserveCourseService): query.studentId, query.toTeacherId,
        // query.timeSeg, query.dateSeg, query.courseCategory. Books an open, free segment.
        b.route("educating/bookTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            int student = id(req, "query.studentId");
            if (signed == null || signed != student) return notSignedIn();
            int teacher = id(req, "query.toTeacherId");
            String seg = req.get("query.timeSeg");
            int dateFlag = dateSeg(1).equals(req.get("query.dateSeg")) ? 1 : 0;
            Map<String, Object> taken = d.booking(teacher, dateFlag, seg);
            if (taken != null || !d.slots(teacher, dateFlag).contains(seg)) {
                Map<String, Object> err = Backend.error(taken != null && taken.get("studentId").equals(student) ? 261 : 802, "can't book");
                err.put("result", map("expected", 0));
                err.put("errorInfo", map("cn", "", "en", ""));
                return err;
            }
            int id = b.store.nextId();
            d.bookings.add(map("bookingId", id, "teacherId", teacher, "studentId", student, "dateFlag", dateFlag,
                    "timeSeg", seg, "courseCategory", req.get("query.courseCategory")));
            Map<String, Object> reply = Backend.ok();
            reply.put("bookingId", id);
            reply.put("facePath", "");
            return reply;
        });

        // FreebaoService.cancleReserveCourse (CancelReserveService): query.teacherId or
        // query.studentId, query.id. Either side of the booking may cancel it.
        b.route("educating/cancelBooking.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null) return notSignedIn();
            int id = id(req, "query.id");
            synchronized (d.bookings) {
                for (Map<String, Object> bk : d.bookings) {
                    if (bk.get("bookingId").equals(id) && (bk.get("studentId").equals(signed) || bk.get("teacherId").equals(signed))) {
                        d.bookings.remove(bk);
                        return Backend.ok();
                    }
                }
            }
            return Backend.error(NOT_FOUND, "no such booking");
        });

        // RetrofitService.getTodayTeachingBookOrRoom4T / ...Top4S (ClassTeacherBean,
        // ClassStudentBean): passId, teacherId or studentId. Today's bookings of that side, in
        // time order, as ClassBean; the College tab lists them, isCanIn 1 while the class is open.
        for (String side : new String[]{"teacherId", "studentId"}) {
            b.route(side.equals("teacherId") ? "neweducating/getTodayTeachingBookOrRoom4T.html"
                    : "neweducating/getTodayTeachingBookOrRoomTop4S.html", req -> {
                if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
                int me = id(req, side);
                List<Map<String, Object>> today = new ArrayList<>();
                synchronized (d.bookings) {
                    for (Map<String, Object> bk : d.bookings) {
                        if (bk.get(side).equals(me) && bk.get("dateFlag").equals(0)) {
                            Store.User t = b.store.users.get((Integer) bk.get("teacherId"));
                            Store.User st = b.store.users.get((Integer) bk.get("studentId"));
                            today.add(map("courseId", String.valueOf(bk.get("bookingId")), "roomId", bk.get("bookingId"),
                                    "courseCategory", bk.get("courseCategory"), "teachingTime", dateSeg(0) + " " + bk.get("timeSeg"),
                                    "teacherId", bk.get("teacherId"), "teacherUserId", bk.get("teacherId"),
                                    "teacherName", t == null ? "" : t.nickname, "studentId", bk.get("studentId"),
                                    "studentUserId", bk.get("studentId"), "studentName", st == null ? "" : st.nickname,
                                    "level", 1, "lesson", 1, "isCanIn", open(bk.get("timeSeg").toString()) ? 1 : 0));
                        }
                    }
                }
                today.sort((x, y) -> x.get("teachingTime").toString().compareTo(y.get("teachingTime").toString()));
                return result(map("datas", today));
            });
        }

        // RetrofitService.beginTeaching4T / 4S (TeaClassStartBean, StuClassStartBean): passId,
        // teacherId, studentId, roomId (today's booking). A side enters its booked class while it
        // is open: the first to enter opens the class's record (held), whose id both get as
        // courseId; the student also gets the minutes the room has reported (actualDuration).
        for (String side : new String[]{"teacherId", "studentId"}) {
            b.route(side.equals("teacherId") ? "neweducating/beginTeaching4T.html" : "neweducating/beginTeaching4S.html", req -> {
                Integer signed = b.store.sessions.get(req.get("passId"));
                if (signed == null || signed != id(req, side)) return notSignedIn();
                Map<String, Object> bk = null;
                synchronized (d.bookings) {
                    for (Map<String, Object> o : d.bookings) {
                        if (String.valueOf(o.get("bookingId")).equals(req.get("roomId")) && o.get(side).equals(signed) && o.get("dateFlag").equals(0)) bk = o;
                    }
                }
                if (bk == null) return Backend.error(NOT_FOUND, "no such class today");
                if (!open(bk.get("timeSeg").toString())) return Backend.error(802, "The class opens 5 minutes before " + bk.get("timeSeg"));
                synchronized (bk) {
                    if (bk.get("classId") == null) {
                        bk.put("classId", b.store.nextId());
                        d.held((Integer) bk.get("classId"), (Integer) bk.get("teacherId"), (Integer) bk.get("studentId"), bk.get("courseCategory").toString(), false);
                    }
                }
                Map<String, Object> room = b.store.classRooms.getOrDefault(req.get("roomId"), new LinkedHashMap<>());
                return result(map("courseId", String.valueOf(bk.get("classId")), "actualDuration", String.valueOf(room.getOrDefault("actualDuration", 0))));
            });
        }

        // RetrofitService.getBindBookingInfo (RegularCourseBean): passId, query.studentId; and
        // getTeacherBingBookingInfo (RegularTeacherCourseBean, RegularTeacherCourseFragment):
        // passId, query.teacherId. That side's regular courses, grouped by the other side (a
        // teacher's name for the student, a student's for the teacher), each time with its course's
        // name and the binding's end; isBindingBooking 1 when there are any.
        for (String side : new String[]{"studentId", "teacherId"}) {
            boolean ofStudent = side.equals("studentId");
            b.route(ofStudent ? "educating/getBindBookingInfo.html" : "educating/getTeacherBingBookingInfo.html", req -> {
                if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
                Map<Object, Map<String, Object>> byOther = new LinkedHashMap<>();
                synchronized (d.regulars) {
                    for (Map<String, Object> r : d.regulars) {
                        if (!String.valueOf(r.get(side)).equals(req.get("query." + side))) continue;
                        Object otherId = r.get(ofStudent ? "teacherId" : "studentId");
                        Store.User other = b.store.users.get((Integer) otherId);
                        Map<String, Object> group = byOther.computeIfAbsent(otherId, k -> map(ofStudent ? "teacherName" : "studentName",
                                other == null ? "" : other.nickname, ofStudent ? "teacherFacepath" : "studentFacepath", "", "list", new ArrayList<>()));
                        String name = "";
                        synchronized (d.courses) {
                            for (Map<String, Object> c : d.courses) {
                                if (c.get("courseCategory").equals(r.get("courseCategory"))) name = String.valueOf(c.get(ofStudent ? "cnName" : "enName"));
                            }
                        }
                        @SuppressWarnings("unchecked") List<Object> times = (List<Object>) group.get("list");
                        times.add(map("timeSeg", r.get("timeSeg"), ofStudent ? "cnName" : "enName", name, "bindingEndStr", r.get("bindingEnd")));
                    }
                }
                return result(map("isBindingBooking", byOther.isEmpty() ? 0 : 1, "bindBookingMapList", new ArrayList<>(byOther.values())));
            });
        }
    }

    /** Whether a class of today's segment ("HH:mm-HH:mm") is open now: from 5 minutes before its start to its end. */
    static boolean open(String timeSeg) {
        java.time.LocalTime now = java.time.LocalTime.now();
        int m = now.getHour() * 60 + now.getMinute();
        int from = Integer.parseInt(timeSeg.substring(0, 2)) * 60 + Integer.parseInt(timeSeg.substring(3, 5)) - 5;
        int to = Integer.parseInt(timeSeg.substring(6, 8)) * 60 + Integer.parseInt(timeSeg.substring(9, 11));
        return (m - from + 1440) % 1440 < (to - from + 1440) % 1440;
    }

    /** A class as one side's record shows it: the other side's name as real_name. */
    static Map<String, Object> record(Backend b, Map<String, Object> c, boolean ofStudent) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        Store.User other = b.store.users.get((Integer) c.get(ofStudent ? "teacherId" : "studentId"));
        r.put("real_name", other == null ? "" : other.nickname);
        r.put("facepath", "");
        return r;
    }

    static void registerRecords(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getStudyRecord (GetStudyRecordService) and getFreetalkRecord
        // (GetFreetalkRecordService): query.studentId, query.courseCategory ("" for all),
        // pageSize, pageNumber. The student's classes, or free talks, newest first.
        for (boolean freetalk : new boolean[]{false, true}) {
            b.route(freetalk ? "educating/getStudentFreetalkHistory.html" : "educating/getStudentTeachingHistory.html", req -> {
                Integer signed = b.store.sessions.get(req.get("passId"));
                if (signed == null) return notSignedIn();
                int student = id(req, "query.studentId");
                String category = req.get("query.courseCategory");
                List<Map<String, Object>> rows = new ArrayList<>();
                synchronized (d.classes) {
                    for (Map<String, Object> c : d.classes) {
                        if (c.get("studentId").equals(student) && Boolean.valueOf(freetalk).equals(c.get("isFreetalk"))
                                && (category.isEmpty() || category.equals(c.get("courseCategory")))) {
                            rows.add(0, record(b, c, true));
                        }
                    }
                }
                Map<String, Object> page = page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10));
                page.put("pageSize", req.getLong("pageSize", 10));
                return result(page);
            });
        }

        // GetLearnProgressService / GetStudentAllLevelsService: grade.studentId. Per course the
        // student has had, the level and lesson of the latest class its teacher rated (1-1 before
        // any), of 18 levels of 6 lessons.
        b.route("educating/getStudentLevelInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int student = id(req, "grade.studentId");
            Map<Object, Map<String, Object>> byCourse = new LinkedHashMap<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (!c.get("studentId").equals(student) || Boolean.TRUE.equals(c.get("isFreetalk"))) continue;
                    Map<String, Object> info = byCourse.computeIfAbsent(c.get("courseCategory"), k -> map("courseCategory", k,
                            "level", 1, "lesson", 1, "maxLevel", 18, "lessonPerLevel", 6, "lessonToAdd", 0));
                    if (!Integer.valueOf(0).equals(c.get("teacherAssessed"))) {
                        info.put("level", c.get("level"));
                        info.put("lesson", c.get("lesson"));
                    }
                    info.put("availLevel", info.get("level"));
                    info.put("availLesson", info.get("lesson"));
                }
            }
            return result(map("data", map("levelInfos", new ArrayList<>(byCourse.values()))));
        });

        // FreebaoService.getTeachRecord (GetTeachRecordService): query.teacherId, pageSize,
        // pageNumber, assessFlag (0 all, 1 rated by the teacher, 2 not yet). Newest first.
        b.route("educating/getTeacherTeachingHistory.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null) return notSignedIn();
            int teacher = id(req, "query.teacherId");
            String flag = req.get("assessFlag");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    boolean rated = !Integer.valueOf(0).equals(c.get("teacherAssessed"));
                    if (c.get("teacherId").equals(teacher)
                            && (flag.equals("1") ? rated : !flag.equals("2") || !rated)) {
                        rows.add(0, record(b, c, false));
                    }
                }
            }
            Map<String, Object> page = page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10));
            page.put("pageSize", req.getLong("pageSize", 10));
            return result(page);
        });

        // FreebaoService.getTeacherScore (GetTeacherScoreService): grade.teacherId. The mean of the
        // scores students gave, one decimal; "-1" before any.
        b.route("educating/getTeacherAverScore.html", req -> {
            int teacher = id(req, "grade.teacherId");
            double sum = 0;
            int n = 0;
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (c.get("teacherId").equals(teacher) && !Integer.valueOf(0).equals(c.get("studentAssessed"))) {
                        sum += Double.parseDouble(c.get("score").toString());
                        n++;
                    }
                }
            }
            return result(map("data", map("teacherAverScore", n == 0 ? "-1" : String.valueOf(Math.round(sum / n * 10) / 10.0))));
        });

        // assessTeaching: a class's student rates its teacher (FreebaoService.rateTeacher,
        // RateTeacherService: query.id, query.studentId, grade.score, grade.scomment), or its
        // teacher rates the student (FreebaoService.rateStudent / RetrofitService.rateStudent:
        // query.id, query.teacherId, grade.comment, voc, grammer, pron, perf, level, lesson). Once each.
        b.route("educating/assessTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            Map<String, Object> c = d.heldClass(req.getLong("query.id", -1));
            if (signed == null) return notSignedIn();
            boolean byTeacher = req.params.containsKey("query.teacherId");
            if (c == null || !c.get(byTeacher ? "teacherId" : "studentId").equals(signed)) {
                return Backend.error(NOT_FOUND, "no such class");
            }
            if (!Integer.valueOf(0).equals(c.get(byTeacher ? "teacherAssessed" : "studentAssessed"))) {
                return Backend.error(261, "already rated");
            }
            if (byTeacher) {
                for (String k : new String[]{"comment", "voc", "grammer", "pron", "perf"}) c.put(k, req.get("grade." + k));
                c.put("level", (int) req.getLong("grade.level", 1));
                c.put("lesson", (int) req.getLong("grade.lesson", 1));
                c.put("teacherAssessed", 1);
                return Backend.ok();
            }
            double score = Double.parseDouble(req.get("grade.score"));
            if (score <= 0 || score > 5) return Backend.error(802, "score out of range");
            c.put("score", req.get("grade.score"));
            c.put("scomment", req.get("grade.scomment"));
            c.put("scommentTime", now());
            c.put("studentAssessed", 1);
            return Backend.ok();
        });

        // FreebaoService.getAssessDetail (GetAssessDetailService): grade.studentId or
        // grade.teacherId, grade.teachingId. One class's rates, as either of its two sides.
        b.route("educating/getTeachingAssessDetail.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            Map<String, Object> c = d.heldClass(req.getLong("grade.teachingId", -1));
            if (signed == null) return notSignedIn();
            if (c == null || !(c.get("studentId").equals(signed) || c.get("teacherId").equals(signed))) {
                return Backend.error(NOT_FOUND, "no such class");
            }
            Map<String, Object> data = record(b, c, c.get("studentId").equals(signed));
            data.put("realName", data.get("real_name"));
            return result(map("data", data));
        });

        // FreebaoService.getStudentGrade (GetStudentGradeService): query.id, query.teacherId. The
        // level and lesson the teacher last gave the class's student in its course (0 before any),
        // with no cap from the grade rule (0).
        b.route("educating/retrieveTeachingGrade.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            Map<String, Object> c = d.heldClass(req.getLong("query.id", -1));
            if (signed == null) return notSignedIn();
            if (c == null || !c.get("teacherId").equals(signed)) return Backend.error(NOT_FOUND, "no such class");
            Object level = 0, lesson = 0;
            synchronized (d.classes) {
                for (Map<String, Object> o : d.classes) {
                    if (o != c && o.get("studentId").equals(c.get("studentId")) && o.get("courseCategory").equals(c.get("courseCategory"))
                            && Integer.valueOf(1).equals(o.get("teacherAssessed"))) {
                        level = o.get("level");
                        lesson = o.get("lesson");
                    }
                }
            }
            return result(map("data", map("roleId", 1, "studentId", c.get("studentId"), "level", level, "lesson", lesson,
                    "maxLevel", 0, "maxLesson", 0, "gradeRule", map("topLevel", 0, "topLesson", 0))));
        });
    }

    static void registerClassInfo(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getTeachClsInfo (GetTeachClsInfoService): teacherId. Over the teacher's
        // classes: minutes taught (a class's duration, 25 unless set), of courses and of free talks,
        // the classes that a side broke off, cancelled or was late to (a class's "fault": sBreak,
        // sCancel, sTimeout, tBreak, tCancel, tTimeout), and the teacher's balance.
        b.route("educating/getTeacherClassInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int teacher = id(req, "teacherId");
            int course = 0, talk = 0;
            Map<String, Object> r = map("sBreakCount", 0, "sCancelCount", 0, "sTimeoutCount", 0, "tBreakCount", 0, "tCancelCount", 0, "tTimeoutCount", 0);
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (!c.get("teacherId").equals(teacher)) continue;
                    int minutes = ((Number) c.getOrDefault("duration", 25)).intValue();
                    if (Boolean.TRUE.equals(c.get("isFreetalk"))) talk += minutes; else course += minutes;
                    if (c.get("fault") != null) r.merge(c.get("fault") + "Count", 1, (x, y) -> (Integer) x + 1);
                }
            }
            r.putAll(map("totalDuration", course + talk, "totalDurationRepr", (course + talk) / 60 + "h" + (course + talk) % 60 + "m",
                    "teachingDuration", course, "freetalkDuration", talk, "fbCredit", fmt(d.wallet(teacher).balance())));
            return result(r);
        });

        // RetrofitService.getPlaybackInfoList (ClassHistoryBean): passId, studentId. The student's
        // classes that were recorded (mp4Url set), newest first, as HistoryBean.
        b.route("neweducating/getPlaybackInfoList.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int student = id(req, "studentId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    Object mp4 = c.get("mp4Url");
                    if (c.get("studentId").equals(student) && mp4 != null && !mp4.toString().isEmpty()) {
                        Store.User t = b.store.users.get((Integer) c.get("teacherId"));
                        rows.add(0, map("id", c.get("id"), "bookingId", c.get("id"), "url", mp4, "mp4Url", mp4,
                                "courseCategory", c.get("courseCategory"), "realName", t == null ? "" : t.nickname,
                                "teacherUserId", c.get("teacherId"), "teacherFacepath", "", "level", c.get("level"),
                                "lesson", c.get("lesson"), "createTime", c.get("createTime")));
                    }
                }
            }
            return result(map("datas", rows));
        });

        // RetrofitService.getTeachingInformationList (TeachingRecordBean): passId, teacherId,
        // dateSeg ("yyyy-MM"), pageSize, pageNumber. The teacher's classes of that month, newest
        // first, as RecordBean.
        b.route("neweducating/getTeachingInformationList.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int teacher = id(req, "teacherId");
            String month = req.get("dateSeg");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    String time = c.get("createTime").toString();
                    if (c.get("teacherId").equals(teacher) && time.startsWith(month)) {
                        Store.User st = b.store.users.get((Integer) c.get("studentId"));
                        rows.add(0, map("facepath", "", "bookMonth", month, "bookTime", time,
                                "realName", st == null ? "" : st.nickname, "courseCatagory", c.get("courseCategory"),
                                "level", c.get("level"), "lesson", c.get("lesson"), "studentId", c.get("studentId"),
                                "teacherId", teacher, "actualDuration", c.getOrDefault("duration", 25),
                                "teachingStatus", 2, "bookStatus", 1));
                    }
                }
            }
            return result(page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10)));
        });
    }

    /** The Monday of this week, "yyyy-MM-dd". */
    static String weekStart() {
        java.time.LocalDate today = java.time.LocalDate.now();
        return today.minusDays(today.getDayOfWeek().getValue() - 1).toString();
    }

    static void registerLeave(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getLatestSpcInfo (GetCurLeaveInfoService): query.studentId. The student's
        // package: leaves taken and allowed, their history, and leaveFlag: 0 may ask, 1 all used,
        // 2 asked this week. 513 without a package.
        b.route("packageclass/getCurLeaveInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            Map<String, Object> p = d.packages.get(id(req, "query.studentId"));
            if (p == null) return Backend.error(513, "no class package");
            @SuppressWarnings("unchecked") List<Map<String, Object>> leaves = (List<Map<String, Object>>) p.get("leaves");
            boolean thisWeek = false;
            synchronized (leaves) {
                for (Map<String, Object> l : leaves) thisWeek |= weekStart().equals(l.get("weekStart"));
            }
            int total = (Integer) p.get("totalLeaveCount");
            String flag = thisWeek ? "2" : leaves.size() >= total ? "1" : "0";
            return result(map("leaveHistory", new ArrayList<>(leaves), "totalLeaveCount", String.valueOf(total),
                    "leaveCount", String.valueOf(leaves.size()), "spcId", String.valueOf(p.get("spcId")), "leaveFlag", flag));
        });

        // FreebaoService.askForLeave (AskForLeaveService): query.userId, query.id (the package),
        // query.leaveCount. Takes one leave this week: 517 if one was taken, 518 if none is left.
        b.route("packageclass/askForLeave.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null || signed != id(req, "query.userId")) return notSignedIn();
            Map<String, Object> p = d.packages.get(signed);
            if (p == null || !String.valueOf(p.get("spcId")).equals(req.get("query.id"))) return Backend.error(513, "no class package");
            @SuppressWarnings("unchecked") List<Map<String, Object>> leaves = (List<Map<String, Object>>) p.get("leaves");
            synchronized (leaves) {
                for (Map<String, Object> l : leaves) {
                    if (weekStart().equals(l.get("weekStart"))) return Backend.error(517, "already on leave this week");
                }
                if (leaves.size() >= (Integer) p.get("totalLeaveCount")) return Backend.error(518, "no leave left");
                leaves.add(map("count", String.valueOf(leaves.size() + 1), "weekStart", weekStart(), "lastUpdate", now()));
            }
            return Backend.ok();
        });
    }

    static void registerCourses(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getCourseIntroData (GetCourseIntroService): passId, userId. The courses,
        // each with totalCount, the number of students who have had a class of it.
        b.route("educating/getCourseCategoryInfo.html", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.courses) {
                for (Map<String, Object> c : d.courses) {
                    java.util.Set<Object> students = new java.util.HashSet<>();
                    synchronized (d.classes) {
                        for (Map<String, Object> held : d.classes) {
                            if (c.get("courseCategory").equals(held.get("courseCategory"))) students.add(held.get("studentId"));
                        }
                    }
                    Map<String, Object> row = new LinkedHashMap<>(c);
                    row.put("introPicUrls", Backend.GSON.toJson(c.getOrDefault("introPicUrls", new ArrayList<>())));
                    row.put("totalCount", String.valueOf(students.size()));
                    rows.add(row);
                }
            }
            return result(map("data", map("ccInfos", rows)));
        });
    }

    /** The teachers whose professions hold the course category. */
    static int teachersOf(Data d, String category) {
        int n = 0;
        for (List<Map<String, Object>> ps : d.professions.values()) {
            boolean teaches = false;
            for (Map<String, Object> p : ps) teaches |= ((List<?>) p.get("courseCategories")).contains(category);
            if (teaches) n++;
        }
        return n;
    }

    static void registerStart(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getCollegeLanguage (GetCourseCategoryService): passId, userId. The
        // courses grouped by their "lang", each group's courseCategories as a JSON string.
        b.route("educating/getAllCourseCategories.html", req -> {
            Map<String, List<Map<String, Object>>> byLang = new LinkedHashMap<>();
            synchronized (d.courses) {
                for (Map<String, Object> c : d.courses) {
                    byLang.computeIfAbsent(String.valueOf(c.get("lang")), k -> new ArrayList<>()).add(map(
                            "courseCategory", c.get("courseCategory"), "category", c.get("courseCategory"),
                            "cnName", c.get("cnName"), "enName", c.get("enName"), "desp", "",
                            "isFreetalk", Boolean.TRUE.equals(c.get("isFreetalk")), "unitPrice", c.getOrDefault("unitPrice", "0")));
                }
            }
            List<Map<String, Object>> langs = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byLang.entrySet()) {
                langs.add(map("lang", e.getKey(), "enName", e.getKey(), "cnName", e.getKey(), "desp", "", "imageUrl", "",
                        "courseCategories", Backend.GSON.toJson(e.getValue())));
            }
            return result(map("data", map("needUpdate", true, "langs", langs)));
        });

        // FreebaoService.startCourse (StartCourseService): query.studentId, query.courseCategory,
        // device. Opens a course that waits for a teacher; interestingCount is how many teach it.
        b.route("educating/createTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null || signed != id(req, "query.studentId")) return notSignedIn();
            String category = req.get("query.courseCategory");
            int teachers = teachersOf(d, category);
            if (teachers == 0) return Backend.error(802, "no teacher teaches " + category);
            int id = b.store.nextId();
            Map<String, Object> t = map("id", id, "teachingNo", String.format("T%08d", id), "studentId", signed,
                    "courseCategory", category, "createTime", now(), "status", "waiting");
            d.teachings.add(t);
            return result(map("data", map("id", String.valueOf(id), "teachingNo", t.get("teachingNo"), "createTime", t.get("createTime"),
                    "interestingCount", String.valueOf(teachers), "teacherUserId", "")));
        });

        // FreebaoService.cancelCourse (CancelCourseService): query.studentId or query.teacherId,
        // query.id. The student who opened a waiting course takes it back.
        b.route("educating/cancelTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null) return notSignedIn();
            long id = req.getLong("query.id", -1);
            synchronized (d.teachings) {
                for (Map<String, Object> t : d.teachings) {
                    if (((Integer) t.get("id")) == id && t.get("studentId").equals(signed) && "waiting".equals(t.get("status"))) {
                        t.put("status", "cancelled");
                        return Backend.ok();
                    }
                }
            }
            return Backend.error(NOT_FOUND, "no such waiting course");
        });

        // FreebaoService.getCurrentCourse (GetCurrentCoursesService) and CourseListFragmentNew:
        // query.teacherId, query.courseCategory ("" for all), pageSize, pageNumber. The waiting
        // courses the teacher teaches, newest first.
        b.route("educating/getTeachingInfos.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            List<Map<String, Object>> mine = d.professions.getOrDefault(id(req, "query.teacherId"), new ArrayList<>());
            String category = req.get("query.courseCategory");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.teachings) {
                for (Map<String, Object> t : d.teachings) {
                    boolean teaches = false;
                    for (Map<String, Object> p : mine) teaches |= ((List<?>) p.get("courseCategories")).contains(t.get("courseCategory"));
                    if (teaches && "waiting".equals(t.get("status")) && (category.isEmpty() || category.equals(t.get("courseCategory")))) {
                        Store.User st = b.store.users.get((Integer) t.get("studentId"));
                        rows.add(0, map("id", String.valueOf(t.get("id")), "courseCategory", t.get("courseCategory"),
                                "studentId", String.valueOf(t.get("studentId")), "userId", String.valueOf(t.get("studentId")),
                                "realName", st == null ? "" : st.nickname, "facePath", "", "lastUpdate", t.get("createTime"),
                                "isBooking", false, "isFreetalk", false, "level", "1", "lesson", "1"));
                    }
                }
            }
            Map<String, Object> page = page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10));
            page.put("pageSize", req.getLong("pageSize", 10));
            return result(page);
        });

        // FreebaoService.grabCourse (GrabCourseService) and CourseListFragmentNew: query.teacherId,
        // query.id. A teacher takes a waiting course: it gets a room, and the answer is the
        // teacher's card (OkHttp3Utils.grabCourseJson) that the calling screen sends the student.
        b.route("educating/grabTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null || signed != id(req, "query.teacherId")) return notSignedIn();
            Map<String, Object> t = teaching(d, req.getLong("query.id", -1));
            if (t == null || "cancelled".equals(t.get("status"))) return Backend.error(258, "no such course");
            synchronized (t) {
                if (!"waiting".equals(t.get("status"))) return Backend.error(257, "another teacher took it");
                t.put("status", "grabbed");
                t.put("teacherId", signed);
                t.put("roomId", String.valueOf(b.store.nextId()));
            }
            double sum = 0;
            int held = 0, rated = 0;
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (!c.get("teacherId").equals(signed)) continue;
                    held++;
                    if (!Integer.valueOf(0).equals(c.get("studentAssessed"))) {
                        sum += Double.parseDouble(c.get("score").toString());
                        rated++;
                    }
                }
            }
            return result(map("data", map("roomId", t.get("roomId"), "lastUpdate", now(), "device", "android",
                    "roleId", signed, "realName", b.store.users.get(signed).nickname, "age", 0, "gender", 0,
                    "score", rated == 0 ? "0" : String.valueOf(Math.round(sum / rated * 10) / 10.0), "coursesCount", held,
                    "isBooking", false, "isFreetalk", false, "isTrial", false, "duration", 25,
                    "introUrl", "/educating/courseIntro.html?courseId=" + t.get("id"), "fullIntroUrl", "",
                    "teacherCourseCategories", new ArrayList<>())));
        });

        // FreebaoService.startTeach (CourseStartService, doFilePost): query.studentId, query.id,
        // query.grabTeacherId, query.roomId. The student takes the teacher who called: the class starts.
        b.route("educating/startTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null || signed != id(req, "query.studentId")) return notSignedIn();
            Map<String, Object> t = teaching(d, req.getLong("query.id", -1));
            if (t == null || !signed.equals(t.get("studentId"))) return Backend.error(258, "no such course");
            synchronized (t) {
                if (!"grabbed".equals(t.get("status")) || !t.get("teacherId").equals(id(req, "query.grabTeacherId"))
                        || !t.get("roomId").equals(req.get("query.roomId"))) return Backend.error(768, "not called by this teacher");
                t.put("status", "started");
            }
            return Backend.ok();
        });

        // FreebaoService.rejectGrabCourse (RejectGrabCourseService): query.teacherId or
        // query.studentId, query.id. The teacher gives up, or the student turns the teacher down,
        // before the class starts: the course waits for a teacher again.
        b.route("educating/rejectTeaching.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null) return notSignedIn();
            Map<String, Object> t = teaching(d, req.getLong("query.id", -1));
            if (t == null) return Backend.error(258, "no such course");
            synchronized (t) {
                if (!"grabbed".equals(t.get("status")) || !(signed.equals(t.get("teacherId")) || signed.equals(t.get("studentId")))) {
                    return Backend.error(768, "not taken");
                }
                t.put("status", "waiting");
                t.remove("teacherId");
                t.remove("roomId");
            }
            return Backend.ok();
        });

        // FreebaoService.getTeachingStatus (GetCourseTeachingStatusService): query.id. The calling
        // screen asks whether the course it took is still its own: result/data/teachingStatus.
        b.route("educating/getTeachingStatus.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            if (signed == null) return notSignedIn();
            Map<String, Object> t = teaching(d, req.getLong("query.id", -1));
            if (t == null) return Backend.error(258, "no such course");
            if (!signed.equals(t.get("teacherId")) && !signed.equals(t.get("studentId"))) return Backend.error(768, "not yours");
            if (!"grabbed".equals(t.get("status")) && !"started".equals(t.get("status"))) return Backend.error(768, String.valueOf(t.get("status")));
            return result(map("data", map("teachingStatus", t.get("status"))));
        });
    }

    /** The course students asked to start with the id, or null. */
    static Map<String, Object> teaching(Data d, long id) {
        synchronized (d.teachings) {
            for (Map<String, Object> t : d.teachings) if (((Integer) t.get("id")) == id) return t;
        }
        return null;
    }

    static void registerAi(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getAiTemplates (GetAiTemplatesService): passId, userId. The test's lesson,
        // cost (consumeFb) and sentences (aiListMap).
        b.route("ai/getAiTemplates.html", req -> {
            if (user(b, req, "userId") == null) return notSignedIn();
            return result(map("courseType", "1", "courseCategory", d.aiCourse, "level", d.aiLevel, "lesson", d.aiLesson,
                    "shareUrl", "", "consumeFb", fmt(d.aiFee), "aiListMap", new ArrayList<>(d.aiSentences)));
        });

        // FreebaoService.aiStartTest (AiStartTestService): query.userId, query.level, query.lesson.
        // Pays the test from the wallet; 260 when the balance is short.
        b.route("ai/aiStartTest.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            if (w.balance() < d.aiFee) return Backend.error(260, "The balance is not enough for the AI test");
            w.trade(d.aiFee, false, "ai", "AI test " + req.get("query.level") + "-" + req.get("query.lesson"));
            return Backend.ok();
        });

        // FreebaoService.uploadAiScore (UploadAiScoreService): query.userId, query.aId,
        // query.aiXml, the evaluation's result for one sentence.
        b.route("ai/getAiReadScore.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            d.aiResults.put(u.userId + ":" + req.get("query.aId"), req.get("query.aiXml"));
            return Backend.ok();
        });
    }

    static void registerProfiles(Backend b) {
        Data d = b.store.college;

        // AddStudentService: passId, student.userId, student.realName, student.goals and one
        // courseCategories per course. Makes the user a student; result/data: roleId 1, studentId.
        b.route("educating/addStudent.html", req -> {
            Store.User u = user(b, req, "student.userId");
            if (u == null) return notSignedIn();
            if (req.get("student.realName").trim().isEmpty()) return Backend.error(802, "name required");
            Map<String, Object> st = d.students.computeIfAbsent(u.userId, k -> map("studentId", u.userId));
            st.put("realName", req.get("student.realName"));
            st.put("goals", req.get("student.goals"));
            st.put("courseCategories", req.all.getOrDefault("courseCategories", new ArrayList<>()));
            return result(map("data", map("roleId", 1, "studentId", String.valueOf(st.get("studentId")))));
        });

        // UpdateStuInfoService: student.id, student.realName, student.goals, courseCategories.
        b.route("educating/updateStudent.html", req -> {
            Integer signed = b.store.sessions.get(req.get("passId"));
            Map<String, Object> st = signed == null ? null : d.students.get(signed);
            if (st == null || !String.valueOf(st.get("studentId")).equals(req.get("student.id"))) return notSignedIn();
            st.put("realName", req.get("student.realName"));
            st.put("goals", req.get("student.goals"));
            st.put("courseCategories", req.all.getOrDefault("courseCategories", new ArrayList<>()));
            return Backend.ok();
        });

        // FreebaoService.getStuProfile (GetStuProfileService): query.userId, query.roleId,
        // studentId. The student's profile, its courses grouped by language.
        b.route("educating/getBasicUserInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            Map<String, Object> st = null;
            for (Map<String, Object> s2 : d.students.values()) {
                if (String.valueOf(s2.get("studentId")).equals(req.get("studentId"))) st = s2;
            }
            if (st == null) return Backend.error(NOT_FOUND, "no such student");
            return result(map("data", map("birthday", "", "realName", st.get("realName"), "courseCategories", byLang(d, st),
                    "profession", "", "goals", st.get("goals"))));
        });
    }

    /** A student's courses grouped by their language: [{lang, categories}]. */
    static List<Map<String, Object>> byLang(Data d, Map<String, Object> st) {
        Map<String, List<Object>> byLang = new LinkedHashMap<>();
        for (Object c : (List<?>) st.get("courseCategories")) {
            String lang = "";
            synchronized (d.courses) {
                for (Map<String, Object> course : d.courses) if (String.valueOf(course.get("courseCategory")).equals(c)) lang = String.valueOf(course.get("lang"));
            }
            byLang.computeIfAbsent(lang, k -> new ArrayList<>()).add(Integer.valueOf(c.toString()));
        }
        List<Map<String, Object>> courses = new ArrayList<>();
        byLang.forEach((lang, cs) -> courses.add(map("lang", lang, "categories", cs)));
        return courses;
    }

    static void registerTab(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getStarLive (StarLiveService): passId. The star lists of the College tab:
        // the students' lives (stuMapList; wcStatus 1 on the air, 2 a playback, 0 over) and the
        // teachers, most minutes taught first (teaMapList).
        b.route("activity/getAllStarUser.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            List<Map<String, Object>> kids = new ArrayList<>();
            synchronized (b.store.webcasts) {
                for (Map<String, Object> w : b.store.webcasts) {
                    if (!d.students.containsKey(Integer.valueOf(String.valueOf(w.get("userId"))))) continue;
                    kids.add(map("wcId", w.get("wcId"), "userId", w.get("userId"), "cname", w.get("realName"), "title", w.getOrDefault("actName", ""),
                            "imgUrl", w.getOrDefault("bgUrl", ""), "playbackUrl", w.getOrDefault("playbackUrl", ""),
                            "wcStatus", "2".equals(w.get("wcStatus")) ? 1 : Boolean.TRUE.equals(w.get("isPlayback")) ? 2 : 0));
                }
            }
            List<Map<String, Object>> teachers = new ArrayList<>();
            for (Integer id : new java.util.TreeSet<>(d.professions.keySet())) {
                int minutes = 0;
                synchronized (d.classes) {
                    for (Map<String, Object> c : d.classes) if (c.get("teacherId").equals(id)) minutes += ((Number) c.getOrDefault("duration", 25)).intValue();
                }
                Store.User t = b.store.users.get(id);
                String name = t == null ? "" : t.nickname;
                teachers.add(map("userId", id, "userName", name, "title", name, "totalDuration", minutes, "userFacePath", ""));
            }
            teachers.sort((x, y) -> (Integer) y.get("totalDuration") - (Integer) x.get("totalDuration"));
            return result(map("stuMapList", kids, "teaMapList", teachers));
        });

        // FreebaoService.getCourseAdv (GetCourseAdvService): passId, userId. The announcements
        // (publicity, the tab's banner) and their titles (datas, its ticker).
        b.route("educating/getLatestTeachingAnncmnts.html", req -> {
            if (user(b, req, "userId") == null) return notSignedIn();
            List<Object> titles = new ArrayList<>();
            List<Map<String, Object>> all = new ArrayList<>(d.announcements);
            for (Map<String, Object> a : all) titles.add(a.get("title"));
            return result(map("datas", titles, "publicity", all));
        });

        // FreebaoService.getStudentVipType (GetStudentVipTypeService): passId, query.userId. A
        // student with a class package is a VIP (vipType 1), else 0.
        b.route("educating/getStudentVipInfo.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            return result(map("vipType", d.packages.containsKey(u.userId) ? "1" : "0"));
        });

        // FreebaoService.beforeStartNormalCourse (BeforeStartNormalCourseService): passId,
        // query.studentId. The student's courses by language and the latest recorded class (classVid).
        b.route("educating/getTeachingAccessInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            Map<String, Object> st = null;
            for (Map<String, Object> s2 : d.students.values()) if (String.valueOf(s2.get("studentId")).equals(req.get("query.studentId"))) st = s2;
            if (st == null) return Backend.error(NOT_FOUND, "no such student");
            Map<String, Object> data = map("courseCategories", byLang(d, st));
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (c.get("studentId").equals(st.get("studentId")) && c.get("mp4Url") != null) {
                        Store.User t = b.store.users.get((Integer) c.get("teacherId"));
                        data.put("classVid", map("id", c.get("id"), "level", c.get("level"), "lesson", c.get("lesson"), "courseCategory", c.get("courseCategory"),
                                "url", c.get("mp4Url"), "mp4Url", c.get("mp4Url"), "realName", t == null ? "" : t.nickname));
                    }
                }
            }
            return result(map("data", data));
        });

        // FreebaoService.getTeacherComment (GetTeacherCommentService): passId, query.teacherId,
        // pageSize, pageNumber. The rates students gave the teacher's classes, newest first.
        b.route("educating/getTeacherCommentHistory.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            int teacher = id(req, "query.teacherId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (!c.get("teacherId").equals(teacher) || Integer.valueOf(0).equals(c.get("studentAssessed"))) continue;
                    Store.User st = b.store.users.get((Integer) c.get("studentId"));
                    rows.add(0, map("id", c.get("id"), "courseCategory", c.get("courseCategory"), "studentId", c.get("studentId"),
                            "realName", st == null ? "" : st.nickname, "score", c.get("score"), "scomment", c.get("scomment"),
                            "scommentTime", c.getOrDefault("scommentTime", c.get("createTime"))));
                }
            }
            Map<String, Object> page = page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 10));
            page.put("pageSize", req.getLong("pageSize", 10));
            return result(page);
        });

        // FreebaoService.getTeacherWithdrawDetails (GetTeacherWithdrawDetails): passId, userId. A
        // teacher's course account: the balance (fbCredit), the earnings that can be cashed out
        // (withdrawFee), the cash-out account and its limits; 272 for one who is no teacher.
        b.route("educating/getTeacherWithdrawDetails.html", req -> {
            Store.User u = user(b, req, "userId");
            if (u == null) return notSignedIn();
            if (!d.isTeacher(u.userId)) return Backend.error(272, "not a verified teacher");
            Wallet w = d.wallet(u.userId);
            return result(map("minThreshold", "100", "maxThreshold", "20000", "rate", "1", "fbCredit", fmt(w.balance()),
                    "withdrawFee", fmt(w.earned), "userId", u.userId, "account", w.account, "type", w.accountType));
        });

        // FreebaoService.getStudentPackageClassData (GetStudentPackageClassDataService): passId,
        // query.studentId. The class package's use: its FB credit left of its price, the classes
        // held of its classes, the weeks with a class of its teaching weeks, and the weeks used
        // (with a class or on leave) of all its weeks (its teaching weeks and the leaves taken).
        b.route("packageclass/getLatestSpcInfo.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return notSignedIn();
            Map<String, Object> p = d.packages.get(id(req, "query.studentId"));
            if (p == null) return Backend.error(513, "no class package");
            int used = 0, total = ((Number) p.getOrDefault("teachingCount", 0)).intValue();
            java.util.Set<java.time.LocalDate> weeks = new java.util.HashSet<>();
            synchronized (d.classes) {
                for (Map<String, Object> c : d.classes) {
                    if (!c.get("studentId").equals(id(req, "query.studentId")) || Boolean.TRUE.equals(c.get("isFreetalk"))) continue;
                    used++;
                    java.time.LocalDate day = java.time.LocalDate.parse(c.get("createTime").toString().substring(0, 10));
                    weeks.add(day.minusDays(day.getDayOfWeek().getValue() - 1));
                }
            }
            double price = ((Number) p.getOrDefault("fbCredit", 0)).doubleValue();
            int teachingWeeks = ((Number) p.getOrDefault("teachingWeeks", 0)).intValue(), leaves = ((List<?>) p.get("leaves")).size();
            return result(map("fbCredit", price, "remainingFbCredit", total == 0 ? 0 : price * Math.max(total - used, 0) / total,
                    "usedCount", String.valueOf(used), "totalTeachingCount", String.valueOf(total),
                    "usedTeachingWeekCount", String.valueOf(weeks.size()), "teachingWeekCount", String.valueOf(teachingWeeks),
                    "usedWeekCount", String.valueOf(weeks.size() + leaves), "weekCount", String.valueOf(teachingWeeks + leaves)));
        });
    }

    static String fmt(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0);
    }
}
