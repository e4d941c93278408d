/*
 * Puts a Banner into the given ViewGroup, backs it with the subclass's adapter and publishes the
 * page in view through itemCheck. mAdapter is created first; the banner is then added, configured
 * and passed to bannerInit, and only after that is it given the adapter. Data calls pass through
 * to mAdapter.
 */
package com.ant.views.banner

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ant.module.community.adapter.BaseBannerAdapter
import com.ant.utils.dp
import com.ant.utils.logcat
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

/**
 * Banner的基类管理,统一调用方法,统一初始化配置
 */
abstract class BaseBannerManager<T>(
    viewGroup: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    val bannerHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    private val infiniteLoop: Boolean = true,
    bannerInit: (Banner<T, BaseBannerAdapter<T>>.() -> Unit)? = null
) {

    /**
     * Declared before banner so it is already set when setAdapter runs. The override runs during
     * base construction and cannot rely on subclass fields.
     */
    val mAdapter = getBannerAdapter()
    protected val mContext = viewGroup.context

    val itemCheck = MutableLiveData<T>()
    val banner = Banner<T, BaseBannerAdapter<T>>(viewGroup.context).apply adapter@{
        viewGroup.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight))

        addBannerLifecycleObserver(lifecycleOwner)
        setIndicator(CircleIndicator(viewGroup.context))
        setBannerRound2(5.dp.toFloat())

        //传入其他初始化Banner属性
        bannerInit?.invoke(this@adapter)
        setAdapter(this@BaseBannerManager.mAdapter, infiniteLoop)

        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A position with no item leaves itemCheck unchanged.
                mAdapter.getOrNull(position)?.let { itemCheck.value = it }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    abstract fun getBannerAdapter(): BaseBannerAdapter<T>

    fun addData(position: Int, data: T) {
        mAdapter.addData(position, data)
    }

    fun addData(newData: Collection<T>) {
        mAdapter.addData(newData)
    }

    fun setNewInstance(list: MutableList<T>?) {
        mAdapter.setNewInstance(list)
        list?.firstOrNull()?.let {
            itemCheck.value = it
            logcat("firstItem---- " + it)
        }

        // Elvis binds before >, so a null list counts as size 0. Example: 3 items with looping
        // jump to page 1; a single item or no looping goes to page 0, without animation.
        if (list?.size ?: 0 > 1 && banner.isInfiniteLoop) banner.setCurrentItem(
            1,
            false
        ) else banner.setCurrentItem(0, false)
    }

    fun getCurrentData(): T? {
        // Maps the page index through getRealPosition first, unlike getOrNull, which uses the
        // index as given.
        return mAdapter.getOrNull(mAdapter.getRealPosition(banner.currentItem))
    }

    fun getOrNull(position: Int): T? {
        return mAdapter.getOrNull(position)
    }

}
