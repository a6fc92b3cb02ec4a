package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 登录结果
 */
data class LoginEntity(
        val userId: String = "",
        val token: String = ""
)
