/*
 * Builds Umeng share actions for WeChat chat and WeChat Moments from a ShareBean, and reports each
 * outcome to a callback as a ShareStateBean. The two public entry points set the target platform
 * on the bean and pass it to shareWx, which checks for WeChat before shareH5 picks a media builder
 * by shareType: 0 is a web page, 1 or 2 an image, 3 a video. Failures found before the SDK call
 * are reported directly with codes 0 and -1. Results after the call arrive through ShareListener
 * with codes 2, 3 and 4.
 */
package com.ant.share.model

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.ant.share.bean.ShareBean
import com.ant.share.bean.ShareStateBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb

import java.io.File

object UMShareModel {
    /**
     * 分享h5到微信
     */
    fun shareH5WeChat(activity: Activity, shareInfo: ShareBean, listener: ((ShareStateBean) -> Unit)) {
        // This changes the caller's own bean, and shareH5 later reads the platform from it; the
        // same bean object is passed back inside every ShareStateBean.
        shareInfo.sharePlatform = SHARE_MEDIA.WEIXIN
        shareWx(activity, shareInfo, listener)
    }

    /**
     * 分享到微信朋友圈
     */
    fun shareWxMoments(activity: Activity, shareInfo: ShareBean, listener: ((ShareStateBean) -> Unit)) {
        shareInfo.sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE
        shareWx(activity, shareInfo, listener)
    }

    private fun shareWx(activity: Activity, shareInfo: ShareBean, listener: ((ShareStateBean) -> Unit)) {
        // If the check fails, the listener gets status 0 and no share action is built.
        if (!UMModel.isInstallWx(activity)) {
            listener.invoke(ShareStateBean(0, "未安装微信", shareInfo))
            return
        }
        shareH5(activity, shareInfo, listener)
    }

    private fun getShareWeb(activity: Activity, shareBean: ShareBean): UMWeb? {
        // A thumbnail URL and a title are both required, and shareUrl is not checked; if either is
        // empty the result is null, so shareH5 reports -1 instead of sharing.
        if (shareBean.imgUrl.isEmpty() || shareBean.shareTitle.isEmpty()) return null
        return UMWeb(shareBean.shareUrl).also {
            it.title = shareBean.shareTitle
            it.setThumb(UMImage(activity, shareBean.imgUrl))
            it.description = shareBean.shareContent
        }
    }

    private fun getVideoShare(activity: Activity, shareBean: ShareBean): UMVideo? {
        // This applies the same required-field rule as getShareWeb, but the link in shareUrl is
        // wrapped as a video.
        if (shareBean.imgUrl.isEmpty() || shareBean.shareTitle.isEmpty()) return null
        return UMVideo(shareBean.shareUrl).also {
            it.title = shareBean.shareTitle
            it.setThumb(UMImage(activity, shareBean.imgUrl))
            it.description = shareBean.shareContent
        }
    }

    private fun getShareImg(activity: Activity, shareBean: ShareBean): UMImage? {
        // shareTag takes precedence over imgUrl. A Bitmap, File or ByteArray tag becomes both the
        // image and its own thumbnail. Without such a tag, only type 1 falls back to imgUrl; for
        // example, type 2 with a String tag gives null and ends in -1.
        val tag = shareBean.shareTag
        return when {
            tag is Bitmap -> UMImage(activity, tag).also {
                it.setThumb(UMImage(activity, tag))
            }
            tag is File -> UMImage(activity, tag).also {
                it.setThumb(UMImage(activity, tag))
            }
             tag is ByteArray -> UMImage(activity, tag).also {
                it.setThumb(UMImage(activity, tag))
            }
            shareBean.shareType == 1 -> UMImage(activity, shareBean.imgUrl)
            else -> null
        }
    }
    private fun shareH5(activity: Activity, shareInfo: ShareBean, listener: ((ShareStateBean) -> Unit)) {
        // An unknown shareType, or a builder that returns null, falls through to the -1 report at
        // the end; each return after share() keeps a started share from also reporting that error.
        when(shareInfo.shareType) {
            0 -> {
                val shareWeb = getShareWeb(activity, shareInfo)
                if (shareWeb != null) {
                    ShareAction(activity)
                        .setPlatform(shareInfo.sharePlatform)
                        .withMedia(shareWeb)
                        .setCallback(ShareListener(activity, shareInfo, listener))
                        .share()
                    return
                }
            }
            1, 2 -> {
                val shareImg = getShareImg(activity, shareInfo)
                if (shareImg != null) {
                    ShareAction(activity)
                        .setPlatform(shareInfo.sharePlatform)
                        .withText(shareInfo.shareContent)
                        .withMedia(shareImg)
                        .setCallback(ShareListener(activity, shareInfo, listener))
                        .share()
                    return
                }
            }
            3 -> {
                val videoShare = getVideoShare(activity, shareInfo)
                if (videoShare != null) {
                    ShareAction(activity)
                        .setPlatform(shareInfo.sharePlatform)
                        .withMedia(videoShare)
                        .setCallback(ShareListener(activity, shareInfo, listener))
                        .share()
                    return
                }
            }
        }
        // This single fallback covers all invalid input: unsupported types and missing title,
        // thumbnail or tag.
        listener.invoke(ShareStateBean(-1, "分享数据有误", shareInfo))
    }

    class ShareListener(
            val context: Context,
            private val shareBean: ShareBean,
            val listener: ((ShareStateBean) -> Unit)
    ) : UMShareListener {
        /**
         * Each SDK result is mapped to a fixed code: 2 for success, 3 for cancel and 4 for error;
         * onStart only logs.
         */
        override fun onResult(platform: SHARE_MEDIA?) {
            listener.invoke(ShareStateBean(2, "分享成功", shareBean))
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            listener.invoke(ShareStateBean(3, "分享取消", shareBean))
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            Log.e("share", "-----------onError--$platform")
            t?.printStackTrace()
            listener.invoke(ShareStateBean(4, "分享失败", shareBean))
        }

        override fun onStart(platform: SHARE_MEDIA?) {
            Log.e("share", "-----------onStart--$platform")
        }
    }
}
