/*
 * Caches successful two-argument Single results under a Pair key, so a lookup hits only when both
 * arguments equal a stored pair.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class SingleCache2<in P1 : Any, in P2 : Any, R : Any>(private val original: (P1, P2) -> Single<R>) : (P1, P2) -> Single<R> {
  private val cache = ConcurrentHashMap<Pair<P1, P2>, R>()

  override fun invoke(p1: P1, p2: P2): Single<R> {
    return cache[Pair(p1, p2)]
        ?.let { Single.just(it) }
        ?: forceInvalidation(p1, p2)
  }

  fun forceInvalidation(p1: P1, p2: P2): Single<R> {
    // Built once, so each success of this Single, even on resubscription, overwrites the same
    // entry.
    val key = Pair(p1, p2)
    return original(p1, p2).doOnSuccess {
      cache[key] = it
    }
  }
}
