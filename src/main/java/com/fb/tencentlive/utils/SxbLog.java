package com.fb.tencentlive.utils;

public class SxbLog {

    // log level
    public enum SxbLogLevel {
        OFF,//不打印log
        ERROR,//错误log
        WARN,//警告log
        DEBUG,//debug调试log
        INFO//info打印log
    }


}
