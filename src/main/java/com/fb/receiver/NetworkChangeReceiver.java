/*
 * Listens for connectivity changes, checks the active network, and rebroadcasts the outcome as an
 * "action_network_change" intent carrying a connected flag and the network type name. A field
 * remembers whether the previous event was disconnected, and only then does a connected event call
 * FuncUtil.getLoginUserId first.
 */
package com.fb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fb.utils.FuncUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private final int TYPE_DISCONNET = -1;
	private final int TYPE_CONNECT = 0;
	/**
	 * Starts as disconnected, so the first connected event this instance sees is treated like a
	 * reconnection.
	 */
	int lastType = TYPE_DISCONNET;

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (lastType == TYPE_DISCONNET) {
				FuncUtil.getLoginUserId(context);
			}
			sendBroadcast(context, true, info.getTypeName());
			lastType = TYPE_CONNECT;
		} else {
			// An empty type name is sent whenever there is no active network or it is not
			// connected.
			sendBroadcast(context, false, "");
			lastType = TYPE_DISCONNET;
		}
	}

	private void sendBroadcast(Context context, boolean isOK, String type) {
		Intent intent = new Intent("action_network_change");
		intent.putExtra("key_network_connected", isOK);
		intent.putExtra("key_network_type", type);
		context.sendBroadcast(intent);
	}
}
