package com.fb.tencentlive.presenters;

/**
 * Messages that reach a live room; LiveHelper sorts each SxbMsgInfo into commands, text and others.
 */
public class MessageEvent {

    /** One received room message. */
    public static class SxbMsgInfo {
    }
}
