/*
 * Wraps one CoroutineScheduler, built from the constructor's pool sizes, keep-alive time and name,
 * as a coroutine dispatcher. Every dispatch path and close() go to that one scheduler, which is
 * also the exposed executor.
 */
package app.dispatch

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

open class ExecutorDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {

    private var coroutineScheduler = createScheduler()

    override val executor: Executor
        get() = coroutineScheduler

    private fun createScheduler() =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit = coroutineScheduler.dispatch(block)
    
    /**
     * Yielded blocks are sent with tailDispatch set to true, while dispatch passes no tailDispatch
     * argument.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = coroutineScheduler.dispatch(block, tailDispatch = true)

    /**
     * Lets callers such as IoDispatcher attach their own TaskContext to a block.
     */
    fun dispatchTask(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
        coroutineScheduler.dispatch(block, taskContext, tailDispatch)
    }

    override fun close() {
        coroutineScheduler.close()
    }

}
