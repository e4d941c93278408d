/*
 * Creates or edits a delivery address on a screen hosted by an activity. It fills the fields from
 * an AddressItemBean passed in the host intent, lets the user pick province, city and area from a
 * dialog, checks the inputs and sends them to CityViewModel.editAddress. A single hashMap collects
 * the ids from the intent, the dialog choice and the typed fields. The dialog exists only after
 * getCityData emits, and a successful edit returns the item to the caller and finishes the
 * activity.
 */
package com.ant.module.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.address.CityCheckDialog
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.address.viewmodel.CityViewModel
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.hideKeyboard
import com.ant.utils.isPhone
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import com.ant.views.getInputText
import kotlinx.android.synthetic.main.activity_new_address.*

class NewAddressActivity : BaseFragment() {

    val viewModel by lazy { getViewModel(this, CityViewModel::class.java) }
    // Request parameters that persist across save taps, so an edited address keeps the "id" taken
    // from the intent.
    val hashMap by lazy { HashMap<String, Any>() }
    var cityCheckDialog: CityCheckDialog? = null

    override fun initData() {
        viewModel.getCityData_2()
    }

    override fun getMainContentViewId(): Int = R.layout.activity_new_address

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this, "收货地址")
        check_click.setClickListener(100) {
            cb_view.isChecked = !cb_view.isChecked
        }
        val item = mActivity.intent.getSerializableExtra("item")
        (item as? AddressItemBean)?.run {
            et_name.setText(consignee)
            et_address.setText(address)
            et_phone.setText(phone)
            tv_city.text = "$province_name $city_name $area_name"
            // Only 1 checks the default box; any other value leaves it unchecked.
            cb_view.isChecked = (is_default == 1)
            hashMap["id"] = id
            hashMap["province_id"] = province_id
            hashMap["city_id"] = city_id
            hashMap["area_id"] = area_id
        }
        viewModel.isEditSuccess().observeCatch(this) {
            mActivity.setResult(Activity.RESULT_OK, Intent().putExtra("item", it))
            mActivity.finish()
        }
        viewModel.getCityData().observeCatch(this) {
            // The dialog is rebuilt on each emission; a pick overwrites the three region ids,
            // replacing any that came from the intent.
            cityCheckDialog = CityCheckDialog(mActivity, it).apply {
                cityCheckListener = { province, city, area ->
                    hashMap["province_id"] = province.value
                    hashMap["city_id"] = city.value
                    hashMap["area_id"] = area.value
                    tv_city.text = "${province.label} ${city.label} ${area.label}"
                }
            }
        }
        layout_address.setClickListener {
            // 隐藏输入法
            mActivity.hideKeyboard()
            // Does nothing until city data has arrived and the dialog exists.
            cityCheckDialog?.showDialog()
        }
        tv_save.setClickListener {

            val name = et_name.getInputText()
            if (name.isEmpty()) {
                toastMessage("请填写姓名")
                return@setClickListener
            }
            val phone = et_phone.getInputText()
            if (phone.isEmpty()) {
                toastMessage("请填写手机号码")
                return@setClickListener
            }
            if (!phone.isPhone()) {
                toastMessage("请填写正确的手机号码")
                return@setClickListener
            }
            // Only city_id is tested, and it can be set either from the intent or by the dialog.
            val cityId = hashMap["city_id"]
            if (cityId == null) {
                toastMessage("请选择省市区")
                return@setClickListener
            }
            val address = et_address.getInputText()
            if (address.isEmpty()) {
                toastMessage("请填写详细地址")
                return@setClickListener
            }
            hashMap["consignee"] = name
            hashMap["phone"] = phone
            hashMap["address"] = address
            // Sent as a Boolean, although the incoming is_default is compared with 1.
            hashMap["is_default"] = cb_view.isChecked
            viewModel.editAddress(hashMap)
        }
    }
}
