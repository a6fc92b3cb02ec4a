package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 我的消息。createTime 形如 "2026-12-01T10:15:30.000"。
 */
data class NoticeEntity(
        val id: String = "",
        val title: String = "",
        val msgContent: String = "",
        val createTime: String = "",
        val readFlag: Boolean = false
)
