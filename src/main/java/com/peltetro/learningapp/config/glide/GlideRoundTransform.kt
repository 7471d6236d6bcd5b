/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds the
 * corners by roundingRadius pixels. The disk cache key, equals and hashCode are all derived from
 * the class id plus that radius, so cached results are shared only between transforms with equal
 * radii.
 */
package com.peltetro.learningapp.config.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

class GlideRoundTransform(var roundingRadius: Int) : BitmapTransformation() {

    private val ID = "com.peltetro.learningapp.config.glide.GlideRoundTransform"
    private val ID_BYTES = ID.toByteArray(CHARSET)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropping first means the corners are rounded on the final outWidth by outHeight bitmap.
        // For example, a 400x300 image shown at 100x100 is cropped to 100x100 before a radius of
        // 10 is applied.
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, bitmap, roundingRadius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array())
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideRoundTransform && roundingRadius == other.roundingRadius
    }

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(roundingRadius))
    }
}
