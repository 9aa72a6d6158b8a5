/*
 * Memoizes a one-argument Observable function: invoke replays the stored items for a known
 * non-null argument, and otherwise forceInvalidation runs the original and stores its items once
 * that stream completes.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with single argument.
 * A null argument is never cached.
 */
class ObservableCache1<in P1, R>(
  private val original: (P1) -> Observable<R>
) : (P1) -> Observable<R> {

  private val cache = ConcurrentHashMap<P1, CopyOnWriteArrayList<R>>()

  override fun invoke(p1: P1): Observable<R> {
    // ConcurrentHashMap rejects a null key, so a null argument always skips the lookup and reaches
    // forceInvalidation.
    val value = if (p1 == null) null else cache[p1]
    return value?.let { Observable.fromIterable(it) } ?: forceInvalidation(p1)
  }

  fun forceInvalidation(p1: P1): Observable<R> {
    val source = original.invoke(p1)
    return Observable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { if (p1 != null) cache[p1] = newList }
    }
  }
}
