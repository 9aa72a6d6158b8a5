package com.github.alreren.reactivex.webkit

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CheckResult
import com.github.alreren.reactivex.webkit.data.OnPageFinished
import com.github.alreren.reactivex.webkit.data.OnPageStarted
import com.github.alreren.reactivex.webkit.data.RxWebViewClientData
import io.reactivex.Observable

object RxWebViewClient {

  /**
   * Each subscription sets on the view a client that passes every call on to the delegate (or to
   * WebViewClient's own behaviour when it is null) and emits the event; disposing gives the view
   * back the delegate, or a plain WebViewClient, since the view takes no null client.
   */
  @JvmStatic
  @JvmOverloads
  @CheckResult
  fun events(
      webView: WebView,
      delegate: WebViewClient? = null
  ): Observable<RxWebViewClientData> = Observable.create { emitter ->
    val target = delegate ?: WebViewClient()
    webView.webViewClient = object : WebViewClient() {
      // The delegate runs before subscribers hear of the call.
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        target.onPageStarted(view, url, favicon)
        // The view argument is not emitted; only url and favicon are.
        emitter.onNext(OnPageStarted(url, favicon))
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        target.onPageFinished(view, url)
        emitter.onNext(OnPageFinished(url))
      }
    }
    // Restores target, so with no delegate the view gets the fresh WebViewClient made for this
    // subscription.
    emitter.setCancellable { webView.webViewClient = target }
  }
}
