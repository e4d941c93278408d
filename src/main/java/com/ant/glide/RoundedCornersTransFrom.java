/*
 * A Glide bitmap transformation that rounds the corners of a decoded image, using one radius for
 * both top corners and one for both bottom corners. transform leaves the drawing to
 * TransformationUtils.roundedCorners. updateDiskCacheKey feeds a fixed ID plus the four radii into
 * the cache key, so images with different radii are cached separately.
 */
package com.ant.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransFrom  extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";

    /**
     * CHARSET is inherited from Glide's Key interface, so the ID always encodes to the same bytes
     * for the cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int topLeft;
    private final int topRight;
    private final int bottomLeft;
    private final int bottoRight;


    /**
     * @param radius 图片统一圆角Radius
     */
    public RoundedCornersTransFrom(int radius) {
        this.topLeft = radius;
        this.topRight = radius;
        this.bottomLeft = radius;
        this.bottoRight = radius;
    }

    /**
     * @param w radius of both top corners
     * @param h radius of both bottom corners
     */
    public RoundedCornersTransFrom(int w , int h) {
        this.topLeft = w;
        this.topRight = w;
        this.bottomLeft = h;
        this.bottoRight = h;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, this.topRight, this.bottomLeft, this.bottoRight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The 16 bytes hold four 4-byte big-endian ints in the order topLeft, topRight,
        // bottomLeft, bottoRight. For example, a radius of 8 gives the bytes 0,0,0,8 four times,
        // so changing any one radius changes the key.
        byte[] radiusData = ByteBuffer.allocate(16).putInt(topLeft).putInt(this.topRight).putInt(this.bottomLeft).putInt(this.bottoRight).array();
        messageDigest.update(radiusData);
    }
}
