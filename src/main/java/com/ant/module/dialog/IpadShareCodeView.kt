/*
 * Overlay view that shows a share code for a goods item. initData fades the panel in and fetches
 * share data on a private coroutine scope. It then either loads the returned wxacode image or
 * draws a QR code of the share url with the launcher icon in the middle. A fetch cut off by
 * detaching is remembered and restarted on reattach if the panel is still shown. Closing fades the
 * background out and sets the view to GONE only when that fade ends.
 */
package com.ant.module.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.base.AppChannel
import com.ant.base.AppConfig
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.yzq.zxinglibrary.encode.CodeCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

class IpadShareCodeView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Logical shown state; setShow flips it at once, before any fade has finished.
     */
    var hasShow = false
    /**
     * Cached QR bitmap; once it is set, initData skips further fetches, even for a different id.
     */
    var bitmap: Bitmap? = null
    /**
     * SupervisorJob keeps one failed load from cancelling the whole scope, so later initData calls
     * can still launch.
     */
    private val viewScope = CoroutineScope(SupervisorJob())
    /**
     * Id of the most recently launched load; copied into interruptedId only if that load was still
     * running at detach.
     */
    private var lastId: String? = null
    private var interruptedId: String? = null
    lateinit var enterAnimation: Animation
    lateinit var exitAnimation: Animation
    lateinit var showAnimation: Animation
    lateinit var dismissAnimation: Animation

    var onItemClickListener: ((ItemCheckBean) -> Unit)? = null

    init {
        inflate(context, R.layout.share_code, this)
        // Starts hidden; only setShow(true) makes it visible.
        visibility = GONE
        initAnimation()
        // consume clicks on the background so they don't reach views below
        findViewById<ConstraintLayout>(R.id.view_bg).setClickListener(500) {}
        findViewById<ImageView>(R.id.iv_close).setClickListener(500) { setShow(false) }
    }

    fun initAnimation() {
        exitAnimation = AnimationUtils.loadAnimation(context, com.ant.base.R.anim.exit_anim)
        enterAnimation = AnimationUtils.loadAnimation(context, com.ant.base.R.anim.enter_anim)
        showAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
        }
        dismissAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Hiding waits for the 300 ms fade-out to end, otherwise the fade would never
                    // be seen.
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
        }


    }


    fun initData(id: String) {
        setShow(true)
        // Only the QR branch fills bitmap, so when AppChannel.isPlat() holds, every call fetches
        // again.
        if (bitmap != null) return
        lastId = id
        viewScope.launchCatch(block = {
            HttpManager.getDefaultService().getShare("goods_detail", id).data()?.let {
                when {
                    // Only the image updates are switched to the main dispatcher; the request and
                    // QR encoding run on the scope's own context.
                    AppChannel.isPlat() -> withContext(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.iv_pic).loadImage(it.wxacode)
                    }

                    else -> {
                        AppConfig.app_channel.startsWith("")
                        // other channels: build a QR code for the share url locally
                        val codeWidth = getDp(260)
                        // Builds a square bitmap 260 dp on each side from it.url, with the
                        // launcher icon passed in as the centre logo.
                        bitmap = CodeCreator.createQRCode(
                            it.url,
                            codeWidth,
                            codeWidth,
                            BitmapFactory.decodeResource(resources, R.mipmap.icon_launcher)
                        )
                        withContext(Dispatchers.Main) {
                            findViewById<ImageView>(R.id.iv_pic).setImageBitmap(bitmap)
                        }
                    }
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        interruptedId?.let {
            interruptedId = null
            // Restarts only if the panel was not closed while detached; the id is cleared first,
            // so it is retried once per attach.
            if (hasShow) initData(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Must run before cancelChildren, because afterwards no running children remain to show
        // that a load was interrupted.
        if (viewScope.coroutineContext[Job]?.children?.any() == true) interruptedId = lastId
        viewScope.coroutineContext.cancelChildren()
    }

    private fun setShow(isShow: Boolean) {
        // Repeated calls with the same state are ignored, so the fade does not restart.
        if (hasShow == isShow) return
        hasShow = isShow
        if (isShow) {
            visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.view_bg).startAnimation(showAnimation)
        } else {
            findViewById<ConstraintLayout>(R.id.view_bg).startAnimation(dismissAnimation)
        }

    }


}
