package com.tencent.uikit.config;

/**
 * The settings TUIKit.init is given; the app sets none beyond the defaults.
 */
public class TUIKitConfigs {
}
