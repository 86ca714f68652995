/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value from onChanged to it.
 */
package com.garvaren.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataFunctionObserver(
    private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers around one lambda count
     * as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }
}
