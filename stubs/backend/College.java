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

    private College() {}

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
        Integer id = b.store.sessions.get(req.get("passId"));
        if (id == null || !String.valueOf(id).equals(req.get(idField))) return null;
        return b.store.users.get(id);
    }

    static Map<String, Object> notSignedIn() {
        return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
    }

    static void register(Backend b) {
        Data d = b.store.college;

        // FreebaoService.getFBCredit (GetFBCreditService): passId, userId. result/data: fbCredit,
        // topUpCensFb, giftCensFb, agreeFlag.
        b.route("educating/getUserAccountNew.html", req -> {
            Store.User u = user(b, req, "userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            return result(map("data", map("fbCredit", w.balance(), "topUpCensFb", w.topUp,
                    "giftCensFb", w.gift, "agreeFlag", true)));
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

        // FreebaoService.getAccountInfo (GetAccountInfo): passId, query.userId. The cash-out view
        // of the wallet: earnings (wcCredit), balance, the bound account and its limits.
        b.route("webcast/getAccountInfo.html", req -> {
            Store.User u = user(b, req, "query.userId");
            if (u == null) return notSignedIn();
            Wallet w = d.wallet(u.userId);
            return result(map("minThreshold", "100", "maxThreshold", "20000", "wcCredit", fmt(w.earned),
                    "fbBirdRate", "1", "fbCredit", fmt(w.balance()), "exFbCredit", fmt(w.balance()),
                    "birdCredit", 0, "userId", u.userId, "account", w.account, "type", w.accountType,
                    "datas", new ArrayList<>()));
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

    static String fmt(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0);
    }
}
