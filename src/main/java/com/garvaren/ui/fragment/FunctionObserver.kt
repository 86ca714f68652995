package com.garvaren.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData observer.
 */
internal class FunctionObserver(
    private val function: Function1<*, *>,
) : Observer<Any?>, FunctionAdapter {
    /**
     * The wrapped function must accept whatever value is emitted. A mismatched type throws
     * ClassCastException only when the value is delivered.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (function as Function1<Any?, Unit>)(value)
    }

    override fun getFunctionDelegate() = function

    /**
     * Equality follows the wrapped function, so two wrappers of the same function match when an
     * observer is removed.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
