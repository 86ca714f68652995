/*
 * Has no threads of its own: each block goes to DefaultDispatcher's scheduler tagged with the
 * blocking context.
 */
package app.dispatch

import util.checkParallelism
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

internal object IoDispatcher : CoroutineDispatcher() {


    override
    fun limitedParallelism(parallelism: Int): CoroutineDispatcher {

        checkParallelism(parallelism)
        // A limit at or above the maximum pool size returns this dispatcher unchanged, and a
        // smaller limit is handled by the superclass.
        if (parallelism >= SchedulerDefaults.MAX_POOL_SIZE) return this
        return super.limitedParallelism(parallelism)
    }

    override 
    fun dispatch(context: CoroutineContext, block: Runnable) {

        DefaultDispatcher.dispatchTask(block, SchedulerDefaults.BLOCKING_CONTEXT, tailDispatch = false)

    }

    override
    fun dispatchYield(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.dispatchTask(block, SchedulerDefaults.BLOCKING_CONTEXT, tailDispatch = true)
    }

}
