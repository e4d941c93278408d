/*
 * Shortcuts for ViewModel coroutines and lookup. launchCatch runs work in viewModelScope, and
 * every getViewModel form ends in ViewModelProvider(this).get.
 */
package com.ant.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.ant.base.launchCatch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

// 在ViewModel的协程作用域中启动带异常捕获的协程
fun ViewModel.launchCatch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    fail: (suspend CoroutineScope.(e: Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
) {
    // viewModelScope is cancelled when the ViewModel is cleared, so the launched work stops with
    // it.
    viewModelScope.launchCatch(context, start, fail, block)
}

/** 获取ViewModel
 * @param viewModelClass vm类
 */
fun <A : ViewModel> ViewModelStoreOwner.getViewModel(viewModelClass: Class<A>): A =
    ViewModelProvider(this).get(viewModelClass)

/**
 * JvmName avoids a clash with the extension's static form, which has the same parameters.
 */
@JvmName("getViewModelOf")
fun <A : ViewModel> getViewModel(owner: ViewModelStoreOwner, viewModelClass: Class<A>): A =
    owner.getViewModel(viewModelClass)

inline fun <reified A : ViewModel> ViewModelStoreOwner.getViewModel(): A = getViewModel(A::class.java)
