/*
 * Shows AiTieDetailListBean rows whose layout is chosen by the four type constants registered in
 * init. convert gives every row its title, then branches on the holder's view type. Fenxi rows
 * show content as text, and img rows load content as an image. The two xuewei types fill a nested
 * RecyclerView: one with a four-column XueWeiAdapter grid that opens XueWeiDetailActivity on tap,
 * the other with a vertical JiaJiuAdapter list.
 */
package com.ant.module.aitie.Adaptert

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.aitie.bean.AiTieDetailListBean
import com.ant.module.xuewei.activity.XueWeiDetailActivity
import com.ant.utils.getRecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AiTieDetailAdapter : BaseMultiItemQuickAdapter<AiTieDetailListBean, BaseViewHolder>() {
    init {
        addItemType(type_fenxi, R.layout.item_aitie_fenxie)
        // type_xuewei and type_xuewei_jiajiu share item_xuewei, so that layout must hold both
        // tv_title and recycler_view, and only convert tells the two apart.
        addItemType(type_xuewei, R.layout.item_xuewei)
        addItemType(type_xuewei_jiajiu, R.layout.item_xuewei)
        addItemType(type_xuewei_img,R.layout.item_list_xuewei_img)
    }
    override fun convert(holder: BaseViewHolder, item: AiTieDetailListBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, item.title)
        val viewType = holder.itemViewType
        if (viewType == type_xuewei) {
            // A new layout manager and adapter are set on every bind, so a recycled holder shows
            // this item's list instead of the previous row's.
            var recyclerView = holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
            val xueWeiAdapter = XueWeiAdapter()
            xueWeiAdapter.setOnItemClickListener { adapter, view, position ->
                var getXueWei = xueWeiAdapter.getItem(position)
                XueWeiDetailActivity.startNewActivity(recyclerView.context,getXueWei.id,getXueWei.name)
            }
            recyclerView.adapter = xueWeiAdapter
            xueWeiAdapter.setNewInstance(item.xueweiList)
        } else if (viewType == type_fenxi) {
            holder.setText(com.torbetia.abzai.R.id.tv_content, item.content)
        } else if (viewType == type_xuewei_img) {
            // For this type, content holds the image source rather than text.
            holder.loadImage(com.torbetia.abzai.R.id.iv_pic,item.content)
        } else if (viewType == type_xuewei_jiajiu) {
            var recyclerView = holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            val jiaJiuAdapter = JiaJiuAdapter()
            recyclerView.adapter = jiaJiuAdapter
            jiaJiuAdapter.setNewInstance(item.jiaJiuList)
        }
    }

    /**
     * A bean's item type must equal one of these values for its layout to be found. The three
     * xuewei values can be changed only inside this object.
     */
    companion object {
        // item view types
        val type_fenxi = 0
        var type_xuewei = 1
            private set
        var type_xuewei_img = 2
            private set
        var type_xuewei_jiajiu = 3
            private set
    }
}
