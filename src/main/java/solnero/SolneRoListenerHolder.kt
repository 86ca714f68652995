package solnero

import androidx.customview.poolingcontainer.PoolingContainerListener as SolneRoListener

/**
 * An internal holder of a list of [SolneRoListener]s, so that they can be added and removed from Views without
 * having to know anything about previously added listeners, and without worrying about duplicates.
 *
 * For example addSolneRoListener may be called multiple times for the same listener, by different objects
 * coincidentally, but removeSolneRoListener must only completely remove a listener if all calls to
 * addSolneRoListener have later been removed by calls to removeSolneRoListener.
 */
internal class SolneRoListenerHolder {
    /**
     * A list rather than a set, so the same listener appears once per add call.
     */
    private val listeners = mutableListOf<SolneRoListener>()

    fun addListener(listener: SolneRoListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SolneRoListener) {
        // Removes a single occurrence, so a listener stays until every add has a matching remove.
        // An absent listener is ignored.
        listeners.remove(listener)
    }
}
