/*
 * Wraps RxWebChromeClient.events as a WebView extension, so Kotlin callers can get the view's
 * chrome-client events as an Observable.
 */
@file:JvmName("RxWebChromeClientKt")

package com.github.alreren.reactivex.webkit

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.CheckResult
import com.github.alreren.reactivex.webkit.data.RxWebChromeClientData
import io.reactivex.Observable

/**
 * The delegate defaults to null, and lint flags any caller that ignores the returned Observable.
 */
@CheckResult
fun WebView.chromeEvents(
    delegate: WebChromeClient? = null
): Observable<RxWebChromeClientData> =
  RxWebChromeClient.events(this, delegate)
