// Stand-in for the app's backend: teacher training (the teacher/*.html calls of FreebaoService that
// TearcherTrainIndex, TrainingActivity, ReviewActivity, UnderlineActivity and CashoutActivity make).
// A user adds teachers to train and recruits teachers; the teachers his recruits train are his
// "underline". Each finished training, recruit and underline teacher earns a fixed fee in USD.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Training {
    /** The fees, in USD a person. */
    static final int TRAINING_PRICE = 50, RECRUIT_PRICE = 30, UNDERLINE_PRICE = 10;
    /** The least and most that one cash-out may take, in USD. */
    static final int MIN_CASHOUT = 10, MAX_CASHOUT = 1000;
    /** The app's codes: already trained or recruited, no such teacher, not oneself / not now. */
    static final int ALREADY = 0x200, NO_TEACHER = 0x113, REFUSED = 0x322;

    /** One training (or recruit) of a teacher (userId) by a user (byUserId). */
    static final class Entry {
        int id;
        int userId;
        int byUserId;
        String remarks;
        String createTime;
        int status;
    }

    final List<Entry> trainings = Collections.synchronizedList(new ArrayList<>());
    final List<Entry> recruits = Collections.synchronizedList(new ArrayList<>());
    /** USD taken out so far, by user id. */
    final Map<Integer, Double> withdrawn = new ConcurrentHashMap<>();

    private final Backend b;

    private Training(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        Training t = new Training(b);
        b.training = t;
        // GetTrainingInfoService: passId, query.recruitUserId. Counts, unit prices and fees.
        b.route("teacher/getMyRecruitTraingInfo.html", req -> Backend.asSignedIn(b.store, req, "query.recruitUserId", me -> {
            int training = t.done(me), recruit = t.mine(t.recruits, me).size(), underline = t.underline(me);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("traingCount", training);
            r.put("recruitCount", recruit);
            r.put("underlineCount", underline);
            r.put("traingUnitPrice", TRAINING_PRICE);
            r.put("recruitUnitPrice", RECRUIT_PRICE);
            r.put("underlineUnitPrice", UNDERLINE_PRICE);
            r.put("traingTotleFee", training * TRAINING_PRICE);
            r.put("recruitTotleFee", recruit * RECRUIT_PRICE);
            r.put("underlineTotleFee", underline * UNDERLINE_PRICE);
            r.put("totleFee", t.earned(me));
            return result(r);
        }));
        // GetWithDrawInfoService: passId, query.userId. What was earned, taken out and is left.
        b.route("teacher/getFissionRewardWithdrawDetails.html", req -> Backend.asSignedIn(b.store, req, "query.userId", me -> {
            double out = t.withdrawn.getOrDefault(me, 0.0);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("minThreshold", MIN_CASHOUT);
            r.put("maxThreshold", MAX_CASHOUT);
            r.put("totalFee", t.earned(me));
            r.put("withdrawnFee", out);
            r.put("withdrawableFee", t.earned(me) - out);
            return result(r);
        }));
        // GetMyTeacherService / GetMyTeacherRecruitService: a page of my teachers, newest first.
        b.route("teacher/getMyTeacherTraing.html", req -> Backend.asSignedIn(b.store, req, "query.traingUserId",
                me -> page(req, t.rows(t.mine(t.trainings, me), "traingRemarks"))));
        b.route("teacher/getMyTeacherRecruit.html", req -> Backend.asSignedIn(b.store, req, "query.recruitUserId",
                me -> page(req, t.rows(t.mine(t.recruits, me), "recruitRemarks"))));
        // GetMyTeacherUnderlineService: my recruits, each with the teachers it trains ("underline").
        b.route("teacher/getMyTeacherUnderline.html", req -> Backend.asSignedIn(b.store, req, "query.recruitUserId", me -> {
            List<Map<String, Object>> rows = t.rows(t.mine(t.recruits, me), "recruitRemarks");
            for (Map<String, Object> row : rows) {
                row.put("underline", t.rows(t.mine(t.trainings, Integer.parseInt((String) row.get("userId"))), "traingRemarks"));
            }
            return page(req, rows);
        }));
        // AddTeacherTrainingService / AddTeacherRecruitService: passId, query.userId (the teacher),
        // query.traingUserId or query.recruitUserId (me), the remarks.
        b.route("teacher/addTeacherTraing.html", req -> Backend.asSignedIn(b.store, req, "query.traingUserId",
                me -> t.add(t.trainings, me, req.get("query.userId"), req.get("query.traingRemarks"))));
        b.route("teacher/addTeacherRecruit.html", req -> Backend.asSignedIn(b.store, req, "query.recruitUserId",
                me -> t.add(t.recruits, me, req.get("query.userId"), req.get("query.recruitRemarks"))));
        // FinishTrainingService: passId, query.userId (the teacher), query.traingUserId (me).
        b.route("teacher/finishTraing.html", req -> Backend.asSignedIn(b.store, req, "query.traingUserId", me -> {
            for (Entry e : t.mine(t.trainings, me)) {
                if (String.valueOf(e.userId).equals(req.get("query.userId")) && e.status == 0) {
                    e.status = 1;
                    return Backend.ok();
                }
            }
            return Backend.error(NO_TEACHER, "no such training");
        }));
        // DeleteTrainingService / DeleteRecruitService: passId, query.id. A teacher still in
        // training, or a recruit who trains teachers, stays.
        b.route("teacher/deleteTraing.html", req -> t.delete(req, t.trainings));
        b.route("teacher/deleteRecruit.html", req -> t.delete(req, t.recruits));
    }

    /** Cashes the amount of the user's training fees out to the bound account (College's withdraw, category 3). */
    Object cashOut(int me, double amount, String account, int notEnough) {
        synchronized (withdrawn) {
            if (account.isEmpty() || amount <= 0 || amount > earned(me) - withdrawn.getOrDefault(me, 0.0)) {
                return Backend.error(notEnough, "not enough to cash out");
            }
            withdrawn.merge(me, amount, Double::sum);
        }
        return Backend.ok();
    }

    private List<Entry> mine(List<Entry> list, int me) {
        List<Entry> out = new ArrayList<>();
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).byUserId == me) out.add(list.get(i));
        }
        return out;
    }

    private int done(int me) {
        int n = 0;
        for (Entry e : mine(trainings, me)) if (e.status == 1) n++;
        return n;
    }

    private int underline(int me) {
        int n = 0;
        for (Entry r : mine(recruits, me)) n += done(r.userId);
        return n;
    }

    private int earned(int me) {
        return done(me) * TRAINING_PRICE + mine(recruits, me).size() * RECRUIT_PRICE + underline(me) * UNDERLINE_PRICE;
    }

    private Object add(List<Entry> list, int me, String teacher, String remarks) {
        Store.User u;
        try {
            u = b.store.users.get(Integer.parseInt(teacher));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) return Backend.error(NO_TEACHER, "no such teacher");
        if (u.userId == me) return Backend.error(REFUSED, "not yourself");
        synchronized (list) {
            for (Entry e : list) if (e.userId == u.userId) return Backend.error(ALREADY, "already listed");
            Entry e = new Entry();
            e.id = b.store.nextId();
            e.userId = u.userId;
            e.byUserId = me;
            e.remarks = remarks;
            e.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            list.add(e);
        }
        return Backend.ok();
    }

    private Object delete(Request req, List<Entry> list) {
        Integer me = b.store.sessions.get(req.get("passId"));
        if (me == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
        for (Entry e : mine(list, me)) {
            if (String.valueOf(e.id).equals(req.get("query.id"))) {
                boolean busy = list == trainings ? e.status == 0 : !mine(trainings, e.userId).isEmpty();
                if (busy) return Backend.error(REFUSED, "can't be deleted now");
                list.remove(e);
                return Backend.ok();
            }
        }
        return Backend.error(NO_TEACHER, "no such entry");
    }

    /** The entries in the shape JSONUtils.parseMyTeacherJson reads (remarks: traing… or recruit…). */
    private List<Map<String, Object>> rows(List<Entry> entries, String remarksKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry e : entries) {
            Store.User u = b.store.users.get(e.userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", e.id);
            row.put("userId", String.valueOf(e.userId));
            row.put("realName", u == null ? "" : u.nickname);
            row.put("facepath", "");
            row.put("createTime", e.createTime);
            row.put("auditStatus", 0);
            row.put("traingStatus", remarksKey.startsWith("traing") ? e.status : trained(e.userId) ? 1 : 0);
            row.put(remarksKey, e.remarks);
            rows.add(row);
        }
        return rows;
    }

    /** Whether the teacher has finished a training. */
    private boolean trained(int userId) {
        synchronized (trainings) {
            for (Entry e : trainings) if (e.userId == userId && e.status == 1) return true;
        }
        return false;
    }

    /** One page (pageNumber, pageSize) of the rows: result.datas, pageNumber and totalPage. */
    private static Map<String, Object> page(Request req, List<Map<String, Object>> rows) {
        return result(College.page(rows, req.getLong("pageNumber", 1), req.getLong("pageSize", 20)));
    }

    private static Map<String, Object> result(Object r) {
        Map<String, Object> out = Backend.ok();
        out.put("result", r);
        return out;
    }
}
