/*
 * Turns a Flow into Compose State that is only collected while a lifecycle is at or above a
 * minimum state. produceState restarts its producer whenever any key changes: the flow, lifecycle,
 * state or context. The StateFlow variant starts from the flow's current value and takes the
 * lifecycle of the composition's owner.
 */
package app.compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Collects the flow into a [State] only while [lifecycle] is at least in [minActiveState].
 */
@Composable
fun <T> Flow<T>.collectAsStateWithLifecycle(
    initialValue: T,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext
): State<T> = produceState(initialValue, this, lifecycle, minActiveState, context) {
    // Suspends until produceState's coroutine is cancelled. A new collection starts each time the
    // lifecycle reaches minActiveState and is cancelled when it falls below, so nothing is written
    // while stopped.
    lifecycle.repeatOnLifecycle(minActiveState) {
        // With an empty context, collection runs directly in the producer scope and skips
        // withContext.
        if (context == EmptyCoroutineContext) {
            this@collectAsStateWithLifecycle.collect { value = it }
        } else {
            withContext(context) {
                this@collectAsStateWithLifecycle.collect { value = it }
            }
        }
    }
}

/**
 * The starting value is read when composition runs, so the first frame shows the StateFlow's
 * current value before collection begins.
 */
@Composable
fun <T> StateFlow<T>.collectAsStateWithLifecycleOwner(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext
): State<T> = collectAsStateWithLifecycle(initialValue = value, lifecycleOwner.lifecycle, minActiveState, context)
