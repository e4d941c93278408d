/*
 * Base class for share dialogs. It keeps the share type and id in the fragment arguments and reads
 * share content from the activity-scoped ShareViewMode. A tap on a share item builds a ShareBean
 * through the overridable createShareBean, and startShare dispatches it by the item's name. On the
 * platform channel, show displays a ShareWxCodeDialog instead of this dialog.
 */
package com.ant.module.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.ant.base.AppChannel
import com.ant.base.dialog.BaseDialog
import com.ant.module.dialog.bean.ShareContBean
import com.ant.module.dialog.bean.ShareItemBean
import com.ant.module.dialog.viewmodel.ShareViewMode
import com.ant.share.bean.ShareBean
import com.ant.share.model.UMShareModel
import com.ant.utils.copyString
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.toastMessage

abstract class ShareBaseDialog:BaseDialog {
    /**
     * With this constructor no arguments are set, so reading type or shareId throws unless
     * arguments are supplied some other way.
     */
    constructor() : super()
    constructor(type: String, shareId: String) : super() {
        arguments = bundleOf("type" to type, "shareId" to shareId)
    }

    /** Kept in the arguments, so the dialog can be re-created by the system. */
    var type: String
        get() = requireArguments().getString("type")!!
        set(value) = requireArguments().putString("type", value)
    /**
     * The setter writes into the existing arguments bundle, so arguments must already be set; the
     * getter throws if the key is missing.
     */
    var shareId: String
        get() = requireArguments().getString("shareId")!!
        set(value) = requireArguments().putString("shareId", value)

    /**
     * Lazy, so the host activity is looked up on first use rather than at construction.
     */
    val shareViewMode by lazy {
        mActivity.getViewModel(ShareViewMode().javaClass)
    }


    /**
     * The default ignores the clicked item and always builds shareType 0 from the loaded content;
     * subclasses can override to vary the bean per item.
     */
    open fun createShareBean(shareContent: ShareContBean,itemClick: ShareItemBean):ShareBean
    {
        return ShareBean().apply {
            shareType = 0
            shareUrl = shareContent.url
            shareTitle = shareContent.title
            imgUrl = shareContent.image
            this.shareContent = shareContent.content
        }
    }


    fun itemClick(itemClick: ShareItemBean){
        // When the content is not loaded, the tapped item is not remembered, so nothing is shared
        // until a later tap finds the content.
        var shareContent = shareViewMode.shareContent.value
        if (shareContent != null) {
            val shareBean = createShareBean(shareContent, itemClick)
            startShare(shareBean,itemClick)
        }else{
            // Share content not loaded yet: request it
            shareViewMode.loadShareData(type, shareId)
        }

    }

    open fun startShare(shareBean: ShareBean, itemClick: ShareItemBean) {
        // The WeChat and Moments branches dismiss after sharing; the link branch only copies the
        // URL and leaves the dialog open; any other name shows an unsupported toast.
        when (itemClick.name) {
            "微信" -> {
                // The share result is only logged.
                UMShareModel.shareH5WeChat(mActivity, shareBean) { logcat(it.toString()) }
                dismiss()
            }
            "朋友圈" -> {
                UMShareModel.shareWxMoments(mActivity, shareBean) { logcat(it.toString()) }
                dismiss()
            }
            "链接" -> {
                mActivity.copyString(shareBean.shareUrl)
            }
            else -> {
                toastMessage("暂不支持")
            }
        }
    }

    override fun show(manager: FragmentManager): BaseDialog {

        // On the platform channel a WeChat code dialog is shown instead
        if (AppChannel.isPlat()) {
            // The replacement dialog gets the same type and shareId; this instance is returned
            // without ever being shown.
            ShareWxCodeDialog(type,shareId).show(manager)
            return this
        }

        return super.show(manager)
    }

}
