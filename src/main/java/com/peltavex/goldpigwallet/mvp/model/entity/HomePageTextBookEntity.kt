package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 教材。jumpUrl 为空时点击不记录也不打开页面。
 */
data class HomePageTextBookEntity(
        val id: String = "",
        val title: String = "",
        val img: String = "",
        val jumpUrl: String? = null
)
