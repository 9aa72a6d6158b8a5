package com.github.alreren.reactivex.cache

import io.reactivex.Maybe
import java.util.concurrent.ConcurrentHashMap

/**
 * A function object that memoizes a function with single argument.
 * A null argument is never cached.
 */
class MaybeCache1<in P1, R : Any>(
  private val original: (P1) -> Maybe<R>
) : (P1) -> Maybe<R> {
  /**
   * Both success and empty completion are stored per key, so an empty result is not requested
   * again.
   */
  private val cache = ConcurrentHashMap<P1, Either<R, MaybeComplete>>()

  override fun invoke(p1: P1): Maybe<R> {
    (if (p1 == null) null else cache[p1])?.toMaybe()?.let { return it }
    return forceInvalidation(p1)
  }

  fun forceInvalidation(p1: P1): Maybe<R> {
    // Writes are skipped for a null argument, since a ConcurrentHashMap rejects null keys.
    return original.invoke(p1)
      .doOnSuccess { if (p1 != null) cache[p1] = Either.left(it) }
      .doOnComplete { if (p1 != null) cache[p1] = Either.right(MaybeComplete) }
  }
}
