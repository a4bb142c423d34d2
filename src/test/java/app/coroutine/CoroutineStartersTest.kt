/*
 * Tests coroutine starters: starting a suspend lambda with an argument and a completion, and
 * ScopeCoroutine's startUndispatchedOrReturn, which the file-level suppression lets the tests
 * reach inside kotlinx.coroutines. Every completion built by completion() appends what it receives
 * to the shared results list, so a test checks both what was delivered and how many times.
 * Suspension is forced with suspendCoroutineUninterceptedOrReturn, and the saved continuation is
 * resumed by hand to show that delivery happens only after resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class CoroutineStartersTest {
    private val results = mutableListOf<Result<Int>>()
    /**
     * Each Result handed to one of these completions is appended to results; the optional context
     * lets a test give the coroutine an element such as Name.
     */
    private fun completion(context: CoroutineContext = EmptyCoroutineContext) = Continuation<Int>(context) { results += it }

    @Test
    fun startCoroutineResumesCompletionWithValueOrException() {
        val boom = IllegalStateException()
        val ok: suspend (Int) -> Int = { it + 1 }
        val fail: suspend (Int) -> Int = { throw boom }
        // 41 + 1 reaches the completion as success(42); the thrown exception arrives as a failure
        // instead of escaping startCoroutine.
        ok.startCoroutine(41, completion())
        fail.startCoroutine(0, completion())
        assertEquals(listOf(Result.success(42), Result.failure<Int>(boom)), results)
    }

    @Test
    fun suspendedBlockResumesCompletionOnceLater() {
        var saved: Continuation<Int>? = null
        val block: suspend (Int) -> Int = { x ->
            x + suspendCoroutineUninterceptedOrReturn<Int> { c -> saved = c; COROUTINE_SUSPENDED }
        }
        block.startCoroutine(1, completion())
        // The block is parked at its suspension point, so startCoroutine returned without
        // completing anything.
        assertEquals(emptyList<Result<Int>>(), results)
        // Resuming with 2 finishes x + 2 = 3 and delivers it exactly once.
        saved!!.resume(2)
        assertEquals(listOf(Result.success(3)), results)
    }

    /**
     * Context element that sets the thread-local to "in" while the coroutine runs and returns the
     * previous value, which restoreThreadContext puts back afterwards.
     */
    object Name : ThreadContextElement<String?>, AbstractCoroutineContextElement(Key) {
        object Key : CoroutineContext.Key<Name>
        val local = ThreadLocal<String?>()
        override fun updateThreadContext(context: CoroutineContext): String? = local.get().also { local.set("in") }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String?) = local.set(oldState)
    }

    @Test
    fun blockRunsInTheCompletionsThreadContext() {
        Name.local.set("out")
        val block: suspend (Int) -> Int = { if (Name.local.get() == "in") it else -1 }
        // The block returns its argument only if it saw "in", so success(7) proves the element
        // from the completion's context was applied during the run.
        block.startCoroutine(7, completion(Name))
        val fail: suspend (Int) -> Int = { error("x") }
        fail.startCoroutine(0, completion(Name))
        assertEquals(Result.success(7), results[0])
        // The value is still "out" after both starts, the failing one included, so the previous
        // value is restored even when the block throws.
        assertEquals("out", Name.local.get())
    }

    @Test
    fun startUndispatchedOrReturnGivesValueThrowsOrSuspends() {
        // Without suspension, 2 + 3 comes back directly as the return value instead of through the
        // completion.
        assertEquals(5, ScopeCoroutine(EmptyCoroutineContext, completion()).startUndispatchedOrReturn(2) { this + 3 })
        val boom = IllegalStateException()
        try {
            ScopeCoroutine(EmptyCoroutineContext, completion()).startUndispatchedOrReturn(2) { throw boom }
            throw AssertionError("no throw")
        } catch (e: IllegalStateException) {
            assertSame(boom, e)
        }
        // Only this call suspends, so results ends up holding just its value: the first two calls
        // returned or threw without touching their completions.
        val scope = ScopeCoroutine(EmptyCoroutineContext, completion())
        var saved: Continuation<Int>? = null
        assertSame(COROUTINE_SUSPENDED, scope.startUndispatchedOrReturn(2) {
            suspendCoroutineUninterceptedOrReturn<Int> { c -> saved = c; COROUTINE_SUSPENDED }
        })
        saved!!.resume(9)
        assertEquals(listOf(Result.success(9)), results)
    }
}
