/*
 * Memoizes a four-argument Flowable source, keyed by CacheKey4, whose data-class equality compares
 * all four arguments.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with four arguments.
 */
class FlowableCache4<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, R : Any>(
  private val original: (P1, P2, P3, P4) -> Flowable<R>
) : (P1, P2, P3, P4) -> Flowable<R> {

  private val cache = ConcurrentHashMap<CacheKey4<P1, P2, P3, P4>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): Flowable<R> {
    // Example: calling with (1, 2, 3, 4) again after the first run has completed builds an equal
    // key, so the second call replays the list without calling original.
    val value = cache[CacheKey4(p1, p2, p3, p4)]
    return value?.let { Flowable.fromIterable(it) } ?: forceInvalidation(p1, p2, p3, p4)
  }

  fun forceInvalidation(p1: P1, p2: P2, p3: P3, p4: P4): Flowable<R> {
    val key = CacheKey4(p1, p2, p3, p4)
    // original runs here, before anyone subscribes; the returned Flowable defers only the list
    // creation and the cache update.
    val source = original.invoke(p1, p2, p3, p4)
    return Flowable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
