/*
 * Memoizes a no-argument Maybe source, recording either its success value or its empty completion
 * as an Either.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Maybe

/**
 * A function object that memoizes a function with no arguments.
 */
class MaybeCache0<R : Any>(private val original: () -> Maybe<R>) : () -> Maybe<R> {
  private var cache: Either<R, MaybeComplete>? = null

  override fun invoke(): Maybe<R> {
    // A recorded result is turned back into a Maybe and returned; with none recorded, such as
    // after an error, original is called again.
    cache?.toMaybe()?.let { return it }
    return forceInvalidation()
  }

  fun forceInvalidation(): Maybe<R> {
    return original.invoke()
      .doOnSuccess { cache = Either.left(it) }
      .doOnComplete { cache = Either.right(MaybeComplete) }
  }
}
