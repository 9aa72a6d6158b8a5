/*
 * Memoizes a two-argument Observable function, keying each completed run by Pair(p1, p2), so ("a",
 * "b") and ("b", "a") get separate entries.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with two arguments.
 */
class ObservableCache2<in P1, in P2, R>(
  private val original: (P1, P2) -> Observable<R>
) : (P1, P2) -> Observable<R> {

  private val cache = ConcurrentHashMap<Pair<P1, P2>, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1, p2: P2): Observable<R> {
    val value = cache[Pair(p1, p2)]
    return value?.let { Observable.fromIterable(it) } ?: forceInvalidation(p1, p2)
  }

  fun forceInvalidation(p1: P1, p2: P2): Observable<R> {
    val key = Pair(p1, p2)
    val source = original.invoke(p1, p2)
    // defer gives each subscription its own list, so subscribing twice stores the items of one
    // run; an error or cancellation never reaches doOnComplete and leaves the old entry in place.
    return Observable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache[key] = newList }
    }
  }
}
