package com.peltavex.goldpigwallet.mvp.model.entity

/**
 *@Describe App版本相关信息
 */
data class VersionInfoEntity(
        val AndroidVersion: String,// android版本号
        val AndroidUrl: String,// android下载地址
        val IosVersion: String,// ios版本号
        val IosUrl: String // ios下载地址
)
