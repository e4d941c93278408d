/*
 * A concrete banner for BannerBean items. Its adapter loads each bean's images into the iv_pic
 * view of item_list_banner2, and a tap opens a screen for that bean through BannerHelper.
 */
package com.ant.views.banner

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.ant.base.BaseActivity
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.community.BannerHelper
import com.ant.module.community.adapter.BaseBannerAdapter
import com.ant.module.home.bean.BannerBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class BannerManager(
    viewGroup: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    bannerHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    infiniteLoop: Boolean = true,
    bannerInit: (Banner<BannerBean, BaseBannerAdapter<BannerBean>>.() -> Unit)? = null
) : BaseBannerManager<BannerBean>(
    viewGroup,
    lifecycleOwner,
    bannerHeight, infiniteLoop,
    bannerInit
) {

    /**
     * mAdapter already exists here, because the base constructor builds it through
     * getBannerAdapter before this init runs. The host context must be a BaseActivity, or the cast
     * fails on click.
     */
    init {
        mAdapter.setOnBannerListener(object : OnBannerListener<BannerBean> {
            override fun OnBannerClick(bean: BannerBean, position: Int) {
                BannerHelper.startNewActivity(viewGroup.context as BaseActivity, bean)
            }
        })
    }

    override fun getBannerAdapter() = object : BaseBannerAdapter<BannerBean>(R.layout.item_list_banner2) {

        override fun convert(holder: BaseViewHolder, item: BannerBean) {
            holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.images)
        }

    }

}
