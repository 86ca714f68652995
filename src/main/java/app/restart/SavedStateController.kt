/*
 * Ties a Restarter to an owner's lifecycle and relays state restore and save to it. Instances come
 * from create. init must run while the lifecycle is still INITIALIZED. performRestore first runs
 * init if it has not run yet, then requires that the owner is not yet STARTED.
 */
package app.restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle

public class SavedStateController private constructor(
    private val owner: RestarterOwner
) {

    private val restarter: Restarter = Restarter()
    private var restored = false

    public fun getRestarter(): Restarter = restarter

    public fun init() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(RestarterObserver(owner))
        restarter.attachTo(lifecycle)
        // The restored flag marks that init has run, so performRestore skips init afterward.
        restored = true
    }

    /**
     * Without a prior init, this must be called in the INITIALIZED state, because init's check
     * runs first.
     */
    public fun performRestore(savedState: Bundle?) {
        if (!restored) {
            init()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        restarter.performRestore(savedState)
    }

    public fun saveState(outBundle: Bundle) {
        restarter.saveState(outBundle)
    }

    public companion object {
        @JvmStatic
        public fun create(owner: RestarterOwner): SavedStateController {
            return SavedStateController(owner)
        }
    }
}
