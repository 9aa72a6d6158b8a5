/*
 * Overloads of rxCache choose a SingleCache class by the arity, zero to four, of a
 * Single-returning function; the Any bounds on parameters and result keep nulls out of the map
 * keys and cached values.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single

fun <R : Any> rxCache(original: () -> Single<R>): SingleCache0<R> = SingleCache0(original)

fun <P1 : Any, R : Any> rxCache(original: (P1) -> Single<R>): SingleCache1<P1, R> = SingleCache1(original)

fun <P1 : Any, P2 : Any, R : Any> rxCache(original: (P1, P2) -> Single<R>): SingleCache2<P1, P2, R> = SingleCache2(original)

fun <P1 : Any, P2 : Any, P3 : Any, R : Any> rxCache(original: (P1, P2, P3) -> Single<R>): SingleCache3<P1, P2, P3, R> = SingleCache3(original)

fun <P1 : Any, P2 : Any, P3 : Any, P4 : Any, R : Any> rxCache(original: (P1, P2, P3, P4) -> Single<R>): SingleCache4<P1, P2, P3, P4, R> = SingleCache4(original)
