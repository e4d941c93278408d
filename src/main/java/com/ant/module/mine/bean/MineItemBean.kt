/*
 * Row model for a multi-type list: it extends BannerBean and implements MultiItemEntity, whose
 * itemType picks one of the TYPE_ constants.
 */
package com.ant.module.mine.bean

import com.ant.base.BaseFragment
import com.ant.module.home.bean.BannerBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType is a var, so a row's type can change after construction.
 */
class MineItemBean(override var itemType: Int,
                   val img:Int = 0,
                   val itemName:String="",
                   val isShowLine:Boolean = true,
                   val baseFragment: BaseFragment? = null,
                   var num:Int = 0
                   ) : BannerBean(), MultiItemEntity {

    var midTime:Long = 0L
    override fun toString(): String {
        // Prints only the name and the link fields inherited from BannerBean, leaving out img, num
        // and midTime.
        return "MineItemBean( itemName='$itemName',  link_id='$link_id', link_type=$link_type)"
    }
    companion object{
        const val TYPE_NORMAL = 1
        //占位
        const val TYPE_SPACE = 2
        //计时工具
        const val TYPE_TIMING = 3

        const val TYPE_MINE_V2 = 4
        const val TYPE_MINE_V3 = 5
        const val TYPE_MINE_V4 = 6

    }
}
