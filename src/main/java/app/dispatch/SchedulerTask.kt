/*
 * Wraps a Runnable as a scheduler Task. The finally block calls afterTask on the task's context
 * even when the block throws.
 */
package app.dispatch

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

internal class SchedulerTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String {
        return "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
    }
}
