package com.fb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fb.data.ConstantValues;

/**
 * A thread talking to a socket server whose address is kept between runs: a server may send its
 * client to another address, which is then saved under the thread's config name.
 */
public abstract class SocketCacheAddressThread extends Thread {
    public static final int DEFAULT_PORT = 8800;

    protected Context mContext;
    protected String accessAddr;
    protected int accessPort;

    public SocketCacheAddressThread(Context context) {
        mContext = context;
    }

    /** The preferences file holding this thread's server address. */
    protected abstract String getConfigName();

    private SharedPreferences config() {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE);
    }

    /** The saved address, or the default server. */
    protected void readAccessAddr() {
        accessAddr = config().getString("addr", ConstantValues.getInstance().HOSTNAME);
        accessPort = config().getInt("port", DEFAULT_PORT);
    }

    protected void saveAccessAddr() {
        config().edit().putString("addr", accessAddr).putInt("port", accessPort).apply();
    }

    /** Forgets a saved address, so the next read gives the default server. */
    protected void clearAccessAddr() {
        config().edit().clear().apply();
    }
}
