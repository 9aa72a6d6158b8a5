/*
 * Robolectric tests for the reactive WebChromeClient and WebViewClient wrappers. Each test
 * subscribes, reads the client the wrapper set on the view through its shadow, and calls that
 * client's callbacks directly. It then checks that the delegate saw each call in order and that
 * the observer got one event of the matching type per call, with its arguments. Last, it checks
 * which client the view holds after disposal.
 */
package com.github.alreren.reactivex.webkit

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.alreren.reactivex.webkit.data.GetDefaultVideoPoster
import com.github.alreren.reactivex.webkit.data.GetVideoLoadingProgressView
import com.github.alreren.reactivex.webkit.data.OnCloseWindow
import com.github.alreren.reactivex.webkit.data.OnGeolocationPermissionsHidePrompt
import com.github.alreren.reactivex.webkit.data.OnHideCustomView
import com.github.alreren.reactivex.webkit.data.OnJsTimeout
import com.github.alreren.reactivex.webkit.data.OnPageFinished
import com.github.alreren.reactivex.webkit.data.OnPageStarted
import com.github.alreren.reactivex.webkit.data.OnRequestFocus
import com.github.alreren.reactivex.webkit.data.OnShowCustomView
import com.github.alreren.reactivex.webkit.data.OnShowCustomViewRequestedOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class RxWebClientsTest {
  private val context = RuntimeEnvironment.getApplication()
  private val webView = WebView(context)
  /**
   * Records delegate calls in order; a new test instance, and so a new list and WebView, is made
   * for each test.
   */
  private val calls = mutableListOf<String>()

  @Test
  fun chromeEventsPassEachCallOnToTheDelegateAndEmitIt() {
    val poster = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    val progressView = View(context)
    val callback = WebChromeClient.CustomViewCallback { }
    val delegate = object : WebChromeClient() {
      override fun getDefaultVideoPoster() = poster.also { calls += "poster" }
      override fun getVideoLoadingProgressView() = progressView.also { calls += "progress" }
      override fun onCloseWindow(window: WebView?) { calls += "close" }
      override fun onGeolocationPermissionsHidePrompt() { calls += "hidePrompt" }
      override fun onHideCustomView() { calls += "hide" }
      override fun onJsTimeout() = false.also { calls += "timeout" }
      override fun onRequestFocus(view: WebView?) { calls += "focus" }
      override fun onShowCustomView(view: View?, callback: CustomViewCallback?) { calls += "show" }
      override fun onShowCustomView(view: View?, orientation: Int, callback: CustomViewCallback?) {
        calls += "show$orientation"
      }
    }
    // test() subscribes at once, so the wrapping client is already installed when the shadow is
    // read on the next line.
    val observer = webView.chromeEvents(delegate).test()
    // The shadow returns the wrapper, not the delegate, so the calls below go through the
    // wrapper's forwarding.
    val client = shadowOf(webView).webChromeClient

    // assertSame proves the wrapper returns the delegate's own objects, not copies.
    assertSame(poster, client.defaultVideoPoster)
    assertSame(progressView, client.videoLoadingProgressView)
    client.onCloseWindow(webView)
    client.onGeolocationPermissionsHidePrompt()
    client.onHideCustomView()
    assertFalse(client.onJsTimeout())
    client.onRequestFocus(webView)
    client.onShowCustomView(progressView, callback)
    client.onShowCustomView(progressView, 2, callback)

    // One entry per call, in call order, shows each callback reached the delegate exactly once.
    assertEquals(
        listOf("poster", "progress", "close", "hidePrompt", "hide", "timeout", "focus", "show", "show2"),
        calls)
    val events = observer.values()
    assertEquals(
        listOf(GetDefaultVideoPoster::class, GetVideoLoadingProgressView::class, OnCloseWindow::class,
            OnGeolocationPermissionsHidePrompt::class, OnHideCustomView::class, OnJsTimeout::class,
            OnRequestFocus::class, OnShowCustomView::class, OnShowCustomViewRequestedOrientation::class),
        events.map { it::class })
    // Indexes 7 and 8 are the two onShowCustomView overloads; both must pass the same callback
    // instance on.
    assertSame(callback, (events[7] as OnShowCustomView).callback)
    val oriented = events[8] as OnShowCustomViewRequestedOrientation
    assertEquals(2, oriented.requestedOrientation)
    assertSame(callback, oriented.callback)

    observer.dispose()
    // Disposal must put the delegate itself back on the view.
    assertSame(delegate, shadowOf(webView).webChromeClient)
  }

  @Test
  fun viewEventsPassEachCallOnToTheDelegateAndEmitIt() {
    val favicon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    val delegate = object : WebViewClient() {
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        calls += "started $url"
      }
      override fun onPageFinished(view: WebView?, url: String?) { calls += "finished $url" }
    }
    val observer = RxWebViewClient.events(webView, delegate).test()
    val client = shadowOf(webView).webViewClient

    client.onPageStarted(webView, "about:a", favicon)
    client.onPageFinished(webView, "about:a")

    assertEquals(listOf("started about:a", "finished about:a"), calls)
    // Destructuring takes the first two emitted values: started, then finished.
    val (started, finished) = observer.values()
    assertEquals("about:a", (started as OnPageStarted).url)
    assertSame(favicon, started.favicon)
    assertEquals("about:a", (finished as OnPageFinished).url)

    observer.dispose()
    assertSame(delegate, shadowOf(webView).webViewClient)
  }

  @Test
  fun withoutADelegateTheClientsKeepTheirOwnBehaviour() {
    // Both subscribe with no delegate, so every call falls back to the platform defaults.
    val chrome = webView.chromeEvents().test()
    val view = webView.events().test()
    val chromeClient = shadowOf(webView).webChromeClient
    val viewClient = shadowOf(webView).webViewClient

    assertNull(chromeClient.defaultVideoPoster)
    // A plain WebChromeClient returns null for the poster and true for onJsTimeout; each call
    // still emits, giving the 2 values checked below.
    assertTrue(chromeClient.onJsTimeout())
    viewClient.onPageFinished(webView, "about:b")
    chrome.assertValueCount(2)
    view.assertValueCount(1)

    chrome.dispose()
    view.dispose()
    // With no delegate, the chrome client is cleared to null.
    assertNull(shadowOf(webView).webChromeClient)
    // After disposal the wrapper is gone from the view; the check is only that a different client
    // is there.
    assertNotSame(viewClient, shadowOf(webView).webViewClient)
  }
}
