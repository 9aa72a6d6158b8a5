/*
 * Memoizes a no-argument Flowable source: the first run that completes fills a list, and later
 * calls replay that list.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A function object that memoizes a function with no arguments.
 */
class FlowableCache0<R : Any>(private val original: () -> Flowable<R>) : () -> Flowable<R> {
  private var cache: CopyOnWriteArrayList<R>? = null

  override fun invoke(): Flowable<R> {
    // Until some run has completed, each call starts a fresh run through forceInvalidation.
    return cache?.let { Flowable.fromIterable(it) } ?: forceInvalidation()
  }

  fun forceInvalidation(): Flowable<R> {
    val source = original.invoke()
    // The list is created inside defer, so each subscription records into its own list, and only a
    // completed run replaces the cache; a run that errors leaves the previous list in place.
    return Flowable.defer {
      val newList = CopyOnWriteArrayList<R>()
      source
        .doOnNext { newList.add(it) }
        .doOnComplete { cache = newList }
    }
  }
}
