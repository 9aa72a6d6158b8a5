/*
 * Memoizes a two-argument Flowable source, keying the items of each completed run by a Pair of the
 * arguments in a concurrent map.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with two arguments.
 */
class FlowableCache2<in P1 : Any, in P2 : Any, R : Any>(
  private val original: (P1, P2) -> Flowable<R>
) : (P1, P2) -> Flowable<R> {

  private val cache = ConcurrentHashMap<Pair<P1, P2>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2): Flowable<R> {
    // Pair equality follows its components, so equal argument pairs hit the same entry; a miss, or
    // a run that has not completed, goes to forceInvalidation.
    val value = cache[Pair(p1, p2)]
    return value?.let { Flowable.fromIterable(it) } ?: forceInvalidation(p1, p2)
  }

  fun forceInvalidation(p1: P1, p2: P2): Flowable<R> {
    // The key is built once and captured by the completion callback, so every subscription stores
    // its list under the same key.
    val key = Pair(p1, p2)
    val source = original.invoke(p1, p2)
    return Flowable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
