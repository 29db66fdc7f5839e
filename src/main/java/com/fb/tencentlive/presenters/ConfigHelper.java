package com.fb.tencentlive.presenters;

import com.tencent.uikit.config.TUIKitConfigs;

/**
 * Builds the settings the application hands to TUIKit at start.
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
