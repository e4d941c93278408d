/*
 * Lets the user withdraw money. It shows the available balance whenever user info changes and
 * keeps the amount field from being empty or starting with a zero. On tap, it checks the entered
 * amount against the stored balance before calling applyMoney. A successful request shows a toast
 * and closes the screen.
 */
package com.torbetia.abzai.wallet.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ant.base.IpadBaseActivity
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.bindActivity
import com.ant.utils.getResColor
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.getInputText
import com.blankj.utilcode.util.SpanUtils
import com.torbetia.abzai.R

class WithdrawActivity : IpadBaseActivity() {
    override fun getMainContentViewId(): Int {
        return R.layout.activity_with_draw
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(com.ant.demo.R.id.toolBar).bindActivity(this, "提现")
        // Rebuilds the balance line, label plus colored amount, on every user-info emission; null
        // emissions leave the text unchanged.
        UserManager.userInfoChangeListener.observeCatch(this) {
            it?.let {
                SpanUtils.with(findViewById(com.ant.demo.R.id.tv_money_max))
                    .append("可提现金额 ")
                    .append("¥" + it.money)
                    .setForegroundColor(

                        getResColor(
                            R.color.color_font_yellow_default ,
                        )
                    )
                    .create()
            }
        }
        findViewById<EditText>(com.ant.demo.R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An emptied field becomes "0" with the cursor after it; setText fires
                // afterTextChanged again, which then matches neither branch.
                if (s.isNullOrEmpty()) {
                    findViewById<EditText>(com.ant.demo.R.id.et_input).setText("0")
                    findViewById<EditText>(com.ant.demo.R.id.et_input).setSelection(1)
                } else if (s.startsWith("0") && s.length > 1) {
                    val substring = s.subSequence(1, s.length)
                    findViewById<EditText>(com.ant.demo.R.id.et_input).setText(substring)
                    findViewById<EditText>(com.ant.demo.R.id.et_input).setSelection(substring.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<TextView>(com.ant.demo.R.id.tv_tixian).setClickListener {
            val el_money = findViewById<EditText>(com.ant.demo.R.id.et_input).getInputText()
            // Non-numeric input parses to null, so the click does nothing at all.
            val iMoney = el_money.toDoubleOrNull()
            iMoney?.let {
                val iUserMoney =
                    UserHelper.getMoney().toDoubleOrNull() ?: 0.0
                if (it > iUserMoney) {
                    toastMessage("提现金额不能大于余额")
                    return@setClickListener
                }
                // The server error message is shown through onError; the toast and finish run only
                // when data returns a non-null result.
                launchCatch {
                    HttpManager.getShoppingService().applyMoney(iMoney)
                        .data(
                            onError = { toastMessage(it.msg) }
                        )?.also {
                            toastMessage("申请成功")
                            finish()
                        }
                }
            }
        }


    }

    override fun initData() {
    }


}
