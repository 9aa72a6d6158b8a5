/*
 * Immutable RxWebChromeClientData value that carries one WebChromeClient.CustomViewCallback, set
 * once in the constructor and read back unchanged.
 */
package com.github.alreren.reactivex.webkit.data;

import android.webkit.WebChromeClient;

public class OnShowCustomView implements RxWebChromeClientData {

  private final WebChromeClient.CustomViewCallback callback;

  /**
   * No null check is made, so a null callback is stored and returned as is.
   */
  public OnShowCustomView(WebChromeClient.CustomViewCallback callback) {
    this.callback = callback;
  }

  public WebChromeClient.CustomViewCallback getCallback() {
    return callback;
  }
}
