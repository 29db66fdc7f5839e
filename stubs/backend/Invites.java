// Stand-in for the app's backend: invitations. The share page that an invitation's QR code names
// (iv/cr4.html?intruid=<inviter>) takes a friend's phone number and records the invitation, which
// earns the inviter a reward in FB; the invitation screens read their pictures and texts, and the
// reward details list the friends invited.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Invites {
    /** What one invited friend earns the inviter, in FB. */
    static final int REWARD_FB = 69;

    /** One friend invited: who invited, the friend's phone, when. */
    static final class Invitation {
        int inviter;
        String mobile;
        String time;
    }

    final List<Invitation> invitations = Collections.synchronizedList(new ArrayList<>());

    private Invites() {}

    static void register(Backend b) {
        Invites inv = new Invites();
        // The share page: a friend who opens it with a phone number (mobile) is invited by intruid.
        // Without a phone number it is the page itself.
        b.route("iv/cr4.html", req -> {
            Integer inviter = parseId(req.get("intruid"));
            if (inviter == null || !b.store.users.containsKey(inviter)) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "no such inviter");
            }
            if (req.get("mobile").isEmpty()) {
                return "<html><body><form method=\"post\"><input name=\"mobile\"><button>"
                        + b.store.users.get(inviter).nickname + "</button></form></body></html>";
            }
            synchronized (inv.invitations) {
                for (Invitation i : inv.invitations) {
                    if (i.mobile.equals(req.get("mobile"))) return Backend.error(0x200, "already invited");
                }
                Invitation i = new Invitation();
                i.inviter = inviter;
                i.mobile = req.get("mobile");
                i.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                inv.invitations.add(i);
            }
            b.store.addFb(inviter, REWARD_FB, "Invitation");
            return Backend.ok();
        });
        // RetrofitService.getInvitationActivityImgNew: passId, userId, type 0 (the first page's
        // picture), 1 (the cards; isdefine 1 leads to the posters), 2 (the posters). InvitBean.
        b.route("activity/getInvitationActivityImgNew.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            List<Map<String, Object>> datas = new ArrayList<>();
            String type = req.get("type");
            List<String> titles = type.equals("0") ? Arrays.asList("Invite")
                    : type.equals("1") ? Arrays.asList("Classic", "Study together", "My own poster")
                    : Arrays.asList("Poster 1", "Poster 2", "Poster 3");
            for (int n = 0; n < titles.size(); n++) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("imgUrl", "http://pics.example/invite/" + type + "-" + n + ".png");
                d.put("title", titles.get(n));
                d.put("isdefine", type.equals("1") && n == titles.size() - 1 ? 1 : 0);
                datas.add(d);
            }
            Map<String, Object> out = Backend.ok();
            out.put("result", Collections.singletonMap("datas", datas));
            return out;
        });
        // InvitationActivityImgService: passId, userId. result.data: the picture and the offer's text.
        b.route("activity/getInvitationActivityImg.html", req -> {
            if (b.store.sessions.get(req.get("passId")) == null) return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imgUrl", "http://pics.example/invite/awards.png");
            data.put("content1", "Invite a friend and get ");
            data.put("content2", REWARD_FB + "FB");
            data.put("content3", " when they join.");
            Map<String, Object> out = Backend.ok();
            out.put("result", Collections.singletonMap("data", data));
            return out;
        });
        // UserInvitationewardDetailsService: passId, userId, pageNumber, pageSize. The friends the
        // user invited, newest first, with the total reward.
        b.route("activity/getUserInvitationRewardDetails.html", req -> Backend.asSignedIn(b.store, req, "userId", me -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (inv.invitations) {
                for (int n = inv.invitations.size() - 1; n >= 0; n--) {
                    Invitation i = inv.invitations.get(n);
                    if (i.inviter != me) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("rewardFb", String.valueOf(REWARD_FB));
                    row.put("lastUpdate", i.time);
                    row.put("mobile", i.mobile);
                    rows.add(row);
                }
            }
            long size = Math.max(1, req.getLong("pageSize", 10));
            Map<String, Object> r = College.page(rows, req.getLong("pageNumber", 1), size);
            r.put("pageSize", size);
            r.put("totalRewardFb", rows.size() * REWARD_FB);
            Map<String, Object> out = Backend.ok();
            out.put("result", r);
            return out;
        }));
    }

    private static Integer parseId(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
