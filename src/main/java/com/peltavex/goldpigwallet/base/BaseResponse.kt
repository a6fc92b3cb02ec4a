package com.peltavex.goldpigwallet.base

/**
 * The backend's reply: code (ConstantValue.SUCCESS_CODE on success), the payload, and the reason of
 * a failure.
 */
data class BaseResponse<T>(val code: Int, val data: T, val errorMsg: String?)
