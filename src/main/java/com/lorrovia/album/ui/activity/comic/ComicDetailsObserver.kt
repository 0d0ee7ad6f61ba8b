/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each changed value to it. Equality
 * and hash code follow the wrapped function, so two adapters around the same function compare
 * equal.
 */
package com.lorrovia.album.ui.activity.comic

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ComicDetailsObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
