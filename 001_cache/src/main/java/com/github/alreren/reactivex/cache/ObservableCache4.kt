/*
 * Memoizes a four-argument Observable function, keying completed runs by CacheKey4 of the four
 * arguments in order; invoke replays a hit and otherwise delegates to forceInvalidation.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with four arguments.
 */
class ObservableCache4<in P1, in P2, in P3, in P4, R>(
  private val original: (P1, P2, P3, P4) -> Observable<R>
) : (P1, P2, P3, P4) -> Observable<R> {

  private val cache = ConcurrentHashMap<CacheKey4<P1, P2, P3, P4>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): Observable<R> {
    val value = cache[CacheKey4(p1, p2, p3, p4)]
    return value?.let { Observable.fromIterable(it) } ?: forceInvalidation(p1, p2, p3, p4)
  }

  fun forceInvalidation(p1: P1, p2: P2, p3: P3, p4: P4): Observable<R> {
    val key = CacheKey4(p1, p2, p3, p4)
    val source = original.invoke(p1, p2, p3, p4)
    // The key is built once outside defer and reused by every subscription; each completion
    // overwrites the entry with its own list, so the last run to complete wins.
    return Observable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
