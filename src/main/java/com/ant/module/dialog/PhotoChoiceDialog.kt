/*
 * Bottom dialog offering camera, album and cancel choices. The dialog is the click listener for
 * all three views and forwards each tap to the matching mOnItemClickListener method. No branch
 * dismisses the dialog, so closing is left to the listener.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R

class PhotoChoiceDialog : BaseDialog(), View.OnClickListener {

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_camera).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_album).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.dialog_photo_choice
    }

    /**
     * Nullable; while it is unset, taps on the three choices do nothing.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onCameraClick()

        fun onAlbumClick()

        fun onDialogCancel()
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored.
        when (v?.id) {
            com.torbetia.abzai.R.id.tv_camera -> {
                mOnItemClickListener?.onCameraClick()
            }
            com.torbetia.abzai.R.id.tv_album -> {
                mOnItemClickListener?.onAlbumClick()
            }
            com.torbetia.abzai.R.id.tv_cancel -> {
                mOnItemClickListener?.onDialogCancel()
            }
        }

    }


}
