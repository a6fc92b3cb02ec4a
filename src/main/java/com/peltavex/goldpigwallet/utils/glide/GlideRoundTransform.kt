/*
 * Rounds the corners of Glide-loaded bitmaps, with the radius converted from dp to pixels once, at
 * construction.
 */
package com.peltavex.goldpigwallet.utils.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.peltavex.goldpigwallet.extentions.dp2px
import java.security.MessageDigest

/**
 * Rounds an image's corners by [radiusDp].
 */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation() {

    private val radius = radiusDp.dp2px(context)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, so an image cached at one radius is not reused for
        // another.
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    /**
     * equals and hashCode depend only on the radius, so Glide treats two transforms with the same
     * pixel radius as the same request.
     */
    override fun equals(other: Any?) = other is GlideRoundTransform && other.radius == radius

    override fun hashCode() = radius + 31 * "GlideRoundTransform".hashCode()
}
