package app.dispatch

import util.DataBindingBase

/**
 * Queue of scheduler tasks.
 */
internal class TaskQueue : DataBindingBase<Task>(isStackLike = false)
