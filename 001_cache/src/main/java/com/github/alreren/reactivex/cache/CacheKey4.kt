/*
 * Four-value key whose data-class equals and hashCode compare all four fields.
 */
package com.github.alreren.reactivex.cache

data class CacheKey4<out V1, out V2, out V3, out V4>(
  private val v1: V1, private val v2: V2, private val v3: V3, private val v4: V4
)
