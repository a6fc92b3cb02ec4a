package com.peltavex.goldpigwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.mvp.model.entity.BannerEntity
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * One page of the home-page banner: an image loaded from BannerEntity.img.
 */
class BannerViewHolder : MZViewHolder<BannerEntity> {

    private lateinit var mImageView: ImageView

    override fun createView(context: Context): View {
        // The layout's root is the ImageView itself
        mImageView = LayoutInflater.from(context).inflate(R.layout.item_banner, null) as ImageView
        return mImageView
    }

    override fun onBind(context: Context, position: Int, data: BannerEntity) {
        Glide.with(context).load(data.img).into(mImageView)
    }
}
