/*
 * Estimates server time as the last server timestamp plus the monotonic time elapsed since it was
 * recorded. It uses the device clock until a positive server time has been set.
 */
package com.fb.data.chat;

import android.os.SystemClock;

import java.io.Serializable;

public class TimeCorrector implements Serializable{

	private final long serialVersionUID=6114919827040425990L;
	
	public static final long DFT_WEIGHT=60000L;
	
	long serverTime = 0L;
	long localTime =0L;
	long missTime = 0L;
 
	
	
	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
		this.localTime = SystemClock.elapsedRealtime();
	}

	public long getLocalTime() {
		return localTime;
	}

	public void setLocalTime(long localTime) {
		this.localTime = SystemClock.elapsedRealtime();
	}

	public long getCurrentTime(){
		long ret = System.currentTimeMillis();
		if (serverTime > 0 && localTime > 0) {
			ret = serverTime+SystemClock.elapsedRealtime()-localTime;
		}
		
		// Rounds down to a whole minute: 125,000 ms becomes 120,000.
		ret = ret/DFT_WEIGHT * DFT_WEIGHT;
		
		return ret;
	}
	
	/**
	 * Same estimate as getCurrentTime, kept at millisecond precision.
	 */
	public long getCurrentTimeForSecond(){
		long ret = System.currentTimeMillis();
		if (serverTime > 0 && localTime > 0) {
			ret = serverTime+SystemClock.elapsedRealtime()-localTime;
		}
		return ret;
	}
	
	public void updateServerTime(long serverTime) {
		this.serverTime = serverTime;
		this.localTime = SystemClock.elapsedRealtime();
	}
}
