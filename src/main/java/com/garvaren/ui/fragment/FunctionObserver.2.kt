package com.garvaren.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }


    /**
     * Equality and hash follow the wrapped function, so two wrappers of one function count as the
     * same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
