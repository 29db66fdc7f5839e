/*
 * Declares a class with no fields or methods.
 */
package com.fb.tencentlive.utils;

public class SxbLogImpl {
}
