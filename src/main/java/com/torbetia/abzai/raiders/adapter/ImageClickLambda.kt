package com.torbetia.abzai.raiders.adapter

import androidx.recyclerview.widget.RecyclerView
import com.torbetia.abzai.raiders.bean.ItemListBean

/**
 * Forwards a click on an image of the item to the adapter's image click callback.
 */
internal class ImageClickLambda(
    private val view: RecyclerView,
    private val adapter: RaidersType3Adapter,
    private val item: ItemListBean
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Does nothing when imageClick is unset; otherwise passes the whole image list and the
        // clicked index.
        adapter.imageClick?.apply {
            invoke(item.images!!, position)
        }
    }
}
