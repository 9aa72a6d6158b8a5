/*
 * Caches successful four-argument Single results under a CacheKey4 key, so hits depend on that
 * type's equals and hashCode; lookups return Single.just of the stored value, and misses defer to
 * forceInvalidation.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class SingleCache4<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, R : Any>(private val original: (P1, P2, P3, P4) -> Single<R>) : (P1, P2, P3, P4) -> Single<R> {
  private val cache: ConcurrentHashMap<CacheKey4<P1, P2, P3, P4>, R> = ConcurrentHashMap()

  override fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): Single<R> {
    return cache[CacheKey4(p1, p2, p3, p4)]
        ?.let { Single.just(it) }
        ?: forceInvalidation(p1, p2, p3, p4)
  }

  fun forceInvalidation(p1: P1, p2: P2, p3: P3, p4: P4): Single<R> {
    val key = CacheKey4(p1, p2, p3, p4)
    return original(p1, p2, p3, p4).doOnSuccess {
      cache[key] = it
    }
  }
}
