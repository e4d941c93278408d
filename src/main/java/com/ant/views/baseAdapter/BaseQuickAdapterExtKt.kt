/*
 * Extensions on BRVAH adapters and holders that reduce click callbacks to a position or item, read
 * colors, and apply paged lists. The two list helpers differ on empty input: addListData ignores a
 * null or empty list even on refresh, while addPageData replaces the data with it on refresh.
 * addChildClickViewId wires a child view straight to the adapter's item-child listener.
 */
@file:JvmName("BaseQuickAdapterExtKt")

package com.ant.views.baseAdapter

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ant.utils.getResColor
import com.ant.utils.setClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun <T> BaseQuickAdapter<T, BaseViewHolder>.setItemClickListener(callBack: (position: Int) -> Unit) {
    setOnItemClickListener { adapter, view, position -> callBack(position) }
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.getResColor(@ColorRes id: Int): Int {
    // Needs the adapter attached to a RecyclerView to reach a Context.
    return this.recyclerView.context.getResColor(id)
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.setItemDataClickListener(callBack: (data: T) -> Unit) {
    setOnItemClickListener { adapter, view, position -> callBack(this.data[position]) }
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.addListData(
    isRefresh: Boolean,
    list: List<T>?
) {
    // A refresh with no items leaves the old data on screen.
    if (list.isNullOrEmpty()) {
        return
    }
    if (isRefresh) {
        // Copies the list, so later changes to the caller's list don't reach the adapter.
        setNewInstance(list.toMutableList())
    } else {
        addData(list)
    }
}

/**
 * time goes to the View's setClickListener, 1300 unless given.
 */
fun BaseViewHolder.setClickListener(@IdRes resId: Int,time:Int=1300, click: (view: View) -> Unit) {
    getView<View>(resId).setClickListener (time){
        click(it)
    }
}

/**
 * 获取点击事件
 */
fun <T> BaseQuickAdapter<T, BaseViewHolder>.addChildClickViewId(holder: BaseViewHolder, viewIds: Int) {

    val view = holder.getView<View>(viewIds)
    if (!view.isClickable) {
        view.isClickable = true
    }
    view.setOnClickListener { v ->
        val position = holder.adapterPosition
        // Happens when the holder is no longer bound, so the click is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return@setOnClickListener
        }
        // Converts to a data index, e.g. adapter position 3 with one header gives 2.
        val pos = position - headerLayoutCount
        getOnItemChildClickListener()?.onItemChildClick(
            this, v, pos
        )
    }
}

/**
 * Unlike addListData, a refresh with a null or empty list replaces the current data.
 */
fun <T> BaseQuickAdapter<T, BaseViewHolder>.addPageData(list: MutableList<T>?,isRefresh:Boolean=true) {
    if (isRefresh) {
        setNewInstance(list)
    } else {
        if (list.isNullOrEmpty()) {
            return
        }
        addData(list)
    }
}
