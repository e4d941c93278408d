/*
 * Shows a banner whose string items are loaded as images into a list-banner item layout, with a
 * configurable scale type, on top of BaseBannerManager, which receives the container, lifecycle
 * owner, loop flag and optional banner setup callback. The adapter built here sets the scale type,
 * loads the image and records the page's ImageView by adapter position in hashMap.
 */
package com.ant.views.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.ant.demo.R
import com.ant.glide.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ant.module.community.adapter.BaseBannerAdapter
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class StringBannerManager(
    viewGroup: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    infiniteLoop: Boolean = true,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    bannerInit: ((banner: Banner<String, BaseBannerAdapter<String>>) -> Unit)? = null
) :
    BaseBannerManager<String>(viewGroup, lifecycleOwner, infiniteLoop = infiniteLoop, bannerInit = bannerInit) {

    init {
        mAdapter.setOnBannerListener(object : OnBannerListener<String> {
            override fun OnBannerClick(data: String, position: Int) {

            }
        })
    }

    // Image views of the loaded pages, keyed by adapter position
    val hashMap = HashMap<Int, ImageView>()
    override fun getBannerAdapter(): BaseBannerAdapter<String> {
        return object : BaseBannerAdapter<String>(R.layout.item_list_banner2) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Set on every bind because a reused holder may carry the view from another page.
                holder.getView<ImageView>(com.torbetia.abzai.R.id.iv_pic).scaleType = scaleType
                holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item)
                // Binding the same position again overwrites its entry, so the map holds the
                // latest ImageView per position.
                hashMap[holder.absoluteAdapterPosition] = holder.getView(com.torbetia.abzai.R.id.iv_pic)
            }
        }
    }
}
