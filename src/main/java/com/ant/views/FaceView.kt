/*
 * Draws a face photo scaled to the view's width, then overlays labelled points: each point gets a
 * ringed dot and a rounded label box joined to it by a line, with position-1 items stacked on the
 * left edge and the rest on the right. setFaceData or changePosition supplies the points and
 * scales their raw coordinates into view space using the rect that draw computes, while setImage
 * or loadImg supplies the bitmap. Tapping a label box moves the single selection, and every draw
 * reports the selected item through onCallBack.
 */
package com.ant.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ant.base.AppConfig
import com.ant.module.camera.bean.FaceBean
import com.ant.utils.getDp
import com.ant.utils.getDpf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FaceView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var onCallBack: OnMessageCallBack? = null
    var bitMap: Bitmap? = null
    var faceBean: FaceBean? = null
    /**
     * Ratio of view width to bitmap width, recomputed on each draw.
     */
    var bitMapRate = 1f
    /**
     * Where the scaled bitmap is drawn, rebuilt in draw; changePosition reads its width, which is
     * 0 until a bitmap has been drawn.
     */
    var rect = Rect()
    /**
     * Shared by the bitmap, dots, boxes and lines; its color and stroke width are changed in place
     * before each shape.
     */
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Lazy, so the dp conversion and AppConfig check run on first use rather than at construction.
     */
    val rectLeftPadding by lazy { getDpf(if (AppConfig.isPhone()) 16 else 25) }
    var rectTopPadding = getDpf(13)
    var rectWidth = getDpf(60)
    var rectHeight = getDpf(25)
    private var apdataBean: FaceBean.ApdataBean? = null
    /**
     * The selected item; onTouchEvent clears its flag before replacing it, so a tap moves the
     * selection instead of adding one.
     */
    var listBean: FaceBean.ApdataBean.ListBean? = null
    /**
     * Supplies the source image width that changePosition divides by.
     */
    var imgDataBean: FaceBean.ImgdataBean? = null
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.e("msg", "----------- $left  $top  $right  $bottom")
    }

    private fun drawText(text: String, canvas: Canvas, targetRect: RectF) {
        textPaint.textSize = getDpf(11)
        textPaint.color = Color.WHITE
        val fontMetrics = textPaint.fontMetricsInt
        // Ascent is negative, so subtracting ascent and descent from top plus bottom and halving
        // centers the glyphs on the box; the extra 3dp then shifts them down.
        val baseline =
            (targetRect.bottom + targetRect.top - fontMetrics.descent - fontMetrics.ascent) / 2 + getDp(
                3
            )
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, targetRect.centerX(), baseline.toFloat(), textPaint)
    }

    interface OnMessageCallBack {
        fun onCallBack(content: FaceBean.ApdataBean.ListBean)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        bitMap?.let {
            // Fills the width and keeps the aspect ratio; e.g. a 720x960 bitmap in a 1080px-wide
            // view gives rate 1.5 and a 1080x1440 rect.
            bitMapRate = (1f * width) / it.width
            rect = Rect(0, 0, width, (it.height * bitMapRate).toInt())
            canvas.drawBitmap(it, null, rect, paint)
            apdataBean?.list?.let { list ->
                drawRectAndLine(canvas, list.filter { it.position == 1 }, true)
                drawRectAndLine(canvas, list.filter { it.position != 1 }, false)
                list.forEach {
                    if (it.isCheck) {
                        // Fires on every redraw while an item is checked, not only when the
                        // selection changes.
                        onCallBack?.onCallBack(it)
                        paint.color = Color.parseColor("#362E2B")
                    } else {
                        paint.color = Color.parseColor("#C3B294")
                    }
                    // A 3dp dot in the state color, then a 1dp white center over it.
                    canvas.drawCircle(it.acupoint.pointX, it.acupoint.pointY, getDpf(3), paint)
                    paint.color = Color.WHITE
                    canvas.drawCircle(it.acupoint.pointX, it.acupoint.pointY, getDpf(1), paint)
                }
            }
        }
    }

    /**
     * 绘制矩形框
     * @param canvas
     * @param list
     * @param isLeft 标志是否绘制左边，false则右边
     */
    private fun drawRectAndLine(
        canvas: Canvas,
        list: List<FaceBean.ApdataBean.ListBean>,
        isLeft: Boolean
    ) {
        // An empty side draws nothing and stores no rectF.
        if (list.isEmpty()) return
        val rectFHeight = rect.bottom - rect.top
        val rectFWidth = rect.right - rect.left
        // Each slot is one box plus its top padding. E.g. rect height 600, three items and a 38px
        // slot: (600 - 4*38)/2 = 224, startY = 186, so boxes start at 186, 224 and 262.
        val dashWH = (rectFHeight - (list.size + 1) * (rectHeight + rectTopPadding)) / 2
        val startY = dashWH - (rectHeight + rectTopPadding)
        // Left boxes sit rectLeftPadding in from the left edge; right boxes end that far from the
        // right edge.
        val startX = if (isLeft) rectLeftPadding else rectFWidth - rectLeftPadding - rectWidth
        list.forEachIndexed { index, listBean ->
            val top = startY + (rectHeight + rectTopPadding) * index
            val left = startX
            val right = left + rectWidth
            val rectF = RectF(left, top, right, top + rectHeight)
            if (listBean.isCheck) {
                paint.color = Color.parseColor("#362E2B")
            } else {
                paint.color = Color.parseColor("#C3B294")
            }
            // Saved on the item so onTouchEvent can hit-test the box drawn here.
            listBean.rectF = rectF
            canvas.drawRoundRect(rectF, getDpf(7), getDpf(7), paint)
            val midVar = top + rectHeight / 2
            // The line leaves the box's vertical middle on the side facing the face: the right
            // edge for left boxes, the left edge for right ones.
            val baseX = if (isLeft) left + rectWidth else left
            paint.strokeWidth = getDpf(1)
            canvas.drawLine(baseX, midVar, listBean.acupoint.pointX, listBean.acupoint.pointY, paint)
            drawText(listBean.name, canvas, rectF)
        }
    }

    /**
     * Only ACTION_UP acts; returning true for every event consumes ACTION_DOWN, which the view
     * needs in order to receive the matching ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                apdataBean?.list?.forEach {
                    it.rectF.apply {
                        // Comparisons are strict, so a tap exactly on a box border selects
                        // nothing.
                        if (event.x > left && event.x < right && event.y < bottom && event.y > top) {
                            listBean?.isCheck = false
                            listBean = it
                            it.isCheck = true
                            invalidate()
                        }
                    }
                }
            }
        }
        return true
    }

    fun setImage(imagePath: String) {
        // Decodes on the calling thread; if decoding fails, bitMap is null and draw shows nothing.
        bitMap = BitmapFactory.decodeFile(imagePath)
        invalidate()
    }


    fun setFaceData(data: FaceBean) {
        faceBean = data
        imgDataBean = data.imgdata
        // Only the first group is shown at first; others can be shown by calling changePosition
        // directly.
        data.apdata?.firstOrNull()?.let {
            changePosition(it)
        }
    }

    /**
     * 绘制穴位点位置
     * @param apdataBean FaceBean.ApdataBean
     */
    fun changePosition(apdataBean: FaceBean.ApdataBean) {
        this.apdataBean = apdataBean
        imgDataBean?.let { imgData: FaceBean.ImgdataBean ->
            val rectRate = (rect.right - rect.left) * 1f / imgData.width
            apdataBean.list.forEachIndexed { index, listBean ->
                if (index == 0) {
                    this.listBean = listBean
                    listBean.isCheck = true
                } else {
                    listBean.isCheck = false
                }
                listBean.acupoint.apply {
                    pointX = (x * rectRate.toDouble()).toFloat()
                    pointY = (y * rectRate.toDouble()).toFloat()
                }
            }
        }
        invalidate()
    }

    fun loadImg(mActivity: AppCompatActivity, images: String?, callBack: (Boolean) -> Unit) {
        // A null or empty path returns without calling callBack.
        if (images.isNullOrEmpty()) return
        Glide.with(mActivity).asBitmap().load(images).addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                callBack.invoke(false)
                // Returning true marks the failure as handled by this listener.
                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // If the activity is gone, the result is dropped and callBack is never invoked.
                if (!mActivity.isDestroyed && !mActivity.isFinishing
                ) {
                    // The bitmap is assigned and the view invalidated on the UI thread.
                    mActivity.runOnUiThread {
                        bitMap = resource
                        invalidate()
                        // setFaceData runs 50ms after invalidate, so that changePosition reads
                        // rect after draw has had a chance to rebuild it for the new bitmap.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Checked again, since the activity may finish during the delay.
                            if (!mActivity.isDestroyed && !mActivity.isFinishing) {
                                callBack.invoke(true)
                                faceBean?.let {
                                    setFaceData(it)
                                    invalidate()
                                }
                            }
                        }, 50)
                    }
                }
                return true
            }
        }).submit()
    }
}
