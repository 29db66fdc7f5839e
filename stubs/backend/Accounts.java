// Stand-in for the app's backend: the account endpoints (tourist login at the start, the IM
// signature a signed-in user fetches on the home page).
package backend;

import java.nio.charset.StandardCharsets;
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
        // result.userTRTCToken, the user's signature for the IM and room servers.
        b.route("neweducating/getUserSig.html", req -> {
            Store.User u = b.store.signedIn(req);
            if (u == null) {
                return Backend.error(NOT_SIGNED_IN, "not signed in");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", u.userId);
            result.put("userTRTCToken", userSig(String.valueOf(u.userId), System.currentTimeMillis() / 1000));
            Map<String, Object> reply = Backend.ok();
            reply.put("result", result);
            return reply;
        });
    }

    /** "expiry.signature": an HMAC of the user id and expiry under this backend's key. */
    static String userSig(String userId, long now) throws Exception {
        long expiry = now + SIG_LIFETIME;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        byte[] sig = mac.doFinal((userId + ":" + expiry).getBytes(StandardCharsets.UTF_8));
        return expiry + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
    }

    /**
     * For the IM stand-in (com.tencent.imsdk.v2): 0 when sig is one this backend issued for the
     * user and it still holds, -1 when it has expired, 1 when it is not one of this backend's.
     */
    public static int checkUserSig(String userId, String sig) {
        try {
            long expiry = Long.parseLong(sig.substring(0, sig.indexOf('.')));
            if (!sig.equals(userSig(userId, expiry - SIG_LIFETIME))) return 1;
            return expiry < System.currentTimeMillis() / 1000 ? -1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    private static final byte[] KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
}
