/*
 * Form for the user's bank card. initData fetches the saved card and fills the holder name, bank
 * and card number fields from it. The OK button checks the three fields and sends them to editCar.
 * A toast is shown and the host activity is finished once that request returns.
 */
package com.torbetia.abzai.wallet.activity

import android.os.Bundle

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.bindActivity
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText
import com.torbetia.abzai.R
import kotlinx.android.synthetic.main.activity_bank_car.*

class AddBankCarActivity : BaseFragment() {
    override fun getMainContentViewId() = R.layout.activity_bank_car
    override fun initData() {
        launchCatch {
            // run executes only when data() returns non-null, so a response without a card leaves
            // the fields as they are.
            HttpManager.getShoppingService().getMyCar().data()?.run {
                et_name.setText(real_name)
                tv_bank_name.setText(bank_name)
                et_car_num.setText(card_no)
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(mActivity, "绑定银行卡", AppConfig.isPhone)
        // Fields are checked in the order name, card number, bank, and each check gets its own
        // prompt text; the first empty field ends the click without sending anything.
        tv_ok.setClickListener {
            val name = et_name.getInputText("请输入持卡人姓名")
            if (name.isEmpty()) return@setClickListener
            val carNum = et_car_num.getInputText("请输入银行卡号")
            if (carNum.isEmpty()) return@setClickListener
            val carName = tv_bank_name.getInputText("请输入开户行")
            if (carName.isEmpty()) return@setClickListener
            launchCatch {
                // The arguments go in the order name, bank, card number, which differs from the
                // order the fields are read above. The toast and finish come after this call in
                // the same coroutine, so they run only if it returns without throwing.
                HttpManager.getShoppingService().editCar(name, carName, carNum).data()
                toastMessage("保存成功")
                mActivity.finish()
            }
        }
    }
}
