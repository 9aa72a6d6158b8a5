/*
 * Holds one non-null value on the left or right side, with the other null; only the two factories
 * can build it.
 */
package com.github.alreren.reactivex.cache

class Either<out L, out R> private constructor(val left: L?, val right: R?) {

  companion object {
    fun <L : Any, R> left(left: L): Either<L, R> = Either(left, null)
    fun <L, R : Any> right(right: R): Either<L, R> = Either(null, right)
  }
}
