/*
 * Finds the distribution channel of the installed build by reading the integer "CHANNEL" entry in
 * the app's manifest meta-data. ifUploadChannel compares that value with the one stored through
 * CommonInfo and saves it when they differ, returning whether to report it. getInstance creates a
 * single shared instance lazily.
 */
package com.fb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fb.data.CommonInfo;

public class MarketChannel {
	
	public static MarketChannel mMarketChannel;
	
	/**
	 * Channel codes kept as instance fields. FREEBAO (-1) doubles as the fallback when no channel
	 * can be read.
	 */
	public int FREEBAO = -1;
	
	public int BAIDU = 0;
	
	public int WANDOUJIA = 1;
	
	public int ANZHI = 2;
	
	public int YINGYONGHUI = 3;
	
	public int QIHUMOBILE = 4;
	
	public int HUAWEI = 5;
	
	public int GOOGLE = 6;
	
	public int MEIZU = 7;
	
	public int XIAOMI = 8;
	
	public int OPPO = 9;
	
	public int YINGYONGBAO = 10;
	
	private int currentChannel = -1;

	private final String CHANNEL_KEY = "CHANNEL";
	
	public static MarketChannel getInstance(){
		if(mMarketChannel == null){
			mMarketChannel = new MarketChannel();
		}
		return mMarketChannel;
	}
	
	public boolean ifUploadChannel(Context ctx) {
		int curChannel = getCurChannel(ctx);
		CommonInfo commonInfo = new CommonInfo(ctx);
		String deviceId = commonInfo.getDeviceId();
		int mCurChannel = commonInfo.getMarketChannel();
		// Integer.MIN_VALUE means nothing is stored yet, and a first run also records the device
		// id. Example: stored 3 and current 5 saves 5 and returns true; the next call returns
		// false.
		if(FuncUtil.isStringEmpty(deviceId) || mCurChannel == Integer.MIN_VALUE){
			commonInfo.setDeviceId(FuncUtil.getDeviceId(ctx));
			commonInfo.setMarketChannel(curChannel);
			commonInfo.saveMarketChannel();
			return true;
		}else if (mCurChannel != curChannel) {
			commonInfo.setMarketChannel(curChannel);
			commonInfo.saveMarketChannel();
			return true;
		}
		return false;
	}
	
	
	public int getCurChannel(Context ctx){
		int curChannel = FREEBAO;
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			// Missing meta-data (a null bundle throws here) or a non-numeric value is caught and
			// leaves the result at FREEBAO.
			Object channelName = appInfo.metaData.get(CHANNEL_KEY);
			if (channelName != null) {
				curChannel = Integer.valueOf(channelName.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curChannel;
	}
}
