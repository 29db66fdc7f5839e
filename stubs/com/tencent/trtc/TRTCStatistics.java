// Stand-in for Tencent's real-time audio/video SDK (com.tencent.trtc): the engine's statistics.
package com.tencent.trtc;

public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
