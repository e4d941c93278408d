/*
 * Shows a three-level picker over a CityBean's province, city and area lists and passes the chosen
 * entries to an optional callback. The picker is built and filled in init, so showDialog can be
 * called right after construction. The picker's select listener sends three indices to
 * onCityCheck, which maps them back onto the same nested lists.
 */
package com.ant.module.address

import android.app.Activity
import android.graphics.Color
import com.ant.module.address.bean.CityBean
import com.ant.module.address.bean.CityDataBean
import com.ant.utils.logcat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class CityCheckDialog constructor(private val mContext: Activity, val it: CityBean) {

    private lateinit var pvOptions: OptionsPickerView<CityDataBean>

    init {
        initPickView()
        // pvOptions is lateinit, so it has to be built before this call. The city lists are
        // indexed by province and the area lists by province and city, so their shapes must match
        // provinceData.
        pvOptions.setPicker(it.provinceData, it.cityData, it.areaData) //三级选择器
    }

    /**
     * The indices come straight from the picker. For example, 0, 2, 1 yields provinceData[0],
     * cityData[0][2] and areaData[0][2][1]. With no listener set, only the log line runs.
     */
    private fun onCityCheck(options1: Int, options2: Int, options3: Int) {
        logcat("选中的城市------ ${it.provinceData[options1].label}  ${it.cityData[options1][options2].label}  ${it.areaData[options1][options2][options3].label}")
        cityCheckListener?.let { listener ->
            listener(
                it.provinceData[options1],
                it.cityData[options1][options2],
                it.areaData[options1][options2][options3]
            )
        }
    }

    private fun initPickView() {
        pvOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { option1, option2, option3, v ->
            onCityCheck(option1, option2, option3)
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ ->

            })
            .setContentTextSize(17)
            .build()

        pvOptions.setOnDismissListener {

        }
    }

    //选中监听
    var cityCheckListener: ((CityDataBean, CityDataBean, CityDataBean) -> Unit)? = null

    fun showDialog() {
        //展示
        pvOptions.show()
    }

}
