package com.github.alreren.reactivex.cache

import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with no arguments.
 */
class ObservableCache0<R>(private val original: () -> Observable<R>) : () -> Observable<R> {
  /**
   * Null until one run completes; an error or early disposal leaves it as it was.
   */
  private var cache: CopyOnWriteArrayList<R>? = null

  override fun invoke(): Observable<R> {
    return cache?.let { Observable.fromIterable(it) } ?: forceInvalidation()
  }

  /**
   * Always calls the original; the list replaces the cache only on completion.
   */
  fun forceInvalidation(): Observable<R> {
    val source = original.invoke()
    return Observable.defer {
      // One list per subscription, so runs of the same stream never mix their items.
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache = newList }
    }
  }
}
