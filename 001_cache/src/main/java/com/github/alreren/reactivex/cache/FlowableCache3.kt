/*
 * Memoizes a three-argument Flowable source, keyed by a Triple of the arguments, with the same
 * lookup, replay and store flow as the two-argument cache.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with three arguments.
 */
class FlowableCache3<in P1 : Any, in P2 : Any, in P3 : Any, R : Any>(
  private val original: (P1, P2, P3) -> Flowable<R>
) : (P1, P2, P3) -> Flowable<R> {

  private val cache = ConcurrentHashMap<Triple<P1, P2, P3>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2, p3: P3): Flowable<R> {
    val value = cache[Triple(p1, p2, p3)]
    // A hit replays the stored list through fromIterable without calling original; a miss calls
    // original once, here.
    return value?.let { Flowable.fromIterable(it) } ?: forceInvalidation(p1, p2, p3)
  }

  fun forceInvalidation(p1: P1, p2: P2, p3: P3): Flowable<R> {
    val key = Triple(p1, p2, p3)
    val source = original.invoke(p1, p2, p3)
    // Each subscription collects into a new list; completion overwrites the entry, so with
    // overlapping runs the last run to complete wins.
    return Flowable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
