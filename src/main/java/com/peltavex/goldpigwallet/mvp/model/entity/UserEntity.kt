/*
 * Shapes the user reply. Only userInfo gets a non-null default; detail and order are nullable, so
 * a missing part is told apart from an empty one.
 */
package com.peltavex.goldpigwallet.mvp.model.entity

/**
 * 用户信息。userDetail 在未填写任何征信资料时为 null，orderInfo 在没有申请记录时为 null。
 */
data class UserEntity(
        val userInfo: UserInfo = UserInfo(),
        val userDetail: UserDetail? = null,
        val orderInfo: OrderInfo? = null
) {
    data class UserInfo(
            val socialType: Int? = null
    )

    /**
     * Each credit field is nullable, so a field left blank stays null rather than becoming 0.
     */
    data class UserDetail(
            val cultureType: Int? = null,
            val isCredit: Int? = null,
            val creditRecordType: Int? = null,
            val liabilitiesType: Int? = null,
            val isLoanRecord: Int? = null,
            val loanUseType: Int? = null
    )

    /** 最近一条申请：name 为申请人手机号 */
    data class OrderInfo(
            val pic: String = "",
            val name: String = "",
            val compr: String = "",
            val pid: String = ""
    )
}
