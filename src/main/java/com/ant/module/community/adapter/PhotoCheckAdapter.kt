/*
 * Shows a list of LocalMedia images as ViewPager pages, one page per item, each inflated from
 * photo_check. A tap on the dismiss view calls the dismiss callback. setNewData replaces the list
 * and addData appends to it, and both call notifyDataSetChanged so the pager rebuilds its pages.
 * Each page view is also the key object the pager tracks, which is why isViewFromObject and
 * destroyItem both work on the view itself.
 */
package com.ant.module.community.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.luck.picture.lib.entity.LocalMedia

class PhotoCheckAdapter(
    val dismiss: () -> Unit
) : PagerAdapter() {

    private val list = arrayListOf<LocalMedia>()

    fun addData(data: List<LocalMedia>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setNewData(data: List<LocalMedia>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, ob: Any): Boolean {
        // A page belongs to a key only when it is that same view, because instantiateItem returns
        // the inflated view as its key.
        return view == ob
    }

    override fun getCount() = list.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(container.context, R.layout.photo_check, null)
        view.findViewById<View>(R.id.dismiss).setClickListener { dismiss.invoke() }
        // Errors from finding or loading the image are only logged, and the view is still added,
        // so every position gets a page.
        try {
            val pic = view.findViewById<ImageView>(com.torbetia.abzai.R.id.iv_pic)
            pic.loadImage(list[position].path ?: "")
            pic.setClickListener { }
        } catch (e: Exception) {
            logcat("-------------------出现异常信息-----------------  " + e.message)
            e.printStackTrace()
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Keys are always the views from instantiateItem, so they are removed directly from the
        // container.
        if (any is View) {
            container.removeView(any)
        }
    }

    var onClick: ((View, Int) -> Unit)? = null
    fun setDeleteClickListener(onClick: (View, Int) -> Unit) {
        this.onClick = onClick
    }
}
