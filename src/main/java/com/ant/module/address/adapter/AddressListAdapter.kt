/*
 * Fills each address row with name, phone and the joined full address, styles it by the default
 * flag, and registers three child views as click targets.
 */
package com.ant.module.address.adapter

import com.ant.demo.R
import com.ant.module.address.bean.AddressItemBean
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.addChildClickViewId
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressListAdapter :
    AppBaseAdapter<AddressItemBean>(R.layout.item_list_address) {
    override fun convert(holder: BaseViewHolder, item: AddressItemBean) {
        holder.apply {
            setText(com.torbetia.abzai.R.id.tv_user_name, item.consignee)
            setText(com.torbetia.abzai.R.id.tv_user_phone, item.phone)
            // The parts are joined with single spaces, so blank region names still leave their
            // separators in the text.
            setText(com.torbetia.abzai.R.id.tv_address, "${item.province_name} ${item.city_name} ${item.area_name} ${item.address}")
            (getView<CheckImageView>(R.id.iv_check)).isChecked = item.is_default == 1
            // The checkbox and this label colour both test is_default == 1, so any other value,
            // including 0, shows as not default.
            setTextColorRes(
                R.id.tv_detault_address,
                if (item.is_default == 1) R.color.color_font_yellow_default else R.color.color_black
            )

            // Adapter extension: registers the view as a child click target for this holder
            addChildClickViewId(this, R.id.layout_default)
            addChildClickViewId(this, com.torbetia.abzai.R.id.tv_edit)
            addChildClickViewId(this, R.id.tv_delete)
        }
    }
}
