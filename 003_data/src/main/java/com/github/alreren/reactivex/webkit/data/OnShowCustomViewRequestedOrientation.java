/*
 * Immutable RxWebChromeClientData value that pairs an int requested orientation with a
 * WebChromeClient.CustomViewCallback, both fixed at construction.
 */
package com.github.alreren.reactivex.webkit.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebChromeClient;

public class OnShowCustomViewRequestedOrientation implements RxWebChromeClientData {

  private final int requestedOrientation;
  private final WebChromeClient.CustomViewCallback
      callback;

  /**
   * TargetApi tells lint these members are meant for API 18 and above, and SuppressLint silences
   * the ObsoleteSdkInt warning when the minimum SDK already covers that level; neither annotation
   * adds a runtime check.
   */
  @SuppressLint("ObsoleteSdkInt")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public OnShowCustomViewRequestedOrientation(
      int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    // The orientation is stored without validation, so any int value is kept.
    this.requestedOrientation = requestedOrientation;
    this.callback = callback;
  }

  @SuppressLint("ObsoleteSdkInt")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public int getRequestedOrientation() {
    return requestedOrientation;
  }

  @SuppressLint("ObsoleteSdkInt")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public WebChromeClient.CustomViewCallback getCallback() {
    return callback;
  }
}
