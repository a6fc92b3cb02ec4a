package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 首页分类，按 orderBy 升序显示。
 */
data class HomePageCategoryEntity(
        val id: String = "",
        val title: String = "",
        val img: String = "",
        val orderBy: Int = 0
)
