package com.tencent.uikit.config;

/**
 * The settings TUIKit.init is given. The app folder is where the kit keeps its files.
 */
public class TUIKitConfigs {
    private String appCacheDir;

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public TUIKitConfigs setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
        return this;
    }
}
