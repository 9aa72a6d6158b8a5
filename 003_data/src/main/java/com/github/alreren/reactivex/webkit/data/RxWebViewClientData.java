/*
 * Empty marker interface with no methods, so any class can implement it.
 */
package com.github.alreren.reactivex.webkit.data;

public interface RxWebViewClientData {
}
