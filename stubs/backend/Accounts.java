// Stand-in for the app's backend: the account endpoints (tourist login at the start, the IM
// signature a signed-in user fetches on the home page, SMS codes, sign-up, the logins, passwords
// and phone changes, the user's college role asked for after a login with the IM and upload
// signatures it and getTxSig carry, and the languages the sign-up's nickname step offers).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Accounts {
    /** Error code of a request without a valid session (the app's error_N strings). */
    static final int NOT_SIGNED_IN = 9999;
    /** How long an IM signature holds, in seconds. */
    static final long SIG_LIFETIME = 7 * 24 * 3600;
    /** The subject of the video host's upload signatures (MvdSign), which no user id is. */
    static final String UPLOADS = "vod";

    /** The app's error_N codes: no such user, wrong password, phone already registered, bad code. */
    static final int NO_USER = 1001, WRONG_PASSWORD = 1002, PHONE_USED = 1024, WRONG_CODE = 1020;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {}

    static void register(Backend b) {
        // RetrofitService.touristLogin: passId (a random id the device made), tourist.version,
        // tourist.device, tourist.deviceType. Answers TourBean: OK and result.touristId.
        b.route("activity/touristLogin.html", req -> {
            String passId = req.get("passId");
            if (passId.isEmpty()) {
                return Backend.error(NOT_SIGNED_IN, "passId is required");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("touristId", b.store.tourists.computeIfAbsent(passId, k -> b.store.nextId()));
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });

        // RetrofitService.getUserSig: userId, passId of a signed-in user. Answers TICSignBean:
        // result.userTRTCToken, the user's signature for the IM and room servers, naming the
        // session (the device) it was issued to.
        b.route("neweducating/getUserSig.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) {
                return Backend.error(NOT_SIGNED_IN, "not signed in");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", u.userId);
            result.put("userTRTCToken", tencent(req, u.userId).get("sig"));
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });

        // MobileSmsService and the login screen: mobile, device, area_code. Sends a new 6-digit
        // code to the phone (kept in Store.smsCodes, where a test reads it as the user reads the
        // SMS) and answers resultMap.smsId (JSONUtils.parseMobileSmsJSon). The app asks for the
        // mobile_sms_code kind for sign-up, password reset and binding alike, so the calls that
        // use a checked code refuse a phone that is taken, not this one.
        Backend.Handler sendCode = req -> {
            String phone = req.get("mobile");
            if (phone.isEmpty()) return Backend.error(NO_USER, "mobile is required");
            String smsId = UUID.randomUUID().toString();
            b.store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            b.store.smsIds.put(smsId, phone);
            return reply("resultMap", Map.of("smsId", smsId));
        };
        b.route("user/quickLoginSmsCode.html", sendCode);
        b.route("user/mobile_sms_code.html", sendCode);
        b.route("user/password_sms_code.html", sendCode);

        // ValidateSmsService and the login screens: smsId, smscode. The code last sent to the
        // smsId's phone answers resultMap.access_token, which proves that phone to the next call.
        b.route("user/validateSmsCode.html", req -> {
            String phone = checkCode(b, req);
            if (phone == null) return Backend.error(WRONG_CODE, "wrong verification code");
            String token = UUID.randomUUID().toString();
            b.store.phoneTokens.put(token, phone);
            return reply("resultMap", Map.of("access_token", token));
        });

        // LoginService and the login screen: user.logname, password (the app's MD5), area_code.
        // Answers the user in the login shape (FBQuickLoginBean, JSONUtils.parseLoginJSon).
        b.route("login/login.html", req -> {
            Store.User u = b.store.byLogname(req.get("user.logname"));
            if (u == null) return Backend.error(NO_USER, "no user with this phone");
            if (u.password == null || !u.password.equals(req.get("password"))) {
                return Backend.error(WRONG_PASSWORD, "wrong password");
            }
            return login(b, u, "userInfo");
        });

        // QuickLoginService and the login screen: mobile, access_token, area_code. Signs in the
        // phone's user, or makes one (with no password) for a phone that has none.
        b.route("user/mobileQuickLogin.html", req -> {
            String phone = b.store.phoneTokens.remove(req.get("access_token"));
            if (phone == null || !phone.equals(req.get("mobile"))) {
                return Backend.error(WRONG_CODE, "the phone is not verified");
            }
            Store.User u = b.store.byLogname(phone);
            if (u == null) u = newUser(b, phone, null, req.get("area_code"));
            return login(b, u, "userInfo");
        });

        // MobileRegistService: mobile, access_token, password, nation. Answers the new user as
        // resultMap.registerUser (JSONUtils.parseMobileRegistJSon).
        b.route("user/mobileRegist.html", req -> {
            String phone = b.store.phoneTokens.remove(req.get("access_token"));
            if (phone == null || !phone.equals(req.get("mobile"))) {
                return Backend.error(WRONG_CODE, "the phone is not verified");
            }
            if (b.store.byLogname(phone) != null) return Backend.error(PHONE_USED, "this phone is already registered");
            return login(b, newUser(b, phone, req.get("password"), req.get("nation")), "registerUser");
        });

        // ResetPasswordService: mobile, access_token, password. Sets the phone's user's password.
        b.route("user/resetPassword.html", req -> {
            String phone = b.store.phoneTokens.remove(req.get("access_token"));
            Store.User u = phone == null ? null : b.store.byLogname(phone);
            if (u == null || !phone.equals(req.get("mobile"))) return Backend.error(NO_USER, "no user with this phone");
            u.password = req.get("password");
            return login(b, u, "registerUser");
        });

        // SetPasswordService: userId, passId, password, repassword. Sets the signed-in user's.
        b.route("user/setPassword.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(NOT_SIGNED_IN, "not signed in");
            if (!req.get("password").equals(req.get("repassword"))) {
                return Backend.error(WRONG_PASSWORD, "the passwords differ");
            }
            u.password = req.get("password");
            return Backend.ok();
        });

        // updatePhoneService: passId, userId, smsId, smscode, mobile. Moves the signed-in user to
        // the phone the code was sent to.
        b.route("user/updateMobile.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(NOT_SIGNED_IN, "not signed in");
            String phone = checkCode(b, req);
            if (phone == null || !phone.equals(req.get("mobile"))) {
                return Backend.error(WRONG_CODE, "wrong verification code");
            }
            if (b.store.byLogname(phone) != null) return Backend.error(PHONE_USED, "this phone is already registered");
            u.logname = phone;
            return Backend.ok();
        });

        // ForgotPsdService (reset by email): user.logname, the email an account logs in with. The
        // reset mail can't be sent from here: the account is found, or the request is refused.
        b.route("indexAjax/processSendEmail.html", req -> b.store.byLogname(req.get("user.logname")) == null
                ? Backend.error(NO_USER, "no account with this email") : Backend.ok());

        // LogoutService: passId, userId. Ends the session.
        b.route("login/logout.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(NOT_SIGNED_IN, "not signed in");
            b.store.sessions.remove(req.get("passId"));
            return Backend.ok();
        });

        // GetUserRoleService, after each login: passId, query.userId. The user's college role
        // (College.Data.role): teacher with its teacherId, student with its studentId, or -1; and
        // the session's "tencent" signatures.
        b.route("educating/getUserRoleByUserId.html", req -> {
            Integer id = b.store.sessions.get(req.get("passId"));
            if (id == null || !String.valueOf(id).equals(req.get("query.userId"))) {
                return Backend.error(NOT_SIGNED_IN, "not signed in");
            }
            Map<String, Object> data = b.store.college.role(id);
            data.put("tencent", tencent(req, id));
            return reply("result", Map.of("data", data));
        });

        // GetTxsignService (the college screens, when they hold no IM signature): userId, passId,
        // forceUpdate. result/data/tencent, as the role's answer.
        b.route("educating/getTxSig.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) return Backend.error(NOT_SIGNED_IN, "not signed in");
            return reply("result", Map.of("data", Map.of("tencent", tencent(req, u.userId))));
        });

        // GetAllLangsService (the sign-up's nickname step): no fields. result/data/langsInfo: each
        // language the college's courses are in, as {lang, enName, cnName}.
        b.route("educating/getAllLangs.html", req -> {
            Map<String, Map<String, Object>> langs = new LinkedHashMap<>();
            synchronized (b.store.college.courses) {
                for (Map<String, Object> c : b.store.college.courses) {
                    String lang = String.valueOf(c.get("lang"));
                    langs.putIfAbsent(lang, Map.of("lang", lang, "enName", lang, "cnName", lang));
                }
            }
            return reply("result", Map.of("data", Map.of("langsInfo", new java.util.ArrayList<>(langs.values()))));
        });
    }

    /** The phone whose last code the request's smsId and smscode name, or null; a code is used once. */
    private static String checkCode(Backend b, Request req) {
        String phone = b.store.smsIds.get(req.get("smsId"));
        String code = phone == null ? null : b.store.smsCodes.get(phone);
        if (code == null || !code.equals(req.get("smscode"))) return null;
        b.store.smsCodes.remove(phone);
        return phone;
    }

    private static Store.User newUser(Backend b, String phone, String password, String areaCode) {
        Store.User u = b.store.addUser(phone, password, "user" + phone.substring(Math.max(0, phone.length() - 4)));
        b.store.areaCodes.put(u.userId, areaCode);
        return u;
    }

    /** A new session for the user, answered in the shape of the login replies: resultMap.key. */
    private static Map<String, Object> login(Backend b, Store.User u, String key) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", u.userId);
        user.put("passId", b.store.signIn(u));
        user.put("nickname", u.nickname);
        user.put("facepath", "");
        if (u.logname.matches("\\d{1,18}")) user.put("mobile", Long.valueOf(u.logname)); // none for an e-mail account
        user.put("mobile_area_code", b.store.areaCodes.getOrDefault(u.userId, "86"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, user);
        result.put("mobileExist", user.containsKey("mobile"));
        result.put("passwordExist", u.password != null);
        result.put("isAdmin", b.store.live.admins.contains(u.userId) ? 1 : 0);
        result.put("timestamp", System.currentTimeMillis());
        result.put("curTime", System.currentTimeMillis());
        return reply("resultMap", result);
    }

    private static Map<String, Object> reply(String key, Object value) {
        Map<String, Object> reply = Backend.ok();
        reply.put(key, value);
        return reply;
    }

    /**
     * LiveConfig's "tencent" object: sig, the IM signature of the request's session (the one
     * neweducating/getUserSig.html answers too), and MvdSign, the user's signature for the video
     * host's uploads (ugc/publish checks it as a signature of the "vod" subject).
     */
    private static Map<String, Object> tencent(Request req, int userId) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return Map.of("sig", userSig(String.valueOf(userId), now, Integer.toHexString(req.get("passId").hashCode())),
                "MvdSign", userSig(UPLOADS, now, String.valueOf(userId)));
    }

    /** "expiry.device.signature": an HMAC of the user id, expiry and device under this backend's key. */
    static String userSig(String userId, long now, String device) throws Exception {
        long expiry = now + SIG_LIFETIME;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        byte[] sig = mac.doFinal((userId + ":" + expiry + ":" + device).getBytes(StandardCharsets.UTF_8));
        return expiry + "." + device + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
    }

    /**
     * For the IM stand-in (com.tencent.imsdk.v2): 0 when sig is one this backend issued for the
     * user and it still holds, -1 when it has expired, 1 when it is not one of this backend's.
     */
    public static int checkUserSig(String userId, String sig) {
        try {
            long expiry = Long.parseLong(sig.substring(0, sig.indexOf('.')));
            if (!sig.equals(userSig(userId, expiry - SIG_LIFETIME, sigDevice(sig)))) return 1;
            return expiry < System.currentTimeMillis() / 1000 ? -1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /** The device (the session) a signature was issued to. */
    public static String sigDevice(String sig) {
        return sig.substring(sig.indexOf('.') + 1, sig.lastIndexOf('.'));
    }

    private static final byte[] KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
}
