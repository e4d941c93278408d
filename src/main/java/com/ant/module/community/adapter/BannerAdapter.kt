/*
 * Shows banner slides as full-size ImageViews built in code, one per BannerBean, and opens the
 * slide's target through BannerHelper on tap. Recycled holders are rebound by onBindView, so each
 * bind must reset whatever differs between slides. The addData and setNewInstance methods edit the
 * inherited mDatas list directly and then send the matching notifications themselves.
 */
package com.ant.module.community.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.glide.loadImage
import com.ant.glide.loadRoundImage
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.utils.setClickListener

open class BannerAdapter : com.youth.banner.adapter.BannerAdapter<BannerBean, BannerAdapter.BannerViewHolder>(null) {

    /**
     * Corner value for slides; zero or less loads plain centre-cropped images instead of rounded
     * ones.
     */
    var roundImg = 0

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_XY
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean, position: Int, size: Int) {
        if (roundImg > 0) {
            // Keeps the view's current scale type, which is FIT_XY unless an earlier bind of this
            // recycled view switched it to CENTER_CROP.
            holder.imageView.loadRoundImage(data.images, null, roundImg, roundImg)
        } else {
            holder.imageView.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                loadImage(data.images)
            }
        }
        holder.imageView.setClickListener {
            // The view's context must be a BaseActivity, or this cast throws.
            BannerHelper.startNewActivity(it.context as BaseActivity, data)
        }
    }


    fun addData(position: Int, data: BannerBean) {
        mDatas.add(position, data)
        notifyItemInserted(position)
        compatibilityDataSizeChanged(1)
    }

    fun addData(newData: Collection<BannerBean>) {
        mDatas.addAll(newData)
        // The start index is the old size: with 5 items and 3 added, positions 5 to 7 are
        // announced.
        notifyItemRangeInserted(mDatas.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    open fun setNewInstance(list: List<BannerBean>?) {
        if (list === mDatas) {
            return
        }
        mDatas = list ?: ArrayList()
        notifyDataSetChanged()
    }

    open fun addData(data: BannerBean) {
        mDatas.add(data)
        notifyItemInserted(mDatas.size - 1)
        compatibilityDataSizeChanged(1)
    }

    private fun compatibilityDataSizeChanged(size: Int) {
        // True only when the list was empty before the insert, e.g. 0 + 1 = 1, and then the whole
        // set is refreshed.
        if (mDatas.size == size) {
            notifyDataSetChanged()
        }
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
