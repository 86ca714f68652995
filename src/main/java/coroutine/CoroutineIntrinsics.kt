@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine from this suspending function with [receiver] and [completion],
 * without passing it through the context's continuation interceptor.
 */
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>,
): Continuation<Unit> {
    // Debug probes may return a wrapper; it replaces completion from here on.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas already are state machines and build their own coroutine through
    // create.
    return if (this is BaseContinuationImpl) {
        create(receiver, probeCompletion)
    } else {
        val context = probeCompletion.context
        // An empty context can hold no interceptor, so the restricted base suffices.
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            // The label advances before rethrowing, so a failed first resume
                            // cannot rerun the body.
                            label = 1
                            result.getOrThrow()
                            // Runs the function body; it may return a value or suspend
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                                .invoke(receiver, this)
                        }
                        1 -> {
                            // Reached only after the body suspended; the result passed to this
                            // resume is the function's final value.
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            // A non-empty context needs ContinuationImpl so intercepted() can wrap it with the
            // context's interceptor.
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            // Runs the function body; it may return a value or suspend
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                                .invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

/**
 * Returns this continuation wrapped by the context's interceptor when it supports interception,
 * otherwise the continuation itself.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
