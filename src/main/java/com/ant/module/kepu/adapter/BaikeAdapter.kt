/*
 * Binds BaikeadBean rows by loading each item's images into iv_pic. When built with isMore, it
 * first reshapes that image view.
 */
package com.ant.module.kepu.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.BaikeadBean
import com.ant.utils.getDp
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaikeAdapter(val isMore: Boolean = false) : AppBaseAdapter<BaikeadBean>(R.layout.item_list_baike) {

    override fun convert(holder: BaseViewHolder, item: BaikeadBean) {
        // isMore is fixed for the adapter, so every row, recycled or not, gets the same layout
        // treatment.
        if (isMore) {
            holder.getView<View>(com.torbetia.abzai.R.id.iv_pic).apply {
                // The cast needs iv_pic to sit in a ConstraintLayout. The params are changed and
                // then assigned back so the view takes the new values.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Width to height is 157:65; for example, a 314 px wide image comes out 130 px
                    // tall.
                    dimensionRatio = "157:65"
                    marginStart = getDp(5)
                    marginEnd = getDp(5)
                }
            }
        }
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.images)
    }
}
