package coroutines

import ag.c0_2
import ag.k0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.h_2
import kotlinx.coroutines.i2_2
import kotlinx.coroutines.v1_2
import kotlinx.coroutines.w_2

/**
 * Starts the given [block] immediately in the current thread until the first suspension point.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    // The block runs against probeCompletion, and every later resume goes through it rather than
    // completion.
    val probeCompletion = h_2.a(completion)
    var result: Any? = null
    var exception: Throwable? = null
    try {
        val context = completion.context
        // The value returned by k0_2.c is handed back to k0_2.a in finally, so it is restored even
        // when the block throws.
        val oldValue = k0_2.c(context, null)
        try {
            // Calling the suspend lambda as a plain Function2 with an explicit continuation starts
            // it in this thread without dispatching.
            result = (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, probeCompletion)
        } finally {
            k0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension reaches probeCompletion, not the caller.
        exception = e
    }
    when {
        result === COROUTINE_SUSPENDED -> {
            // the block resumes probeCompletion itself
        }
        exception != null -> {
            probeCompletion.resumeWith(Result.failure(exception))
        }
        else -> {
            probeCompletion.resumeWith(Result.success(result as T))
        }
    }

}

/**
 * Runs [block] on the coroutine [cont] without dispatching and returns its result,
 * or [COROUTINE_SUSPENDED] while the coroutine has not completed.
 */
internal fun <T, R> undispatchedResult(
    cont: c0_2<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, cont)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped in w_2, so it takes the same cont.j0 path as a returned
        // value.
        w_2(e, false)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = cont.j0(result)
            // v1_2.b means the coroutine has not completed yet.
            if (state === v1_2.b) {
                COROUTINE_SUSPENDED
            } else {
                // A failed state rethrows its stored throwable. Otherwise v1_2.h gives the value.
                if (state is w_2) throw state.a
                v1_2.h(state) as T
            }
        }
    }
}

/**
 * Like [undispatchedResult], but when the coroutine ended with a timeout of its own,
 * the block's own result is returned instead of throwing the timeout.
 */
internal fun <T, R> undispatchedResultOrThrow(
    cont: c0_2<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, cont)
    } catch (e: Throwable) {
        w_2(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = cont.j0(result)
    if (state === v1_2.b) return COROUTINE_SUSPENDED
    if (state is w_2) {
        val cause = state.a
        // The block's result is kept only when the cause is an i2_2 whose a is this cont. Any
        // other cause is thrown.
        if (!(cause is i2_2 && cause.a === cont)) throw cause
        // If the block itself threw, that exception is thrown instead of the returned result.
        if (result is w_2) throw result.a
        return result
    }

    return v1_2.h(state)
}
