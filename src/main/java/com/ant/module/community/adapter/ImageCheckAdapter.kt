/*
 * Binds a grid of picked local media in which a null item stands for an empty add slot.
 */
package com.ant.module.community.adapter

import android.widget.ImageView
import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.views.baseAdapter.addChildClickViewId
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

open class ImageCheckAdapter(var isRelease: Boolean = true) :
    BaseQuickAdapter<LocalMedia?, BaseViewHolder>(R.layout.item_list_release) {

    override fun convert(holder: BaseViewHolder, item: LocalMedia?) {
        // Outside release mode every cell, filled or empty, gets the fixed add-image label.
        if (!isRelease) holder.setText(R.id.tv_content, "添加图片")
        item?.apply {
            holder.getView<ImageView>(R.id.iv_pic).loadRoundImage(path ?: "")
            // The delete button is registered for clicks only in cells that hold media.
            this@ImageCheckAdapter.addChildClickViewId(holder, R.id.iv_delete)
        }
        // Empty slots hide picture and delete button; both are set on every bind so recycled cells
        // reset.
        holder.setGone(R.id.iv_pic, item == null)
        holder.setGone(R.id.iv_delete, item == null)
    }
}
