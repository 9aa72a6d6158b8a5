/*
 * Memoizes the first successful result of a parameterless Single factory and replays it as
 * Single.just on later calls.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Single

class SingleCache0<R : Any>(private val original: () -> Single<R>) : () -> Single<R> {
  private var cache: R? = null

  override fun invoke(): Single<R> {
    return cache?.let { Single.just(it) }
        ?: forceInvalidation()
  }

  fun forceInvalidation(): Single<R> = original().doOnSuccess {
    cache = it
  }
}
