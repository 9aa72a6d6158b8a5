package com.github.alreren.reactivex.webkit.data;

import android.graphics.Bitmap;

/**
 * Carries the url whose loading has started and the favicon the view already had for it.
 */
public class OnPageStarted implements RxWebViewClientData {

  /**
   * Null when the view reported no url.
   */
  private final String url;
  /**
   * Null when no favicon was passed.
   */
  private final Bitmap favicon;

  public OnPageStarted(String url, Bitmap favicon) {
    this.url = url;
    this.favicon = favicon;
  }

  public String getUrl() {
    return url;
  }

  public Bitmap getFavicon() {
    return favicon;
  }
}
