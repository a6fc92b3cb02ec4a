package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 申请产品的结果。error: 1000 成功, 1001 未登录, 1002 资料不全, 1003 跳转链接, 1004 看 data.error。
 * data is only read when error is 1004; it defaults to an empty object when the server omits it.
 */
data class ProductClickEntity(
        val flag: Boolean = false,
        val error: Int = 0,
        val data: ClickData = ClickData()
) {
    data class ClickData(val error: Int = 0)
}
