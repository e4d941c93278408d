/*
 * A banner adapter base that keeps its items in mDatas and inflates every page from one layout
 * resource, so subclasses only implement convert. A holder is made by onCreateHolder, then
 * onCreateDefViewHolder, then createBaseViewHolder with the id, then createBaseViewHolder with the
 * view; each step can be overridden.
 */
package com.ant.views.banner

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner的Adapter的基类
 */
abstract class BaseBannerAdapter<T>(
    @LayoutRes val layoutResId: Int,
) :
    BannerAdapter<T, BaseViewHolder>(null) {

    /** 设置banner圆角度 */
    var roundImg = 0


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreateDefViewHolder(parent, viewType)
    }

    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        // A null holder is skipped, so convert never receives null.
        holder?.run { convert(this, data) }
    }

    abstract fun convert(holder: BaseViewHolder, item: T)

    fun addData(position: Int, data: T) {
        // position must lie in 0..size, or the list insert throws.
        mDatas.add(position, data)
        notifyItemInserted(position)
        compatibilityDataSizeChanged(1)
    }

    fun addData(newData: Collection<T>) {
        mDatas.addAll(newData)
        // The start index is the old size: 3 items plus 2 new gives size 5, so range 3 with count
        // 2 is notified.
        notifyItemRangeInserted(mDatas.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    open fun setNewInstance(list: MutableList<T>?) {
        // Passing the list already held does nothing. null becomes a fresh empty list, and any
        // other list is kept by reference.
        if (list === mDatas) {
            return
        }
        mDatas = list ?: mutableListOf()
        notifyDataSetChanged()
    }

    open fun addData(data: T) {
        mDatas.add(data)
        notifyItemInserted(mDatas.size - 1)
        compatibilityDataSizeChanged(1)
    }

    /**
     * 新增的数据即为全部数据时，整体刷新。
     */
    private fun compatibilityDataSizeChanged(size: Int) {
        val dataSize = mDatas.size
        if (dataSize == size) {
            notifyDataSetChanged()
        }
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, layoutResId)
    }

    protected open fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        return createBaseViewHolder(parent.getItemView(layoutResId))
    }

    protected open fun createBaseViewHolder(view: View): BaseViewHolder {
        return BaseViewHolder(view)
    }

}
