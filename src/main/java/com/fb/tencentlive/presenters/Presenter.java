/*
 * Base type whose subclasses implement onDestory to release what they hold.
 */
package com.fb.tencentlive.presenters;

public abstract class Presenter {
    public abstract void onDestory();
}
