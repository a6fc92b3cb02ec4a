/*
 * Carries one product between screens as a Parcelable. The Parcel constructor reads the fields
 * back in the exact order writeToParcel writes them, and CREATOR exposes that constructor to the
 * platform. ProductDetail reuses both the constructor and writeToParcel for its embedded entity.
 */
package com.peltavex.goldpigwallet.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品。labels 去掉 "|" 后为 0/1/2(热门/新品/推荐) 或空；leftLabels、productTypes 以 "||" 分隔，
 * 如 "秒到账||利率低"、"|3||5|"。额度 quotaMin..quotaMax 元，期限 termMin..termMax 日，
 * repaymentType 0 日利率 / 1 月利率。Parcelable because ProductDetail carries it.
 */
data class HomePageProductEntity(
        val id: String = "",
        val name: String = "",
        val img: String = "",
        val brieflyDesc: String = "",
        val labels: String = "",
        val leftLabels: String = "",
        val productTypes: String = "",
        val linkUrl: String = "",
        val price: String = "",
        val priceOld: String = "",
        val cycle: String = "",
        val applyNum: Int = 0,
        val initVal: Int = 0,
        val quotaMin: Int = 0,
        val quotaMax: Int = 0,
        val interestRate: Double = 0.0,
        val termMin: Int = 0,
        val termMax: Int = 0,
        val repaymentType: Int = 0
) : Parcelable {

    /**
     * Reads must match writeToParcel field for field: eleven strings, four ints, one double, then
     * three ints. A swapped pair would shift every later value. A null string read back becomes
     * empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(img)
        parcel.writeString(brieflyDesc)
        parcel.writeString(labels)
        parcel.writeString(leftLabels)
        parcel.writeString(productTypes)
        parcel.writeString(linkUrl)
        parcel.writeString(price)
        parcel.writeString(priceOld)
        parcel.writeString(cycle)
        parcel.writeInt(applyNum)
        parcel.writeInt(initVal)
        parcel.writeInt(quotaMin)
        parcel.writeInt(quotaMax)
        // interestRate is the only double and sits between quotaMax and termMin, at the same place
        // the constructor reads it.
        parcel.writeDouble(interestRate)
        parcel.writeInt(termMin)
        parcel.writeInt(termMax)
        parcel.writeInt(repaymentType)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android looks up a
         * Parcelable's creator. ProductDetail's createTypedArrayList also uses it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomePageProductEntity> {
            override fun createFromParcel(parcel: Parcel) = HomePageProductEntity(parcel)
            // Typed arrays of the given length start filled with null.
            override fun newArray(size: Int) = arrayOfNulls<HomePageProductEntity>(size)
        }
    }
}
