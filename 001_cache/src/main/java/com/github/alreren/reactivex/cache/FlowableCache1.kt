/*
 * Memoizes a one-argument Flowable source per argument, storing each completed run's items in a
 * concurrent map keyed by that argument.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with single argument.
 * A null argument is never cached.
 */
class FlowableCache1<in P1, R : Any>(
  private val original: (P1) -> Flowable<R>
) : (P1) -> Flowable<R> {

  private val cache = ConcurrentHashMap<P1, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1): Flowable<R> {
    // A null p1 skips the lookup, since ConcurrentHashMap rejects null keys, so a null argument
    // always calls original again.
    val value = if (p1 == null) null else cache[p1]
    return value?.let { Flowable.fromIterable(it) } ?: forceInvalidation(p1)
  }

  fun forceInvalidation(p1: P1): Flowable<R> {
    val source = original.invoke(p1)
    return Flowable.defer {
      // A fresh list per subscription; it is stored under p1 only when that run completes, and
      // never for a null p1.
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { if (p1 != null) cache[p1] = newList }
    }
  }
}
