/*
 * Adapts a one-argument lambda into a LiveData Observer that forwards each value to it.
 */
package com.lorrovia.album.ui.fragment.comic

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 将函数适配为 Observer，相等性由所包装的函数决定 */
internal class ComicLabelObserver(private val function: (t: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Only another Observer that is also a FunctionAdapter can be equal, and only when its
        // delegate function is equal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
