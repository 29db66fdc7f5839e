/*
 * Service that, when created, runs checkTips on a new thread to choose at most one tip from a JSON
 * array and show it in TipsDialog. The login SharedPreferences hold the app version and the
 * version of the last tip shown, and each tip's "version", "times" and "app_version" fields are
 * compared with them. Whenever a tip is chosen, its version is saved so it is not picked again. If
 * no tip is chosen, or anything throws, the service stops itself.
 */
package com.fb.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckTipsService extends Service {
	private final String TAG = "CheckTipsService";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The checks run off the main thread, where onCreate is called.
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				checkTips();
			}
		}.start();
		
		Log.i(TAG, "check TIPS is ok running");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void checkTips()
	{
		Log.i(TAG, "Check tips... ...");
		SharedPreferences loginsp = getSharedPreferences(StringUtils.SHARE_LOGIN_TAG, 0);
		//先获得上次获取TIPS时的版本号
		String astrLastAppVersion = loginsp.getString(StringUtils.SHARE_APPVERSION, "");
		//获得上次的参考TIPS版本
		int lastrefertip = loginsp.getInt(StringUtils.SHARE_VERSION, 0);
		
		// On first run "1" is stored as the app version that app_version fields are matched
		// against.
		if("".equals(astrLastAppVersion))
		{
			loginsp.edit().putString(StringUtils.SHARE_APPVERSION, "1").commit();
			astrLastAppVersion = "1";
		}
		if(lastrefertip == 0)
		{
			loginsp.edit().putInt(StringUtils.SHARE_VERSION, 0).commit();
			lastrefertip = 0;
		}
		
		try
		{
			// 提示数据为空串，解析时会抛出异常并结束服务
			JSONArray needJArray = new JSONArray("");
			JSONObject needJobj = null;
			Log.i(TAG, "");
			for(int i = 0; i<needJArray.length(); i++)
			{
				JSONObject tjobj = needJArray.getJSONObject(i);
				if(tjobj == null)
				{
					continue;
				}
				int version = tjobj.getInt("version");
				// Tips below the saved version are skipped. A tip at the saved version is shown
				// only if its "times" is 0. For example, with a saved version of 3, a tip at
				// version 4 with no app_version field is chosen and 4 is saved.
				if(version >= lastrefertip)
				{
					if(version == lastrefertip)
					{
						if(tjobj.getInt("times")==0)
						{
							needJobj = tjobj;
							//TIPS可显示，单次性情况，显示一次后将版本号保存起来
							loginsp.edit().putInt(StringUtils.SHARE_VERSION, version).commit();
							break;
						}
						else
						{
							continue;
						}
					}
					else
					{
						try
						{
							//判断JSON tag 里是否含这个字段
							if(!StringUtils.JsonToString(tjobj).contains("app_version"))
							{
								needJobj = tjobj; 
								//TIPS可显示，不含app_version字段的情况，显示一次后将版本号保存起来
								loginsp.edit().putInt(StringUtils.SHARE_VERSION, version).commit();
								break;
							}
							else
							{
								// This is a substring match, so the stored "1" also matches any
								// app_version text that contains a 1.
								if(tjobj.getString("app_version").contains(astrLastAppVersion))
								{
									needJobj = tjobj;
									//TIPS可显示，含app_version字段的情况，显示一次后将版本号保存起来
									loginsp.edit().putInt(StringUtils.SHARE_VERSION, version).commit();
									break;
								}
								else
								{
									continue;
								}
							}
						}
						catch (Exception e) 
						{
							Log.e("Main", "1Get Notifination is Exception"+e.toString());
							loginsp.edit().putInt(StringUtils.SHARE_VERSION, version).commit();
							needJobj = tjobj;
							break;
						}
					}
				}
			}
			
			if(needJobj != null)
			{
				String title = needJobj.getString("title");
				String content =needJobj.getString("content");
				
				Intent inte = new Intent();
				// NEW_TASK is required to start an activity from a Service. Once a tip is shown,
				// the service does not stop itself.
				inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inte.setClass(CheckTipsService.this, TipsDialog.class);
				inte.putExtra("title", title);
				inte.putExtra("content", content);
				startActivity(inte); 
			}
			else
			{
				Log.i("Check Tips Service", "needjobj is null");
				stopSelf();
			}
		}
		catch (Exception e) 
		{
			Log.e("Check Tips Service", "Get Notifination is Exception"+e.toString());
			stopSelf();
		}
	}
}
