package com.peltavex.goldpigwallet.mvp.model.entity

import org.litepal.crud.LitePalSupport

/**
 * 本地保存的用户资料(LitePal 表)。-1 表示未认证过。
 */
class UserInfoDatabase(
        var userId: String = "",
        var cultureType: Int? = -1,
        var credit: Int? = 0,
        var creditRecordType: Int? = 0,
        var liabilitiesType: Int? = 0,
        var isLoanRecord: Int? = 0,
        var loanUseType: Int? = 0,
        var socialType: Int? = -1
) : LitePalSupport()
