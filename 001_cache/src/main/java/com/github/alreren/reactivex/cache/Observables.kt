/*
 * Overloads of rxCache pick a wrapper by the arity, zero to four, of an Observable-returning
 * function and pass it unchanged to the matching ObservableCache class; unlike the Single
 * overloads, type parameters carry no Any bound.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Observable

fun <R> rxCache(original: () -> Observable<R>): ObservableCache0<R> {
  return ObservableCache0(original)
}

fun <P1, R> rxCache(original: (P1) -> Observable<R>): ObservableCache1<P1, R> {
  return ObservableCache1(original)
}

fun <P1, P2, R> rxCache(original: (P1, P2) -> Observable<R>): ObservableCache2<P1, P2, R> {
  return ObservableCache2(original)
}

fun <P1, P2, P3, R> rxCache(original: (P1, P2, P3) -> Observable<R>): ObservableCache3<P1, P2, P3, R> {
  return ObservableCache3(original)
}

fun <P1, P2, P3, P4, R> rxCache(original: (P1, P2, P3, P4) -> Observable<R>): ObservableCache4<P1, P2, P3, P4, R> {
  return ObservableCache4(original)
}
