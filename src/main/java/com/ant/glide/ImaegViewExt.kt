/*
 * Loads images into ImageViews from resource ids, URLs or asset files, either directly or by
 * looking up a view in a BaseViewHolder. Each ImageView loader gets a request manager from
 * getGlideRequest and loads its model. It then passes the request through the apply helpers for an
 * error drawable, a success/failure callback and a circle or rounded-corner transformation, and
 * finally calls into(). The BaseViewHolder variants only find the view by id and forward with no
 * lifecycle owner. Corner radii default to 6 and are converted from dp to pixels unless isDp is
 * false. downImage fetches a drawable without any view and hands it to a callback.
 */
package com.ant.glide

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.io.InputStream

/**
 * Passes a null lifecycle owner, so getGlideRequest binds the request to the ImageView itself.
 */
fun BaseViewHolder.loadImage(@LayoutRes viewId: Int, @RawRes @DrawableRes resID: Int, @DrawableRes errDefault: Int? = null) {
    getView<ImageView>(viewId)?.loadImage(resID, null, errDefault)
}

/**
 * The listener gets true when the image is ready and false when loading fails.
 */
fun BaseViewHolder.loadImage(@LayoutRes viewId: Int, url: String?, @DrawableRes errDefault: Int? = null,
                             listener: ((isSuc: Boolean) -> Unit)? = null) {
    getView<ImageView>(viewId)?.loadImage(url, null, errDefault, listener)
}

fun BaseViewHolder.loadCircleImage(@LayoutRes viewId: Int, url: String?, @DrawableRes errDefault: Int? = null,
                                   listener: ((isSuc: Boolean) -> Unit)? = null) {
    getView<ImageView>(viewId)?.loadCircleImage(url, null, errDefault, listener)
}

fun BaseViewHolder.loadCircleImage(@LayoutRes viewId: Int, @RawRes @DrawableRes resID: Int) {
    getView<ImageView>(viewId)?.loadCircleImage(resID)
}

/**
 * Top and bottom radii default to 6 and are treated as dp unless isDp is false.
 */
fun BaseViewHolder.loadRoundImage(@LayoutRes viewId: Int, url: String, top: Int = 6, bottom: Int = 6, isDp: Boolean = true,
                                  @DrawableRes errDefault: Int? = null,
                                  listener: ((isSuc: Boolean) -> Unit)? = null) {
    getView<ImageView>(viewId)?.loadRoundImage(url, null, top, bottom, isDp, errDefault, listener)
}


fun BaseViewHolder.loadAssetsImage(@LayoutRes viewId: Int, filePath: String, fileName: String) {
    getView<ImageView>(viewId)?.loadAssetsImage(filePath, fileName)
}

/**
 * If the asset cannot be opened or decoded, getAssetsBitmap returns null and the view keeps
 * whatever image it had.
 */
fun ImageView.loadAssetsImage(filePath: String, fileName: String) {
    context.getAssetsBitmap(filePath, fileName)?.let { bitmap ->
        setImageBitmap(bitmap)
    }
}

/*****
 * 从 assets 中读取图片
 */

fun Context.getAssetsBitmap(filePath: String, fileName: String): Bitmap? {
    // Stays null when opening or decoding fails, because the exception is printed and swallowed,
    // so callers only ever see a null result.
    var bitmap: Bitmap? = null
    try {
        // The path is relative to the assets root, e.g. filePath "img" and fileName "a.png" open
        // "img/a.png".
        val inputStream: InputStream = assets.open("${filePath}/${fileName}")
        bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}

/***
 * RawRes
 */

fun ImageView.loadImage(@RawRes @DrawableRes resID: Int, lifecycleOwner: LifecycleOwner? = null, @DrawableRes errDefault: Int? = null) {
    // No listener is attached here, and an error drawable is set only when errDefault is not null.
    getGlideRequest(lifecycleOwner).load(resID).let {
        it.applyErrRes(errDefault)
    }.into(this)
}

/***
 * url
 */
fun ImageView.loadImage(url: String?, lifecycleOwner: LifecycleOwner? = null, @DrawableRes errDefault: Int? = null, listener: ((isSuc: Boolean) -> Unit)? = null) {
    // A null url is still passed to Glide, which treats it as a failed load, so the error drawable
    // shows and the listener receives false.
    getGlideRequest(lifecycleOwner).load(url).let {
        it.applyErrRes(errDefault).applyListener(listener)
    }.into(this)
}

/*******
 * 加载圆形图片
 */

fun ImageView.loadCircleImage(url: String?, lifecycleOwner: LifecycleOwner? = null, @RawRes @DrawableRes error: Int? = null,
                              listener: ((isSuc: Boolean) -> Unit)? = null) {

    getGlideRequest(lifecycleOwner).load(url).let {
        // applyCircle returns a plain RequestBuilder rather than a GlideRequest, so it has to come
        // last in this chain.
        it.applyErrRes(error).applyListener(listener).applyCircle()
    }.into(this)
}


fun ImageView.loadCircleImage(@RawRes @DrawableRes resId: Int, lifecycleOwner: LifecycleOwner? = null) {
    getGlideRequest(lifecycleOwner).load(resId).let {
        it.applyCircle()
    }.into(this)

}

/**
 * 加载圆角图片
 */

fun ImageView.loadRoundImage(url: String?, lifecycleOwner: LifecycleOwner? = null, top: Int = 6, bottom: Int = 6, isDp: Boolean = true,
                             @DrawableRes errDefault: Int? = null, listener: ((isSuc: Boolean) -> Unit)? = null) {

    getGlideRequest(lifecycleOwner).load(url).let {
        it.applyRound(top, bottom, isDp).applyErrRes(errDefault).applyListener(listener)
    }.into(this)
}


fun ImageView.loadRoundImage(url: String?, lifecycleOwner: LifecycleOwner? = null, round: Int = 6,
                             isDp: Boolean = true, @DrawableRes errDefault: Int? = null,
                             listener: ((isSuc: Boolean) -> Unit)? = null) {
    // Uses one radius for both top and bottom, e.g. round = 8 gives 8 dp for each.
    loadRoundImage(url, lifecycleOwner, round, round, isDp, errDefault, listener)
}

/**
 * There is no isDp parameter here, so top and bottom are always converted from dp.
 */
fun ImageView.loadRoundImage(@RawRes @DrawableRes resId: Int, lifecycleOwner: LifecycleOwner? = null, top: Int = 6, bottom: Int = 6) {
    getGlideRequest(lifecycleOwner).load(resId).let {
        it.applyRound(top, bottom)
    }.into(this)
}


/**
 * error drawable
 */
private fun GlideRequest<Drawable>.applyErrRes(@DrawableRes errDefault: Int? = null): GlideRequest<Drawable> {
    // A null value leaves the request without an error drawable.
    errDefault?.let {
        error(it)
    }
    return this
}


private fun GlideRequest<Drawable>.applyListener(listener: ((isSuc: Boolean) -> Unit)? = null): GlideRequest<Drawable> {
    listener?.let {
        // Both callbacks return false, so Glide still does its normal handling after the callback:
        // it sets the loaded resource, or the error drawable, on the target.
        addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                it.invoke(false)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                it.invoke(true)
                return false
            }
        })
    }

    return this
}


fun RequestBuilder<Drawable>.applyCircle(): RequestBuilder<Drawable> {
    // A MultiTransformation holding a single CircleCrop crops the bitmap to a circle.
    return this.apply(RequestOptions.bitmapTransform(MultiTransformation(CircleCrop())))
}

fun GlideRequest<Drawable>.applyRound(roundingRadius: Int, isDp: Boolean = true): GlideRequest<Drawable> {
    // Example: 6 dp on a screen with density 3.0 becomes 18 px.
    val round = if (isDp)
        getDp(roundingRadius)
    else
        roundingRadius
    return this.apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCorners(round))))
}

fun GlideRequest<Drawable>.applyRound(top: Int, bottom: Int, isDp: Boolean = true): GlideRequest<Drawable> {
    val topNo = if (isDp)
        getDp(top)
    else
        top
    val bottomNo = if (isDp)
        getDp(bottom)
    else
        bottom

    // Top and bottom values are converted separately before being passed to
    // RoundedCornersTransFrom.
    return this.apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransFrom(topNo, bottomNo))))

}


/**
 * Loads without a target view and reports only through the listener: the drawable on success, null
 * on failure.
 */
fun GlideRequests.downImage(url: String?, width: Int = 0, height: Int = 0, listener: ((drawable: Drawable?) -> Unit)?) {
    val data = load(url).addListener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            listener?.invoke(null)
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                     dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            listener?.invoke(resource)
            return false
        }

    })

    // A target size is given only when both dimensions are non-zero. For example, 200 × 0 falls
    // back to submit(), which loads at the original size.
    if (width != 0 && height != 0)
        data.submit(width, height)
    else
        data.submit()

}


fun ImageView.getGlideRequest(lifecycleOwner: LifecycleOwner? = null): GlideRequests {


    // Activity and androidx Fragment owners tie the request to that component's lifecycle. Any
    // other owner, including null, falls back to the ImageView.
    return when (lifecycleOwner) {
        is Activity -> {
            GlideApp.with(lifecycleOwner as Activity)
        }
        is Fragment -> {
            GlideApp.with(lifecycleOwner)

        }
        else -> {
            GlideApp.with(this)
        }
    }


}

/**
 * The result is truncated by toInt, so fractional pixels are dropped.
 */
private fun getDp(dp: Int): Int {
    return getDp(dp.toFloat())
}

/**
 * Read once when this file's top-level properties are initialised, from the system Resources
 * rather than an app Context.
 */
private val metrics = Resources.getSystem().displayMetrics
private fun getDp(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
}
