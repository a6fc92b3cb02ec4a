package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 首页顶部banner。jumpUrl 为空时点击不跳转。
 */
data class BannerEntity(
        val title: String = "",
        val img: String = "",
        val jumpUrl: String? = null
)
