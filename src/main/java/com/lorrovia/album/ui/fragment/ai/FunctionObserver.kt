/*
 * Wraps a one-argument function as a LiveData Observer and passes each new value, possibly null,
 * straight to that function. Equality and hash code follow the wrapped function, so two wrappers
 * around the same function instance count as the same observer.
 */
package com.lorrovia.album.ui.fragment.ai

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 自定义：观察方法
 */
internal class FunctionObserver<T>(private val function: Function1<T?, Unit>) :
    Observer<T?>, FunctionAdapter {
    /**
     * @param t 即LiveData中的value
     */
    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // 两个观察者包装同一个函数时视为相等
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter can match, not only another
            // FunctionObserver.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the wrapped function so that wrappers which are equal also share a hash code.
        return getFunctionDelegate().hashCode()
    }
}
