package com.peltavex.goldpigwallet

import com.peltavex.goldpigwallet.mvp.model.entity.ContactDetail
import com.peltavex.goldpigwallet.utils.Preference

object ConstantValue {
    /** code of a successful BaseResponse */
    const val SUCCESS_CODE = 200

    /** the stored login token, sent as the Authorization header */
    val TOKEN: String by Preference("token", "")

    /** customer-service contact, filled by MainPresenter.getContactDetails */
    var contactDetail = ContactDetail()

    /** amount buckets of the product filter, by quotaMax (FiltrateActivity) */
    val PRODUCT_MONEY = listOf("2000以下", "2000-4999", "5000-9999", "10000-19999", "20000以上")

    /** product types of the filter; the type code is the index - 1 */
    val PRODUCT_TYPES = listOf("其他", "信用贷", "抵押贷", "车贷", "工薪贷", "房贷", "小额贷", "大额贷", "学生贷", "企业贷", "网贷", "分期", "新品")
}
