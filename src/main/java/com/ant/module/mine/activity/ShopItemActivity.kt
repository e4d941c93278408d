/*
 * Shows a shop item list for the item type given by the intent's id and name extras, under a
 * toolbar titled with that name. Phones hide view_start and view_end; other devices narrow the
 * fl_layout column and show those two views.
 */
package com.ant.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.shop.fragment.ShopHomeFragment
import com.ant.utils.addFragment
import com.ant.utils.bindActivity
import com.ant.utils.getScreenWidth

class ShopItemActivity : IpadBaseActivity() {
    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.toolBar).bindActivity(
            this,
            intent.getStringExtra("name") ?: "商品列表"
        )
        if (AppConfig.isPhone) {
            findViewById<View>(R.id.view_start).visibility = View.GONE
            findViewById<View>(R.id.view_end).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.fl_layout).apply {
                // The cast requires fl_layout's parent to be a LinearLayout, and assigning
                // layoutParams back applies the new width; for example, a 2000 px screen gives
                // 2000 * 1.7 / 3.7, truncated to 918 px.
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    width = (getScreenWidth() * 1.7 / 3.7).toInt()
                }
            }
            findViewById<View>(R.id.view_start).visibility = View.VISIBLE
            findViewById<View>(R.id.view_end).visibility = View.VISIBLE
        }
        // Missing extras default to id "0" and to the same default title the toolbar uses.
        val shopItemTypeBean = ShopItemTypeBean(
            id = intent.getStringExtra("id") ?: "0",
            name = intent.getStringExtra("name") ?: "商品列表"
        )
        addFragment(this, R.id.fl_content, ShopHomeFragment(shopItemTypeBean))
    }

    override fun getMainContentViewId(): Int = R.layout.activity_dialog2

    override fun initData() {
    }
}
