package com.fb.tencentlive.model;

/**
 * A live room's record as the room list and the room-leaving callback hand it on.
 */
public class LiveInfoJson {
}
