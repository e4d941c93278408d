/*
 * Builds a shareable goods poster from the detail data held by the host activity's
 * ShopDetailViewModel. Each goods detail emission fills the title, the price line, the
 * struck-through original price and the banner, then draws a QR code for the share URL. The user
 * header shows the logged-in user's avatar and nickname, or the app icon and name otherwise. The
 * save button renders the content layout to a bitmap once and caches it until the dialog is
 * destroyed. The copy button copies the share URL. Set shareBean before the detail arrives, since
 * the QR code reads it at that moment.
 */
package com.ant.module.dialog

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import com.ant.base.dialog.BaseDialog
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.share.bean.ShareBean
import com.ant.utils.copyString
import com.ant.utils.createBitmap
import com.ant.utils.getDpf
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.yzq.zxinglibrary.encode.CodeCreator

class PosterDialog : BaseDialog() {
    /**
     * Scoped to the activity, so the dialog sees the same goods detail as its host. The cast
     * throws if the activity is not a ViewModelStoreOwner.
     */
    val viewmodel by lazy {
        (getMActivity() as ViewModelStoreOwner).getViewModel(ShopDetailViewModel::class.java)
    }
    var shareBean: ShareBean? = null
    var bitmap: Bitmap? = null
    override fun initComponents(savedInstanceState: Bundle?) {
        // The strike-through flag is OR-ed in so the paint's other flags are kept.
        view!!.findViewById<TextView>(R.id.tv_old_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG } //中划线
        viewmodel.goodsDetailBean.observeCatch(this) {
            view!!.findViewById<TextView>(R.id.tv_goods_title).text = it.title
            // Group-buy goods show the group price and team size; all other goods show the plain
            // price and monthly sales.
            if (it.activity_type == "groupon") {
                view!!.findViewById<TextView>(R.id.tv_price).text = "拼团价¥${it.groupon_price}"
                view!!.findViewById<TextView>(R.id.tv_num).text =
                    it.activity?.rules?.team_num.toString() + "人团"
            } else {
                view!!.findViewById<TextView>(R.id.tv_price).text = "¥${it.price}"
                view!!.findViewById<TextView>(R.id.tv_num).text = "月销${it.show_sales}"
            }
            view!!.findViewById<TextView>(R.id.tv_old_price).text = it.original_price.toString()
            // The single image is used first, then the first entry of images; an empty list yields
            // null.
            view!!.findViewById<ImageView>(R.id.banner).loadImage(it.image ?: it.images.firstOrNull())
            // The QR code is rebuilt on every emission, using whatever shareBean holds at that
            // time.
            loadCode(shareBean?.shareUrl ?: "a")
        }
        if (UserHelper.isLogin()) {
            view!!.findViewById<ImageView>(R.id.iv_user_head).loadCircleImage(
                UserHelper.getUserHead(),
                this
            )
            view!!.findViewById<TextView>(R.id.tv_user_name).text = "好友" + UserHelper.getNickName()
        } else {
            view!!.findViewById<ImageView>(R.id.iv_user_head).loadCircleImage(R.mipmap.icon_launcher)
            view!!.findViewById<TextView>(R.id.tv_user_name).text = getString(R.string.app_name)
        }
        view!!.findViewById<LinearLayout>(R.id.layout_save).setClickListener(200) {
            // The bitmap is captured only on the first save; later saves reuse it, so later layout
            // changes do not appear in saved images.
            if (bitmap == null) {
                bitmap = view!!.findViewById<ConstraintLayout>(R.id.layout_content).createBitmap()
            }
            bitmap?.let { bit ->
                getMActivity().saveImageToGallery2(bit)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.layout_link).setClickListener(100) {
            // Nothing is copied while shareBean is null.
            shareBean?.let {
                getMContext().copyString(it.shareUrl)
            }
        }
        launchCatch {
        }
    }

    override fun initData() {

    }

    override fun getMainContentViewId(): Int {
        return R.layout.dialog_goods_poster
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the cached bitmap's pixel memory along with the dialog.
        bitmap?.recycle()
    }

    private fun loadCode(url: String) {
        // A 70dp square is converted to pixels so the code is the same physical size on every
        // density.
        val size = 70.getDpf().toInt()
        val code = CodeCreator.createQRCode(url, size, size, null)
        view!!.findViewById<ImageView>(R.id.iv_link_code).setImageBitmap(code)
    }

}
