package com.fb.trtc.trtclive;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Background music of a room's anchor. A screen keeps one for the time it is in the room and
 * destroys it on leaving, which stops any music still playing.
 */
public class TRTCBgmManager {
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;

    public TRTCBgmManager(TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
    }

    public void destroy() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopBGM();
        }
        mTRTCCloud = null;
        mTRTCParams = null;
    }
}
