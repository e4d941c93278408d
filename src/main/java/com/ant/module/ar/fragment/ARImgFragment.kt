/*
 * Shows the photo whose path PhotoModel.pathCall emits, over a mask image set in code to a fixed
 * square of 200 by 200 dp.
 */
package com.ant.module.ar.fragment

import android.os.Bundle
import android.widget.ImageView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.camera.activity.PhotoModel
import com.ant.utils.dp
import com.ant.utils.observeCatch

class ARImgFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.fragment_ar_img

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val ivMask =  requireView().findViewById<ImageView>(R.id.mask_img)
        val layoutParams = ivMask.layoutParams
        layoutParams.width = 200.dp
        layoutParams.height = 200.dp
        ivMask.layoutParams = layoutParams

        PhotoModel.pathCall.observeCatch(this) {
            // Null or empty paths are skipped, so the last image shown stays in place.
            if (it.isNullOrEmpty()) return@observeCatch
            //加载
            requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(it)

        }


    }
}
