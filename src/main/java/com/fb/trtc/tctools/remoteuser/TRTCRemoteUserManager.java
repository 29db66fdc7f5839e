package com.fb.trtc.tctools.remoteuser;

import android.graphics.Bitmap;

import com.fb.trtc.trtclive.ConfigHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * The remote streams of a room: shows each one in the view the screen gives for it, stops it when
 * its picture goes, and keeps the cloud's mixed stream in step: the mix user's picture fills the
 * canvas and every other shown picture sits as a small window down its right side.
 */
public class TRTCRemoteUserManager {
    private static final int CANVAS_LONG = 1280;
    private static final int CANVAS_SHORT = 720;
    private static final int MIX_MARGIN = 10;

    /** The screen that holds the remote views. */
    public interface IView {
        /** A view for the stream, or null when the screen has none for it. */
        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean enableVideo);

        void onSnapshotRemoteView(Bitmap bitmap);
    }

    private TRTCCloud mTRTCCloud;
    private IView mView;
    /** The screen draws the remote frames itself, so no view is bound to the SDK. */
    private final boolean mCustomRender;
    private String mMixUserId;

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean customRender) {
        mTRTCCloud = trtcCloud;
        mView = view;
        mCustomRender = customRender;
    }

    public void setMixUserId(String userId) {
        mMixUserId = userId;
    }

    /** Shows the stream in view; with no view, the screen is asked for one. */
    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        if (view == null && mView != null) {
            view = mView.getRemoteUserViewById(userId, streamType);
        }
        if (view == null) {
            return;
        }
        RemoteUserConfig config = RemoteUserConfigHelper.getInstance().obtainRemoteUser(userId, streamType);
        config.setEnableVideo(true);
        if (!mCustomRender) {
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCCloud.startRemoteSubStreamView(userId, view);
            } else {
                mTRTCCloud.startRemoteView(userId, view);
            }
            applyFillMode(config);
        }
        if (mView != null) {
            mView.onRemoteViewStatusUpdate(userId, true);
        }
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        RemoteUserConfig config = RemoteUserConfigHelper.getInstance().obtainRemoteUser(userId, streamType);
        config.setEnableVideo(false);
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.stopRemoteSubStreamView(userId);
        } else {
            mTRTCCloud.stopRemoteView(userId);
        }
        if (mView != null) {
            mView.onRemoteViewStatusUpdate(userId, false);
        }
    }

    /** fill: the picture fills its view and is cropped; otherwise it fits whole. */
    public void setRemoteFillMode(String userId, int streamType, boolean fill) {
        RemoteUserConfig config = RemoteUserConfigHelper.getInstance().obtainRemoteUser(userId, streamType);
        config.setFillMode(fill);
        applyFillMode(config);
    }

    public void removeRemoteUser(String userId) {
        RemoteUserConfigHelper.getInstance().removeRemoteUser(userId);
    }

    /** Sends the cloud the layout of the mixed stream for the pictures shown now. */
    public void updateCloudMixtureParams() {
        if (mMixUserId == null || mTRTCCloud == null) {
            return;
        }
        boolean vertical = ConfigHelper.getInstance().getVideoConfig().isVideoVertical();
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = vertical ? CANVAS_SHORT : CANVAS_LONG;
        config.videoHeight = vertical ? CANVAS_LONG : CANVAS_SHORT;

        TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
        mixUser.userId = mMixUserId;
        mixUser.width = config.videoWidth;
        mixUser.height = config.videoHeight;
        mixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        config.mixUsers.add(mixUser);

        int shown = 0;
        for (RemoteUserConfig remote : RemoteUserConfigHelper.getInstance().getRemoteUserConfigList()) {
            if (remote.isEnableVideo() && !remote.getUserId().equals(mMixUserId)) {
                shown++;
            }
        }
        int smallHeight = config.videoHeight / 4;
        if (shown > 0) {
            smallHeight = Math.min(smallHeight, (config.videoHeight - MIX_MARGIN) / shown - MIX_MARGIN);
        }
        int smallWidth = smallHeight * config.videoWidth / config.videoHeight;
        int index = 0;
        for (RemoteUserConfig remote : RemoteUserConfigHelper.getInstance().getRemoteUserConfigList()) {
            if (!remote.isEnableVideo() || remote.getUserId().equals(mMixUserId)) {
                continue;
            }
            TRTCCloudDef.TRTCMixUser user = new TRTCCloudDef.TRTCMixUser();
            user.userId = remote.getUserId();
            user.streamType = remote.getStreamType();
            user.width = smallWidth;
            user.height = smallHeight;
            user.x = config.videoWidth - smallWidth - MIX_MARGIN;
            user.y = MIX_MARGIN + index * (smallHeight + MIX_MARGIN);
            user.zOrder = ++index;
            config.mixUsers.add(user);
        }
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    public void destroy() {
        mView = null;
        mTRTCCloud = null;
    }

    private void applyFillMode(RemoteUserConfig config) {
        int mode = config.isFillMode() ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
        if (config.getStreamType() == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.setRemoteSubStreamViewFillMode(config.getUserId(), mode);
        } else {
            mTRTCCloud.setRemoteViewFillMode(config.getUserId(), mode);
        }
    }
}
