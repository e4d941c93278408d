/*
 * Base BRVAH adapter adding a single checked position and an app-wide empty-view factory applied
 * on attach when isShowEmptyView is true. Several accessors carry JvmName because their Kotlin
 * forms would otherwise clash on the JVM with property accessors or the inherited setNewInstance.
 */
package com.ant.views.baseAdapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class AppBaseAdapter<T>(
    layoutResId: Int,
    data: MutableList<T>? = null,
    val isShowEmptyView: Boolean = true
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    /**
     * The named form some adapters use; haveAnim switches BRVAH's item animation.
     */
    constructor(layoutId: Int, data: MutableList<T>? = null, hasEmptyView: Boolean = true, haveAnim: Boolean = false) :
            this(layoutId, data, hasEmptyView) {
        // Runs after the primary constructor, so it overrides whatever the base class set.
        animationEnable = haveAnim
    }

    /**
     * -1 means nothing checked; getItemOrNull(-1) gives null.
     */
    var itemCheckPosition = -1
    /**
     * Stores the position and rebinds every item, so both the old and new checked rows can redraw.
     */
    fun notifyDataSetChanged(position: Int) {
        itemCheckPosition = position
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Shared by every AppBaseAdapter instance.
         */
        var emptyView: ((Context) -> View?)? = null

        @JvmName("emptyViewOf")
        fun setEmptyView(factory: (Context) -> View?) {
            emptyView = factory
        }
    }

    /**
     * The factory is called on each attach, giving this adapter its own view; a null result leaves
     * the empty view unset.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (isShowEmptyView) {
            emptyView?.let {
                it(recyclerView.context)?.let { view ->
                    setEmptyView(view)
                }
            }
        }
    }

    fun getCheckItemOrNull() = getItemOrNull(itemCheckPosition)

    /**
     * Erases to the same JVM signature as the inherited setNewInstance(MutableList?), hence the
     * renamed JVM method.
     */
    @JvmName("setNewInstanceOf")
    fun setNewInstance(list: List<T>?) = setNewInstance(list?.toMutableList())

    /**
     * Its getter would clash with getCheckItemOrNull() on the JVM.
     */
    val checkItemOrNull: T?
        @JvmName("checkItemOrNullValue") get() = getCheckItemOrNull()

    /**
     * This pair matches the accessors generated for itemCheckPosition, so JvmName keeps the
     * signatures apart.
     */
    @JvmName("checkPositionOf")
    fun getItemCheckPosition() = itemCheckPosition

    @JvmName("checkPositionSet")
    fun setItemCheckPosition(position: Int) {
        itemCheckPosition = position
    }
}
