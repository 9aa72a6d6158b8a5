/*
 * Caches successful one-argument Single results per argument, sending misses to forceInvalidation,
 * which stores a value only once its Single is subscribed and succeeds.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class SingleCache1<in P1 : Any, R : Any>(private val original: (P1) -> Single<R>) : (P1) -> Single<R> {
  private val cache = ConcurrentHashMap<P1, R>()

  override fun invoke(p1: P1): Single<R> = p1
      ?.let { cache[it] }
      ?.let { Single.just(it) }
      ?: forceInvalidation(p1)

  /**
   * An error leaves the map untouched, so the next call retries the original.
   */
  fun forceInvalidation(p1: P1): Single<R> = original(p1).doOnSuccess {
    if (p1 != null) { // ConcurrentHashMap rejects null keys
      cache[p1] = it
    }
  }
}
