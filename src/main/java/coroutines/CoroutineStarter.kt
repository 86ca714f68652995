package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

private fun resumeWithException(cont: Continuation<*>, e: Throwable): Nothing {
    // The continuation receives the failure first, then the same exception propagates, which is
    // why this returns Nothing.
    cont.resumeWith(Result.failure(e)) // Result type is ignored
    throw e
}

/**
 * Creates a coroutine from this block and resumes it through its interceptor.
 * If that fails, [completion] is resumed with the exception, which is then rethrown.
 */
@OptIn(InternalCoroutinesApi::class)
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        // a successful result is handed over unboxed, as the value itself
        this.createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // A throw while creating or starting the coroutine goes to completion and is then rethrown
        // to the caller.
        resumeWithException(completion, e)
    }

/**
 * Resumes this already created coroutine through its interceptor.
 * If that fails, [fatalCompletion] is resumed with the exception, which is then rethrown.
 */
@OptIn(InternalCoroutinesApi::class)
internal fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
    try {
        // Resumes with Unit and no cancellation handler.
        intercepted().resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        resumeWithException(fatalCompletion, e)
    }
