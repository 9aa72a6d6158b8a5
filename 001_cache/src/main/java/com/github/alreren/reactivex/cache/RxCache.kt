package com.github.alreren.reactivex.cache

import io.reactivex.Maybe

/**
 * Marks an empty completion in a Maybe cache entry.
 */
object MaybeComplete

/**
 * Replays a stored Maybe entry: a left value as a success, a right marker as an empty completion.
 */
fun <R : Any> Either<R, MaybeComplete>.toMaybe(): Maybe<R> =
  left?.let { Maybe.just(it) } ?: Maybe.empty()
