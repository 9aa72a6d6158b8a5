/*
 * Wraps RxWebViewClient.events as a WebView extension, passing this view and the optional delegate
 * through unchanged.
 */
@file:JvmName("RxWebViewClientKt")

package com.github.alreren.reactivex.webkit

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CheckResult
import com.github.alreren.reactivex.webkit.data.RxWebViewClientData
import io.reactivex.Observable

@CheckResult
fun WebView.events(
    delegate: WebViewClient? = null
): Observable<RxWebViewClientData> =
  RxWebViewClient.events(this, delegate)
