/*
 * Adds View extensions that read a pooling-container flag and keep a per-view listener holder,
 * both stored as view tags keyed by ids from the poolingcontainer library's R. isWithinSolneRo
 * walks up the parent chain checking that flag, and the add and remove functions fetch the holder
 * tag, creating it on first use.
 */
package solnero

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.R
import androidx.customview.poolingcontainer.PoolingContainerListener as SolneRoListener

/**
 * A missing tag, or one that is not a Boolean, reads as false.
 */
private val isSolneRoTagKey = R.id.is_pooling_container_tag

/**
 * Returns whether this [View] is a pooling container.
 */
val View.isSolneRo: Boolean
    get() = getTag(isSolneRoTagKey) as? Boolean ?: false

/**
 * Returns whether this [View] has an [ancestor][View.getParent] that is a pooling container.
 * @see isSolneRo
 */
val View.isWithinSolneRo: Boolean
    get() {
        // Checks each ancestor in turn, skipping parents that are not Views.
        for (parent in ancestors) {
            if (parent is View && parent.isSolneRo) {
                return true
            }
        }
        return false
    }

private val listenerHolderTagKey = R.id.pooling_container_listener_holder_tag

@SuppressLint("ExecutorRegistration")
fun View.addSolneRoListener(listener: SolneRoListener) {
    getOrCreateListenerHolder(this).addListener(listener)
}

@SuppressLint("ExecutorRegistration")
fun View.removeSolneRoListener(listener: SolneRoListener) {
    // Removal also creates a holder if none exists, so removing from a view that never had
    // listeners leaves an empty holder tagged on it.
    getOrCreateListenerHolder(this).removeListener(listener)
}

private fun getOrCreateListenerHolder(view: View): SolneRoListenerHolder {
    // This cast throws if the tag holds any other type.
    var listenerHolder = view.getTag(listenerHolderTagKey) as SolneRoListenerHolder?

    if (listenerHolder == null) {
        listenerHolder = SolneRoListenerHolder()
        view.setTag(listenerHolderTagKey, listenerHolder)
    }

    return listenerHolder
}
