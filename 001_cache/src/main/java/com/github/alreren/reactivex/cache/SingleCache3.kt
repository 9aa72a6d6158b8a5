/*
 * Caches successful three-argument Single results under a Triple key; a miss, or an explicit
 * forceInvalidation call, runs the original factory and overwrites the entry on success.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class SingleCache3<in P1 : Any, in P2 : Any, in P3 : Any, R : Any>(private val original: (P1, P2, P3) -> Single<R>) : (P1, P2, P3) -> Single<R> {
  private val cache = ConcurrentHashMap<Triple<P1, P2, P3>, R>()

  override fun invoke(p1: P1, p2: P2, p3: P3): Single<R> {
    return cache[Triple(p1, p2, p3)]
        ?.let { Single.just(it) }
        ?: forceInvalidation(p1, p2, p3)
  }

  /**
   * Nothing blocks concurrent misses, so each one can run the original.
   */
  fun forceInvalidation(p1: P1, p2: P2, p3: P3): Single<R> {
    val key = Triple(p1, p2, p3)
    return original(p1, p2, p3).doOnSuccess {
      cache[key] = it
    }
  }
}
