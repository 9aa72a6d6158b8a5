/*
 * Factory overloads named rxCache wrap a Flowable-returning function of zero to four arguments in
 * the matching FlowableCache class, chosen by the arity of the function passed in.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable

/**
 * Creates a [FlowableCache0].
 */
fun <R : Any> rxCache(
  original: () -> Flowable<R>
): FlowableCache0<R> {
  return FlowableCache0(original)
}

/**
 * Creates a [FlowableCache1].
 */
fun <P1, R : Any> rxCache(
  original: (P1) -> Flowable<R>
): FlowableCache1<P1, R> {
  // Only this overload leaves P1 nullable, matching FlowableCache1, which never caches a null
  // argument.
  return FlowableCache1(original)
}

/**
 * Creates a [FlowableCache2].
 */
fun <P1 : Any, P2 : Any, R : Any> rxCache(
  original: (P1, P2) -> Flowable<R>
): FlowableCache2<P1, P2, R> {
  return FlowableCache2(original)
}

/**
 * Creates a [FlowableCache3].
 */
fun <P1 : Any, P2 : Any, P3 : Any, R : Any> rxCache(
  original: (P1, P2, P3) -> Flowable<R>
): FlowableCache3<P1, P2, P3, R> {
  return FlowableCache3(original)
}

/**
 * Creates a [FlowableCache4].
 */
fun <P1 : Any, P2 : Any, P3 : Any, P4 : Any, R : Any> rxCache(
  original: (P1, P2, P3, P4) -> Flowable<R>
): FlowableCache4<P1, P2, P3, P4, R> {
  return FlowableCache4(original)
}
