package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 申请记录的一行：申请的产品(pid)、金额、期数、申请时间和状态文字。
 */
data class ProductEntity(
        val pid: String = "",
        val name: String = "",
        val img: String = "",
        val money: Int = 0,
        val dayNum: Int = 0,
        val createTime: String = "",
        val status: String = ""
)
