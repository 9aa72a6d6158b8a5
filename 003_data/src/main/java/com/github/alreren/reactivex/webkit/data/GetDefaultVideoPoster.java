/*
 * Stateless marker object, usable wherever an RxWebChromeClientData value is expected.
 */
package com.github.alreren.reactivex.webkit.data;

public class GetDefaultVideoPoster implements RxWebChromeClientData {
}
