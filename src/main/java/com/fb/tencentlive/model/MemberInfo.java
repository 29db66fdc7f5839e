package com.fb.tencentlive.model;

/**
 * One member of a live room, as the members dialog lists them.
 */
public class MemberInfo {
}
