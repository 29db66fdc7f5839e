// Stand-in for Tencent's real-time audio/video SDK (com.tencent.trtc), a media engine and cloud
// that can't run here: nothing is captured, sent or rendered. Entering a room, switching role and
// leaving answer the listener with success, and the room is kept in this process: an anchor who
// enters a room is told to the users already in it (onRemoteUserEnterRoom, onUserVideoAvailable,
// onUserAudioAvailable) and they to him, and a user who leaves is told to the others. In the live
// scene an audience is not told to anyone, as on the real engine. One user a process is the real
// case; a second user in the same process (a second screen on the shared instance) is kept apart
// by the listener that was set when he entered.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    /** A user in a room: his id, role, whether he sends a picture, and the listener he entered with. */
    private static final class Member {
        String userId;
        int role;
        boolean video;
        TRTCCloudListener listener;

        boolean announced(int scene) {
            return scene != TRTCCloudDef.TRTC_APP_SCENE_LIVE && scene != TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM
                    || role == TRTCCloudDef.TRTCRoleAnchor;
        }
    }

    private static TRTCCloud instance;

    private final Context app;
    private TRTCCloudListener listener;
    private boolean videoMuted;
    /** The rooms entered through this instance, by room id, with their scene and users. */
    private final Map<String, List<Member>> rooms = new LinkedHashMap<String, List<Member>>();
    private final Map<String, Integer> scenes = new LinkedHashMap<String, Integer>();

    private TRTCCloud(Context app) {
        this.app = app;
    }

    /** One instance for the application; a new application (a new run) starts with no rooms. */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new TRTCCloud(app);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = System.currentTimeMillis();
        final Member me = new Member();
        me.userId = params.userId;
        me.role = params.role;
        me.video = !videoMuted;
        me.listener = listener;
        String room = params.strRoomId != null && !params.strRoomId.isEmpty() ? params.strRoomId : String.valueOf(params.roomId);
        // a user is in one room at a time: entering again moves him
        for (List<Member> others : rooms.values()) {
            for (Member m : new ArrayList<Member>(others)) {
                if (m.userId != null && m.userId.equals(me.userId)) {
                    others.remove(m);
                }
            }
        }
        List<Member> members = rooms.get(room);
        if (members == null) {
            members = new ArrayList<Member>();
            rooms.put(room, members);
            scenes.put(room, scene);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (me.listener != null) {
                    me.listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
                }
            }
        });
        int sc = scenes.get(room);
        for (Member m : members) {
            if (me.announced(sc)) {
                tell(m, me, true);
            }
            if (m.announced(sc)) {
                tell(me, m, true);
            }
        }
        members.add(me);
    }

    /** Tells one user, on the main thread, that another came into view (or left it). */
    private static void tell(final Member to, final Member who, final boolean came) {
        final TRTCCloudListener l = to.listener;
        final boolean video = who.video;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (came) {
                    l.onRemoteUserEnterRoom(who.userId);
                    l.onUserAudioAvailable(who.userId, true);
                    if (video) {
                        l.onUserVideoAvailable(who.userId, true);
                    }
                } else {
                    if (video) {
                        l.onUserVideoAvailable(who.userId, false);
                    }
                    l.onUserAudioAvailable(who.userId, false);
                    l.onRemoteUserLeaveRoom(who.userId, 0);
                }
            }
        });
    }

    /** The user of this screen: the one who entered with the listener now set, else the last to enter. */
    private Member current() {
        Member last = null;
        for (List<Member> members : rooms.values()) {
            for (Member m : members) {
                if (listener != null && m.listener == listener) {
                    return m;
                }
                last = m;
            }
        }
        return last;
    }

    private String roomOf(Member me) {
        for (Map.Entry<String, List<Member>> e : rooms.entrySet()) {
            if (e.getValue().contains(me)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Leaves the room: the listener hears onExitRoom, the others that this user left. */
    public void exitRoom() {
        final Member me = current();
        if (me == null) {
            return;
        }
        String room = roomOf(me);
        List<Member> members = rooms.get(room);
        members.remove(me);
        for (Member m : members) {
            if (me.announced(scenes.get(room))) {
                tell(m, me, false);
            }
        }
        if (members.isEmpty()) {
            rooms.remove(room);
            scenes.remove(room);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (me.listener != null) {
                    me.listener.onExitRoom(0);
                }
            }
        });
    }

    /** Switches between anchor and audience; in the live scene the others see the anchor come or go. */
    public void switchRole(int role) {
        Member me = current();
        if (me != null && me.role != role) {
            String room = roomOf(me);
            int scene = scenes.get(room);
            boolean was = me.announced(scene);
            me.role = role;
            if (was != me.announced(scene)) {
                for (Member m : rooms.get(room)) {
                    if (m != me) {
                        tell(m, me, !was);
                    }
                }
            }
        }
        final TRTCCloudListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSwitchRole(0, "");
                }
            }
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    /** Whether this user's picture is sent; in a room, the others hear of it. */
    public void muteLocalVideo(final boolean mute) {
        videoMuted = mute;
        final Member me = current();
        if (me == null || me.video == !mute) {
            return;
        }
        me.video = !mute;
        String room = roomOf(me);
        for (final Member m : rooms.get(room)) {
            final TRTCCloudListener l = m.listener;
            if (m != me && l != null && me.announced(scenes.get(room))) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onUserVideoAvailable(me.userId, !mute);
                    }
                });
            }
        }
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void switchCamera() {
    }

    public void setSystemVolumeType(int type) {
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    /** Mixing the streams is taken; no picture is made. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        final TRTCCloudListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSetMixTranscodingConfig(0, "");
                }
            }
        });
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void stopBGM() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
