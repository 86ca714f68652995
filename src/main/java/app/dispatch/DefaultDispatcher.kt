package app.dispatch

import util.checkParallelism
import kotlinx.coroutines.CoroutineDispatcher

internal object DefaultDispatcher : ExecutorDispatcher(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, SchedulerDefaults.SCHEDULER_NAME) {

    override 
    fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        checkParallelism(parallelism)
        // A limit at or above the core pool size is already met by this dispatcher
        if (parallelism >= SchedulerDefaults.CORE_POOL_SIZE) return this
        return super.limitedParallelism(parallelism)
    }

    override fun toString(): String = "Dispatchers.Default"
    
    override
    /**
     * Closing always throws: this is a single shared object, so its scheduler has to stay open for
     * every other caller.
     */
    fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }
}
