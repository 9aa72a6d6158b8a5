/*
 * Memoizes a three-argument Observable function; invoke replays the list stored under Triple(p1,
 * p2, p3) or otherwise goes through forceInvalidation.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with three arguments.
 */
class ObservableCache3<in P1, in P2, in P3, R>(
  private val original: (P1, P2, P3) -> Observable<R>
) : (P1, P2, P3) -> Observable<R> {

  private val cache = ConcurrentHashMap<Triple<P1, P2, P3>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2, p3: P3): Observable<R> {
    val value = cache[Triple(p1, p2, p3)]
    return value?.let { Observable.fromIterable(it) } ?: forceInvalidation(p1, p2, p3)
  }

  fun forceInvalidation(p1: P1, p2: P2, p3: P3): Observable<R> {
    val key = Triple(p1, p2, p3)
    // The original is called here, before anyone subscribes, so even a stream that is never
    // subscribed has invoked it; its items reach the cache only when a subscription completes.
    val source = original.invoke(p1, p2, p3)
    return Observable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
