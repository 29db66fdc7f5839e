package com.fb.trtc.tctools.remoteuser;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote streams of the room in hand, in the order they came in. A screen clears it when it
 * sets up a new room, so nothing stays over from the last one.
 */
public class RemoteUserConfigHelper {
    private static RemoteUserConfigHelper sInstance;

    private final List<RemoteUserConfig> mConfigs = new ArrayList<>();

    public static synchronized RemoteUserConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteUserConfigHelper();
        }
        return sInstance;
    }

    public synchronized RemoteUserConfig getRemoteUser(String userId, int streamType) {
        for (RemoteUserConfig config : mConfigs) {
            if (config.getUserId().equals(userId) && config.getStreamType() == streamType) {
                return config;
            }
        }
        return null;
    }

    /** The stream's config, added when the stream is new. */
    public synchronized RemoteUserConfig obtainRemoteUser(String userId, int streamType) {
        RemoteUserConfig config = getRemoteUser(userId, streamType);
        if (config == null) {
            config = new RemoteUserConfig(userId, streamType);
            mConfigs.add(config);
        }
        return config;
    }

    /** Drops every stream of the user. */
    public synchronized void removeRemoteUser(String userId) {
        for (int i = mConfigs.size() - 1; i >= 0; i--) {
            if (mConfigs.get(i).getUserId().equals(userId)) {
                mConfigs.remove(i);
            }
        }
    }

    public synchronized List<RemoteUserConfig> getRemoteUserConfigList() {
        return new ArrayList<>(mConfigs);
    }

    public synchronized void clear() {
        mConfigs.clear();
    }
}
