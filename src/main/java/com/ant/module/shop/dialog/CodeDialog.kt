/*
 * Shows a dialog for one GoodsDetailBean: it loads a picture and a button image from the item's
 * fields, and the button opens groupon_url with an ACTION_VIEW intent before dismissing. The
 * secondary constructor stores the item as JSON in the arguments, and the lazy item property
 * parses it back on first use. This is why the no-argument constructor must stay.
 */
package com.ant.module.shop.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.GoodsDetailBean
import com.ant.utils.setClickListener
import com.google.gson.Gson

class CodeDialog() : BaseDialog() {
    /**
     * The JSON string sits under the "item" key, which the item property reads, so both keys must
     * change together.
     */
    constructor(item: GoodsDetailBean) : this() {
        arguments = bundleOf("item" to Gson().toJson(item))
    }

    /** Kept in the arguments, so the dialog can be re-created by the system. */
    val item by lazy { Gson().fromJson(requireArguments().getString("item"), GoodsDetailBean::class.java) }

    override fun getMainContentViewId(): Int {
        return R.layout.layout_code
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Reading item here is its first use, so the arguments are parsed at this point; a missing
        // "item" key would fail inside requireArguments or Gson.
        requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(item.groupon_contact_img)
        requireView().findViewById<ImageView>(R.id.tv_ok).loadImage(item.groupon_bnt2_url)
        requireView().findViewById<ImageView>(R.id.tv_ok).setClickListener {
            // If no app can handle the URL, the exception is swallowed and the dialog still
            // dismisses below.
            try {
                mActivity.startActivity(Intent().apply {
                    action = Intent.ACTION_VIEW
                    data= Uri.parse(item.groupon_url)
                })
            } catch (e: ActivityNotFoundException) {
            }
            dismiss()
        }
        // Consumes clicks on the content so they don't reach layout_content and dismiss the dialog
        requireView().findViewById<ConstraintLayout>(R.id.layout_click).setClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.layout_content).setClickListener {
            dismiss()
        }
        requireView().findViewById<View>(R.id.iv_close).setClickListener {
            dismiss()
        }
    }

    override fun initData() {
    }

}
