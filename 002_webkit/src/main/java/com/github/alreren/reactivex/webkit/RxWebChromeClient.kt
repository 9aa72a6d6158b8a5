/*
 * Turns the WebChromeClient callbacks of a WebView into an Observable stream. Each subscription
 * installs an anonymous client that handles nine callbacks. For each one it first runs the same
 * call on target, returns that result unchanged and then emits a matching data object. Disposal
 * puts delegate back on the view, so with no delegate the view ends with no chrome client.
 */
package com.github.alreren.reactivex.webkit

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.CheckResult
import com.github.alreren.reactivex.webkit.data.GetDefaultVideoPoster
import com.github.alreren.reactivex.webkit.data.GetVideoLoadingProgressView
import com.github.alreren.reactivex.webkit.data.OnCloseWindow
import com.github.alreren.reactivex.webkit.data.OnGeolocationPermissionsHidePrompt
import com.github.alreren.reactivex.webkit.data.OnHideCustomView
import com.github.alreren.reactivex.webkit.data.OnJsTimeout
import com.github.alreren.reactivex.webkit.data.OnRequestFocus
import com.github.alreren.reactivex.webkit.data.OnShowCustomView
import com.github.alreren.reactivex.webkit.data.OnShowCustomViewRequestedOrientation
import com.github.alreren.reactivex.webkit.data.RxWebChromeClientData
import io.reactivex.Observable

object RxWebChromeClient {

  /**
   * Each subscription sets on the view a client that passes every call on to the delegate (or to
   * WebChromeClient's own behaviour when it is null) and emits the event; disposing gives the view
   * back the delegate.
   */
  @JvmStatic
  @JvmOverloads
  @CheckResult
  fun events(
      webView: WebView,
      delegate: WebChromeClient? = null
  ): Observable<RxWebChromeClientData> = Observable.create { emitter ->
    val target = delegate ?: WebChromeClient()
    // Subscribing again replaces this client with a new one; disposing either subscription then
    // restores delegate.
    webView.webChromeClient = object : WebChromeClient() {
      // also emits only after target has produced the value, so the delegate's result is returned
      // as is.
      override fun getDefaultVideoPoster(): Bitmap? =
        target.defaultVideoPoster.also { emitter.onNext(GetDefaultVideoPoster()) }

      override fun getVideoLoadingProgressView(): View? =
        target.videoLoadingProgressView.also { emitter.onNext(GetVideoLoadingProgressView()) }

      override fun onCloseWindow(window: WebView?) {
        target.onCloseWindow(window)
        emitter.onNext(OnCloseWindow())
      }

      override fun onGeolocationPermissionsHidePrompt() {
        target.onGeolocationPermissionsHidePrompt()
        emitter.onNext(OnGeolocationPermissionsHidePrompt())
      }

      override fun onHideCustomView() {
        target.onHideCustomView()
        emitter.onNext(OnHideCustomView())
      }

      // Suppressed because onJsTimeout is deprecated in WebChromeClient; a plain WebChromeClient
      // returns true here.
      @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
      override fun onJsTimeout(): Boolean =
        target.onJsTimeout().also { emitter.onNext(OnJsTimeout()) }

      override fun onRequestFocus(view: WebView?) {
        target.onRequestFocus(view)
        emitter.onNext(OnRequestFocus())
      }

      override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        target.onShowCustomView(view, callback)
        emitter.onNext(OnShowCustomView(callback))
      }

      @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
      override fun onShowCustomView(
          view: View?,
          requestedOrientation: Int,
          callback: CustomViewCallback?
      ) {
        target.onShowCustomView(view, requestedOrientation, callback)
        // Only the orientation and callback are emitted; the view itself is not carried in the
        // event.
        emitter.onNext(OnShowCustomViewRequestedOrientation(requestedOrientation, callback))
      }
    }
    // Restores delegate rather than target, so the fallback WebChromeClient created above is never
    // left on the view.
    emitter.setCancellable { webView.webChromeClient = delegate }
  }
}
