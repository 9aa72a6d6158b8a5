package com.github.alreren.reactivex.webkit.data;

/**
 * Carries the url whose loading has finished.
 */
public class OnPageFinished implements RxWebViewClientData {

  /**
   * Null when the view reported no url.
   */
  private final String url;

  public OnPageFinished(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
