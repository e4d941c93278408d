/*
 * Generic base for banner pages whose layout comes from a resource id: each page is inflated into
 * a BaseViewHolder and filled by the subclass's convert. Creation runs onCreateHolder,
 * onCreateDefViewHolder, createBaseViewHolder(parent, id), then createBaseViewHolder(view), and a
 * subclass can override any open step. The list methods edit mDatas and issue their notifications
 * themselves.
 */
package com.ant.module.community.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter

abstract class BaseBannerAdapter<T>(@LayoutRes val layoutResId: Int) :
    BannerAdapter<T, BaseViewHolder>(null) {

    var roundImg = 0

    /**
     * 返回创建的ViewHolder
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreateDefViewHolder(parent, viewType)
    }

    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        // A null holder is skipped, so convert always receives a non-null holder.
        holder?.apply {
            convert(this, data)
        }
    }

    abstract fun convert(holder: BaseViewHolder, item: T)

    fun addData(position: Int, data: T) {
        mDatas.add(position, data)
        notifyItemInserted(position)
        compatibilityDataSizeChanged(1)
    }

    fun addData(newData: Collection<T>) {
        mDatas.addAll(newData)
        notifyItemRangeInserted(mDatas.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    open fun setNewInstance(list: List<T>?) {
        if (list === mDatas) {
            // Passing the list already held does nothing; null is replaced by a new empty
            // ArrayList.
            return
        }
        mDatas = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun getOrNull(position: Int): T? {
        // Returns null instead of throwing for a negative or too large position.
        return mDatas.getOrNull(position)
    }

    open fun addData(data: T) {
        mDatas.add(data)
        notifyItemInserted(mDatas.size - 1)
        compatibilityDataSizeChanged(1)
    }

    private fun compatibilityDataSizeChanged(size: Int) {
        // Runs only when the list held nothing before the insert, and then the whole set is
        // refreshed.
        if (mDatas.size == size) {
            notifyDataSetChanged()
        }
    }

    /**
     * 使用 layoutResId 创建默认的 BaseViewHolder
     */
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
