package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 系统客服联系方式。全部有默认值，ConstantValue 可持有一个空对象。
 */
data class ContactDetail(
        val wx: String = "",
        val phone: String = "",
        val email: String = ""
)
