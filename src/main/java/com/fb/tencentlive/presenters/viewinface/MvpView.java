/*
 * Marker interface with no methods, extended by LoginView and LiveView.
 */
package com.fb.tencentlive.presenters.viewinface;

public interface MvpView {
}
