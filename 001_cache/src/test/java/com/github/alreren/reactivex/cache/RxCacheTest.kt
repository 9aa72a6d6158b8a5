/*
 * Tests the memoizing wrappers for Single, Maybe, Flowable and Observable by counting how often
 * the wrapped functions run. Each helper increments calls when subscribed and fails with
 * IllegalStateException while fail is set. With these, a test can check that results are replayed,
 * that errors, cancellations and null arguments are never stored, and that forceInvalidation
 * replaces an entry. The counts rely on the call happening at subscription, not when the stream is
 * created.
 */
package com.github.alreren.reactivex.cache

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test

class RxCacheTest {
  /**
   * JUnit builds a new instance for each test method, so calls starts at zero in every test.
   */
  private var calls = 0
  private var fail = false

  /**
   * fromCallable runs the body, and so the count, on every subscription, not when the Single is
   * built.
   */
  private fun length(s: String): Single<Int> = Single.fromCallable {
    calls++
    if (fail) throw IllegalStateException() else s.length
  }

  private fun lookup(s: String?): Maybe<Int> = Maybe.fromCallable {
    calls++
    if (fail) throw IllegalStateException() else s?.length?.takeIf { it > 0 }
  }

  /**
   * defer counts once per subscription; failing returns Flowable.error instead of throwing, and a
   * null string yields an empty stream.
   */
  private fun chars(s: String?): Flowable<Char> = Flowable.defer {
    calls++
    if (fail) Flowable.error(IllegalStateException()) else Flowable.fromIterable(s.orEmpty().asIterable())
  }

  /**
   * Splitting an empty string gives one empty element, so words(null) emits a single "".
   */
  private fun words(s: String?): Observable<String> = Observable.defer {
    calls++
    if (fail) Observable.error(IllegalStateException()) else Observable.fromIterable(s.orEmpty().split(" "))
  }

  @Test
  fun singleSuccessIsReplayedWithoutCallingAgain() {
    val cached = rxCache(::length)
    cached("abc").test().assertResult(3)
    cached("abc").test().assertResult(3)
    assertEquals(1, calls)
  }

  @Test
  fun maybeSuccessAndEmptyCompletionAreBothStored() {
    val cached = MaybeCache1(::lookup)
    cached("abc").test().assertResult(3)
    cached("abc").test().assertResult(3)
    // "" has length 0, which takeIf turns into null, so the Maybe completes empty; that empty
    // result is cached too, giving 2 calls for four subscriptions.
    cached("").test().assertResult()
    cached("").test().assertResult()
    assertEquals(2, calls)
  }

  @Test
  fun flowableItemsOfACompletedStreamAreReplayed() {
    val cached = rxCache(::chars)
    cached("ab").test().assertResult('a', 'b')
    cached("ab").test().assertResult('a', 'b')
    assertEquals(1, calls)
  }

  @Test
  fun observableItemsOfACompletedStreamAreReplayed() {
    val cached = rxCache(::words)
    cached("a b").test().assertResult("a", "b")
    cached("a b").test().assertResult("a", "b")
    assertEquals(1, calls)
  }

  @Test
  fun anErrorIsNotStoredAndTheNextCallRetries() {
    fail = true
    val single = SingleCache0 { length("abc") }
    val maybe = MaybeCache0 { lookup("abc") }
    val flowable = FlowableCache0 { chars("ab") }
    val observable = ObservableCache0 { words("a b") }
    single().test().assertError(IllegalStateException::class.java)
    maybe().test().assertError(IllegalStateException::class.java)
    flowable().test().assertError(IllegalStateException::class.java)
    observable().test().assertError(IllegalStateException::class.java)
    fail = false
    single().test().assertResult(3)
    maybe().test().assertResult(3)
    flowable().test().assertResult('a', 'b')
    observable().test().assertResult("a", "b")
    // Four failing runs plus four retried ones make 8 calls, so no error was kept.
    assertEquals(8, calls)
  }

  @Test
  fun aStreamCancelledBeforeCompletionIsNotStored() {
    val flowable = rxCache(::chars)
    val observable = rxCache(::words)
    // take(1) cancels upstream after the first item, so doOnComplete never fires and nothing is
    // stored.
    flowable("ab").take(1).test().assertResult('a')
    observable("a b").take(1).test().assertResult("a")
    flowable("ab").test().assertResult('a', 'b')
    observable("a b").test().assertResult("a", "b")
    // Two cancelled runs and two full reruns make 4.
    assertEquals(4, calls)
  }

  @Test
  fun aStreamSubscribedTwiceStoresTheItemsOfOneRun() {
    val flowable = FlowableCache0 { chars("ab") }
    val observable = rxCache(::words)
    val flowableStream = flowable()
    val observableStream = observable("a b")
    // Each stream object is subscribed twice, and each subscription reruns the source, so each
    // cache makes 2 calls; the later plain calls replay the list without calling again, 4 in all.
    repeat(2) {
      flowableStream.test().assertResult('a', 'b')
      observableStream.test().assertResult("a", "b")
    }
    flowable().test().assertResult('a', 'b')
    observable("a b").test().assertResult("a", "b")
    assertEquals(4, calls)
  }

  @Test
  fun aNullArgumentIsNeverStored() {
    val maybe = MaybeCache1(::lookup)
    val flowable = rxCache(::chars)
    val observable = rxCache(::words)
    repeat(2) {
      maybe(null).test().assertResult()
      flowable(null).test().assertResult()
      observable(null).test().assertResult("")
    }
    // Three caches over two rounds with nothing replayed make 6 calls.
    assertEquals(6, calls)
  }

  @Test
  fun forceInvalidationAlwaysCallsTheOriginalAndReplacesTheEntry() {
    var version = 0
    val single = SingleCache0 { Single.fromCallable { ++version } }
    val maybe = MaybeCache0 { Maybe.fromCallable { ++version } }
    val flowable = FlowableCache0 { Flowable.fromCallable { ++version } }
    val observable = ObservableCache0 { Observable.fromCallable { ++version } }
    single().test().assertResult(1)
    // version is shared by all four caches, so each assertion continues the count:
    // forceInvalidation returns 2 and the next plain call replays that 2.
    single.forceInvalidation().test().assertResult(2)
    single().test().assertResult(2)
    maybe().test().assertResult(3)
    maybe.forceInvalidation().test().assertResult(4)
    maybe().test().assertResult(4)
    flowable().test().assertResult(5)
    flowable.forceInvalidation().test().assertResult(6)
    flowable().test().assertResult(6)
    observable().test().assertResult(7)
    observable.forceInvalidation().test().assertResult(8)
    observable().test().assertResult(8)
  }

  @Test
  fun unequalArgumentsGetTheirOwnEntries() {
    val single2 = SingleCache2 { a: String, b: String -> length(a + b) }
    val single3 = SingleCache3 { a: String, b: String, c: String -> length(a + b + c) }
    val single4 = SingleCache4 { a: String, b: String, c: String, d: String -> length(a + b + c + d) }
    val flowable4 = FlowableCache4 { a: String, b: String, c: String, d: String -> chars(a + b + c + d) }
    val observable2 = ObservableCache2 { a: String, b: String -> words("$a $b") }
    val observable3 = ObservableCache3 { a: String, b: String, c: String -> words("$a $b $c") }
    val observable4 = ObservableCache4 { a: String, b: String, c: String, d: String -> words("$a $b $c $d") }
    repeat(2) {
      single2("a", "b").test().assertResult(2)
      // The length is the same 2, but the arguments are reversed, so this is a separate entry and
      // a separate call.
      single2("b", "a").test().assertResult(2)
      single3("a", "b", "c").test().assertResult(3)
      single3("a", "b", "cd").test().assertResult(4)
      single4("a", "b", "c", "d").test().assertResult(4)
      single4("a", "b", "c", "").test().assertResult(3)
      flowable4("a", "b", "c", "d").test().assertResult('a', 'b', 'c', 'd')
      flowable4("d", "c", "b", "a").test().assertResult('d', 'c', 'b', 'a')
      observable2("a", "b").test().assertResult("a", "b")
      observable2("b", "a").test().assertResult("b", "a")
      observable3("a", "b", "c").test().assertResult("a", "b", "c")
      observable3("c", "b", "a").test().assertResult("c", "b", "a")
      observable4("a", "b", "c", "d").test().assertResult("a", "b", "c", "d")
      observable4("a", "b", "d", "c").test().assertResult("a", "b", "d", "c")
    }
    // Seven caches with two argument sets each give 14 calls; the second round is served entirely
    // from the caches.
    assertEquals(14, calls)
  }
}
